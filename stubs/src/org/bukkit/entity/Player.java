// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

/** A player connected to the server. */
public interface Player extends Entity, CommandSender, OfflinePlayer, InventoryHolder {

	String getDisplayName();

	PlayerInventory getInventory();

	ItemStack getItemInHand();

	GameMode getGameMode();

	void setGameMode(GameMode mode);

	/** Shows the inventory to the player, closing the one they had open. */
	void openInventory(Inventory inventory);

	void closeInventory();

	void updateInventory();

	/** True while the player holds right click with a sword (blocks). */
	boolean isBlocking();

	double getHealth();

	/** Between 0 and getMaxHealth(), otherwise IllegalArgumentException. */
	void setHealth(double health);

	int getFoodLevel();

	void setFoodLevel(int value);

	float getExhaustion();

	void setExhaustion(float value);

	int getLevel();

	void setLevel(int level);

	/** Progress towards the next level, 0 to 1. */
	float getExp();

	void setExp(float exp);

	boolean isFlying();

	/** Flying needs getAllowFlight(), otherwise IllegalArgumentException. */
	void setFlying(boolean value);

	boolean getAllowFlight();

	/** Disallowing flight also stops the player flying. */
	void setAllowFlight(boolean flight);

	/** Between -1 and 1 (default 0.1), otherwise IllegalArgumentException. */
	void setFlySpeed(float value) throws IllegalArgumentException;

	Collection<PotionEffect> getActivePotionEffects();

	boolean addPotionEffects(Collection<PotionEffect> effects);

	void removePotionEffect(PotionEffectType type);

	/**
	 * The first block in the line of sight, up to maxDistance blocks away, that is not in
	 * transparent (block ids; null means only air is seen through).
	 */
	Block getTargetBlock(HashSet<Byte> transparent, int maxDistance);

	Scoreboard getScoreboard();

	void setScoreboard(Scoreboard scoreboard) throws IllegalArgumentException, IllegalStateException;

	/** Throws if the plugin did not register the channel as outgoing with the messenger. */
	void sendPluginMessage(Plugin source, String channel, byte[] message);

	void playSound(Location location, Sound sound, float volume, float pitch);

	void hidePlayer(Player player);

	void showPlayer(Player player);

	void setCompassTarget(Location location);

	/** Says the message in chat as the player; a message starting with "/" runs a command. */
	void chat(String msg);

	Spigot spigot();

	/** Spigot's additions to the player. */
	class Spigot {

		public void sendMessage(BaseComponent... components) {
			throw new UnsupportedOperationException("Not supported yet.");
		}
	}
}
