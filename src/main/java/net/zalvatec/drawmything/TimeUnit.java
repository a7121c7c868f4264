package net.zalvatec.drawmything;

/**
 * Units for ArenaBase's scheduling, converted to server ticks (20 a second).
 */
public enum TimeUnit {

	TICK(1L), SECOND(20L);

	private final long ticks;

	TimeUnit(long ticks) {
		this.ticks = ticks;
	}

	public long toTicks(long amount) {
		return amount * this.ticks;
	}
}
