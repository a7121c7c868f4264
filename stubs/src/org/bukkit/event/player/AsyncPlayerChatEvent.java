// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * A player sent a chat line; unless cancelled it is shown as "<player> message" to every player
 * left in the (mutable) recipient set.
 */
public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {

	private final String message;

	private final Set<Player> recipients;

	private boolean cancelled;

	public AsyncPlayerChatEvent(Player player, String message, Set<Player> recipients) {
		super(player);
		this.message = message;
		this.recipients = recipients;
	}

	public String getMessage() {
		return this.message;
	}

	public Set<Player> getRecipients() {
		return this.recipients;
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
