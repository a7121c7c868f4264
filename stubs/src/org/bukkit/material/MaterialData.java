// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.material;

import org.bukkit.Material;

/** A material together with its data value. */
public class MaterialData implements Cloneable {

	private final int type;
	private byte data;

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

	@Override
	public MaterialData clone() {
		return new MaterialData(this.type, this.data);
	}
}
