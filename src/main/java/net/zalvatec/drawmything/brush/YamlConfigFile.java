/*
 * Wraps a Bukkit YamlConfiguration loaded from one file and adds a settable path prefix. Nearly
 * every read, write and remove puts that prefix in front of the given path, so setPath and
 * resetPath change how all later calls resolve. Changes stay in memory until save writes them to
 * the file, and reload replaces the in-memory data with a fresh load of the file.
 */
package net.zalvatec.drawmything.brush;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.YamlConfig;
import net.zalvatec.drawmything.util.MathUtil;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * YAML adapter for the DrawMyThing plugin.
 */
public class YamlConfigFile implements YamlConfig {

	private YamlConfiguration yaml;
	private File file;
	private DrawMyThing plugin;

	/**
	 * An empty prefix means paths are read from the root; setPath and resetPath are the only
	 * methods that change it.
	 */
	private String prefix;

	public YamlConfigFile(File file,DrawMyThing plugin) {
		this.plugin = plugin;
		this.file = file;
		// The YAML is loaded through the plugin at construction; the file itself is never written
		// until save is called.
		this.yaml = this.plugin.loadYaml(file);
		this.prefix = "";
	}

	@Override
	public File getFile() {
		return this.file;
	}

	@Override
	public YamlConfiguration getConfig() {
		return this.yaml;
	}

	@Override
	public void set(String path, Object value) {
		this.yaml.set(this.prefix + path, value);
	}

	@Override
	public String getString(String path) {
		// A missing value gives null; otherwise colour codes are formatted before the string is
		// returned.
		return this.yaml.getString(this.prefix + path) == null ? null : this.plugin.formatColors(this.yaml.getString(this.prefix + path));
	}

	@Override
	public boolean getBoolean(String path) {
		return this.yaml.getBoolean(this.prefix + path);
	}

	@Override
	public float getFloat(String path) {
		return MathUtil.doubleToFloat(this.yaml.getDouble(this.prefix + path));
	}

	@Override
	public double getDouble(String path) {
		return this.yaml.getDouble(this.prefix + path, 0);
	}

	@Override
	public int getInt(String path) {
		return this.yaml.getInt(this.prefix + path, 0);
	}

	@Override
	public byte getByte(String path) {
		// The value is read as an int with default 0 and narrowed by MathUtil.intToByte.
		return MathUtil.intToByte(this.getInt(path));
	}

	@Override
	public List<String> getStringList(String path) {
		return this.yaml.getStringList(this.prefix + path);
	}

	@Override
	public List<Integer> getIntegerList(String path) {
		return this.yaml.getIntegerList(this.prefix + path);
	}

	@Override
	public List<Boolean> getBooleanList(String path) {
		return this.yaml.getBooleanList(this.prefix + path);
	}

	@Override
	public List<Float> getFloatList(String path) {
		return this.yaml.getFloatList(this.prefix + path);
	}

	@Override
	public List<Byte> getByteList(String path) {
		return this.yaml.getByteList(this.prefix + path);
	}

	@Override
	public List<Double> getDoubleList(String path) {
		return this.yaml.getDoubleList(this.prefix + path);
	}

	@Override
	public List<?> getList(String path) {
		return this.yaml.getList(this.prefix + path);
	}

	@Override
	public void save() {
		try {
			// An IOException is caught here, so save never throws it to callers.
			this.yaml.save(this.file);
		} catch (IOException ex) {}
	}

	@Override
	public void resetPath() {
		this.prefix = "";
	}

	@Override
	public void setPath(String prefix) {
		// A dot is appended, so setPath("arena") followed by getString("name") reads
		// "arena.name"; a prefix already ending in a dot gives "arena..name".
		this.prefix = prefix + ".";
	}

	@Override
	public String getPrefix() {
		return this.prefix;
	}

	@Override
	public ConfigurationSection getSection(String path) {
		return this.yaml.getConfigurationSection(this.prefix + path);
	}

	@Override
	public Set<String> getKeys(boolean deep) {
		// Keys are listed from the root of the document, without the current prefix applied.
		return this.yaml.getKeys(deep);
	}

	@Override
	public String getName() {
		return this.file.getName();
	}

	@Override
	public void remove(String path) {
		// Setting a path to null removes it in Bukkit's configuration API.
		this.yaml.set(this.prefix + path, null);
	}

	@Override
	public void reload() {
		// Any unsaved set or remove is dropped, while the current prefix is kept.
		this.yaml = this.plugin.loadYaml(this.file);
	}
}
