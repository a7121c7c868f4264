// Stand-in of the host server, for running the DrawMyThing plug-in here.
package org.standin.server.v1_8_R3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitWorker;

/**
 * Main-thread tasks run by the server's ticks. A task scheduled at tick T with delay d runs at the
 * first tick after T that is at least T + d (so delays 0 and 1 both mean the next tick); due tasks
 * run in order of due tick, then of id. There are no asynchronous tasks, so no workers.
 */
public class StandInScheduler implements BukkitScheduler {

	/** A scheduled task; period -1 means it runs once. */
	final class Task {

		private final int id;
		private final Plugin owner;
		private final Runnable runnable;
		private final long period;
		private long nextRun;
		private boolean cancelled;

		Task(int id, Plugin owner, Runnable runnable, long nextRun, long period) {
			this.id = id;
			this.owner = owner;
			this.runnable = runnable;
			this.nextRun = nextRun;
			this.period = period;
		}

		public int getTaskId() {
			return this.id;
		}

	}

	private final List<Task> tasks = new ArrayList<Task>();
	private int nextId = 1;
	private long currentTick;
	private Task running;

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, delay, -1).getTaskId();
	}

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, delay, period).getTaskId();
	}

	private Task schedule(Plugin plugin, Runnable runnable, long delay, long period) {
		if (plugin == null) {
			throw new IllegalArgumentException("Plugin cannot be null");
		}
		if (runnable == null) {
			throw new IllegalArgumentException("Task cannot be null");
		}
		if (!plugin.isEnabled()) {
			throw new IllegalStateException("Plugin attempted to register task while disabled");
		}
		if (delay < 0) {
			delay = 0;
		}
		if (period == 0) {
			period = 1;
		} else if (period < -1) {
			period = -1;
		}
		Task task = new Task(this.nextId++, plugin, runnable, this.currentTick + delay, period);
		this.tasks.add(task);
		return task;
	}

	@Override
	public void cancelTask(int taskId) {
		for (Task task : new ArrayList<Task>(this.tasks)) {
			if (task.id == taskId) {
				task.cancelled = true;
				this.tasks.remove(task);
			}
		}
		if (this.running != null && this.running.id == taskId) {
			this.running.cancelled = true;
		}
	}

	public void cancelTasks(Plugin plugin) {
		for (Task task : new ArrayList<Task>(this.tasks)) {
			if (task.owner == plugin) {
				cancelTask(task.id);
			}
		}
		if (this.running != null && this.running.owner == plugin) {
			this.running.cancelled = true;
		}
	}

	@Override
	public List<BukkitWorker> getActiveWorkers() {
		return new ArrayList<BukkitWorker>();
	}

	/** Runs the tasks due at this tick; tasks scheduled meanwhile wait for a later tick. */
	void heartbeat(long tick) {
		this.currentTick = tick;
		List<Task> due = new ArrayList<Task>();
		for (Task task : this.tasks) {
			if (!task.cancelled && task.nextRun <= tick) {
				due.add(task);
			}
		}
		Collections.sort(due, new Comparator<Task>() {
			@Override
			public int compare(Task a, Task b) {
				int byTick = Long.compare(a.nextRun, b.nextRun);
				return byTick != 0 ? byTick : Integer.compare(a.id, b.id);
			}
		});
		for (Task task : due) {
			if (task.cancelled) {
				continue;
			}
			this.running = task;
			try {
				task.runnable.run();
			} catch (Throwable ex) {
				StandInServer.newLogger(null).log(Level.WARNING, "Task #" + task.id + " for "
						+ task.owner.getDescription().getFullName() + " generated an exception", ex);
			} finally {
				this.running = null;
			}
			if (task.period > 0 && !task.cancelled) {
				task.nextRun = tick + task.period;
			} else {
				task.cancelled = task.cancelled || task.period <= 0;
				this.tasks.remove(task);
			}
		}
	}
}
