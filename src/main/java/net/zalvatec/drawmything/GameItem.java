/*
 * Describes an inventory item by material, amount, durability, data byte, display name, lore and
 * enchantments, and produces a Bukkit ItemStack from those values. Every constructor builds a
 * stack immediately. build() makes a new stack from the current fields and applies name, lore and
 * enchantments. matches compares the descriptive fields but not enchantments. clear resets the
 * item to a single AIR item with no stack, so the next toItemStack call rebuilds it.
 */
package net.zalvatec.drawmything;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.zalvatec.drawmything.player.GamePlayer;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Item description whose fields become an ItemStack through build(). Setters change only the
 * fields, so call build() for the changes to reach the stack.
 */
public class GameItem {

	/**
	 * Last built stack; it is null only after clear(), which makes toItemStack rebuild it.
	 */
	private ItemStack stack;
	private Material material;
	/**
	 * Applied with addUnsafeEnchantments, so levels above the normal maximum are kept.
	 */
	private Map<Enchantment, Integer> enchantments;
	private byte data;
	/**
	 * Numeric id kept alongside material; setTypeId updates both.
	 */
	private int typeId;
	private String displayName;
	private List<String> lore;
	/**
	 * Meta taken from the stack; setDisplayName and setLore edit it, and build replaces it.
	 */
	private ItemMeta meta;
	private int amount;
	private short durability;

	public GameItem(Material material) {
		this(material, 1);
	}

	public GameItem(Material material, int amount) {
		this(material, amount, (short) 0);
	}

	public GameItem(Material material, int amount, short durability) {
		this(material, amount, durability, (byte) 0);
	}

	/**
	 * stack is assigned first, so toItemStack() returns it at once, and enchantments start as that new
	 * stack's own set.
	 */
	public GameItem(Material material, int amount, short durability, byte data) {
		stack = new ItemStack(material, amount, durability, Byte.valueOf(data));
		this.material = material;
		this.data = data;
		this.durability = durability;
		this.amount = amount;
		// A freshly built stack has no enchantments, so this map is empty, and adding it back at
		// the end changes nothing.
		this.enchantments = toItemStack().getEnchantments();
		this.meta = stack.getItemMeta();
		this.typeId = this.stack.getTypeId();
		this.displayName = null;
		this.lore = null;
		stack.addUnsafeEnchantments(this.enchantments);
	}

	/**
	 * Like the four-argument constructor, but displayName and lore are kept in the fields; they
	 * reach the stack's meta only when build() runs.
	 */
	public GameItem(Material material, int amount, short durability, byte data, String displayName, List<String> lore) {
		stack = new ItemStack(material, amount, durability, Byte.valueOf(data));
		this.material = material;
		this.data = data;
		this.durability = durability;
		this.amount = amount;
		this.enchantments = toItemStack().getEnchantments();
		this.meta = stack.getItemMeta();
		this.typeId = this.stack.getTypeId();
		this.displayName = displayName;
		this.lore = lore;
		stack.addUnsafeEnchantments(this.enchantments);
	}

	/**
	 * Keeps the caller's enchantment map as given and applies it to the stack at once; name and
	 * lore still wait for build().
	 */
	public GameItem(Material material, int amount, short durability, byte data, String displayName, List<String> lore,
			Map<Enchantment, Integer> enchantments) {
		this.stack = new ItemStack(material, amount, durability, Byte.valueOf(data));
		this.material = material;
		this.data = data;
		this.durability = durability;
		this.amount = amount;
		this.enchantments = enchantments;
		this.meta = stack.getItemMeta();
		this.typeId = this.stack.getTypeId();
		this.displayName = displayName;
		this.lore = lore;
		stack.addUnsafeEnchantments(enchantments);
	}

	/**
	 * A null stack becomes AIR with amount 0, no name and no lore. Enchantments on a given stack
	 * are not carried over, because this delegates to the six-argument constructor.
	 */
	public GameItem(ItemStack stack) {
		this(stack == null ? Material.AIR : stack.getType(), stack == null ? 0 : stack.getAmount(), stack == null ? 0
				: stack.getDurability(), stack == null ? 0 : stack.getData().getData(), stack == null || !stack.hasItemMeta() ? null : stack
				.getItemMeta().getDisplayName(), stack == null || !stack.hasItemMeta() ? null : stack.getItemMeta().getLore());
	}

	/**
	 * other must be non-null. Objects.equals lets null names or lore match each other, and neither
	 * enchantments nor meta are compared.
	 */
	public boolean matches(GameItem other) {
		if ((this.material == other.getMaterial()) && (this.data == other.getData())
				&& (this.amount == other.getAmount()) && (this.durability == other.getDurability())
				&& Objects.equals(this.displayName, other.getDisplayName()) && Objects.equals(this.lore, other.getLore())) {
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds only when the stack is null, which happens after clear().
	 */
	public ItemStack toItemStack() {
		if (this.stack == null) {
			build();
		}
		return this.stack;
	}

	public byte getData() {
		return this.data;
	}

	public short getDamage() {
		return this.getDurability();
	}

	public short getDurability() {
		return this.durability;
	}

	public int getAmount() {
		return this.amount;
	}

	public Material getMaterial() {
		return this.material;
	}

	public Material getType() {
		return this.material;
	}

	/**
	 * Goes through the numeric id, so both typeId and material change.
	 */
	public GameItem setMaterial(Material material) {
		return setTypeId(material.getId());
	}

	public GameItem setTypeId(int id) {
		this.typeId = id;
		// Material.getMaterial returns null for an unknown id, and material then becomes null.
		this.material = Material.getMaterial(this.typeId);
		return this;
	}

	public GameItem setAmount(int amount) {
		this.amount = amount;
		return this;
	}

	public GameItem setData(byte data) {
		this.data = data;
		return this;
	}

	public GameItem setDurability(short durability) {
		this.durability = durability;
		return this;
	}

	public Map<Enchantment, Integer> getEnchantments() {
		return this.enchantments;
	}

	public ItemMeta getItemMeta() {
		return this.meta;
	}

	public GameItem setItemMeta(ItemMeta meta) {
		this.meta = meta;
		return this;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	/**
	 * Edits the current meta only, not the displayName field, which getDisplayName and build()
	 * read.
	 */
	public GameItem setDisplayName(String name) {
		// Needs a non-null meta; clear() sets meta to null until build() runs.
		this.meta.setDisplayName(name);
		return setItemMeta(this.meta);
	}

	public List<String> getLore() {
		return this.lore;
	}

	/**
	 * Edits the current meta only, not the lore field, which getLore and build() read.
	 */
	public GameItem setLore(List<String> lore) {
		this.meta.setLore(lore);
		return setItemMeta(this.meta);
	}

	public GameItem setEnchantments(Map<Enchantment, Integer> enchantments) {
		this.enchantments = enchantments;
		return this;
	}

	/**
	 * Enchantments are not reset by this method.
	 */
	public GameItem clear() {
		this.amount = 1;
		this.typeId = 0;
		this.material = Material.AIR;
		this.stack = null;
		this.durability = 0;
		this.data = 0;
		this.meta = null;
		this.displayName = null;
		this.lore = null;
		return this;
	}

	/**
	 * Builds a fresh stack, writes the name and lore fields into its meta when the material has
	 * one, then adds enchantments. Each call replaces both stack and meta, so edits made earlier
	 * through setDisplayName or setLore are dropped. setItemMeta is needed because getItemMeta
	 * returns a copy.
	 */
	public GameItem build() {
		this.stack = new ItemStack(this.material, this.amount, this.durability, Byte.valueOf(this.data));
		this.meta = this.stack.getItemMeta();
		if (this.meta != null) {
			this.meta.setDisplayName(this.displayName);
			this.meta.setLore(this.lore);
			this.stack.setItemMeta(this.meta);
		}
		// enchantments must be non-null at this point.
		this.stack.addUnsafeEnchantments(this.enchantments);
		return this;
	}

	public void applyTo(GamePlayer player) {
		player.addItem(this);
	}
}
