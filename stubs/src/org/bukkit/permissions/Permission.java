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
	private String description;

	public Permission(String name) {
		this(name, null, null, null);
	}

	public Permission(String name, String description) {
		this(name, description, null, null);
	}

	public Permission(String name, PermissionDefault defaultValue) {
		this(name, null, defaultValue, null);
	}

	public Permission(String name, String description, PermissionDefault defaultValue, Map<String, Boolean> children) {
		this.name = name;
		this.description = description == null ? "" : description;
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

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String value) {
		this.description = value == null ? "" : value;
	}
}
