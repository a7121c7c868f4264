/*
 * Maps sets between GamePlayer wrappers and Bukkit players in both directions. The input set is
 * not changed, and each call returns a new HashSet, so inputs that map to equal objects collapse
 * into one entry.
 */
package net.zalvatec.drawmything.util;

import java.util.HashSet;
import java.util.Set;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.player.GamePlayer;

import org.bukkit.entity.Player;

public class PlayerSetUtil {
	public static Set<Player> toPlayers(Set<GamePlayer> plrs) {
		Set<Player> plrs2 = new HashSet<Player>();
		for (GamePlayer p : plrs) {
			plrs2.add(p.getBukkitPlayer());
		}
		return plrs2;
	}
	
	public static Set<GamePlayer> toGamePlayers(Set<Player> plrs) {
		Set<GamePlayer> plrs2 = new HashSet<GamePlayer>();
		for (Player p : plrs) {
			plrs2.add(DrawMyThing.getInstance().getGamePlayer(p));
		}
		return plrs2;
	}
}
