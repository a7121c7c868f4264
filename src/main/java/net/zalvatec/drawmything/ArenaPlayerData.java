package net.zalvatec.drawmything;

import java.util.Collection;

import net.zalvatec.drawmything.player.GamePlayer;

import org.bukkit.GameMode;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Snapshot of a player's state, read once in the constructor. There are no setters, so the values
 * never change afterwards.
 */
public class ArenaPlayerData implements Cloneable {

	private Collection<PotionEffect> potionEffects;
	private double health;
	private int foodLevel;
	private int level;
	private float exp;
	private float exhaustion;
	private GameItem[] inventory;
	private GameItem[] armorContents;
	private GameMode gameMode;
	private BlockLocation location;
	private boolean flying;
	private boolean allowFlight;
	private Scoreboard scoreboard;

	/**
	 * The collection and arrays are stored as returned, not copied here, so later changes to them
	 * show through the getters.
	 */
	public ArenaPlayerData(GamePlayer gamePlayer) {
		this.potionEffects = gamePlayer.getPotionEffects();
		this.health = gamePlayer.getMoney();
		this.foodLevel = gamePlayer.getScore();
		this.level = gamePlayer.getWins();
		this.exp = gamePlayer.getExp();
		// Exhaustion is read from getPlayer3() rather than from a GamePlayer getter.
		this.exhaustion = gamePlayer.getPlayer3().getExhaustion();
		this.inventory = gamePlayer.getItems();
		this.armorContents = gamePlayer.getInventoryItems();
		this.gameMode = gamePlayer.getGameMode();
		this.location = gamePlayer.getSpawnPoint();
		this.flying = gamePlayer.isSpectator();
		this.allowFlight = gamePlayer.isReady();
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
