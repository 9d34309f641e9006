/*
 * Three integer constants used as layout resource identifiers.
 */
package app.res;

public final class LayoutIds {
    public static final int layout0 = 2131427330;
    public static final int layout1 = 2131427353;
    public static final int layout2 = 2131427365;
}
