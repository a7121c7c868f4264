/*
 * Converts between plugin GameItems and Bukkit ItemStacks, one at a time or as arrays. Array
 * results have the same length and index order as the input, and null or air entries become null
 * slots.
 */
package net.zalvatec.drawmything.util;

import net.zalvatec.drawmything.GameItem;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemConverter {
	public static ItemStack[] toBukkitItems(GameItem[] items) {
		ItemStack[] bkItems = new ItemStack[items.length];
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				if (items[i].getMaterial() != Material.AIR)
					bkItems[i] = items[i].build().toItemStack();
				else
					bkItems[i] = null;
			} else
				bkItems[i] = null;
		}
		return bkItems;
	}
	
	/**
	 * Unlike fromBukkitItem, this has no null or air handling, so a null argument throws
	 * NullPointerException.
	 */
	public static ItemStack toBukkitItem(GameItem gi) {
		return gi.toItemStack();
	}
	
	public static GameItem fromBukkitItem(ItemStack bki) {
		// Null and air both map to null, so callers never receive an air GameItem.
		if (bki == null) return null;
		if (bki.getType() == Material.AIR) return null;
		
		return new GameItem(bki);
	}
	
	public static GameItem[] fromBukkitItems(ItemStack[] bki) {
		GameItem[] items = new GameItem[bki.length];
		for (int i = 0; i < bki.length; i++) {
			if (bki[i] != null) {
				if (bki[i].getType() != Material.AIR) {
					// Copies the type, amount, durability, data byte, display name, lore and
					// enchantments, then the whole item meta, before calling build.
					items[i] = new GameItem(bki[i].getType(), bki[i].getAmount(), bki[i].getDurability(), bki[i].getData().getData(), bki[i].getItemMeta().getDisplayName(), bki[i].getItemMeta().getLore(), bki[i].getEnchantments()).setItemMeta(bki[i].getItemMeta()).build();
				} else
					items[i] = null;
			} else
				items[i] = null;
		}
		return items;
	}
}
