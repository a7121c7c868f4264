/*
 * Derives direction vectors, view angles and distances from Bukkit locations and vectors. The
 * Location overload of directionBetween normalizes A minus B. The BlockLocation overload
 * normalizes B minus A with Y zeroed, so the two overloads point in opposite senses. difference
 * uses Vector.subtract, which alters and returns its first argument.
 */
package net.zalvatec.drawmything.util;

import net.zalvatec.drawmything.BlockLocation;
import net.zalvatec.drawmything.geometry.Angles;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class VectorUtils 
{

	public static Vector directionBetween(Location locationA, Location locationB) 
	{
		return normalizedDifference(locationA.toVector(), locationB.toVector());
	}

	public static Vector normalizedDifference(Vector vector1, Vector vector2) 
	{
		return normalizeSafe(difference(vector1, vector2));
	}

	public static Vector difference(Vector vector1, Vector vector2) 
	{
		return vector1.subtract(vector2);
	}

	public static Vector directionBetween(BlockLocation locationA, 
			BlockLocation locationB) {
		return (horizontalDirection(locationA.toVector(), locationB.toVector()));
	}

	public static Vector horizontalDirection(Vector vector1, Vector vector2) {
		return (normalizeSafe(difference(vector2, vector1).setY(0)));
	}
	public static float getPitch(Vector vector) {
		// A zero Y gives an infinite or NaN quotient rather than an exception, since this is
		// double division; a horizontal vector's 90 then becomes a pitch of 0.
		double pitch = MathUtil.toDegrees(MathUtil.tan(MathUtil.hypot(vector.getX(), vector.getZ()) / vector.getY(), Angles.ARC));
		if (vector.getY() < 0.0D) {
			pitch += 90.0D;
		} else {
			pitch -= 90.0D;
		}
		return (float) pitch;
	}
	public static float getYaw(Vector vector) {
		// The quotient -x/z is the same for (x, z) and (-x, -z), so the 180-degree shift when Z is
		// negative tells those two opposite directions apart.
		double yaw = MathUtil.toDegrees(MathUtil.tan(-vector.getX() / vector.getZ(), Angles.ARC));
		if (vector.getZ() < 0.0D) {
			yaw += 180.0D;
		}
		return (float) yaw;
	}

	public static Vector normalize(Vector vector) {
		return (vector.normalize());
	}

	// Zero-length vectors are returned unchanged instead of being normalized
	public static Vector normalizeSafe(Vector vector) {
		return (vector.length() > 0 ? (vector.normalize()) : vector);
	}

	public static double distance(Location locationA, Location locationB) 
	{
		// Location.toVector gives new vectors, so subtracting here leaves both locations
		// untouched.
		return locationA.toVector().subtract(locationB.toVector()).length();
	}
	
}
