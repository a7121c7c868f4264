// Stand-in of the server's packet classes, for running the DrawMyThing plug-in here.
package net.minecraft.server.v1_8_R3;

/** A chat line; position 0 is chat, 1 a system message, 2 the action bar above the hot bar. */
public class PacketPlayOutChat implements Packet {

	final IChatBaseComponent component;

	final byte position;

	public PacketPlayOutChat(IChatBaseComponent component, byte position) {
		this.component = component;
		this.position = position;
	}
}
