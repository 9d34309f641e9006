/*
 * Single integer constant used as a style resource identifier.
 */
package app.res;

public final class StyleIds {
    public static final int style0 = 2131755008;
}
