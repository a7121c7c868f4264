package net.zalvatec.drawmything;

import static net.zalvatec.drawmything.ServerFixture.linesOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.standin.server.v1_8_R3.StandInInventory;
import org.standin.server.v1_8_R3.StandInPlayer;
import org.standin.server.v1_8_R3.StandInScoreboard;

import net.zalvatec.drawmything.arena.GameState;

/** Jobs 15 to 24: whole games played by three players in an arena set up as an admin does. */
class GamePlayTest {

	@TempDir
	File dir;
	ServerFixture f;
	StandInPlayer alice, bob, carol;

	@AfterEach
	void stop() {
		if (this.f != null) {
			this.f.stop();
		}
	}

	/** Arena "castle"; Alice (op), Bob and Carol online; the given ones joined. */
	void arena(StandInPlayer... unused) {
		this.f = new ServerFixture(this.dir);
		this.f.setUpArena(this.f.admin("Admin"), "castle");
		this.alice = this.f.connect("Alice");
		this.alice.setOp(true);
		this.bob = this.f.connect("Bob");
		this.carol = this.f.connect("Carol");
		this.f.take();
	}

	void joinAll() {
		for (StandInPlayer p : new StandInPlayer[] { this.alice, this.bob, this.carol }) {
			this.f.type(p, "/dmt join castle");
		}
	}

	/** Force-started and run until the first round's drawer has their word; returns the output. */
	String startGame() {
		joinAll();
		this.f.type(this.alice, "/dmt forcestart");
		this.f.seconds(7);
		return this.f.take();
	}

	StandInPlayer drawer() {
		return (StandInPlayer) this.f.server.getPlayerExact(this.f.arena("castle").getDrawer().getName());
	}

	/** The word, as the drawer was told it ("You are drawing: Apple"). */
	static String word(String out, String drawer) {
		for (String line : linesOf(out, drawer)) {
			if (line.startsWith("You are drawing: ")) {
				return line.substring(17).toLowerCase();
			}
		}
		return null;
	}

	<T extends Event> T fire(T event) {
		this.f.server.getPluginManager().callEvent(event);
		return event;
	}

	static String canvas(ServerFixture f) {
		StringBuilder s = new StringBuilder();
		for (int y = 63; y >= 60; y--) {
			for (int x = 0; x < 5; x++) {
				s.append(Integer.toHexString(f.world.getBlockAt(x, y, 10).getData()));
			}
			s.append(y > 60 ? "/" : "");
		}
		return s.toString();
	}

	static List<String> inv(StandInPlayer p) {
		return ((StandInInventory) p.getInventory()).describe();
	}

	static List<String> sidebar(StandInPlayer p) {
		return ((StandInScoreboard) p.getScoreboard()).describeSidebar();
	}

	@Test
	void job15joinMovesToLobbyWithItemsScoreboardAndTitle() {
		arena();
		this.f.type(this.alice, "/dmt join castle");
		this.f.type(this.alice, "/dmt join castle");
		this.f.type(this.bob, "/dmt join nowhere");
		String out = this.f.take();
		List<String> a = linesOf(out, "Alice");
		assertTrue(a.contains("[teleport] (world, 0, 71, 0)"), out);
		assertTrue(a.contains("[DrawMyThing] Alice joined the game (1/8)."), out);
		assertTrue(a.contains("[title] DrawMyThing") && a.contains("[subtitle] Welcome, Alice!"), out);
		assertTrue(a.contains("[DrawMyThing] You are already in a game."), out);
		assertTrue(linesOf(out, "Bob").contains("[DrawMyThing] Arena nowhere does not exist."), out);
		assertEquals(Material.NETHER_STAR, this.alice.getInventory().getItem(7).getType());
		assertTrue(sidebar(this.alice).toString().contains("§a1/8"), sidebar(this.alice).toString());
		assertEquals(Arrays.asList("Alice"), this.f.arena("castle").getPlayerList());
	}

	@Test
	void job16leaveGivesBackTheSnapshot() {
		arena();
		this.alice.getInventory().setItem(3, new ItemStack(Material.DIRT, 5));
		this.alice.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
		this.alice.setLevel(7);
		this.alice.setAllowFlight(true);
		this.alice.setFlying(true);
		List<String> before = inv(this.alice);
		Object board = this.alice.getScoreboard();
		joinAll();
		this.f.type(this.alice, "/dmt leave");
		this.f.server.quit(this.bob);
		this.f.server.kick(this.carol, "bye");
		String out = this.f.take();
		assertEquals(before, inv(this.alice));
		assertEquals(7, this.alice.getLevel());
		assertTrue(this.alice.getAllowFlight() && this.alice.isFlying());
		assertTrue(board == this.alice.getScoreboard());
		assertEquals(new Location(this.f.world, 0.5, 65, 0.5), this.alice.getLocation());
		assertTrue(linesOf(out, "Bob").contains("[DrawMyThing] Alice left the game (2/8)."), out);
		assertTrue(linesOf(out, "Carol").contains("[DrawMyThing] Bob left the game (1/8)."), out);
		assertTrue(linesOf(out, "Alice").contains("[title] You left"), out);
		assertTrue(this.f.arena("castle").getPlayerList().isEmpty());
		// Leaving when not playing does nothing.
		this.f.type(this.alice, "/dmt leave");
		assertEquals(Arrays.asList("[console] Alice issued server command: /dmt leave"), Arrays.asList(this.f.take().trim()));
	}

	@Test
	void job16backToHubItemLeaves() {
		arena();
		this.f.arena("castle").getSettingsConfig().set("other-items.back-to-hub.enabled", true);
		this.f.type(this.bob, "/dmt join castle");
		assertEquals(Material.WATCH, this.bob.getInventory().getItem(8).getType());
		this.bob.getInventory().setHeldItemSlot(8);
		fire(new PlayerInteractEvent(this.bob, Action.RIGHT_CLICK_AIR, null));
		assertTrue(this.f.arena("castle").getPlayerList().isEmpty());
		assertNull(this.bob.getInventory().getItem(8));
	}

	@Test
	void job17countdownTitlesSoundsStartAndSpawns() {
		arena();
		joinAll();
		this.f.type(this.bob, "/dmt forcestart");
		this.f.type(this.alice, "/dmt forcestart");
		this.f.seconds(6);
		String out = this.f.take();
		List<String> b = linesOf(out, "Bob");
		assertTrue(b.contains("[DrawMyThing] You do not have permission to do this."), out);
		for (String t : new String[] { "5", "3", "2", "1" }) {
			assertTrue(b.contains("[title] " + t), out);
		}
		assertEquals(4, b.stream().filter(l -> l.equals("[subtitle] The game is starting")).count(), out);
		assertTrue(b.contains("[sound] NOTE_PLING volume 1.0 pitch 1.0"), out);
		assertTrue(b.contains("The game has started! 3 players, 3 rounds."), out);
		assertTrue(out.contains("[teleport] (world, 5, 62, 3)") && out.contains("[teleport] (world, 7, 62, 3)"), out);
	}

	@Test
	void job18gameRunsToItsEndWithRewardsAndEveryoneGivenBack() {
		arena();
		this.bob.getInventory().setItem(0, new ItemStack(Material.APPLE, 2));
		List<String> bobBefore = inv(this.bob);
		String out = startGame();
		StringBuilder all = new StringBuilder(out);
		String first = drawer().getName();
		assertEquals(new Location(this.f.world, 2, 61, 6), drawer().getLocation());
		assertEquals(Material.IRON_SWORD, drawer().getInventory().getItem(0).getType());
		String w = word(out, first);
		this.f.seconds(1);
		out = this.f.take();
		String mask = new String(new char[w.length()]).replace('\0', '_');
		for (String p : new String[] { "Alice", "Bob", "Carol" }) {
			assertTrue(linesOf(out, p).contains(p.equals(first) ? "[action bar] Your word: " + Character.toUpperCase(w.charAt(0)) + w.substring(1) : "[action bar] Word: " + mask), out);
		}
		for (int i = 0; i < 300 && this.f.arena("castle").getState() != GameState.WAITING; i++) {
			this.f.seconds(1);
			all.append(this.f.take());
		}
		out = all.toString();
		assertTrue(out.contains("Round 1 is over.") && out.contains("Round 3 is over."), out);
		assertFalse(out.contains("Round 4"), out);
		for (String p : new String[] { "Alice", "Bob", "Carol" }) {
			assertTrue(out.contains(p + " is drawing now!"), out);
		}
		assertTrue(linesOf(out, "Carol").contains("The game is over!"), out);
		assertTrue(out.contains("[console] ran command: give " + first + " diamond") && out.contains(" diamond 1\n"), out);
		assertEquals(bobBefore, inv(this.bob));
		assertEquals(new Location(this.f.world, 0.5, 65, 0.5), this.bob.getLocation());
		assertTrue(this.f.arena("castle").getPlayerList().isEmpty());
		assertEquals("00000/00000/00000/00000", canvas(this.f));
	}

	@Test
	void job19guessingByChatAndCommand() {
		arena();
		StandInPlayer dave = this.f.connect("Dave");
		String out = startGame();
		String d = drawer().getName();
		String w = word(out, d);
		StandInPlayer[] guessers = Arrays.stream(new StandInPlayer[] { this.alice, this.bob, this.carol })
				.filter(p -> !p.getName().equals(d)).toArray(StandInPlayer[]::new);
		this.f.type(drawer(), "it is " + w);
		this.f.type(drawer(), "/dmt guess " + w);
		this.f.type(guessers[0], "hello");
		this.f.type(guessers[0], "Is it " + w.toUpperCase() + "?");
		this.f.type(guessers[1], "/dmt guess " + w);
		this.f.seconds(1);
		out = this.f.take();
		String g0 = guessers[0].getName(), g1 = guessers[1].getName();
		assertFalse(out.contains("it is " + w), out);
		assertTrue(linesOf(out, d).contains("<" + g0 + "> hello") && !linesOf(out, "Dave").contains("<" + g0 + "> hello"), out);
		assertTrue(linesOf(out, d).contains(g0 + " guessed the word! (+3 points)"), out);
		assertTrue(linesOf(out, d).contains(g1 + " guessed the word! (+1 points)"), out);
		assertTrue(linesOf(out, g0).contains("[title] Correct!") && linesOf(out, g0).contains("[subtitle] +3 points"), out);
		assertTrue(linesOf(out, d).contains("[sound] LEVEL_UP volume 1.0 pitch 1.0"), out);
		assertTrue(out.contains("[firework] "), out);
		assertTrue(linesOf(out, d).contains("Round 1 is over. The word was " + Character.toUpperCase(w.charAt(0)) + w.substring(1) + "."), out);
		assertTrue(sidebar(this.bob).toString().contains("§e3 §f" + g0) && sidebar(this.bob).toString().contains("§e2 §f" + d), sidebar(this.bob).toString());
		assertEquals(GameState.POST_DRAW, this.f.arena("castle").getState());
		this.f.type(dave, "outside");
		assertTrue(linesOf(this.f.take(), "Bob").contains("<Dave> outside"));
	}
}
