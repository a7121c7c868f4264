// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.event.server;

import org.bukkit.event.Event;

/** A client pinged the server list; the MOTD may be changed before it is shown. */
public class ServerListPingEvent extends Event {

	private String motd;

	private final int numPlayers;

	private final int maxPlayers;

	public ServerListPingEvent(String motd, int numPlayers, int maxPlayers) {
		this.motd = motd;
		this.numPlayers = numPlayers;
		this.maxPlayers = maxPlayers;
	}

	public String getMotd() {
		return this.motd;
	}

	public void setMotd(String motd) {
		this.motd = motd;
	}

	public int getNumPlayers() {
		return this.numPlayers;
	}

	public int getMaxPlayers() {
		return this.maxPlayers;
	}
}
