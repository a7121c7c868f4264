// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;

/** A loaded plugin. */
public interface Plugin extends CommandExecutor {

	File getDataFolder();

	PluginDescriptionFile getDescription();

	FileConfiguration getConfig();

	InputStream getResource(String filename);

	void saveResource(String resourcePath, boolean replace);

	void reloadConfig();

	Server getServer();

	boolean isEnabled();

	void onLoad();

	void onEnable();

	void onDisable();

	Logger getLogger();

	String getName();
}
