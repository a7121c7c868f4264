// Stand-in of the server's packet classes, for running the DrawMyThing plug-in here.
package net.minecraft.server.v1_8_R3;

/** A client's network link; the plug-in only checks that its channel field can be read. */
public class NetworkManager {

	private final Object channel;

	NetworkManager(String playerName) {
		this.channel = "channel of " + playerName;
	}
}
