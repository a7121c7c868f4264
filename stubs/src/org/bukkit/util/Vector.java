// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.util;

/** A mutable 3D vector; the arithmetic methods change this one and return it. */
public class Vector implements Cloneable {

	protected double x;
	protected double y;
	protected double z;

	public Vector() {
		this(0, 0, 0);
	}

	public Vector(int x, int y, int z) {
		this((double) x, (double) y, (double) z);
	}

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector subtract(Vector vec) {
		this.x -= vec.x;
		this.y -= vec.y;
		this.z -= vec.z;
		return this;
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

	public double getY() {
		return this.y;
	}

	public double getZ() {
		return this.z;
	}

	public Vector setY(int y) {
		return setY((double) y);
	}

	public Vector setY(double y) {
		this.y = y;
		return this;
	}

	@Override
	public Vector clone() {
		return new Vector(this.x, this.y, this.z);
	}
}
