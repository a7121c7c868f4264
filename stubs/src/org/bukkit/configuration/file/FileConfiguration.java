// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

/** The root section of a configuration that is read from and written to a file. */
public abstract class FileConfiguration extends MemorySection {

	private ConfigurationSection defaults;
	private FileConfigurationOptions options;

	protected FileConfiguration() {
		super();
	}

	public abstract String saveToString();

	/** Replaces all values by the ones in the text. */
	public abstract void loadFromString(String contents) throws InvalidConfigurationException;

	public void save(File file) throws IOException {
		if (file == null) {
			throw new IllegalArgumentException("File cannot be null");
		}
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		// The file is opened, and so emptied, before saveToString runs, so an exception there
		// leaves it empty. Bukkit builds the text first and opens the file afterwards.
		Writer writer = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8);
		try {
			writer.write(saveToString());
		} finally {
			writer.close();
		}
	}

	public void load(File file) throws IOException, InvalidConfigurationException {
		if (file == null) {
			throw new IllegalArgumentException("File cannot be null");
		}
		load(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
	}

	public void load(Reader reader) throws IOException, InvalidConfigurationException {
		StringBuilder builder = new StringBuilder();
		BufferedReader input = new BufferedReader(reader);
		try {
			String line;
			while ((line = input.readLine()) != null) {
				builder.append(line).append('\n');
			}
		} finally {
			input.close();
		}
		loadFromString(builder.toString());
	}

	public void setDefaults(ConfigurationSection defaults) {
		if (defaults == null) {
			throw new IllegalArgumentException("Defaults may not be null");
		}
		this.defaults = defaults;
	}

	public FileConfigurationOptions options() {
		if (this.options == null) {
			this.options = new FileConfigurationOptions();
		}
		return this.options;
	}

	@Override
	protected ConfigurationSection rootDefaults() {
		return this.defaults;
	}

	@Override
	protected boolean rootCopyDefaults() {
		return options().copyDefaults();
	}
}
