// Stand-in of the host server, for running the DrawMyThing plug-in here.
package org.standin.server.v1_8_R3;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads plugins, passes events to their listeners and keeps the registered permissions (whose
 * defaults and children decide what players have; see hasPermission).
 */
public class StandInPluginManager implements PluginManager {

	/** One @EventHandler method of a registered listener. */
	private static final class Handler {
		final Listener listener;
		final Method method;
		final Class<?> eventClass;
		final boolean ignoreCancelled;
		final Plugin plugin;

		Handler(Listener listener, Method method, boolean ignoreCancelled, Plugin plugin) {
			this.listener = listener;
			this.method = method;
			this.eventClass = method.getParameterTypes()[0];
			this.ignoreCancelled = ignoreCancelled;
			this.plugin = plugin;
		}
	}

	private final StandInServer server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final Map<EventPriority, List<Handler>> handlers = new EnumMap<EventPriority, List<Handler>>(EventPriority.class);
	private final Map<String, Permission> permissions = new LinkedHashMap<String, Permission>();

	StandInPluginManager(StandInServer server) {
		this.server = server;
		for (EventPriority priority : EventPriority.values()) {
			this.handlers.put(priority, new ArrayList<Handler>());
		}
	}

	// ----- plugins

	public Plugin getPlugin(String name) {
		return this.plugins.get(name);
	}

	public Plugin[] getPlugins() {
		return this.plugins.values().toArray(new Plugin[this.plugins.size()]);
	}

	@Override
	public boolean isPluginEnabled(String name) {
		Plugin plugin = getPlugin(name);
		return plugin != null && plugin.isEnabled();
	}

	/**
	 * Bukkit reports a missing file, a main class that cannot be found or does not extend
	 * JavaPlugin, and a failing constructor as InvalidPluginException; this stub throws
	 * IllegalArgumentException for each of them and for a plugin name that is already loaded.
	 */
	public Plugin loadPlugin(File file) throws IllegalArgumentException {
		if (file == null || !file.exists()) {
			throw new IllegalArgumentException("No plugin at " + file);
		}
		StandInPluginLoader loader;
		try {
			loader = new StandInPluginLoader(this.server, file, StandInServer.class.getClassLoader());
		} catch (MalformedURLException ex) {
			throw new IllegalArgumentException(ex);
		}
		PluginDescriptionFile description = loader.getDescription();
		if (getPlugin(description.getName()) != null) {
			throw new IllegalArgumentException("A plugin named " + description.getName() + " is already loaded");
		}
		JavaPlugin plugin;
		try {
			Class<?> mainClass = Class.forName(description.getMain(), true, loader);
			if (!JavaPlugin.class.isAssignableFrom(mainClass)) {
				throw new IllegalArgumentException("main class `" + description.getMain() + "' does not extend JavaPlugin");
			}
			StandInPluginLoader.pending = loader;
			plugin = (JavaPlugin) mainClass.getDeclaredConstructor().newInstance();
		} catch (ClassNotFoundException ex) {
			throw new IllegalArgumentException("Cannot find main class `" + description.getMain() + "'", ex);
		} catch (InvocationTargetException ex) {
			throw new IllegalArgumentException("Cannot create " + description.getMain(), ex.getCause());
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException("Cannot create " + description.getMain(), ex);
		}
		if (loader.getPlugin() != plugin) {
			throw new IllegalArgumentException(description.getMain() + " was not initialized by its class loader");
		}
		this.plugins.put(description.getName(), plugin);
		log(plugin, "Loading " + description.getFullName());
		try {
			plugin.onLoad();
		} catch (Throwable ex) {
			this.server.getLogger().log(Level.SEVERE, "Error occurred while loading " + description.getFullName(), ex);
		}
		return plugin;
	}

	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) {
			return;
		}
		// A plugin.yml permission whose name is already registered is skipped here without a
		// message, where the real server logs a warning for it.
		for (Permission permission : plugin.getDescription().getPermissions()) {
			if (getPermission(permission.getName()) == null) {
				addPermission(permission);
			}
		}
		this.server.registerCommands(plugin);
		log(plugin, "Enabling " + plugin.getDescription().getFullName());
		try {
			setEnabled(plugin, true);
		} catch (Throwable ex) {
			this.server.getLogger().log(Level.SEVERE, "Error occurred while enabling "
					+ plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
		}
	}

	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) {
			return;
		}
		log(plugin, "Disabling " + plugin.getDescription().getFullName());
		try {
			setEnabled(plugin, false);
		} catch (Throwable ex) {
			this.server.getLogger().log(Level.SEVERE, "Error occurred while disabling "
					+ plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
		}
		this.server.getScheduler().cancelTasks(plugin);
		this.server.getMessenger().unregisterOutgoingPluginChannel(plugin);
		for (List<Handler> list : this.handlers.values()) {
			for (Handler handler : new ArrayList<Handler>(list)) {
				if (handler.plugin == plugin) {
					list.remove(handler);
				}
			}
		}
	}

	public void disablePlugins() {
		List<Plugin> all = new ArrayList<Plugin>(this.plugins.values());
		for (int i = all.size() - 1; i >= 0; i--) {
			disablePlugin(all.get(i));
		}
	}

	private static void setEnabled(Plugin plugin, boolean enabled) {
		if (plugin instanceof JavaPlugin) {
			((JavaPlugin) plugin).setEnabled(enabled);
		} else if (plugin instanceof PresentPlugin) {
			((PresentPlugin) plugin).enabled = enabled;
		}
	}

	private void log(Plugin plugin, String message) {
		Output.print("console", "[" + plugin.getName() + "] " + message);
	}

	/** Registers an enabled placeholder plugin of that name, so other plugins find it present. */
	Plugin markPresent(String name) {
		Plugin plugin = getPlugin(name);
		if (plugin == null) {
			plugin = new PresentPlugin(name);
			this.plugins.put(name, plugin);
		}
		enablePlugin(plugin);
		return plugin;
	}

	// ----- events

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Bukkit throws IllegalPluginAccessException here; this stub throws IllegalStateException
		// instead.
		if (!plugin.isEnabled()) {
			throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
		}
		Set<Method> methods = new LinkedHashSet<Method>(Arrays.asList(listener.getClass().getMethods()));
		methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
		for (Method method : methods) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation == null || method.isBridge() || method.isSynthetic()) {
				continue;
			}
			Class<?>[] parameters = method.getParameterTypes();
			if (parameters.length != 1 || !Event.class.isAssignableFrom(parameters[0])) {
				this.server.getLogger().severe(plugin.getDescription().getFullName()
						+ " attempted to register an invalid EventHandler method signature \"" + method.toGenericString()
						+ "\" in " + listener.getClass());
				continue;
			}
			method.setAccessible(true);
			// Bukkit needs the event class, or a superclass, to declare a static getHandlerList
			// and refuses the listener otherwise; this stub keeps every handler in one list per
			// priority and checks no handler list.
			this.handlers.get(annotation.priority()).add(new Handler(listener, method, annotation.ignoreCancelled(), plugin));
		}
	}

	/**
	 * Bukkit throws IllegalStateException when an asynchronous event such as AsyncPlayerChatEvent
	 * is fired from the main server thread; this stub has no such check and runs every handler on
	 * the calling thread.
	 */
	public void callEvent(Event event) throws IllegalStateException {
		for (EventPriority priority : EventPriority.values()) {
			for (Handler handler : new ArrayList<Handler>(this.handlers.get(priority))) {
				if (!handler.eventClass.isInstance(event) || !handler.plugin.isEnabled()) {
					continue;
				}
				if (handler.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
					continue;
				}
				try {
					handler.method.invoke(handler.listener, event);
				} catch (InvocationTargetException ex) {
					this.server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
							+ handler.plugin.getDescription().getFullName(), ex.getCause());
				} catch (IllegalAccessException ex) {
					throw new IllegalStateException(ex);
				}
			}
		}
	}

	// ----- permissions

	public Permission getPermission(String name) {
		return this.permissions.get(name.toLowerCase());
	}

	public void addPermission(Permission permission) {
		String name = permission.getName().toLowerCase();
		if (this.permissions.containsKey(name)) {
			throw new IllegalArgumentException("The permission " + name + " is already defined!");
		}
		this.permissions.put(name, permission);
	}

	/**
	 * Whether a sender has the permission: what was granted or denied to them (and the children
	 * of those nodes) wins; else the registered defaults that apply to them (and their children);
	 * else the permission's default; an unregistered permission only ops have.
	 */
	boolean hasPermission(boolean op, Map<String, Boolean> attachments, String name) {
		String key = name.toLowerCase();
		Map<String, Boolean> effective = effective(op, attachments);
		if (effective.containsKey(key)) {
			return effective.get(key);
		}
		Permission permission = this.permissions.get(key);
		return permission != null ? permission.getDefault().getValue(op) : Permission.DEFAULT_PERMISSION.getValue(op);
	}

	private Map<String, Boolean> effective(boolean op, Map<String, Boolean> attachments) {
		Map<String, Boolean> effective = new HashMap<String, Boolean>();
		for (Permission permission : this.permissions.values()) {
			if (permission.getDefault().getValue(op)) {
				effective.put(permission.getName().toLowerCase(), true);
				addChildren(permission.getChildren(), false, effective, 0);
			}
		}
		for (Map.Entry<String, Boolean> entry : attachments.entrySet()) {
			effective.put(entry.getKey().toLowerCase(), entry.getValue());
			Permission permission = getPermission(entry.getKey());
			if (permission != null) {
				addChildren(permission.getChildren(), !entry.getValue(), effective, 0);
			}
		}
		return effective;
	}

	private void addChildren(Map<String, Boolean> children, boolean invert, Map<String, Boolean> effective, int depth) {
		if (depth > 32) {
			return;
		}
		for (Map.Entry<String, Boolean> child : children.entrySet()) {
			boolean value = child.getValue() ^ invert;
			effective.put(child.getKey().toLowerCase(), value);
			Permission permission = getPermission(child.getKey());
			if (permission != null) {
				addChildren(permission.getChildren(), !value, effective, depth + 1);
			}
		}
	}

	/** A plugin that only shows as present and enabled (for plugins this one merely looks for). */
	static final class PresentPlugin implements Plugin {

		private final PluginDescriptionFile description;
		boolean enabled;

		PresentPlugin(String name) {
			this.description = new PluginDescriptionFile(name, "stand-in", "none");
		}

		@Override
		public PluginDescriptionFile getDescription() {
			return this.description;
		}

		@Override
		public boolean isEnabled() {
			return this.enabled;
		}

		@Override
		public String getName() {
			return this.description.getName();
		}

		@Override
		public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
			return false;
		}
	}
}
