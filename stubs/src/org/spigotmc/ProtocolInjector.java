// Stand-in of Spigot's 1.7 ProtocolInjector, for running the DrawMyThing plug-in here. The
// plug-in only names it for 1.7 servers; on this 1.8 stand-in it is never used at run time.
package org.spigotmc;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;

public class ProtocolInjector {

	private ProtocolInjector() {}

	/** The 1.7 title packet. */
	public static class PacketTitle {

		public enum Action {
			TITLE, SUBTITLE, TIMES
		}

		public PacketTitle(Action action, IChatBaseComponent text) {}

		public PacketTitle(Action action, int fadeIn, int stay, int fadeOut) {}
	}
}
