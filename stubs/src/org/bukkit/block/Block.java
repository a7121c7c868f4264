// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.Metadatable;

/** The block at one position of a world; always reads the world's current state. */
public interface Block extends Metadatable {

	World getWorld();

	int getX();

	int getY();

	int getZ();

	Location getLocation();

	Material getType();

	int getTypeId();

	/** The data value (wool and clay colour, sign facing, ...). */
	byte getData();

	void setData(byte data);

	void setType(Material type);

	boolean setTypeIdAndData(int type, byte data, boolean applyPhysics);

	Block getRelative(int modX, int modY, int modZ);

	/** A snapshot of the block; a Sign for sign blocks. */
	BlockState getState();
}
