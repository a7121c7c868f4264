// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.inventory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.standin.server.v1_8_R3.StandInItemMeta;

/**
 * A stack of items: type, amount, durability (which is also the data value, such as the wool
 * colour) and meta (name, lore, enchantments).
 */
public class ItemStack implements Cloneable {

	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		if (type == null) {
			throw new IllegalArgumentException("Material cannot be null");
		}
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	/** A non-null data value replaces the damage, as in Bukkit 1.8. */
	public ItemStack(Material type, int amount, short damage, Byte data) {
		this(type, amount, damage);
		if (data != null) {
			this.durability = data;
		}
	}

	public ItemStack(ItemStack stack) {
		this(stack.getType(), stack.getAmount(), stack.getDurability());
		if (stack.meta != null) {
			this.meta = stack.meta.clone();
		}
	}

	public Material getType() {
		return this.type;
	}

	public int getTypeId() {
		return this.type.getId();
	}

	public int getAmount() {
		return this.amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return this.durability;
	}

	/** The type with the data value (the durability's low byte). */
	public MaterialData getData() {
		return new MaterialData(this.type, (byte) this.durability);
	}

	public int getMaxStackSize() {
		return this.type.getMaxStackSize();
	}

	/** A copy of the meta, or fresh empty meta; null for air. */
	public ItemMeta getItemMeta() {
		return this.meta == null ? StandInItemMeta.create(this.type) : this.meta.clone();
	}

	public boolean hasItemMeta() {
		return this.meta != null && !StandInItemMeta.isEmpty(this.meta);
	}

	/** Stores a copy; null removes the meta. Air cannot have meta (returns false). */
	public boolean setItemMeta(ItemMeta itemMeta) {
		if (itemMeta == null) {
			this.meta = null;
			return true;
		}
		if (this.type == Material.AIR) {
			return false;
		}
		this.meta = itemMeta.clone();
		return true;
	}

	public Map<Enchantment, Integer> getEnchantments() {
		if (this.meta == null) {
			return Collections.unmodifiableMap(new HashMap<Enchantment, Integer>());
		}
		return this.meta.getEnchants();
	}

	public void addUnsafeEnchantment(Enchantment ench, int level) {
		if (this.meta == null) {
			this.meta = StandInItemMeta.create(this.type);
		}
		this.meta.addEnchant(ench, level, true);
	}

	public void addUnsafeEnchantments(Map<Enchantment, Integer> enchantments) {
		for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
			addUnsafeEnchantment(entry.getKey(), entry.getValue());
		}
	}

	/** Same type, durability and meta; the amount may differ. */
	public boolean isSimilar(ItemStack stack) {
		if (stack == null) {
			return false;
		}
		if (stack == this) {
			return true;
		}
		return this.type == stack.type && this.durability == stack.durability && hasItemMeta() == stack.hasItemMeta()
				&& (!hasItemMeta() || this.meta.equals(stack.meta));
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ItemStack && ((ItemStack) obj).amount == this.amount && isSimilar((ItemStack) obj);
	}

	@Override
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + this.type.getId();
		hash = hash * 31 + this.amount;
		hash = hash * 31 + (this.durability & 0xffff);
		return hash * 31 + (hasItemMeta() ? this.meta.hashCode() : 0);
	}

	@Override
	public ItemStack clone() {
		return new ItemStack(this);
	}

	@Override
	public String toString() {
		return "ItemStack{" + this.type.name() + (this.durability != 0 ? ":" + this.durability : "") + " x " + this.amount
				+ (hasItemMeta() ? ", " + this.meta : "") + "}";
	}
}
