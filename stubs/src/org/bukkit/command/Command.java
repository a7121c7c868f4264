// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.command;

/** A named command with aliases, description, usage and an optional permission. */
public abstract class Command {

	private final String name;
	private String usageMessage;
	private String permission;
	private String permissionMessage;

	protected Command(String name) {
		this(name, "/" + name);
	}

	protected Command(String name, String usageMessage) {
		this.name = name;
		this.usageMessage = usageMessage;
	}

	/** Runs the command; returns false if it did not run (for example, its plugin is disabled). */
	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

	public String getUsage() {
		return this.usageMessage;
	}

	public Command setUsage(String usage) {
		this.usageMessage = usage == null ? "" : usage;
		return this;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public Command setPermissionMessage(String permissionMessage) {
		this.permissionMessage = permissionMessage;
		return this;
	}

	/** True if the sender may run this; otherwise tells them so and returns false. */
	public boolean testPermission(CommandSender target) {
		if (this.permission == null || this.permission.isEmpty()) {
			return true;
		}
		for (String node : this.permission.split(";")) {
			if (target.hasPermission(node)) {
				return true;
			}
		}
		if (this.permissionMessage == null) {
			target.sendMessage("\u00A7cI'm sorry, but you do not have permission to perform this command.");
		} else if (!this.permissionMessage.isEmpty()) {
			for (String line : this.permissionMessage.replace("<permission>", this.permission).split("\n")) {
				target.sendMessage(line);
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return getClass().getName() + "(" + this.name + ")";
	}
}
