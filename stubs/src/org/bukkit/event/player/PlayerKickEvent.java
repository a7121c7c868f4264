// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** A player is about to be kicked; cancelled, they stay. */
public class PlayerKickEvent extends PlayerEvent implements Cancellable {

	private boolean cancelled;

	public PlayerKickEvent(Player player) {
		super(player);
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}
}
