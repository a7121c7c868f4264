// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** The thread running an asynchronous task, while it runs. */
public interface BukkitWorker {

	int getTaskId();

	Plugin getOwner();

}
