// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/** A metadata value that never changes. */
public class FixedMetadataValue implements MetadataValue {

	private final Plugin owningPlugin;

	public FixedMetadataValue(Plugin owningPlugin, Object value) {
		if (owningPlugin == null) {
			throw new IllegalArgumentException("owningPlugin cannot be null");
		}
		this.owningPlugin = owningPlugin;
	}

	@Override
	public Plugin getOwningPlugin() {
		return this.owningPlugin;
	}
}
