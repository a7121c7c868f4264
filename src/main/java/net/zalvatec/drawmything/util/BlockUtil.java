package net.zalvatec.drawmything.util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;

/**
 * Neighbours of a block, for the brushes and the fill tool.
 */
public class BlockUtil {

	/** The six blocks that share a face with the block. */
	public static List<Block> getAdjacentBlocks(Block block) {
		List<Block> list = new ArrayList<Block>();
		int[][] faces = { { 1, 0, 0 }, { -1, 0, 0 }, { 0, 1, 0 }, { 0, -1, 0 }, { 0, 0, 1 }, { 0, 0, -1 } };
		for (int[] f : faces) {
			list.add(block.getRelative(f[0], f[1], f[2]));
		}
		return list;
	}

	/** Every block of the 3x3x3 cube around the block, the block itself left out. */
	public static List<Block> getSurrounding(Block block) {
		List<Block> list = new ArrayList<Block>();
		for (int x = -1; x <= 1; x++) {
			for (int y = -1; y <= 1; y++) {
				for (int z = -1; z <= 1; z++) {
					if (x != 0 || y != 0 || z != 0) {
						list.add(block.getRelative(x, y, z));
					}
				}
			}
		}
		return list;
	}
}
