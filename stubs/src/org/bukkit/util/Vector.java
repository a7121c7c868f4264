// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.World;

/** A mutable 3D vector; the arithmetic methods change this one and return it. */
public class Vector implements Cloneable {

	private static final double EPSILON = 0.000001;

	protected double x;
	protected double y;
	protected double z;

	public Vector() {
		this(0, 0, 0);
	}

	public Vector(int x, int y, int z) {
		this((double) x, (double) y, (double) z);
	}

	public Vector(float x, float y, float z) {
		this((double) x, (double) y, (double) z);
	}

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector add(Vector vec) {
		this.x += vec.x;
		this.y += vec.y;
		this.z += vec.z;
		return this;
	}

	public Vector subtract(Vector vec) {
		this.x -= vec.x;
		this.y -= vec.y;
		this.z -= vec.z;
		return this;
	}

	public Vector multiply(Vector vec) {
		this.x *= vec.x;
		this.y *= vec.y;
		this.z *= vec.z;
		return this;
	}

	public Vector multiply(int m) {
		return multiply((double) m);
	}

	public Vector multiply(float m) {
		return multiply((double) m);
	}

	public Vector multiply(double m) {
		this.x *= m;
		this.y *= m;
		this.z *= m;
		return this;
	}

	public double length() {
		return Math.sqrt(lengthSquared());
	}

	public double lengthSquared() {
		return this.x * this.x + this.y * this.y + this.z * this.z;
	}

	public double distance(Vector o) {
		return Math.sqrt(distanceSquared(o));
	}

	public double distanceSquared(Vector o) {
		double dx = this.x - o.x;
		double dy = this.y - o.y;
		double dz = this.z - o.z;
		return dx * dx + dy * dy + dz * dz;
	}

	/** Divides by the length; a zero vector becomes NaN in every component. */
	public Vector normalize() {
		double length = length();
		this.x /= length;
		this.y /= length;
		this.z /= length;
		return this;
	}

	public double getX() {
		return this.x;
	}

	public int getBlockX() {
		return (int) Math.floor(this.x);
	}

	public double getY() {
		return this.y;
	}

	public int getBlockY() {
		return (int) Math.floor(this.y);
	}

	public double getZ() {
		return this.z;
	}

	public int getBlockZ() {
		return (int) Math.floor(this.z);
	}

	public Vector setX(int x) {
		return setX((double) x);
	}

	public Vector setX(double x) {
		this.x = x;
		return this;
	}

	public Vector setY(int y) {
		return setY((double) y);
	}

	public Vector setY(double y) {
		this.y = y;
		return this;
	}

	public Vector setZ(int z) {
		return setZ((double) z);
	}

	public Vector setZ(double z) {
		this.z = z;
		return this;
	}

	public Location toLocation(World world) {
		return new Location(world, this.x, this.y, this.z);
	}

	public Location toLocation(World world, float yaw, float pitch) {
		return new Location(world, this.x, this.y, this.z, yaw, pitch);
	}

	@Override
	public Vector clone() {
		return new Vector(this.x, this.y, this.z);
	}

	/** Components are compared with a tolerance of 0.000001. */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Vector)) {
			return false;
		}
		Vector other = (Vector) obj;
		return Math.abs(this.x - other.x) < EPSILON && Math.abs(this.y - other.y) < EPSILON
				&& Math.abs(this.z - other.z) < EPSILON;
	}

	@Override
	public int hashCode() {
		int hash = 7;
		hash = 79 * hash + (int) (Double.doubleToLongBits(this.x) ^ (Double.doubleToLongBits(this.x) >>> 32));
		hash = 79 * hash + (int) (Double.doubleToLongBits(this.y) ^ (Double.doubleToLongBits(this.y) >>> 32));
		return 79 * hash + (int) (Double.doubleToLongBits(this.z) ^ (Double.doubleToLongBits(this.z) >>> 32));
	}

	@Override
	public String toString() {
		return this.x + "," + this.y + "," + this.z;
	}
}
