package net.zalvatec.drawmything;

import java.util.List;

/**
 * A read-only view of the plug-in's config.yml; only getters are declared. isCreateBackups and
 * isFakePluginsEnabled are separate flags, so an implementation may report both or neither as true.
 */
public interface GameSettings {

	/**
	 * Get the locale that picks the messages file.
	 *
	 * @return the locale, e.g. "en_US"
	 */
	String getLocale();

	/**
	 * Return whether help pages are sent as clickable lines.
	 *
	 * @return true if fancy messages are on
	 */
	boolean isFancyMessage();

	/**
	 * Given a command's key, return its permission suffix.
	 *
	 * @param node the permissions key to look up
	 * @return the suffix after "drawmything."
	 */
	String getPermission(String node);

	/**
	 * Whether a deleted arena's files are backed up first.
	 *
	 * @return true if backups are made
	 */
	boolean isCreateBackups();

	/**
	 * Whether /plugins shows the fake plugin list.
	 *
	 * @return true if the fake list is shown
	 */
	boolean isFakePluginsEnabled();

	/**
	 * Retrieves the fake plugin names.
	 *
	 * @return the names
	 */
	List<String> getFakePlugins();

	/**
	 * Retrieve this server's name on the BungeeCord network.
	 *
	 * @return the server name
	 */
	String getServerName();

	/**
	 * Gets the hub server.
	 *
	 * @return the hub server's name
	 */
	String getHubServer();

	/**
	 * Gets the interval of the forwarded status.
	 *
	 * @return the interval in seconds
	 */
	int getPingInterval();

	/**
	 * Gets the instant-leave setting.
	 *
	 * @return whether leaving players are sent to another server
	 */
	boolean isInstantLeave();

	/**
	 * Retrieve the server that instant-leave sends players to.
	 *
	 * @return name of the server
	 */
	String getInstantLeaveDestination();

	/**
	 * Gets the instant-join setting.
	 *
	 * @return whether joining players go straight into an arena
	 */
	boolean isInstantJoin();

	/**
	 * Retrieve the arena that instant-join puts players in.
	 *
	 * @return name of the arena
	 */
	String getInstantJoinArena();

}
