package net.zalvatec.drawmything.arena;

/**
 * The states an arena moves through (see Arena): WAITING, STARTING, then SELECTING_WORD or
 * DRAWING, POST_DRAW, POST_GAME, RESETTING and back to WAITING.
 */
public enum GameState {

	WAITING("Waiting"), STARTING("Starting"), SELECTING_WORD("Selecting word"), DRAWING("Drawing"),
	POST_DRAW("Round over"), POST_GAME("Game over"), RESETTING("Resetting");

	private final String displayName;

	GameState(String displayName) {
		this.displayName = displayName;
	}

	public boolean isWaiting() {
		return this == WAITING;
	}

	/** Players may join until the countdown has run out. */
	public boolean isJoinable() {
		return this == WAITING || this == STARTING;
	}

	/** A round is being played: guesses count. */
	public boolean isIngame() {
		return this == SELECTING_WORD || this == DRAWING;
	}

	/** The config key of the state, e.g. "post_draw" for server.motd.post_draw and scoreboard.post_draw. */
	public String getName() {
		return name().toLowerCase();
	}

	public String getKey() {
		return getName();
	}

	public String getDisplayName() {
		return this.displayName;
	}

	/** Signs and the arena's status block show the display name. */
	@Override
	public String toString() {
		return this.displayName;
	}
}
