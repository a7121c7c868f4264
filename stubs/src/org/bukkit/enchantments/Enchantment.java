// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.enchantments;

/** An enchantment of Minecraft 1.8. */
public final class Enchantment {

	private final int maxLevel;

	private Enchantment(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public int getMaxLevel() {
		return this.maxLevel;
	}

	public int getStartLevel() {
		return 1;
	}
}
