// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/** A value attached by a plugin to a block, entity or other metadatable object. */
public interface MetadataValue {

	Plugin getOwningPlugin();

}
