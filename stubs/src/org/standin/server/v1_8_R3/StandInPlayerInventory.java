// Stand-in of the host server, for running the DrawMyThing plug-in here.
package org.standin.server.v1_8_R3;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * 36 slots (0 to 8 the hotbar) and four armour slots, reached by getItem/setItem as 36 (boots)
 * to 39 (helmet). getContents, setContents and clear() cover the 36 slots only.
 */
public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {

	private final ItemStack[] armor = new ItemStack[4];
	private int heldSlot;

	StandInPlayerInventory() {
		super(36, "container.inventory");
	}

	@Override
	public ItemStack getItem(int index) {
		return index >= 36 ? this.armor[index - 36] : super.getItem(index);
	}

	@Override
	public void setItem(int index, ItemStack item) {
		if (index >= 36) {
			this.armor[index - 36] = item == null || item.getType() == Material.AIR ? null : item.clone();
		} else {
			super.setItem(index, item);
		}
	}

	@Override
	public ItemStack[] getArmorContents() {
		return this.armor.clone();
	}

	/** Sets the first items.length armour slots (null for none); the others keep their items. */
	@Override
	public void setArmorContents(ItemStack[] items) {
		if (items == null) {
			items = new ItemStack[4];
		}
		if (items.length > 4) {
			throw new IllegalArgumentException("Invalid armor size; expected 4 or less");
		}
		for (int i = 0; i < items.length; i++) {
			setItem(36 + i, items[i]);
		}
	}

	@Override
	public void setHelmet(ItemStack helmet) {
		setItem(39, helmet);
	}

	/** The stack in the held slot, or an air stack (never null). */
	public ItemStack getItemInHand() {
		ItemStack stack = getItem(this.heldSlot);
		return stack == null ? new ItemStack(Material.AIR, 0) : stack;
	}

	public void setItemInHand(ItemStack stack) {
		setItem(this.heldSlot, stack);
	}

	@Override
	public void setHeldItemSlot(int slot) {
		if (slot < 0 || slot > 8) {
			throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
		}
		this.heldSlot = slot;
	}

	/** The filled slots and armour, for the console. */
	@Override
	public List<String> describe() {
		List<String> lines = super.describe();
		String[] names = { "boots", "leggings", "chestplate", "helmet" };
		for (int i = 0; i < 4; i++) {
			if (this.armor[i] != null) {
				lines.add(names[i] + ": " + describe(this.armor[i]));
			}
		}
		lines.add("held slot: " + this.heldSlot);
		return lines;
	}
}
