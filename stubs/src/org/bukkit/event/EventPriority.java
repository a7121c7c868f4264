// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.event;

/** Handlers run from LOWEST to MONITOR, so a later priority has the last word. */
public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
