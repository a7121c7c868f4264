/*
 * Contract for a YAML-backed configuration file. It exposes the underlying file and
 * YamlConfiguration, typed reads and writes by path, list and section access, save and reload, and
 * path handling through setPath, resetPath and getPrefix.
 */
package net.zalvatec.drawmything;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Extends Cloneable without declaring clone, so whether copying works is up to each
 * implementation.
 */
public abstract interface YamlConfig extends Cloneable {

	public abstract File getFile();

	public abstract YamlConfiguration getConfig();

	public abstract void set(String path, Object data);

	public abstract String getString(String path);

	public abstract boolean getBoolean(String path);

	public abstract float getFloat(String path);

	public abstract double getDouble(String path);

	public abstract int getInt(String path);

	public abstract byte getByte(String path);

	public abstract void save();

	public abstract void remove(String path);

	public abstract String getName();

	public abstract List<String> getStringList(String path);

	public abstract List<Integer> getIntegerList(String path);

	public abstract List<Boolean> getBooleanList(String path);

	public abstract List<Float> getFloatList(String path);

	public abstract List<Byte> getByteList(String path);

	public abstract List<Double> getDoubleList(String path);

	public abstract List<?> getList(String path);

	public abstract ConfigurationSection getSection(String path);

	public abstract Set<String> getKeys(boolean deep);

	public abstract void reload();

	public abstract void setPath(String path);

	public abstract void resetPath();

	public abstract String getPrefix();
}
