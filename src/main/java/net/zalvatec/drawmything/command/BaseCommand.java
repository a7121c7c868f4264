/*
 * Runs plugin commands and builds the in-chat integrity report. Bukkit calls onCommand, which
 * looks up this command's handler by name and passes it the sender, wrapped as a CommandContext,
 * and the raw arguments. The report helpers scan each entry of the arenas folder with
 * hasMissingFiles, then check the main folder and the messages file. Each problem becomes a
 * clickable line: the summary lists "+" entries that run an inspect command, and the detail view
 * expands the matching entry as "-" with one create command per missing file. The static instance
 * is whichever command object was constructed last.
 */
package net.zalvatec.drawmything.command;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.Messages;
import net.zalvatec.drawmything.config.MessageConfig;
import net.zalvatec.drawmything.player.GamePlayer;
import net.zalvatec.drawmything.util.StringUtils;
import net.zalvatec.drawmything.util.chat.ChatMessage;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public abstract class BaseCommand implements CommandExecutor {
	
	private static BaseCommand instance;
	protected BaseCommand(final String name) { this(name, DrawMyThing.getInstance()); }
	protected BaseCommand(final String name, final DrawMyThing plugin) {
        // Each constructor call overwrites this, so getInstance returns the most recently built
        // command, not a particular one.
        BaseCommand.instance = this;
		this.name = name;
		this.plugin = plugin;
		this.permission = "noPermission";
		this.args = new Object[0];
		// Field initializers have already run, so replacements is an empty map here and init is
		// always called. The call happens before any subclass field initializers run, so an
		// override cannot rely on subclass fields.
		if (this.replacements.size() < 1) {
			this.init();
		}
	}
	public static BaseCommand getInstance() { return BaseCommand.instance; }
	private String name;
	public Object[] args;
	public DrawMyThing plugin;
	public String permission;
	public Map<String, String> replacements = new HashMap<String, String>();
	// Called while no replacements are set; does nothing by default.
	public void init() {
	}
	public boolean matches(final String a, final String b) {
		return a.equals(b);
	}
	public String capitalize(final String string) {
		final char[] chars = string.toCharArray();
		// Only the first char changes, for example "arena" becomes "Arena". An empty string throws
		// ArrayIndexOutOfBoundsException.
		chars[0] = Character.toUpperCase(chars[0]);
		return StringUtils.fromChars(chars);
	}
	public World getWorld(final String name) { return this.getServer().getWorld(name); }
	public Server getServer() { return this.plugin.server; }
	/**
	 * True if any of settings.yml, locations.yml or <name>.dmt is absent. All three are checked
	 * even after one is found missing.
	 */
	public boolean hasMissingFiles(final File folder) {
		boolean result = false;
		final File settingsFile = this.plugin.resolve(folder, "settings.yml");
        if (!settingsFile.exists()) {
            result = true;
        }
		final File locationsFile = this.plugin.resolve(folder, "locations.yml");
		if (!locationsFile.exists()) {
			result = true;
		}
		// the folder's own name is the arena's name
		final File dataFile = this.plugin.resolve(folder, folder.getName() + ".dmt");
		if (!dataFile.exists()) {
			result = true;
		}
		return result;
	}
	public boolean isMissingArenaFile(final String arena, final String file) {
		final File f = this.plugin.resolve(this.plugin.resolve("arenas", arena), file);
		return !f.exists();
	}
	public void sendIntegrityReport(final GamePlayer player) {
		// push older chat lines out of view
		for (int i = 0; i < 20; ++i) {
			player.sendMessage("");
		}
		int problems = 0;
		// Every entry is checked, including plain files, and for each the expected data file is
		// named after the entry itself.
		for (final File file : this.plugin.getDirectory("arenas").listFiles()) {
			if (this.hasMissingFiles(file)) {
				++problems;
				// Spaces are encoded as %20 so the folder name stays a single command argument,
				// for example "My Arena" becomes "My%20Arena". sendIntegrityDetail decodes it
				// again.
				new ChatMessage("§f§l+ ").setCommand("/drawmything integrity inspect " + file.getName().replaceAll(" ", "%20")).append("§a§l" + this.capitalize(file.getName())).send(player);
			}
		}
		if (!this.plugin.getMainFolder().exists()) {
			++problems;
			new ChatMessage("§f§l+ ").setCommand("/drawmything integrity inspect PluginFolder").append("§a§lDrawMyThing (Main Folder)").send(player);
		}
		if (!MessageConfig.getInstance().getFile().exists()) {
			++problems;
			new ChatMessage("§f§l+ ").setCommand("/drawmything integrity inspect Messages").append("§a§lMessages").send(player);
		}
		// Counts the listed problems, so "(None)" appears only when nothing was listed.
		if (problems <= 0) {
			new ChatMessage("§c(None)").send(player);
		}
	}
	public void sendIntegrityDetail(final GamePlayer player, final String arena) {
		// push older chat lines out of view
		for (int i = 0; i < 20; ++i) {
			player.sendMessage("");
		}
		// Reverses the %20 encoding from the report's links, so the name can be compared with the
		// real folder names.
		final String name = arena.replace("%20", " ");
		int problems = 0;
		for (final File file : this.plugin.getDirectory("arenas").listFiles()) {
			if (this.hasMissingFiles(file)) {
				++problems;
				final String folderName = file.getName();
				// A case-insensitive match expands this arena. Every other broken arena still
				// shows as a collapsed "+" link, so the list keeps its shape.
				if (name.equalsIgnoreCase(folderName)) {
					new ChatMessage("§f§l- ").setCommand("/drawmything integrity").append("§a§l" + this.capitalize(folderName)).send(player);
					// Each missing file gets its own line, which runs create with locations,
					// settings or datafile.
					if (this.isMissingArenaFile(folderName, "locations.yml")) {
						new ChatMessage("   §a").append("§aLocations  §7").append("§7" + Messages.get("true")).setHover("§7Create file.").setCommand("/drawmything create " + folderName + " locations").send(player);
					}
					if (this.isMissingArenaFile(folderName, "settings.yml")) {
						new ChatMessage("   §a").append("§aSettings  §7").append("§7" + Messages.get("true")).setHover("§7Create file.").setCommand("/drawmything create " + folderName + " settings").send(player);
					}
					if (this.isMissingArenaFile(folderName, folderName + ".dmt")) {
						new ChatMessage("   §a").append("§aData File  §7").append("§7" + Messages.get("true")).setHover("§7Create file.").setCommand("/drawmything create " + folderName + " datafile").send(player);
					}
				}
				else {
					new ChatMessage("§f§l+ ").setCommand("/drawmything integrity inspect " + folderName.replaceAll(" ", "%20")).append("§a§l" + this.capitalize(folderName)).send(player);
				}
			}
		}
		if (!this.plugin.getMainFolder().exists()) {
			++problems;
			// "PluginFolder" and "messages" are the fixed names used by the report's inspect
			// links, and they are matched ignoring case.
			if (name.equalsIgnoreCase("PluginFolder")) {
				new ChatMessage("§f§l- ").setCommand("/drawmything integrity").append("§a§lDrawMyThing (Main Folder)").send(player);
				new ChatMessage("   §a").append("§aConfig File  §7").append("§7" + Messages.get("true")).setHover("§7Create file.").setCommand("/drawmything create --main config").send(player);
			}
			else {
				new ChatMessage("§f§l+ ").setCommand("/drawmything integrity inspect PluginFolder").append("§a§lDrawMyThing (Main Folder)").send(player);
			}
		}
		if (!MessageConfig.getInstance().getFile().exists()) {
			++problems;
			if (name.equalsIgnoreCase("messages")) {
				new ChatMessage("§f§l- ").setCommand("/drawmything integrity").append("§a§lMessages").send(player);
				new ChatMessage("   §a").append("§aMessages File  §7").append("§7" + Messages.get("true")).setHover("§7Create file.").setCommand("/drawmything create --messages messages").send(player);
			}
			else {
				new ChatMessage("§f§l+ ").setCommand("/drawmything integrity inspect Messages").append("§a§lMessages").send(player);
			}
		}
		// problems counts every broken entry, not only the expanded one, so "(None)" appears only
		// when nothing at all is listed.
		if (problems <= 0) {
			new ChatMessage("§c(None)").send(player);
		}
	}
	public int countArgs(final Object[] args) {
		return args.length;
	}
	public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
		// The command and label are ignored. Returning true always stops Bukkit from printing the
		// command's usage text.
		plugin.getCommandHandler(this.name).execute(plugin.toContext(sender), args);
		return true;
	}
	public abstract void execute(CommandContext context, String[] args);
}
