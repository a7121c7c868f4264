// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.potion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The potion effect types of Minecraft 1.8, by Bukkit name and numeric id. */
public final class PotionEffectType {

	private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<String, PotionEffectType>();
	private static final Map<Integer, PotionEffectType> BY_ID = new LinkedHashMap<Integer, PotionEffectType>();

	public static final PotionEffectType SPEED = register(1, "SPEED");
	public static final PotionEffectType SLOW = register(2, "SLOW");
	public static final PotionEffectType FAST_DIGGING = register(3, "FAST_DIGGING");
	public static final PotionEffectType SLOW_DIGGING = register(4, "SLOW_DIGGING");
	public static final PotionEffectType INCREASE_DAMAGE = register(5, "INCREASE_DAMAGE");
	public static final PotionEffectType HEAL = register(6, "HEAL");
	public static final PotionEffectType HARM = register(7, "HARM");
	public static final PotionEffectType JUMP = register(8, "JUMP");
	public static final PotionEffectType CONFUSION = register(9, "CONFUSION");
	public static final PotionEffectType REGENERATION = register(10, "REGENERATION");
	public static final PotionEffectType DAMAGE_RESISTANCE = register(11, "DAMAGE_RESISTANCE");
	public static final PotionEffectType FIRE_RESISTANCE = register(12, "FIRE_RESISTANCE");
	public static final PotionEffectType WATER_BREATHING = register(13, "WATER_BREATHING");
	public static final PotionEffectType INVISIBILITY = register(14, "INVISIBILITY");
	public static final PotionEffectType BLINDNESS = register(15, "BLINDNESS");
	public static final PotionEffectType NIGHT_VISION = register(16, "NIGHT_VISION");
	public static final PotionEffectType HUNGER = register(17, "HUNGER");
	public static final PotionEffectType WEAKNESS = register(18, "WEAKNESS");
	public static final PotionEffectType POISON = register(19, "POISON");
	public static final PotionEffectType WITHER = register(20, "WITHER");
	public static final PotionEffectType HEALTH_BOOST = register(21, "HEALTH_BOOST");
	public static final PotionEffectType ABSORPTION = register(22, "ABSORPTION");
	public static final PotionEffectType SATURATION = register(23, "SATURATION");

	private final int id;
	private final String name;

	private PotionEffectType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	private static PotionEffectType register(int id, String name) {
		PotionEffectType type = new PotionEffectType(id, name);
		BY_NAME.put(name, type);
		BY_ID.put(id, type);
		return type;
	}

	public int getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public static PotionEffectType getByName(String name) {
		return BY_NAME.get(name.toUpperCase());
	}

	public static PotionEffectType[] values() {
		List<PotionEffectType> all = new ArrayList<PotionEffectType>(BY_NAME.values());
		return all.toArray(new PotionEffectType[all.size()]);
	}

	@Override
	public String toString() {
		return "PotionEffectType[" + this.id + ", " + this.name + "]";
	}
}
