// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.scoreboard;

/** One named set of scores of a scoreboard; methods throw IllegalStateException once unregistered. */
public interface Objective {

	/** At most 32 characters. */
	void setDisplayName(String displayName) throws IllegalStateException, IllegalArgumentException;

	void setDisplaySlot(DisplaySlot slot) throws IllegalStateException;

	/** The score of an entry (at most 40 characters); it reads 0 until set. */
	Score getScore(String entry) throws IllegalArgumentException, IllegalStateException;
}
