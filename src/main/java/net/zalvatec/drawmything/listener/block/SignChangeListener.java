/*
 * Links a sign to an arena when its first line is "[dmt]". The editor needs the configured
 * sign-create permission, the second line names the arena, and the sign's block location is added
 * to that arena. Signs with any other first line pass with no action.
 */
package net.zalvatec.drawmything.listener.block;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.BlockLocation;
import net.zalvatec.drawmything.Messages;
import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.arena.ArenaManager;
import net.zalvatec.drawmything.listener.BaseListener;
import net.zalvatec.drawmything.player.GamePlayer;
import net.zalvatec.drawmything.util.StringUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.block.SignChangeEvent;

public class SignChangeListener extends BaseListener {
    public SignChangeListener(DrawMyThing plugin) {
        super(plugin);
    }

    @EventHandler
    public void onSignChange(SignChangeEvent event) {
        GamePlayer player = this.plugin.getGamePlayer(event.getPlayer());
        // The tag check ignores case, so "[DMT]" counts as well.
        if (event.getLine(0).equalsIgnoreCase("[dmt]")) {
            if (!player.hasPermission("drawmything." + this.plugin.pluginInfo.getPermission("sign-create"))) {
                player.sendMessage(StringUtils.concat(
                        Messages.get("prefix"), Messages.get("noPermission")));
                // Neither failure path cancels the event, so the sign keeps its text even when no
                // arena gets linked.
                return;
            }
            // The name is lowercased before lookup, so "Castle" and "castle" find the same arena.
            String arenaName = event.getLine(1).toLowerCase();
            if (!ArenaManager.getInstance().hasArena(arenaName)) {
                player.sendMessage(StringUtils.concat(Messages.get("prefix"),
                        Messages.get("arenaNotExists", this.capitalize(StringUtils.toLower(arenaName)))));
                return;
            }
            Arena arena = ArenaManager.getInstance().getArena(arenaName);
            arena.addSign(new BlockLocation(event.getBlock().getLocation()));
        }
    }
}
