/*
 * Checks the game's rules through the same server fixture, starting games on the automatic
 * countdown rather than forcestart. game builds a fresh fixture and joins playerCount players
 * named P0 upward, each holding dirt in slot 4 and flying, so a leaver's restore can be checked.
 * drawer and guessers read the current drawer from the arena on every call, so they follow the
 * rounds.
 */
package net.zalvatec.drawmything;

import static net.zalvatec.drawmything.ServerFixture.linesOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.standin.server.v1_8_R3.StandInInventory;
import org.standin.server.v1_8_R3.StandInPlayer;

import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.arena.GameState;

/** The rules the games rest on: join checks, scoring, letters, round order, ranking, leaving. */
class GameRulesTest {

	@TempDir
	File dir;
	ServerFixture fixture;
	StandInPlayer admin;
	/**
	 * Every joined player in join order; guessers copies it, so removing the drawer leaves this
	 * list whole.
	 */
	final List<StandInPlayer> players = new ArrayList<StandInPlayer>();

	@AfterEach
	void stop() {
		this.fixture.stop();
	}

	/**
	 * Arena "castle" with playerCount players joined, each holding dirt and flying before, and the
	 * game started (the first drawer has a word).
	 */
	String game(int playerCount) {
		this.fixture = new ServerFixture(this.dir);
		this.admin = this.fixture.admin("Admin");
		this.fixture.setUpArena(this.admin, "castle");
		for (int i = 0; i < playerCount; i++) {
			StandInPlayer p = this.fixture.connect("P" + i);
			p.getInventory().setItem(4, new ItemStack(Material.DIRT));
			p.setAllowFlight(true);
			p.setFlying(true);
			this.players.add(p);
			this.fixture.type(p, "/dmt join castle");
		}
		// Without forcestart, 22 seconds cover the automatic countdown and the first word.
		this.fixture.seconds(22);
		return this.fixture.take();
	}

	Arena arena() {
		return this.fixture.arena("castle");
	}

	StandInPlayer drawer() {
		return this.fixture.server.findPlayer(arena().getDrawer().getName());
	}

	List<StandInPlayer> guessers() {
		List<StandInPlayer> list = new ArrayList<StandInPlayer>(this.players);
		list.remove(drawer());
		return list;
	}

	@Test
	void joinChecksRunInOrderAndRefuse() {
		this.fixture = new ServerFixture(this.dir);
		this.admin = this.fixture.admin("Admin");
		StandInPlayer bob = this.fixture.connect("Bob");
		this.fixture.type(this.admin, "/dmt arena create bare");
		this.admin.teleport(new Location(this.fixture.world, 3, 61, 3));
		// Each step fixes the refusal just seen, so the next join fails on the following check;
		// the canvas is never set, so the fourth refusal remains.
		String[] steps = { "setdrawer", "addspawn", "setlobby" };
		String[] refusals = { "The drawer location of this arena is not set.", "This arena has no spawns.",
				"The lobby of this arena is not set.", "The canvas of this arena is not set." };
		for (int i = 0; i < refusals.length; i++) {
			this.fixture.take();
			this.fixture.type(bob, "/dmt join bare");
			assertEquals("[DrawMyThing] " + refusals[i], linesOf(this.fixture.take(), "Bob").get(0));
			if (i < steps.length) {
				this.fixture.type(this.admin, "/dmt arena " + steps[i] + " bare");
			}
		}
		assertTrue(this.fixture.arena("bare").getPlayerList().isEmpty());
		// A full arena (players.max 8) and a game already running refuse too.
		this.fixture.setUpArena(this.admin, "castle");
		// Nine joins against a maximum of eight, so P8, the ninth, is refused.
		for (int i = 0; i < 9; i++) {
			this.fixture.type(this.fixture.connect("P" + i), "/dmt join castle");
		}
		assertTrue(linesOf(this.fixture.take(), "P8").contains("[DrawMyThing] This arena is full."));
		assertEquals(8, this.fixture.arena("castle").getPlayerList().size());
		// 22 seconds start the game, after which a new join is refused.
		this.fixture.seconds(22);
		this.fixture.type(bob, "/dmt join castle");
		assertTrue(linesOf(this.fixture.take(), "Bob").contains("This game has already started."));
	}

	@Test
	void theClockAndGuessingTwiceOrAfterTheRound() {
		String out = game(3);
		String word = GamePlayTest.word(out, drawer().getName());
		List<StandInPlayer> guessers = guessers();
		this.fixture.type(guessers.get(0), word);
		// The first guess cuts the clock to time-once-guessed (20), guessing twice counts once.
		assertEquals(20, arena().getTimeLeft());
		this.fixture.type(guessers.get(0), word);
		assertEquals(1, linesOf(this.fixture.take(), drawer().getName()).stream()
				.filter(l -> l.startsWith(guessers.get(0).getName() + " guessed the word")).count());
		assertEquals(3, arena().getRankedPoints(1));
		// A guess after the round scores nothing.
		this.fixture.type(guessers.get(1), word);
		this.fixture.seconds(1);
		this.fixture.type(guessers.get(1), "/dmt guess " + word);
		assertEquals(1, arena().getRankedPoints(3));
	}

	@Test
	void lettersAreRevealedEveryTimePerLetterPlusOneSecond() {
		String out = game(2);
		String word = GamePlayTest.word(out, drawer().getName());
		String guesser = guessers().get(0).getName();
		// This uses integer division, so a 5-letter word gives 12 seconds and a 7-letter word 8.
		// After that long the bar is still all underscores; one more second shows one letter, and
		// a further secondsPerLetter + 1 seconds shows two.
		int secondsPerLetter = 60 / word.length();
		this.fixture.seconds(secondsPerLetter);
		String bar = lastBar(this.fixture.take(), guesser);
		assertEquals(word.replaceAll("[^ ]", "_"), bar);
		this.fixture.seconds(1);
		bar = lastBar(this.fixture.take(), guesser);
		assertEquals(1, bar.replaceAll("[_ ]", "").length(), bar);
		// Only one letter remains after stripping, so indexOf gives its position; at 0 it is
		// upper-cased like the drawer's own bar.
		int revealedAt = bar.indexOf(bar.replaceAll("[_ ]", ""));
		assertEquals(revealedAt == 0 ? Character.toUpperCase(word.charAt(0)) : word.charAt(revealedAt), bar.charAt(revealedAt));
		this.fixture.seconds(secondsPerLetter + 1);
		assertEquals(2, lastBar(this.fixture.take(), guesser).replaceAll("[_ ]", "").length());
	}

	static String lastBar(String out, String who) {
		String bar = null;
		for (String line : linesOf(out, who)) {
			// 19 is the length of "[action bar] Word: ". The loop keeps the newest bar and returns
			// null if none was sent.
			if (line.startsWith("[action bar] Word: ")) {
				bar = line.substring(19);
			}
		}
		return bar;
	}

	@Test
	void aDrawerLeavingMidRoundEndsTheRoundAndIsGivenBackForGood() {
		game(3);
		StandInPlayer drawer = drawer();
		this.fixture.type(drawer, "/dmt leave");
		assertTrue(this.fixture.take().contains("Round 1 is over."));
		assertEquals(GameState.POST_DRAW, arena().getState());
		assertNull(arena().getDrawer());
		// The next round does not touch the player who left.
		this.fixture.seconds(6);
		// After the next round has started, the leaver still has only the dirt, flight and
		// position given back on leaving.
		assertEquals("[slot 4: DIRT x1, held slot: 0]", ((StandInInventory) drawer.getInventory()).describe().toString());
		assertTrue(drawer.getAllowFlight() && drawer.isFlying());
		assertEquals(new Location(this.fixture.world, 0.5, 65, 0.5), drawer.getLocation());
	}
}
