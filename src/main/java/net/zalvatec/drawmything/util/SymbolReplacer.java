/*
 * Swaps the literal [utf8_crossmark] and [utf8_checkmark] tokens for the heavy X and check mark
 * Unicode symbols.
 */
package net.zalvatec.drawmything.util;

// Replaces placeholder tokens with unicode symbols

public class SymbolReplacer 
{

	public static String replaceSymbols(String source)
	{
		return replaceCheckmarks(source);
	}
	
	public static String replaceCheckmarks(String source)
	{
		return source.replace("[utf8_crossmark]", "\u2716").replace("[utf8_checkmark]", "\u2713");
	}
	
}
