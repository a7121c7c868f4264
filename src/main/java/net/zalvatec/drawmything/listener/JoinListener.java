/*
 * When Bungee instant join is on, puts each joining player straight into the configured arena.
 */
package net.zalvatec.drawmything.listener;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.arena.ArenaManager;
import net.zalvatec.drawmything.listener.BaseListener;
import net.zalvatec.drawmything.player.GamePlayer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener extends BaseListener {

	public JoinListener(DrawMyThing plugin){
		super(plugin);
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		GamePlayer player = plugin.getGamePlayer(event.getPlayer());
		if(plugin.bungeeConfig.isInstantJoin()){
			// If that arena does not exist, the player joins the server normally.
			if(!ArenaManager.getInstance().hasArena(plugin.bungeeConfig.getInstantJoinArena()))
				return;
			else {
				// The lookup lower-cases the configured name, while hasArena above is given it
				// unchanged.
				Arena a = ArenaManager.getInstance().getArena(plugin.bungeeConfig.getInstantJoinArena().toLowerCase());
				a.addPlayer(player);
			}
		}
	}
}
