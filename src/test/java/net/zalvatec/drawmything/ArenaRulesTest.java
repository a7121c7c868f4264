/*
 * Checks the admin setup through a fresh server fixture for each test, built in a temporary folder
 * and stopped afterwards. It judges results by the replies sent back and the files left on disk.
 * Each test first creates the arena castle. run sends one command as the admin and returns only
 * the admin's lines, so a test can compare a whole reply list.
 */
package net.zalvatec.drawmything;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.standin.server.v1_8_R3.StandInPlayer;

/** The rules the admin setup rests on: one selection for wand and commands, locations after a refused join, deletion. */
class ArenaRulesTest {

	@TempDir
	File dir;
	ServerFixture fixture;
	StandInPlayer admin;

	@BeforeEach
	void start() {
		this.fixture = new ServerFixture(this.dir);
		this.admin = this.fixture.admin("Admin");
		this.fixture.take();
	}

	@AfterEach
	void stop() {
		this.fixture.stop();
	}

	List<String> run(String line) {
		// Draining pending output first keeps earlier messages out of the returned list.
		this.fixture.take();
		this.fixture.type(this.admin, line);
		return ServerFixture.linesOf(this.fixture.take(), "Admin");
	}

	@Test
	void wandAndCommandsShareOneSelection() {
		run("/dmt arena create castle");
		for (int x = 0; x < 3; x++) {
			this.fixture.world.getBlockAt(x, 60, 10).setType(Material.WOOL);
		}
		run("/dmt wand");
		// A left-click event on the first wool block is the wand click, and the second corner
		// comes from the block the admin looks at through pos2; setcanvas succeeds only if both
		// land in one selection.
		this.fixture.server.getPluginManager().callEvent(new PlayerInteractEvent(this.admin, Action.LEFT_CLICK_BLOCK, this.fixture.world.getBlockAt(0, 60, 10)));
		this.admin.setTargetBlock(this.fixture.world.getBlockAt(2, 60, 10));
		run("/dmt pos2");
		assertEquals(Arrays.asList("[DrawMyThing] Canvas set."), run("/dmt arena setcanvas castle"));
	}

	@Test
	void aRefusedJoinLeavesLaterLocationsAtTheirOwnKeys() {
		run("/dmt arena create castle");
		StandInPlayer bob = this.fixture.connect("Bob");
		// Refused for the missing drawer spot, then for the missing lobby.
		this.fixture.type(bob, "/dmt join castle");
		run("/dmt arena setdrawer castle");
		run("/dmt arena addspawn castle");
		this.fixture.type(bob, "/dmt join castle");
		this.fixture.world.getBlockAt(0, 60, 10).setType(Material.WOOL);
		this.admin.setTargetBlock(this.fixture.world.getBlockAt(0, 60, 10));
		// pos1 and pos2 on the same block give a one-block canvas.
		run("/dmt pos1");
		run("/dmt pos2");
		run("/dmt arena setcanvas castle");
		// Reading the saved file checks that the canvas world lands under screen.regions even
		// after two refused joins.
		YamlConfiguration locations = YamlConfiguration.loadConfiguration(new File(this.dir, "plugins/DrawMyThing/arenas/castle/locations.yml"));
		assertEquals("world", locations.getString("screen.regions.world"));
	}

	@Test
	void deleteRemovesImportedWords() throws Exception {
		run("/dmt arena create castle");
		// A one-byte file named a.schematic is put in the plugin folder for the import command to
		// read.
		Files.write(new File(this.dir, "plugins/DrawMyThing/a.schematic").toPath(), new byte[] { 1 });
		run("/dmt import castle a.schematic apple");
		assertEquals(Arrays.asList("[DrawMyThing] Arena castle deleted."), run("/dmt arena delete castle"));
		// The arena folder, which held the word imported as apple, must be gone entirely.
		assertFalse(new File(this.dir, "plugins/DrawMyThing/arenas/castle").exists());
	}
}
