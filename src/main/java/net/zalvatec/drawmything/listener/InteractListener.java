/*
 * Handles clicks for joining arenas through signs, for the hub and kit items, for the
 * spawn-setting wand and for the drawer's tools. A clicked sign joins an arena when it carries
 * that arena's metadata tag or its lines match the configured sign layout. The wand writes start
 * and end positions into the plugin's shared sessions map. For players in an arena, the drawer's
 * right clicks mark the start time, pick colors from blocks of the screen material and apply the
 * clear and fill items, which also play configured sounds.
 */
package net.zalvatec.drawmything.listener;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.DrawSession;
import net.zalvatec.drawmything.BlockLocation;
import net.zalvatec.drawmything.GameItem;
import net.zalvatec.drawmything.Messages;
import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.arena.ArenaManager;
import net.zalvatec.drawmything.brush.SpawnPairImpl;
import net.zalvatec.drawmything.listener.BaseListener;
import net.zalvatec.drawmything.player.GamePlayer;
import net.zalvatec.drawmything.util.BlockPosUtil;
import net.zalvatec.drawmything.util.MaterialUtil;
import net.zalvatec.drawmything.util.MathUtil;
import net.zalvatec.drawmything.util.StringUtils;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class InteractListener extends BaseListener {

	public InteractListener(DrawMyThing plugin){
		super(plugin);
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event){
		// Everything up to the isInArena check further down runs for every player, not only those
		// in an arena or in SessionStore.
		GamePlayer player = plugin.getGamePlayer(event.getPlayer());
		GameItem item = player.getHeldItem();
		if(event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			BlockLocation loc = new BlockLocation(event.getClickedBlock().getLocation());
			if(loc.isSign()) {
				// Each arena is checked in turn: a metadata tag named "dmtArena:" plus the arena
				// name joins at once and ends the loop, otherwise the sign text is compared with
				// the layout.
				for(Arena ar : ArenaManager.getInstance().getArenas()) {
					if(loc.getBlock().hasMetadata("dmtArena:" + ar.getName())) {
						ar.addPlayer(player);
						break;
					} else {
						String arenaName = ar.getName();
						int maxPlayers = ar.getMaxPlayers();
						int playerCount = ar.getPlayerMap().size();
						String stateName = ar.getGameState().getDisplayName();

						// The line1 to line4 keys are read relative to the "signs" section until
						// resetPath.
						plugin.getConfigFile().setPath("signs");
						String[] signLines = new String[]{plugin.getConfigFile().getString("line1"), plugin.getConfigFile().getString("line2"), plugin.getConfigFile().getString("line3"), plugin.getConfigFile().getString("line4")};
						plugin.getConfigFile().resetPath();

						// Join when every sign line matches the configured layout for this arena
						boolean ok = true;
						int line = 0;
						for(String str : signLines) {
							// Placeholders are filled with this arena's live values before a
							// case-insensitive compare with the same sign line; for example
							// "{arena} {players}/{maxplayers}" for arena castle with 3 of 8
							// players must read "castle 3/8".
							if(!loc.getSign().getLine(line).equalsIgnoreCase(str.replaceAll("\\{arena\\}", arenaName).replaceAll("\\{maxplayers\\}", String.valueOf(maxPlayers)).replaceAll("\\{players\\}", String.valueOf(playerCount)).replaceAll("\\{state\\}", stateName))) {
								ok = false;
								break;
							}
							line++;
						}
						// The loop has no break here, so the remaining arenas are still checked.
						if(ok) {
							ar.addPlayer(player);
						}
					}
				}
			}
		}
		// The back-to-hub item is matched by its colorized display name from the arena settings;
		// removePlayer is called with false.
		if((event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) && player.isInArena() && item != null && item.getType() != Material.AIR && item.getDisplayName() != null){
			if(item.getDisplayName().equalsIgnoreCase(plugin.colorize(player.getArena().getSettingsConfig().getString("other-items.back-to-hub.display-name")))){
				player.getArena().removePlayer(player, false);
			}
		}
		if((event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) && player.isInArena() && item != null && item.getDisplayName() != null){
			if(item.getDisplayName().equalsIgnoreCase(plugin.colorize(player.getArena().getSettingsConfig().getString("other-items.select-kit.display-name")))){
				player.openInventory(player.getArena().getSelectKitInventory());
			}
		}
		if(event.getAction() == Action.RIGHT_CLICK_BLOCK){
			if(item == null || item.getType() == Material.AIR || item.getDisplayName() == null)
				return;
			// Wand: right click sets the second spawn and left click the first. The session is
			// created per player name on first use and stored back after each click,
			// also under the lower-cased name that /dmt pos1 and pos2 read.
			if(item.getDisplayName().equalsIgnoreCase("§a§lDraw§2§lMy§a§lThing §7§lWand")){
				event.setCancelled(true);

				DrawSession ps = null;
				// An existing session is reused so that a left click and a right click add to the
				// same pair of positions.
				if(this.plugin.sessions.containsKey(player.getName())){
					ps = this.plugin.sessions.get(player.getName());
				} else {
					ps = new SpawnPairImpl(player);
				}

				ps.setEnd(BlockPosUtil.fromLocation(event.getClickedBlock().getLocation()));
				player.sendMessage(StringUtils.concat(Messages.get("prefix"), Messages.getMessage("pos2Set", BlockPosUtil.fromLocation(event.getClickedBlock().getLocation()).toString())));

				if(this.plugin.sessions.containsKey(player.getName()))
					this.plugin.sessions.remove(player.getName());
				this.plugin.sessions.put(player.getName(), ps);
				this.plugin.sessions.put(player.getName().toLowerCase(), ps);

				event.setCancelled(true);
			}
		} else if(event.getAction() == Action.LEFT_CLICK_BLOCK){
			if(item == null || item.getType() == Material.AIR || item.getDisplayName() == null)
				return;
			if(item.getDisplayName().equalsIgnoreCase("§a§lDraw§2§lMy§a§lThing §7§lWand")){
				DrawSession ps = null;
				if(this.plugin.sessions.containsKey(player.getName())){
					ps = this.plugin.sessions.get(player.getName());
				} else {
					ps = new SpawnPairImpl(player);
				}

				ps.setStart(BlockPosUtil.fromLocation(event.getClickedBlock().getLocation()));
				player.sendMessage(StringUtils.concat(Messages.get("prefix"), Messages.getMessage("pos1Set", BlockPosUtil.fromLocation(event.getClickedBlock().getLocation()).toString())));

				if(this.plugin.sessions.containsKey(player.getName()))
					this.plugin.sessions.remove(player.getName());
				this.plugin.sessions.put(player.getName(), ps);
				this.plugin.sessions.put(player.getName().toLowerCase(), ps);

				event.setCancelled(true);
			}
		}

		// Only arena players go on to the drawer tools below.
		if(!player.isInArena())
			return;
		Arena arena = player.getArena();

		if(arena.isDrawer(player)){
			if(event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR){
				// Every right click by the drawer, on air or on a block, calls markStartTime.
				arena.markStartTime();
			}

			// The action's enum name, such as LEFT_CLICK_AIR, must be listed in the colors GUI's
			// open triggers.
			if(arena.getOpenWhen("colors").contains(event.getAction().name()) && arena.isInventoryEnabled("colors")){
				arena.openInventory(player, arena.getColorsInventory());
			}
		}

		if(event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK){
			if(!arena.isDrawer(player))
				return;
			// Block the drawer is looking at, up to 150 blocks away
			BlockLocation target = new BlockLocation(BlockPosUtil.getWorld(player.getWorldName()), player.getTargetBlockX(150), player.getTargetBlockY(150), player.getTargetBlockZ(150));

			// A block of the screen material that is not part of the screen works as a palette:
			// its data value becomes the draw color, e.g. data 14 gives color 14, and the return
			// skips the clear and fill items.
			if(!arena.getScreenBlocks().contains(target.getBlock()) && target.getBlock().getType() == arena.getScreenMaterial()) {
				arena.setDrawColor(MathUtil.floatToInt((float) target.getBlock().getData()));
				// The configured sound name is upper-cased and must name a Sound constant, or
				// Sound.valueOf throws IllegalArgumentException.
				player.playSound(Sound.valueOf(arena.getSettingsConfig().getString("sounds.change-color.type").toUpperCase()), 1f, (float) arena.getSettingsConfig().getDouble("sounds.change-color.pitch"));
				return;
			}

			if(item == null || item.getType() == Material.AIR || item.getDisplayName() == null)
				return;
			// The clear item must match both the colorized display name and the configured
			// material type.
			if(item.getDisplayName().equalsIgnoreCase(plugin.colorize(arena.getSettingsConfig().getString("items.clear.display-name"))) && item.getType() == MaterialUtil.getMaterial(arena.getSettingsConfig().getString("items.clear.type"))){
				arena.clearScreen();

				// ALL plays the sound for every name in the arena's player map, DRAWER only for
				// the drawer; any other value plays nothing.
				if(arena.getSettingsConfig().getString("sounds.clear.send-to").equals("ALL"))
					for(String playerName : arena.getPlayerMap().keySet())
						plugin.getGamePlayer(arena.getPlayer(playerName)).playSound(Sound.valueOf(arena.getSettingsConfig().getString("sounds.clear.type").toUpperCase()), 1f,(float) arena.getSettingsConfig().getDouble("sounds.clear.pitch"));
				else if(arena.getSettingsConfig().getString("sounds.clear.send-to").equals("DRAWER"))
					arena.getDrawer().playSound(Sound.valueOf(arena.getSettingsConfig().getString("sounds.clear.type").toUpperCase()), 1f,(float) arena.getSettingsConfig().getDouble("sounds.clear.pitch"));
			}
			// Clear and fill are checked separately, so an item matching both settings triggers
			// both.
			if(item.getDisplayName().equalsIgnoreCase(plugin.colorize(arena.getSettingsConfig().getString("items.fill.display-name"))) && item.getType() == MaterialUtil.getMaterial(arena.getSettingsConfig().getString("items.fill.type"))){
				// "SURROUNDING_COLORS" calls floodFillScreen for the drawer and "ENTIRE" fills the
				// whole screen. Other values do neither, but the fill sound still plays.
				if(arena.getSettingsConfig().getString("fill-type").equals("SURROUNDING_COLORS")){
					arena.floodFillScreen(player);
				} else if(arena.getSettingsConfig().getString("fill-type").equals("ENTIRE")){
					arena.fillScreen();
				}

				if(arena.getSettingsConfig().getString("sounds.fill.send-to").equals("ALL"))
					for(String playerName : arena.getPlayerMap().keySet())
						plugin.getGamePlayer(arena.getPlayer(playerName)).playSound(Sound.valueOf(arena.getSettingsConfig().getString("sounds.fill.type").toUpperCase()), 1f, (float) arena.getSettingsConfig().getDouble("sounds.fill.pitch"));
				else if(arena.getSettingsConfig().getString("sounds.fill.send-to").equals("DRAWER"))
					arena.getDrawer().playSound(Sound.valueOf(arena.getSettingsConfig().getString("sounds.fill.type").toUpperCase()), 1f, (float) arena.getSettingsConfig().getDouble("sounds.fill.pitch"));
			}
		}
	}
}
