// Stand-in of the server's packet classes, for running the DrawMyThing plug-in here.
package net.minecraft.server.v1_8_R3;

/** Something the server sends to a client through {@link PlayerConnection#sendPacket(Packet)}. */
public interface Packet {
}
