// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/** Something plugins can attach metadata to; each plugin has at most one value per key. */
public interface Metadatable {

	void setMetadata(String metadataKey, MetadataValue newMetadataValue);

	boolean hasMetadata(String metadataKey);

	void removeMetadata(String metadataKey, Plugin owningPlugin);
}
