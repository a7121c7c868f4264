/*
 * Describes the word-selection kit, with the internal name "select" and the action type
 * "SELECT_WORD". The same string "select" serves as its config key and message key, and display
 * name and description come from the constructor.
 */
package net.zalvatec.drawmything.kit.impl;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.kit.Kit;
import net.zalvatec.drawmything.player.GamePlayer;

public class SelectWordTool extends Kit {
    private String displayName;
    private String description;

    public SelectWordTool(String displayName, String description) {
        this.displayName = displayName;
        this.description = description;
    }

    @Override
    public String getName() {
        return "select";
    }

    @Override
    public String getLocalizedName() {
        return DrawMyThing.getInstance().getMessage("select");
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
        return "SELECT_WORD";
    }

    @Override
    public void use(GamePlayer player) {
        // Choosing the kit only records "select" for the player in their arena; no word is picked
        // here, and players outside an arena are ignored.
        if (!player.isInArena()) {
            return;
        }
        Arena arena = player.getArena();
        arena.setKit(player, this.getName());
    }
}
