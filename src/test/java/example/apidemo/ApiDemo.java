/*
 * Another plug-in's /apidemo command, which asks DrawMyThingAPI about an online player: their
 * game-player name, their arena (or "none") and whether they are playing. With a second "votekick"
 * argument from a player, it starts a vote kick in the target's arena.
 */
package example.apidemo;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import app.util.pair.Pair;
import net.zalvatec.drawmything.api.DrawMyThingAPI;
import net.zalvatec.drawmything.arena.Arena;

/**
 * Another plug-in using DrawMyThing: /apidemo <player> prints what DrawMyThingAPI.getAPI() says
 * about the player; /apidemo <player> votekick starts a vote to kick them from their arena.
 */
public class ApiDemo extends JavaPlugin {

	@Override
	public void onEnable() {
		getCommand("apidemo").setExecutor(this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length < 1) {
			return false;
		}
		DrawMyThingAPI api = DrawMyThingAPI.getAPI();
		// Only an exact, online name matches; otherwise the sender is told and the command still
		// counts as handled.
		Player target = getServer().getPlayerExact(args[0]);
		if (target == null) {
			sender.sendMessage("apidemo: " + args[0] + " is not online");
			return true;
		}
		Arena arena = api.getArena(target);
		// The pair carries the arena name and the playing flag into one format string, e.g. ",
		// arena castle, playing true".
		Pair<String, Boolean> answer = Pair.of(arena == null ? "none" : arena.getName(), api.isPlaying(target));
		sender.sendMessage("apidemo: game player " + api.getUser(target).getName()
				+ answer.format(", arena %s, playing %s"));
		// Only a player can start a vote kick, because the sender's own game player is passed as
		// the voter; the console gets the information only.
		if (args.length > 1 && args[1].equalsIgnoreCase("votekick") && sender instanceof Player) {
			if (arena == null) {
				sender.sendMessage("apidemo: " + target.getName() + " is in no arena");
			} else {
				arena.startVoteKick(api.getUser(target), api.getUser((Player) sender));
			}
		}
		return true;
	}
}
