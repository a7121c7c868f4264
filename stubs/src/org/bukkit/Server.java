// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/** The running server. */
public interface Server {

	Collection<? extends Player> getOnlinePlayers();

	/** An online player whose name is this one or starts with it, ignoring case; null if none. */
	Player getPlayer(String name);

	Player getPlayerExact(String name);

	/** Never null: a player never seen has a null name. */
	OfflinePlayer getOfflinePlayer(UUID id);

	/** A loaded world by name, ignoring case; null if none is loaded under that name. */
	World getWorld(String name);

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	ScoreboardManager getScoreboardManager();

	Messenger getMessenger();

	PluginCommand getPluginCommand(String name);

	/** Runs a command line (without the leading slash) as the sender. */
	boolean dispatchCommand(CommandSender sender, String commandLine);

	ConsoleCommandSender getConsoleSender();

	Inventory createInventory(InventoryHolder owner, int size, String title);

	Logger getLogger();
}
