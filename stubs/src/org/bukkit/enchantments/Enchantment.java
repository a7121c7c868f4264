// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.enchantments;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The enchantments of Minecraft 1.8, by Bukkit name and numeric id. */
public final class Enchantment {

	private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<String, Enchantment>();
	private static final Map<Integer, Enchantment> BY_ID = new LinkedHashMap<Integer, Enchantment>();

	public static final Enchantment PROTECTION_ENVIRONMENTAL = register(0, "PROTECTION_ENVIRONMENTAL", 4);
	public static final Enchantment PROTECTION_FIRE = register(1, "PROTECTION_FIRE", 4);
	public static final Enchantment PROTECTION_FALL = register(2, "PROTECTION_FALL", 4);
	public static final Enchantment PROTECTION_EXPLOSIONS = register(3, "PROTECTION_EXPLOSIONS", 4);
	public static final Enchantment PROTECTION_PROJECTILE = register(4, "PROTECTION_PROJECTILE", 4);
	public static final Enchantment OXYGEN = register(5, "OXYGEN", 3);
	public static final Enchantment WATER_WORKER = register(6, "WATER_WORKER", 1);
	public static final Enchantment THORNS = register(7, "THORNS", 3);
	public static final Enchantment DEPTH_STRIDER = register(8, "DEPTH_STRIDER", 3);
	public static final Enchantment DAMAGE_ALL = register(16, "DAMAGE_ALL", 5);
	public static final Enchantment DAMAGE_UNDEAD = register(17, "DAMAGE_UNDEAD", 5);
	public static final Enchantment DAMAGE_ARTHROPODS = register(18, "DAMAGE_ARTHROPODS", 5);
	public static final Enchantment KNOCKBACK = register(19, "KNOCKBACK", 2);
	public static final Enchantment FIRE_ASPECT = register(20, "FIRE_ASPECT", 2);
	public static final Enchantment LOOT_BONUS_MOBS = register(21, "LOOT_BONUS_MOBS", 3);
	public static final Enchantment DIG_SPEED = register(32, "DIG_SPEED", 5);
	public static final Enchantment SILK_TOUCH = register(33, "SILK_TOUCH", 1);
	public static final Enchantment DURABILITY = register(34, "DURABILITY", 3);
	public static final Enchantment LOOT_BONUS_BLOCKS = register(35, "LOOT_BONUS_BLOCKS", 3);
	public static final Enchantment ARROW_DAMAGE = register(48, "ARROW_DAMAGE", 5);
	public static final Enchantment ARROW_KNOCKBACK = register(49, "ARROW_KNOCKBACK", 2);
	public static final Enchantment ARROW_FIRE = register(50, "ARROW_FIRE", 1);
	public static final Enchantment ARROW_INFINITE = register(51, "ARROW_INFINITE", 1);
	public static final Enchantment LUCK = register(61, "LUCK", 3);
	public static final Enchantment LURE = register(62, "LURE", 3);

	private final int id;
	private final String name;
	private final int maxLevel;

	private Enchantment(int id, String name, int maxLevel) {
		this.id = id;
		this.name = name;
		this.maxLevel = maxLevel;
	}

	private static Enchantment register(int id, String name, int maxLevel) {
		Enchantment enchantment = new Enchantment(id, name, maxLevel);
		BY_NAME.put(name, enchantment);
		BY_ID.put(id, enchantment);
		return enchantment;
	}

	public int getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public int getMaxLevel() {
		return this.maxLevel;
	}

	public int getStartLevel() {
		return 1;
	}

	public static Enchantment getByName(String name) {
		return BY_NAME.get(name);
	}

	public static Enchantment[] values() {
		List<Enchantment> all = new ArrayList<Enchantment>(BY_NAME.values());
		return all.toArray(new Enchantment[all.size()]);
	}

	@Override
	public String toString() {
		return "Enchantment[" + this.id + ", " + this.name + "]";
	}
}
