/*
 * Static entry point that hands other code a player's game record, that player's arena and whether
 * they are in one, each delegated to the main plugin's user lookup.
 */
package net.zalvatec.drawmything.api;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.player.GamePlayer;

import org.bukkit.entity.Player;

public class DrawMyThingAPI
{
    
    private static DrawMyThingAPI instance;
    private DrawMyThing dmt = DrawMyThing.getInstance();
    
    /**
     * Null until the constructor has run; after that, the most recently constructed object.
     */
    public static DrawMyThingAPI getAPI()
    {
        return instance;
    }
    
    public DrawMyThingAPI()
    {
        instance = this;
    }
    
    public GamePlayer getUser(Player player)
    {
        return dmt.getUser(player);
    }
    
    public Arena getArena(Player player)
    {
        return dmt.getUser(player).getArena();
    }
    
    public boolean isPlaying(Player player)
    {
        return dmt.getUser(player).isInArena();
    }
    
}
