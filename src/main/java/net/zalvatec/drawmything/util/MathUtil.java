/*
 * Static numeric helpers: lenient parsing that returns -1 instead of throwing, min and max, floor,
 * ceil and round, trigonometry chosen by an Angles mode, bit-level sqrt and atan, and plain
 * primitive casts. Many helpers build on others: pow's 0.5 case and hypot use this sqrt, ceil
 * negates floor, round relies on doubleToString and floor, and the parse aliases delegate to the
 * three *OrDefault methods. WorldLoadListener uses max and min for region bounds. MaterialUtil
 * uses isInteger and parseIntValue to choose between id and name lookup. The shared Random is the
 * only mutable state.
 */
package net.zalvatec.drawmything.util;

import java.util.Random;

import net.zalvatec.drawmything.geometry.Angles;

public class MathUtil {
	public static final double M_PI = Math.PI;
	public static final double M_TAU = 2.0D * M_PI;
	public static final double M_E = Math.E;
	/**
	 * Computed once at class load as about 57.2958. M_PI is declared above it, so M_PI is already
	 * set at that point.
	 */
	public static final double RAD_TO_DEG = toDegrees(1.0D);
	public static final Random random = new Random();
	
	public static void main(String[] args) {
		System.out.println(RAD_TO_DEG);
	}
	
	/**
	 * Any failure, null included, returns -1, so the input "-1" and bad input give the same
	 * result.
	 */
	public static int parseIntOrDefault(String str) {
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
			return -1;
		}
	}

	public static int parseInt(String str) {
		return parseIntOrDefault(str);
	}
	
	public static double parseDoubleOrDefault(String str) {
		try {
			return Double.parseDouble(str);
		} catch (Exception e) {
			return -1D;
		}
	}
	
	public static float parseFloatOrDefault(String str) {
		try {
			return Float.parseFloat(str);
		} catch (Exception e) {
			return -1F;
		}
	}
	
	/**
	 * An empty call returns Integer.MIN_VALUE + 1. For exactly two ints, Java picks the
	 * fixed-arity max(int, int) over this varargs form.
	 */
	public static int max(int... numbers) {
		int max = Integer.MIN_VALUE + 1;
		for (int i : numbers) if (i > max) max = i;
		return max;
	}
	
	/**
	 * An empty call returns Integer.MAX_VALUE.
	 */
	public static int min(int... numbers) {
		int min = Integer.MAX_VALUE;
		for (int i : numbers) if (i < min) min = i;
		return min;
	}
	
	public static double pow(double d, double e) {
		// Common exponents skip Math.pow. For example, pow(0, -1) gives 1 / 0.0 = Infinity.
		if (e == -1.0D) return 1.0D / d;
		if (e == 0.0D) return 1.0D;
		if (e == 0.5D) return sqrt(d);
		if (e == 1.0D) return d;
		if (e == 2.0D) return d * d;
		return Math.pow(d, e);
	}
	
	/**
	 * Generate a random integer
	 * 
	 * @param i
	 *            max int
	 * @param oneBased
	 *            For Dice (will start at 1)
	 * @return <b>int <i>n</i></b> such that <b>0 <= <i>n</i> < i</b>, or
	 *         <b>1 <= <i>n</i> <= i</b> when oneBased
	 */
	public static int randomInt(int i, boolean oneBased) {
		// nextInt throws IllegalArgumentException unless i is positive.
		return oneBased ? random.nextInt(i) + 1 : random.nextInt(i);
	}
	
	public static boolean isNegative(int in) {
		if (in < 0) return true;
		return false;
	}
	
	public static boolean isNegative(double in) {
		if (in < 0.0D) return true;
		return false;
	}
	
	/**
	 * Follows Integer.parseInt, so "+7" and "-7" pass. " 7", "7.0", null and values outside the
	 * int range fail.
	 */
	public static boolean isInteger(String str) {
		try {
			Integer.parseInt(str);
		} catch (Exception ex) {
			return false;
		}
		return true;
	}
	
	public static boolean isInfinite(double i) {
		return Double.isInfinite(i);
	}
	
	public static boolean isInfinite(float i) {
		return Float.isInfinite(i);
	}
	
	public static double toRadians(double in) {
		return M_PI / 180.0D * in;
	}
	
	public static double toDegrees(double in) {
		return 180.0D / M_PI * in;
	}
	
	public static int getExponent(int i) {
		// Widens i to double and reads only the 11 exponent bits, so the sign is ignored.
		// getExponent(8), getExponent(10) and getExponent(-8) all give 3, and 0 gives -1023.
		return (int) ((Double.doubleToRawLongBits(i) & 0x7ff0000000000000L) >> 52) - 1023;
	}
	
	/**
	 * Uses ceil(x) = -floor(-x), e.g. 2.3 gives 3 and 3 gives 3.
	 */
	public static int ceil(double x) {
		return -floor(-x);
	}
	
	public static int ceil(float x) {
		return -floor(-x);
	}
	
	// whole numbers, NaN and magnitudes of 2^52 or more yield the int cast of the input
	public static int floor(double d) {
		double r = abs(d);
		// (long) d != d holds only for values with a fraction, so only fractional inputs below
		// 2^52 need adjusting.
		if (r < 4503599627370496.0D && (long) d != d) {
			// Fractions between -1 and 1 map straight to 0 or -1. For example, floor(-0.4) is -1.
			if (r < 1.0D) {
				return d >= 0 ? 0 : -1;
			}
			
			// The cast truncates toward zero, so negatives need one subtracted. floor(-2.3) gives
			// -2 - 1 = -3, while floor(2.7) gives 2.
			if (d < 0.0D) return (int) d - 1;
			return (int) d;
		}
		// For whole values outside the int range the cast saturates, so 1e10 gives
		// Integer.MAX_VALUE.
		return (int) d;
	}
	
	// whole numbers, NaN and magnitudes of 2^52 or more yield the int cast of the input
	public static int floor(float d) {
		double r = abs(d);
		if (r < 4503599627370496.0D && (long) d != d) {
			if (r < 1.0D) {
				return d >= 0 ? 0 : -1;
			}
			
			if (d < 0.0F) return (int) d - 1;
			return (int) d;
		}
		return (int) d;
	}
	
	/**
	 * A .5 input gets 0.51 added instead of 0.5, e.g. 2.5 gives floor(3.01) = 3.
	 */
	public static int round(double d) {
		if (doubleToString(d).endsWith(".5")) {
			return floor(d + 0.51D);
		}
		return floor(d + 0.5D);
	}
	
	public static int round(float d) {
		// The float is widened for the text test. 2.5F prints as "2.5" and gives floor(3.01) = 3,
		// while -2.5F gives floor(-1.99) = -2.
		if (doubleToString(d).endsWith(".5")) {
			return floor(d + 0.51D);
		}
		return floor(d + 0.5F);
	}
	
	public static double log(double d) {
		return Math.log(d);
	}
	
	public static double sin(double d, Angles mode) {
		if (mode == Angles.HYPERBOLIC) {
			return Math.sinh(d);
		} else if (mode == Angles.ARC) {
			return Math.asin(d);
		} else if (mode == Angles.NORMAL) {
			return Math.sin(d);
		}
		// Any other mode, including null, falls through to -1.0. cos and tan do the same.
		return -1.0D;
	}
	
	public static double cos(double d, Angles mode) {
		if (mode == Angles.HYPERBOLIC) {
			return Math.cosh(d);
		} else if (mode == Angles.ARC) {
			return Math.acos(d);
		} else if (mode == Angles.NORMAL) {
			return Math.cos(d);
		}
		return -1.0D;
	}
	
	public static double tan(double d, Angles mode) {
		if (mode == Angles.HYPERBOLIC) {
			return Math.tanh(d);
		} else if (mode == Angles.ARC) {
			return Math.atan(d);
		} else if (mode == Angles.NORMAL) {
			return Math.tan(d);
		}
		return -1.0D;
	}
	
	public static String toFixed(double d, int p) {
		// NaN and infinities return the text "0.0".
		if (!(d == d) || Double.isNaN(d) || Double.isInfinite(d)) return "0.0";
		
		String parts1 = Double.toString(d).split("\\.")[0];
		String parts2 = Double.toString(d).split("\\.")[1];
		
		// The fraction is cut, not rounded: toFixed(2.999, 2) gives "2.99". A shorter fraction is
		// kept whole, so toFixed(1.5, 3) gives "1.5".
		String p2_ = parts2.substring(0, parts2.length() > p ? p : parts2.length());
		
		String fixedDouble = parts1 + "." + p2_;
		
		return fixedDouble;
	}
	
	public static int max(int value1, int value2) {
		if (value1 == 0 && value2 == 0 && Double.doubleToLongBits(value1) == Double.doubleToLongBits(-0.0D)) return value2;
		return value1 >= value2 ? value1 : value2;
	}
	
	public static int min(int value1, int value2) {
		if (value1 == 0 && value2 == 0 && Double.doubleToLongBits(value2) == Double.doubleToLongBits(-0.0D)) return value2;
		return value1 <= value2 ? value1 : value2;
	}
	
	public static double max(double value1, double value2) {
		// NaN in either argument comes back: value1 through this test, and value2 because every
		// comparison with NaN is false.
		if (value1 != value1) return value1;
		// max of two zeros of opposite sign gives 0.0 in either order.
		if (value1 == 0.0D && value2 == 0.0D && Double.doubleToLongBits(value1) == Double.doubleToLongBits(-0.0D)) return value2;
		return value1 >= value2 ? value1 : value2;
	}
	
	public static double min(double value1, double value2) {
		if (value1 != value1) return value1;
		// The mirror of max: NaN passes through the same way, and two zeros of opposite sign give
		// -0.0 in either order.
		if (value1 == 0.0D && value2 == 0.0D && Double.doubleToLongBits(value2) == Double.doubleToLongBits(-0.0D)) return value2;
		return value1 <= value2 ? value1 : value2;
	}
	
	public static double abs(double a) {
		// Uses <=, so -0.0 becomes 0.0 - (-0.0) = 0.0. NaN fails the test and is returned as is.
		return a <= 0.0D ? 0.0D - a : a;
	}
	
	public static long abs(long a) {
		return a < 0 ? 0L - a : a;
	}
	
	public static int abs(int a) {
		// Integer.MIN_VALUE has no positive int, so 0 - a overflows back to MIN_VALUE. abs(long)
		// does the same with Long.MIN_VALUE.
		return a < 0 ? 0 - a : a;
	}
	
	public static float abs(float a) {
		// Uses <, so unlike abs(double) -0.0F comes back as -0.0F.
		return a < 0.0F ? 0.0F - a : a;
	}
	
	public static double atan(double a2) {
		double a3;
		double q4;
		double q5;
		double z1;
		int p;
		
		// p records the sign. The rest works on |a2|, and the sign is restored at each return
		// using atan(-x) = -atan(x).
		p = a2 < 0 ? 1 : 0;
		if (p != 0) a2 = -a2;
		
		// Arguments at or above this bound skip the series and return ±M_PI / 2.
		if (a2 >= 4.90441999420647E18D) return p != 0 ? -M_PI / 2.0D : M_PI / 2.0D;
		
		// reduce the argument into one of four ranges
		if (!(a2 >= 0.4375D)) {
			// Negatives were flipped, so only NaN fails here, and NaN is returned unchanged.
			if (!(a2 >= 0.0D)) return p != 0 ? -a2 : a2;
			// Zero offsets mark the unreduced case that the early return after the series checks
			// for.
			q4 = q5 = 0.0D;
		} else if (a2 < 1.1875D) {
			// Each reduced branch rewrites a2 to a small argument and picks a high and low offset
			// pair, q4 and q5, to add back after the series.
			if (a2 < 0.6875D) {
				a2 = (2.0D * a2 - 1.0D) / (2.0D + a2);
				q4 = 0.4636476090008061D;
				q5 = 2.2698777452961687E-17D;
			} else {
				a2 = (a2 - 1.0D) / (a2 + 1.0D);
				q4 = 0.7853981633974483D;
				q5 = 3.061616997868383E-17D;
			}
		} else if (a2 < 2.4375D) {
			a2 = (a2 - 1.5D) / (1.0D + 1.5D * a2);
			q4 = 0.982793723247329D;
			q5 = 1.3903311031230998E-17D;
		} else {
			a2 = -1.0D / a2;
			q4 = 1.5707963267948966E0D;
			q5 = 6.123233995736766E-17D;
		}
		z1 = a2 * a2;
		a3 = z1 * z1;
		
		// With z1 = x² and a3 = x⁴, the series is split into two polynomials in x⁴. One is scaled
		// by x² and the other by x⁴, and their sum forms the correction term.
		z1 = z1 * (0.3333333333333293D + (a3 * (0.14285714272503466D
				+ (a3 * (0.09090887133436507D
						+ (a3 * (0.06661073137387531D
								+ (a3 * (0.049768779946159324D + (a3 * (0.016285820115365782D)))))))))));
		a3 = a3 * (-0.19999999999876483D
				+ (a3 * (-0.11111110405462356D
						+ (a3 * (-0.0769187620504483D + (a3 * (-0.058335701337905735D + (a3 * (-0.036531572744216916D)))))))));
		
		// No reduction means the result is x - x·(z1 + a3), with the sign applied by picking the
		// negated form.
		if (q4 == 0.0D) return p != 0 ? a2 * (z1 + a3) - a2 : a2 - a2 * (z1 + a3);
		// This equals q4 + q5 + (a2 - a2·(z1 + a3)), grouped so that the small low offset q5 is
		// added before the large q4.
		z1 = q4 - ((a2 * (z1 + a3) - q5) - a2);
		return p != 0 ? -z1 : z1;
	}
	
	public static double sqrt(double a) {
		// Zeros, +Infinity and NaN all come back unchanged, so sqrt(-0.0) is -0.0.
		if (a < 0.0D) return Double.NaN;
		if (a == 0.0D || !(a < Double.POSITIVE_INFINITY)) return a;
		
		long msw = Double.doubleToLongBits(a);
		// a is positive here, so the shift leaves only the biased exponent.
		int e = (int) (msw >> 52);
		if (e == 0) {
			/* Normalise a subnormal */
			msw = Double.doubleToLongBits(a * 0x1p54D);
			e = (int) (msw >> 52) - 54;
		}
		e -= 1023; /* Remove the exponent bias */
		
		// Keeps the 52 fraction bits and sets the hidden leading bit, giving the significand as an
		// integer.
		msw = msw & 0x000fffffffffffffL | 1L << 52;
		
		// This makes e even, so that e >>= 1 halves it exactly.
		if ((e & 1) == 1) { /* Odd exp, double it */
			msw <<= 1;
		}
		e >>= 1;
		
		// The extra shift makes the loop produce one bit beyond the 53 that are kept, and that
		// lowest bit of q serves as the rounding bit.
		msw <<= 1;
		
		long q = 0x0000000000000000L;
		long s = 0x0000000000000000L;
		long r = 0x0020000000000000L;
		
		// r steps from 2^53 down to 1, so the loop runs 54 times. Each pass settles one root bit
		// by checking whether the trial value s + r fits in the remainder msw, and if it does,
		// subtracting it and setting that bit in q.
		while (r != 0) {
			long t = s + r;
			if (t <= msw) {
				s = t + r;
				msw -= t;
				q += r;
			}
			r >>= 1;
			msw <<= 1;
		}
		
		if (msw != 0L) { /* Inexact result, round */
			// Adds one only when the extra low bit is set, and the carry reaches the kept bits
			// before q >> 1 drops that bit.
			q += q & 1L;
		}
		// q >> 1 still has bit 52 set, which adds one to the exponent field, hence 1022 here. For
		// sqrt(4.0), e is 1 and q >> 1 is 2^52, giving exponent field 1024, which is 2.0.
		return Double.longBitsToDouble((q >> 1) + (e + 1022L << 52));
	}
	
	public static double hypot(double a, double b) {
		// No scaling is done, so a square beyond the double range gives Infinity. hypot(3, 4)
		// gives sqrt(25) = 5.
		return sqrt((a * a) + (b * b));
	}
	
	public static int toInt(char c) {
		// A character that does not parse as an int gives -1.
		return parseIntOrDefault(StringUtils.charToString(c));
	}
	
	public static int parseIntValue(String str) {
		return parseIntOrDefault(str);
	}
	
	public static int toInt(String str) {
		return parseIntValue(str);
	}

	public static double toDouble(int i) {
		return intToDouble(i);
	}

	public static double toDouble(char c) {
		return parseDoubleOrDefault(StringUtils.charToString(c));
	}
	
	public static double parseDoubleValue(String str) {
		return parseDoubleOrDefault(str);
	}
	
	public static float parseFloatValue(String str) {
		return parseFloatOrDefault(str);
	}
	
	public static String doubleToString(double d) {
		return Double.toString(d);
	}
	
	public static String longToString(long l) {
		return Long.toString(l);
	}
	
	public static String byteToString(byte b) {
		return Byte.toString(b);
	}
	
	public static String intToString(int i) {
		return Integer.toString(i);
	}
	
	public static double intToDouble(int i) {
		return (double) i;
	}
	
	public static double floatToDouble(float f) {
		return (double) f;
	}
	
	public static float intToFloat(int i) {
		return (float) i;
	}
	
	public static float doubleToFloat(double d) {
		return (float) d;
	}
	
	public static int doubleToInt(double d) {
		// Java narrowing: NaN becomes 0, and out-of-range values saturate at Integer.MIN_VALUE or
		// MAX_VALUE.
		return (int) d;
	}
	
	public static int floatToInt(float f) {
		return (int) f;
	}
	
	public static byte intToByte(int i) {
		return (byte) i;
	}
	
	public static byte floatToByte(float f) {
		// Converts through int first and then keeps the low 8 bits, so 300.7F becomes 300 and then
		// 44.
		return (byte) (int) f;
	}
	
	public static byte doubleToByte(double d) {
		return (byte) (int) d;
	}
}
