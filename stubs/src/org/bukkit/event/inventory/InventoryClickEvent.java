// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A player clicked a slot of the inventory they have open; cancelled, nothing moves. */
public class InventoryClickEvent extends Event implements Cancellable {

	private final Player whoClicked;

	private final Inventory inventory;

	private final ItemStack currentItem;

	private boolean cancelled;

	/** currentItem is the item in the clicked slot, or null for an empty slot. */
	public InventoryClickEvent(Player whoClicked, Inventory inventory, ItemStack currentItem) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.currentItem = currentItem;
	}

	public Player getWhoClicked() {
		return this.whoClicked;
	}

	public Inventory getInventory() {
		return this.inventory;
	}

	public ItemStack getCurrentItem() {
		return this.currentItem;
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
