// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.event;

/** An event whose outcome the listeners may cancel. */
public interface Cancellable {

	boolean isCancelled();
}
