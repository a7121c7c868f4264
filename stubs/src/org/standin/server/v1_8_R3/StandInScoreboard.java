// Stand-in of the host server, for running the DrawMyThing plug-in here.
package org.standin.server.v1_8_R3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * A scoreboard with the 1.8 limits: objective names of 16 characters, display names of 32,
 * entries of 40 (longer ones throw IllegalArgumentException).
 */
public class StandInScoreboard implements Scoreboard {

	/** Hands out the main scoreboard and new ones. */
	static final class Manager implements ScoreboardManager {

		private final StandInScoreboard main = new StandInScoreboard();

		@Override
		public Scoreboard getMainScoreboard() {
			return this.main;
		}

		@Override
		public Scoreboard getNewScoreboard() {
			return new StandInScoreboard();
		}
	}

	private final Map<String, StandInObjective> objectives = new LinkedHashMap<String, StandInObjective>();
	private final Map<DisplaySlot, StandInObjective> slots = new EnumMap<DisplaySlot, StandInObjective>(DisplaySlot.class);

	@Override
	public Objective registerNewObjective(String name, String criteria) throws IllegalArgumentException {
		if (name == null || criteria == null) {
			throw new IllegalArgumentException("Objective name and criteria cannot be null");
		}
		if (name.length() > 16) {
			throw new IllegalArgumentException("The name '" + name + "' is longer than the limit of 16 characters");
		}
		if (this.objectives.containsKey(name)) {
			throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		}
		StandInObjective objective = new StandInObjective(name);
		this.objectives.put(name, objective);
		return objective;
	}

	@Override
	public Objective getObjective(String name) throws IllegalArgumentException {
		if (name == null) {
			throw new IllegalArgumentException("Name cannot be null");
		}
		return this.objectives.get(name);
	}

	@Override
	public Objective getObjective(DisplaySlot slot) throws IllegalArgumentException {
		if (slot == null) {
			throw new IllegalArgumentException("Display slot cannot be null");
		}
		return this.slots.get(slot);
	}

	@Override
	public Set<String> getEntries() {
		Set<String> entries = new LinkedHashSet<String>();
		for (StandInObjective objective : this.objectives.values()) {
			entries.addAll(objective.scores.keySet());
		}
		return entries;
	}

	@Override
	public void resetScores(String entry) throws IllegalArgumentException {
		if (entry == null) {
			throw new IllegalArgumentException("Entry cannot be null");
		}
		for (StandInObjective objective : this.objectives.values()) {
			objective.scores.remove(entry);
		}
	}

	/** The sidebar as the client shows it: title, then up to 15 entries by score, highest first. */
	public List<String> describeSidebar() {
		List<String> lines = new ArrayList<String>();
		final StandInObjective objective = this.slots.get(DisplaySlot.SIDEBAR);
		if (objective == null) {
			return lines;
		}
		lines.add(objective.displayName);
		List<String> entries = new ArrayList<String>(objective.scores.keySet());
		Collections.sort(entries, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				int byScore = Integer.compare(objective.scores.get(b), objective.scores.get(a));
				return byScore != 0 ? byScore : a.compareTo(b);
			}
		});
		for (String entry : entries.subList(0, Math.min(15, entries.size()))) {
			lines.add(entry + "  " + objective.scores.get(entry));
		}
		return lines;
	}

	final class StandInObjective implements Objective {

		private String displayName;
		/**
		 * Nothing here ever sets registered to false, so checkState never throws in this stub. In
		 * Bukkit, an objective's methods throw IllegalStateException once it has been
		 * unregistered.
		 */
		private boolean registered = true;
		private final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

		StandInObjective(String name) {
			this.displayName = name;
		}

		private void checkState() {
			if (!this.registered) {
				throw new IllegalStateException("Unregistered scoreboard component");
			}
		}

		@Override
		public void setDisplayName(String displayName) throws IllegalStateException, IllegalArgumentException {
			if (displayName == null) {
				throw new IllegalArgumentException("Display name cannot be null");
			}
			if (displayName.length() > 32) {
				throw new IllegalArgumentException("The display name '" + displayName + "' is longer than the limit of 32 characters");
			}
			checkState();
			this.displayName = displayName;
		}

		@Override
		public void setDisplaySlot(DisplaySlot slot) throws IllegalStateException {
			checkState();
			StandInScoreboard.this.slots.values().removeAll(Collections.singleton(this));
			if (slot != null) {
				StandInScoreboard.this.slots.put(slot, this);
			}
		}

		@Override
		public Score getScore(final String entry) throws IllegalArgumentException, IllegalStateException {
			if (entry == null) {
				throw new IllegalArgumentException("Entry cannot be null");
			}
			if (entry.length() > 40) {
				throw new IllegalArgumentException("Score '" + entry + "' is longer than the limit of 40 characters");
			}
			checkState();
			return new Score() {

				@Override
				public int getScore() throws IllegalStateException {
					checkState();
					Integer score = StandInObjective.this.scores.get(entry);
					return score == null ? 0 : score;
				}

				@Override
				public void setScore(int score) throws IllegalStateException {
					checkState();
					StandInObjective.this.scores.put(entry, score);
				}
			};
		}
	}
}
