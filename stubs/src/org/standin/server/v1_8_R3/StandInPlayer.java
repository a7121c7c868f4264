// Stand-in of the host server, for running the DrawMyThing plug-in here.
package org.standin.server.v1_8_R3;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.messaging.ChannelNotRegisteredException;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

/**
 * A player of the stand-in. The server keeps one object per name, across quits and reconnects,
 * so a returning player has the state they left with. What the client would be shown is printed
 * through Output, prefixed with the player's name; nothing reaches a player who is offline.
 */
public class StandInPlayer extends StandInEntity implements org.bukkit.entity.Player {

	private static final double EYE_HEIGHT = 1.62;

	private final String name;
	private String displayName;
	private boolean online;
	private boolean op;
	private final Map<String, Boolean> permissions = new LinkedHashMap<String, Boolean>();
	private final StandInPlayerInventory inventory;
	private Inventory openInventory;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean allowFlight;
	private boolean flying;
	private float flySpeed = 0.1F;
	private float walkSpeed = 0.2F;
	private double health = 20.0;
	/**
	 * Fixed at 20 here, so getMaxHealth always gives 20 and setHealth rejects anything above it,
	 * while on the real server the maximum can be changed.
	 */
	private final double maxHealth = 20.0;
	private int foodLevel = 20;
	private float saturation = 5.0F;
	private float exhaustion;
	private int level;
	private float exp;
	private final Map<PotionEffectType, PotionEffect> potionEffects = new LinkedHashMap<PotionEffectType, PotionEffect>();
	private Scoreboard scoreboard;
	private boolean blocking;
	private Location targetBlock;
	private EntityPlayer handle;

	StandInPlayer(StandInServer server, String name, UUID uniqueId, Location location) {
		super(server, uniqueId, location);
		this.name = name;
		this.displayName = name;
		this.inventory = new StandInPlayerInventory();
		this.scoreboard = server.getScoreboardManager().getMainScoreboard();
	}

	/** The server-side player behind this one, as the real server has (for the packet classes). */
	public EntityPlayer getHandle() {
		if (this.handle == null) {
			this.handle = new EntityPlayer(this);
		}
		return this.handle;
	}

	// ----- console helpers (not Bukkit API)

	void setOnline(boolean online) {
		this.online = online;
	}

	/** Makes getTargetBlock return this block (while within reach), as if the player looked at it. */
	public void setTargetBlock(Block block) {
		this.targetBlock = block == null ? null : block.getLocation();
	}

	/** getTargetBlock goes back to tracing the line of sight from the player's yaw and pitch. */
	public void clearTargetBlock() {
		this.targetBlock = null;
	}

	public void setBlocking(boolean blocking) {
		this.blocking = blocking;
	}

	/** Grants (true) or denies (false) a permission node, as a permissions plugin would. */
	public void setPermission(String node, boolean value) {
		this.permissions.put(node.toLowerCase(), value);
	}

	/** The inventory the player has open, or null. */
	public Inventory getOpenTopInventory() {
		return this.openInventory;
	}

	void hearSound(Sound sound, float volume, float pitch) {
		show("[sound] " + sound.name() + " volume " + volume + " pitch " + pitch);
	}

	/** Prints what this player's client is shown; nothing while offline. */
	void show(String text) {
		if (this.online) {
			Output.print(this.name, text);
		}
	}

	@Override
	String describe() {
		return this.name;
	}

	@Override
	protected boolean isInWorld() {
		return this.online;
	}

	// ----- identity, messages, permissions

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getDisplayName() {
		return this.displayName;
	}

	@Override
	public boolean isOnline() {
		return this.online;
	}

	@Override
	public void sendMessage(String message) {
		if (message != null) {
			show(message);
		}
	}

	@Override
	public Spigot spigot() {
		return new Spigot() {
			@Override
			public void sendMessage(BaseComponent... components) {
				show(render(components));
			}
		};
	}

	/** Chat components as text; click and hover actions are shown in braces after their text. */
	private static String render(BaseComponent[] components) {
		StringBuilder out = new StringBuilder();
		for (BaseComponent component : components) {
			render(component, out);
		}
		return out.toString();
	}

	@SuppressWarnings("deprecation")
	private static void render(BaseComponent component, StringBuilder out) {
		BaseComponent own = component.duplicate();
		own.setExtra(new ArrayList<BaseComponent>());
		out.append(own.toLegacyText());
		if (component.getExtra() != null) {
			for (BaseComponent extra : component.getExtra()) {
				render(extra, out);
			}
		}
		ClickEvent click = component.getClickEvent();
		if (click != null) {
			out.append(" {").append(click.getAction().name().toLowerCase()).append(' ').append(click.getValue()).append('}');
		}
		HoverEvent hover = component.getHoverEvent();
		if (hover != null && hover.getValue() != null) {
			out.append(" {hover ").append(BaseComponent.toPlainText(hover.getValue())).append('}');
		}
	}

	public boolean isOp() {
		return this.op;
	}

	public void setOp(boolean value) {
		this.op = value;
	}

	@Override
	public boolean hasPermission(String name) {
		return this.server.getPluginManager().hasPermission(this.op, this.permissions, name);
	}

	@Override
	public void chat(String msg) {
		this.server.chat(this, msg);
	}

	// ----- position and view

	@Override
	public boolean teleport(Location location) {
		if (location == null || location.getWorld() == null) {
			throw new IllegalArgumentException("Cannot teleport to a location without a world");
		}
		if (isDead()) {
			return false;
		}
		if (this.openInventory != null) {
			closeInventory();
		}
		// The player moves at once with no PlayerTeleportEvent, unlike the real server, where a
		// listener can cancel or redirect the teleport.
		setLocation(location);
		show("[teleport] " + describe(location));
		return true;
	}

	/**
	 * Always 1.62 above the feet here, whereas the real server lowers the eyes of a sneaking or
	 * sleeping player.
	 */
	public Location getEyeLocation() {
		return getLocation().add(0, EYE_HEIGHT, 0);
	}

	/**
	 * The block set by setTargetBlock, if within maxDistance (at most 120, as on the real server)
	 * of the eyes; otherwise the first block along the line of sight that is not transparent, or
	 * the last one reached.
	 */
	@Override
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		int reach = Math.min(maxDistance, 120);
		Location eye = getEyeLocation();
		if (this.targetBlock != null && this.targetBlock.getWorld() == eye.getWorld()
				&& this.targetBlock.clone().add(0.5, 0.5, 0.5).distance(eye) <= reach + 0.5) {
			return eye.getWorld().getBlockAt(this.targetBlock);
		}
		// Samples the line every 0.05 blocks, where the real server's block iterator visits each
		// block the line crosses, so a block clipped only at a corner can be passed over here.
		Vector step = eye.getDirection().multiply(0.05);
		Location at = eye.clone();
		Block last = eye.getBlock();
		for (int i = 0; i <= reach * 20; i++) {
			Block block = at.getBlock();
			if (!block.equals(last) || i == 0) {
				last = block;
				int id = block.getTypeId();
				boolean seeThrough = transparent == null ? id == 0 : transparent.contains((byte) id);
				if (!seeThrough) {
					return block;
				}
			}
			at.add(step);
		}
		return last;
	}

	/**
	 * Empty here, so the target is neither kept nor sent, unlike the real server, which stores it
	 * for getCompassTarget and sends it to the client.
	 */
	@Override
	public void setCompassTarget(Location location) {
	}

	/**
	 * Empty here, so nothing is hidden, unlike the real server, which removes the other player
	 * from this player's view and tab list.
	 */
	@Override
	public void hidePlayer(org.bukkit.entity.Player player) {
	}

	/**
	 * Empty here as well, whereas the real server shows a hidden player again.
	 */
	@Override
	public void showPlayer(org.bukkit.entity.Player player) {
	}

	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		if (location != null && sound != null) {
			hearSound(sound, volume, pitch);
		}
	}

	@Override
	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		if (source == null || channel == null || message == null) {
			throw new IllegalArgumentException("Plugin, channel and message cannot be null");
		}
		// Only the outgoing registration is checked here, while the real server also rejects
		// messages over its size limit or from a disabled plugin and drops messages on channels
		// this client has not registered.
		if (!this.server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
			throw new ChannelNotRegisteredException(channel);
		}
		show("[plugin message " + channel + "] " + decode(message));
	}

	/**
	 * Plugin message bytes as readable fields: writeUTF strings, ints, and length-prefixed blocks
	 * of such fields (shown in brackets); anything else as hex.
	 */
	static String decode(byte[] bytes) {
		List<String> fields = new ArrayList<String>();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
		int position = 0;
		try {
			while (position < bytes.length) {
				int remaining = bytes.length - position;
				int length = remaining >= 2 ? (bytes[position] & 0xFF) << 8 | bytes[position + 1] & 0xFF : -1;
				String text = length > 0 && length <= remaining - 2 ? readableText(bytes, position) : null;
				if (text != null) {
					fields.add(text);
					in.skipBytes(2 + length);
					position += 2 + length;
				} else if (length > 0 && length <= remaining - 2 && isFields(bytes, position + 2, length)) {
					byte[] block = new byte[length];
					System.arraycopy(bytes, position + 2, block, 0, length);
					fields.add("[" + decode(block) + "]");
					in.skipBytes(2 + length);
					position += 2 + length;
				} else if (remaining >= 4) {
					fields.add(String.valueOf(in.readInt()));
					position += 4;
				} else {
					StringBuilder hex = new StringBuilder("0x");
					while (position < bytes.length) {
						hex.append(String.format("%02x", in.readByte()));
						position++;
					}
					fields.add(hex.toString());
				}
			}
		} catch (IOException ex) {
			fields.add("<unreadable>");
		}
		return String.join(", ", fields);
	}

	/** The writeUTF string at position, if it reads as printable text; else null. */
	private static String readableText(byte[] bytes, int position) {
		try {
			String text = new DataInputStream(new ByteArrayInputStream(bytes, position, bytes.length - position)).readUTF();
			for (int i = 0; i < text.length(); i++) {
				if (Character.isISOControl(text.charAt(i))) {
					return null;
				}
			}
			return text;
		} catch (IOException ex) {
			return null;
		}
	}

	/** Whether the block starts with a readable string (so it is a nested message, not raw data). */
	private static boolean isFields(byte[] bytes, int offset, int length) {
		byte[] block = new byte[length];
		System.arraycopy(bytes, offset, block, 0, length);
		int inner = length >= 2 ? (block[0] & 0xFF) << 8 | block[1] & 0xFF : -1;
		return inner > 0 && inner <= length - 2 && readableText(block, 0) != null;
	}

	// ----- inventory

	@Override
	public PlayerInventory getInventory() {
		return this.inventory;
	}

	@Override
	public ItemStack getItemInHand() {
		return this.inventory.getItemInHand();
	}

	public void setItemInHand(ItemStack item) {
		this.inventory.setItemInHand(item);
	}

	@Override
	public void openInventory(Inventory inventory) {
		if (this.openInventory != null) {
			closeInventory();
		}
		this.openInventory = inventory;
		show("[inventory] opened \"" + inventory.getTitle() + "\" (" + inventory.getSize() + " slots)");
	}

	@Override
	public void closeInventory() {
		if (this.openInventory != null) {
			show("[inventory] closed \"" + this.openInventory.getTitle() + "\"");
			this.openInventory = null;
		}
	}

	@Override
	public void updateInventory() {
	}

	// ----- game state

	@Override
	public GameMode getGameMode() {
		return this.gameMode;
	}

	/** Creative and spectator allow flight (spectators fly); survival and adventure do not. */
	@Override
	public void setGameMode(GameMode mode) {
		if (mode == null) {
			throw new IllegalArgumentException("Mode cannot be null");
		}
		// No PlayerGameModeChangeEvent is fired here, unlike the real server, where a listener can
		// cancel the change, though the flight rules below match the real server's.
		if (mode == this.gameMode) {
			return;
		}
		this.gameMode = mode;
		if (mode == GameMode.CREATIVE) {
			this.allowFlight = true;
		} else if (mode == GameMode.SPECTATOR) {
			this.allowFlight = true;
			this.flying = true;
		} else {
			this.allowFlight = false;
			this.flying = false;
		}
	}

	@Override
	public boolean isBlocking() {
		return this.blocking;
	}

	@Override
	public double getHealth() {
		return this.health;
	}

	@Override
	public void setHealth(double health) {
		if (health < 0 || health > this.maxHealth) {
			throw new IllegalArgumentException("Health must be between 0 and " + this.maxHealth + ", but was " + health);
		}
		// A health of 0 is only stored here, whereas the real server kills the player when health
		// is set to 0.
		this.health = health;
	}

	public double getMaxHealth() {
		return this.maxHealth;
	}

	@Override
	public int getFoodLevel() {
		return this.foodLevel;
	}

	@Override
	public void setFoodLevel(int value) {
		this.foodLevel = value;
	}

	public float getSaturation() {
		return this.saturation;
	}

	@Override
	public float getExhaustion() {
		return this.exhaustion;
	}

	@Override
	public void setExhaustion(float value) {
		this.exhaustion = value;
	}

	@Override
	public int getLevel() {
		return this.level;
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public float getExp() {
		return this.exp;
	}

	@Override
	public void setExp(float exp) {
		this.exp = exp;
	}

	@Override
	public boolean isFlying() {
		return this.flying;
	}

	@Override
	public void setFlying(boolean value) {
		if (value && !this.allowFlight) {
			throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
		}
		this.flying = value;
	}

	@Override
	public boolean getAllowFlight() {
		return this.allowFlight;
	}

	@Override
	public void setAllowFlight(boolean flight) {
		if (this.flying && !flight) {
			this.flying = false;
		}
		this.allowFlight = flight;
	}

	public float getFlySpeed() {
		return this.flySpeed;
	}

	@Override
	public void setFlySpeed(float value) throws IllegalArgumentException {
		checkSpeed(value);
		this.flySpeed = value;
	}

	public float getWalkSpeed() {
		return this.walkSpeed;
	}

	private static void checkSpeed(float value) {
		if (value < -1 || value > 1) {
			throw new IllegalArgumentException(value + " is too " + (value < 0 ? "low" : "high") + "; must be between -1 and 1");
		}
	}

	// ----- potion effects (their durations run down with the server's ticks)

	@Override
	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(this.potionEffects.values());
	}

	public boolean addPotionEffect(PotionEffect effect) {
		return addPotionEffect(effect, false);
	}

	public boolean addPotionEffect(PotionEffect effect, boolean force) {
		if (this.potionEffects.containsKey(effect.getType())) {
			if (!force) {
				return false;
			}
			this.potionEffects.remove(effect.getType());
		}
		this.potionEffects.put(effect.getType(), effect);
		return true;
	}

	@Override
	public boolean addPotionEffects(Collection<PotionEffect> effects) {
		boolean success = true;
		for (PotionEffect effect : effects) {
			success &= addPotionEffect(effect);
		}
		return success;
	}

	@Override
	public void removePotionEffect(PotionEffectType type) {
		this.potionEffects.remove(type);
	}

	@Override
	void tick() {
		super.tick();
		for (PotionEffect effect : new ArrayList<PotionEffect>(this.potionEffects.values())) {
			if (effect.getDuration() <= 1) {
				this.potionEffects.remove(effect.getType());
			} else {
				this.potionEffects.put(effect.getType(), new PotionEffect(effect.getType(), effect.getDuration() - 1,
						effect.getAmplifier(), effect.isAmbient(), effect.hasParticles()));
			}
		}
	}

	// ----- scoreboard

	@Override
	public Scoreboard getScoreboard() {
		return this.scoreboard;
	}

	@Override
	public void setScoreboard(Scoreboard scoreboard) throws IllegalArgumentException, IllegalStateException {
		if (scoreboard == null) {
			throw new IllegalArgumentException("Scoreboard cannot be null");
		}
		if (!this.online) {
			throw new IllegalStateException("Cannot set scoreboard for invalid CraftPlayer");
		}
		this.scoreboard = scoreboard;
	}

	@Override
	public String toString() {
		return "StandInPlayer{name=" + this.name + "}";
	}
}
