// Stand-in of the host server, for running the DrawMyThing plug-in here.
package org.standin.server.v1_8_R3;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Starts the stand-in server with one plug-in and runs its console:
 * {@code java ... org.standin.server.v1_8_R3.StandInMain <serverFolder> <pluginJar>}, then type
 * (or pipe) console lines; "help" lists them, "stop" or the end of the input shuts down.
 */
public final class StandInMain {

	private StandInMain() {}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: StandInMain <serverFolder> <pluginJar or classes folder>");
			System.exit(2);
		}
		run(new File(args[0]), new File(args[1]),
				new InputStreamReader(System.in, StandardCharsets.UTF_8), System.out);
	}

	/**
	 * Creates the server in the folder, installs the plug-in (a jar is copied into
	 * serverFolder/plugins/ and loaded from there; a classes folder is loaded where it is),
	 * enables it, runs the console lines of the input and then disables the plug-ins. Everything
	 * is printed to out. Returns the (shut down) server for inspection.
	 */
	public static StandInServer run(File serverFolder, File plugin, Reader in, PrintStream out)
			throws IOException {
		Output.setStream(out);
		File plugins = new File(serverFolder, "plugins");
		if (!plugins.isDirectory() && !plugins.mkdirs()) {
			throw new IOException("Cannot create " + plugins);
		}
		StandInServer server = new StandInServer(serverFolder);
		File installed = plugin;
		if (plugin.isFile()) {
			installed = new File(plugins, plugin.getName());
			if (!installed.getCanonicalFile().equals(plugin.getCanonicalFile())) {
				Files.copy(plugin.toPath(), installed.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		server.loadPlugin(installed);
		try {
			new StandInConsole(server, out).run(in);
		} finally {
			server.shutdown();
		}
		return server;
	}
}
