package net.zalvatec.drawmything.kit;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.player.GamePlayer;

/**
 * A kit a player picks before a game; ToolRegistry holds one of each.
 */
public abstract class Kit {

	public abstract String getName();

	public abstract String getLocalizedName();

	public abstract String getDisplayName();

	public abstract String getDescription();

	public abstract String getActionType();

	public abstract void use(GamePlayer player);

	/** The key Arena compares with "select" and "extratime". */
	public String getId() {
		return getName();
	}

	/** "drawmything." plus the suffix configured under permissions.kit-&lt;name&gt;. */
	public String getPermission() {
		return "drawmything." + DrawMyThing.getInstance().settings.getPermission("kit-" + getName());
	}
}
