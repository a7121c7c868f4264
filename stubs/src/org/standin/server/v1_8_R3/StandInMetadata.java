// Stand-in of the host server, for running the DrawMyThing plug-in here.
package org.standin.server.v1_8_R3;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/** The metadata of one block or entity: per key, at most one value per owning plugin. */
final class StandInMetadata {

	private final Map<String, Map<Plugin, MetadataValue>> values = new LinkedHashMap<String, Map<Plugin, MetadataValue>>();

	void set(String key, MetadataValue value) {
		if (value == null || value.getOwningPlugin() == null) {
			throw new IllegalArgumentException("Metadata value needs an owning plugin");
		}
		Map<Plugin, MetadataValue> byPlugin = this.values.get(key);
		if (byPlugin == null) {
			byPlugin = new LinkedHashMap<Plugin, MetadataValue>();
			this.values.put(key, byPlugin);
		}
		byPlugin.put(value.getOwningPlugin(), value);
	}

	boolean has(String key) {
		return this.values.containsKey(key);
	}

	void remove(String key, Plugin plugin) {
		Map<Plugin, MetadataValue> byPlugin = this.values.get(key);
		if (byPlugin != null) {
			byPlugin.remove(plugin);
			if (byPlugin.isEmpty()) {
				this.values.remove(key);
			}
		}
	}

	/** The keys, for the console. */
	List<String> keys() {
		return new ArrayList<String>(this.values.keySet());
	}
}
