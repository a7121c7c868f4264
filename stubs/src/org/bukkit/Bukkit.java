// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit;

import java.util.logging.Logger;

/** Static access to the one running server. */
public final class Bukkit {

	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	/** Set by the server when it starts. */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static Logger getLogger() {
		return server.getLogger();
	}
}
