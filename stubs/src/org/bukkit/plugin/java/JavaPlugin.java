// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.standin.server.v1_8_R3.StandInPluginLoader;

/**
 * Base class of a plugin's main class. When the server creates it, it is initialised in its
 * constructor (server, description, data folder), so field initialisers may use getDataFolder().
 */
public abstract class JavaPlugin implements Plugin {

	private boolean enabled;
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private ClassLoader classLoader;
	private File configFile;
	private FileConfiguration newConfig;

	public JavaPlugin() {
		StandInPluginLoader loader = StandInPluginLoader.takePending();
		if (loader != null) {
			loader.initialize(this);
		}
	}

	/** Called by the host server, once, when it creates the plugin. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
		if (this.server != null) {
			throw new IllegalStateException("Plugin already initialized");
		}
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.classLoader = classLoader;
		this.configFile = new File(dataFolder, "config.yml");
	}

	public final File getDataFolder() {
		return this.dataFolder;
	}

	@Override
	public final PluginDescriptionFile getDescription() {
		return this.description;
	}

	@Override
	public final String getName() {
		return this.description.getName();
	}

	public final Server getServer() {
		return this.server;
	}

	@Override
	public final boolean isEnabled() {
		return this.enabled;
	}

	/** Called by the host server: enabling calls onEnable, disabling calls onDisable. */
	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	/** config.yml of the data folder, with the config.yml in the jar as defaults. */
	public FileConfiguration getConfig() {
		if (this.newConfig == null) {
			reloadConfig();
		}
		return this.newConfig;
	}

	public void reloadConfig() {
		this.newConfig = YamlConfiguration.loadConfiguration(this.configFile);
		InputStream defaults = getResource("config.yml");
		if (defaults != null) {
			this.newConfig.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
		}
	}

	/** A file of the plugin's own jar (or directory), or null. */
	public InputStream getResource(String filename) {
		if (filename == null) {
			throw new IllegalArgumentException("Filename cannot be null");
		}
		if (!(this.classLoader instanceof StandInPluginLoader)) {
			return null;
		}
		try {
			URL url = ((StandInPluginLoader) this.classLoader).findResource(filename);
			if (url == null) {
				return null;
			}
			URLConnection connection = url.openConnection();
			connection.setUseCaches(false);
			return connection.getInputStream();
		} catch (IOException ex) {
			return null;
		}
	}

	/** The command of this plugin's plugin.yml with that name or alias, or null. */
	public PluginCommand getCommand(String name) {
		String alias = name.toLowerCase();
		PluginCommand command = this.server.getPluginCommand(alias);
		if (command == null || command.getPlugin() != this) {
			command = this.server.getPluginCommand(this.description.getName().toLowerCase() + ":" + alias);
		}
		return command != null && command.getPlugin() == this ? command : null;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public void onLoad() {
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public String toString() {
		return this.description == null ? getClass().getName() : this.description.getFullName();
	}
}
