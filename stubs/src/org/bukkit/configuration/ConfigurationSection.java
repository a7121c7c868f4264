// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A section of a configuration: keys mapped to values or to nested sections. Paths separate
 * nested keys with dots ("a.b.c"). Readers fall back to the root's defaults when a path is unset.
 */
public interface ConfigurationSection {

	Set<String> getKeys(boolean deep);

	Map<String, Object> getValues(boolean deep);

	/** Set here or in the defaults. */
	boolean contains(String path);

	String getCurrentPath();

	String getName();

	ConfigurationSection getRoot();

	ConfigurationSection getParent();

	Object get(String path);

	Object get(String path, Object def);

	/** Null removes the path; missing parent sections are created. */
	void set(String path, Object value);

	ConfigurationSection createSection(String path);

	ConfigurationSection createSection(String path, Map<?, ?> map);

	/** Any value as text (its toString), or null if unset. */
	String getString(String path);

	String getString(String path, String def);

	int getInt(String path);

	int getInt(String path, int def);

	boolean getBoolean(String path);

	boolean getBoolean(String path, boolean def);

	double getDouble(String path);

	double getDouble(String path, double def);

	long getLong(String path);

	long getLong(String path, long def);

	List<?> getList(String path);

	List<?> getList(String path, List<?> def);

	List<String> getStringList(String path);

	List<Integer> getIntegerList(String path);

	List<Boolean> getBooleanList(String path);

	List<Double> getDoubleList(String path);

	List<Float> getFloatList(String path);

	List<Byte> getByteList(String path);

	ConfigurationSection getConfigurationSection(String path);

	boolean isConfigurationSection(String path);

	ConfigurationSection getDefaultSection();

	void addDefault(String path, Object value);
}
