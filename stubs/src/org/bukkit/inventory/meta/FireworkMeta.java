// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.FireworkEffect;

/** The meta of a firework rocket: its effects and flight power. */
public interface FireworkMeta extends ItemMeta {

	void addEffect(FireworkEffect effect) throws IllegalArgumentException;

	List<FireworkEffect> getEffects();

	boolean hasEffects();

	int getPower();

	/** 0 to 127, otherwise IllegalArgumentException. */
	void setPower(int power) throws IllegalArgumentException;

	@Override
	FireworkMeta clone();
}
