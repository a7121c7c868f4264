/*
 * Removes a player from their arena when they leave the server, by quitting or by being kicked.
 */
package net.zalvatec.drawmything.listener;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.listener.BaseListener;
import net.zalvatec.drawmything.player.GamePlayer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitListener extends BaseListener {
	
	public QuitListener(DrawMyThing plugin){
		super(plugin);
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event){
		GamePlayer player = plugin.getGamePlayer(event.getPlayer());
		// Players who are not in an arena are ignored.
		if(player.isInArena())
			player.leaveArena();
	}

	@EventHandler
	public void onPlayerKick(PlayerKickEvent event) {
		GamePlayer player = plugin.getGamePlayer(event.getPlayer());
		if(player.isInArena())
			player.leaveArena();
	}
}
