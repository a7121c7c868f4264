/*
 * Wraps a Bukkit Location and also keeps its own coordinate, rotation, block-coordinate and world
 * fields, used to teleport players, look up blocks and signs, play sounds and print positions.
 * Each constructor builds the inner location and copies its values into the fields once. Setters,
 * shift and add then change only x, y, z, yaw, pitch or world. getBlock, isSign, getSign and
 * playSound still use the inner location, and the block fields keep their constructed values.
 * toLocation and distanceTo build a fresh Location from the current fields.
 */
package net.zalvatec.drawmything;

import net.zalvatec.drawmything.player.GamePlayer;
import net.zalvatec.drawmything.util.BlockPosUtil;
import net.zalvatec.drawmything.util.MathUtil;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.util.Vector;

public class BlockLocation implements Cloneable {

	/**
	 * Built once by the constructor; block, sign and sound lookups go through it.
	 */
	private Location location;
	/**
	 * Points to this object once a constructor has run; applyTo passes it to teleport.
	 */
	private BlockLocation self;
	private double x;
	private double y;
	private double z;
	private double blockX;
	private double blockY;
	private double blockZ;
	private float yaw;
	private float pitch;
	private World world;

	public BlockLocation(World world, double x, double y, double z, float yaw, float pitch) {
		this.location = new Location(world, x, y, z, yaw, pitch);
		this.x = x;
		this.y = y;
		this.z = z;
		// Block coordinates are Location's floor values, so x = -3.5 gives blockX = -4 and x =
		// 10.9 gives 10.
		this.blockX = this.location.getBlockX();
		this.blockY = this.location.getBlockY();
		this.blockZ = this.location.getBlockZ();
		this.yaw = yaw;
		this.pitch = pitch;
		this.world = world;
		this.self = this;
	}

	/**
	 * Origin with no world; toString and playSound dereference the world, so they need setWorld
	 * first.
	 */
	public BlockLocation() {
		this(null, 0, 0, 0, 0, 0);
	}

	/**
	 * Double yaw and pitch are narrowed to float before delegating.
	 */
	public BlockLocation(World world, double x, double y, double z, double yaw, double pitch) {
		this(world, x, y, z, (float) yaw, (float) pitch);
	}

	/**
	 * location must be non-null; its values are copied, so later changes to it do not reach this
	 * object.
	 */
	public BlockLocation(Location location) {
		this(location.getWorld(), location.getX(), location.getY(), location.getZ(), location.getYaw(),
				location.getPitch());
	}

	// Parses "world, x, y, z" or "world, x, y, z, yaw, pitch"
	public BlockLocation(String[] strings) {
		// Only lengths 4 and 6 are handled; any other length leaves every field null or zero,
		// including location and self.
		if (strings.length == 4) {
			World world = BlockPosUtil.getWorld(strings[0]);
			double x = MathUtil.parseDoubleValue(strings[1]);
			double y = MathUtil.parseDoubleValue(strings[2]);
			double z = MathUtil.parseDoubleValue(strings[3]);
			// The four-part form carries no rotation, so yaw and pitch are 0.
			this.location = new Location(world, x, y, z, 0.0F, 0.0F);
			this.x = x;
			this.y = y;
			this.z = z;
			this.blockX = this.location.getBlockX();
			this.blockY = this.location.getBlockY();
			this.blockZ = this.location.getBlockZ();
			this.yaw = 0.0F;
			this.pitch = 0.0F;
			this.world = world;
			this.self = this;
		} else if (strings.length == 6) {
			World world = BlockPosUtil.getWorld(strings[0]);
			double x = MathUtil.parseDoubleValue(strings[1]);
			double y = MathUtil.parseDoubleValue(strings[2]);
			double z = MathUtil.parseDoubleValue(strings[3]);
			// Yaw and pitch are parsed as double and then narrowed to float.
			float yaw = (float) MathUtil.parseDoubleValue(strings[4]);
			float pitch = (float) MathUtil.parseDoubleValue(strings[5]);
			this.location = new Location(world, x, y, z, yaw, pitch);
			this.x = x;
			this.y = y;
			this.z = z;
			this.blockX = this.location.getBlockX();
			this.blockY = this.location.getBlockY();
			this.blockZ = this.location.getBlockZ();
			this.yaw = yaw;
			this.pitch = pitch;
			this.world = world;
			this.self = this;
		}
	}

	/**
	 * Int coordinates widen to double and go to the float-rotation constructor with zero yaw and
	 * pitch.
	 */
	public BlockLocation(World world, int x, int y, int z) {
		this(world, x, y, z, 0.0F, 0.0F);
	}

	public BlockLocation(World world, double x, double y, double z) {
		this(world, x, y, z, 0.0F, 0.0F);
	}

	public void reset() {}

	public void applyTo(GamePlayer player) {
		player.teleport(this.self);
	}

	/**
	 * Always returns a new Location from the current fields, so it reflects setter and shift
	 * changes and can be changed freely by the caller.
	 */
	public Location toLocation() {
		return new Location(this.world, this.x, this.y, this.z, this.yaw, this.pitch);
	}

	/**
	 * Changes only the world field; getBlock still reads the world of the inner location.
	 */
	public BlockLocation setWorld(World world) {
		this.world = world;
		return this;
	}

	public World getWorld() {
		return this.world;
	}

	/**
	 * Returns null when there is no inner location. Otherwise it gives the block at the
	 * constructed position, not at any shifted one.
	 */
	public Block getBlock() {
		if ((this.location != null) && (this.location.getBlock() != null)) {
			return this.location.getBlock();
		}
		return null;
	}

	public void playSound(Sound sound) {
		playSoundWithVolume(sound, 1.0F, 1.0F);
	}

	/**
	 * Plays the sound in the world field at the inner location's position; the world must be
	 * non-null.
	 */
	public void playSoundWithVolume(Sound sound, float volume, float pitch) {
		this.world.playSound(this.location, sound, volume, pitch);
	}

	/**
	 * Requires a non-null world; coordinates pass through MathUtil.doubleToInt.
	 */
	public String toString() {
		return "(" + getWorld().getName() + ", " + MathUtil.doubleToInt(getX()) + ", "
				+ MathUtil.doubleToInt(getY()) + ", " + MathUtil.doubleToInt(getZ()) + ")";
	}

	/**
	 * Coordinates are joined by dashes, so when doubleToInt returns 1, 64 and -3 the result is
	 * "1-64--3".
	 */
	public String toCoordinateString() {
		return String.valueOf(MathUtil.doubleToInt(this.x)) + "-" + MathUtil.doubleToInt(this.y) + "-"
				+ MathUtil.doubleToInt(this.z);
	}

	public String describe() {
		return toString();
	}

	public double getBlockX() {
		return this.blockX;
	}

	public double getBlockY() {
		return this.blockY;
	}

	public double getBlockZ() {
		return this.blockZ;
	}

	/**
	 * With detailed set, yaw and pitch are compared as well. All comparisons use exact ==, so 1.0
	 * and 1.0000001 count as different.
	 */
	public boolean isSameLocation(BlockLocation loc, boolean detailed) {
		if (detailed) {
			if ((getX() == loc.getX()) && (getY() == loc.getY()) && (getZ() == loc.getZ())
					&& (getYaw() == loc.getYaw()) && (getPitch() == loc.getPitch())) {
				return true;
			}
			return false;
		}
		if (!detailed) {
			if ((getX() == loc.getX()) && (getY() == loc.getY()) && (getZ() == loc.getZ())) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Straight-line distance between the current fields; Location.distance requires both locations
	 * to be in the same world.
	 */
	public double distanceTo(BlockLocation other) {
		return toLocation().distance(other.toLocation());
	}

	/**
	 * Moves this object in place and returns it for chaining; the block fields and the inner
	 * location are not updated.
	 */
	public BlockLocation shift(int x, int y, int z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	public BlockLocation shiftExact(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	/**
	 * Shifts by the negated amounts, so shift(1,2,3) followed by unshift(1,2,3) returns to the
	 * start.
	 */
	public BlockLocation unshift(int x, int y, int z) {
		return shift(-x, -y, -z);
	}

	/**
	 * SIGN, WALL_SIGN and SIGN_POST all count as signs, checked at the constructed position.
	 */
	public boolean isSign() {
		if ((getBlock().getType() == Material.SIGN) || (getBlock().getType() == Material.WALL_SIGN)
				|| (getBlock().getType() == Material.SIGN_POST)) {
			return true;
		}
		return false;
	}

	/**
	 * Call only after isSign returns true; otherwise the cast to Sign fails.
	 */
	public Sign getSign() {
		return (Sign) getBlock().getState();
	}

	public double getX() {
		return this.x;
	}

	public double getY() {
		return this.y;
	}

	public double getZ() {
		return this.z;
	}

	public float getYaw() {
		return this.yaw;
	}

	public float getPitch() {
		return this.pitch;
	}

	public BlockLocation setX(double x) {
		this.x = x;
		return this;
	}

	public BlockLocation setY(double y) {
		this.y = y;
		return this;
	}

	public BlockLocation setZ(double z) {
		this.z = z;
		return this;
	}

	public BlockLocation setYaw(float yaw) {
		this.yaw = yaw;
		return this;
	}

	public BlockLocation setPitch(float pitch) {
		this.pitch = pitch;
		return this;
	}

	/**
	 * Adds the vector's components to x, y and z in place and returns this object.
	 */
	public BlockLocation add(Vector vector) {
		this.x += vector.getX();
		this.y += vector.getY();
		this.z += vector.getZ();
		return this;
	}

	public Vector toVector() {
		return toLocation().toVector();
	}
}
