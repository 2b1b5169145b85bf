/*
 * Holds one int constant, stringRes, assigned once in a static initializer.
 */
package rating;

public abstract class StringResIds {
    public static final int stringRes;

    static {
        stringRes = 2131886395;
    }
}
