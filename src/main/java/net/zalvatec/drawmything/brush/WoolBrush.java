/*
 * Paints a drawing screen made of wool inside an arena's screen region, storing each colour number
 * as the wool's data value. Each write first checks the arena's set of screen blocks, so blocks
 * outside that set are left alone. Coordinates given as x, y, z are resolved in the world named by
 * "screen.regions.world" in the arena's locations config. tagScreenBlocks marks the wool in the
 * region with "dmtScreen" metadata, fill and clear recolour the whole region, and the paint
 * methods recolour one block or a plus shape. floodFill spreads the session's current colour
 * across connected screen blocks.
 */
package net.zalvatec.drawmything.brush;

import java.util.HashSet;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.BlockLocation;
import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.canvas.Canvas;
import net.zalvatec.drawmything.player.GamePlayer;
import net.zalvatec.drawmything.util.BlockUtil;
import net.zalvatec.drawmything.util.MathUtil;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.metadata.FixedMetadataValue;

public class WoolBrush implements Canvas {
    /**
     * Supplies the screen corners, the world name, the set of screen blocks and the current colour
     * read by floodFill.
     */
    private Arena session;
    /**
     * Used to look up the screen world and as the owner of the metadata set on tagged blocks.
     */
    private DrawMyThing plugin;
    public WoolBrush(Arena arena, DrawMyThing instance) {
        this.plugin = instance;
        this.session = arena;
    }
    @Override
    public void tagScreenBlocks() {
        double startX = 0, startY = 0, startZ = 0, endX = 0, endY = 0, endZ = 0;
        // Each bound is the min or max of the two configured corners, so the corners may come in
        // either order; with start Y 70 and end Y 64 the loop runs y from 64 to 70.
        startX = MathUtil.min(MathUtil.intToDouble(session.getScreenEndX()), MathUtil.intToDouble(session.getScreenStartX()));
        startY = MathUtil.min(MathUtil.intToDouble(session.getScreenEndY()), MathUtil.intToDouble(session.getScreenStartY()));
        startZ = MathUtil.min(MathUtil.intToDouble(session.getScreenEndZ()), MathUtil.intToDouble(session.getScreenStartZ()));
        endX = MathUtil.max(MathUtil.intToDouble(session.getScreenEndX()), MathUtil.intToDouble(session.getScreenStartX()));
        endY = MathUtil.max(MathUtil.intToDouble(session.getScreenEndY()), MathUtil.intToDouble(session.getScreenStartY()));
        endZ = MathUtil.max(MathUtil.intToDouble(session.getScreenEndZ()), MathUtil.intToDouble(session.getScreenStartZ()));
        for(int x = (int) startX; x <= endX; x++) {
            for(int y = (int) startY; y <= endY; y++) {
                for(int z = (int) startZ; z <= endZ; z++) {
                    // Only wool is tagged; other blocks in the box get no metadata.
                    if(new BlockLocation(plugin.getWorld(session.getLocationsConfig().getString("screen.regions.world")), x,y,z).getBlock().getType() == Material.WOOL) {

                        new BlockLocation(plugin.getWorld(session.getLocationsConfig().getString("screen.regions.world")), x,y,z).getBlock().setMetadata("dmtScreen", new FixedMetadataValue(plugin, "dmtScreen"));
                    }
                }
            }
        }
    }

    @Override
    public void fill(int color) {
        double startX = 0, startY = 0, startZ = 0, endX = 0, endY = 0, endZ = 0;
        startX = MathUtil.min(MathUtil.intToDouble(session.getScreenEndX()), MathUtil.intToDouble(session.getScreenStartX()));
        startY = MathUtil.min(MathUtil.intToDouble(session.getScreenEndY()), MathUtil.intToDouble(session.getScreenStartY()));
        startZ = MathUtil.min(MathUtil.intToDouble(session.getScreenEndZ()), MathUtil.intToDouble(session.getScreenStartZ()));
        endX = MathUtil.max(MathUtil.intToDouble(session.getScreenEndX()), MathUtil.intToDouble(session.getScreenStartX()));
        endY = MathUtil.max(MathUtil.intToDouble(session.getScreenEndY()), MathUtil.intToDouble(session.getScreenStartY()));
        endZ = MathUtil.max(MathUtil.intToDouble(session.getScreenEndZ()), MathUtil.intToDouble(session.getScreenStartZ()));
        // When both corners sit at the origin, all six bounds are 0 and nothing is recoloured.
        if(startX == 0 && startY == 0 && startZ == 0 && endX == 0 && endY == 0 && endZ == 0) return;
        for(int x = (int) startX; x <= endX; x++) {
            for(int y = (int) startY; y <= endY; y++) {
                for(int z = (int) startZ; z <= endZ; z++) {
                    BlockLocation blockLocation = new BlockLocation(plugin.getWorld(session.getLocationsConfig().getString("screen.regions.world")), x,y,z);
                    // A block in the screen set is rewritten as wool with the colour as its data,
                    // whatever its type was; physics is off for this bulk rewrite, while the
                    // single-block paints below pass true.
                    if(session.getScreenBlocks().contains(blockLocation.getBlock())) blockLocation.getBlock().setTypeIdAndData(Material.WOOL.getId(), MathUtil.intToByte(color), false);
                }
            }
        }
    }

    @Override
    public void clear() {
        fill(0);

    }

    @Override
    public boolean paintTarget(int color, GamePlayer gamePlayer) {
        // A null transparent set makes Bukkit see through only air, so the first solid block
        // within 150 blocks is painted.
        return paintBlock(color, new BlockLocation(gamePlayer.getBukkitPlayer().getTargetBlock((HashSet<Byte>) null, 150).getLocation()));
    }

    @Override
    public boolean paintBlock(int color, BlockLocation location) {
        // Returns false without writing when the block is not wool or not in the screen set, and
        // true only when it was recoloured.
        if(location.getBlock().getType() != Material.WOOL) return false;
        if(session.getScreenBlocks().contains(location.getBlock())) {
            location.getBlock().setTypeIdAndData(Material.WOOL.getId(), MathUtil.intToByte(color), true);
            return true;
        }
        return false;
    }

    @Override
    public boolean paintBlock(int x, int y, int z, int color) {
        // Unlike the BlockLocation overload, the world here comes from the config, not from the
        // caller.
        BlockLocation location = new BlockLocation(plugin.getWorld(session.getLocationsConfig().getString("screen.regions.world")), x,y,z);
        if(location.getBlock().getType() != Material.WOOL) return false;
        if(session.getScreenBlocks().contains(location.getBlock())) {
            location.getBlock().setTypeIdAndData(Material.WOOL.getId(), MathUtil.intToByte(color), true);
            return true;
        }
        return false;
    }

    @Override
    public void paintPlus(int x, int y, int z, int color) {
        // Colours the centre and its six face neighbours; each call checks its own block, so arms
        // off the screen are skipped while the rest are painted, and the results are ignored.
        paintBlock(x, y, z, color);
        paintBlock(x+1,y,z, color);
        paintBlock(x-1,y,z,color);
        paintBlock(x,y+1,z,color);
        paintBlock(x,y-1,z,color);
        paintBlock(x,y,z+1,color);
        paintBlock(x,y,z-1,color);
    }

    private void paintPlusAt(double x, double y, double z, int color) {
        // Floored, so -2.7 becomes -3, the block that holds the point.
        paintPlus((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z), color);
    }

    @Override
    public void paintPlusAtTarget(int color, GamePlayer gamePlayer) {
        paintPlusAt(gamePlayer.getTargetBlockX(150), gamePlayer.getTargetBlockY(150), gamePlayer.getTargetBlockZ(150), color);
    }

    @Override
    public void paintPlus(int color, BlockLocation location) {
        // Only the location's coordinates are used; paintBlock(x, y, z, color) resolves them in
        // the configured screen world.
        paintPlusAt(location.getX(), location.getY(), location.getZ(), color);
    }

    @Override
    public void floodFill(GamePlayer gamePlayer) {
        Block targetBlock = gamePlayer.getBukkitPlayer().getTargetBlock((HashSet<Byte>) null, 150);
        if(targetBlock == null) return;
        if(session.getScreenBlocks().contains(targetBlock)) {
            // The current colour is cast to byte, so only its low 8 bits reach the block data.
            floodFill(targetBlock,  (byte) session.getCurrentColor());
        } else return;


    }

    private void floodFill(Block block, byte color) {
        // Recolouring a block before visiting its neighbours makes this check stop the walk from
        // going back; filling with 5, a neighbour that recurses into an already painted block
        // finds data 5 and returns. Any connected screen block with different data is recoloured,
        // not only those matching the start colour.
        if(block.getData() == color) return;
        if(!session.getScreenBlocks().contains(block)) return;
        // setData changes only the data value, not the block type, and the material is not checked
        // here.
        block.setData(color);
        // BlockUtil.getAdjacentBlocks decides which blocks count as connected.
        for(Block relative : BlockUtil.getAdjacentBlocks(block)) {
            floodFill(relative, color);
        }
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public byte getColor(int x, int y) {
        // Returns 0 for every x and y.
        return 0;
    }
}
