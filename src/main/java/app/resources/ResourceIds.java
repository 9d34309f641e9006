/*
 * Holds one integer resource id as a compile-time constant.
 */
package app.resources;

public final class ResourceIds {

  public static final int themeResId = 2131952638;
}
