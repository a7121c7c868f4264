// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.command;

/** The server console as a command sender. */
public interface ConsoleCommandSender extends CommandSender {
}
