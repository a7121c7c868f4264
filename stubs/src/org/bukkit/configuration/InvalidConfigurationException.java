// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.configuration;

/** The text of a configuration could not be read. */
public class InvalidConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidConfigurationException(String message) {
		super(message);
	}

	public InvalidConfigurationException(Throwable cause) {
		super(cause);
	}
}
