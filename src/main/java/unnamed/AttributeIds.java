/*
 * Holds one shared static array of four integer attribute identifiers.
 */
package unnamed;

public final class AttributeIds {

	public static final int[] attrIds = { 2130772005, 2130772006,
			2130772007, 2130772008 };
}
