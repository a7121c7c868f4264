/*
 * Keeps the inventories of arena players locked and turns clicks in the two game GUIs into
 * actions. A GUI is recognised by comparing its title with the colorized name in the arena
 * settings. In the colors GUI a click on a screen-material item sets the draw color; in the kit
 * GUI the clicked item is matched against the configured item list to pick a kit. Every click
 * these checks reach is cancelled, except a select-kit click, which is cancelled before the list
 * is searched.
 */
package net.zalvatec.drawmything.listener;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.GameItem;
import net.zalvatec.drawmything.listener.BaseListener;
import net.zalvatec.drawmything.player.GamePlayer;
import net.zalvatec.drawmything.util.ItemConverter;
import net.zalvatec.drawmything.util.MaterialUtil;
import net.zalvatec.drawmything.util.MathUtil;
import net.zalvatec.drawmything.util.SessionStore;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class InventoryClickListener extends BaseListener {

	public InventoryClickListener(DrawMyThing plugin){
		super(plugin);
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event){
		if(!(event.getWhoClicked() instanceof Player))
			return;
		if(!SessionStore.getInstance().hasKey(((Player)event.getWhoClicked()).getName()))
			return;
		GamePlayer player = plugin.getGamePlayer((Player) event.getWhoClicked());
		if(!player.isInArena())
			return;
		// Clicks on empty slots are cancelled and go no further.
		if(event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR){
			event.setCancelled(true);
			return;
		}
		Inventory inv = event.getInventory();
		GameItem item = ItemConverter.fromBukkitItem(event.getCurrentItem());

		if(inv.getName().equalsIgnoreCase(plugin.colorize(player.getArena().getSettingsConfig().getString("inventory-guis.colors.name")))){
			// The item's data value becomes the draw color and the GUI closes; clicks on other
			// items are only cancelled.
			if(item.getType() == player.getArena().getScreenMaterial()){
				player.getArena().setDrawColor((int) item.getData());
				event.setCancelled(true);
				player.closeInventory();
			} else
				event.setCancelled(true);
		} else if(inv.getName().equalsIgnoreCase(plugin.colorize(player.getArena().getSettingsConfig().getString("inventory-guis.select-kit.name")))){
			event.setCancelled(true);
			// Entries look like "<item>[:<data>] <...>:<kit>" or carry a separate "kit:<name>" part
			for(String s : player.getArena().getSettingsConfig().getStringList("inventory-guis.select-kit.items")){
				String[] parts = s.split(" ");
				if(parts.length < 2)
					continue;
				else if(parts.length == 2){
					String kitPart = parts[1];
					if(kitPart.split(":").length < 2)
						continue;
					String itemPart = parts[0];
					// A numeric id is compared with the item's type id and, when present, the data
					// byte; a material name is compared by type alone and its data is ignored.
					if(itemPart.contains(":")){
						byte data = MathUtil.intToByte(MathUtil.parseIntOrDefault(itemPart.split(":")[1]));
						if(MathUtil.isInteger((itemPart.split(":")[0]))){
							if(item.getType().getId() == MathUtil.parseIntOrDefault(itemPart.split(":")[0]) && item.getData() == data){
								player.getArena().setKit(player, kitPart.split(":")[1]);
								player.closeInventory();
							}
						} else {
							if(item.getType() == MaterialUtil.getMaterial(itemPart.split(":")[0])){
								player.getArena().setKit(player, kitPart.split(":")[1]);
								player.closeInventory();
							}
						}
					} else {
						if(MathUtil.isInteger(itemPart)){
							if(item.getType().getId() == MathUtil.parseIntOrDefault(itemPart)){
								player.getArena().setKit(player, kitPart.split(":")[1]);
								player.closeInventory();
							}
						} else {
							if(item.getType() == MaterialUtil.getMaterial(itemPart)){
								player.getArena().setKit(player, kitPart.split(":")[1]);
								player.closeInventory();
							}
						}
					}
				} else {
					// With three or more parts, any part of at least 5 characters starting with
					// "kit" in any case gives the name from its fifth character on, so in "WOOL:5
					// &aGreen kit:green" the name is green; the last such part wins.
					String kitName = null;
					for(String part : parts)
						if(part.length() < 5)
							continue;
						else {
							if(part.substring(0, 3).equalsIgnoreCase("kit")){
								kitName = part.substring(4);
							}
						}

					// The item part is matched the same way as in the two-part case.
					String itemPart = parts[0];
					if(itemPart.contains(":")){
						byte data = MathUtil.intToByte(MathUtil.parseIntOrDefault(itemPart.split(":")[1]));
						if(MathUtil.isInteger((itemPart.split(":")[0]))){
							if(item.getType().getId() == MathUtil.parseIntOrDefault(itemPart.split(":")[0]) && item.getData() == data){
								player.getArena().setKit(player, kitName);
								player.closeInventory();
							}
						} else {
							if(item.getType() == MaterialUtil.getMaterial(itemPart.split(":")[0])){
								player.getArena().setKit(player, kitName);
								player.closeInventory();
							}
						}
					} else {
						if(MathUtil.isInteger(itemPart)){
							if(item.getType().getId() == MathUtil.parseIntOrDefault(itemPart)){
								player.getArena().setKit(player, kitName);
								player.closeInventory();
							}
						} else {
							if(item.getType() == MaterialUtil.getMaterial(itemPart)){
								player.getArena().setKit(player, kitName);
								player.closeInventory();
							}
						}
					}
				}
			}
		} else
			event.setCancelled(true);
	}
}
