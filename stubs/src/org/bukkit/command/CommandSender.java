// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.command;

/** Who runs a command: a player or the console. */
public interface CommandSender {

	void sendMessage(String message);

	boolean hasPermission(String name);
}
