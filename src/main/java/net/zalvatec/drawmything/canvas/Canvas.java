package net.zalvatec.drawmything.canvas;

import net.zalvatec.drawmything.BlockLocation;
import net.zalvatec.drawmything.player.GamePlayer;

/**
 * The arena's screen, painted by block data value: colors are set as int but read back per cell
 * as byte.
 */
public interface Canvas extends Cloneable {

    public void fill(int color);

    public void floodFill(GamePlayer drawer);

    public void clear();

    public void tagScreenBlocks();

    public boolean paintTarget(int color, GamePlayer drawer);

    public boolean paintBlock(int color, BlockLocation point);

    public boolean paintBlock(int x, int y, int z, int color);

    public void paintPlus(int x, int y, int z, int color);

    public void paintPlusAtTarget(int color, GamePlayer drawer);

    public void paintPlus(int color, BlockLocation point);

    public int getWidth();

    public int getHeight();

    public byte getColor(int x, int y);

}
