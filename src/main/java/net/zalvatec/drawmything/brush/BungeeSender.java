package net.zalvatec.drawmything.brush;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.arena.ArenaManager;
import net.zalvatec.drawmything.messaging.MessageSender;
import net.zalvatec.drawmything.player.GamePlayer;

import org.bukkit.entity.Player;

/**
 * <h3>BungeeSender</h3>
 * <p>
 * Implementation of a Message Sender.
 * With the help of BungeeCord plugin messages
 * this Message Sender connects a player to another server
 * and forwards the arena status of this server.
 * </p>
 */
public class BungeeSender implements MessageSender {

	private DrawMyThing plugin;

	public BungeeSender() {
		// The plugin singleton is looked up once here, so it must already exist when this sender
		// is created.
		this.plugin = DrawMyThing.getInstance();
	}

	@Override
	public void connect(GamePlayer gamePlayer, String server) {
		try {
			// Failures are printed and swallowed, so callers of this overload never see them.
			this.connect(gamePlayer.getBukkitPlayer(), server);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void connect(Player player, String server) {
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

			// The BungeeCord channel reads a "Connect" subchannel then the target server name,
			// each as a length-prefixed modified UTF-8 string.
			dataOutputStream.writeUTF("Connect");
			dataOutputStream.writeUTF(server);

			// Sent over this player's own connection, so the proxy moves exactly this player.
			player.sendPluginMessage(this.plugin, "BungeeCord", byteArrayOutputStream.toByteArray());
		} catch (Throwable throwable) {
			// Checked exceptions propagate unchanged, without wrapping or a throws clause.
			throw sneakyThrow(throwable);
		}
	}

	@Override
	public void refresh() {
		try {
			// A plugin message needs a player connection to travel over, so nothing is sent while
			// no game player is online; the first one carries it.
			if (this.plugin.getOnlineGamePlayers().length > 0) {
				/*
				 * Building the main (wrapper) message:
				 */
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

				dataOutputStream.writeUTF("Forward"); // So BungeeCord knows to forward it
				dataOutputStream.writeUTF(this.plugin.settings.getHubServer()); // Server to send to

				dataOutputStream.writeUTF("DrawMyThing"); // The channel name

				ByteArrayOutputStream msgBytes = new ByteArrayOutputStream();
				DataOutputStream msgOut = new DataOutputStream(msgBytes);

				// The receiver must read these fields in this exact order: two UTF strings, the
				// lowercased state name, then four ints.
				msgOut.writeUTF(this.plugin.settings.getInstantJoinArena());
				msgOut.writeUTF(this.plugin.settings.getServerName());
				msgOut.writeUTF(ArenaManager.getInstance().getArena(this.plugin.settings.getInstantJoinArena()).getGameState().name().toLowerCase()); // Information from this server
				msgOut.writeInt(ArenaManager.getInstance().getArena(this.plugin.settings.getInstantJoinArena()).getMaxPlayers());
				msgOut.writeInt(ArenaManager.getInstance().getArena(this.plugin.settings.getInstantJoinArena()).getMinPlayers());
				msgOut.writeInt(ArenaManager.getInstance().getArena(this.plugin.settings.getInstantJoinArena()).getPlayerMap().size());
				msgOut.writeInt(ArenaManager.getInstance().getArena(this.plugin.settings.getInstantJoinArena()).getTimeLeft());

				// Forward expects the payload as a short length followed by the raw bytes.
				dataOutputStream.writeShort(msgBytes.toByteArray().length);
				dataOutputStream.write(msgBytes.toByteArray());

				this.plugin.getOnlineGamePlayers()[0].sendPluginMessage(this.plugin, "BungeeCord", byteArrayOutputStream.toByteArray()); // Sends it
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown as-is; the return type only
		// lets callers write "throw sneakyThrow(...)".
		throw (T) thrown;
	}
}
