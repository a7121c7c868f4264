/*
 * With Bungee instant join on, checks logins before the player is let in and refuses them with a
 * kick message. That happens when the instant-join arena is missing and the player lacks the
 * bypass permission, when the arena is no longer waiting, or when it is full.
 */
package net.zalvatec.drawmything.listener;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.Messages;
import net.zalvatec.drawmything.TitleSender;
import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.arena.ArenaManager;
import net.zalvatec.drawmything.listener.BaseListener;
import net.zalvatec.drawmything.util.StringUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent.Result;

public class LoginListener extends BaseListener {
	
	public LoginListener(DrawMyThing plugin){
		super(plugin);
	}
	
	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent event){
		Player p = event.getPlayer();
		if(!plugin.bungeeConfig.isInstantJoin())
			return;

		Arena arena = ArenaManager.getInstance().getArena(plugin.bungeeConfig.getInstantJoinArena());
		if (TitleSender.getInstance().getProtocolVersion(p) < 47 ? plugin.legacyMode : false) {
		}
		// The bypass permission is "drawmything." plus the name the bungee config gives for
		// arena-not-found-join; holders log in even with no arena.
		if (arena == null && !p.hasPermission("drawmything."+ plugin.bungeeConfig.getPermission("arena-not-found-join"))) {
			event.disallow(Result.KICK_OTHER, StringUtils.concat(Messages.get("prefix"), Messages.get("arenaNotFoundBungee")));
			return;
		}
		if (arena == null)
			return;
		// The full check uses >=, so with 8 max players and 8 in the player map the next login is
		// refused.
		if(!arena.getState().isWaiting()) {
			event.disallow(Result.KICK_OTHER, StringUtils.concat(Messages.get("prefix"), Messages.get("arenaIngameBungee")));
			return;
		} else if(arena.getPlayerMap().size() >= arena.getMaxPlayers()) {
			event.disallow(Result.KICK_OTHER, StringUtils.concat(Messages.get("prefix"), Messages.get("arenaFullBungee")));
			return;
		}
	}
}
