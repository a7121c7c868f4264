// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** A material together with its data value. */
public class MaterialData implements Cloneable {

	private final int type;
	private byte data;

	public MaterialData(int type) {
		this(type, (byte) 0);
	}

	public MaterialData(Material type) {
		this(type, (byte) 0);
	}

	public MaterialData(int type, byte data) {
		this.type = type;
		this.data = data;
	}

	public MaterialData(Material type, byte data) {
		this(type.getId(), data);
	}

	public byte getData() {
		return this.data;
	}

	public void setData(byte data) {
		this.data = data;
	}

	public Material getItemType() {
		return Material.getMaterial(this.type);
	}

	public ItemStack toItemStack() {
		return toItemStack(0);
	}

	public ItemStack toItemStack(int amount) {
		return new ItemStack(this.type, amount, this.data);
	}

	@Override
	public MaterialData clone() {
		return new MaterialData(this.type, this.data);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof MaterialData && ((MaterialData) obj).type == this.type && ((MaterialData) obj).data == this.data;
	}

	@Override
	public int hashCode() {
		return this.type << 8 ^ this.data;
	}

	@Override
	public String toString() {
		return getItemType() + "(" + getData() + ")";
	}
}
