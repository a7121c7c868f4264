// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.inventory;

/**
 * A player's inventory: 36 slots (0 to 8 are the hotbar), plus four armour slots, which
 * setItem/getItem also reach as 36 (boots) to 39 (helmet).
 */
public interface PlayerInventory extends Inventory {

	/** Boots, leggings, chestplate, helmet. */
	ItemStack[] getArmorContents();

	void setArmorContents(ItemStack[] items);

	void setHelmet(ItemStack helmet);

	void setHeldItemSlot(int slot);

}
