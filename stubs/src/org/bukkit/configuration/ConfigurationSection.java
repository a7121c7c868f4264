// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.configuration;

import java.util.Map;
import java.util.Set;

/**
 * A section of a configuration: keys mapped to values or to nested sections. Paths separate
 * nested keys with dots ("a.b.c"). Readers fall back to the root's defaults when a path is unset.
 */
public interface ConfigurationSection {

	Set<String> getKeys(boolean deep);

	Map<String, Object> getValues(boolean deep);

	String getName();

	ConfigurationSection getRoot();

	ConfigurationSection getParent();

	Object get(String path);

	/** Null removes the path; missing parent sections are created. */
	void set(String path, Object value);

	ConfigurationSection createSection(String path);

	ConfigurationSection getConfigurationSection(String path);

	boolean isConfigurationSection(String path);
}
