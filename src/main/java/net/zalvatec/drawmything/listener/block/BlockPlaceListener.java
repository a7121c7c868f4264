/*
 * Cancels every block placement by a player whose name is a key in the shared SessionStore.
 * Placements by anyone else pass unchanged, and the lookup goes by player name.
 */
package net.zalvatec.drawmything.listener.block;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.listener.BaseListener;
import net.zalvatec.drawmything.util.SessionStore;

import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockPlaceListener extends BaseListener {
    public BlockPlaceListener(DrawMyThing plugin) {
        super(plugin);
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        if (!SessionStore.getInstance().hasKey(event.getPlayer().getName())) {
            return;
        }
        event.setCancelled(true);
    }
}
