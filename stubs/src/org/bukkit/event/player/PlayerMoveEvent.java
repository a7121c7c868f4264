// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** A player moves (or turns) from one location to another; cancelled, they stay where they were. */
public class PlayerMoveEvent extends PlayerEvent implements Cancellable {

	private final Location from;

	private final Location to;

	private boolean cancelled;

	public PlayerMoveEvent(Player player, Location from, Location to) {
		super(player);
		this.from = from;
		this.to = to;
	}

	public Location getFrom() {
		return this.from;
	}

	public Location getTo() {
		return this.to;
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}
}
