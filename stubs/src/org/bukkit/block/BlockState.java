// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.material.MaterialData;
import org.bukkit.metadata.Metadatable;

/** A snapshot of a block; changes reach the world only through update(). */
public interface BlockState extends Metadatable {

	Block getBlock();

	World getWorld();

	int getX();

	int getY();

	int getZ();

	Location getLocation();

	Material getType();

	int getTypeId();

	MaterialData getData();

	void setType(Material type);

	/** Writes the snapshot back; false if the block's type changed meanwhile. */
	boolean update();

	/** With force, writes the snapshot back even if the block's type changed meanwhile. */
	boolean update(boolean force);
}
