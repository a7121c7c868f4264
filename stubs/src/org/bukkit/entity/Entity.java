// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/** Something in a world that is not a block: a player, a firework, ... */
public interface Entity {

	/** A copy of the entity's location. */
	Location getLocation();

	World getWorld();

	boolean teleport(Location location);

	UUID getUniqueId();

	/** Other entities of the same world within x, y and z of this one on each axis. */
	List<Entity> getNearbyEntities(double x, double y, double z);

	void setVelocity(Vector velocity);

	void playEffect(EntityEffect type);

	void setFireTicks(int ticks);

}
