/*
 * Sends error, info and warning notices to the server console, all in the same way. The console
 * sender is fetched from the plugin once and kept for the life of the object.
 */
package net.zalvatec.drawmything.brush;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.MessageSink;

import org.bukkit.command.ConsoleCommandSender;

/**
 * A sink that sends all messages to the server console.
 */
public class ConsoleMessenger implements MessageSink {
	private ConsoleCommandSender console;
	private DrawMyThing plugin;

	public ConsoleMessenger(DrawMyThing plugin) {
		this.plugin = plugin;
		// The console sender is fetched once and reused by all three notify methods.
		this.console = this.plugin.getConsoleSender();
	}

	@Override
	public void notifyError(String message) {
		// Errors, info and warnings reach the console identically, with no level marker added.
		this.console.sendMessage(message);
	}

	@Override
	public void notifyInfo(String message) {
		this.console.sendMessage(message);
	}

	@Override
	public void notifyWarning(String message) {
		this.console.sendMessage(message);
	}
}
