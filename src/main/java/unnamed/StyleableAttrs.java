/*
 * Holds 25 fixed int arrays of ids for other code to look up; the class has no behavior of its
 * own.
 */
package unnamed;

/**
 * Styleable attribute id arrays.
 */
public final class StyleableAttrs {
	/**
	 * Every array lists its ids in ascending order. Code that reads these arrays by position
	 * depends on that order, so inserting or moving an id shifts every later index.
	 */
	public static final int[] attrsGroupA = { 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064 };
	/**
	 * final fixes only the reference; the elements can still be written, and any write is seen by
	 * every reader of the shared array.
	 */
	public static final int[] attrsGroupB = { 16842931 };
	public static final int[] attrsGroupC = { 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015 };
	public static final int[] attrsGroupD = { 16843071 };
	/**
	 * An empty array rather than null, so callers can loop over it without a null check.
	 */
	public static final int[] attrsGroupE = new int[0];
	/**
	 * Groups overlap rather than split the ids: 2130772047, for example, appears both here and in
	 * attrsGroupA.
	 */
	public static final int[] attrsGroupF = { 2130772047, 2130772051, 2130772052, 2130772056, 2130772058 };
	public static final int[] attrsGroupG = { 2130772115, 2130772116 };
	public static final int[] attrsGroupH = { 2130772118 };
	public static final int[] attrsGroupI = { 2130772000, 2130772001, 2130772002, 2130772003, 2130772004 };
	public static final int[] attrsGroupJ = { 2130772005, 2130772006, 2130772007, 2130772008 };
	public static final int[] attrsGroupK = { 2130772055, 2130772094, 2130772095 };
	public static final int[] attrsGroupL = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
	public static final int[] attrsGroupM = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130772086, 2130772087, 2130772088, 2130772089 };
	public static final int[] attrsGroupN = { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 16844079 };
	public static final int[] attrsGroupO = { 2130772119, 2130772120, 2130772121, 2130772122, 2130772123 };
	public static final int[] attrsGroupP = { 16843039, 16843296, 16843364, 2130772099, 2130772100 };
	public static final int[] attrsGroupQ = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981 };
	public static final int[] attrsGroupR = { 16842927, 16843125, 16843126, 16843362, 16843436, 16843437, 2130772090, 2130772091, 2130772092, 2130772093 };
	public static final int[] attrsGroupS = { 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085 };
	public static final int[] attrsGroupT = { 16842970, 2130772065, 2130772066 };
	public static final int[] attrsGroupU = { 2130771989 };
	public static final int[] attrsGroupV = { 2130771994, 2130771995, 2130771996, 2130771997 };
	public static final int[] attrsGroupW = { 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988 };
	public static final int[] attrsGroupX = { 2130771990, 2130771991, 2130771992, 2130771993 };
	public static final int[] attrsGroupY = { 2130771998, 2130771999 };
}
