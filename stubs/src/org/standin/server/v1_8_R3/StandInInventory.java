// Stand-in of the host server, for running the DrawMyThing plug-in here.
package org.standin.server.v1_8_R3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Slots of item stacks. Stored stacks are copies of what was put in; getItem returns the stored
 * stack itself. Air is stored as an empty slot (null).
 */
public class StandInInventory implements Inventory {

	private final String title;
	protected final ItemStack[] items;

	StandInInventory(int size, String title) {
		this.title = title;
		this.items = new ItemStack[size];
	}

	/** A chest-like inventory as made by Server.createInventory (checks size and title). */
	static StandInInventory chest(int size, String title) {
		return new StandInInventory(checkSize(size), checkTitle(title));
	}

	private static int checkSize(int size) {
		if (size % 9 != 0 || size < 9 || size > 54) {
			throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, between 9 and 54, not " + size);
		}
		return size;
	}

	private static String checkTitle(String title) {
		if (title == null) {
			throw new IllegalArgumentException("Title cannot be null");
		}
		if (title.length() > 32) {
			throw new IllegalArgumentException("Title must be no longer than 32 characters: " + title);
		}
		return title;
	}

	@Override
	public int getSize() {
		return this.items.length;
	}

	/**
	 * Fixed at 64 in this stub, whereas the real server keeps a per-inventory limit that defaults
	 * to 64 and can be changed with setMaxStackSize; addItem and firstPartial cap stacks by this
	 * value.
	 */
	public int getMaxStackSize() {
		return 64;
	}

	@Override
	public String getName() {
		return this.title;
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	@Override
	public ItemStack getItem(int index) {
		return this.items[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		this.items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException {
		checkNoNulls(items);
		HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			ItemStack item = items[i].clone();
			int max = Math.min(item.getMaxStackSize(), getMaxStackSize());
			while (item.getAmount() > 0) {
				int slot = firstPartial(item);
				if (slot != -1) {
					ItemStack partial = getItem(slot);
					int moved = Math.min(item.getAmount(), max - partial.getAmount());
					partial.setAmount(partial.getAmount() + moved);
					item.setAmount(item.getAmount() - moved);
					continue;
				}
				slot = firstEmpty();
				if (slot == -1) {
					leftover.put(i, item);
					break;
				}
				ItemStack placed = item.clone();
				placed.setAmount(Math.min(item.getAmount(), Math.max(max, 1)));
				setItem(slot, placed);
				item.setAmount(item.getAmount() - placed.getAmount());
			}
		}
		return leftover;
	}

	private static void checkNoNulls(ItemStack[] items) {
		if (items == null) {
			throw new IllegalArgumentException("Items cannot be null");
		}
		for (ItemStack item : items) {
			if (item == null) {
				throw new IllegalArgumentException("Item cannot be null");
			}
		}
	}

	private int firstPartial(ItemStack item) {
		for (int slot = 0; slot < getSize(); slot++) {
			ItemStack stack = getItem(slot);
			if (stack != null && stack.getAmount() < Math.min(stack.getMaxStackSize(), getMaxStackSize()) && stack.isSimilar(item)) {
				return slot;
			}
		}
		return -1;
	}

	@Override
	public ItemStack[] getContents() {
		ItemStack[] contents = new ItemStack[getSize()];
		for (int slot = 0; slot < contents.length; slot++) {
			contents[slot] = getItem(slot);
		}
		return contents;
	}

	@Override
	public void setContents(ItemStack[] items) throws IllegalArgumentException {
		if (items.length > getSize()) {
			throw new IllegalArgumentException("Invalid inventory size; expected " + getSize() + " or less");
		}
		for (int slot = 0; slot < getSize(); slot++) {
			setItem(slot, slot < items.length ? items[slot] : null);
		}
	}

	public int firstEmpty() {
		for (int slot = 0; slot < getSize(); slot++) {
			if (getItem(slot) == null) {
				return slot;
			}
		}
		return -1;
	}

	public void clear(int index) {
		setItem(index, null);
	}

	@Override
	public void clear() {
		for (int slot = 0; slot < getSize(); slot++) {
			clear(slot);
		}
	}

	/** One line per filled slot ("slot 3: WOOL:14 x1 \"Red\""), for the console. */
	public List<String> describe() {
		List<String> lines = new ArrayList<String>();
		ItemStack[] contents = getContents();
		for (int slot = 0; slot < contents.length; slot++) {
			if (contents[slot] != null) {
				lines.add("slot " + slot + ": " + describe(contents[slot]));
			}
		}
		return lines;
	}

	static String describe(ItemStack stack) {
		StringBuilder text = new StringBuilder(stack.getType().name());
		if (stack.getDurability() != 0) {
			text.append(':').append(stack.getDurability());
		}
		text.append(" x").append(stack.getAmount());
		if (stack.hasItemMeta()) {
			ItemMeta meta = stack.getItemMeta();
			if (meta.hasDisplayName()) {
				text.append(" \"").append(meta.getDisplayName()).append('"');
			}
			if (meta.hasLore()) {
				text.append(" lore ").append(meta.getLore());
			}
			if (meta.hasEnchants()) {
				text.append(" enchants ").append(meta.getEnchants());
			}
		}
		return text.toString();
	}
}
