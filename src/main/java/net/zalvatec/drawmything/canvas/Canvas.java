package net.zalvatec.drawmything.canvas;

import net.zalvatec.drawmything.BlockLocation;
import net.zalvatec.drawmything.player.GamePlayer;

/**
 * Viewer and point checks and removals take an int id alongside the object. Colors are set as int
 * but read back per cell as byte.
 */
public interface Canvas extends Cloneable {

    public void setColor(int color);

    public void addViewer(GamePlayer viewer);

    public void clear();

    public void undo();

    public boolean hasViewer(int id, GamePlayer viewer);

    public boolean hasPoint(int id, BlockLocation point);

    public boolean inBounds(int x, int y, int width, int height);

    public void fillRect(int x, int y, int width, int height);

    public void removeViewer(int id, GamePlayer viewer);

    public void removePoint(int id, BlockLocation point);

    public int getWidth();

    public int getHeight();

    public byte getColor(int x, int y);

}
