/*
 * Compares strings by the number following their first space, parsed with the arena plugin's
 * parseInt, so "x 5" sorts before "y 9".
 */
package net.zalvatec.drawmything.arena;

import java.util.Comparator;

class ScoreComparator implements Comparator {

	private final Arena game;

	ScoreComparator(final Arena game) {
		this.game = game;
	}

	public int compareScores(final String s1, final String s2) {
		return Integer.compare(this.game.plugin.parseInt(s1.split(" ")[1]),
				this.game.plugin.parseInt(s2.split(" ")[1]));
	}

	@Override
	public int compare(final Object o1, final Object o2) {
		return this.compareScores((String) o1, (String) o2);
	}
}
