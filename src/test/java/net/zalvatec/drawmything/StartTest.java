/*
 * Runs the console entry StandInMain.run on a temporary folder with scripted input. It checks the
 * data files written on enable and the help pages shown to a player and to the console.
 */
package net.zalvatec.drawmything;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.standin.server.v1_8_R3.StandInMain;

/** The start and the help pages, through the console entry that the README's start runs. */
class StartTest {

	@TempDir
	File dir;

	@Test
	void enablingCreatesFilesThenHelpForPlayersAndTheConsole() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Each input line is one console action: Steve connects, types /dmt and then /dmt help 9,
		// and the console runs dmt.
		StandInMain.run(this.dir, new File("target/classes"),
				new StringReader("connect Steve\ncmd Steve /dmt\ncmd Steve /dmt help 9\nconsole dmt\n"),
				new PrintStream(bytes, true, "UTF-8"));
		String out = bytes.toString("UTF-8");
		File data = new File(this.dir, "plugins/DrawMyThing");
		// On enable the plug-in writes these files and folders into its data folder.
		for (String name : new String[] { "config.yml", "messages/en_US.yml", "colordata.yml", "mysql.yml",
				"users", "arenas", "backups" }) {
			assertTrue(new File(data, name).exists(), name);
		}
		assertTrue(out.contains("[console] [DrawMyThing] Enabling DrawMyThing"), out);

		List<String> steve = ServerFixture.linesOf(out, "Steve");
		assertTrue(steve.contains("| /drawmything join <name> {suggest_command /drawmything join <name>} {hover Join an arena}"), out);
		// Help lines carry click and hover actions in braces after their text; the next-page link
		// runs /dmt help 2.
		assertTrue(steve.stream().anyMatch(l -> l.contains("Next Page: /dmt help 2  {run_command /dmt help 2}")), out);
		// Both /dmt and an out-of-range page show page 1.
		assertEquals(2, steve.stream().filter(l -> l.contains("[ Help - Page 1/3 ]")).count(), out);

		// The console gets the three header lines, without command entries.
		List<String> console = ServerFixture.linesOf(out, "console");
		assertTrue(console.stream().anyMatch(l -> l.contains("Help - Page 1/3")), out);
		assertTrue(console.stream().noneMatch(l -> l.contains("/drawmything join")), out);
	}
}
