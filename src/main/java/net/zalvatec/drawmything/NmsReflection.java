package net.zalvatec.drawmything;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

public class NmsReflection {

	/**
	 * Returns the version of server
	 *
	 * @return The version string
	 */
	public static String getServerVersion() {
		// The package name ends in the version segment, so "org.bukkit.craftbukkit.v1_8_R3" yields
		// "v1_8_R3".
		String packageName = Bukkit.getServer().getClass().getPackage().getName();
		return packageName.substring(packageName.lastIndexOf('.') + 1);
	}

	/**
	 * Returns the server type, Spigot or (Craft)Bukkit
	 *
	 * @return The type string
	 */
	public static String getServerType() {
		// Only whether this class can be loaded is tested. Any failure to load it reports
		// "(Craft)Bukkit".
		try {
			Class.forName("org.spigotmc.ActivationRange");
			return "Spigot";
		} catch (final Exception ex) {
			return "(Craft)Bukkit";
		}
	}

	/**
	 * Returns an class of net.minecraft.server
	 *
	 * @param name Name of class you want to load
	 * @return The class. May null if not exists
	 */
	public static Class<?> getNmsClass(final String name) {
		// Builds, for example, "net.minecraft.server.v1_8_R3.PacketPlayOutChat". Every load
		// failure is swallowed, so callers must check for null.
		String className = "net.minecraft.server." + getServerVersion() + "." + name;
		Class<?> clazz = null;
		try {
			clazz = Class.forName(className);
		} catch (final Exception e) {}
		return clazz;
	}

	/**
	 * Returns an class of org.bukkit.craftbukkit
	 *
	 * @param name Name of class you want to load
	 * @return The class. May null not exists
	 */
	public static Class<?> getCraftBukkitClass(final String name) {
		// Any load failure is swallowed and leaves null.
		final String className = "org.bukkit.craftbukkit." + getServerVersion() + "." + name;
		Class<?> clazz = null;
		try {
			clazz = Class.forName(className);
		} catch (final Exception e) {}
		return clazz;
	}

	/**
	 * Returns null on any failure, including a null argument or a class without a public
	 * getHandle.
	 */
	public static Object getNmsHandle(final Object craftObject) {
		try {
			final Method getHandle = getMethod(craftObject.getClass(), "getHandle");
			return getHandle.invoke(craftObject);
		} catch (final Exception e) {
			return null;
		}
	}

	/**
	 * Returns an field in class.
	 *
	 * @param clazz The class you want to get field
	 * @param fieldName The field's name
	 * @return The field. May null if not exists.
	 */
	public static Field getField(final Class<?> clazz, final String fieldName) {
		try {
			// getDeclaredField searches only this class, not its superclasses. setAccessible lets
			// private fields be read.
			final Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			return field;
		} catch (final Exception ex) {
			return null;
		}
	}

	/**
	 * Get method by name and parameter types
	 *
	 * @param clazz The class you want to get method
	 * @param methodName Name of method
	 * @param parameterTypes Parameter types
	 * @return The method. May null if not exist.
	 */
	public static Method getMethod(final Class<?> clazz, final String methodName,
			final Class<?>... parameterTypes) {
		// getMethods lists public methods, inherited ones included. The first name match wins. An
		// empty parameter list accepts any overload with that name.
		for (final Method m : clazz.getMethods())
			if (m.getName().equals(methodName) && (parameterTypes.length == 0
					|| sameParameterTypes(parameterTypes, m.getParameterTypes()))) {
				m.setAccessible(true);
				return m;
			}
		return null;
	}

	/**
	 * Types must be identical position by position. Subtypes and primitive widening do not match.
	 */
	public static boolean sameParameterTypes(final Class<?>[] a, final Class<?>[] b) {
		if (a.length != b.length)
			return false;
		boolean flag = true;
		for (int i = 0; i < a.length; i++)
			if (a[i] != b[i]) {
				flag = false;
				break;
			}
		return flag;
	}
}
