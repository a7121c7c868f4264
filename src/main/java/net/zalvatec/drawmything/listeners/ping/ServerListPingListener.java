/*
 * Replaces the server-list MOTD with configured text for the instant-join arena's current state.
 * It does this only when the MOTD option and instant join are both on; otherwise the ping is left
 * as is.
 */
package net.zalvatec.drawmything.listeners.ping;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.arena.ArenaManager;
import net.zalvatec.drawmything.listener.BaseListener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.server.ServerListPingEvent;

public class ServerListPingListener extends BaseListener {
	public ServerListPingListener(DrawMyThing plugin) {
		super(plugin);
	}
	
	@EventHandler
	public void onServerListPing(ServerListPingEvent event) {
		if (!plugin.getConfigFile().getBoolean("server.motd.enabled") || !plugin.arenaRef.isInstantJoin())
			return;
		
		// The config key is "server.motd." followed by the name of the arena's state.
		event.setMotd(plugin.getConfigFile().getString("server.motd." + ArenaManager.getInstance().getArena(plugin.arenaRef.getInstantJoinArena()).getState().getName()));
	}
}
