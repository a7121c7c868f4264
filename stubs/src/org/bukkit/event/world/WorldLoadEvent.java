// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.event.world;

import org.bukkit.World;
import org.bukkit.event.Event;

/** A world has been loaded. */
public class WorldLoadEvent extends Event {

	private final World world;

	public WorldLoadEvent(World world) {
		this.world = world;
	}

	public World getWorld() {
		return this.world;
	}
}
