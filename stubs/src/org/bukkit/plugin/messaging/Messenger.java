// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

/** Keeps which plugin message channels each plugin may send on. */
public interface Messenger {

	void registerOutgoingPluginChannel(Plugin plugin, String channel);

	void unregisterOutgoingPluginChannel(Plugin plugin);

	boolean isOutgoingChannelRegistered(Plugin plugin, String channel);

}
