/*
 * A command's caller: the raw sender, the player when it is one, and one-call or batch messaging.
 */
package net.zalvatec.drawmything.command;

import net.zalvatec.drawmything.player.GamePlayer;

import org.bukkit.command.CommandSender;

public interface CommandContext extends Cloneable {

    boolean isPlayer();

    GamePlayer getPlayer();

    CommandSender getSender();

    void sendMessage(String message);

    void sendMessages(String... messages);

}
