// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.event.block;

/** What a player's click in a PlayerInteractEvent hit. */
public enum Action {
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK, LEFT_CLICK_AIR, RIGHT_CLICK_AIR
}
