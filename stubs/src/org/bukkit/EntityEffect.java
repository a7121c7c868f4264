// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit;

/** Effects an entity can show to the players around it. */
public enum EntityEffect {
	FIREWORK_EXPLODE;
}
