// Stand-in of the server's packet classes, for running the DrawMyThing plug-in here.
package net.minecraft.server.v1_8_R3;

/** A title screen packet: a title, a subtitle or the fade times. */
public class PacketPlayOutTitle implements Packet {

	/** The order matters: the plug-in picks TITLE and SUBTITLE by their positions 0 and 1. */
	public enum EnumTitleAction {
		TITLE, SUBTITLE, TIMES
	}

	final EnumTitleAction action;

	final IChatBaseComponent component;

	final int fadeIn;

	final int stay;

	final int fadeOut;

	public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent component) {
		this.action = action;
		this.component = component;
		this.fadeIn = -1;
		this.stay = -1;
		this.fadeOut = -1;
	}

	/** The fade-in, stay and fade-out times, in ticks. */
	public PacketPlayOutTitle(int fadeIn, int stay, int fadeOut) {
		this.action = EnumTitleAction.TIMES;
		this.component = null;
		this.fadeIn = fadeIn;
		this.stay = stay;
		this.fadeOut = fadeOut;
	}
}
