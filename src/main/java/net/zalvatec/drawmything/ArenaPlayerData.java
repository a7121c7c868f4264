/*
 * Snapshot of a player's state, read from a GamePlayer in the constructor. It covers potion
 * effects, health, hunger, level, experience, exhaustion, inventory and armor, game mode,
 * position, flight flags and scoreboard. The class offers only getters, and nothing here writes
 * the values back to a player.
 */
package net.zalvatec.drawmything;

import java.util.Collection;

import net.zalvatec.drawmything.player.GamePlayer;

import org.bukkit.GameMode;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

public class ArenaPlayerData implements Cloneable {

	/**
	 * Holds whichever collection GamePlayer returns; whether that is a copy depends on GamePlayer.
	 */
	private Collection<PotionEffect> potionEffects;
	private double health;
	private int foodLevel;
	private int level;
	private float exp;
	private float exhaustion;
	/**
	 * The inventory and armor arrays are stored as received and the getters hand out the same
	 * arrays, so editing a returned array edits this snapshot.
	 */
	private GameItem[] inventory;
	private GameItem[] armorContents;
	private GameMode gameMode;
	private BlockLocation location;
	private boolean flying;
	private boolean allowFlight;
	private Scoreboard scoreboard;

	/**
	 * gamePlayer must be non-null and must have a Bukkit player behind it, because exhaustion
	 * dereferences getBukkitPlayer().
	 */
	public ArenaPlayerData(GamePlayer gamePlayer) {
		this.potionEffects = gamePlayer.getPotionEffects();
		this.health = gamePlayer.getHealth();
		this.foodLevel = gamePlayer.getFoodLevel();
		this.level = gamePlayer.getLevel();
		this.exp = gamePlayer.getExp();
		// Exhaustion is read from getBukkitPlayer() rather than from a GamePlayer getter.
		this.exhaustion = gamePlayer.getBukkitPlayer().getExhaustion();
		this.inventory = gamePlayer.getInventoryContents();
		this.armorContents = gamePlayer.getArmorContents();
		this.gameMode = gamePlayer.getGameMode();
		// Holds the BlockLocation object GamePlayer returns; later shift or set calls on that
		// object would move this saved position.
		this.location = gamePlayer.getLocation();
		this.flying = gamePlayer.isFlying();
		this.allowFlight = gamePlayer.isAllowFlight();
		this.scoreboard = gamePlayer.getScoreboard();
	}

	public double getHealth() {
		return this.health;
	}

	public int getFoodLevel() {
		return this.foodLevel;
	}

	public int getLevel() {
		return this.level;
	}

	public float getExp() {
		return this.exp;
	}

	public float getExhaustion() {
		return this.exhaustion;
	}

	public GameItem[] getInventory() {
		return this.inventory;
	}

	public GameItem[] getArmorContents() {
		return this.armorContents;
	}

	public GameMode getGameMode() {
		return this.gameMode;
	}

	public BlockLocation getLocation() {
		return this.location;
	}

	public boolean isFlying() {
		return this.flying;
	}

	public boolean isAllowFlight() {
		return this.allowFlight;
	}

	public Scoreboard getScoreboard() {
		return this.scoreboard;
	}

	public Collection<PotionEffect> getPotionEffects() {
		return this.potionEffects;
	}
}
