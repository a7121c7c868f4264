package net.zalvatec.drawmything.util;

import net.zalvatec.drawmything.BlockLocation;
import net.zalvatec.drawmything.DrawMyThing;

import org.bukkit.Location;
import org.bukkit.World;

public class BlockPosUtil {
	public static BlockLocation parseBlock(String str) {
		return parseBlockCoords(str);
	}
	
	public static String describe(BlockLocation bl) {
		return bl.toString();
	}
	
	public static World getWorld(String str) {
		return DrawMyThing.getInstance().getWorld(str);
	}
	
	public static String toKey(BlockLocation loc) {
		return serialize(loc);
	}
	
	/**
	 * Format is world|x|y|z|yaw|pitch; the parse methods split on |, so no part may contain one.
	 */
	public static String serialize(BlockLocation loc) {
		return loc.getWorld().getName() + "|" + loc.getX() + "|" + loc.getY() + "|" + loc.getZ() + "|" + loc.getYaw() + "|" + loc.getPitch();
	}
	
	/**
	 * Parse a string and return a {@link BlockLocation}
	 * 
	 * @param str
	 *            serialized block position string
	 * @return {@link BlockLocation}
	 */
	public static BlockLocation parseBlockKey(String str) {
		// The pipe is escaped because split takes a regex, where a bare | means alternation.
		String[] items = str.split("\\|");
		return new BlockLocation(items);
	}
	
	/**
	 * Parse a string and return a {@link BlockLocation}
	 * 
	 * @param str
	 *            serialized block position string
	 * @return {@link BlockLocation}
	 */
	public static BlockLocation parseBlockCoords(String str) {
		// Parses exactly as parseBlockKey does.
		String[] items = str.split("\\|");
		return new BlockLocation(items);
	}
	
	public static BlockLocation fromLocation(Location loc) {
		return new BlockLocation(loc);
	}
}
