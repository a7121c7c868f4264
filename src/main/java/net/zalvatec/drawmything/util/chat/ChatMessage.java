/*
 * Builds a clickable chat line from legacy-coloured text parts and sends it to a game player as
 * one Spigot message. Each append adds a part, and each click or hover call changes only the
 * newest part.
 */
package net.zalvatec.drawmything.util.chat;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.zalvatec.drawmything.player.GamePlayer;

/**
 * A chat line of parts; a click or hover set on the message applies to its latest part.
 */
public class ChatMessage {

	private final List<TextComponent> parts = new ArrayList<TextComponent>();

	public ChatMessage(String text) {
		append(text);
	}

	public ChatMessage append(String text) {
		// fromLegacyText turns § codes into components; wrapping them in one TextComponent lets
		// later click and hover calls cover exactly this part.
		this.parts.add(new TextComponent(TextComponent.fromLegacyText(text)));
		return this;
	}

	public ChatMessage runCommand(String command) {
		last().setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
		return this;
	}

	public ChatMessage command(String command) {
		return runCommand(command);
	}

	public ChatMessage setCommand(String command) {
		return runCommand(command);
	}

	public ChatMessage suggestCommand(String command) {
		last().setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, command));
		return this;
	}

	public ChatMessage tooltip(String text) {
		last().setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(text)));
		return this;
	}

	public ChatMessage setHover(String text) {
		return tooltip(text);
	}

	public void send(GamePlayer player) {
		player.getBukkitPlayer().spigot().sendMessage(this.parts.toArray(new BaseComponent[0]));
	}

	private TextComponent last() {
		// Never empty: the constructor always appends one part and parts are never removed.
		return this.parts.get(this.parts.size() - 1);
	}
}
