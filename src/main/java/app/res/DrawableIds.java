/*
 * Four integer constants used as drawable resource identifiers wherever a drawable ID is expected.
 */
package app.res;

public final class DrawableIds {
    public static final int drawable0 = 2130837532;
    public static final int drawable1 = 2130837533;
    public static final int drawable2 = 2130837534;
    public static final int drawable3 = 2130837535;
}
