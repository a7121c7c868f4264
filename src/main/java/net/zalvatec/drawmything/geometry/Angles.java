package net.zalvatec.drawmything.geometry;

/**
 * Picks the form of a trigonometric function in MathUtil: plain, inverse (arc) or hyperbolic.
 */
public enum Angles {
	NORMAL, ARC, HYPERBOLIC
}
