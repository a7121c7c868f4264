/*
 * Sends chat from players tracked in SessionStore into their arena's guess handling and decides
 * who sees each message. A drawer whose arena forbids drawer talk is muted. Anyone else's message
 * is lower-cased and passed to handleGuess, and in PRIVATE chat the recipients are cut down to
 * players of the same arena.
 */
package net.zalvatec.drawmything.listener;

import java.util.Iterator;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.listener.BaseListener;
import net.zalvatec.drawmything.player.GamePlayer;
import net.zalvatec.drawmything.util.SessionStore;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener extends BaseListener {
	
	public ChatListener(DrawMyThing plugin){
		super(plugin);
	}
	
	@EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled = false)
	public void onPlayerChat(AsyncPlayerChatEvent event) {
		if(!SessionStore.getInstance().hasKey(event.getPlayer().getName()))
			return;
		
		GamePlayer p = plugin.getGamePlayer(event.getPlayer());
		// The drawer is matched by name, ignoring case, and is muted only when
		// game.drawer-can-talk is false; a muted message never reaches handleGuess.
		if(p.getArena().getDrawer() != null && p.getArena().getDrawer().getName().equalsIgnoreCase(p.getName()) && !p.getArena().getSettingsConfig().getBoolean("game.drawer-can-talk"))
			event.setCancelled(true);
		else {
			// With game.force-cancel every message is hidden after the guess check; otherwise a
			// message is hidden only when handleGuess returns true.
			if(p.getArena().getSettingsConfig().getBoolean("game.force-cancel")) {
				p.getArena().handleGuess(p, event.getMessage().toLowerCase());
				event.setCancelled(true);
			} else
				event.setCancelled(p.getArena().handleGuess(p, event.getMessage().toLowerCase()));
			try {
				// Private chat: only players of the same arena receive the message
				if(p.getArena().getChatType().equals("PRIVATE")) {
					Iterator<Player> it = event.getRecipients().iterator();
					while(it.hasNext()) {
						Player recipient = it.next();
						if(plugin.getGamePlayer(recipient).isInArena()) {
							if(plugin.getGamePlayer(recipient).getArena().getName().equalsIgnoreCase(p.getArena().getName()))
								continue;
						}
						it.remove();
					}
					return;
				}
			} catch (Exception e) {}
		}
	}
}
