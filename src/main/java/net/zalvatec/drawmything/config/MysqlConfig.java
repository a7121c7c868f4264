package net.zalvatec.drawmything.config;

import java.io.File;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.YamlConfig;

/**
 * Holds the MySQL login settings. The constructor first copies the bundled mysql.yml without
 * replacing an existing copy, then loads mysql.yml from the config folder.
 */
public class MysqlConfig {
	
	private static MysqlConfig instance;
	private DrawMyThing plugin;
	private YamlConfig config;
	private File file;
	
	public MysqlConfig(final DrawMyThing plugin) {
        MysqlConfig.instance = this;
		this.plugin = plugin;
		this.saveDefault();
		this.file = this.plugin.resolve(this.plugin.getConfigFolder(), "mysql.yml");
		this.config = this.plugin.loadConfig(this.file);
	}
	public static MysqlConfig getInstance() { return MysqlConfig.instance; }
	public void saveDefault() {
		this.plugin.saveResource("mysql.yml", "mysql.yml", false);
	}
	public String getPassword() { return this.config.getString("login.password"); }
	public String getEncryptedPassword() { return this.config.getString("login.e-password"); }
	/**
	 * Changes only the loaded config in memory. Nothing reaches disk until save is called.
	 */
	public void set(final String path, final Object value) {
		this.config.set(path, value);
	}
	public void save() {
		this.config.save();
	}
}
