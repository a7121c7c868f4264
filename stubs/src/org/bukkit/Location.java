// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

/** A mutable position in a world, with yaw and pitch. The add/subtract methods change this one. */
public class Location implements Cloneable {

	private World world;
	private double x;
	private double y;
	private double z;
	private float yaw;
	private float pitch;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0.0F, 0.0F);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() {
		return this.world;
	}

	public void setWorld(World world) {
		this.world = world;
	}

	public Block getBlock() {
		return this.world.getBlockAt(this);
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

	public int getBlockX() {
		return locToBlock(this.x);
	}

	public int getBlockY() {
		return locToBlock(this.y);
	}

	public int getBlockZ() {
		return locToBlock(this.z);
	}

	public float getYaw() {
		return this.yaw;
	}

	public void setYaw(float yaw) {
		this.yaw = yaw;
	}

	public float getPitch() {
		return this.pitch;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	/** Unit vector of where yaw and pitch point. */
	public Vector getDirection() {
		double rotX = Math.toRadians(this.yaw);
		double rotY = Math.toRadians(this.pitch);
		double xz = Math.cos(rotY);
		return new Vector(-xz * Math.sin(rotX), -Math.sin(rotY), xz * Math.cos(rotX));
	}

	public Location add(Vector vector) {
		return add(vector.getX(), vector.getY(), vector.getZ());
	}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	public double distance(Location other) {
		return Math.sqrt(distanceSquared(other));
	}

	public double distanceSquared(Location other) {
		if (other == null) {
			throw new IllegalArgumentException("Cannot measure distance to a null location");
		} else if (other.getWorld() == null || getWorld() == null) {
			throw new IllegalArgumentException("Cannot measure distance to a null world");
		} else if (other.getWorld() != getWorld()) {
			throw new IllegalArgumentException("Cannot measure distance between " + getWorld().getName() + " and " + other.getWorld().getName());
		}
		double dx = this.x - other.x;
		double dy = this.y - other.y;
		double dz = this.z - other.z;
		return dx * dx + dy * dy + dz * dz;
	}

	public Vector toVector() {
		return new Vector(this.x, this.y, this.z);
	}

	public static int locToBlock(double loc) {
		return (int) Math.floor(loc);
	}

	@Override
	public Location clone() {
		return new Location(this.world, this.x, this.y, this.z, this.yaw, this.pitch);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Location)) {
			return false;
		}
		Location other = (Location) obj;
		// Worlds match here only when they are the same object, while Bukkit also treats two
		// worlds that are equal() as matching.
		return this.world == other.world && Double.compare(this.x, other.x) == 0 && Double.compare(this.y, other.y) == 0
				&& Double.compare(this.z, other.z) == 0 && Float.compare(this.yaw, other.yaw) == 0
				&& Float.compare(this.pitch, other.pitch) == 0;
	}

	@Override
	public int hashCode() {
		// The hash starts from the world's hash alone, while Bukkit first seeds it with 3, so the
		// values differ from Bukkit's, though equal locations still hash alike.
		int hash = this.world == null ? 0 : this.world.hashCode();
		hash = 19 * hash + Double.valueOf(this.x).hashCode();
		hash = 19 * hash + Double.valueOf(this.y).hashCode();
		hash = 19 * hash + Double.valueOf(this.z).hashCode();
		hash = 19 * hash + Float.floatToIntBits(this.pitch);
		return 19 * hash + Float.floatToIntBits(this.yaw);
	}

	@Override
	public String toString() {
		// Shows the world by its name, while Bukkit writes the World object's own toString there.
		return "Location{world=" + (this.world == null ? "null" : this.world.getName()) + ",x=" + this.x + ",y=" + this.y
				+ ",z=" + this.z + ",pitch=" + this.pitch + ",yaw=" + this.yaw + "}";
	}
}
