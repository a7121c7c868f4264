// Stand-in of the BossBarAPI plug-in, for running the DrawMyThing plug-in here.
package org.inventivetalent.bossbar;

import org.bukkit.entity.Player;
import org.standin.server.v1_8_R3.Output;

public final class BossBarAPI {

	private BossBarAPI() {}

	/** Shows the boss bar with the message, filled to the given percent (0 to 100). */
	public static void setMessage(Player player, String message, float percent) {
		Output.print(player.getName(), "[boss bar] " + message + " " + percent);
	}
}
