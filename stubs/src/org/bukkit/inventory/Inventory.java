// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.inventory;

import java.util.HashMap;

/** Slots of item stacks; an empty slot holds null. */
public interface Inventory {

	int getSize();

	/** For inventories made by createInventory, the title. */
	String getName();

	String getTitle();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	/**
	 * Adds the items, topping up similar stacks first, then filling empty slots. Returns what did
	 * not fit, by argument index. Null items throw IllegalArgumentException.
	 */
	HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;

	ItemStack[] getContents();

	/** Slots beyond the array are emptied; a longer array throws IllegalArgumentException. */
	void setContents(ItemStack[] items) throws IllegalArgumentException;

	void clear();
}
