// Stand-in of the host server, for running the DrawMyThing plug-in here.
package org.standin.server.v1_8_R3;

import java.io.PrintStream;

/**
 * Stand-in of the host server (not part of the plug-in): the one place where everything a player
 * or the console receives is printed, prefixed with who received it. Colour codes are stripped so
 * that the lines read plainly.
 */
public final class Output {

	private static PrintStream out = System.out;

	private Output() {}

	public static void setStream(PrintStream stream) {
		out = stream;
	}

	public static void print(String who, String text) {
		out.println("[" + who + "] " + strip(text));
		out.flush();
	}

	public static String strip(String text) {
		return text == null ? "null" : text.replaceAll("\u00a7[0-9a-fk-orA-FK-OR]", "");
	}
}
