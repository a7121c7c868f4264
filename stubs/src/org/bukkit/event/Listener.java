// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.event;

/** Marks a class whose @EventHandler methods are registered with the plugin manager. */
public interface Listener {
}
