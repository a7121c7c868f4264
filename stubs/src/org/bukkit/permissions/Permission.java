// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

/** A permission node with its default and the child nodes it grants (true) or denies (false). */
public class Permission {

	public static final PermissionDefault DEFAULT_PERMISSION = PermissionDefault.OP;

	private final String name;
	private final Map<String, Boolean> children = new LinkedHashMap<String, Boolean>();
	private PermissionDefault defaultValue = DEFAULT_PERMISSION;

	public Permission(String name, PermissionDefault defaultValue, Map<String, Boolean> children) {
		this.name = name;
		if (defaultValue != null) {
			this.defaultValue = defaultValue;
		}
		if (children != null) {
			this.children.putAll(children);
		}
	}

	public String getName() {
		return this.name;
	}

	public Map<String, Boolean> getChildren() {
		return this.children;
	}

	public PermissionDefault getDefault() {
		return this.defaultValue;
	}
}
