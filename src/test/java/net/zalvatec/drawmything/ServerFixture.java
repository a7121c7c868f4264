package net.zalvatec.drawmything;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.standin.server.v1_8_R3.Output;
import org.standin.server.v1_8_R3.StandInPlayer;
import org.standin.server.v1_8_R3.StandInServer;

import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.arena.ArenaManager;

/**
 * The stand-in server with the plug-in loaded from the build's classes folder, target/classes
 * (the README's start loads the jar instead), and what every player and the console received
 * since the last take().
 */
class ServerFixture {

	final StandInServer server;
	final World world;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/** present: placeholder plugins (e.g. BossBarAPI) enabled before DrawMyThing loads. */
	ServerFixture(File folder, String... present) {
		try {
			Output.setStream(new PrintStream(this.out, true, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		this.server = new StandInServer(folder);
		for (String name : present) {
			this.server.markPluginPresent(name);
		}
		this.server.loadPlugin(new File("target/classes"));
		this.world = this.server.getWorld("world");
	}

	DrawMyThing plugin() {
		return DrawMyThing.getInstance();
	}

	Arena arena(String name) {
		return ArenaManager.getInstance().getArena(name);
	}

	StandInPlayer connect(String name) {
		return this.server.connect(name);
	}

	StandInPlayer admin(String name) {
		StandInPlayer p = connect(name);
		p.setOp(true);
		return p;
	}

	/** What the player types: a chat line, or a command starting with "/". */
	void type(StandInPlayer player, String line) {
		this.server.chat(player, line);
	}

	void seconds(int seconds) {
		this.server.tick(20 * seconds);
	}

	/** Everything printed since the last call. */
	String take() {
		String s;
		try {
			s = this.out.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		this.out.reset();
		return s;
	}

	/** The lines one receiver got since the last take(), without the "[name] " prefix. */
	static List<String> linesOf(String output, String who) {
		List<String> list = new ArrayList<String>();
		for (String line : output.split("\n")) {
			if (line.startsWith("[" + who + "] ")) {
				list.add(line.substring(who.length() + 3));
			}
		}
		return list;
	}

	/**
	 * An arena set up as an admin does it: a 5x4 wool canvas at z=10, lobby, drawer spot, two
	 * spawns, the canvas selected with pos1/pos2 and set.
	 */
	void setUpArena(StandInPlayer admin, String name) {
		for (int x = 0; x < 5; x++) {
			for (int y = 60; y < 64; y++) {
				this.world.getBlockAt(x, y, 10).setType(Material.WOOL);
			}
		}
		type(admin, "/dmt arena create " + name);
		admin.teleport(new Location(this.world, 0, 70, 0));
		type(admin, "/dmt arena setlobby " + name);
		admin.teleport(new Location(this.world, 2, 61, 6));
		type(admin, "/dmt arena setdrawer " + name);
		admin.teleport(new Location(this.world, 5, 61, 3));
		type(admin, "/dmt arena addspawn " + name);
		admin.teleport(new Location(this.world, 7, 61, 3));
		type(admin, "/dmt arena addspawn " + name);
		admin.setTargetBlock(this.world.getBlockAt(0, 60, 10));
		type(admin, "/dmt pos1");
		admin.setTargetBlock(this.world.getBlockAt(4, 63, 10));
		type(admin, "/dmt pos2");
		type(admin, "/dmt arena setcanvas " + name);
		admin.clearTargetBlock();
	}

	/**
	 * An admin's edit of a file under plugins/DrawMyThing (e.g. "config.yml",
	 * "arenas/a/settings.yml"): the key set to the value, then saved. Takes effect on restart.
	 */
	static void edit(File serverFolder, String file, String key, Object value) {
		File f = new File(serverFolder, "plugins/DrawMyThing/" + file);
		org.bukkit.configuration.file.YamlConfiguration yaml =
				org.bukkit.configuration.file.YamlConfiguration.loadConfiguration(f);
		yaml.set(key, value);
		try {
			yaml.save(f);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	void stop() {
		this.server.shutdown();
		Output.setStream(System.out);
	}
}
