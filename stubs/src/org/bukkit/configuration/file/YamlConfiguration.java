// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

/** A configuration in YAML; nested maps become sections. The parsing is SnakeYAML's. */
public class YamlConfiguration extends FileConfiguration {

	public YamlConfiguration() {
		super();
	}

	@Override
	public String saveToString() {
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setIndent(options().indent());
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		dumperOptions.setAllowUnicode(true);
		Yaml yaml = new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(dumperOptions), dumperOptions);
		String dump = yaml.dump(toPlain(getValues(false)));
		if (dump.equals("{}\n")) {
			dump = "";
		}
		return buildHeader() + dump;
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		if (contents == null) {
			throw new IllegalArgumentException("Contents cannot be null");
		}
		Object input;
		try {
			input = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
		} catch (YAMLException ex) {
			throw new InvalidConfigurationException(ex);
		}
		if (input != null && !(input instanceof Map)) {
			throw new InvalidConfigurationException("Top level is not a Map.");
		}
		// Leading comment lines of contents are not read back into options().header() here, unlike
		// Bukkit, whose YamlConfiguration keeps them as the header, so a load followed by a save
		// drops the header.
		this.map.clear();
		if (input != null) {
			fill((Map<?, ?>) input, this);
		}
	}

	private static void fill(Map<?, ?> input, ConfigurationSection section) {
		for (Map.Entry<?, ?> entry : input.entrySet()) {
			String key = String.valueOf(entry.getKey());
			if (entry.getValue() instanceof Map) {
				fill((Map<?, ?>) entry.getValue(), section.createSection(key));
			} else {
				section.set(key, entry.getValue());
			}
		}
	}

	/** Sections become plain maps so that SnakeYAML writes them as YAML mappings. */
	private static Object toPlain(Object value) {
		if (value instanceof ConfigurationSection) {
			return toPlain(((ConfigurationSection) value).getValues(false));
		} else if (value instanceof Map) {
			Map<Object, Object> result = new LinkedHashMap<Object, Object>();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				result.put(entry.getKey(), toPlain(entry.getValue()));
			}
			return result;
		} else if (value instanceof List) {
			List<Object> result = new ArrayList<Object>();
			for (Object element : (List<?>) value) {
				result.add(toPlain(element));
			}
			return result;
		}
		return value;
	}

	private String buildHeader() {
		String header = options().header();
		if (header == null || header.isEmpty()) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (String line : header.split("\r?\n", -1)) {
			builder.append("# ").append(line).append('\n');
		}
		return builder.append('\n').toString();
	}

	/** Reads the file; a missing file gives an empty configuration, an unreadable one is logged. */
	public static YamlConfiguration loadConfiguration(File file) {
		if (file == null) {
			throw new IllegalArgumentException("File cannot be null");
		}
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (FileNotFoundException ex) {
			// a missing file reads as empty
		} catch (IOException ex) {
			logCannotLoad(file.toString(), ex);
		} catch (InvalidConfigurationException ex) {
			logCannotLoad(file.toString(), ex);
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		if (reader == null) {
			throw new IllegalArgumentException("Reader cannot be null");
		}
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(reader);
		} catch (IOException ex) {
			logCannotLoad("configuration from stream", ex);
		} catch (InvalidConfigurationException ex) {
			logCannotLoad("configuration from stream", ex);
		}
		return config;
	}

	private static void logCannotLoad(String what, Exception ex) {
		String message = "Cannot load " + what + ": " + ex;
		// With no server running, this stub prints the message to standard error, unlike Bukkit,
		// whose Bukkit.getLogger() fetches the logger from the server and so needs one.
		if (Bukkit.getServer() != null) {
			Bukkit.getLogger().severe(message);
		} else {
			System.err.println(message);
		}
	}
}
