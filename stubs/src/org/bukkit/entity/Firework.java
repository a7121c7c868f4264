// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

/** A launched firework rocket. */
public interface Firework extends Entity {

	/** A copy; changes apply only through setFireworkMeta. */
	FireworkMeta getFireworkMeta();

	void setFireworkMeta(FireworkMeta meta);

	/** Makes the firework explode on the next tick. */
	void detonate();
}
