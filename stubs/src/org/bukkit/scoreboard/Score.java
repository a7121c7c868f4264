// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.scoreboard;

/** The score of one entry in one objective. */
public interface Score {

	int getScore() throws IllegalStateException;

	void setScore(int score) throws IllegalStateException;
}
