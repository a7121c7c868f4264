// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.inventory;

/** Something that owns an inventory. */
public interface InventoryHolder {
}
