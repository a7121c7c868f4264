// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** One firework explosion: shape, colours, fade colours, flicker and trail. Immutable. */
public final class FireworkEffect {

	public enum Type {
		BALL, BALL_LARGE, STAR, BURST, CREEPER
	}

	private final boolean flicker;
	private final boolean trail;
	private final List<Color> colors;
	private final List<Color> fadeColors;
	private final Type type;

	private FireworkEffect(boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors, Type type) {
		this.flicker = flicker;
		this.trail = trail;
		this.colors = Collections.unmodifiableList(new ArrayList<Color>(colors));
		this.fadeColors = Collections.unmodifiableList(new ArrayList<Color>(fadeColors));
		this.type = type;
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FireworkEffect)) {
			return false;
		}
		FireworkEffect other = (FireworkEffect) o;
		return this.flicker == other.flicker && this.trail == other.trail && this.type == other.type
				&& this.colors.equals(other.colors) && this.fadeColors.equals(other.fadeColors);
	}

	@Override
	public int hashCode() {
		return Arrays.asList(this.flicker, this.trail, this.type, this.colors, this.fadeColors).hashCode();
	}

	@Override
	public String toString() {
		StringBuilder out = new StringBuilder(this.type.name());
		out.append(" colors ").append(describe(this.colors));
		if (!this.fadeColors.isEmpty()) {
			out.append(" fade ").append(describe(this.fadeColors));
		}
		if (this.flicker) {
			out.append(" flicker");
		}
		if (this.trail) {
			out.append(" trail");
		}
		return out.toString();
	}

	private static String describe(List<Color> colors) {
		List<String> parts = new ArrayList<String>();
		for (Color color : colors) {
			parts.add(color.getRed() + "-" + color.getGreen() + "-" + color.getBlue());
		}
		return String.join(",", parts);
	}

	public static final class Builder {

		private boolean flicker;
		private boolean trail;
		private final List<Color> colors = new ArrayList<Color>();
		private final List<Color> fadeColors = new ArrayList<Color>();
		private Type type = Type.BALL;

		Builder() {
		}

		public Builder with(Type type) {
			if (type == null) {
				throw new IllegalArgumentException("Cannot have null type");
			}
			this.type = type;
			return this;
		}

		public Builder flicker(boolean flicker) {
			this.flicker = flicker;
			return this;
		}

		public Builder trail(boolean trail) {
			this.trail = trail;
			return this;
		}

		public Builder withColor(Color... colors) {
			return withColor(Arrays.asList(colors));
		}

		/**
		 * A null iterable fails here with a NullPointerException from the loop, where Bukkit
		 * rejects it with IllegalArgumentException. withFade and the array forms behave the same
		 * way.
		 */
		public Builder withColor(Iterable<Color> colors) {
			for (Color color : colors) {
				if (color == null) {
					throw new IllegalArgumentException("Color cannot be null");
				}
				this.colors.add(color);
			}
			return this;
		}

		public Builder withFade(Color... colors) {
			return withFade(Arrays.asList(colors));
		}

		public Builder withFade(Iterable<Color> colors) {
			for (Color color : colors) {
				if (color == null) {
					throw new IllegalArgumentException("Color cannot be null");
				}
				this.fadeColors.add(color);
			}
			return this;
		}

		public FireworkEffect build() {
			if (this.colors.isEmpty()) {
				throw new IllegalStateException("Firework effect must have at least one color");
			}
			return new FireworkEffect(this.flicker, this.trail, this.colors, this.fadeColors, this.type);
		}
	}
}
