/*
 * Wraps a Bukkit Player as the plugin's GamePlayer. Most calls pass straight to the player, with
 * items converted through ItemConverter and positions through BlockLocation. Each instance owns a
 * YAML data file named by the player's UUID in the plugin's users folder, and creates that file on
 * disk if it is missing. Arena membership is not held here: isInArena, getArenaName and getArena
 * ask the plugin's player and arena managers, while joinArena and leaveArena go through
 * Arena.addPlayer and removePlayer. The object also serves as its own command context and reports
 * itself as a player.
 */
package net.zalvatec.drawmything.brush;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.zalvatec.drawmything.BlockLocation;
import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.GameItem;
import net.zalvatec.drawmything.Messages;
import net.zalvatec.drawmything.NmsReflection;
import net.zalvatec.drawmything.TitleSender;
import net.zalvatec.drawmything.YamlConfig;
import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.arena.ArenaManager;
import net.zalvatec.drawmything.player.GamePlayer;
import net.zalvatec.drawmything.util.ItemConverter;
import net.zalvatec.drawmything.util.MathUtil;
import net.zalvatec.drawmything.util.StringUtils;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

/**
 * Implementation of {@link GamePlayer} for {@link org.bukkit.entity.Player}
 *
 * <p>This class represents the {@link org.bukkit.entity.Player} implementation of DrawMyThing's
 * {@link net.zalvatec.drawmything.player.GamePlayer} abstraction.</p>
 *
 * @see GamePlayer
 */
public class GamePlayerImpl implements GamePlayer {

	private DrawMyThing plugin;
	/**
	 * Always refers to this same instance, and is passed as the key when asking the player manager
	 * about arena membership.
	 */
	private GamePlayerImpl self;

	private Player player;
	private YamlConfig playerData;

	private File dataFile;

	public GamePlayerImpl(Player player, DrawMyThing plugin) {
		this.plugin = plugin;
		this.player = player;

		// Create/Load PlayerData
		this.dataFile = this.plugin.resolveFile(this.plugin.getFolder("users"), this.getUniqueId().toString() + ".dmt");
		// The data file is named after the UUID, not the name, so a renamed player keeps the same
		// file, e.g. users/<uuid>.dmt.
		this.playerData = this.plugin.createYamlConfig(this.dataFile);

		// The config is saved only when no file exists yet, so a new player gets an on-disk file
		// while an existing file is left as loaded.
		if (!this.dataFile.exists()) this.playerData.save();

		this.self = this;
	}

	@Override
	public Player getBukkitPlayer() {
		return this.player;
	}

	@Override
	public String getName() {
		return this.player.getName();
	}

	@Override
	public void sendMessages(String... strings) {
		// The strings are joined first and colour codes are then formatted over the whole result,
		// so a colour code can be split across two parts.
		this.player.sendMessage(this.plugin.formatColors(StringUtils.concat(strings)));
	}

	@Override
	public void sendMessage(String s) {
		this.player.sendMessage(StringUtils.concat(this.plugin.formatColors(s)));
	}

	@Override
	public boolean isInArena() {
		// Membership is read from the player manager on every call; no flag is cached in this
		// object.
		return this.plugin.playerManager.hasPlayer(this.self);
	}

	@Override
	public Arena getArena() {
		return this.plugin.arenaManager.getArena(this.getArenaName());
	}

	@Override
	public String getArenaName() {
		return this.plugin.playerManager.getForPlayer(this.self);
	}

	@Override
	public int getFoodLevel() {
		return this.player.getFoodLevel();
	}

	@Override
	public int getLevel() {
		return this.player.getLevel();
	}

	@Override
	public float getExp() {
		return this.player.getExp();
	}

	@Override
	public GameMode getGameMode() {
		return this.player.getGameMode();
	}

	@Override
	public BlockLocation getLocation() {
		return new BlockLocation(this.player.getLocation());
	}

	@Override
	public YamlConfig getPlayerData() {
		return this.playerData;
	}

	@Override
	public File getDataFile() {
		return this.dataFile;
	}

	@Override
	public void saveData() {
		this.playerData.save();
	}

	@Override
	public Collection<PotionEffect> getPotionEffects() {
		return this.player.getActivePotionEffects();
	}

	@Override
	public GameItem[] getInventoryContents() {
		// Bukkit ItemStacks are converted to GameItems; setInventoryContents does the reverse
		// conversion.
		return ItemConverter.fromBukkitItems(this.getInventory().getContents());
	}

	@Override
	public GameItem[] getArmorContents() {
		return ItemConverter.fromBukkitItems(this.getInventory().getArmorContents());
	}

	@Override
	public void setFoodLevel(int foodLevel) {
		this.player.setFoodLevel(foodLevel);
	}

	@Override
	public void setLevel(int level) {
		this.player.setLevel(level);
	}

	@Override
	public String getPlayerName() {
		return this.getName();
	}

	@Override
	public void setExp(float exp) {
		this.player.setExp(exp);
	}

	@Override
	public void setGameMode(GameMode mode) {
		this.player.setGameMode(mode);
	}

	@Override
	public void teleport(BlockLocation blockLocation) {
		this.player.teleport(blockLocation.toLocation());
	}

	@Override
	public void addPotionEffects(Collection<PotionEffect> effects) {
		this.player.addPotionEffects(effects);
	}

	@Override
	public void clearPotionEffects() {
		// Each active effect is removed by its type, one call per effect.
		for (PotionEffect effect : this.player.getActivePotionEffects()) {
			this.player.removePotionEffect(effect.getType());
		}
	}

	@Override
	public void setInventoryContents(GameItem[] items) {
		this.getInventory().setContents(ItemConverter.toBukkitItems(items));
	}

	@Override
	public void setArmorContents(GameItem[] items) {
		this.getInventory().setArmorContents(ItemConverter.toBukkitItems(items));
	}

	@Override
	public GameItem getHeldItem() {
		return ItemConverter.fromBukkitItem(this.player.getItemInHand());
	}

	@Override
	public boolean isFlying() {
		return this.player.isFlying();
	}

	@Override
	public boolean isAllowFlight() {
		return this.player.getAllowFlight();
	}

	@Override
	public String getDisplayName() {
		return this.player.getDisplayName();
	}

	@Override
	public PlayerInventory getInventory() {
		return this.player.getInventory();
	}

	@Override
	public void setFlying(boolean flying) {
		this.player.setFlying(flying);
	}

	@Override
	public void setAllowFlight(boolean allowFlight) {
		this.player.setAllowFlight(allowFlight);
	}

	@Override
	public void setFireTicks(int fireTicks) {
		this.player.setFireTicks(fireTicks);
	}

	@Override
	public void setHealth(double amount) {
		this.player.setHealth(amount);
	}

	@Override
	public void showTitle(String title,String subTitle,int fadeIn,int stay,int fadeOut) {
		TitleSender.getInstance().sendTitleTimes(this,fadeIn,stay,fadeOut);
		TitleSender.getInstance().sendTitle(this,title);
		TitleSender.getInstance().sendSubtitle(this,subTitle);
	}

	@Override
	public void addItems(GameItem[] items) {
		this.getInventory().addItem(ItemConverter.toBukkitItems(items));
	}

	@Override
	public void giveItem(GameItem gameItem) {
		this.getInventory().addItem(gameItem.toItemStack());
	}

	@Override
	public double getHealth() {
		// 20.0 is the value returned whenever the reflective lookup or call throws.
		double health = 20.0D;

		try {
			// Health is read from the server-internal handle through NmsReflection rather than
			// through the Bukkit API.
			Object handle = NmsReflection.getNmsHandle(this.player);
			Method getHealth = NmsReflection.getMethod(handle.getClass(),"getHealth");
			health = (float) getHealth.invoke(handle);
		} catch (Exception ignored) {}

		return health;
	}

	@Override
	public boolean hasPermission(String name) {
		// The pseudo-permissions "_none" and "drawmything._none" are granted in any letter case
		// without asking Bukkit, e.g. "DRAWMYTHING._NONE" returns true.
		if (name.equalsIgnoreCase("drawmything._none")
			|| name.equalsIgnoreCase("_none")) return true;

		return this.player.hasPermission(name);
	}

	@Override
	public boolean hasPermission(Permission permission) {
		// Delegates by name, so the same "_none" shortcut applies to Permission objects.
		return this.hasPermission(permission.getName());
	}

	@Override
	public void joinArena(String name) {
		// The checks run in order (already playing, unknown arena, not joinable, full), and the
		// first that fails sends its message and stops the join.
		if(this.isInArena()) {
			this.sendMessage(StringUtils.concat(Messages.getMessage("prefix"),Messages.getMessage("alreadyPlaying")));
			return;
		}

		if (!ArenaManager.getInstance().hasArena(name)) {
			this.sendMessage(StringUtils.concat(Messages.getMessage("prefix"),Messages.getMessage("arenaNotExists",name)));
			return;
		}

		Arena arena = ArenaManager.getInstance().getArena(name);

		// Cannot join if the game is no longer joinable
		if (!arena.getState().isJoinable()) {
			this.sendMessage(StringUtils.concat(Messages.getMessage("gameNotJoinable")));
			return;
		}

		// At or above max players, only a ready arena still accepts the join; otherwise the player
		// is refused and, with instant-leave on, sent to its destination server.
		if (arena.getPlayerMap().size() >= arena.getMaxPlayers()) {
			// Example: max 8 with 8 players; if the arena is not ready the player gets arenaFull
			// and may be moved to another server, and if it is ready the player is added anyway.
			if (!arena.isReady()) {
				this.sendMessage(StringUtils.concat(Messages.getMessage("prefix"),Messages.getMessage("arenaFull")));
				// The connect goes through the plugin's MessageSender, using the configured
				// instant-leave destination server.
				if (this.plugin.settings.isInstantLeave()) this.plugin.getMessageSender().connect(this.self,this.plugin.settings.getInstantLeaveDestination());
				return;
			}
			arena.addPlayer(this);
			return;
		}
		arena.addPlayer(this);
	}

	@Override
	public void leaveArena() {
		// Does nothing when the player is not in an arena, so getArena is only reached with a
		// known arena name.
		if (!this.isInArena()) return;
		this.getArena().removePlayer(this.self,false);
	}

	@Override
	public Scoreboard getScoreboard() {
		return this.player.getScoreboard();
	}

	@Override
	public void clearScoreboard() {
		// The player is put back on the plugin's own scoreboard rather than having the board
		// removed.
		this.player.setScoreboard(this.plugin.getScoreboard());
	}

	@Override
	public void setScoreboard(Scoreboard scoreboard) {
		this.player.setScoreboard(scoreboard);
	}

	@Override
	public Server getServer() {
		return this.plugin.server;
	}

	@Override
	public void sendPluginMessage(Plugin plugin,String s,byte[] bytes) {
		this.player.sendPluginMessage(plugin,s,bytes);
	}

	/**
	 * Keys other than a, b or c (case ignored) do nothing.
	 */
	@Override
	public void reset(String key) {
		// Clear the player's inventory
		if (key.equalsIgnoreCase("a")) {
			this.getInventory().clear();
		}
		// Clear the player's armor
		else if (key.equalsIgnoreCase("b")) {
			// Four empty slots replace all armor pieces.
			this.getInventory().setArmorContents(new ItemStack[4]);
		}
		// Give the player "Water Breathing" for 2 ticks
		else if (key.equalsIgnoreCase("c")) {
			this.addPotionEffects(Arrays.asList(new PotionEffect(PotionEffectType.WATER_BREATHING,2,1)));
		}
	}

	@Override
	public String getWorldName() {
		// Each location getter builds a new BlockLocation from the player's current position.
		return this.getLocation().getWorld().getName();
	}

	@Override
	public double getX() {
		return this.getLocation().getX();
	}

	@Override
	public double getY() {
		return this.getLocation().getY();
	}

	@Override
	public double getZ() {
		return this.getLocation().getZ();
	}

	@Override
	public float getPitch() {
		return this.getLocation().getPitch();
	}

	@Override
	public float getYaw() {
		return this.getLocation().getYaw();
	}

	@Override
	public void openInventory(Inventory inventory) {
		this.player.openInventory(inventory);
	}

	@Override
	public List<Entity> getNearbyEntities(double x,double y,double z) {
		return this.player.getNearbyEntities(x,y,z);
	}

	@Override
	public void hidePlayer(GamePlayer opponent) {
		this.player.hidePlayer(opponent.getBukkitPlayer());
	}

	@Override
	public void showPlayer(GamePlayer opponent) {
		this.player.showPlayer(opponent.getBukkitPlayer());
	}

	@Override
	public void setCompassTarget(BlockLocation blockPos) {
		this.player.setCompassTarget(blockPos.toLocation());
	}

	@Override
	public void chat(String message) {
		this.player.chat(message);
	}

	@Override
	public void setVelocity(Vector vector) {
		this.player.setVelocity(vector);
	}

	@Override
	public void addItem(GameItem item) {
		this.giveItem(item);
	}

	public ItemStack createItem(Material material,int amount,byte damageValue,String name,String... lore) {
		// The damage value is passed as a byte into the legacy ItemStack constructor.
		ItemStack itemStack = new ItemStack(material,amount,damageValue);
		ItemMeta itemMeta = itemStack.getItemMeta();
		itemMeta.setDisplayName(this.plugin.formatColors(name));
		// Colour codes are formatted in the display name only; the lore lines are set as given, in
		// the given order.
		itemMeta.setLore(Arrays.asList(lore));
		itemStack.setItemMeta(itemMeta);
		return itemStack;
	}

	@Override
	public void closeInventory() {
		this.player.closeInventory();
	}

	@Override
	public void updateInventory() {
		this.player.updateInventory();
	}

	public UUID getUniqueId() {
		return this.player.getUniqueId();
	}

	@Override
	public void playSound(Sound sound) {
		// A null sound is ignored silently instead of reaching Bukkit.
		if (sound == null || sound.name() == null) return;

		// Plays at the default volume and pitch of 1.
		this.playSound(sound,MathUtil.doubleToFloat(1),MathUtil.doubleToFloat(1));
	}

	@Override
	public void playSound(Sound sound,float volume,float pitch) {
		if (sound == null || sound.name() == null) return;

		// The sound plays at the player's own position.
		this.player.playSound(this.getLocation().toLocation(),sound,volume,pitch);
	}

	@Override
	public double getTargetBlockX(int maxDistance) {
		// A null transparency set lets only air be looked through.
		return this.player.getTargetBlock(null,maxDistance).getX();
	}

	@Override
	public double getTargetBlockY(int maxDistance) {
		// Each axis getter traces separately, so X, Y and Z read in three calls can come from
		// different blocks if the player moves between them.
		return this.player.getTargetBlock(null,maxDistance).getY();
	}

	@Override
	public double getTargetBlockZ(int maxDistance) {
		return this.player.getTargetBlock(null,maxDistance).getZ();
	}

	@Override
	public boolean isPlayer() {
		// Implemented so this object can be used as a command context that is always a player.
		return true;
	}

	@Override
	public GamePlayer getPlayer() {
		return this;
	}

	@Override
	public CommandSender getSender() {
		return this.player;
	}
}
