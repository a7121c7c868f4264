// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

/**
 * A player's inventory: 36 slots (0 to 8 are the hotbar), plus four armour slots, which
 * setItem/getItem also reach as 36 (boots) to 39 (helmet).
 */
public interface PlayerInventory extends Inventory {

	/** Boots, leggings, chestplate, helmet. */
	ItemStack[] getArmorContents();

	void setArmorContents(ItemStack[] items);

	ItemStack getHelmet();

	ItemStack getChestplate();

	ItemStack getLeggings();

	ItemStack getBoots();

	void setHelmet(ItemStack helmet);

	void setChestplate(ItemStack chestplate);

	void setLeggings(ItemStack leggings);

	void setBoots(ItemStack boots);

	ItemStack getItemInHand();

	void setItemInHand(ItemStack stack);

	/** The selected hotbar slot, 0 to 8. */
	int getHeldItemSlot();

	void setHeldItemSlot(int slot);

	@Override
	Player getHolder();
}
