// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit;

/** An immutable RGB colour, each channel 0 to 255. */
public final class Color {

	private final int red;
	private final int green;
	private final int blue;

	private Color(int red, int green, int blue) {
		if (red < 0 || red > 255 || green < 0 || green > 255 || blue < 0 || blue > 255) {
			throw new IllegalArgumentException("Colour channels must be between 0 and 255: " + red + ", " + green + ", " + blue);
		}
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public static Color fromRGB(int red, int green, int blue) {
		return new Color(red, green, blue);
	}

	public int getRed() {
		return this.red;
	}

	public int getGreen() {
		return this.green;
	}

	public int getBlue() {
		return this.blue;
	}

	public int asRGB() {
		return this.red << 16 | this.green << 8 | this.blue;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Color && ((Color) o).asRGB() == asRGB();
	}

	/**
	 * Bukkit XORs the packed RGB value with the class's hash code, while this stub returns the RGB
	 * value alone.
	 */
	@Override
	public int hashCode() {
		return asRGB();
	}
}
