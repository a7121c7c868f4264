/*
 * Reads the plugin's settings from config.yml in the plugin folder through a YamlConfigFile. Every
 * getter looks up its key anew on each call, so values follow any reload of the underlying config.
 * BungeeCord-related keys sit under server.bungeecord, and fake-plugin keys sit under
 * server.fake-plugins.
 */
package net.zalvatec.drawmything.brush;

import java.io.File;
import java.util.List;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.GameSettings;
import net.zalvatec.drawmything.YamlConfig;

/**
 * An implementation of the configuration interface, backed by config.yml.
 */
public class PluginConfigImpl implements GameSettings {

	private YamlConfig config;
	private File configFile;

	private DrawMyThing plugin;

	public PluginConfigImpl(DrawMyThing plugin) {
		this.plugin = plugin;

		this.configFile = this.plugin.resolveFile(this.plugin.getPluginFolder(), "config.yml");
		// The file is loaded but never saved here, so nothing is written when config.yml is
		// missing.
		this.config = this.plugin.createYamlConfig(this.configFile);
	}

	@Override
	public String getLocale() {
		// Values read through getString have their colour codes formatted by YamlConfigFile, and a
		// missing key gives null.
		return this.config.getString("locale");
	}

	@Override
	public boolean isFancyMessage() {
		return this.config.getBoolean("fancy-message");
	}

	@Override
	public String getPermission(String key) {
		// The key is appended to the "permissions." section, e.g. key "join" reads
		// "permissions.join".
		return this.config.getString("permissions." + key);
	}

	@Override
	public boolean isCreateBackups() {
		return this.config.getBoolean("create-backups");
	}

	@Override
	public boolean isFakePluginsEnabled() {
		return this.config.getBoolean("server.fake-plugins.enabled");
	}

	@Override
	public List<String> getFakePlugins() {
		return this.config.getStringList("server.fake-plugins.list");
	}

	@Override
	public String getServerName() {
		return this.config.getString("server.bungeecord.server-name");
	}

	@Override
	public int getPingInterval() {
		// A missing key reads as 0 through YamlConfigFile.getInt.
		return this.config.getInt("server.bungeecord.ping-interval");
	}

	@Override
	public String getHubServer() {
		// The server named here is the target of the BungeeCord Forward message in
		// BungeeSender.refresh.
		return this.config.getString("server.bungeecord.hub-server");
	}

	@Override
	public boolean isInstantLeave() {
		return this.config.getBoolean("server.bungeecord.instant-leave.enabled");
	}

	@Override
	public String getInstantLeaveDestination() {
		// Server a refused player is sent to from GamePlayerImpl.joinArena when instant-leave is
		// on.
		return this.config.getString("server.bungeecord.instant-leave.destination");
	}

	@Override
	public boolean isInstantJoin() {
		return this.config.getBoolean("server.bungeecord.instant-join.enabled");
	}

	@Override
	public String getInstantJoinArena() {
		// The arena named here is the one whose state, player counts and time left
		// BungeeSender.refresh reports.
		return this.config.getString("server.bungeecord.instant-join.arena");
	}
}
