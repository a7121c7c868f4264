/*
 * Drives admin commands, wand clicks and sign writing through a fixture server and checks both the
 * chat lines and the files written under plugins/DrawMyThing. Each test gets a fresh temporary
 * server folder, an admin and a plain player named Bob. run drains earlier output, types one line
 * and keeps only that player's lines, so every assertion sees just the reply to that command.
 * Bob's attempts check that each admin command is refused.
 */
package net.zalvatec.drawmything;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.standin.server.v1_8_R3.StandInBlock;
import org.standin.server.v1_8_R3.StandInPlayer;

import net.zalvatec.drawmything.api.DrawMyThingAPI;

/** Admin setup (the help pages are in StartTest), each command typed as a player or the console types it. */
class AdminSetupTest {

	/**
	 * The reply every refused command gives; Bob gets it throughout.
	 */
	static final String NO_PERMISSION = "[DrawMyThing] You do not have permission to do this.";

	@TempDir
	File dir;
	/** The server folder as a path relative to the working folder, as the README start gives it. */
	File folder;
	ServerFixture fixture;
	StandInPlayer admin;
	StandInPlayer bob;

	@BeforeEach
	void start() {
		// Makes the temporary folder relative to the working folder, e.g. working /w/proj and temp
		// /w/tmp/t1 give ../tmp/t1.
		this.folder = new File("").getAbsoluteFile().toPath().relativize(this.dir.toPath()).toFile();
		this.fixture = new ServerFixture(this.folder);
		this.admin = this.fixture.admin("Admin");
		this.bob = this.fixture.connect("Bob");
		// Drains startup and join output so it cannot leak into the first assertion.
		this.fixture.take();
	}

	@AfterEach
	void stop() {
		this.fixture.stop();
	}

	File data(String path) {
		return new File(this.folder, "plugins/DrawMyThing/" + path);
	}

	YamlConfiguration yaml(String path) {
		return YamlConfiguration.loadConfiguration(data(path));
	}

	List<String> run(StandInPlayer p, String line) {
		// The first take throws away pending output; linesOf then keeps only lines addressed to p.
		this.fixture.take();
		this.fixture.type(p, line);
		return ServerFixture.linesOf(this.fixture.take(), p.getName());
	}

	void click(StandInPlayer p, Action action, int x, int y, int z) {
		// The event is fired straight through the plugin manager, as if the player had clicked
		// that block.
		this.fixture.server.getPluginManager().callEvent(new PlayerInteractEvent(p, action, this.fixture.world.getBlockAt(x, y, z)));
	}

	@Test
	void createDeleteList() throws Exception {
		List<String> out = run(this.admin, "/dmt arena create castle");
		// Only the start is fixed; the text after "created in " is not checked.
		assertTrue(out.get(out.size() - 1).startsWith("[DrawMyThing] Arena Castle created in "), out.toString());
		run(this.admin, "/dmt arena create Tower");
		// An arena named "Tower" gets the folder "tower", and its .dmt file is named after it too.
		for (String file : new String[] { "settings.yml", "locations.yml", "tower.dmt" }) {
			assertTrue(data("arenas/tower/" + file).isFile(), file);
		}
		// the name is compared ignoring case, and every symbol is reported
		assertEquals(Arrays.asList("[DrawMyThing] Arena Castle already exists."), run(this.admin, "/dmt arena create CASTLE"));
		// One line per forbidden symbol, in the order they appear in the name; no folder is
		// created.
		assertEquals(Arrays.asList("[DrawMyThing] Arena names cannot contain ..", "[DrawMyThing] Arena names cannot contain !."),
				run(this.admin, "/dmt arena create a.b!c"));
		assertFalse(data("arenas/a.b!c").exists());
		assertEquals(Arrays.asList(NO_PERMISSION), run(this.bob, "/dmt arena create bobs"));
		List<String> list = run(this.admin, "/dmt arena list");
		// Names are listed capitalized, and the count covers both arenas.
		assertTrue(list.get(0).startsWith("[DrawMyThing] Arenas (2): "), list.toString());
		assertTrue(list.get(0).contains("Castle") && list.get(0).contains("Tower"), list.toString());

		// The success message uses the name as typed, while "does not exist" capitalizes it; the
		// arena's files go to backups/tower.
		assertEquals(Arrays.asList("[DrawMyThing] Arena tower deleted."), run(this.admin, "/dmt arena delete tower"));
		assertFalse(data("arenas/tower").exists());
		assertTrue(data("backups/tower/tower.dmt").isFile() && data("backups/tower/settings.yml").isFile());
		assertEquals(Arrays.asList("[DrawMyThing] Arena Tower does not exist."), run(this.admin, "/dmt arena delete tower"));
		assertEquals(Arrays.asList("[DrawMyThing] Arenas (1): Castle"), run(this.admin, "/dmt arena list"));
	}

	@Test
	void info() {
		run(this.admin, "/dmt arena create castle");
		this.fixture.type(this.admin, "/dmt info castle");
		String info = this.fixture.take();
		// Searched in the raw output, since the info arrives as one message whose later lines
		// carry no "[Admin] " prefix.
		assertTrue(info.contains("[Admin] ------ Castle ------\nPlayers (0): \nState: Waiting"), info);
		assertTrue(info.contains("Drawer: (None)"), info);
		assertEquals(Arrays.asList("[DrawMyThing] Arena Nope does not exist."), run(this.admin, "/dmt info nope"));
		assertEquals(Arrays.asList(NO_PERMISSION), run(this.bob, "/dmt info castle"));
	}

	@Test
	void positions() {
		run(this.admin, "/dmt arena create castle");
		this.admin.teleport(new Location(this.fixture.world, 5, 61, 3));
		// Spawns are stored in the order added, so the spawns at x 5 and x 7 become spawns.0 and
		// spawns.1.
		assertEquals(Arrays.asList("[DrawMyThing] Added a spawn to arena Castle."), run(this.admin, "/dmt arena addspawn castle"));
		this.admin.teleport(new Location(this.fixture.world, 7, 61, 3));
		run(this.admin, "/dmt arena addspawn castle");
		this.admin.teleport(new Location(this.fixture.world, 0, 70, 0));
		assertEquals(Arrays.asList("[DrawMyThing] Lobby location set."), run(this.admin, "/dmt arena setlobby castle"));
		this.admin.teleport(new Location(this.fixture.world, 2, 61, 6));
		assertEquals(Arrays.asList("[DrawMyThing] Drawer location set."), run(this.admin, "/dmt arena setdrawer castle"));
		assertEquals(Arrays.asList("[DrawMyThing] Arena Nope does not exist."), run(this.admin, "/dmt arena addspawn nope"));
		assertEquals(Arrays.asList(NO_PERMISSION), run(this.bob, "/dmt arena setlobby castle"));

		YamlConfiguration loc = yaml("arenas/castle/locations.yml");
		assertEquals(5.0, loc.getDouble("spawns.0.x"));
		assertEquals(7.0, loc.getDouble("spawns.1.x"));
		assertEquals(70.0, loc.getDouble("lobby.y"));
		assertEquals(6.0, loc.getDouble("drawer.z"));
		assertEquals("world", loc.getString("drawer.world"));
	}

	@Test
	void wandAndPositions() {
		run(this.admin, "/dmt wand");
		// /dmt wand puts a stick in the admin's hand.
		assertEquals(Material.STICK, this.admin.getItemInHand().getType());
		// A left click sets position 1 and a right click sets position 2, each with its own chat
		// line.
		click(this.admin, Action.LEFT_CLICK_BLOCK, 1, 60, 10);
		click(this.admin, Action.RIGHT_CLICK_BLOCK, 3, 62, 10);
		List<String> out = ServerFixture.linesOf(this.fixture.take(), "Admin");
		assertEquals(Arrays.asList("[DrawMyThing] Position 1 set to (world, 1, 60, 10).",
				"[DrawMyThing] Position 2 set to (world, 3, 62, 10)."), out);
		// The selection is kept under the player's name in the plug-in's selections map.
		DrawSession selection = this.fixture.plugin().selections.get("Admin");
		assertEquals(1, selection.getStart().getBlockX());
		assertEquals(62, selection.getEnd().getBlockY());

		// No target block has been set yet, so pos1 is refused.
		assertEquals(Arrays.asList("[DrawMyThing] You are not looking at a block."), run(this.admin, "/dmt pos1"));
		this.fixture.world.getBlockAt(4, 60, 10).setType(Material.WOOL);
		this.admin.setTargetBlock(this.fixture.world.getBlockAt(4, 60, 10));
		assertEquals(Arrays.asList("[DrawMyThing] Position 1 set to (world, 4, 60, 10)."), run(this.admin, "/dmt pos1"));
		assertEquals(Arrays.asList(NO_PERMISSION), run(this.bob, "/dmt pos2"));
	}

	@Test
	void setCanvas() {
		run(this.admin, "/dmt arena create castle");
		assertEquals(Arrays.asList("[DrawMyThing] Make a selection with the wand first."), run(this.admin, "/dmt arena setcanvas castle"));
		// Fills a 5 × 4 wool wall, x 0–4 and y 60–63 at z 10, with data 5, so that the blanking
		// done by setcanvas can be seen.
		for (int x = 0; x < 5; x++) {
			for (int y = 60; y < 64; y++) {
				this.fixture.world.getBlockAt(x, y, 10).setType(Material.WOOL);
				this.fixture.world.getBlockAt(x, y, 10).setData((byte) 5);
			}
		}
		// The fixture makes the selection and runs setcanvas, whose reply is "Canvas set.".
		this.fixture.setUpArena(this.admin, "castle");
		assertTrue(this.fixture.take().contains("[Admin] [DrawMyThing] Canvas set."));
		for (int x = 0; x < 5; x++) {
			for (int y = 60; y < 64; y++) {
				Block block = this.fixture.world.getBlockAt(x, y, 10);
				assertEquals(Material.WOOL, block.getType());
				// Every cell of the canvas is painted back to data 0.
				assertEquals(0, block.getData(), "painted blank at " + x + "," + y);
			}
		}
		YamlConfiguration loc = yaml("arenas/castle/locations.yml");
		// For this wall the stored region start has y 63, the top row, and the end has x 0.
		assertEquals(0.0, loc.getDouble("screen.regions.end.x"));
		assertEquals(63.0, loc.getDouble("screen.regions.start.y"));
	}

	@Test
	void colorData() {
		assertEquals(Arrays.asList("[DrawMyThing] Make a selection with the wand first."), run(this.admin, "/dmt colordata wool"));
		// A row of wool at y 60 under a row of stained clay at y 61, for x 20–22.
		for (int x = 20; x < 23; x++) {
			this.fixture.world.getBlockAt(x, 60, 0).setType(Material.WOOL);
			this.fixture.world.getBlockAt(x, 61, 0).setType(Material.STAINED_CLAY);
		}
		// pos1 at (22, 61) and pos2 at (20, 60) make a selection that covers both rows.
		this.admin.setTargetBlock(this.fixture.world.getBlockAt(22, 61, 0));
		run(this.admin, "/dmt pos1");
		this.admin.setTargetBlock(this.fixture.world.getBlockAt(20, 60, 0));
		run(this.admin, "/dmt pos2");
		assertEquals(Arrays.asList("[DrawMyThing] Colour blocks updated."), run(this.admin, "/dmt colordata wool"));
		// Only blocks of the named kind get the "dmtColor" metadata; the clay above stays untagged
		// until "stained" is run.
		assertEquals(Arrays.asList("dmtColor"), ((StandInBlock) this.fixture.world.getBlockAt(21, 60, 0)).getMetadataKeys());
		assertTrue(((StandInBlock) this.fixture.world.getBlockAt(21, 61, 0)).getMetadataKeys().isEmpty());
		run(this.admin, "/dmt colordata stained");
		assertEquals(Arrays.asList("dmtColor"), ((StandInBlock) this.fixture.world.getBlockAt(21, 61, 0)).getMetadataKeys());
		List<String> regions = yaml("colordata.yml").getStringList("regions");
		assertEquals(2, regions.size(), regions.toString());
		// Regions are appended in the order the commands ran, each ending with its kind.
		assertTrue(regions.get(0).endsWith(" wool") && regions.get(1).endsWith(" stained"), regions.toString());
	}

	@Test
	void setEndAndTasks() {
		this.admin.teleport(new Location(this.fixture.world, 3, 70, 4));
		run(this.admin, "/dmt setend");
		// The admin's position is serialized into config.yml under end-location.
		assertEquals("world|3.0|70.0|4.0|0.0|0.0", yaml("config.yml").getString("end-location"));
		assertEquals(Arrays.asList(NO_PERMISSION), run(this.bob, "/dmt setend"));

		List<String> tasks = run(this.admin, "/dmt tasks");
		assertEquals("Fetching Tasks from Draw My Thing...", tasks.get(0));
		// Only the first line and the start of the third line are fixed.
		assertTrue(tasks.get(2).startsWith("- Total tasks running from Draw My Thing: "), tasks.toString());
		assertEquals(Arrays.asList(NO_PERMISSION), run(this.bob, "/dmt tasks"));
	}

	@Test
	void integrity() throws Exception {
		run(this.admin, "/dmt arena create castle");
		run(this.admin, "/dmt arena create tower");
		List<String> none = run(this.admin, "/dmt integrity");
		// "(None)" is the last line when every arena has all its files.
		assertEquals("(None)", none.get(none.size() - 1));
		assertTrue(data("arenas/castle/settings.yml").delete());
		List<String> report = run(this.admin, "/dmt integrity");
		// The fixture renders click markup inline, so the report line shows the inspect command it
		// runs.
		assertEquals("+  {run_command /drawmything integrity inspect castle}Castle", report.get(report.size() - 1));
		List<String> detail = run(this.admin, "/dmt integrity inspect castle");
		assertEquals(Arrays.asList("-  {run_command /drawmything integrity}Castle",
				"   Settings  Missing, click to create {run_command /drawmything create castle settings} {hover Create file.}"),
				detail.subList(20, detail.size()));
		assertEquals(Arrays.asList(NO_PERMISSION), run(this.bob, "/dmt integrity"));
		assertEquals(Arrays.asList(NO_PERMISSION), run(this.bob, "/dmt integrity inspect castle"));

		// the link's command: the missing file from its default, the existing ones kept
		assertEquals(Arrays.asList(NO_PERMISSION), run(this.bob, "/dmt create castle settings"));
		assertEquals(Arrays.asList("[DrawMyThing] Arena Nope does not exist."), run(this.admin, "/dmt create nope settings"));
		// Saved to prove that recreating settings leaves the existing locations.yml byte for byte
		// unchanged.
		byte[] locations = Files.readAllBytes(data("arenas/castle/locations.yml").toPath());
		List<String> created = run(this.admin, "/dmt create castle settings");
		assertEquals("(None)", created.get(created.size() - 1));
		// The recreated settings.yml must equal the bundled defaults_settings.yml exactly.
		assertEquals(new String(Files.readAllBytes(new File("src/main/resources/defaults_settings.yml").toPath()), StandardCharsets.UTF_8),
				new String(Files.readAllBytes(data("arenas/castle/settings.yml").toPath()), StandardCharsets.UTF_8));
		assertTrue(Arrays.equals(locations, Files.readAllBytes(data("arenas/castle/locations.yml").toPath())));

		// the messages link: the locale's file made again and read
		assertTrue(data("messages/en_US.yml").delete());
		// Deleting the locale's file and running the messages link must bring it back, after which
		// the report is clean.
		List<String> messages = run(this.admin, "/dmt create --messages messages");
		assertTrue(data("messages/en_US.yml").exists());
		assertEquals("(None)", messages.get(messages.size() - 1));
		assertEquals(Arrays.asList(NO_PERMISSION), run(this.bob, "/dmt integrity"));
	}

	@Test
	void importSchematic() throws Exception {
		run(this.admin, "/dmt arena create castle");
		File schematic = data("tree.schematic");
		// The marker content "tree" shows that the import copies the file as it is.
		Files.write(schematic.toPath(), "tree".getBytes(StandardCharsets.UTF_8));
		this.admin.teleport(new Location(this.fixture.world, 3, 70, 4));
		// The save name "Oak" is stored lower-cased as oak.schematic, together with the admin's y
		// of 70 in words.dmt.
		assertEquals(Arrays.asList("[DrawMyThing] Imported " + schematic.getPath() + " into arena castle as oak.schematic."),
				run(this.admin, "/dmt import castle tree.schematic Oak"));
		assertEquals("tree", new String(Files.readAllBytes(data("arenas/castle/words/oak.schematic").toPath()), StandardCharsets.UTF_8));
		assertEquals(70.0, yaml("arenas/castle/words/words.dmt").getDouble("oak.y"));

		// Here the missing arena's name is reported as typed, not capitalized.
		assertEquals(Arrays.asList("[DrawMyThing] Arena nope does not exist."), run(this.admin, "/dmt import nope tree.schematic x"));
		assertEquals(Arrays.asList("[DrawMyThing] File " + data("gone.schematic").getPath() + " not found."), run(this.admin, "/dmt import castle gone.schematic x"));
		// A save name with "../" is rejected, and nothing is written for it.
		assertEquals(Arrays.asList("[DrawMyThing] Invalid save name."), run(this.admin, "/dmt import castle tree.schematic ../x"));
		assertFalse(data("arenas/castle/x.schematic").exists());
		assertEquals(Arrays.asList(NO_PERMISSION), run(this.bob, "/dmt import castle tree.schematic x"));
	}

	/** A player writes a sign: SignChangeEvent, then its lines land on the sign, as the server does it. */
	void writeSign(StandInPlayer p, Block block, String... lines) {
		// The lines are read back from the event, so any changes the listener made reach the sign,
		// as on a real server.
		SignChangeEvent event = new SignChangeEvent(block, p, lines);
		this.fixture.server.getPluginManager().callEvent(event);
		Sign sign = (Sign) block.getState();
		for (int i = 0; i < 4; i++) {
			sign.setLine(i, event.getLine(i));
		}
		sign.update();
	}

	@Test
	void joinSigns() {
		this.fixture.setUpArena(this.admin, "castle");
		this.fixture.seconds(3);
		Block block = this.fixture.world.getBlockAt(20, 61, 0);
		block.setType(Material.SIGN_POST);
		writeSign(this.bob, block, "[dmt]", "castle", "", "");
		assertEquals(Arrays.asList(NO_PERMISSION), ServerFixture.linesOf(this.fixture.take(), "Bob"));
		writeSign(this.admin, block, "[dmt]", "nope", "", "");
		assertEquals(Arrays.asList("[DrawMyThing] Arena Nope does not exist."), ServerFixture.linesOf(this.fixture.take(), "Admin"));
		// Tag and arena name are accepted in any case; the sign's location is stored in
		// locations.yml.
		writeSign(this.admin, block, "[DMT]", "Castle", "", "");
		assertEquals(Arrays.asList("world|20.0|61.0|0.0|0.0|0.0"), yaml("arenas/castle/locations.yml").getStringList("signs"));
		// The line stays empty until the next refresh fills in the player count.
		assertEquals("", ((Sign) block.getState()).getLine(2));
		this.fixture.seconds(2);
		Sign sign = (Sign) block.getState();
		assertEquals("castle", sign.getLine(1));
		// After the refresh the sign shows 0 of 8 players, and the state's display name,
		// "Waiting".
		assertEquals("0/8", sign.getLine(2));
		assertEquals("Waiting", sign.getLine(3));

		// A right click on the sign joins Bob to the arena; the count on the sign updates at the
		// next refresh.
		click(this.bob, Action.RIGHT_CLICK_BLOCK, 20, 61, 0);
		assertTrue(this.fixture.take().contains("[Bob] [DrawMyThing] Bob joined the game (1/8)."));
		assertNotNull(DrawMyThingAPI.getAPI().getArena(this.bob));
		this.fixture.seconds(2);
		assertEquals("1/8", ((Sign) block.getState()).getLine(2));
	}
}
