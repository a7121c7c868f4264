// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.plugin;

import java.io.File;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

/** Loads, enables and finds plugins; registers listeners and passes events to them. */
public interface PluginManager {

	Plugin getPlugin(String name);

	Plugin[] getPlugins();

	boolean isPluginEnabled(String name);

	boolean isPluginEnabled(Plugin plugin);

	/** Loads a plugin jar or directory (with plugin.yml) and calls its onLoad; does not enable it. */
	Plugin loadPlugin(File file) throws IllegalArgumentException;

	void enablePlugin(Plugin plugin);

	void disablePlugin(Plugin plugin);

	void disablePlugins();

	/** Registers the listener's @EventHandler methods (one event parameter each). */
	void registerEvents(Listener listener, Plugin plugin);

	/** Passes the event to the handlers of its class, by priority from LOWEST to MONITOR. */
	void callEvent(Event event) throws IllegalStateException;

	Permission getPermission(String name);

	void addPermission(Permission permission);

	Set<Permission> getPermissions();
}
