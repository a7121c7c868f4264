/*
 * Declares a player type that wraps a Bukkit Player, reachable through getBukkitPlayer. It adds
 * arena membership, per-player YAML data, and state accessors and actions built on the plugin's
 * GameItem and BlockLocation types. The listeners here obtain one from the plugin's getGamePlayer,
 * then use isInArena, getArena, hasPermission and sendMessage. It also serves as a CommandContext
 * and extends Cloneable.
 */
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

public interface GamePlayer extends Cloneable, CommandContext {
    public abstract Player getBukkitPlayer();

    public abstract String getName();

    public abstract String getPlayerName();

    /**
     * These two are the CommandContext methods, so code holding only a command context still
     * reaches the player through them.
     */
    @Override
    public abstract void sendMessages(String... messages);

    @Override
    public abstract void sendMessage(String message);

    /**
     * The kits and listeners in this document always test isInArena before calling getArena and
     * skip their arena work when it is false.
     */
    public abstract boolean isInArena();

    public abstract Arena getArena();

    public abstract String getArenaName();

    /**
     * Each of these values has a matching setter below (setFoodLevel, setLevel, setExp,
     * setGameMode), and getLocation pairs with teleport, so a caller can read a value and later
     * write it back.
     */
    public abstract int getFoodLevel();

    public abstract int getLevel();

    public abstract float getExp();

    public abstract GameMode getGameMode();

    public abstract BlockLocation getLocation();

    public abstract YamlConfig getPlayerData();

    public abstract File getDataFile();

    public abstract void saveData();

    /**
     * The only writers for effects are addPotionEffects and clearPotionEffects, so replacing a set
     * takes a clear followed by an add.
     */
    public abstract Collection<PotionEffect> getPotionEffects();

    public abstract GameItem[] getInventoryContents();

    public abstract GameItem[] getArmorContents();

    public abstract void setFoodLevel(int foodLevel);

    public abstract void setExp(float exp);

    public abstract void setGameMode(GameMode gameMode);

    public abstract void teleport(BlockLocation location);

    public abstract void setCompassTarget(BlockLocation location);

    public abstract void addPotionEffects(Collection<PotionEffect> effects);

    public abstract void clearPotionEffects();

    public abstract void setInventoryContents(GameItem[] items);

    public abstract void setArmorContents(GameItem[] items);

    public abstract boolean isFlying();

    public abstract boolean isAllowFlight();

    public abstract String getDisplayName();

    public abstract PlayerInventory getInventory();

    public abstract void setFlying(boolean flying);

    public abstract void setAllowFlight(boolean allowFlight);

    public abstract void setLevel(int level);

    public abstract void setFireTicks(int fireTicks);

    public abstract void setHealth(double health);

    public abstract void addItem(GameItem item);

    public abstract void joinArena(String arenaName);

    public abstract void showTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    public abstract void giveItem(GameItem item);

    public abstract void addItems(GameItem[] items);

    public abstract double getHealth();

    /**
     * One overload takes a node string, as SignChangeListener builds from "drawmything." plus a
     * configured suffix; the other takes a Bukkit Permission.
     */
    public abstract boolean hasPermission(String permission);

    public abstract boolean hasPermission(Permission permission);

    public abstract void leaveArena();

    public abstract Scoreboard getScoreboard();

    public abstract void clearScoreboard();

    public abstract void setScoreboard(Scoreboard scoreboard);

    public abstract Server getServer();

    public abstract GameItem getHeldItem();

    public abstract void sendPluginMessage(Plugin plugin, String channel, byte[] message);

    public abstract void reset(String part);

    public abstract String getWorldName();

    public abstract double getX();

    public abstract double getY();

    public abstract double getZ();

    public abstract float getPitch();

    public abstract float getYaw();

    public abstract void openInventory(Inventory inventory);

    public abstract List<Entity> getNearbyEntities(double x, double y, double z);

    /**
     * Both take the wrapper type rather than a Bukkit Player.
     */
    public abstract void hidePlayer(GamePlayer other);

    public abstract void showPlayer(GamePlayer other);

    public abstract void chat(String message);

    public abstract void setVelocity(Vector velocity);

    public abstract void closeInventory();

    public abstract void updateInventory();

    public abstract void playSound(Sound sound);

    public abstract void playSound(Sound sound, float volume, float pitch);

    /**
     * The coordinates of the block the player looks at, at most maxDistance blocks away.
     */
    public abstract double getTargetBlockX(int maxDistance);

    /**
     * Each coordinate is a separate call with its own maxDistance, so a caller after one block
     * passes the same distance to all three.
     */
    public abstract double getTargetBlockY(int maxDistance);

    public abstract double getTargetBlockZ(int maxDistance);
}
