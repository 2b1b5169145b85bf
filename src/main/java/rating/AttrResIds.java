/*
 * Holds fixed int constants and four int arrays that the static initializer fills once.
 * attrsPrimary and attrsSecondary hold the same two values in the same order, and each of the
 * other two arrays holds one value.
 */
package rating;

public abstract class AttrResIds {
    public static final int defaultAttrB = 0;
    public static final int defaultAttrD = 0;
    public static final int defaultAttrE = 1;
    public static final int defaultAttrH = 0;

    public static final int[] attrsPrimary;
    public static final int[] attrsQuaternary;
    public static final int[] attrsSecondary;
    public static final int[] attrsTertiary;

    static {
        attrsPrimary = new int[] { 2130968618, 2130969556 };
        attrsSecondary = new int[] { 2130968618, 2130969556 };
        attrsTertiary = new int[] { 2130969478 };
        attrsQuaternary = new int[] { 2130969122 };
    }
}
