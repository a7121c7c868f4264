package net.zalvatec.drawmything;

import java.util.List;

/**
 * A read-only view of one arena's configuration; only getters are declared. isAllowed and isRandom
 * are separate flags, so an implementation may report both or neither as true.
 */
public interface GameSettings {

	/**
	 * Get the title of this arena.
	 *
	 * @return the arena's title
	 */
	String getTitle();

	/**
	 * Return whether the arena is enabled.
	 *
	 * @return true if the arena may be used
	 */
	boolean isEnabled();

	/**
	 * Given a custom message name, return a customized string.
	 *
	 * @param node the custom messages node to look up
	 * @return custom message
	 */
	String getMessage(String node);

	/**
	 * Whether players can draw anything they want.
	 *
	 * @return true player may draw anything they like
	 */
	boolean isAllowed();

	/**
	 * Whether arena should pick a random word.
	 *
	 * @return true if the arena picks a word
	 */
	boolean isRandom();

	/**
	 * Retrieves the words users can draw.
	 *
	 * @return the words
	 */
	List<String> getWords();

	/**
	 * Retrieve the prefix for this arena.
	 *
	 * @return the prefix String
	 */
	String getPrefix();

	/**
	 * Gets the message color.
	 *
	 * @return the color for messages
	 */
	String getColor();

	/**
	 * Gets the time limit.
	 *
	 * @return the time limit
	 */
	int getTimeLimit();

	/**
	 * Gets the show scores setting.
	 *
	 * @return whether scores are shown
	 */
	boolean isShowScores();

	/**
	 * Retrieve the arena specific world name.
	 *
	 * @return name of the world
	 */
	String getWorldName();

	/**
	 * Gets the protected setting.
	 *
	 * @return whether the arena is protected
	 */
	boolean isProtected();

	/**
	 * Retrieve the arena specific spawn name.
	 *
	 * @return name of the spawn
	 */
	String getSpawnName();

}
