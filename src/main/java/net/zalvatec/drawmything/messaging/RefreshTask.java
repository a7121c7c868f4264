/*
 * Each run fetches the plugin's message sender at that moment and asks it to refresh.
 */
package net.zalvatec.drawmything.messaging;

import net.zalvatec.drawmything.ArenaBase;
import net.zalvatec.drawmything.DrawMyThing;

public class RefreshTask extends ArenaBase {
	
	private DrawMyThing plugin;
	
	public RefreshTask(DrawMyThing plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public void run() {
		plugin.getMessageSender().refresh();
	}
}
