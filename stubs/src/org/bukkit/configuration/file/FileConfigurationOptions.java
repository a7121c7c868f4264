// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.configuration.file;

/** Options of a file configuration; the setters return the options for chaining. */
public class FileConfigurationOptions {

	private final FileConfiguration configuration;
	private boolean copyDefaults;
	private String header;
	private int indent = 2;

	FileConfigurationOptions(FileConfiguration configuration) {
		this.configuration = configuration;
	}

	public FileConfiguration configuration() {
		return this.configuration;
	}

	/** Whether the defaults count as the configuration's own values (and so get saved). */
	public boolean copyDefaults() {
		return this.copyDefaults;
	}

	public FileConfigurationOptions copyDefaults(boolean value) {
		this.copyDefaults = value;
		return this;
	}

	/** Comment lines written at the top of the file; null for none. */
	public String header() {
		return this.header;
	}

	public FileConfigurationOptions header(String value) {
		this.header = value;
		return this;
	}

	public int indent() {
		return this.indent;
	}

	public FileConfigurationOptions indent(int value) {
		if (value < 2 || value > 9) {
			throw new IllegalArgumentException("Indent must be between 2 and 9 characters");
		}
		this.indent = value;
		return this;
	}
}
