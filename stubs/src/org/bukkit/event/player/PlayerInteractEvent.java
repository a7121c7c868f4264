// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;

/** A player clicked, in the air or on a block (then getClickedBlock is that block, else null). */
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {

	private final Action action;

	private final Block clickedBlock;

	private boolean cancelled;

	public PlayerInteractEvent(Player player, Action action, Block clickedBlock) {
		super(player);
		this.action = action;
		this.clickedBlock = clickedBlock;
	}

	public Action getAction() {
		return this.action;
	}

	public Block getClickedBlock() {
		return this.clickedBlock;
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
