/*
 * Repeating sync task that runs every arena's run method once per second, with 20 ticks of delay
 * and period, and is scheduled by its own constructor. Each pass sums player counts over all
 * arenas and cancels its own task when the total is zero. start reschedules the task and stores
 * the new id. run does nothing while running is false; the constructor sets running from whether
 * any arenas exist.
 */
package net.zalvatec.drawmything;

import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.arena.ArenaManager;

public class GameTicker extends ArenaBase {

	public DrawMyThing plugin = DrawMyThing.getInstance();
	public boolean running = false;
	public boolean paused;
	public int taskId;

	public GameTicker() {
		this.running = (ArenaManager.getInstance().getArenas().size() > 0);
		// Scheduling here means each new GameTicker starts its own repeating task.
		this.taskId = plugin.server.getScheduler().scheduleSyncRepeatingTask(plugin, this, 20, 20);
		this.paused = false;
	}

	public void run() {
		if (!running) {
			return;
		}
		int count = 0;
		for (Arena arena : Arena.getArenas()) {
			count += arena.getPlayerMap().size();
			arena.run();
		}
		
		// Stop ticking once no arena has any players
		if (count == 0) {
			stop();
		}
	}

	public void stop() {
		plugin.server.getScheduler().cancelTask(this.taskId);
		this.paused = true;
	}

	/**
	 * Call only after stop: taskId is overwritten, so any earlier task still scheduled could no
	 * longer be cancelled through stop.
	 */
	public void start() {
		this.taskId = plugin.server.getScheduler().scheduleSyncRepeatingTask(plugin, this, 20, 20);
		this.paused = false;
	}
}
