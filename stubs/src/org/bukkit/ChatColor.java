// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit;

/** Chat colour and format codes: the section sign followed by one code character. */
public enum ChatColor {
	;

	public static final char COLOR_CHAR = '\u00A7';

	private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";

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
