// Stand-in of the host server, for running the DrawMyThing plug-in here.
package org.standin.server.v1_8_R3;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class loader of one plugin jar or directory. Classes are asked of the server's class loader
 * first, as usual, so the server and the plugin share the API; the plugin's resources come from
 * its own file first.
 */
public class StandInPluginLoader extends URLClassLoader {

	/** The loader whose main class is being created; JavaPlugin's constructor takes it. */
	static StandInPluginLoader pending;

	private final StandInServer server;
	private final File file;
	private final PluginDescriptionFile description;
	private final File dataFolder;
	private JavaPlugin plugin;

	StandInPluginLoader(StandInServer server, File file, ClassLoader parent) throws MalformedURLException {
		super(new URL[] { file.toURI().toURL() }, parent);
		this.server = server;
		this.file = file;
		this.description = readDescription();
		this.dataFolder = new File(new File(server.getFolder(), "plugins"), this.description.getName());
	}

	private PluginDescriptionFile readDescription() {
		URL url = findResource("plugin.yml");
		if (url == null) {
			throw new IllegalArgumentException(this.file + " does not contain a plugin.yml");
		}
		try {
			InputStream in = url.openStream();
			try {
				return new PluginDescriptionFile(in);
			} finally {
				in.close();
			}
		} catch (IOException ex) {
			throw new IllegalArgumentException("Cannot read the plugin.yml of " + this.file, ex);
		}
	}

	PluginDescriptionFile getDescription() {
		return this.description;
	}

	JavaPlugin getPlugin() {
		return this.plugin;
	}

	/** Called by JavaPlugin's constructor: hands the new plugin its server, description and folder. */
	public static StandInPluginLoader takePending() {
		StandInPluginLoader loader = pending;
		pending = null;
		return loader;
	}

	public void initialize(JavaPlugin javaPlugin) {
		if (this.plugin != null) {
			throw new IllegalArgumentException("Plugin already initialized!");
		}
		this.plugin = javaPlugin;
		javaPlugin.init(this.server, this.description, this.dataFolder, this);
	}

	@Override
	public URL getResource(String name) {
		URL own = findResource(name);
		return own != null ? own : super.getResource(name);
	}
}
