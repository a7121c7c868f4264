// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** A task handed to the scheduler. */
public interface BukkitTask {

	int getTaskId();

	Plugin getOwner();

	void cancel();
}
