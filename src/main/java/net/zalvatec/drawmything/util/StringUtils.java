/*
 * Stateless static string helpers, most of them thin wrappers over String, Character and Bukkit's
 * ChatColor. Several delegate in chains: join calls concat, and fromCharArray, fromChar and
 * charToString all end in charsToString, which calls fromChars to build a new String. applyCase
 * layers optional lower-casing, upper-casing and capitalization driven by a boolean flag array.
 * splitLines breaks text on a literal [newline] token rather than on line-break characters.
 */
package net.zalvatec.drawmything.util;

import org.bukkit.ChatColor;

import java.util.ArrayList;
import java.util.List;

public class StringUtils 
{

	/**
	 * Turns &-colour codes into the section-sign codes the client reads.
	 */
	public static String translateColors(String string)
	{
		return ChatColor.translateAlternateColorCodes('&', string);
	}

	public static String join(String... strings)
	{
		return concat(strings);
	}

	public static String concat(String ... strings)
	{
		String currentString = "";
		
		for (String string : strings)
		{
			// Each pass builds a new String from the running result, so an empty array yields the
			// empty string and a null element is appended as the text null.
			currentString += string;
		}
		
		return currentString;
	}
	
	public static String fromCharArray(char [] chars)
	{
		return charsToString(chars);
	}
	
	public static String fromChar(char c)
	{
		return charsToString(Character.toString(c).toCharArray());
	}
	
	public static boolean isEqual(String string1, String string2)
	{
		return string1.equals(string2);
	}
	
	public static String toLower(String string)
	{
		// toCharArray hands back a fresh array, so the loop can overwrite each slot in place,
		// using index as the current position, without touching the input string.
		char [] newChars = string.toCharArray();
		
		int index = 0;
		
		for (char c : newChars)
		{
			newChars[index] = Character.toLowerCase(c);
			
			index += 1;
		}
		
		return fromCharArray(newChars);
	}
	
	// decisions: [0] all upper case, [1] capitalize first letter,
	// [2] capitalize every word, [3] lower case first
	public static String applyCase(String string, boolean [] decisions)
	{
		// Lower-casing runs first so that later capitalization works on a normalized string; for
		// example "hELLO wORLD" with flags {false, false, true, true} becomes "hello world" and
		// then "Hello World". Each flag is read only when the array is long enough to hold it.
		String currentString = string;
		
		if (decisions.length > 3)
		{
			if (decisions[3])
			{
				currentString = toLower(currentString);
			}
		}
		
		if (decisions.length >= 1)
		{
			if (decisions[0])
			{
				// Upper case overrides every other flag because it returns before any
				// capitalization is tried.
				return currentString.toUpperCase();
			}
		}
		
		if (decisions.length >= 2)
		{
			if (!decisions[0])
			{
				if (decisions.length >= 3)
				{
					if (decisions[2])
					{
						// Splits on single spaces, upper-cases each word's first character and
						// appends a space after every word; the final trim drops the last one.
						StringBuilder builder = new StringBuilder();
						
						for (String value : currentString.split(" "))
						{
							char [] valueChars = value.toCharArray();
							
							valueChars[0] = Character.toUpperCase(valueChars[0]);
							
							builder.append(charsToString(valueChars)).append(" ");
						}
						
						return builder.toString().trim();
					}
					else
					{
						// With word capitalization off, index 1 decides whether only the first
						// character of the whole string is upper-cased.
						if (!decisions[1])
						{
							return currentString;
						}
						
						char [] currentChars = currentString.toCharArray();
						
						currentChars[0] = Character.toUpperCase(currentChars[0]);
						
						return charsToString(currentChars);
					}
				}
				else
				{
					// A two-element array has no word flag, so only index 1 matters here.
					if (decisions[1])
					{
						char [] currentChars = currentString.toCharArray();
						
						currentChars[0] = Character.toUpperCase(currentChars[0]);
						
						return charsToString(currentChars);
					}
					else
					{
						return currentString;
					}
				}
			}
			else
			{
				return currentString;
			}
		}
		else
		{
			if (decisions == null || decisions.length <= 0)
			{
				return currentString;
			}
			else
			{
				return currentString;
			}
		}
	}
	
	public static String charToString(char character)
	{
		return charsToString(new char [] {character});
	}
	
	public static String toUpper(String string)
	{
		char [] newChars = string.toCharArray();
		
		int index = 0;
		
		for (char c : newChars)
		{
			newChars[index] = Character.toUpperCase(c);
			
			index += 1;
		}
		
		return fromCharArray(newChars);
	}
	
	public static String joinFrom(String [] source, String separator, int from)
	{
		String base = "";
		
		// Appends a separator after every element from index from onward, then cuts the last one,
		// so {"a","b","c"} with "," and from 1 gives "b,c," and then "b,c"; from must stay below
		// source.length so that there is a separator to cut.
		for (int i = from; i < source.length; i++)
		{
			base = base + source[i] + separator;
		}
		
		return base.substring(0, base.length() - separator.length());
	}
	
	public static String trim(String string)
	{
		return string.trim();
	}
	
	public static String substring(String source, int start, int end)
	{
		return source.substring(start, end);
	}
	
	public static boolean contains(String source, String value)
	{
		return source.contains(value);
	}

	public static String[] split(String source, String regex) 
	{
		return source.split(regex);
	}
	
	public static char charAt(String source, int index)
	{
		return source.charAt(index);
	}
	
	public static String charAtAsString(String source, int index)
	{
		return new String(Character.toString(charAt(source, index)).toCharArray());
	}
	
	public static String fromDouble(double value)
	{
		return Double.toString(value);
	}
	
	public static String fromInt(int value)
	{
		return Integer.toString(value);
	}
	
	public static String identity(String source)
	{
		return source;
	}
	
	public static String fromFloat(float value)
	{
		return Float.toString(value);
	}
	
	public static String fromBytes(byte[] bytes)
	{
		// Decodes the bytes with the platform default charset.
		return new String(bytes);
	}
	
	public static String fromChars(char[] chars)
	{
		return new String(chars);
	}

	public static String charsToString(char[] charArray) 
	{
		return fromChars(charArray);
	}

	public static String format(String source, Object ... values)
	{
		return String.format(source, values);
	}
	
	public static List<String> toList(String[] strings) 
	{
		List<String> stringList = new ArrayList<String>();
		
		for (String string : strings)
		{
			stringList.add(string);
		}
		
		return stringList;
	}
	
	public static List<String> splitLines(String source)
	{
		List<String> result = new ArrayList<String>();
		
		// The brackets are escaped because split takes a regex, and split drops trailing empty
		// strings, so "a[newline]b[newline]" gives two lines.
		for (String line : source.split("\\[newline\\]"))
		{
			result.add(line);
		}
		
		return result;
	}
	
}
