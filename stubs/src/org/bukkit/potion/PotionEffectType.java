// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.potion;

/** The potion effect types of Minecraft 1.8, by Bukkit name. */
public final class PotionEffectType {

	public static final PotionEffectType WATER_BREATHING = register("WATER_BREATHING");

	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
	}

	private static PotionEffectType register(String name) {
		PotionEffectType type = new PotionEffectType(name);
		return type;
	}

	public String getName() {
		return this.name;
	}
}
