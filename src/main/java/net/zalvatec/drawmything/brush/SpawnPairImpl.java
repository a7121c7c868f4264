/*
 * Holds a player together with two block locations, a start and an end, which both begin unset.
 * The session counts as active only once both locations have been set.
 */
package net.zalvatec.drawmything.brush;

import net.zalvatec.drawmything.BlockLocation;
import net.zalvatec.drawmything.DrawSession;
import net.zalvatec.drawmything.player.GamePlayer;

/**
 * A pair of locations used for DrawMyThing (provided by a player).
 */
public class SpawnPairImpl implements DrawSession {

	private GamePlayer player;

	private BlockLocation spawnOne;
	private BlockLocation spawnTwo;

	public SpawnPairImpl(GamePlayer player) {
		this.player = player;
		// Both ends start as null, so a new session is inactive until setStart and setEnd are both
		// called.
		this.spawnOne = null;
		this.spawnTwo = null;
	}

	@Override
	public BlockLocation getStart() {
		return this.spawnOne;
	}

	@Override
	public BlockLocation getEnd() {
		return this.spawnTwo;
	}

	@Override
	public void setStart(BlockLocation spawnOne) {
		this.spawnOne = spawnOne;
	}

	@Override
	public void setEnd(BlockLocation spawnTwo) {
		this.spawnTwo = spawnTwo;
	}

	@Override
	public boolean isActive() {
		// Both locations must be non-null; setting only one leaves the session inactive.
		if (this.spawnOne != null && this.spawnTwo != null) {
			return true;
		}
		return false;
	}

	@Override
	public GamePlayer getPlayer() {
		return this.player;
	}
}
