/*
 * Filename filter that keeps names ending in .dmt whose base name parses as a UUID and for which
 * the server's offline-player lookup returns non-null. A base name that is not a UUID makes
 * UUID.fromString throw IllegalArgumentException, which rejects the file.
 */
package net.zalvatec.drawmything;

import java.io.File;
import java.io.FilenameFilter;
import java.util.UUID;

class PlayerFileFilter implements FilenameFilter {

	final DrawMyThing plugin;

	PlayerFileFilter(DrawMyThing plugin) {
		this.plugin = plugin;
	}

	// Accepts ".dmt" files whose base name is a player's UUID
	public boolean accept(File dir, String name) {
		boolean f = true;
		if (!name.endsWith(".dmt")) {
			f = false;
		}
		try {
			// replace removes every ".dmt" in the name, not only the suffix, before parsing.
			if ((this.plugin.getBukkitServer().getOfflinePlayer(UUID.fromString(name.replace(".dmt", ""))) == null)) {
				f = false;
			}
		} catch (IllegalArgumentException ex) {
			f = false;
		}
		return f;
	}
}
