/*
 * Keeps color regions in colordata.yml as a string list under "regions". Each entry holds two
 * block corners, each as world|x|y|z, joined by "|toRegion|", then a space and the color. The
 * constructor loads the file and, when it is absent, writes an empty list so the file exists.
 * addRegion and removeRegion read the whole list, change it and save at once. matchRegions filters
 * the stored strings by prefix.
 */
package net.zalvatec.drawmything.config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.zalvatec.drawmything.BlockLocation;
import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.YamlConfig;
import net.zalvatec.drawmything.util.StringListUtil;

public class ColorDataConfig {
	
	private static ColorDataConfig instance;
	private DrawMyThing plugin;
	private YamlConfig config;
	private File file;
	
	public ColorDataConfig(final DrawMyThing plugin) {
        ColorDataConfig.instance = this;
		this.plugin = plugin;
		this.file = this.plugin.resolve(this.plugin.getConfigFolder(), "colordata.yml");
		this.config = this.plugin.loadConfig(this.file);
		// Checked after loading, so a missing file gives an empty config that is then written out.
		if (!this.file.exists()) {
			this.config.set("regions", new ArrayList<String>());
			this.config.save();
		}
	}
	public static ColorDataConfig getInstance() { return ColorDataConfig.instance; }
	public List<String> matchRegions(final String prefix) {
		final List<String> matches = new ArrayList<String>();
		for (final String region : this.getRegions()) {
			// The comparison ignores case on both sides: prefix "W|1" matches
			// "w|1|2|3|toRegion|...". An empty prefix matches every region.
			if (region.toLowerCase().startsWith(prefix.toLowerCase())) {
				matches.add(region);
			}
		}
		return matches;
	}
	public void addRegion(final BlockLocation loc1, final BlockLocation loc2, final String color) {
		// The corners "w" (1,2,3) and (4,5,6) with color "red" are stored as
		// "w|1|2|3|toRegion|w|4|5|6 red".
		this.config.set("regions", StringListUtil.append(this.config.getStringList("regions"), loc1.getWorld().getName() + "|" + loc1.getX() + "|" + loc1.getY() + "|" + loc1.getZ() + "|toRegion|" + loc2.getWorld().getName() + "|" + loc2.getX() + "|" + loc2.getY() + "|" + loc2.getZ() + " " + color));
		this.config.save();
	}
	public void removeRegion(final BlockLocation loc1, final BlockLocation loc2, final String color) {
		// Removal needs the exact same string, so the corners, their order and the color must all
		// match what was added.
		this.config.set("regions", StringListUtil.remove(this.config.getStringList("regions"), loc1.getWorld().getName() + "|" + loc1.getX() + "|" + loc1.getY() + "|" + loc1.getZ() + "|toRegion|" + loc2.getWorld().getName() + "|" + loc2.getX() + "|" + loc2.getY() + "|" + loc2.getZ() + " " + color));
		this.config.save();
	}
	public List<String> getRegions() {
		return this.config.getStringList("regions");
	}
	public YamlConfig getConfig() { return this.config; }
}
