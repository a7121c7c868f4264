// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

/** A loaded world: its blocks, entities and time of day. */
public interface World {

	String getName();

	Block getBlockAt(int x, int y, int z);

	Block getBlockAt(Location location);

	/** Time of day, 0 to 23999. */
	long getTime();

	void setTime(long time);

	List<Entity> getEntities();

	<T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException;

	/** Played to the players in this world who are near enough to hear it. */
	void playSound(Location location, Sound sound, float volume, float pitch);
}
