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
	public int asInt() {
		return this.value instanceof Number ? ((Number) this.value).intValue() : parse().intValue();
	}

	@Override
	public float asFloat() {
		return this.value instanceof Number ? ((Number) this.value).floatValue() : parse().floatValue();
	}

	@Override
	public double asDouble() {
		return this.value instanceof Number ? ((Number) this.value).doubleValue() : parse().doubleValue();
	}

	@Override
	public long asLong() {
		return this.value instanceof Number ? ((Number) this.value).longValue() : parse().longValue();
	}

	@Override
	public short asShort() {
		return this.value instanceof Number ? ((Number) this.value).shortValue() : parse().shortValue();
	}

	@Override
	public byte asByte() {
		return this.value instanceof Number ? ((Number) this.value).byteValue() : parse().byteValue();
	}

	@Override
	public boolean asBoolean() {
		if (this.value instanceof Boolean) {
			return (Boolean) this.value;
		} else if (this.value instanceof Number) {
			return ((Number) this.value).intValue() != 0;
		}
		return this.value instanceof String && Boolean.parseBoolean((String) this.value);
	}

	@Override
	public String asString() {
		return this.value == null ? "" : this.value.toString();
	}

	@Override
	public Plugin getOwningPlugin() {
		return this.owningPlugin;
	}

	@Override
	public void invalidate() {
	}

	private Double parse() {
		try {
			return Double.valueOf(asString().trim());
		} catch (NumberFormatException ex) {
			return 0.0;
		}
	}
}
