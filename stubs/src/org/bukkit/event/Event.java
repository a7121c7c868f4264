// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.event;

/** Something that happened on the server; handed to the listeners registered for its class. */
public abstract class Event {

	public String getEventName() {
		return getClass().getSimpleName();
	}
}
