// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.scheduler;

import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Runs tasks on the server's main thread, counted in ticks (20 a second). A delay below one tick
 * counts as one: the task runs on the next tick at the earliest. The int methods return the task
 * id, or -1 if the task could not be scheduled.
 */
public interface BukkitScheduler {

	int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);

	int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

	void cancelTask(int taskId);

	/** Workers of the asynchronous tasks running right now. */
	List<BukkitWorker> getActiveWorkers();

}
