/*
 * Stops session players from dropping items and lets a drop by the drawer open the colors
 * inventory.
 */
package net.zalvatec.drawmything.listener;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.listener.BaseListener;
import net.zalvatec.drawmything.player.GamePlayer;
import net.zalvatec.drawmything.util.SessionStore;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerDropItemEvent;

public class DropItemListener extends BaseListener {

	public DropItemListener(DrawMyThing plugin) {
		super(plugin);
	}
	
	@EventHandler
	public void onItemDrop(PlayerDropItemEvent event){
		if(!SessionStore.getInstance().hasKey(event.getPlayer().getName()))
			return;
		GamePlayer p = plugin.getGamePlayer(event.getPlayer());
		event.setCancelled(true);
		Arena arena = p.getArena();
		// Opens only when ITEM_DROP is one of the colors GUI's open triggers, that GUI is enabled
		// and the dropper is the drawer.
		if(arena.getOpenWhen("colors").contains("ITEM_DROP") && arena.isInventoryEnabled("colors") && arena.isDrawer(p))
			arena.openInventory(p, arena.getColorsInventory());
	}
}
