// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit;

import java.util.List;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/** A loaded world: its blocks, entities and time of day. */
public interface World {

	String getName();

	UUID getUID();

	Block getBlockAt(int x, int y, int z);

	Block getBlockAt(Location location);

	Location getSpawnLocation();

	/** Time of day, 0 to 23999. */
	long getTime();

	void setTime(long time);

	long getFullTime();

	void setFullTime(long time);

	List<Player> getPlayers();

	List<Entity> getEntities();

	<T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException;

	/** Played to the players in this world who are near enough to hear it. */
	void playSound(Location location, Sound sound, float volume, float pitch);
}
