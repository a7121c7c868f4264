/*
 * Describes the extra-tools kit, with the internal name "extratools", messages under the key
 * "extra-tools" and the action type "EXTRA_TOOLS". Display name and description come from the
 * constructor.
 */
package net.zalvatec.drawmything.kit.impl;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.kit.Kit;
import net.zalvatec.drawmything.player.GamePlayer;

public class ExtraToolsTool extends Kit {
    private String displayName;
    private String description;

    public ExtraToolsTool(String displayName, String description) {
        this.displayName = displayName;
        this.description = description;
    }

    @Override
    public String getName() {
        return "extratools";
    }

    @Override
    public String getLocalizedName() {
        return DrawMyThing.getInstance().getMessage("extra-tools");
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
        return "EXTRA_TOOLS";
    }

    @Override
    public void use(GamePlayer player) {
        // Choosing the kit only records it with the player's arena under "extratools"; players not
        // in an arena get no effect at all.
        if (!player.isInArena()) {
            return;
        }
        Arena arena = player.getArena();
        arena.setKit(player, this.getName());
    }
}
