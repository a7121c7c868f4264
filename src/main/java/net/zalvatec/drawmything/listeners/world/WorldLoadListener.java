/*
 * On each world load, refreshes the screen blocks and signs of arenas whose screen world is the
 * loaded world. It then walks the regions that the region store matches to that world and tags
 * their wool or stained clay blocks with "dmtColor" metadata. Bukkit block metadata is held only
 * in memory, so it is set again each time a world loads.
 */
package net.zalvatec.drawmything.listeners.world;

import net.zalvatec.drawmything.BlockLocation;
import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.listener.BaseListener;
import net.zalvatec.drawmything.util.BlockPosUtil;
import net.zalvatec.drawmything.util.MathUtil;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.metadata.FixedMetadataValue;

public class WorldLoadListener extends BaseListener {
	public WorldLoadListener(DrawMyThing plugin) {
		super(plugin);
	}
	
	@EventHandler
	public void onWorldLoad(WorldLoadEvent event) {
		for (Arena arena : Arena.getArenas()) {
			// The world names are compared without regard to case, and arenas that have a drawer
			// set are skipped.
			if (arena.getDrawer() == null && event.getWorld().getName().equalsIgnoreCase(arena.getLocationsConfig().getString("screen.regions.world"))) {
				arena.refreshScreenBlocks();
				arena.refreshSigns();
			}
		}
		
		for (String regKey : plugin.regionStore.matchRegions(event.getWorld().getName())) {
			// Keys without a space carry no type part and are skipped.
			if (regKey.split(" ").length <= 1) continue;
			// The key holds two corner block keys joined by |toRegion|, then a space and the type.
			String corner1 = regKey.split("\\|toRegion\\|")[0];
			// For the key "A|toRegion|B wool", corner1 is "A" and corner2 is "B". Corner keys must
			// contain no space, because the first space ends the region part.
			String corner2 = regKey.split(" ")[0].split("\\|toRegion\\|")[1];
			BlockLocation pos1 = BlockPosUtil.parseBlockKey(corner1);
			BlockLocation pos2 = BlockPosUtil.parseBlockKey(corner2);
			double maxX = MathUtil.max(pos1.getX(), pos2.getX());
			double maxY = MathUtil.max(pos1.getY(), pos2.getY());
			double maxZ = MathUtil.max(pos1.getZ(), pos2.getZ());
			double minX = MathUtil.min(pos1.getX(), pos2.getX());
			double minY = MathUtil.min(pos1.getY(), pos2.getY());
			double minZ = MathUtil.min(pos1.getZ(), pos2.getZ());
			// Both corners are inclusive, so a box from x 0 to x 1 visits two columns.
			for (int x = (int) minX; x <= maxX; x++) {
				for (int y = (int) minY; y <= maxY; y++) {
					for (int z = (int) minZ; z <= maxZ; z++) {
						// The type is matched without regard to case. Only blocks that are
						// currently of that material get tagged, and any other type tags nothing.
						if (regKey.split(" ")[1].equalsIgnoreCase("wool")) {
							if (new BlockLocation(pos1.getWorld(), x, y, z).getBlock().getType() == Material.WOOL) {
								new BlockLocation(pos1.getWorld(), x, y, z).getBlock().setMetadata("dmtColor", new FixedMetadataValue(plugin, "dmtColor"));
							}
						} else {
							if (regKey.split(" ")[1].equalsIgnoreCase("stained")) {
								if (new BlockLocation(pos1.getWorld(), x, y, z).getBlock().getType() == Material.STAINED_CLAY) {
									new BlockLocation(pos1.getWorld(), x, y, z).getBlock().setMetadata("dmtColor", new FixedMetadataValue(plugin, "dmtColor"));
								}
							}
						}
					}
				}
			}
		}
	}
}
