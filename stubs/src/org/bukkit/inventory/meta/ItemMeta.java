// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/** The name, lore and enchantments of an item stack. */
public interface ItemMeta extends Cloneable {

	boolean hasDisplayName();

	/** Null if the item has no custom name. */
	String getDisplayName();

	/** Null removes the custom name. */
	void setDisplayName(String name);

	boolean hasLore();

	/** A copy of the lore, or null if none. */
	List<String> getLore();

	/** Null removes the lore. */
	void setLore(List<String> lore);

	boolean hasEnchants();

	/** A read-only copy. */
	Map<Enchantment, Integer> getEnchants();

	/** True if the meta changed. */
	boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

	ItemMeta clone();
}
