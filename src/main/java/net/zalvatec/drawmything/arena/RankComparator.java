/*
 * Orders strings by the integer after their first space, so "a 12" sorts before "b 30"; parsing
 * goes through the arena's plugin parseInt.
 */
package net.zalvatec.drawmything.arena;

import java.util.Comparator;

class RankComparator implements Comparator {

	private final Arena game;

	RankComparator(final Arena game) {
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
