// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.scoreboard;

/** The score of one entry in one objective. */
public interface Score {

	String getEntry();

	Objective getObjective();

	int getScore() throws IllegalStateException;

	void setScore(int score) throws IllegalStateException;

	boolean isScoreSet() throws IllegalStateException;

	Scoreboard getScoreboard();
}
