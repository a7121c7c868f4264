/*
 * Small helpers for string lists. append and remove change the given list in place and return that
 * same list.
 */
package net.zalvatec.drawmything.util;

import java.util.List;

public class StringListUtil {
	public static String join(java.util.List<String> list, String separator) {
		// Both null and an empty list give "". For example, ["a", "b"] with "," gives "a,b".
		if (list == null || list.isEmpty()) return "";
		String joined = "";
		int n = 0;
		for (String entry : list) {
			if (n == 0) {
				joined = joined + entry;
			} else if (n >= 1) {
				joined = joined + separator + entry;
			}
			n++;
		}
		return joined;
	}
	
	public static java.util.List<String> append(java.util.List<String> list, String val) {
		list.add(val);
		return list;
	}
	
	public static java.util.List<String> remove(java.util.List<String> list, Object val) {
		// An Integer removes by index, a String removes its first equal element, and any other
		// type leaves the list unchanged.
		if (val instanceof Integer) {
			list.remove((int) val);
		} else if (val instanceof String) {
			list.remove((String) val);
		}
		return list;
	}
}
