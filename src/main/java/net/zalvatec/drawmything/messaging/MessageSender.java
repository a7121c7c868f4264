package net.zalvatec.drawmything.messaging;

import net.zalvatec.drawmything.player.GamePlayer;

import org.bukkit.entity.Player;

/**
 * Connects either player form to another server; RefreshTask calls refresh.
 */
public interface MessageSender {
	public void connect(GamePlayer p, String server);
	public void connect(Player p, String server);
	public void refresh();
	
}
