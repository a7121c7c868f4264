// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.block;

import org.bukkit.metadata.Metadatable;

/** A snapshot of a block; changes reach the world only through update(). */
public interface BlockState extends Metadatable {

	/** Writes the snapshot back; false if the block's type changed meanwhile. */
	boolean update();

	/** With force, writes the snapshot back even if the block's type changed meanwhile. */
	boolean update(boolean force);
}
