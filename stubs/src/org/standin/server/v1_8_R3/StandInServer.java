// Stand-in of the host server, for running the DrawMyThing plug-in here.
package org.standin.server.v1_8_R3;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Stand-in of the host server: an in-memory 1.8 server (its package name carries the version the
 * plug-in reads). Creating one makes it Bukkit.getServer(); the world "world" exists from the start.
 *
 * Public helpers for the console (besides the Bukkit Server methods):
 * <ul>
 * <li>StandInServer(File folder), getFolder(): plugins keep their data in folder/plugins/NAME.</li>
 * <li>loadPlugin(File jarOrDirectory): loads (plugin.yml, main class) and enables a plugin.</li>
 * <li>markPluginPresent(String name): an enabled placeholder plugin of that name (e.g. BossBarAPI).</li>
 * <li>connect(String name): login and join events; returns the player, or null if refused.</li>
 * <li>findPlayer(String name): a known player, online or not, by exact name ignoring case.</li>
 * <li>quit(Player): quit event, then the player leaves; kick(Player, reason): kick event first.</li>
 * <li>chat(Player, String): what the player types ("/..." runs a command), as player.chat().</li>
 * <li>runConsoleCommand(String line): a command typed on the console.</li>
 * <li>tick(int n), getCurrentTick(): advances the clock, running due tasks and entities.</li>
 * <li>loadWorld(String name): loads (creating) a world and fires WorldLoadEvent; getStandInWorld.</li>
 * <li>ping(), setMotd(String): a server list ping (ServerListPingEvent); returns and prints the MOTD.</li>
 * <li>shutdown(): disables the plugins.</li>
 * </ul>
 * On players (StandInPlayer): setTargetBlock/clearTargetBlock, setBlocking, setPermission,
 * setOp, setLocation (a silent move), getOpenTopInventory. For inspection:
 * StandInInventory.describe(), StandInScoreboard.describeSidebar(), StandInBlock.getMetadataKeys().
 */
public class StandInServer implements Server {

	private final File folder;
	private final Map<String, StandInWorld> worlds = new LinkedHashMap<String, StandInWorld>();
	private final Map<String, StandInPlayer> knownPlayers = new LinkedHashMap<String, StandInPlayer>();
	private final List<StandInPlayer> onlinePlayers = new ArrayList<StandInPlayer>();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
	private final StandInPluginManager pluginManager = new StandInPluginManager(this);
	private final StandInScheduler scheduler = new StandInScheduler();
	private final StandInScoreboard.Manager scoreboardManager = new StandInScoreboard.Manager();
	private final StandInMessenger messenger = new StandInMessenger();
	private final ConsoleSender console = new ConsoleSender();
	private final Logger logger = newLogger(null);
	private String motd = "A Minecraft Server";
	private int maxPlayers = 20;
	private long currentTick;
	private int nextEntityId = 1;

	public StandInServer(File folder) {
		this.folder = folder;
		Bukkit.setServer(this);
		StandInWorld world = new StandInWorld(this, "world");
		this.worlds.put("world", world);
	}

	// ----- console helpers

	public File getFolder() {
		return this.folder;
	}

	/** Loads and enables the plugin in the jar or directory. */
	public Plugin loadPlugin(File file) {
		Plugin plugin = this.pluginManager.loadPlugin(file);
		this.pluginManager.enablePlugin(plugin);
		return plugin;
	}

	public Plugin markPluginPresent(String name) {
		return this.pluginManager.markPresent(name);
	}

	/**
	 * A player logs in: PlayerLoginEvent (a refused player gets the kick message and null is
	 * returned), then the player joins the world they were in (new players: the spawn of "world"),
	 * PlayerJoinEvent, and "NAME joined the game" goes to everyone.
	 */
	public StandInPlayer connect(String name) {
		StandInPlayer player = findPlayer(name);
		if (player == null) {
			UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
			player = new StandInPlayer(this, name, uuid, getStandInWorld("world").getSpawnLocation());
			this.knownPlayers.put(name.toLowerCase(), player);
		}
		if (player.isOnline()) {
			throw new IllegalStateException(name + " is already online");
		}
		PlayerLoginEvent login = new PlayerLoginEvent(player);
		this.pluginManager.callEvent(login);
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			Output.print(player.getName(), "[disconnected] " + login.getKickMessage());
			return null;
		}
		player.setOnline(true);
		this.onlinePlayers.add(player);
		((StandInWorld) player.getWorld()).addEntity(player);
		this.pluginManager.callEvent(new PlayerJoinEvent(player));
		broadcastMessage("\u00A7e" + player.getName() + " joined the game");
		return player;
	}

	/** A known player, online or not, by exact name ignoring case; null if never seen. */
	public StandInPlayer findPlayer(String name) {
		return this.knownPlayers.get(name.toLowerCase());
	}

	/** The player leaves: PlayerQuitEvent, then "NAME left the game" to the others. */
	public void quit(Player player) {
		StandInPlayer standIn = (StandInPlayer) player;
		if (!standIn.isOnline()) {
			return;
		}
		this.pluginManager.callEvent(new PlayerQuitEvent(standIn));
		standIn.closeInventory();
		this.onlinePlayers.remove(standIn);
		((StandInWorld) standIn.getWorld()).removeEntity(standIn);
		standIn.setOnline(false);
		broadcastMessage("\u00A7e" + standIn.getName() + " left the game");
	}

	/** PlayerKickEvent; unless cancelled, the player is shown the reason and leaves. */
	public void kick(Player player, String reason) {
		if (!player.isOnline()) {
			return;
		}
		PlayerKickEvent event = new PlayerKickEvent(player);
		this.pluginManager.callEvent(event);
		if (event.isCancelled()) {
			return;
		}
		Output.print(player.getName(), "[kicked] " + reason);
		quit(player);
	}

	/**
	 * A line typed by the player. "/..." fires PlayerCommandPreprocessEvent and, unless cancelled,
	 * runs the command; other text fires AsyncPlayerChatEvent and, unless cancelled, shows
	 * "&lt;NAME&gt; text" to the recipients left in the event.
	 */
	public void chat(Player player, String message) {
		if (message.startsWith("/")) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
			this.pluginManager.callEvent(event);
			if (event.isCancelled()) {
				return;
			}
			Output.print("console", player.getName() + " issued server command: " + event.getMessage());
			dispatchCommand(player, event.getMessage().substring(1));
			return;
		}
		Set<Player> recipients = new LinkedHashSet<Player>(this.onlinePlayers);
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message, recipients);
		this.pluginManager.callEvent(event);
		if (event.isCancelled()) {
			return;
		}
		String line = "<" + player.getDisplayName() + "> " + event.getMessage();
		Output.print("console", line);
		for (Player recipient : event.getRecipients()) {
			recipient.sendMessage(line);
		}
	}

	public boolean runConsoleCommand(String line) {
		return dispatchCommand(this.console, line);
	}

	/** Advances the clock tick by tick: due tasks run, then worlds and entities move on. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			this.currentTick++;
			this.scheduler.heartbeat(this.currentTick);
			for (StandInWorld world : new ArrayList<StandInWorld>(this.worlds.values())) {
				world.tick();
			}
		}
	}

	public long getCurrentTick() {
		return this.currentTick;
	}

	/** The loaded world of that name, or a new empty one, announced with WorldLoadEvent. */
	public StandInWorld loadWorld(String name) {
		StandInWorld world = getStandInWorld(name);
		if (world == null) {
			world = new StandInWorld(this, name);
			this.worlds.put(name.toLowerCase(), world);
			this.pluginManager.callEvent(new WorldLoadEvent(world));
		}
		return world;
	}

	public StandInWorld getStandInWorld(String name) {
		return this.worlds.get(name.toLowerCase());
	}

	/** A server list ping: ServerListPingEvent with the current MOTD; prints and returns the result. */
	public String ping() {
		ServerListPingEvent event = new ServerListPingEvent(this.motd, this.onlinePlayers.size(), this.maxPlayers);
		this.pluginManager.callEvent(event);
		Output.print("console", "[ping] " + event.getMotd() + " (" + event.getNumPlayers() + "/" + event.getMaxPlayers() + ")");
		return event.getMotd();
	}

	public void setMotd(String motd) {
		this.motd = motd;
	}

	public void shutdown() {
		this.pluginManager.disablePlugins();
	}

	int nextEntityId() {
		return this.nextEntityId++;
	}

	/** A logger printing to the console as "[prefix] message" (warnings and errors say so). */
	public static Logger newLogger(final String prefix) {
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				String message = record.getMessage();
				if (record.getParameters() != null && record.getParameters().length > 0) {
					message = MessageFormat.format(message, record.getParameters());
				}
				String level = record.getLevel().intValue() >= Level.WARNING.intValue() ? record.getLevel().getName() + ": " : "";
				Output.print("console", level + (prefix == null ? "" : "[" + prefix + "] ") + message);
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace();
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		return logger;
	}

	// ----- commands

	/** Registers the plugin.yml commands of the plugin under their names and aliases. */
	void registerCommands(Plugin plugin) {
		for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
			String name = entry.getKey();
			Map<String, Object> properties = entry.getValue();
			PluginCommand command = new PluginCommand(name, plugin);
			if (properties.get("usage") != null) {
				command.setUsage(properties.get("usage").toString());
			}
			if (properties.get("permission") != null) {
				command.setPermission(properties.get("permission").toString());
			}
			if (properties.get("permission-message") != null) {
				command.setPermissionMessage(properties.get("permission-message").toString());
			}
			List<String> aliases = new ArrayList<String>();
			Object aliasValue = properties.get("aliases");
			if (aliasValue instanceof List) {
				for (Object alias : (List<?>) aliasValue) {
					aliases.add(alias.toString());
				}
			} else if (aliasValue != null) {
				aliases.add(aliasValue.toString());
			}
			String prefix = plugin.getName().toLowerCase() + ":";
			register(name, command, true);
			register(prefix + name, command, true);
			for (String alias : aliases) {
				register(alias, command, false);
				register(prefix + alias, command, false);
			}
		}
	}

	private void register(String label, PluginCommand command, boolean isName) {
		String key = label.toLowerCase();
		if (!this.commands.containsKey(key)) {
			this.commands.put(key, command);
		} else if (isName) {
			Output.print("console", "WARNING: command " + key + " is taken; " + command.getPlugin().getName() + " keeps it as "
					+ command.getPlugin().getName().toLowerCase() + ":" + key);
		}
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return this.commands.get(name.toLowerCase());
	}

	/**
	 * Runs a plugin command. Besides plugin commands the stand-in knows "plugins" ("pl"); another
	 * command from the console stands for a vanilla or other plugin's command and is printed as
	 * run; from a player it is unknown.
	 */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] args = commandLine.split(" ");
		if (args.length == 0 || args[0].isEmpty()) {
			return false;
		}
		String label = args[0].toLowerCase();
		PluginCommand target = this.commands.get(label);
		if (target == null) {
			if (label.equals("plugins") || label.equals("pl")) {
				listPlugins(sender);
				return true;
			}
			if (sender instanceof ConsoleCommandSender) {
				Output.print("console", "ran command: " + commandLine);
				return true;
			}
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			target.execute(sender, label, Arrays.copyOfRange(args, 1, args.length));
		} catch (Throwable ex) {
			sender.sendMessage("\u00A7cAn internal error occurred while attempting to perform this command");
			this.logger.log(Level.SEVERE, "Unhandled exception executing command '" + label + "' in plugin "
					+ target.getPlugin().getDescription().getFullName(), ex);
		}
		return true;
	}

	private void listPlugins(CommandSender sender) {
		List<String> names = new ArrayList<String>();
		for (Plugin plugin : this.pluginManager.getPlugins()) {
			names.add((plugin.isEnabled() ? "\u00A7a" : "\u00A7c") + plugin.getName());
		}
		sender.sendMessage("Plugins (" + names.size() + "): " + String.join("\u00A7f, ", names));
	}

	// ----- Server

	public String getMotd() {
		return this.motd;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return Collections.unmodifiableList(new ArrayList<StandInPlayer>(this.onlinePlayers));
	}

	@Override
	public Player getPlayer(String name) {
		Player exact = getPlayerExact(name);
		if (exact != null) {
			return exact;
		}
		String lower = name.toLowerCase();
		Player found = null;
		int delta = Integer.MAX_VALUE;
		for (StandInPlayer player : this.onlinePlayers) {
			if (player.getName().toLowerCase().startsWith(lower)) {
				int currentDelta = player.getName().length() - lower.length();
				if (currentDelta < delta) {
					found = player;
					delta = currentDelta;
				}
			}
		}
		return found;
	}

	@Override
	public Player getPlayerExact(String name) {
		StandInPlayer player = findPlayer(name);
		return player != null && player.isOnline() ? player : null;
	}

	/** The known player with that id, or an offline player nobody has seen (its name is null). */
	@Override
	public OfflinePlayer getOfflinePlayer(final UUID id) {
		for (StandInPlayer player : this.knownPlayers.values()) {
			if (player.getUniqueId().equals(id)) {
				return player;
			}
		}
		return new OfflinePlayer() {
			@Override
			public String getName() {
				return null;
			}

			@Override
			public boolean isOnline() {
				return false;
			}
		};
	}

	@Override
	public World getWorld(String name) {
		return getStandInWorld(name);
	}

	@Override
	public StandInPluginManager getPluginManager() {
		return this.pluginManager;
	}

	@Override
	public StandInScheduler getScheduler() {
		return this.scheduler;
	}

	@Override
	public ScoreboardManager getScoreboardManager() {
		return this.scoreboardManager;
	}

	@Override
	public Messenger getMessenger() {
		return this.messenger;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return this.console;
	}

	public int broadcastMessage(String message) {
		int count = 0;
		for (StandInPlayer player : new ArrayList<StandInPlayer>(this.onlinePlayers)) {
			player.sendMessage(message);
			count++;
		}
		this.console.sendMessage(message);
		return count;
	}

	/** Size a multiple of 9 (9 to 54), title at most 32 characters; else IllegalArgumentException. */
	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return StandInInventory.chest(size, title);
	}

	@Override
	public Logger getLogger() {
		return this.logger;
	}

	@Override
	public String toString() {
		return "StandInServer{folder=" + this.folder + "}";
	}

	/** The console as a command sender: an operator whose messages print as "[console] ...". */
	private final class ConsoleSender implements ConsoleCommandSender {

		private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();

		@Override
		public void sendMessage(String message) {
			Output.print("console", message);
		}

		@Override
		public boolean hasPermission(String name) {
			return StandInServer.this.pluginManager.hasPermission(true, this.permissions, name);
		}
	}

	/** Which plugin message channels each plugin registered for sending. */
	private static final class StandInMessenger implements Messenger {

		private final Map<Plugin, Set<String>> outgoing = new HashMap<Plugin, Set<String>>();

		@Override
		public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
			if (plugin == null || channel == null) {
				throw new IllegalArgumentException("Plugin and channel cannot be null");
			}
			if (channel.length() > 20) {
				throw new IllegalArgumentException("Channel name must be at most 20 characters: " + channel);
			}
			Set<String> channels = this.outgoing.get(plugin);
			if (channels == null) {
				channels = new LinkedHashSet<String>();
				this.outgoing.put(plugin, channels);
			}
			channels.add(channel);
		}

		@Override
		public void unregisterOutgoingPluginChannel(Plugin plugin) {
			this.outgoing.remove(plugin);
		}

		@Override
		public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
			Set<String> channels = this.outgoing.get(plugin);
			return channels != null && channels.contains(channel);
		}

	}
}
