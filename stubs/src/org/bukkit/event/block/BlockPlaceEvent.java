// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** A player is about to place a block (the block where it goes); cancelled, nothing is placed. */
public class BlockPlaceEvent extends Event implements Cancellable {

	private final Player player;

	private boolean cancelled;

	public BlockPlaceEvent(Block block, Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return this.player;
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
