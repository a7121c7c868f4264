/*
 * Screens each command a player types, in one chain of checks where the first match wins. The bare
 * plugin command is let through, and commands from the blocked-commands setting are cancelled.
 * "guess" subcommands go to the player's arena, and the plugin-list commands can be answered with
 * a configured list. The vote-kick command is handled inside arenas, and any other command in an
 * arena is checked against that arena's own block list.
 */
package net.zalvatec.drawmything.listener.player;

import java.util.List;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.listener.BaseListener;
import net.zalvatec.drawmything.player.GamePlayer;
import net.zalvatec.drawmything.util.StringListUtil;
import net.zalvatec.drawmything.util.StringUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandListener extends BaseListener {
    public CommandListener(DrawMyThing plugin) {
        super(plugin);
    }

    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        GamePlayer player = this.plugin.getGamePlayer(event.getPlayer());
        // Only exact matches count, ignoring case. Setting cancelled to false also clears a cancel
        // by an earlier listener, and testing this first keeps the blocked-commands list from
        // stopping the bare command.
        if (event.getMessage().equalsIgnoreCase("/dmt") ||
                event.getMessage().equalsIgnoreCase("/drawmything")) {
            event.setCancelled(false);
        } else if (this.plugin.getSettings().getStringList("blocked-commands").contains(event.getMessage().split(" ")[0])) {
            event.setCancelled(true);
        } else if (event.getMessage().startsWith("/dmt") ||
                event.getMessage().startsWith("/drawmything")) {
            // startsWith also matches labels such as "/dmtx". For "/dmt guess red apple", args is
            // ["guess", "red", "apple"] and the guess passed on is "red apple". Other subcommands
            // are left uncancelled.
            String[] args = splitArgs(event.getMessage());
            if (args.length > 1 && args[0].equalsIgnoreCase("guess")) {
                String word = StringUtils.joinFrom(args, " ", 1);
                if (player.isInArena())
                    player.getArena().handleGuess(player, word);
                // A guess is cancelled even when the player is in no arena.
                event.setCancelled(true);
            }
        } else if (((event.getMessage().equalsIgnoreCase("/pl") ||
                event.getMessage().equalsIgnoreCase("/plugins") ||
                event.getMessage().equalsIgnoreCase("/bukkit:pl") ||
                event.getMessage().equalsIgnoreCase("/bukkit:plugins")) &&
                this.plugin.pluginInfo.isFakePluginsEnabled())) {
            List<String> names = this.plugin.pluginInfo.getFakePlugins();
            // The separator puts a white comma between names and turns each following name green,
            // matching the "§a" before the first one.
            String nameString = StringListUtil.join(names, "§f, §a");
            event.setCancelled(true);
            player.sendMessage("Plugins (" + names
                    .size() + "): §a" + nameString);
        } else if (event.getMessage().startsWith(this.plugin.getSettings().getString("vote-kick.command"))) {
            // In an arena the vote-kick command is handled and cancelled: with the name of a player
            // of the same arena it starts a vote against them, alone it adds a vote. Elsewhere it is
            // let through.
            if (player.isInArena()) {
                String[] words = event.getMessage().split(" ");
                // Only the second word is taken as the target name; any further words are ignored.
                Player target = words.length > 1 ? player.getArena().getPlayer(words[1]) : null;
                if (words.length == 1)
                    player.getArena().addVote(player);
                else if (target != null && player.getArena().getPlayerMap().containsKey(target.getName()))
                    player.getArena().startVoteKick(this.plugin.getGamePlayer(target), player);
                event.setCancelled(true);
            }
        } else if (player.isInArena()) {
            // Only the label is checked, and the arena's answer replaces any earlier cancel state
            // either way. Outside an arena, commands reaching the end of the chain are left as
            // they were.
            String command = event.getMessage().split(" ")[0];
            boolean cancelled = player.getArena()
                    .isCommandBlocked(command);
            event.setCancelled(cancelled);
        }
    }

    // Returns the words that follow the command label.
    public String[] splitArgs(String message) {
        // String.split drops trailing empty strings but keeps empty ones between repeated spaces.
        // So "/dmt  guess x" yields ["", "guess", "x"] and is not read as a guess, and a message
        // with no space gives an empty array.
        String[] result = new String[message.split(" ").length - 1];
        int index = 0;
        String[] parts = message.split(" ");
        for (int i = 1; i < parts.length; i++) {
            String s = parts[i];
            result[index] = s;
            index++;
        }
        return result;
    }
}
