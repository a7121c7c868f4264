/*
 * Plays full games of the drawing game with three online players. Tests fire platform events and
 * type chat or commands through a server fixture, then assert on captured output lines,
 * inventories, scoreboards, locations and canvas blocks. Each test builds its fixture itself
 * rather than in a before-each hook, because two tests must write config or pass an extra name
 * before the server starts; stop therefore allows a null fixture. Tests call take to collect and
 * drain output just before the stretch they check, and advance the game clock with seconds or
 * tick.
 */
package net.zalvatec.drawmything;

import static net.zalvatec.drawmything.ServerFixture.linesOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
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

/** Whole games played by three players in an arena set up as an admin does. */
class GamePlayTest {

	@TempDir
	File dir;
	ServerFixture fixture;
	StandInPlayer alice, bob, carol;

	@AfterEach
	void stop() {
		// Each test creates its own fixture, so a test that fails before doing so leaves this
		// null.
		if (this.fixture != null) {
			this.fixture.stop();
		}
	}

	/** Arena "castle"; Alice (op), Bob and Carol online; the given ones joined. */
	void arena() {
		this.fixture = new ServerFixture(this.dir);
		// The arena is set up by a separate admin, so the three players start with no arena role.
		this.fixture.setUpArena(this.fixture.admin("Admin"), "castle");
		this.alice = this.fixture.connect("Alice");
		// Only Alice is op, so her forcestart is accepted while Bob's is refused.
		this.alice.setOp(true);
		this.bob = this.fixture.connect("Bob");
		this.carol = this.fixture.connect("Carol");
		// Drains connection output so each test starts from an empty log.
		this.fixture.take();
	}

	void joinAll() {
		for (StandInPlayer p : new StandInPlayer[] { this.alice, this.bob, this.carol }) {
			this.fixture.type(p, "/dmt join castle");
		}
	}

	/** Force-started and run until the first round's drawer has their word; returns the output. */
	String startGame() {
		joinAll();
		// Seven seconds is enough for the countdown seen in countdownTitlesSoundsStartAndSpawns
		// plus the first word being handed out.
		this.fixture.type(this.alice, "/dmt forcestart");
		this.fixture.seconds(7);
		return this.fixture.take();
	}

	StandInPlayer drawer() {
		// Looks the drawer up on the server by name, so tests get a player object they can drive
		// and inspect.
		return (StandInPlayer) this.fixture.server.getPlayerExact(this.fixture.arena("castle").getDrawer().getName());
	}

	/** The word, as the drawer was told it ("You are drawing: Apple"). */
	static String word(String out, String drawer) {
		for (String line : linesOf(out, drawer)) {
			if (line.startsWith("You are drawing: ")) {
				// 17 is the length of "You are drawing: ". Lowercasing lets callers compare
				// against the capitalised forms shown elsewhere: "Apple" gives "apple". Returns
				// null if the drawer was never told a word.
				return line.substring(17).toLowerCase();
			}
		}
		return null;
	}

	<T extends Event> T fire(T event) {
		// Returning the event lets tests check isCancelled after the listeners have run.
		this.fixture.server.getPluginManager().callEvent(event);
		return event;
	}

	static String canvas(ServerFixture fixture) {
		// Encodes the 5-by-4 canvas at z = 10 as one hex digit of block data per block, top row y
		// = 63 first and x from 0 to 4, with rows split by slashes; a blank canvas reads
		// 00000/00000/00000/00000, and a data value of 14 shows as e.
		StringBuilder s = new StringBuilder();
		for (int y = 63; y >= 60; y--) {
			for (int x = 0; x < 5; x++) {
				s.append(Integer.toHexString(fixture.world.getBlockAt(x, y, 10).getData()));
			}
			// No slash follows the last row, y = 60.
			s.append(y > 60 ? "/" : "");
		}
		return s.toString();
	}

	static List<String> inv(StandInPlayer p) {
		// describe gives a comparable list of slots, so a snapshot taken before joining can be
		// checked equal after leaving.
		return ((StandInInventory) p.getInventory()).describe();
	}

	static List<String> sidebar(StandInPlayer p) {
		return ((StandInScoreboard) p.getScoreboard()).describeSidebar();
	}

	@Test
	void joinMovesToLobbyWithItemsScoreboardAndTitle() {
		arena();
		// Alice joins twice to get the already-in-a-game refusal, and Bob names an arena that was
		// never created.
		this.fixture.type(this.alice, "/dmt join castle");
		this.fixture.type(this.alice, "/dmt join castle");
		this.fixture.type(this.bob, "/dmt join nowhere");
		String out = this.fixture.take();
		List<String> aliceLines = linesOf(out, "Alice");
		// 1/8 is one player against a maximum of eight.
		assertTrue(aliceLines.contains("[teleport] (world, 0, 71, 0)"), out);
		assertTrue(aliceLines.contains("[DrawMyThing] Alice joined the game (1/8)."), out);
		assertTrue(aliceLines.contains("[title] DrawMyThing") && aliceLines.contains("[subtitle] Welcome, Alice!"), out);
		assertTrue(aliceLines.contains("[DrawMyThing] You are already in a game."), out);
		assertTrue(linesOf(out, "Bob").contains("[DrawMyThing] Arena nowhere does not exist."), out);
		// Slot 7 holds the item that kitsGuiSelectWordAndExtraTime right-clicks to open the kit
		// menu.
		assertEquals(Material.NETHER_STAR, this.alice.getInventory().getItem(7).getType());
		assertTrue(sidebar(this.alice).toString().contains("§a1/8"), sidebar(this.alice).toString());
		assertEquals(Arrays.asList("Alice"), this.fixture.arena("castle").getPlayerList());
	}

	@Test
	void leaveGivesBackTheSnapshot() {
		arena();
		this.alice.getInventory().setItem(3, new ItemStack(Material.DIRT, 5));
		this.alice.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
		this.alice.setLevel(7);
		this.alice.setAllowFlight(true);
		this.alice.setFlying(true);
		// The snapshot is taken after the dirt, helmet, level and flight are set, so each of them
		// must come back on leave.
		List<String> before = inv(this.alice);
		// Kept so the test can check by identity that the exact scoreboard object is restored.
		Object board = this.alice.getScoreboard();
		joinAll();
		// There are three ways out: Alice by command, Bob by quitting and Carol by a kick. The
		// count goes from 3 joined to 2 after Alice and 1 after Bob, which Bob and Carol each see.
		this.fixture.type(this.alice, "/dmt leave");
		this.fixture.server.quit(this.bob);
		this.fixture.server.kick(this.carol, "bye");
		String out = this.fixture.take();
		assertEquals(before, inv(this.alice));
		assertEquals(7, this.alice.getLevel());
		assertTrue(this.alice.getAllowFlight() && this.alice.isFlying());
		assertTrue(board == this.alice.getScoreboard());
		// Leavers end at (0.5, 65, 0.5), the same spot the finished game returns players to in
		// gameRunsToItsEndWithRewardsAndEveryoneGivenBack.
		assertEquals(new Location(this.fixture.world, 0.5, 65, 0.5), this.alice.getLocation());
		assertTrue(linesOf(out, "Bob").contains("[DrawMyThing] Alice left the game (2/8)."), out);
		assertTrue(linesOf(out, "Carol").contains("[DrawMyThing] Bob left the game (1/8)."), out);
		assertTrue(linesOf(out, "Alice").contains("[title] You left"), out);
		assertTrue(this.fixture.arena("castle").getPlayerList().isEmpty());
		// Leaving when not playing does nothing.
		this.fixture.type(this.alice, "/dmt leave");
		// Only the console echo of the command is expected; trim drops the surrounding whitespace
		// so the whole output compares as one line.
		assertEquals(Arrays.asList("[console] Alice issued server command: /dmt leave"), Arrays.asList(this.fixture.take().trim()));
	}

	@Test
	void backToHubItemLeaves() {
		arena();
		// The setting changes before Bob joins, because the hub item is handed out on join into
		// slot 8.
		this.fixture.arena("castle").getSettingsConfig().set("other-items.back-to-hub.enabled", true);
		this.fixture.type(this.bob, "/dmt join castle");
		assertEquals(Material.WATCH, this.bob.getInventory().getItem(8).getType());
		this.bob.getInventory().setHeldItemSlot(8);
		// A right-click in the air with slot 8 held triggers the item, which empties the player
		// list and takes the item away.
		fire(new PlayerInteractEvent(this.bob, Action.RIGHT_CLICK_AIR, null));
		assertTrue(this.fixture.arena("castle").getPlayerList().isEmpty());
		assertNull(this.bob.getInventory().getItem(8));
	}

	@Test
	void countdownTitlesSoundsStartAndSpawns() {
		arena();
		joinAll();
		this.fixture.type(this.bob, "/dmt forcestart");
		this.fixture.type(this.alice, "/dmt forcestart");
		this.fixture.seconds(6);
		String out = this.fixture.take();
		List<String> bobLines = linesOf(out, "Bob");
		assertTrue(bobLines.contains("[DrawMyThing] You do not have permission to do this."), out);
		for (String t : new String[] { "5", "3", "2", "1" }) {
			assertTrue(bobLines.contains("[title] " + t), out);
		}
		assertEquals(4, bobLines.stream().filter(l -> l.equals("[subtitle] The game is starting")).count(), out);
		assertTrue(bobLines.contains("[sound] NOTE_PLING volume 1.0 pitch 1.0"), out);
		// 3 players and 3 rounds means one round per player, which
		// gameRunsToItsEndWithRewardsAndEveryoneGivenBack confirms by having each player draw
		// once.
		assertTrue(bobLines.contains("The game has started! 3 players, 3 rounds."), out);
		// The two spawn teleports are matched in the whole output, so the test does not depend on
		// who gets which spawn.
		assertTrue(out.contains("[teleport] (world, 5, 62, 3)") && out.contains("[teleport] (world, 7, 62, 3)"), out);
	}

	@Test
	void gameRunsToItsEndWithRewardsAndEveryoneGivenBack() {
		arena();
		// a reward naming a fourth player is skipped in a game of three
		this.fixture.arena("castle").getSettingsConfig().set("rewards", Arrays.asList("give {player1} diamond 3", "give {player2} diamond 2", "give {player3} diamond 1", "give {player4} diamond 9"));
		// Every player draws once and the drawer gets a sword in slot 0, so Bob's apples in slot 0
		// coming back show the snapshot is restored over game items.
		this.bob.getInventory().setItem(0, new ItemStack(Material.APPLE, 2));
		List<String> bobBefore = inv(this.bob);
		String out = startGame();
		StringBuilder all = new StringBuilder(out);
		String first = drawer().getName();
		assertEquals(new Location(this.fixture.world, 2, 61, 6), drawer().getLocation());
		assertEquals(Material.IRON_SWORD, drawer().getInventory().getItem(0).getType());
		String word = word(out, first);
		this.fixture.seconds(1);
		out = this.fixture.take();
		// The mask keeps spaces and hides every other character, so "apple pie" becomes "_____
		// ___". The drawer instead sees the word with its first letter upper-cased.
		String mask = word.replaceAll("[^ ]", "_");
		for (String p : new String[] { "Alice", "Bob", "Carol" }) {
			assertTrue(linesOf(out, p).contains(p.equals(first) ? "[action bar] Your word: " + Character.toUpperCase(word.charAt(0)) + word.substring(1) : "[action bar] Word: " + mask), out);
		}
		// Advances one second at a time, at most 300 times, until the arena is back to WAITING,
		// appending all output; the cap ends the loop if the game never finishes.
		for (int i = 0; i < 300 && this.fixture.arena("castle").getState() != GameState.WAITING; i++) {
			this.fixture.seconds(1);
			all.append(this.fixture.take());
		}
		out = all.toString();
		assertTrue(out.contains("Round 1 is over.") && out.contains("Round 3 is over."), out);
		assertFalse(out.contains("Round 4"), out);
		for (String p : new String[] { "Alice", "Bob", "Carol" }) {
			assertTrue(out.contains(p + " is drawing now!"), out);
		}
		assertTrue(linesOf(out, "Carol").contains("The game is over!"), out);
		// The first drawer's name appears in a give command, and some reward line ends in "diamond
		// 1".
		assertTrue(out.contains("[console] ran command: give " + first + " diamond") && out.contains(" diamond 1\n"), out);
		assertFalse(out.contains("diamond 9"), out);
		assertEquals(bobBefore, inv(this.bob));
		assertEquals(new Location(this.fixture.world, 0.5, 65, 0.5), this.bob.getLocation());
		assertTrue(this.fixture.arena("castle").getPlayerList().isEmpty());
		// The canvas is blank again and the arena takes a new join, so it was fully reset.
		assertEquals("00000/00000/00000/00000", canvas(this.fixture));
		this.fixture.type(this.bob, "/dmt join castle");
		assertEquals(Arrays.asList("Bob"), this.fixture.arena("castle").getPlayerList());
	}

	@Test
	void guessingByChatAndCommand() {
		arena();
		// Dave is online but never joins, to check that arena chat stays inside the arena while
		// outside chat still reaches players in it.
		StandInPlayer dave = this.fixture.connect("Dave");
		String out = startGame();
		String drawerName = drawer().getName();
		String word = word(out, drawerName);
		// The two players who are not drawing, kept in the order Alice, Bob, Carol.
		StandInPlayer[] guessers = Arrays.stream(new StandInPlayer[] { this.alice, this.bob, this.carol })
				.filter(p -> !p.getName().equals(drawerName)).toArray(StandInPlayer[]::new);
		// The drawer saying the word in chat must be hidden, and the drawer's own guess command
		// must score nothing.
		this.fixture.type(drawer(), "it is " + word);
		this.fixture.type(drawer(), "/dmt guess " + word);
		this.fixture.type(guessers[0], "hello");
		// Upper case with extra words around the word still counts, scoring the first guesser 3
		// points; the second guess, made by command, scores 1.
		this.fixture.type(guessers[0], "Is it " + word.toUpperCase() + "?");
		this.fixture.type(guessers[1], "/dmt guess " + word);
		// a command that only starts with the label, or has nothing after it, is no guess
		this.fixture.type(guessers[1], "/dmt ");
		this.fixture.type(guessers[1], "/dmtx");
		this.fixture.seconds(1);
		out = this.fixture.take();
		String firstGuesser = guessers[0].getName(), secondGuesser = guessers[1].getName();
		// "Could not pass event" would appear if a listener threw while handling these chat or
		// command lines.
		assertFalse(out.contains("it is " + word) || out.contains("Could not pass event"), out);
		assertTrue(linesOf(out, drawerName).contains("<" + firstGuesser + "> hello") && !linesOf(out, "Dave").contains("<" + firstGuesser + "> hello"), out);
		assertTrue(linesOf(out, drawerName).contains(firstGuesser + " guessed the word! (+3 points)"), out);
		assertTrue(linesOf(out, drawerName).contains(secondGuesser + " guessed the word! (+1 points)"), out);
		assertTrue(linesOf(out, firstGuesser).contains("[title] Correct!") && linesOf(out, firstGuesser).contains("[subtitle] +3 points"), out);
		assertTrue(linesOf(out, drawerName).contains("[sound] LEVEL_UP volume 1.0 pitch 1.0"), out);
		assertTrue(out.contains("[firework] "), out);
		assertTrue(linesOf(out, drawerName).stream().anyMatch(l -> l.equalsIgnoreCase("Round 1 is over. The word was " + word + ".")), out);
		// Sidebar lines put the score before the name: first guesser 3, drawer 2.
		assertTrue(sidebar(this.bob).toString().contains("§e3 §f" + firstGuesser) && sidebar(this.bob).toString().contains("§e2 §f" + drawerName), sidebar(this.bob).toString());
		// With both guessers done, the round has moved to POST_DRAW within the second advanced
		// above.
		assertEquals(GameState.POST_DRAW, this.fixture.arena("castle").getState());
		this.fixture.type(dave, "outside");
		assertTrue(linesOf(this.fixture.take(), "Bob").contains("<Dave> outside"));
	}

	@Test
	void kitsGuiSelectWordAndExtraTime() {
		arena();
		joinAll();
		// Slot 7 holds the nether star given on join, and right-clicking it opens the kit menu.
		this.bob.getInventory().setHeldItemSlot(7);
		fire(new PlayerInteractEvent(this.bob, Action.RIGHT_CLICK_AIR, null));
		StandInInventory gui = (StandInInventory) this.bob.getOpenTopInventory();
		assertEquals("[slot 2: WOOL x1 \"§f§lDefault Kit\", slot 4: WOOL:1 x1 \"§f§lExtra Time Kit\", slot 6: WOOL:2 x1 \"§f§lSelect Word Kit\"]", gui.describe().toString());
		// The click on the Select Word kit must be cancelled so the item stays in the menu; it
		// still selects the kit and closes the menu.
		assertTrue(fire(new InventoryClickEvent(this.bob, gui, gui.getItem(6))).isCancelled());
		this.fixture.type(this.alice, "/dmt kit select");
		this.fixture.type(this.carol, "/dmt kit extra");
		String out = this.fixture.take();
		assertTrue(linesOf(out, "Bob").contains("[DrawMyThing] Kit Select Word selected."), out);
		assertNull(this.bob.getOpenTopInventory());
		assertTrue(linesOf(out, "Carol").contains("[DrawMyThing] Kit Extra Time selected."), out);
		this.fixture.type(this.alice, "/dmt forcestart");
		// Each of the three players draws one round. Alice and Bob pick a word, while Carol's
		// extra-time kit goes straight to drawing with 75 seconds.
		for (int round = 0; round < 3; round++) {
			// Waits until a drawer is set and the break after the previous round is over.
			while (this.fixture.arena("castle").getDrawer() == null || this.fixture.arena("castle").getState() == GameState.POST_DRAW) {
				this.fixture.seconds(1);
			}
			out = this.fixture.take();
			StandInPlayer drawer = drawer();
			if (drawer == this.carol) {
				assertEquals(GameState.DRAWING, this.fixture.arena("castle").getState());
				assertEquals(75, this.fixture.arena("castle").getTimeLeft());
			} else {
				assertEquals(GameState.SELECTING_WORD, this.fixture.arena("castle").getState());
				List<String> offered = linesOf(out, drawer.getName());
				// The prompt is fifth from the end of the drawer's lines, and a clickable choice
				// sits two lines after it. The choice's command lies between "{run_command " (13
				// characters) and the closing brace.
				assertEquals("Click the word you want to draw:", offered.get(offered.size() - 5), out);
				String choice = offered.get(offered.size() - 3);
				String cmd = choice.substring(choice.indexOf("{run_command ") + 13, choice.length() - 1);
				// A word that was not offered is refused, and the state stays SELECTING_WORD.
				this.fixture.type(drawer, "/dmt selWord notoffered");
				assertEquals(GameState.SELECTING_WORD, this.fixture.arena("castle").getState());
				this.fixture.type(drawer, cmd);
				assertEquals(GameState.DRAWING, this.fixture.arena("castle").getState());
				// The chosen word starts two characters in and ends before " {". The second line
				// the drawer gets after clicking must name it, ignoring case.
				assertEquals(("You are drawing: " + choice.substring(2, choice.indexOf(" {"))).toLowerCase(), linesOf(this.fixture.take(), drawer.getName()).get(1).toLowerCase());
			}
			// One second past the remaining time ends the round.
			this.fixture.seconds(this.fixture.arena("castle").getTimeLeft() + 1);
		}
	}

	@Test
	void drawingBrushPaletteBoldColoursClearFill() {
		arena();
		// Data 14 prints as e in canvas strings.
		this.fixture.world.getBlockAt(9, 61, 10).setType(Material.WOOL);
		this.fixture.world.getBlockAt(9, 61, 10).setData((byte) 14);
		startGame();
		StandInPlayer drawer = drawer();
		StandInPlayer other = drawer == this.bob ? this.carol : this.bob;
		// The other player also aims at the canvas while blocking; row 60 staying zero shows only
		// the drawer paints.
		other.setTargetBlock(this.fixture.world.getBlockAt(0, 60, 10));
		other.setBlocking(true);
		// Blocking while aiming at x = 1 and then x = 3 on row 61 paints x = 1 to 3, including the
		// gap at x = 2, so the stroke joins the two points and row 61 reads 0fff0.
		drawer.setTargetBlock(this.fixture.world.getBlockAt(1, 61, 10));
		drawer.setBlocking(true);
		this.fixture.server.tick(2);
		drawer.setTargetBlock(this.fixture.world.getBlockAt(3, 61, 10));
		this.fixture.server.tick(2);
		drawer.setBlocking(false);
		this.fixture.server.tick(1);
		assertEquals("00000/00000/0fff0/00000", canvas(this.fixture));
		// A red canvas-material block outside the canvas is the palette; then the bold brush.
		drawer.setTargetBlock(this.fixture.world.getBlockAt(9, 61, 10));
		fire(new PlayerInteractEvent(drawer, Action.RIGHT_CLICK_BLOCK, this.fixture.world.getBlockAt(9, 61, 10)));
		drawer.getInventory().setHeldItemSlot(1);
		// Slot 1 is the bold brush. Aimed at (3, 62), it paints the 3-by-3 area x 2 to 4, y 61 to
		// 63 with colour e, overwriting two f blocks and leaving x = 1 at f.
		drawer.setTargetBlock(this.fixture.world.getBlockAt(3, 62, 10));
		drawer.setBlocking(true);
		this.fixture.server.tick(2);
		drawer.setBlocking(false);
		assertEquals("00eee/00eee/0feee/00000", canvas(this.fixture));
		// The colours GUI, opened by dropping an item, picks lime.
		assertTrue(fire(new PlayerDropItemEvent(drawer)).isCancelled());
		StandInInventory gui = (StandInInventory) drawer.getOpenTopInventory();
		fire(new InventoryClickEvent(drawer, gui, gui.getItem(5)));
		assertNull(drawer.getOpenTopInventory());
		assertEquals(5, this.fixture.arena("castle").getCurrentColor());
		// The fill tool floods from the block looked at; the clear tool blanks the canvas.
		drawer.getInventory().setHeldItemSlot(3);
		// Every zero block connects to (0, 63) through column 0 and row 60, so the flood leaves no
		// 0 anywhere.
		drawer.setTargetBlock(this.fixture.world.getBlockAt(0, 63, 10));
		fire(new PlayerInteractEvent(drawer, Action.RIGHT_CLICK_BLOCK, this.fixture.world.getBlockAt(0, 63, 10)));
		assertFalse(canvas(this.fixture).contains("0"), canvas(this.fixture));
		drawer.getInventory().setHeldItemSlot(2);
		fire(new PlayerInteractEvent(drawer, Action.RIGHT_CLICK_AIR, null));
		assertEquals("00000/00000/00000/00000", canvas(this.fixture));
		// The other player hears the clear too.
		assertTrue(linesOf(this.fixture.take(), other.getName()).contains("[sound] ORB_PICKUP volume 1.0 pitch 1.0"));
	}

	@Test
	void protectionsInTheArena() throws Exception {
		File config = new File(this.dir, "plugins/DrawMyThing/config.yml");
		config.getParentFile().mkdirs();
		// The config is written from the shipped default with two text replacements before the
		// server starts, which is why this test builds its own fixture. If the default text
		// changes, these replace calls match nothing and leave the file as it was.
		String yml = new String(Files.readAllBytes(new File("src/main/resources/config.yml").toPath()), "UTF-8");
		Files.write(config.toPath(), yml.replace("blocked-commands: []", "blocked-commands: [/home]")
				.replace("fake-plugins:\n    enabled: false\n    list:\n    - DrawMyThing", "fake-plugins:\n    enabled: true\n    list: [WorldEdit, Essentials]").getBytes("UTF-8"));
		arena();
		// Movement cancelling is switched on for the drawer checks at the end.
		this.fixture.arena("castle").getSettingsConfig().set("game.cancel-movement", true);
		this.fixture.type(this.bob, "/dmt join castle");
		Block block = this.fixture.world.getBlockAt(0, 60, 10);
		assertTrue(fire(new BlockBreakEvent(block, this.bob)).isCancelled());
		assertTrue(fire(new BlockPlaceEvent(block, this.bob)).isCancelled());
		assertTrue(fire(new PlayerDropItemEvent(this.bob)).isCancelled());
		// Carol is not in the game, so her break goes through.
		assertFalse(fire(new BlockBreakEvent(block, this.carol)).isCancelled());
		// At y = -5, below the world, void damage is cancelled and Bob is put back at (0, 70, 0).
		this.bob.teleport(new Location(this.fixture.world, 50, -5, 50));
		assertTrue(fire(new EntityDamageEvent(this.bob, DamageCause.VOID, 4)).isCancelled());
		assertEquals(new Location(this.fixture.world, 0, 70, 0), this.bob.getLocation());
		this.fixture.take();
		this.fixture.type(this.bob, "/tp Carol");
		this.fixture.type(this.carol, "/home");
		this.fixture.type(this.carol, "/pl");
		String out = this.fixture.take();
		// Neither Bob's /tp from inside the game nor Carol's blocked /home reaches the console
		// log.
		assertFalse(out.contains("issued server command: /tp") || out.contains("issued server command: /home"), out);
		// /pl answers with the configured list and its count instead of the real plugins.
		assertEquals(Arrays.asList("Plugins (2): WorldEdit, Essentials"), linesOf(out, "Carol"));
		this.fixture.type(this.alice, "/dmt join castle");
		this.fixture.type(this.carol, "/dmt join castle");
		this.fixture.type(this.alice, "/dmt forcestart");
		this.fixture.seconds(7);
		StandInPlayer drawer = drawer();
		Location at = drawer.getLocation();
		// While movement is cancelled, a two-block move by the drawer is answered with NOTE_BASS.
		fire(new PlayerMoveEvent(drawer, at, at.clone().add(2, 0, 0)));
		assertTrue(linesOf(this.fixture.take(), drawer.getName()).contains("[sound] NOTE_BASS volume 1.0 pitch 1.0"));
		assertTrue(fire(new EntityDamageEvent(drawer, DamageCause.FALL, 4)).isCancelled());
		// Once the drawer has painted for two ticks, the same move no longer plays NOTE_BASS.
		drawer.setTargetBlock(this.fixture.world.getBlockAt(2, 62, 10));
		drawer.setBlocking(true);
		this.fixture.server.tick(2);
		fire(new PlayerMoveEvent(drawer, at, at.clone().add(2, 0, 0)));
		assertFalse(this.fixture.take().contains("NOTE_BASS"));
	}

	@Test
	void sidebarPerStateAndLevelTimer() {
		arena();
		this.fixture.type(this.bob, "/dmt join castle");
		this.fixture.seconds(1);
		assertTrue(sidebar(this.bob).contains("§a1 players  9"), sidebar(this.bob).toString());
		this.fixture.type(this.carol, "/dmt join castle");
		this.fixture.seconds(3);
		assertTrue(sidebar(this.bob).contains("§7Starting in  10"), sidebar(this.bob).toString());
		// The player's level mirrors the arena's time left, and the sidebar shows one second more
		// than the level.
		assertEquals(this.fixture.arena("castle").getTimeLeft(), this.bob.getLevel());
		assertTrue(sidebar(this.bob).contains("§a" + (this.bob.getLevel() + 1) + "s  9"), sidebar(this.bob).toString());
		// Twenty more seconds put the game in progress: the sidebar shows its title and a 1/2
		// line, and levels follow the arena timer.
		this.fixture.seconds(20);
		assertEquals("§a§lDrawMyThing", sidebar(this.bob).get(0));
		assertTrue(sidebar(this.bob).contains("§a1/2  9"), sidebar(this.bob).toString());
		assertEquals(this.fixture.arena("castle").getTimeLeft(), this.carol.getLevel());
	}

	@Test
	void titlesActionBarAndBossBar() {
		// Builds its own fixture with an extra name passed in, and turns on sending the dragon bar
		// to 1.8 clients, so guessers get a boss bar line; the admin joins as a third player.
		this.fixture = new ServerFixture(this.dir, "BossBarAPI");
		StandInPlayer admin = this.fixture.admin("Admin");
		this.fixture.setUpArena(admin, "castle");
		this.fixture.arena("castle").getSettingsConfig().set("clients.send-dragon-bar-to-1_8", true);
		this.alice = this.fixture.connect("Alice");
		this.bob = this.fixture.connect("Bob");
		this.fixture.type(admin, "/dmt join castle");
		this.fixture.type(this.alice, "/dmt join castle");
		this.fixture.type(this.bob, "/dmt join castle");
		this.fixture.type(admin, "/dmt forcestart");
		this.fixture.seconds(8);
		String out = this.fixture.take();
		String drawerName = this.fixture.arena("castle").getDrawer().getName();
		String word = word(out, drawerName);
		String mask = word.replaceAll("[^ ]", "_");
		String guesser = drawerName.equals("Bob") ? "Alice" : "Bob";
		List<String> guesserLines = linesOf(out, guesser);
		// Guessers see the mask as a title with 0, 20, 20 timings, in the action bar, and in the
		// boss bar at 100.0; the drawer gets no mask title.
		assertTrue(guesserLines.contains("[title times] 0 20 20") && guesserLines.contains("[title] " + mask) && guesserLines.contains("[subtitle] Guess the word!"), out);
		assertTrue(guesserLines.contains("[action bar] Word: " + mask), out);
		assertTrue(guesserLines.contains("[boss bar] Word: " + mask + " 100.0"), out);
		assertFalse(linesOf(out, drawerName).contains("[title] " + mask), out);
	}
}
