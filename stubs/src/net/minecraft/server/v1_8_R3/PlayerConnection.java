// Stand-in of the server's packet classes, for running the DrawMyThing plug-in here.
package net.minecraft.server.v1_8_R3;

import org.standin.server.v1_8_R3.Output;

/** A player's connection: prints what the client is shown for each packet it receives. */
public class PlayerConnection {

	private final String playerName;

	private final NetworkManager networkManager;

	PlayerConnection(String playerName) {
		this.playerName = playerName;
		this.networkManager = new NetworkManager(playerName);
	}

	/**
	 * Prints one text line per packet under the player's name, whereas the server's own connection
	 * sends the packet to the client over the network.
	 */
	public void sendPacket(Packet packet) {
		if (packet instanceof PacketPlayOutChat) {
			PacketPlayOutChat chat = (PacketPlayOutChat) packet;
			Output.print(this.playerName, (chat.position == 2 ? "[action bar] " : "")
					+ text(chat.component));
		} else if (packet instanceof PacketPlayOutTitle) {
			PacketPlayOutTitle title = (PacketPlayOutTitle) packet;
			switch (title.action) {
			case TITLE:
				Output.print(this.playerName, "[title] " + text(title.component));
				break;
			case SUBTITLE:
				Output.print(this.playerName, "[subtitle] " + text(title.component));
				break;
			case TIMES:
				Output.print(this.playerName,
						"[title times] " + title.fadeIn + " " + title.stay + " " + title.fadeOut);
				break;
			default:
				Output.print(this.playerName, "[title " + title.action.name().toLowerCase() + "]");
			}
		} else {
			Output.print(this.playerName, "[packet] " + packet);
		}
	}

	private static String text(IChatBaseComponent component) {
		return component == null ? "" : component.getText();
	}
}
