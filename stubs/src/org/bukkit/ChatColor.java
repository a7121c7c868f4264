// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit;

import java.util.regex.Pattern;

/** Chat colour and format codes: the section sign followed by one code character. */
public enum ChatColor {
	BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'),
	GOLD('6'), GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'),
	LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'), MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'),
	UNDERLINE('n'), ITALIC('o'), RESET('r');

	public static final char COLOR_CHAR = '\u00A7';

	private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";

	private static final Pattern STRIP_COLOR_PATTERN = Pattern.compile("(?i)" + COLOR_CHAR + "[0-9A-FK-OR]");

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public boolean isFormat() {
		return this.code >= 'k' && this.code <= 'o';
	}

	public boolean isColor() {
		return !isFormat() && this != RESET;
	}

	@Override
	public String toString() {
		return new String(new char[] { COLOR_CHAR, this.code });
	}

	public static ChatColor getByChar(char code) {
		for (ChatColor color : values()) {
			if (color.code == Character.toLowerCase(code)) {
				return color;
			}
		}
		return null;
	}

	/** Replaces altColorChar by the section sign wherever it is followed by a valid code. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] chars = textToTranslate.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) > -1) {
				chars[i] = COLOR_CHAR;
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}

}
