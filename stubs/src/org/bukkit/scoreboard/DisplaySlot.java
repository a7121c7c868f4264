// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.scoreboard;

/** Where an objective is shown on the client. */
public enum DisplaySlot {
	SIDEBAR
}
