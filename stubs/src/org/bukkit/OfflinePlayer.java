// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

/** A player known to the server, online or not. */
public interface OfflinePlayer {

	String getName();

	UUID getUniqueId();

	boolean isOnline();

	/** The online player, or null. */
	Player getPlayer();

	boolean isOp();

	void setOp(boolean value);
}
