/*
 * A shared string-to-string map reached through a static instance that the constructor sets.
 * getInstance returns null until the first construction, and a later construction replaces both
 * the instance and its map. Player entries are keyed by player name, so hasPlayer, removePlayer
 * and getForPlayer share keys with the plain set, get and remove methods.
 */
package net.zalvatec.drawmything.util;

import java.util.HashMap;
import java.util.Map;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.player.GamePlayer;

public class SessionStore {
	private static SessionStore instance;
	private Map<String, String> values;
	private DrawMyThing plugin;
	
	public static SessionStore getInstance() {
		return instance;
	}
	
	public SessionStore(DrawMyThing plugin) {
		instance = this;
		this.plugin = plugin;
		this.values = new HashMap<String, String>();
	}
	
	public boolean hasKey(String key) {
		return values.containsKey(key);
	}
	
	public boolean hasPlayer(GamePlayer p) {
		return values.containsKey(p.getPlayerName());
	}
	
	public void setArena(GamePlayer player, Arena a) {
		// Stores the arena's name rather than the Arena, and overwrites any earlier value for that
		// player.
		values.put(player.getPlayerName(), a.getName());
	}
	
	public void set(String key, String val) {
		values.put(key, val);
	}
	
	public void removePlayer(GamePlayer p) {
		values.remove(p.getPlayerName());
	}
	
	public void remove(String key) {
		values.remove(key);
	}
	
	public String get(String key) {
		return values.get(key);
	}
	
	public String getForPlayer(GamePlayer p) {
		return this.get(p.getPlayerName());
	}
	
	public DrawMyThing getPlugin() {
		return plugin;
	}
}
