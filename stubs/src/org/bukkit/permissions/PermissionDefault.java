// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.permissions;

/** Who has a permission when nobody set it for them. */
public enum PermissionDefault {
	TRUE, FALSE, OP, NOT_OP;

	public boolean getValue(boolean op) {
		switch (this) {
		case TRUE:
			return true;
		case OP:
			return op;
		case NOT_OP:
			return !op;
		default:
			return false;
		}
	}

	/** Reads the plugin.yml spellings: true, false, op, isop, notop, !op, not op, ... ; null if unknown. */
	public static PermissionDefault getByName(String name) {
		String key = name.toLowerCase().replaceAll("[^a-z!]", "");
		if (key.equals("true")) {
			return TRUE;
		} else if (key.equals("false")) {
			return FALSE;
		} else if (key.equals("op") || key.equals("isop") || key.equals("operator") || key.equals("isoperator")
				|| key.equals("admin") || key.equals("isadmin")) {
			return OP;
		} else if (key.equals("!op") || key.equals("notop") || key.equals("!operator") || key.equals("notoperator")
				|| key.equals("!admin") || key.equals("notadmin")) {
			return NOT_OP;
		}
		return null;
	}
}
