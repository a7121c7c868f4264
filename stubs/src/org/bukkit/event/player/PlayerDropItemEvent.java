// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** A player drops the item in hand; cancelled, the item stays in the hand. */
public class PlayerDropItemEvent extends PlayerEvent implements Cancellable {

	private boolean cancelled;

	public PlayerDropItemEvent(Player player) {
		super(player);
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
