/*
 * These tests cover the refusals and vote counting behind bungee login and vote kicks, the
 * fallback for a missing translation, and a malformed colour-data region on world load. They also
 * cover the equality, ordering and formatting shared by the mutable and immutable pair and triple
 * classes. The server tests edit YAML files, restart on the same temporary folder and read output
 * through take().
 */
package net.zalvatec.drawmything;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.AbstractMap;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.standin.server.v1_8_R3.StandInPlayer;

import app.util.pair.ImmutablePair;
import app.util.pair.ImmutableTriple;
import app.util.pair.Pair;
import app.util.pair.Triple;

/** The rules and error paths under the server integration and the API, and the pair classes. */
class MessagesAndPairTest {

	@TempDir
	File dir;
	ServerFixture fixture;

	@AfterEach
	void stop() {
		// A test that never starts a server, such as pairsAndTriples, leaves fixture null.
		if (this.fixture != null) {
			this.fixture.stop();
		}
	}

	private ServerFixture restart() {
		// The old server is stopped before the new fixture is made, because stop() resets Output
		// to System.out and would otherwise end the new fixture's capture.
		this.fixture.stop();
		this.fixture = new ServerFixture(this.dir);
		return this.fixture;
	}

	@Test
	void bungeeLoginRefusedWhenArenaMissingOrStarted() {
		fixture = new ServerFixture(dir);
		fixture.setUpArena(fixture.admin("Admin"), "castle");
		ServerFixture.edit(dir, "config.yml", "server.bungeecord.instant-join.enabled", true);
		// The instant-join arena does not exist, so plain players are refused at login.
		ServerFixture.edit(dir, "config.yml", "server.bungeecord.instant-join.arena", "nowhere");
		restart();
		assertNull(fixture.connect("Ann"));
		assertTrue(fixture.take().contains("[Ann] [disconnected] [DrawMyThing] The game arena was not found."));
		fixture.server.findPlayer("Ann").setPermission("drawmything.admin.bungee.join", true);
		assertNotNull(fixture.connect("Ann")); // the configured node lets an admin in, into no arena
		assertFalse(fixture.plugin().getGamePlayer(fixture.server.findPlayer("Ann")).isInArena());

		ServerFixture.edit(dir, "config.yml", "server.bungeecord.instant-join.arena", "castle");
		restart();
		fixture.connect("Bob");
		fixture.connect("Cid");
		fixture.seconds(1); // two players: the countdown runs, the arena is no longer waiting
		// Dan's login is refused because the arena has left the waiting state.
		assertNull(fixture.connect("Dan"));
		assertTrue(fixture.take().contains("[Dan] [disconnected] [DrawMyThing] The game has already started."));
	}

	@Test
	void voteKickCountsEachPlayerOnceAndKicksAtThePercentNeeded() {
		fixture = new ServerFixture(dir);
		ServerFixture.edit(dir, "config.yml", "vote-kick.percent-needed", 100);
		// restart() runs before its argument is evaluated, so the admin is connected to the new
		// server.
		restart().setUpArena(fixture.admin("Admin"), "castle");
		StandInPlayer ann = fixture.connect("Ann");
		StandInPlayer bob = fixture.connect("Bob");
		fixture.type(ann, "/dmt join castle");
		fixture.type(bob, "/dmt join castle");
		fixture.type(ann, "/votekick Bob");
		// Ann's second vote does not add: one of two players is 50%, under the 100% needed, so
		// nobody is kicked.
		fixture.type(ann, "/votekick");
		fixture.seconds(20);
		assertTrue(fixture.take().contains("[Ann] [DrawMyThing] Not enough votes, nobody was kicked."));
		fixture.type(ann, "/votekick Bob");
		// With Bob's own vote both players have voted; 2 of 2 is 100%, so Bob is kicked.
		fixture.type(bob, "/votekick");
		fixture.seconds(20);
		assertTrue(fixture.take().contains("[Ann] [DrawMyThing] Bob was kicked by vote."));
		assertFalse(fixture.arena("castle").getPlayerMap().containsKey("Bob"));
	}

	@Test
	void missingTranslationIsReportedAndFallsBackToEnglish() {
		fixture = new ServerFixture(dir);
		// A null value removes the key from the saved file, which the restart then reads.
		ServerFixture.edit(dir, "messages/en_US.yml", "arenaNotExists", null);
		StandInPlayer ann = restart().connect("Ann");
		fixture.take();
		fixture.type(ann, "/dmt join nowhere");
		String out = fixture.take();
		// The console reports the missing key, yet Ann still gets the English message.
		assertTrue(out.contains("[console] DRAWMYTHING | Missing translation \"arenaNotExists\"."), out);
		assertEquals(Arrays.asList("[DrawMyThing] Arena nowhere does not exist."), ServerFixture.linesOf(out, "Ann"));
	}

	@Test
	void worldLoadSkipsRegionsWithoutType() {
		fixture = new ServerFixture(dir);
		ServerFixture.edit(dir, "colordata.yml", "regions",
				Arrays.asList("arts|0.0|60.0|0.0|toRegion|arts|1.0|60.0|0.0"));
		restart();
		// The region entry is read when arts loads; if the world-load listener threw, Bukkit would
		// log "Could not pass event".
		fixture.server.loadWorld("arts");
		assertFalse(fixture.take().contains("Could not pass event"));
	}

	@Test
	void pairsAndTriples() {
		// mutable and immutable forms are equal, hash alike, and equal any Map.Entry with the same values
		assertEquals(Pair.of("a", 1), ImmutablePair.of("a", 1));
		assertEquals(Pair.of("a", 1).hashCode(), ImmutablePair.of("a", 1).hashCode());
		// Equality extends to any Map.Entry, here a JDK SimpleEntry with the same key and value.
		assertEquals(Pair.of("a", 1), new AbstractMap.SimpleEntry<String, Integer>("a", 1));
		assertFalse(Pair.of("a", 1).equals(Pair.of("a", 2)));
		assertEquals(Pair.of(null, null), new Pair<Object, Object>());
		// left decides, then right; null sorts first
		assertTrue(Pair.of("a", 9).compareTo(Pair.of("b", 1)) < 0);
		// The lefts are equal, so the right values 2 and 1 decide, across mutable and immutable
		// forms.
		assertTrue(Pair.of("a", 2).compareTo(ImmutablePair.of("a", 1)) > 0);
		assertTrue(Pair.of(null, 1).compareTo(Pair.of("a", 1)) < 0);
		assertEquals(0, Pair.of("a", 1).compareTo(ImmutablePair.of("a", 1)));
		assertEquals("a=1", Pair.of("a", 1).format("%s=%d"));
		// setValue returns the previous right value, 1.
		assertEquals(1, Pair.of("a", 1).setValue(2).intValue());
		assertThrows(UnsupportedOperationException.class, () -> ImmutablePair.of("a", 1).setValue(2));
		// triples: the middle counts; a triple never equals a pair
		assertEquals(Triple.of("a", 1, 'x'), ImmutableTriple.of("a", 1, 'x'));
		assertEquals(Triple.of("a", 1, 'x').hashCode(), ImmutableTriple.of("a", 1, 'x').hashCode());
		assertFalse(Triple.of("a", 1, 'x').equals(Triple.of("a", 2, 'x')));
		assertFalse(Triple.of("a", 1, null).equals(Pair.of("a", 1)));
		// The lefts are equal, so the middle values 1 < 2 decide before the rights 'z' and 'a' are
		// compared.
		assertTrue(Triple.of("a", 1, 'z').compareTo(ImmutableTriple.of("a", 2, 'a')) < 0);
		assertEquals("a-1-x", Triple.of("a", 1, 'x').format("%s-%d-%c"));
		assertEquals("(a,1,x)", ImmutableTriple.of("a", 1, 'x').toString());
	}
}
