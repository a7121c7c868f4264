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

/** Job 0 (start) and job 1 (help), through the console entry the README's start command runs. */
class StartTest {

	@TempDir
	File dir;

	private String run(String script) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StandInMain.run(this.dir, new File("target/classes"), new StringReader(script),
				new PrintStream(out, true, "UTF-8"));
		return out.toString("UTF-8");
	}

	@Test
	void enablingCreatesFilesAndRegistersTheCommand() throws Exception {
		String out = run("connect Steve\ncmd Steve /dmt\n");
		File data = new File(this.dir, "plugins/DrawMyThing");
		for (String name : new String[] { "config.yml", "messages/en_US.yml", "colordata.yml", "mysql.yml",
				"users", "arenas", "backups" }) {
			assertTrue(new File(data, name).exists(), name);
		}
		assertTrue(out.contains("[console] [DrawMyThing] Enabling DrawMyThing"), out);
		assertTrue(out.contains("[Steve] -------------[ Help - Page 1/3 ]"), out);
	}

	@Test
	void helpPagesForPlayersAndHeaderLinesForTheConsole() throws Exception {
		String out = run("connect Steve\ncmd Steve /dmt help 2\ncmd Steve /dmt help 9\nconsole dmt\nconsole dmt help\n");
		List<String> steve = ServerFixture.linesOf(out, "Steve");
		assertTrue(steve.contains("-------------[ Help - Page 2/3 ]--------------"), out);
		assertTrue(out.contains("/drawmything arena setcanvas <name> {suggest_command /drawmything arena setcanvas <name>}"), out);
		// A page out of range shows page 1.
		assertTrue(steve.contains("-------------[ Help - Page 1/3 ]--------------"), out);
		// The console gets the three header lines for a bare command only.
		List<String> console = ServerFixture.linesOf(out, "console");
		assertEquals(1, console.stream().filter(l -> l.contains("Help - Page 1/3")).count(), out);
		assertTrue(console.stream().noneMatch(l -> l.contains("/drawmything join")), out);
	}
}
