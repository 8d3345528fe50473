package app.animation;

/**
 * A class that contains the attribute IDs used with XML resource files.
 */
public final class AttrIds2 {

	/**
	 * One-entry attribute array, so styled values read from it use index 0.
	 */
	public static final int[] attrs = { 2130969503 };

}
