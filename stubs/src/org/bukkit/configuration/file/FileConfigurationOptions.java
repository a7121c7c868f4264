// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.configuration.file;

/** Options of a file configuration; the setters return the options for chaining. */
public class FileConfigurationOptions {

	private boolean copyDefaults;
	private String header;
	private int indent = 2;

	FileConfigurationOptions() {
	}

	/** Whether the defaults count as the configuration's own values (and so get saved). */
	public boolean copyDefaults() {
		return this.copyDefaults;
	}

	/** Comment lines written at the top of the file; null for none. */
	public String header() {
		return this.header;
	}

	public int indent() {
		return this.indent;
	}
}
