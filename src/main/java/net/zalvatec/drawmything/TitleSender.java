/*
 * Sends action-bar, title, subtitle and title-timing packets to players by reaching the server's
 * internal classes through reflection. The constructor reads the server package version once and
 * picks class names and the channel field name for 1.7 or one of the 1.8 builds; each send method
 * then walks from the Bukkit player to its connection, builds a JSON chat component, wraps it in a
 * packet and invokes sendPacket. getProtocolVersion gates every send, so clients below protocol 47
 * get nothing. Failures are caught, and most are reported to the console only when the plugin's
 * debug flag is set.
 */
package net.zalvatec.drawmything;

import java.lang.reflect.Method;

import net.zalvatec.drawmything.player.GamePlayer;
import net.zalvatec.drawmything.util.StringUtils;

import org.bukkit.entity.Player;
import org.spigotmc.ProtocolInjector;

public class TitleSender {

	/**
	 * Set by the constructor, so getInstance returns null until a TitleSender has been built and
	 * the latest one afterwards.
	 */
	private static TitleSender instance;

	public static TitleSender getInstance() {
		return TitleSender.instance;
	}

	private Class<?> chatSerializerClass;

	private Class<?> titleActionClass;

	private Class<?> titlePacketClass;

	private Class<?> chatPacketClass;

	private Class<?> chatComponentClass;

	/**
	 * Holds the IChatBaseComponent class as an Object; getChatComponentImplClass casts it back to
	 * Class.
	 */
	private Object chatComponent;

	private DrawMyThing plugin;

	/**
	 * Name of the network manager field holding the client channel; it differs per server build
	 * and stays null for versions the constructor does not match, which sends getProtocolVersion
	 * into its catch branch.
	 */
	private String channelFieldName;

	/* Protocol version required */
	private final int minProtocolVersion = 47;

	/* Other constants */
	private final String networkManagerField = "networkManager";

	private final String getHandleMethod = "getHandle";

	private final String playerConnectionField = "playerConnection";

	private final String sendPacketMethod = "sendPacket";

	/**
	 * Last segment of the server implementation's package, e.g. v1_8_R3; every version check below
	 * is a substring test on it.
	 */
	private final String serverVersion = NmsReflection.getServerVersion();

	public TitleSender(final DrawMyThing plugin) {
		TitleSender.instance = this;
		this.plugin = plugin;
		this.chatComponent = NmsReflection.getNmsClass("IChatBaseComponent");
		this.chatPacketClass = NmsReflection.getNmsClass("PacketPlayOutChat");
		this.chatComponentClass = NmsReflection.getNmsClass("IChatBaseComponent");
		// For v1_8_R3 the 1_7 test fails while 1_8 and R3 match, so the nested ChatSerializer and
		// EnumTitleAction classes are loaded and the channel field is channel. The 1.7 branch
		// loads no title classes because the 1.7 send paths use Spigot's ProtocolInjector instead;
		// classes that cannot be found are left null by getNmsClass.
		if (this.serverVersion.contains("1_7")) {
			this.chatSerializerClass = NmsReflection.getNmsClass("ChatSerializer");
			this.channelFieldName = "m";
		} else if (this.serverVersion.contains("1_8")) {
			if (this.serverVersion.contains("R1")) {
				this.chatSerializerClass = NmsReflection.getNmsClass("ChatSerializer");
				this.titlePacketClass = NmsReflection.getNmsClass("PacketPlayOutTitle");
				this.titleActionClass = NmsReflection.getNmsClass("EnumTitleAction");
				this.channelFieldName = "i";
			} else if (this.serverVersion.contains("R2")) {
				this.chatSerializerClass = NmsReflection.getNmsClass("IChatBaseComponent$ChatSerializer");
				this.titlePacketClass = NmsReflection.getNmsClass("PacketPlayOutTitle");
				this.titleActionClass = NmsReflection.getNmsClass("PacketPlayOutTitle$EnumTitleAction");
				this.channelFieldName = "k";
			} else if (this.serverVersion.contains("R3")) {
				this.chatSerializerClass = NmsReflection.getNmsClass("IChatBaseComponent$ChatSerializer");
				this.titlePacketClass = NmsReflection.getNmsClass("PacketPlayOutTitle");
				this.titleActionClass = NmsReflection.getNmsClass("PacketPlayOutTitle$EnumTitleAction");
				this.channelFieldName = "channel";
			}
		}
	}

	/**
	 * Returns the chat serializer class.
	 *
	 * @return The chat serializer class
	 */

	public Class<?> getChatSerializerClass() {
		return this.chatSerializerClass;
	}

	/**
	 * Returns the same class as chatComponentClass, read through the Object-typed field.
	 */
	public Class<?> getChatComponentImplClass() {
		return (Class<?>) this.chatComponent;
	}

	public Class<?> getTitlePacketClass() {
		return this.titlePacketClass;
	}

	/* Escapes quotes and backslashes so the message stays inside the JSON text value */
	private static String escapeJson(final String message) {
		// Backslashes are doubled before quotes are escaped so the backslash added for a quote is
		// not doubled again: a"b\c becomes a\"b\\c. A null message becomes the text null through
		// String.valueOf.
		return String.valueOf(message).replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Sends a action bar to player.
	 *
	 * @param player The player to which to send the action bar
	 * @param message The action bar message
	 */
	public void sendActionBar(final GamePlayer player, final String message) {
		// On a 1.8 server getProtocolVersion always yields 47, so this gate only filters players
		// on 1.7 servers.
		if (this.getProtocolVersion(player) >= this.minProtocolVersion)
			try {
				final Method getHandle = NmsReflection.getMethod(player.getBukkitPlayer().getClass(),
						this.getHandleMethod);
				final Object entityPlayer = getHandle.invoke(player.getBukkitPlayer());
				final Object connection =
						NmsReflection.getField(entityPlayer.getClass(), this.playerConnectionField)
						.get(entityPlayer);
				final Method serialize =
						NmsReflection.getMethod(this.chatSerializerClass, "a", String.class);
				// The serializer's static method a parses JSON into a component; the message is
				// the only extra part under an empty root text, so hi becomes
				// {"text":"","extra":[{"text":"hi"}]}.
				final Object serializedChat = serialize.invoke(this.chatSerializerClass,
						"{\"text\":\"\",\"extra\":[{\"text\":\"" + escapeJson(message) + "\"}]}");
				Object packetChat = null;

				// On 1.7 the packet is built only when Spigot's ProtocolInjector class loads; if
				// it does not, Class.forName throws and the catch below handles it.
				if (!this.serverVersion.contains("1_7")
						|| Class.forName("org.spigotmc.ProtocolInjector") != null) {

					// Position 2 puts the text above the hotbar; 1.7 builds take it as an int and
					// 1.8 builds as a byte, so the constructor is looked up by that parameter
					// type.
					if (this.serverVersion.contains("1_7"))
						packetChat =
						this.chatPacketClass.getConstructor(this.chatComponentClass, int.class)
						.newInstance(serializedChat, 2);
					else if (this.serverVersion.contains("1_8"))
						packetChat =
						this.chatPacketClass.getConstructor(this.chatComponentClass, byte.class)
						.newInstance(serializedChat, (byte) 2);
					NmsReflection.getMethod(connection.getClass(), this.sendPacketMethod)
					.invoke(connection, packetChat);

				} else if (this.plugin.debug)
					this.plugin.getConsoleSender().sendMessage(StringUtils.concat(Messages.get("prefix"),
							this.plugin.formatColors(
									"&cFailed to send Action bar, server isn't protocol hack.")));
			} catch (final Exception e) {
				if (this.plugin.debug)
					this.plugin.getConsoleSender().sendMessage(StringUtils.concat(Messages.get("prefix"),
							this.plugin.formatColors(
									"&cFailed to send Action bar to " + player.getName() + ".")));
			}
	}

	/**
	 * Sends a title to player.
	 *
	 * @param player The player to which to send the title
	 * @param message Title
	 */
	public void sendTitle(final GamePlayer player, final String message) {
		if (this.getProtocolVersion(player) >= this.minProtocolVersion)
			try {
				final Method getHandle = NmsReflection.getMethod(player.getBukkitPlayer().getClass(),
						this.getHandleMethod);
				final Object entityPlayer = getHandle.invoke(player.getBukkitPlayer());
				final Object connection =
						NmsReflection.getField(entityPlayer.getClass(), this.playerConnectionField)
						.get(entityPlayer);
				final Method serialize =
						NmsReflection.getMethod(this.chatSerializerClass, "a", String.class);
				final Object serializedChat = serialize.invoke(this.chatSerializerClass,
						"{\"text\":\"\",\"extra\":[{\"text\":\"" + escapeJson(message) + "\"}]}");
				Object titlePacket = null;

				if (!this.serverVersion.contains("1_7")
						|| Class.forName("org.spigotmc.ProtocolInjector") != null) {

					// 1.7 uses Spigot's ProtocolInjector title packet with its TITLE action; 1.8
					// takes the first constant of the title action enum, relying on TITLE being
					// declared first.
					if (this.serverVersion.contains("1_7"))
						titlePacket = ProtocolInjector.PacketTitle.class
						.getConstructor(ProtocolInjector.PacketTitle.Action.class,
								this.chatComponentClass)
						.newInstance(ProtocolInjector.PacketTitle.Action.TITLE,
								serializedChat);
					else if (this.serverVersion.contains("1_8"))
						titlePacket = this.titlePacketClass
						.getConstructor(this.titleActionClass, this.chatComponentClass)
						.newInstance(this.titleActionClass.getEnumConstants()[0],
								serializedChat);
					NmsReflection.getMethod(connection.getClass(), this.sendPacketMethod)
					.invoke(connection, titlePacket);

				} else if (this.plugin.debug)
					this.plugin.getConsoleSender().sendMessage(StringUtils.concat(Messages.get("prefix"),
							this.plugin.formatColors(
									"&cFailed to send Title, server isn't protocol hack.")));
			} catch (final Exception e) {
				if (this.plugin.debug)
					this.plugin.getConsoleSender().sendMessage(StringUtils.concat(Messages.get("prefix"),
							this.plugin
							.formatColors("&cFailed to send Title to " + player.getName() + ".")));
			}
	}

	/**
	 * Sends a subtitle to player.
	 *
	 * @param player The player to which to send the subtitle
	 * @param message Subtitle
	 */
	public void sendSubtitle(final GamePlayer player, final String message) {
		if (this.getProtocolVersion(player) >= this.minProtocolVersion)
			try {
				final Method getHandle = NmsReflection.getMethod(player.getBukkitPlayer().getClass(),
						this.getHandleMethod);
				final Object entityPlayer = getHandle.invoke(player.getBukkitPlayer());
				final Object connection =
						NmsReflection.getField(entityPlayer.getClass(), this.playerConnectionField)
						.get(entityPlayer);
				final Method serialize =
						NmsReflection.getMethod(this.chatSerializerClass, "a", String.class);
				final Object serializedChat = serialize.invoke(this.chatSerializerClass,
						"{\"text\":\"\",\"extra\":[{\"text\":\"" + escapeJson(message) + "\"}]}");

				Object titlePacket = null;

				// There is no ProtocolInjector check here and any exception is discarded without a
				// log line; on 1.8 the second enum constant is taken as the subtitle action.
				if (this.serverVersion.contains("1_7"))
					titlePacket = ProtocolInjector.PacketTitle.class
					.getConstructor(ProtocolInjector.PacketTitle.Action.class,
							this.chatComponentClass)
					.newInstance(ProtocolInjector.PacketTitle.Action.SUBTITLE,
							serializedChat);
				else if (this.serverVersion.contains("1_8")) // 1_8
					titlePacket = this.titlePacketClass
					.getConstructor(this.titleActionClass, this.chatComponentClass)
					.newInstance(this.titleActionClass.getEnumConstants()[1],
							serializedChat);
				NmsReflection.getMethod(connection.getClass(), this.sendPacketMethod)
				.invoke(connection, titlePacket);

			} catch (final Exception e) {
			}
	}

	public void sendTitleTimes(final GamePlayer player, final int fadeInTime, final int stayTime,
			final int fadeOutTime) {
		if (this.getProtocolVersion(player) >= this.minProtocolVersion)
			try {
				final Method getHandle = NmsReflection.getMethod(player.getBukkitPlayer().getClass(),
						this.getHandleMethod);
				final Object entityPlayer = getHandle.invoke(player.getBukkitPlayer());
				final Object connection =
						NmsReflection.getField(entityPlayer.getClass(), this.playerConnectionField)
						.get(entityPlayer);
				Object titlePacket = null;
				// Timings go out as their own packet with the three ints in order fade-in, stay,
				// fade-out; on 1.8 the title packet's three-int constructor builds it.
				if (this.serverVersion.contains("1_7"))
					titlePacket =
					ProtocolInjector.PacketTitle.class
					.getConstructor(ProtocolInjector.PacketTitle.Action.class, int.class,
							int.class, int.class)
					.newInstance(ProtocolInjector.PacketTitle.Action.TIMES, fadeInTime,
							stayTime, fadeOutTime);
				else if (this.serverVersion.contains("1_8")) // 1_8
					titlePacket = this.titlePacketClass
					.getConstructor(int.class, int.class, int.class)
					.newInstance(fadeInTime, stayTime, fadeOutTime);
				NmsReflection.getMethod(connection.getClass(), this.sendPacketMethod)
				.invoke(connection, titlePacket);
			} catch (final Exception e) {
				if (this.plugin.debug)
					this.plugin.getConsoleSender().sendMessage(StringUtils.concat(Messages.get("prefix"),
							this.plugin.formatColors(
									"&cFailed to send Title timings to " + player.getName() + ".")));
			}
	}

	/**
	 * Gets a player protocol version.
	 *
	 * @param player Player for getting protocol version
	 * @return Player version
	 */
	public int getProtocolVersion(final GamePlayer player) {
		return this.getProtocolVersion(player.getBukkitPlayer());
	}

	/**
	 * Gets a player protocol version.
	 *
	 * @param player Player for getting protocol version
	 * @return Player version
	 */
	public int getProtocolVersion(final Player player) {

		// Walks handle, playerConnection, networkManager, then the per-version channel field; a
		// null at any step, such as from getNmsHandle, throws and lands in the catch.
		try {
			final Object entityPlayer = NmsReflection.getNmsHandle(player);
			final Object connection =
					NmsReflection.getField(entityPlayer.getClass(), this.playerConnectionField)
					.get(entityPlayer);
			final Object networkManager = NmsReflection
					.getField(connection.getClass(), this.networkManagerField)
					.get(connection);
			// The channel is read on every version, so a wrong channelFieldName fails here even on
			// 1.8; only 1.7 then passes it to the network manager's getVersion, and since that
			// branch runs only on 1_7 the ternary always picks the net.minecraft.util.io.netty
			// Channel class.
			final Object channel = NmsReflection
					.getField(networkManager.getClass(), this.channelFieldName)
					.get(networkManager);

			// if 1_7
			if (this.serverVersion.contains("1_7"))
				return (int) NmsReflection.getMethod(networkManager.getClass(), "getVersion",
						this.serverVersion.contains("1_7")
						? Class.forName("net.minecraft.util.io.netty.channel.Channel")
								: Class.forName("io.netty.channel.Channel"))
						.invoke(networkManager, channel);
		} catch (final Exception e) {
			if (this.plugin.debug)
				this.plugin.getConsoleSender().sendMessage(StringUtils.concat(Messages.get("prefix"),
						this.plugin.formatColors(
								"&cFailed to get player version of " + player.getName() + ".")));
			// Fallback is 47 on 1.8 servers and 0 elsewhere, so a failed lookup on 1.7 blocks
			// every send; a successful lookup on a non-1.7 server ends at the final return of 47.
			return this.serverVersion.contains("1_8") ? 47
					: 0;
		}

		// otherwise
		return 47;
	}
}
