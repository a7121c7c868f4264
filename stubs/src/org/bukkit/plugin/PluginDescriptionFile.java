// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** What a plugin's plugin.yml says: name, main class, version, commands and permissions. */
public final class PluginDescriptionFile {

	private final String name;
	private final String main;
	private final String version;
	private final Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();
	private final List<Permission> permissions = new ArrayList<Permission>();
	private PermissionDefault defaultPermission = Permission.DEFAULT_PERMISSION;

	public PluginDescriptionFile(String name, String version, String main) {
		this.name = name;
		this.version = version;
		this.main = main;
	}

	public PluginDescriptionFile(InputStream stream) {
		this(new InputStreamReader(stream, StandardCharsets.UTF_8));
	}

	/** Throws IllegalArgumentException if the name or main class is missing. */
	public PluginDescriptionFile(Reader reader) {
		Object loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(reader);
		if (!(loaded instanceof Map)) {
			// Bukkit reports a bad plugin.yml with its checked InvalidDescriptionException; this
			// stub throws IllegalArgumentException instead.
			throw new IllegalArgumentException("plugin.yml is not a map");
		}
		Map<?, ?> map = (Map<?, ?>) loaded;
		if (map.get("name") == null || map.get("main") == null) {
			throw new IllegalArgumentException("plugin.yml needs a name and a main class");
		}
		this.name = map.get("name").toString();
		if (!this.name.matches("^[A-Za-z0-9 _.-]+$")) {
			throw new IllegalArgumentException("name '" + this.name + "' contains invalid characters.");
		}
		// Bukkit then replaces the spaces of the name with underscores; this stub keeps the name
		// as written.
		this.main = map.get("main").toString();
		// A missing version gives an empty string here, while Bukkit rejects a plugin.yml that has
		// no version.
		this.version = map.get("version") == null ? "" : map.get("version").toString();
		// Only name, main, version, commands, default-permission and permissions are read; keys
		// such as depend, softdepend or load are ignored, unlike Bukkit.
		if (map.get("commands") instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) map.get("commands")).entrySet()) {
				Map<String, Object> properties = new LinkedHashMap<String, Object>();
				if (entry.getValue() instanceof Map) {
					for (Map.Entry<?, ?> property : ((Map<?, ?>) entry.getValue()).entrySet()) {
						properties.put(property.getKey().toString(), property.getValue());
					}
				}
				this.commands.put(entry.getKey().toString(), properties);
			}
		}
		if (map.get("default-permission") != null) {
			PermissionDefault value = PermissionDefault.getByName(map.get("default-permission").toString());
			if (value != null) {
				this.defaultPermission = value;
			}
		}
		if (map.get("permissions") instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) map.get("permissions")).entrySet()) {
				this.permissions.add(readPermission(entry.getKey().toString(), entry.getValue()));
			}
		}
	}

	private Permission readPermission(String key, Object value) {
		PermissionDefault defaultValue = this.defaultPermission;
		Map<String, Boolean> children = new LinkedHashMap<String, Boolean>();
		if (value instanceof Map) {
			Map<?, ?> properties = (Map<?, ?>) value;
			if (properties.get("default") != null) {
				PermissionDefault read = PermissionDefault.getByName(properties.get("default").toString());
				if (read == null) {
					throw new IllegalArgumentException("'default' of permission " + key + " is not valid");
				}
				defaultValue = read;
			}
			Object childList = properties.get("children");
			if (childList instanceof Map) {
				for (Map.Entry<?, ?> child : ((Map<?, ?>) childList).entrySet()) {
					children.put(child.getKey().toString(), Boolean.TRUE.equals(child.getValue()) || "true".equals(child.getValue()));
				}
			} else if (childList instanceof List) {
				for (Object child : (List<?>) childList) {
					children.put(child.toString(), true);
				}
			}
		}
		return new Permission(key, defaultValue, children);
	}

	public String getName() {
		return this.name;
	}

	public String getMain() {
		return this.main;
	}

	/** "name vversion", as shown in the console. */
	public String getFullName() {
		return this.name + " v" + this.version;
	}

	/** Command name to its properties (aliases, description, usage, permission, ...). */
	public Map<String, Map<String, Object>> getCommands() {
		return Collections.unmodifiableMap(this.commands);
	}

	public List<Permission> getPermissions() {
		return Collections.unmodifiableList(this.permissions);
	}

}
