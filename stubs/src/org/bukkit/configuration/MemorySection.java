// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A configuration section kept in memory, in insertion order. */
public class MemorySection implements ConfigurationSection {

	/**
	 * Paths here always split on this fixed dot. In Bukkit the separator comes from the root's
	 * options().pathSeparator() and can be changed.
	 */
	public static final char SEPARATOR = '.';

	protected final Map<String, Object> map = new LinkedHashMap<String, Object>();
	private final MemorySection root;
	private final MemorySection parent;
	private final String path;
	private final String fullPath;

	/** Creates a root section. */
	protected MemorySection() {
		// Any subclass may become a root here. Bukkit's root constructor throws
		// IllegalStateException unless the object is a Configuration.
		this.root = this;
		this.parent = null;
		this.path = "";
		this.fullPath = "";
	}

	protected MemorySection(MemorySection parent, String path) {
		this.root = parent.root;
		this.parent = parent;
		this.path = path;
		this.fullPath = createPath(parent, path);
	}

	/** The defaults of the whole configuration; only the root keeps them. */
	protected ConfigurationSection rootDefaults() {
		return this.root == this ? null : this.root.rootDefaults();
	}

	/** Whether the defaults count as this configuration's own keys and values. */
	protected boolean rootCopyDefaults() {
		return this.root != this && this.root.rootCopyDefaults();
	}

	@Override
	public Set<String> getKeys(boolean deep) {
		Set<String> result = new LinkedHashSet<String>();
		if (rootCopyDefaults()) {
			ConfigurationSection defaults = getDefaultSection();
			if (defaults != null) {
				result.addAll(defaults.getKeys(deep));
			}
		}
		mapChildrenKeys(result, this, deep);
		return result;
	}

	@Override
	public Map<String, Object> getValues(boolean deep) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		if (rootCopyDefaults()) {
			ConfigurationSection defaults = getDefaultSection();
			if (defaults != null) {
				result.putAll(defaults.getValues(deep));
			}
		}
		mapChildrenValues(result, this, deep);
		return result;
	}

	public String getCurrentPath() {
		return this.fullPath;
	}

	@Override
	public String getName() {
		return this.path;
	}

	@Override
	public ConfigurationSection getRoot() {
		return this.root;
	}

	@Override
	public ConfigurationSection getParent() {
		return this.parent;
	}

	public ConfigurationSection getDefaultSection() {
		ConfigurationSection defaults = rootDefaults();
		if (defaults != null && defaults.isConfigurationSection(getCurrentPath())) {
			return defaults.getConfigurationSection(getCurrentPath());
		}
		return null;
	}

	@Override
	public Object get(String path) {
		return get(path, getDefault(path));
	}

	public Object get(String path, Object def) {
		if (path == null) {
			throw new IllegalArgumentException("Path cannot be null");
		}
		if (path.length() == 0) {
			return this;
		}
		// If a section on the way exists only in the defaults, this returns def without creating
		// it. Bukkit walks each node through getConfigurationSection, which creates such a section
		// as it reads.
		MemorySection section = parentOf(path, false);
		Object result = section == null ? null : section.map.get(lastKey(path));
		return result == null ? def : result;
	}

	/**
	 * The section that holds the path's last key: the sections on the way are walked, and made
	 * (replacing a value in their place) when create is set; otherwise a missing one gives null.
	 */
	private MemorySection parentOf(String path, boolean create) {
		MemorySection section = this;
		int start = 0;
		int dot;
		while ((dot = path.indexOf(SEPARATOR, start)) != -1) {
			String node = path.substring(start, dot);
			Object child = section.map.get(node);
			if (child instanceof MemorySection) {
				section = (MemorySection) child;
			} else if (create) {
				section = (MemorySection) section.createSection(node);
			} else {
				return null;
			}
			start = dot + 1;
		}
		return section;
	}

	private static String lastKey(String path) {
		return path.substring(path.lastIndexOf(SEPARATOR) + 1);
	}

	@Override
	public void set(String path, Object value) {
		if (path == null || path.isEmpty()) {
			throw new IllegalArgumentException("Cannot set to an empty path");
		}
		MemorySection section = parentOf(path, value != null);
		if (section == null) {
			return;
		}
		if (value == null) {
			section.map.remove(lastKey(path));
		} else {
			section.map.put(lastKey(path), value);
		}
	}

	@Override
	public ConfigurationSection createSection(String path) {
		if (path == null || path.isEmpty()) {
			throw new IllegalArgumentException("Cannot create section at empty path");
		}
		MemorySection section = parentOf(path, true);
		MemorySection result = new MemorySection(section, lastKey(path));
		section.map.put(lastKey(path), result);
		return result;
	}

	public String getString(String path) {
		Object def = getDefault(path);
		return getString(path, def != null ? def.toString() : null);
	}

	public String getString(String path, String def) {
		Object val = get(path, def);
		return val != null ? val.toString() : def;
	}

	public int getInt(String path) {
		Object def = getDefault(path);
		return getInt(path, def instanceof Number ? ((Number) def).intValue() : 0);
	}

	public int getInt(String path, int def) {
		Object val = get(path, def);
		return val instanceof Number ? ((Number) val).intValue() : def;
	}

	public boolean getBoolean(String path) {
		Object def = getDefault(path);
		return getBoolean(path, def instanceof Boolean ? (Boolean) def : false);
	}

	public boolean getBoolean(String path, boolean def) {
		Object val = get(path, def);
		return val instanceof Boolean ? (Boolean) val : def;
	}

	public double getDouble(String path) {
		Object def = getDefault(path);
		return getDouble(path, def instanceof Number ? ((Number) def).doubleValue() : 0);
	}

	public double getDouble(String path, double def) {
		Object val = get(path, def);
		return val instanceof Number ? ((Number) val).doubleValue() : def;
	}

	public List<?> getList(String path) {
		Object def = getDefault(path);
		return getList(path, def instanceof List ? (List<?>) def : null);
	}

	public List<?> getList(String path, List<?> def) {
		Object val = get(path, def);
		return val instanceof List ? (List<?>) val : def;
	}

	/** Strings and primitive wrappers of the list as text; other elements are skipped. */
	public List<String> getStringList(String path) {
		List<String> result = new ArrayList<String>();
		for (Object object : listOrEmpty(path)) {
			// Any Number passes this test, so entries such as BigInteger or BigDecimal are kept as
			// text. Bukkit keeps only the primitive wrapper types.
			if (object instanceof String || object instanceof Number || object instanceof Boolean
					|| object instanceof Character) {
				result.add(String.valueOf(object));
			}
		}
		return result;
	}

	/** The numbers of the list at the path, converted; other entries are skipped. */
	private <T> List<T> numbers(String path, java.util.function.Function<Number, T> convert) {
		List<T> result = new ArrayList<T>();
		for (Object object : listOrEmpty(path)) {
			Number number = toNumber(object);
			if (number != null) {
				result.add(convert.apply(number));
			}
		}
		return result;
	}

	public List<Integer> getIntegerList(String path) {
		return numbers(path, Number::intValue);
	}

	public List<Boolean> getBooleanList(String path) {
		List<Boolean> result = new ArrayList<Boolean>();
		for (Object object : listOrEmpty(path)) {
			if (object instanceof Boolean) {
				result.add((Boolean) object);
			} else if ("true".equals(object)) {
				result.add(true);
			} else if ("false".equals(object)) {
				result.add(false);
			}
		}
		return result;
	}

	public List<Double> getDoubleList(String path) {
		return numbers(path, Number::doubleValue);
	}

	public List<Float> getFloatList(String path) {
		return numbers(path, Number::floatValue);
	}

	public List<Byte> getByteList(String path) {
		return numbers(path, Number::byteValue);
	}

	/** Null if the path holds no section; a section only found in the defaults is created here. */
	@Override
	public ConfigurationSection getConfigurationSection(String path) {
		Object val = get(path, null);
		if (val != null) {
			return val instanceof ConfigurationSection ? (ConfigurationSection) val : null;
		}
		val = get(path, getDefault(path));
		return val instanceof ConfigurationSection ? createSection(path) : null;
	}

	@Override
	public boolean isConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection;
	}

	protected Object getDefault(String path) {
		ConfigurationSection defaults = rootDefaults();
		return defaults == null ? null : defaults.get(createPath(this, path));
	}

	private List<?> listOrEmpty(String path) {
		List<?> list = getList(path);
		return list == null ? new ArrayList<Object>() : list;
	}

	private static Number toNumber(Object object) {
		if (object instanceof Number) {
			return (Number) object;
		} else if (object instanceof Character) {
			return (int) (Character) object;
		} else if (object instanceof String) {
			try {
				// Text is parsed as a double and then narrowed by the caller. For example, "1.5"
				// gives 1 in getIntegerList and "300" gives 44 in getByteList. Bukkit parses text
				// for those lists with Integer.valueOf or Byte.valueOf and skips such entries.
				return Double.valueOf((String) object);
			} catch (NumberFormatException ex) {
				return null;
			}
		}
		return null;
	}

	private void mapChildrenKeys(Set<String> output, MemorySection section, boolean deep) {
		for (Map.Entry<String, Object> entry : section.map.entrySet()) {
			output.add(createPath(section, entry.getKey(), this));
			if (deep && entry.getValue() instanceof MemorySection) {
				mapChildrenKeys(output, (MemorySection) entry.getValue(), true);
			}
		}
	}

	private void mapChildrenValues(Map<String, Object> output, MemorySection section, boolean deep) {
		for (Map.Entry<String, Object> entry : section.map.entrySet()) {
			String key = createPath(section, entry.getKey(), this);
			output.remove(key);
			output.put(key, entry.getValue());
			if (deep && entry.getValue() instanceof MemorySection) {
				mapChildrenValues(output, (MemorySection) entry.getValue(), true);
			}
		}
	}

	/** The path of key in section, relative to the root. */
	public static String createPath(ConfigurationSection section, String key) {
		// A null section gives just the key here, where Bukkit throws IllegalArgumentException.
		return createPath(section, key, section == null ? null : section.getRoot());
	}

	/** The path of key in section, relative to relativeTo. */
	public static String createPath(ConfigurationSection section, String key, ConfigurationSection relativeTo) {
		StringBuilder builder = new StringBuilder();
		for (ConfigurationSection parent = section; parent != null && parent != relativeTo; parent = parent.getParent()) {
			if (builder.length() > 0) {
				builder.insert(0, SEPARATOR);
			}
			builder.insert(0, parent.getName());
		}
		if (key != null && key.length() > 0) {
			if (builder.length() > 0) {
				builder.append(SEPARATOR);
			}
			builder.append(key);
		}
		return builder.toString();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[path='" + getCurrentPath() + "', root='" + this.root.getClass().getSimpleName() + "']";
	}
}
