package net.zalvatec.drawmything.listener;

import org.bukkit.event.Listener;

import net.zalvatec.drawmything.DrawMyThing;

/**
 * A listener of this plug-in, registered in DrawMyThing.onEnable.
 */
public abstract class BaseListener implements Listener {

	protected DrawMyThing plugin;

	public BaseListener(DrawMyThing plugin) {
		this.plugin = plugin;
	}

	/**
	 * Upper-cases the first character, e.g. "castle" becomes "Castle".
	 */
	public String capitalize(String string) {
		char[] chars = string.toCharArray();
		chars[0] = Character.toUpperCase(chars[0]);
		return new String(chars);
	}
}
