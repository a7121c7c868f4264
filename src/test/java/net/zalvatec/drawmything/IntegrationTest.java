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

	@TempDir
	File dir;
	ServerFixture f;

	@AfterEach
	void stop() {
		this.f.stop();
	}

	/** Stops the server and starts it again on the same folder, as an admin restarts it. */
	ServerFixture restart() {
		this.f.stop();
		this.f = new ServerFixture(this.dir);
		return this.f;
	}

	/** An arena "castle" set up by an admin, then bungee mode switched on for it in config.yml. */
	void bungeeArena(int maxPlayers) {
		this.f = new ServerFixture(this.dir);
		this.f.setUpArena(this.f.admin("Admin"), "castle");
		this.f.stop();
		ServerFixture.edit(this.dir, "config.yml", "server.bungeecord.instant-join.enabled", true);
		ServerFixture.edit(this.dir, "config.yml", "server.bungeecord.instant-join.arena", "castle");
		ServerFixture.edit(this.dir, "arenas/castle/settings.yml", "players.max", maxPlayers);
	}

	@Test
	void bungeeMode() {
		bungeeArena(1);
		ServerFixture.edit(dir, "config.yml", "server.bungeecord.hub-server", "hub-1");
		ServerFixture.edit(dir, "config.yml", "server.bungeecord.instant-leave.enabled", true);
		ServerFixture.edit(dir, "config.yml", "server.bungeecord.instant-leave.destination", "lobby-2");
		f = new ServerFixture(dir);
		StandInPlayer ann = f.connect("Ann");
		assertTrue(f.take().contains("[Ann] [DrawMyThing] Ann joined the game (1/1)."));
		f.seconds(5); // ping-interval: the status goes to the hub through a player's connection
		assertTrue(f.take().contains("[Ann] [plugin message BungeeCord] Forward, hub-1, DrawMyThing, "
				+ "[castle, drawmything-1, waiting, 1, 2, 1, 20]"));
		assertNull(f.connect("Bob"));
		assertTrue(f.take().contains("[Bob] [disconnected] [DrawMyThing] The game is full."));
		f.type(ann, "/dmt leave");
		assertTrue(f.take().contains("[Ann] [plugin message BungeeCord] Connect, lobby-2"));
		f.connect("Bob");
		f.take();
		f.type(ann, "/dmt join castle");
		List<String> got = ServerFixture.linesOf(f.take(), "Ann");
		assertEquals(Arrays.asList("[DrawMyThing] This arena is full.",
				"[plugin message BungeeCord] Connect, lobby-2"), got);
	}

	@Test
	void motdFollowsArenaState() {
		f = new ServerFixture(dir);
		f.setUpArena(f.admin("Admin"), "castle");
		ServerFixture.edit(dir, "config.yml", "server.motd.enabled", true);
		restart();
		assertEquals("A Minecraft Server", f.server.ping()); // bungee mode off: the server's own MOTD
		f.stop();
		ServerFixture.edit(dir, "config.yml", "server.bungeecord.instant-join.enabled", true);
		ServerFixture.edit(dir, "config.yml", "server.bungeecord.instant-join.arena", "castle");
		f = new ServerFixture(dir);
		assertEquals("\u00a7aWaiting for players", f.server.ping());
		f.connect("Ann");
		f.connect("Bob");
		f.seconds(1);
		assertEquals("\u00a7eStarting", f.server.ping());
		assertTrue(f.take().contains("[console] [ping] Starting (2/20)"));
	}

	@Test
	void worldLoadRefreshesCanvas() {
		f = new ServerFixture(dir);
		StandInPlayer admin = f.admin("Admin");
		World arts = f.server.loadWorld("arts");
		for (int x = 0; x < 3; x++) {
			arts.getBlockAt(x, 60, 10).setType(Material.WOOL);
			arts.getBlockAt(x, 60, 20).setType(Material.WOOL);
		}
		f.type(admin, "/dmt arena create gallery");
		admin.teleport(new Location(arts, 0, 70, 0));
		f.type(admin, "/dmt arena setlobby gallery");
		f.type(admin, "/dmt arena setdrawer gallery");
		f.type(admin, "/dmt arena addspawn gallery");
		select(admin, arts, 10);
		f.type(admin, "/dmt arena setcanvas gallery");
		select(admin, arts, 20);
		f.type(admin, "/dmt colordata wool");
		assertTrue(f.take().contains("[Admin] [DrawMyThing] Colour blocks updated."));
		restart(); // "arts" is not loaded when the plug-in starts
		assertTrue(f.arena("gallery").getScreenBlocks().isEmpty());
		arts = f.server.loadWorld("arts");
		assertEquals(3, f.arena("gallery").getScreenBlocks().size());
		assertEquals(Material.WOOL, arts.getBlockAt(2, 60, 10).getType()); // painted blank again
		// the palette region is z=20 only: the canvas at z=10 is not tagged as a colour block
		assertFalse(((StandInBlock) arts.getBlockAt(0, 60, 10)).getMetadataKeys().contains("dmtColor"));
	}

	private void select(StandInPlayer admin, World world, int z) {
		admin.setTargetBlock(world.getBlockAt(0, 60, z));
		f.type(admin, "/dmt pos1");
		admin.setTargetBlock(world.getBlockAt(2, 60, z));
		f.type(admin, "/dmt pos2");
	}

	/** The example plug-in asking the API about Bob, before and after he joins. */
	@Test
	void apiForOtherPlugins() {
		f = new ServerFixture(dir);
		f.server.loadPlugin(new File("target/test-classes/apidemo"));
		f.setUpArena(f.admin("Admin"), "castle");
		StandInPlayer ann = f.connect("Ann");
		StandInPlayer bob = f.connect("Bob");
		f.take();
		f.type(ann, "/apidemo Bob");
		f.type(bob, "/dmt join castle");
		f.type(ann, "/apidemo Bob");
		f.type(ann, "/apidemo Zed");
		assertEquals(Arrays.asList("apidemo: game player Bob, arena none, playing false",
				"apidemo: game player Bob, arena castle, playing true", "apidemo: Zed is not online"),
				ServerFixture.linesOf(f.take(), "Ann"));
	}

	@Test
	void voteKick() {
		f = new ServerFixture(dir);
		f.server.loadPlugin(new File("target/test-classes/apidemo"));
		StandInPlayer admin = f.admin("Admin");
		f.setUpArena(admin, "castle");
		StandInPlayer bob = f.connect("Bob");
		StandInPlayer cat = f.connect("Cat");
		StandInPlayer dan = f.connect("Dan");
		bob.getInventory().setItem(3, new ItemStack(Material.DIRT, 5));
		for (StandInPlayer p : Arrays.asList(admin, bob, cat)) {
			f.type(p, "/dmt join castle");
		}
		f.take();
		f.type(dan, "/votekick Bob");
		f.type(admin, "/votekick Dan");
		String out = f.take();
		assertTrue(out.contains("[Dan] Unknown command."), out);
		assertFalse(out.contains("started a vote"), out);
		f.type(admin, "/votekick Bob");
		f.type(admin, "/votekick");
		f.type(cat, "/apidemo Cat votekick");
		out = f.take();
		assertTrue(out.contains("[Bob] [DrawMyThing] Admin started a vote to kick Bob."), out);
		assertTrue(out.contains("[Cat] [DrawMyThing] A vote is already running."), out);
		f.type(cat, "/votekick");
		f.seconds(20);
		assertTrue(f.take().contains("[Cat] [DrawMyThing] Bob was kicked by vote."));
		assertFalse(f.arena("castle").getPlayerMap().containsKey("Bob"));
		assertEquals(Material.DIRT, bob.getInventory().getItem(3).getType());
	}

	@Test
	void localeFromConfig() {
		f = new ServerFixture(dir);
		ServerFixture.edit(dir, "config.yml", "locale", "nb_NO");
		restart();
		File nb = new File(dir, "plugins/DrawMyThing/messages/nb_NO.yml");
		assertTrue(nb.exists()); // not bundled: the English copy
		ServerFixture.edit(dir, "messages/nb_NO.yml", "arenaNotExists", "Arenaen {0} finnes ikke.");
		StandInPlayer ann = restart().connect("Ann");
		f.take();
		f.type(ann, "/dmt join nowhere");
		assertEquals(Arrays.asList("[DrawMyThing] Arenaen nowhere finnes ikke."),
				ServerFixture.linesOf(f.take(), "Ann"));
	}
}
