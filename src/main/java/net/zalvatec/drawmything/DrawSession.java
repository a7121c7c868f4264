package net.zalvatec.drawmything;

import net.zalvatec.drawmything.player.GamePlayer;

/**
 * Extending Cloneable declares no clone method, so whether and how a session copies depends on the
 * implementation.
 */
public interface DrawSession extends Cloneable {

	/**
	 * Gets the start location.
	 *
	 * @return the start location
	 */
	BlockLocation getStart();

	/**
	 * Gets the end location.
	 *
	 * @return the end location
	 */
	BlockLocation getEnd();

	/**
	 * Sets the start location.
	 *
	 * @param pt the new location
	 */
	void setStart(final BlockLocation pt);

	/**
	 * Sets the end location.
	 *
	 * @param pt the new location
	 */
	void setEnd(final BlockLocation pt);

	/**
	 * Check if the session is active.
	 *
	 * @return true if active
	 */
	boolean isActive();

	/**
	 * The player to which this drawing session belongs.
	 *
	 * @return the player
	 */
	GamePlayer getPlayer();

}
