// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** A player finished editing a sign; unless cancelled, the (possibly changed) lines are written. */
public class SignChangeEvent extends Event implements Cancellable {

	private final Block block;

	private final Player player;

	private final String[] lines;

	private boolean cancelled;

	public SignChangeEvent(Block block, Player player, String[] lines) {
		this.block = block;
		this.player = player;
		this.lines = lines;
	}

	public Block getBlock() {
		return this.block;
	}

	public Player getPlayer() {
		return this.player;
	}

	public String getLine(int index) {
		return this.lines[index];
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}
}
