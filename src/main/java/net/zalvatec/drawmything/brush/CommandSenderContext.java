/*
 * Adapts a Bukkit CommandSender to the plugin's CommandContext. It checks once, at construction,
 * whether the sender is a Player, and uses the plugin to turn that Player into its GamePlayer on
 * request.
 */
package net.zalvatec.drawmything.brush;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.command.CommandContext;
import net.zalvatec.drawmything.player.GamePlayer;
import net.zalvatec.drawmything.util.StringUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandSenderContext implements CommandContext {
	private CommandSender sender;
	private DrawMyThing plugin;

	private boolean senderIsPlayer;

	public CommandSenderContext(CommandSender sender,DrawMyThing plugin) {
		this.sender = sender;
		this.plugin = plugin;
		// The instanceof result is fixed here; isPlayer and the cast in getPlayer both depend on
		// it.
		this.senderIsPlayer = this.sender instanceof Player;
	}

	@Override
	public boolean isPlayer() {
		return this.senderIsPlayer;
	}

	@Override
	public GamePlayer getPlayer() {
		// Precondition: isPlayer() must be true, or the cast throws ClassCastException for console
		// or other senders.
		return this.plugin.getGamePlayer((Player) this.sender);
	}

	@Override
	public CommandSender getSender() {
		return this.sender;
	}

	@Override
	public void sendMessage(String s) {
		this.sender.sendMessage(s);
	}

	@Override
	public void sendMessages(String... strings) {
		// The parts are joined by StringUtils.concat and sent as one message.
		this.sendMessage(StringUtils.concat(strings));
	}
	
}
