/*
 * Resolves a Material from either a numeric id string or a name. The name table is built once, at
 * class load, and is only read after that.
 */
package net.zalvatec.drawmything.util;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

/**
 * MaterialUtil
 * 
 * Utility class to look up materials by name or numeric id
 *
 */
public class MaterialUtil {
	private static Map<String, Material> _materialsByName = new HashMap<String, Material>();
	
	static {
		for (Material material : Material.values()) {
			_materialsByName.put(material.name().toLowerCase(), material);
			// This is true only for names that contain underscores. For those it also registers
			// forms without the underscores and with spaces, such as "stained_clay", "stainedclay"
			// and "stained clay".
			if (!material.name().toLowerCase().equalsIgnoreCase(material.name().toLowerCase().replaceAll("_", ""))) {
				_materialsByName.put(material.name().toLowerCase().replaceAll("_", ""), material);
				_materialsByName.put(material.name().toLowerCase().replaceAll("_", " "), material);
			}
		}
	}
	
	public static Material getMaterialById(int id) {
		return Material.getMaterial(id);
	}
	
	/**
	 * Numeric strings, negatives included, go to the id lookup. Other strings are lowercased and
	 * looked up, and unknown names give null. A null id throws NullPointerException at
	 * toLowerCase.
	 */
	public static Material getMaterial(String id) {
		if (MathUtil.isInteger(id)) {
			return getMaterialById(MathUtil.parseIntValue(id));
		} else
			return _materialsByName.get(id.toLowerCase());
	}
}
