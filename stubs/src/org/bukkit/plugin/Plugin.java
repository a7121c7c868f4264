// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.plugin;

import org.bukkit.command.CommandExecutor;

/** A loaded plugin. */
public interface Plugin extends CommandExecutor {

	PluginDescriptionFile getDescription();

	boolean isEnabled();

	String getName();
}
