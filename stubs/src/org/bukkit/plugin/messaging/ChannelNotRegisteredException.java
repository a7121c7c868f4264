// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.plugin.messaging;

/** A plugin sent a plugin message on a channel it did not register. */
public class ChannelNotRegisteredException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ChannelNotRegisteredException(String channel) {
		super("Attempted to send a plugin message through the unregistered channel `" + channel + "'.");
	}
}
