// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/** A metadata value that never changes. */
public class FixedMetadataValue implements MetadataValue {

	private final Plugin owningPlugin;
	private final Object value;

	public FixedMetadataValue(Plugin owningPlugin, Object value) {
		if (owningPlugin == null) {
			throw new IllegalArgumentException("owningPlugin cannot be null");
		}
		this.owningPlugin = owningPlugin;
		this.value = value;
	}

	@Override
	public Object value() {
		return this.value;
	}

	@Override
	public String asString() {
		return this.value == null ? "" : this.value.toString();
	}

	@Override
	public Plugin getOwningPlugin() {
		return this.owningPlugin;
	}

	private Double parse() {
		try {
			return Double.valueOf(asString().trim());
		} catch (NumberFormatException ex) {
			return 0.0;
		}
	}
}
