// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** A player typed a command line (starting with "/"); cancelled, the command does not run. */
public class PlayerCommandPreprocessEvent extends PlayerEvent implements Cancellable {

	private final String message;

	private boolean cancelled;

	public PlayerCommandPreprocessEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	public String getMessage() {
		return this.message;
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
