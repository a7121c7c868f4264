// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player is logging in; disallowed, they are shown the kick message and do not join. */
public class PlayerLoginEvent extends PlayerEvent {

	public enum Result {
		ALLOWED, KICK_OTHER
	}

	private Result result = Result.ALLOWED;

	private String kickMessage = "";

	public PlayerLoginEvent(Player player) {
		super(player);
	}

	public Result getResult() {
		return this.result;
	}

	public String getKickMessage() {
		return this.kickMessage;
	}

	public void disallow(Result result, String message) {
		this.result = result;
		this.kickMessage = message;
	}
}
