// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.command;

/** Runs a command; returning false shows the command's usage to the sender. */
public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
