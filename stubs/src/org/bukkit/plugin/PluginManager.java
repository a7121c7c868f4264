// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

/** Loads, enables and finds plugins; registers listeners and passes events to them. */
public interface PluginManager {

	boolean isPluginEnabled(String name);

	/** Registers the listener's @EventHandler methods (one event parameter each). */
	void registerEvents(Listener listener, Plugin plugin);
}
