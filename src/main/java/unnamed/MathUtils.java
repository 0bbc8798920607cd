/*
 * Clamps an int into 0 to max; zero or negative values give 0.
 */
package unnamed;

public final class MathUtils {
	public static int clamp(final int value, final int max) {
		return value <= 0 ? 0 : (value < max ? value : max);
	}
}
