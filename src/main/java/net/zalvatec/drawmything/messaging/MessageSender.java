package net.zalvatec.drawmything.messaging;

import net.zalvatec.drawmything.player.GamePlayer;

import org.bukkit.entity.Player;

/**
 * Messages can target either player form; RefreshTask calls refresh.
 */
public interface MessageSender {
	public void sendMessage(GamePlayer p, String val);
	public void sendMessage(Player p, String val);
	public void refresh();
	
}
