package net.zalvatec.drawmything;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.standin.server.v1_8_R3.StandInPlayer;

class SmokeTest {
	@TempDir
	File dir;

	@Test
	void createsArena() {
		ServerFixture f = new ServerFixture(dir);
		StandInPlayer admin = f.admin("Admin");
		f.setUpArena(admin, "castle");
		String out = f.take();
		f.stop();
		assertTrue(out.contains("Canvas set."), out);
		assertTrue(new File(dir, "plugins/DrawMyThing/arenas/castle/locations.yml").exists());
	}
}
