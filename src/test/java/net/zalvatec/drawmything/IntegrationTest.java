/*
 * Each test runs DrawMyThing on a fresh server rooted in a temporary folder. It changes the
 * plug-in's YAML files with ServerFixture.edit, then starts a new ServerFixture on the same folder
 * so the plug-in reads the changes. take() returns all player and console output since the
 * previous take() and empties the buffer, so each assertion sees only recent output. Players act
 * only through typed lines and ticks, and @AfterEach stops whichever fixture is current.
 */
package net.zalvatec.drawmything;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.standin.server.v1_8_R3.StandInBlock;
import org.standin.server.v1_8_R3.StandInPlayer;

/**
 * Server integration (bungee mode, MOTD, world load) driven from the stand-in as an admin runs it
 * (config.yml edited, server restarted), and the callers' side (the API, a vote kick, locales)
 * through the example plug-in ApiDemo (src/test/java/example/apidemo, plugin.yml in
 * src/test/resources/apidemo), loaded as a second plug-in. The pairs are tested in MessagesAndPairTest.
 */
class IntegrationTest {

	/**
	 * JUnit supplies a new folder per test; it is the server root, so plugins/DrawMyThing survives
	 * restarts within one test but not between tests.
	 */
	@TempDir
	File dir;
	ServerFixture fixture;

	@AfterEach
	void stop() {
		this.fixture.stop();
	}

	/** Stops the server and starts it again on the same folder, as an admin restarts it. */
	ServerFixture restart() {
		// The old server is stopped first because stop() points Output back at System.out;
		// stopping it after the new fixture had set its stream would end the new fixture's
		// capture.
		this.fixture.stop();
		this.fixture = new ServerFixture(this.dir);
		return this.fixture;
	}

	/** An arena "castle" set up by an admin, then bungee mode switched on for it in config.yml. */
	void bungeeArena(int maxPlayers) {
		this.fixture = new ServerFixture(this.dir);
		this.fixture.setUpArena(this.fixture.admin("Admin"), "castle");
		// The server is left stopped, so these edits and any the caller adds are read only when
		// the caller starts a new ServerFixture.
		this.fixture.stop();
		ServerFixture.edit(this.dir, "config.yml", "server.bungeecord.instant-join.enabled", true);
		ServerFixture.edit(this.dir, "config.yml", "server.bungeecord.instant-join.arena", "castle");
		// With 1, the first player fills the arena and the next login is refused.
		ServerFixture.edit(this.dir, "arenas/castle/settings.yml", "players.max", maxPlayers);
	}

	@Test
	void bungeeMode() {
		bungeeArena(1);
		ServerFixture.edit(dir, "config.yml", "server.bungeecord.hub-server", "hub-1");
		ServerFixture.edit(dir, "config.yml", "server.bungeecord.instant-leave.enabled", true);
		ServerFixture.edit(dir, "config.yml", "server.bungeecord.instant-leave.destination", "lobby-2");
		fixture = new ServerFixture(dir);
		StandInPlayer ann = fixture.connect("Ann");
		assertTrue(fixture.take().contains("[Ann] [DrawMyThing] Ann joined the game (1/1)."));
		fixture.seconds(5); // ping-interval: the status goes to the hub through a player's connection
		assertTrue(fixture.take().contains("[Ann] [plugin message BungeeCord] Forward, hub-1, DrawMyThing, "
				+ "[castle, drawmything-1, waiting, 1, 2, 1, 20]"));
		// connect returns null when the plug-in turns the login away; Ann already holds the one
		// place.
		assertNull(fixture.connect("Bob"));
		assertTrue(fixture.take().contains("[Bob] [disconnected] [DrawMyThing] The game is full."));
		fixture.type(ann, "/dmt leave");
		// With instant-leave on, leaving sends a BungeeCord Connect to the configured destination.
		assertTrue(fixture.take().contains("[Ann] [plugin message BungeeCord] Connect, lobby-2"));
		fixture.connect("Bob");
		fixture.take();
		fixture.type(ann, "/dmt join castle");
		// linesOf keeps only Ann's lines, so assertEquals also proves she got nothing else: Bob
		// now holds the only place, and the refusal is followed by the same Connect to lobby-2.
		List<String> got = ServerFixture.linesOf(fixture.take(), "Ann");
		assertEquals(Arrays.asList("[DrawMyThing] This arena is full.",
				"[plugin message BungeeCord] Connect, lobby-2"), got);
	}

	@Test
	void motdFollowsArenaState() {
		fixture = new ServerFixture(dir);
		fixture.setUpArena(fixture.admin("Admin"), "castle");
		ServerFixture.edit(dir, "config.yml", "server.motd.enabled", true);
		restart();
		assertEquals("A Minecraft Server", fixture.server.ping()); // bungee mode off: the server's own MOTD
		// The server is stopped by hand rather than through restart(), so the next two edits land
		// while no server is running.
		fixture.stop();
		ServerFixture.edit(dir, "config.yml", "server.bungeecord.instant-join.enabled", true);
		ServerFixture.edit(dir, "config.yml", "server.bungeecord.instant-join.arena", "castle");
		fixture = new ServerFixture(dir);
		assertEquals("\u00a7aWaiting for players", fixture.server.ping());
		fixture.connect("Ann");
		fixture.connect("Bob");
		// Two players in the arena and one second of ticks move it from waiting to starting; the
		// console also prints the ping with the count 2/20.
		fixture.seconds(1);
		assertEquals("\u00a7eStarting", fixture.server.ping());
		assertTrue(fixture.take().contains("[console] [ping] Starting (2/20)"));
	}

	@Test
	void worldLoadRefreshesCanvas() {
		fixture = new ServerFixture(dir);
		StandInPlayer admin = fixture.admin("Admin");
		World arts = fixture.server.loadWorld("arts");
		// Two rows of three wool blocks, x 0 to 2 at y 60: z=10 becomes the canvas and z=20 the
		// colour palette.
		for (int x = 0; x < 3; x++) {
			arts.getBlockAt(x, 60, 10).setType(Material.WOOL);
			arts.getBlockAt(x, 60, 20).setType(Material.WOOL);
		}
		fixture.type(admin, "/dmt arena create gallery");
		admin.teleport(new Location(arts, 0, 70, 0));
		fixture.type(admin, "/dmt arena setlobby gallery");
		fixture.type(admin, "/dmt arena setdrawer gallery");
		fixture.type(admin, "/dmt arena addspawn gallery");
		select(admin, arts, 10);
		fixture.type(admin, "/dmt arena setcanvas gallery");
		select(admin, arts, 20);
		fixture.type(admin, "/dmt colordata wool");
		assertTrue(fixture.take().contains("[Admin] [DrawMyThing] Colour blocks updated."));
		restart(); // "arts" is not loaded when the plug-in starts
		// The canvas list stays empty while arts is unloaded; loading the world fills in the three
		// blocks x 0 to 2.
		assertTrue(fixture.arena("gallery").getScreenBlocks().isEmpty());
		arts = fixture.server.loadWorld("arts");
		assertEquals(3, fixture.arena("gallery").getScreenBlocks().size());
		assertEquals(Material.WOOL, arts.getBlockAt(2, 60, 10).getType()); // painted blank again
		// the palette region is z=20 only: the canvas at z=10 is not tagged as a colour block
		assertFalse(((StandInBlock) arts.getBlockAt(0, 60, 10)).getMetadataKeys().contains("dmtColor"));
	}

	/**
	 * Marks pos1 and pos2 at x 0 and x 2, y 60, on row z, a three-block region, by aiming the
	 * admin at each corner first.
	 */
	private void select(StandInPlayer admin, World world, int z) {
		admin.setTargetBlock(world.getBlockAt(0, 60, z));
		fixture.type(admin, "/dmt pos1");
		admin.setTargetBlock(world.getBlockAt(2, 60, z));
		fixture.type(admin, "/dmt pos2");
	}

	/** The example plug-in asking the API about Bob, before and after he joins. */
	@Test
	void apiForOtherPlugins() {
		fixture = new ServerFixture(dir);
		fixture.server.loadPlugin(new File("target/test-classes/apidemo"));
		fixture.setUpArena(fixture.admin("Admin"), "castle");
		StandInPlayer ann = fixture.connect("Ann");
		StandInPlayer bob = fixture.connect("Bob");
		fixture.take();
		// Queries Bob before he joins, then after, then a name that is not online; Ann gets the
		// replies in that order.
		fixture.type(ann, "/apidemo Bob");
		fixture.type(bob, "/dmt join castle");
		fixture.type(ann, "/apidemo Bob");
		fixture.type(ann, "/apidemo Zed");
		assertEquals(Arrays.asList("apidemo: game player Bob, arena none, playing false",
				"apidemo: game player Bob, arena castle, playing true", "apidemo: Zed is not online"),
				ServerFixture.linesOf(fixture.take(), "Ann"));
	}

	@Test
	void voteKick() {
		fixture = new ServerFixture(dir);
		fixture.server.loadPlugin(new File("target/test-classes/apidemo"));
		StandInPlayer admin = fixture.admin("Admin");
		fixture.setUpArena(admin, "castle");
		StandInPlayer bob = fixture.connect("Bob");
		StandInPlayer cat = fixture.connect("Cat");
		StandInPlayer dan = fixture.connect("Dan");
		// Bob's slot 3 holds dirt before he joins; the last assertion checks that it is back after
		// the kick.
		bob.getInventory().setItem(3, new ItemStack(Material.DIRT, 5));
		for (StandInPlayer p : Arrays.asList(admin, bob, cat)) {
			fixture.type(p, "/dmt join castle");
		}
		fixture.take();
		// Neither line starts a vote: Dan, outside the arena, gets "Unknown command.", and Dan as
		// a target is not in the arena.
		fixture.type(dan, "/votekick Bob");
		fixture.type(admin, "/votekick Dan");
		String out = fixture.take();
		assertTrue(out.contains("[Dan] Unknown command."), out);
		assertFalse(out.contains("started a vote"), out);
		// Admin starts a vote against Bob and votes with a bare /votekick; Cat's attempt through
		// the example plug-in is refused while that vote runs.
		fixture.type(admin, "/votekick Bob");
		fixture.type(admin, "/votekick");
		fixture.type(cat, "/apidemo Cat votekick");
		out = fixture.take();
		assertTrue(out.contains("[Bob] [DrawMyThing] Admin started a vote to kick Bob."), out);
		assertTrue(out.contains("[Cat] [DrawMyThing] A vote is already running."), out);
		fixture.type(cat, "/votekick");
		// Twenty seconds let the vote end; here two votes, Admin's and Cat's, out of three arena
		// players are enough.
		fixture.seconds(20);
		assertTrue(fixture.take().contains("[Cat] [DrawMyThing] Bob was kicked by vote."));
		assertFalse(fixture.arena("castle").getPlayerMap().containsKey("Bob"));
		assertEquals(Material.DIRT, bob.getInventory().getItem(3).getType());
	}

	@Test
	void localeFromConfig() {
		fixture = new ServerFixture(dir);
		ServerFixture.edit(dir, "config.yml", "locale", "nb_NO");
		restart();
		File nb = new File(dir, "plugins/DrawMyThing/messages/nb_NO.yml");
		assertTrue(nb.exists()); // not bundled: the English copy
		ServerFixture.edit(dir, "messages/nb_NO.yml", "arenaNotExists", "Arenaen {0} finnes ikke.");
		StandInPlayer ann = restart().connect("Ann");
		fixture.take();
		fixture.type(ann, "/dmt join nowhere");
		assertEquals(Arrays.asList("[DrawMyThing] Arenaen nowhere finnes ikke."),
				ServerFixture.linesOf(fixture.take(), "Ann"));
	}
}
