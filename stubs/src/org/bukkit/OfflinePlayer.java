// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit;

/** A player known to the server, online or not. */
public interface OfflinePlayer {

	String getName();

	boolean isOnline();
}
