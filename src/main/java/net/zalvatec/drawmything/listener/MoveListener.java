package net.zalvatec.drawmything.listener;

import net.zalvatec.drawmything.BlockLocation;
import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.listener.BaseListener;
import net.zalvatec.drawmything.player.GamePlayer;
import net.zalvatec.drawmything.util.MathUtil;
import net.zalvatec.drawmything.util.SessionStore;

import org.bukkit.Sound;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;

public class MoveListener extends BaseListener {
	
	public MoveListener(DrawMyThing plugin){
		super(plugin);
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event){
		if(!SessionStore.getInstance().hasKey(event.getPlayer().getName()))
			return;
		GamePlayer p = plugin.getGamePlayer(event.getPlayer());
		Arena arena = p.getArena();
		BlockLocation from = new BlockLocation(event.getFrom());
		BlockLocation to = new BlockLocation(event.getTo());
		// Moves that keep the exact position, such as turning the head, are ignored, so a held
		// drawer can still look around.
		if(from.isSameLocation(to, false))
			return;

		// The drawer is held in place while moving is not allowed
		if(arena.isDrawer(p) && !arena.canDrawerMove()){
			// The event is not cancelled. Instead, the drawer is teleported back to the block just
			// left, with a sound on every attempt.
			from.applyTo(p);
			p.playSound(Sound.valueOf(arena.getSettingsConfig().getString("sounds.move-attempt.type").toUpperCase()), MathUtil.doubleToFloat(1), MathUtil.doubleToFloat(arena.getSettingsConfig().getDouble("sounds.move-attempt.pitch")));
		}
	}
}
