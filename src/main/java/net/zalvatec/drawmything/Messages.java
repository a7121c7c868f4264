/*
 * Looks up message text by key in MessageConfig, falling back to the default text and then to an
 * empty string, and logs missing keys to the console. It then replaces checkmark symbols, applies
 * color codes and fills in {0}-style arguments with MessageFormat. The constructor registers the
 * single static instance that getMessage and get use, so an instance must exist before those
 * static helpers are called.
 */
package net.zalvatec.drawmything;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import net.zalvatec.drawmything.config.MessageConfig;
import net.zalvatec.drawmything.util.SymbolReplacer;

public class Messages {

	/**
	 * Keyed by the final pattern text, so parsed MessageFormat objects are reused across calls.
	 */
	private Map<String, MessageFormat> formatCache = new HashMap<>();
	private static Messages instance;

	public static Messages getInstance() {
		return instance;
	}

	public Messages(DrawMyThing plugin) {
		instance = this;
	}

	public String getTranslation(String key) {
		String text;
		// A missing key is logged on every call, because translations themselves are not cached.
		if (MessageConfig.getInstance().getMessage(key) == null) {
			DrawMyThing.getInstance().getConsoleSender().sendMessage(
			  DrawMyThing.getInstance().formatColors(
			    "&a&lDRAW&2&lMY&a&lTHING&8 | &cMissing translation \"&4" + key + "&c\"."));
			if (MessageConfig.getInstance().getDefaultMessage(key) == null) {
				text = "";
			} else {
				text = MessageConfig.getInstance().getDefaultMessage(key);
			}
		} else {
			text = MessageConfig.getInstance().getMessage(key);
		}
		text = SymbolReplacer.replaceCheckmarks(text);
		return DrawMyThing.getInstance().formatColors(text);
	}

	public String format(String key, Object... params) {
		String text = getTranslation(key);
		MessageFormat fmt = this.formatCache.get(text);
		if (fmt == null) {
			try {
				fmt = new MessageFormat(text);
			} catch (IllegalArgumentException e) {
				// Turn non-numeric placeholders into brackets so MessageFormat accepts the text
				text = text.replaceAll("\\{(\\D*?)\\}", "\\[$1\\]");
				// For example, "Hi {player}, {0} left" becomes "Hi [player], {0} left", keeping
				// the numeric placeholder.
				fmt = new MessageFormat(text);
			}
			this.formatCache.put(text, fmt);
		}
		// Arguments fill {0}, {1} and so on by position; MessageFormat treats single quotes as
		// quoting, so a lone apostrophe in the text is dropped.
		return fmt.format(params);
	}

	public static String getMessage(String string, Object... variables) {
		return Messages.getInstance().format(string, variables);
	}

	public static String get(String string, Object... variables) {
		return getMessage(string, variables);
	}
}
