// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.scoreboard;

/** Hands out the server's main scoreboard and new empty ones. */
public interface ScoreboardManager {

	Scoreboard getMainScoreboard();

	Scoreboard getNewScoreboard();
}
