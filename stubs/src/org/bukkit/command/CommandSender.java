// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.command;

import org.bukkit.Server;
import org.bukkit.permissions.Permission;

/** Who runs a command: a player or the console. */
public interface CommandSender {

	void sendMessage(String message);

	void sendMessage(String[] messages);

	Server getServer();

	String getName();

	boolean isOp();

	void setOp(boolean value);

	/** Set explicitly for this sender (granted or denied), as opposed to coming from a default. */
	boolean isPermissionSet(String name);

	boolean hasPermission(String name);

	boolean hasPermission(Permission perm);
}
