/*
 * Loads the player-facing messages for the plugin's locale from messages/<locale>.yml. When that
 * file is absent, it is first copied from the bundled resource for the locale, or from the English
 * one. It also keeps a temporary copy of the bundled English file as defaults for
 * getDefaultMessage, and deleteDefaults removes it. Constructor order matters: the defaults are
 * extracted before they are loaded, and the locale is set before loadMessages uses it.
 */
package net.zalvatec.drawmything.config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.YamlConfig;

public class MessageConfig {
	
	private static MessageConfig instance;
	private DrawMyThing plugin;
	private YamlConfig messages;
	private YamlConfig defaults;
	private File file;
	private File defaultFile;
	/**
	 * Overwritten in the constructor with the plugin's locale, before any message is loaded.
	 */
	private String locale = "en_US";
	private List<String> locales;
	
	public MessageConfig(final DrawMyThing plugin) {
        MessageConfig.instance = this;
		this.plugin = plugin;
		// A fixed-size list of the bundled locales. Arrays.asList rejects add and remove.
		this.locales = Arrays.asList(new String[] { "en_US", "nb_NO" });
		this.extractDefaults();
		this.file = this.plugin.resolve(this.plugin.getDirectory("messages"), String.valueOf(this.plugin.getLocaleName()) + ".yml");
		// Must be set before loadMessages, because extractLocaleFile builds the resource name from
		// this field.
		this.locale = this.plugin.getLocaleName();
		this.loadMessages();
		this.defaultFile = this.plugin.getDataFile("temp-default.yml");
		this.defaults = this.plugin.loadConfig(this.defaultFile);
	}
	public static MessageConfig getInstance() { return MessageConfig.instance; }
	public void deleteDefaults() {
		this.defaultFile.delete();
	}
	public String getLocale() { return this.locale; }
	public File getFile() { return this.file; }
	public String getMessage(final String key) { return this.messages.getString(key); }
	public String getDefaultMessage(final String key) { return this.defaults.getString(key); }
	public List<String> getLocales() { return this.locales; }
	/** Extracts the locale's file when it is missing, never over an existing one, and reads the messages from it. */
	public void loadMessages() {
		if (!this.file.exists()) {
			this.extractLocaleFile();
		}
		this.messages = this.plugin.loadConfig(this.file);
	}
	public void extractDefaults() {
		// Replaces the temp file on every call, so the defaults always match the bundled English
		// file.
		this.plugin.extractResource("en_US.yml", "temp-default.yml", true);
	}
	// Copies the bundled file for the locale, or the English one if none is bundled.
	private void extractLocaleFile() {
		if (this.getClass().getClassLoader().getResource(this.locale + ".yml") != null) {
			this.plugin.saveResource(String.valueOf(this.locale) + ".yml", "messages/" + this.locale + ".yml", false);
		}
		else {
			this.plugin.saveResource("en_US.yml", "messages/" + this.locale + ".yml", false);
		}
	}
}
