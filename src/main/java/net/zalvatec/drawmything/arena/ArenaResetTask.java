/*
 * Scheduled task whose run repaints the given arena's blocks through its paintBlocks method.
 */
package net.zalvatec.drawmything.arena;

import net.zalvatec.drawmything.ArenaBase;

class ArenaResetTask extends ArenaBase {

	private final Arena game;

	ArenaResetTask(final Arena game) {
		this.game = game;
	}

	@Override
	public void run() {
		this.game.paintBlocks();
	}
}
