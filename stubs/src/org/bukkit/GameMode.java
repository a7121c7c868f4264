// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit;

public enum GameMode {
	CREATIVE, SURVIVAL, SPECTATOR;
}
