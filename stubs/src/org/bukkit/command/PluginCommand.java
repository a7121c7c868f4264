// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** A command declared in a plugin's plugin.yml; run by its executor, by default the plugin. */
public final class PluginCommand extends Command {

	private final Plugin owningPlugin;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin owner) {
		super(name);
		this.owningPlugin = owner;
		this.executor = owner;
	}

	@Override
	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		if (!this.owningPlugin.isEnabled()) {
			return false;
		}
		if (!testPermission(sender)) {
			return true;
		}
		boolean success = this.executor.onCommand(sender, this, commandLabel, args);
		if (!success && getUsage().length() > 0) {
			for (String line : getUsage().replace("<command>", commandLabel).split("\n")) {
				sender.sendMessage(line);
			}
		}
		return success;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor == null ? this.owningPlugin : executor;
	}

	public Plugin getPlugin() {
		return this.owningPlugin;
	}
}
