/*
 * Describes the default kit, with the fixed internal name "default" and the action type "NONE".
 * Display name and description are handed in by the constructor, while the localized name is
 * fetched from the plugin's messages on every call.
 */
package net.zalvatec.drawmything.kit.impl;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.kit.Kit;
import net.zalvatec.drawmything.player.GamePlayer;

public class DefaultTool extends Kit {
    private String displayName;
    private String description;

    public DefaultTool(String displayName, String description) {
        this.displayName = displayName;
        this.description = description;
    }

    @Override
    public String getName() {
        return "default";
    }

    @Override
    public String getLocalizedName() {
        return DrawMyThing.getInstance().getMessage("default");
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getActionType() {
        return "NONE";
    }

    @Override
    public void use(GamePlayer player) {
        // Players outside an arena are ignored; otherwise the arena records this kit for the
        // player under getName, the same string ToolRegistry.getTool matches on.
        if (!player.isInArena()) {
            return;
        }
        Arena arena = player.getArena();
        arena.setKit(player, this.getName());
    }
}
