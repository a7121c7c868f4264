/*
 * Starts the plug-in and serves as the hub the rest of the code reaches through getInstance and
 * the public fields. onEnable builds everything in a fixed order: data folders, the default
 * config.yml, the config views, the stores, the kits and arenas, the listeners, the command, the
 * Bungee channel with its refresh task, and last the API. Many fields and methods are aliases that
 * hold or return one object under several names. The file helpers resolve names under the data
 * folder. The copy and move helpers report failures to the console instead of throwing.
 */
package net.zalvatec.drawmything;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;

import net.zalvatec.drawmything.api.DrawMyThingAPI;
import net.zalvatec.drawmything.arena.ArenaManager;
import net.zalvatec.drawmything.brush.BungeeSender;
import net.zalvatec.drawmything.brush.CommandSenderContext;
import net.zalvatec.drawmything.brush.ConsoleMessenger;
import net.zalvatec.drawmything.brush.GamePlayerImpl;
import net.zalvatec.drawmything.brush.PluginConfigImpl;
import net.zalvatec.drawmything.brush.YamlConfigFile;
import net.zalvatec.drawmything.command.BaseCommand;
import net.zalvatec.drawmything.command.CommandContext;
import net.zalvatec.drawmything.command.DrawMyThingCommand;
import net.zalvatec.drawmything.config.ColorDataConfig;
import net.zalvatec.drawmything.config.MessageConfig;
import net.zalvatec.drawmything.config.MysqlConfig;
import net.zalvatec.drawmything.kit.ToolRegistry;
import net.zalvatec.drawmything.listener.ChatListener;
import net.zalvatec.drawmything.listener.DamageListener;
import net.zalvatec.drawmything.listener.DropItemListener;
import net.zalvatec.drawmything.listener.InteractListener;
import net.zalvatec.drawmything.listener.InventoryClickListener;
import net.zalvatec.drawmything.listener.JoinListener;
import net.zalvatec.drawmything.listener.LoginListener;
import net.zalvatec.drawmything.listener.MoveListener;
import net.zalvatec.drawmything.listener.QuitListener;
import net.zalvatec.drawmything.listener.block.BlockBreakListener;
import net.zalvatec.drawmything.listener.block.BlockPlaceListener;
import net.zalvatec.drawmything.listener.block.SignChangeListener;
import net.zalvatec.drawmything.listener.player.CommandListener;
import net.zalvatec.drawmything.listeners.ping.ServerListPingListener;
import net.zalvatec.drawmything.listeners.world.WorldLoadListener;
import net.zalvatec.drawmything.messaging.MessageSender;
import net.zalvatec.drawmything.messaging.RefreshTask;
import net.zalvatec.drawmything.player.GamePlayer;
import net.zalvatec.drawmything.util.BlockPosUtil;
import net.zalvatec.drawmything.util.MathUtil;
import net.zalvatec.drawmything.util.SessionStore;

/**
 * The plug-in's main class: creates its files, configs, arenas, listeners, command, ticker,
 * messaging task and API, and hands the other classes the folders, files and views they ask for.
 */
public class DrawMyThing extends JavaPlugin {

	/**
	 * Set as the first step of onEnable, so getInstance (used by Kit.getPermission) returns null
	 * until the plug-in is enabled.
	 */
	private static DrawMyThing instance;

	public Server server;
	/** The config.yml view; the other names are the same object, read by their callers. */
	public PluginConfigImpl settings;
	public PluginConfigImpl pluginInfo;
	public PluginConfigImpl bungeeConfig;
	public PluginConfigImpl bungee;
	public PluginConfigImpl arenaRef;
	public ArenaManager arenaManager;
	/**
	 * gameState and updater are one GameTicker, made in onEnable.
	 */
	public GameTicker gameState;
	public GameTicker updater;
	/**
	 * playerManager and arenaPlayers are one SessionStore.
	 */
	public SessionStore playerManager;
	public SessionStore arenaPlayers;
	/**
	 * regionStore and blockColorizer are one ColorDataConfig.
	 */
	public ColorDataConfig regionStore;
	public ColorDataConfig blockColorizer;
	/** Player selections, from the wand and from pos1/pos2; both names hold one map. */
	public Map<String, DrawSession> selections;
	public Map<String, DrawSession> sessions;
	public Map<String, Integer> arenaTasks = new HashMap<String, Integer>();
	public boolean debug;
	public boolean legacyMode;
	/**
	 * Read once during onEnable, so a BossBarAPI plug-in that is enabled later is not seen.
	 */
	public boolean bossBarEnabled;

	/**
	 * pluginConfig and kitSettings are two separate YamlConfig objects, both loaded from
	 * config.yml; kitSettings is then pointed at the kits path.
	 */
	private YamlConfig pluginConfig;
	private YamlConfig kitSettings;
	private MessageSender messageSender;
	private MessageSink consoleLogger;
	/**
	 * Keyed by command name; onEnable puts only "drawmything".
	 */
	private final Map<String, BaseCommand> commandHandlers = new HashMap<String, BaseCommand>();
	/**
	 * Cache of game-player wrappers keyed by player name, filled and refreshed by getGamePlayer.
	 */
	private final Map<String, GamePlayer> gamePlayers = new HashMap<String, GamePlayer>();

	public static DrawMyThing getInstance() {
		return instance;
	}

	@Override
	public void onEnable() {
		// Set before anything below is built, so any of those objects that calls getInstance gets
		// this plug-in rather than null.
		instance = this;
		this.server = getServer();
		// Each folder is created under the data folder before any config or arena is read; mkdirs
		// does nothing for folders that already exist.
		for (String folder : new String[] { "users", "arenas", "backups", "messages" }) {
			getFolder(folder).mkdirs();
		}
		// With replace false, an existing config.yml, edited or not, is kept; the bundled one is
		// copied only when the file is missing.
		saveResource("config.yml", "config.yml", false);
		this.settings = new PluginConfigImpl(this);
		this.pluginInfo = this.settings;
		this.bungeeConfig = this.settings;
		this.bungee = this.settings;
		this.arenaRef = this.settings;
		// Loaded only after saveResource, so the file exists on first start.
		this.pluginConfig = loadConfig(getDataFile("config.yml"));
		this.kitSettings = loadConfig(getDataFile("config.yml"));
		this.kitSettings.setPath("kits");
		this.debug = this.pluginConfig.getBoolean("debug");
		this.legacyMode = this.pluginConfig.getBoolean("clients.legacy-mode");
		this.consoleLogger = new ConsoleMessenger(this);

		// These three are built only for what their constructors do; no reference to them is kept
		// here.
		new MessageConfig(this);
		new Messages(this);
		new MysqlConfig(this);
		this.regionStore = new ColorDataConfig(this);
		this.blockColorizer = this.regionStore;
		this.playerManager = new SessionStore(this);
		this.arenaPlayers = this.playerManager;
		this.selections = new HashMap<String, DrawSession>();
		this.sessions = this.selections;

		new TitleSender(this);
		// Only a plug-in named exactly BossBarAPI that is enabled at this moment turns this on.
		this.bossBarEnabled = this.server.getPluginManager().isPluginEnabled("BossBarAPI");
		new ToolRegistry(this);
		this.arenaManager = new ArenaManager(this);
		this.gameState = new GameTicker();
		this.updater = this.gameState;

		// Every listener gets this plug-in, and is registered with it as owner, so the server
		// unregisters them when the plug-in is disabled.
		PluginManager pm = this.server.getPluginManager();
		pm.registerEvents(new ChatListener(this), this);
		pm.registerEvents(new DamageListener(this), this);
		pm.registerEvents(new DropItemListener(this), this);
		pm.registerEvents(new InteractListener(this), this);
		pm.registerEvents(new InventoryClickListener(this), this);
		pm.registerEvents(new JoinListener(this), this);
		pm.registerEvents(new LoginListener(this), this);
		pm.registerEvents(new MoveListener(this), this);
		pm.registerEvents(new QuitListener(this), this);
		pm.registerEvents(new BlockBreakListener(this), this);
		pm.registerEvents(new BlockPlaceListener(this), this);
		pm.registerEvents(new SignChangeListener(this), this);
		pm.registerEvents(new CommandListener(this), this);
		pm.registerEvents(new ServerListPingListener(this), this);
		pm.registerEvents(new WorldLoadListener(this), this);

		// The same object is stored for getCommandHandler and set as executor of the "drawmything"
		// command that plugin.yml declares.
		BaseCommand command = new DrawMyThingCommand();
		this.commandHandlers.put("drawmything", command);
		getCommand("drawmything").setExecutor(command);

		// Bungee mode forwards the arena's status at the configured interval, in seconds.
		this.messageSender = new BungeeSender();
		// The outgoing BungeeCord channel must be registered before messageSender can send plugin
		// messages on it.
		this.server.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		// The interval is both the first delay and the period: an interval of 5 becomes 5 × 20 =
		// 100 ticks before the first run and 100 ticks between runs; zero or less starts no task.
		if (this.settings.isInstantJoin() && this.settings.getPingInterval() > 0) {
			new RefreshTask(this).runTimer(TimeUnit.SECOND, this.settings.getPingInterval(),
					TimeUnit.SECOND, this.settings.getPingInterval());
		}
		// Built last, after the arena manager and stores it may read through the plug-in.
		new DrawMyThingAPI();
	}

	/* Players */

	public GamePlayer getGamePlayer(Object player) {
		// The argument must be a Player; anything else fails here with a ClassCastException.
		Player p = (Player) player;
		GamePlayer gp = this.gamePlayers.get(p.getName());
		// The identity check makes a new wrapper when the cached one wraps a different Player
		// object under the same name, such as a player who reconnected.
		if (gp == null || gp.getBukkitPlayer() != p) {
			gp = new GamePlayerImpl(p, this);
			this.gamePlayers.put(p.getName(), gp);
		}
		return gp;
	}

	public GamePlayer getUser(Object player) {
		return getGamePlayer(player);
	}

	/**
	 * Goes through getGamePlayer, so online players without a wrapper get one cached now.
	 */
	public GamePlayer[] getOnlineGamePlayers() {
		List<GamePlayer> list = new ArrayList<GamePlayer>();
		for (Player p : this.server.getOnlinePlayers()) {
			list.add(getGamePlayer(p));
		}
		return list.toArray(new GamePlayer[0]);
	}

	/**
	 * A new context on every call; nothing is cached.
	 */
	public CommandContext toContext(CommandSender sender) {
		return new CommandSenderContext(sender, this);
	}

	public BaseCommand getCommandHandler(String name) {
		return this.commandHandlers.get(name);
	}

	/* Server */

	public Server getBukkitServer() {
		return this.server;
	}

	public Plugin getPlugin() {
		return this;
	}

	public PluginDescriptionFile getPluginInfo() {
		return getDescription();
	}

	public boolean isActive() {
		return isEnabled();
	}

	public World getWorld(String name) {
		return this.server.getWorld(name);
	}

	public ConsoleCommandSender getConsoleSender() {
		return this.server.getConsoleSender();
	}

	public ConsoleCommandSender getConsole() {
		return getConsoleSender();
	}

	public MessageSink getConsoleLogger() {
		return this.consoleLogger;
	}

	/**
	 * The server's main scoreboard, shared with every other plug-in.
	 */
	public Scoreboard getScoreboard() {
		return this.server.getScoreboardManager().getMainScoreboard();
	}

	public MessageSender getMessageSender() {
		return this.messageSender;
	}

	public MessageSender getBungee() {
		return this.messageSender;
	}

	/* Configuration */

	public YamlConfig getConfigFile() {
		return this.pluginConfig;
	}

	public YamlConfig getPluginConfig() {
		return this.pluginConfig;
	}

	public YamlConfig getSettings() {
		return this.pluginConfig;
	}

	/** The "kits" section of config.yml. */
	public YamlConfig getKitSettings() {
		return this.kitSettings;
	}

	public String getLocaleName() {
		return this.settings.getLocale();
	}

	public String getDefaultKitName() {
		return this.kitSettings.getString("default-kit");
	}

	public String getToolDisplayName(String kit) {
		// Builds the key from the kit name, e.g. kit "x" reads "x.display-name" under the kits
		// path.
		return this.kitSettings.getString(kit + ".display-name");
	}

	public String getToolDescription(String kit) {
		return this.kitSettings.getString(kit + ".description");
	}

	public String getMessage(String key) {
		return Messages.getMessage(key);
	}

	/** Saves where players are returned to after a game. */
	public void setEnd(BlockLocation location) {
		// The location is stored as one string (the tests show "world|3.0|70.0|4.0|0.0|0.0"), and
		// save writes config.yml at once.
		this.pluginConfig.set("end-location", BlockPosUtil.serialize(location));
		this.pluginConfig.save();
	}

	/** The end location when one is set, else where the player stood when they joined. */
	public BlockLocation getReturnLocation(GamePlayer player, ArenaPlayerData data) {
		// Null when no end location has been set, which selects the fallback below.
		String end = this.pluginConfig.getString("end-location");
		if (end == null) {
			return new BlockLocation(data.getLocation().toLocation());
		}
		return BlockPosUtil.parseBlockKey(end);
	}

	public YamlConfig loadConfig(File file) {
		// A new YamlConfigFile on each call, so two calls for the same file give two independent
		// objects.
		return new YamlConfigFile(file, this);
	}

	public YamlConfig createYamlConfig(File file) {
		return loadConfig(file);
	}

	public YamlConfiguration loadYaml(File file) {
		return YamlConfiguration.loadConfiguration(file);
	}

	/* Text */

	public String colorize(String text) {
		// Null stays null; '&' codes become section-sign colour codes, e.g. "&aHi" becomes "§aHi".
		return text == null ? null : ChatColor.translateAlternateColorCodes('&', text);
	}

	public String formatColors(String text) {
		return colorize(text);
	}

	/**
	 * Same order as the input; a null line stays null through colorize.
	 */
	public List<String> colorizeList(Collection<String> lines) {
		List<String> list = new ArrayList<String>();
		for (String line : lines) {
			list.add(colorize(line));
		}
		return list;
	}

	public int parseInt(String text) {
		return MathUtil.parseIntOrDefault(text);
	}

	public boolean arrayContains(int[] values, int value) {
		// Linear scan; an empty array gives false.
		for (int v : values) {
			if (v == value) {
				return true;
			}
		}
		return false;
	}

	/* Files and folders, all under the plug-in's data folder unless a method says otherwise */

	public File getMainFolder() {
		return getDataFolder();
	}

	public File getPluginFolder() {
		return getDataFolder();
	}

	public File getConfigFolder() {
		return getDataFolder();
	}

	/**
	 * Each part nests one level deeper, e.g. ("arenas", "castle") gives <data>/arenas/castle; no
	 * parts gives the data folder itself.
	 */
	public File getFolder(String... path) {
		File file = getDataFolder();
		for (String part : path) {
			file = new File(file, part);
		}
		return file;
	}

	public File getSubFile(String folder, String name) {
		return getFolder(folder, name);
	}

	public File getDirectory(String folder) {
		return getFolder(folder);
	}

	public File resolvePath(String folder, String name) {
		return getFolder(folder, name);
	}

	public File resolve(String folder, String name) {
		return getFolder(folder, name);
	}

	public File resolve(File folder, String name) {
		return new File(folder, name);
	}

	public File resolveFile(File folder, String name) {
		return resolve(folder, name);
	}

	public File getFile(File folder, String name) {
		return resolve(folder, name);
	}

	public File getDataFile(String name) {
		return getFolder(name);
	}

	public File getSchematicFile(String name) {
		return getFolder(name);
	}

	/** A path relative to the server's folder, such as "plugins/DrawMyThing/arenas/a/a.dmt". */
	public File getFileByPath(String path) {
		// Two levels up from the data folder: plugins/DrawMyThing goes to plugins, then to the
		// server folder.
		return new File(getDataFolder().getParentFile().getParentFile(), path);
	}

	/** Copies a bundled resource to a path relative to the data folder. */
	public void saveResource(String resource, String path, boolean replace) {
		// The path is resolved under the data folder first, e.g. ("config.yml", "config.yml",
		// false) targets <data>/config.yml.
		copyResource(resource, getFolder(path).getPath(), replace);
	}

	public void copyDefault(String resource, String path, boolean replace) {
		saveResource(resource, path, replace);
	}

	public void extractResource(String resource, String path, boolean replace) {
		saveResource(resource, path, replace);
	}

	/** Copies a bundled resource to the given file path. */
	public void copyResource(String resource, String path, boolean replace) {
		File target = new File(path);
		// When the target exists and replace is false, nothing is copied and no message is sent.
		if (target.exists() && !replace) {
			return;
		}
		// Parent folders are made so that Files.copy can create the file.
		target.getParentFile().mkdirs();
		// getResource gives null for a resource that is not bundled; Files.copy then throws
		// NullPointerException, which is reported like an I/O failure.
		try (InputStream in = getResource(resource)) {
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException | NullPointerException e) {
			getConsoleSender().sendMessage("Could not save " + resource + " to " + path + ": " + e);
		}
	}

	/** Copies a file to a path relative to (or already under) the data folder and returns the copy. */
	public File copyFile(File source, String path, boolean replace) {
		return transfer(source, path, replace, false);
	}

	public File moveFile(File source, String path, boolean replace) {
		return transfer(source, path, replace, true);
	}

	private File transfer(File source, String path, boolean replace, boolean move) {
		File given = new File(path);
		// Absolute paths, and paths already under the data folder, are kept as given; others are
		// resolved under it. With data folder plugins/DrawMyThing, "arenas/a" becomes
		// plugins/DrawMyThing/arenas/a. Path.startsWith compares whole name elements, so
		// plugins/DrawMyThingX does not count.
		File target = given.isAbsolute() || given.toPath().startsWith(getDataFolder().toPath()) ? given : getFolder(path);
		if (target.exists() && !replace) {
			// An existing target is returned unchanged when replace is false, the same as after a
			// copy.
			return target;
		}
		target.getParentFile().mkdirs();
		try {
			if (move) {
				Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else {
				Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			// On failure the target is still returned, so the caller may get a file that does not
			// exist.
			getConsoleSender().sendMessage("Could not copy " + source + " to " + target + ": " + e);
		}
		return target;
	}
}
