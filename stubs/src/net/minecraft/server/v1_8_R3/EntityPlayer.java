// Stand-in of the server's packet classes, for running the DrawMyThing plug-in here.
package net.minecraft.server.v1_8_R3;

import org.bukkit.entity.Player;

/** The server-side player behind a Bukkit player (what its getHandle() returns). */
public class EntityPlayer {

	public final PlayerConnection playerConnection;
	private final Player player;

	public EntityPlayer(Player player) {
		this.player = player;
		this.playerConnection = new PlayerConnection(player.getName());
	}

	public float getHealth() {
		return (float) this.player.getHealth();
	}
}
