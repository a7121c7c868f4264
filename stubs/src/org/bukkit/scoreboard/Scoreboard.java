// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.scoreboard;

import java.util.Set;

/** Objectives and the scores of entries (player names or any text) in them. */
public interface Scoreboard {

	/** Names are at most 16 characters; registering a taken name throws IllegalArgumentException. */
	Objective registerNewObjective(String name, String criteria) throws IllegalArgumentException;

	Objective getObjective(String name) throws IllegalArgumentException;

	Objective getObjective(DisplaySlot slot) throws IllegalArgumentException;

	/** Entries with a score in any objective. */
	Set<String> getEntries();

	/** Removes the entry's scores from every objective. */
	void resetScores(String entry) throws IllegalArgumentException;

}
