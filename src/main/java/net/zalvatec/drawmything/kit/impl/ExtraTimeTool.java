/*
 * Describes the extra-time kit, with the internal name "extratime", messages under the key
 * "extra-time" and the action type "EXTEND_TIME". Display name and description come from the
 * constructor.
 */
package net.zalvatec.drawmything.kit.impl;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.kit.Kit;
import net.zalvatec.drawmything.player.GamePlayer;

public class ExtraTimeTool extends Kit {
    private String displayName;
    private String description;

    public ExtraTimeTool(String displayName, String description) {
        this.displayName = displayName;
        this.description = description;
    }

    @Override
    public String getName() {
        return "extratime";
    }

    @Override
    public String getLocalizedName() {
        return DrawMyThing.getInstance().getMessage("extra-time");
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
        return "EXTEND_TIME";
    }

    @Override
    public void use(GamePlayer player) {
        // Choosing the kit only records it with the player's arena under "extratime"; nothing here
        // changes any timer, and players outside an arena are ignored.
        if (!player.isInArena()) {
            return;
        }
        Arena arena = player.getArena();
        arena.setKit(player, this.getName());
    }
}
