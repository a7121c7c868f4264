package net.zalvatec.drawmything.player;

import java.io.File;
import java.util.Collection;
import java.util.List;

import net.zalvatec.drawmything.GameItem;
import net.zalvatec.drawmything.BlockLocation;
import net.zalvatec.drawmything.YamlConfig;
import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.command.CommandContext;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

/**
 * Player abstraction used throughout the game code in place of the Bukkit Player. Since it extends
 * CommandContext, a GamePlayer can be handed anywhere a command sender context is expected. It
 * also extends Cloneable, so implementations may be copied.
 */
public interface GamePlayer extends Cloneable, CommandContext {
    /**
     * Underlying Bukkit player, for calls this interface does not wrap.
     */
    public abstract Player getPlayer3();

    public abstract String getName();

    public abstract String getPlayerName();

    /**
     * Overrides CommandContext, so each string is sent through this player's own message handling.
     */
    @Override
    public abstract void sendMessages(String... messages);

    @Override
    public abstract void sendMessage(String message);

    /**
     * Listeners and kits check this before calling getArena().
     */
    public abstract boolean isInArena();

    public abstract Arena getArena();

    public abstract String getArenaName();

    public abstract int getScore();

    public abstract int getWins();

    public abstract float getExp();

    public abstract GameMode getGameMode();

    public abstract BlockLocation getSpawnPoint();

    public abstract YamlConfig getManager();

    public abstract File getDataFile();

    public abstract void reset();

    public abstract Collection<PotionEffect> getPotionEffects();

    public abstract GameItem[] getItems();

    public abstract GameItem[] getInventoryItems();

    public abstract void setScore(int score);

    public abstract void setWins(int wins);

    public abstract void setExp(float exp);

    public abstract void setGameMode(GameMode gameMode);

    public abstract void setSpawnPoint(BlockLocation spawnPoint);

    /**
     * Takes the same BlockLocation type as setSpawnPoint, but is a separate setter from it.
     */
    public abstract void setBlockPos(BlockLocation location);

    public abstract void setPotionEffects(Collection<PotionEffect> effects);

    public abstract void clearPotionEffects();

    public abstract void setItems(GameItem[] items);

    public abstract void setInventoryItems(GameItem[] items);

    public abstract boolean isSpectator();

    public abstract boolean isReady();

    public abstract String getSelectedWord();

    public abstract PlayerInventory getInventory();

    public abstract void setSpectator(boolean spectator);

    public abstract void setReady(boolean ready);

    public abstract void setLevel(int level);

    public abstract void setFireTicks(int fireTicks);

    public abstract void setMoney(double money);

    public abstract void addMoney(double amount);

    public abstract void addItem(GameItem item);

    public abstract void removeItem(GameItem item);

    public abstract void setDisplayName(String displayName);

    public abstract void showTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    public abstract void giveItem(GameItem item);

    public abstract void removeItems(GameItem[] items);

    public abstract double getMoney();

    /**
     * The String form is what SignChangeListener calls, with a key prefixed by "drawmything.".
     */
    public abstract boolean hasPermission(String permission);

    public abstract boolean hasPermission(Permission permission);

    public abstract void resetState();

    public abstract Scoreboard getScoreboard();

    public abstract void clearScoreboard();

    public abstract void setScoreboard(Scoreboard scoreboard);

    public abstract Server getServer();

    public abstract GameItem getHeldItem();

    public abstract void sendPluginMessage(Plugin plugin, String channel, byte[] message);

    public abstract void setLanguage(String language);

    public abstract String getLocale();

    public abstract double getX();

    public abstract double getY();

    public abstract double getZ();

    public abstract float getPitch();

    public abstract float getYaw();

    public abstract void openInventory(Inventory inventory);

    public abstract List<Entity> getNearbyEntities(double x, double y, double z);

    /**
     * The three scoring hooks below each receive the other player in the guess exchange.
     */
    public abstract void rewardGuesser(GamePlayer other);

    public abstract void penalize(GamePlayer other);

    public abstract void markGuessed(GamePlayer other);

    public abstract void setArenaName(String arenaName);

    public abstract void resetTimer();

    public abstract void setVelocity(Vector velocity);

    public abstract void closeInventory();

    public abstract void updateInventory();

    public abstract void playSound(Sound sound);

    public abstract void playSound(Sound sound, float volume, float pitch);

    /**
     * The reward, penalty and bonus amounts are looked up by level, as doubles matching the money
     * methods.
     */
    public abstract double getRewardForLevel(int level);

    public abstract double getPenaltyForLevel(int level);

    public abstract double getBonusForLevel(int level);
}
