package net.zalvatec.drawmything.listener;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.listener.BaseListener;
import net.zalvatec.drawmything.player.GamePlayer;
import net.zalvatec.drawmything.util.SessionStore;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

public class DamageListener extends BaseListener {
	
	public DamageListener(DrawMyThing plugin){
		super(plugin);
	}
	
	/**
	 * All damage to session players is cancelled. The void case additionally teleports the player
	 * to the lobby, but only while the arena is waiting and the option is on.
	 */
	@EventHandler
	public void onEntityDamage(EntityDamageEvent event){
		if(!(event.getEntity() instanceof Player))
			return;
		if(!SessionStore.getInstance().hasKey(((Player)event.getEntity()).getName()))
			return;
		GamePlayer player = plugin.getGamePlayer(event.getEntity());
		
		if(event.getCause() == DamageCause.VOID && player.getArena().getSettingsConfig().getBoolean("game.teleport-when-touching-void") && player.getArena().getGameState().isWaiting()){
			player.teleport(player.getArena().getLobby());
		}
		
		event.setCancelled(true);
	}
}
