/*
 * Holds one integer constant, resourceId, as a static field.
 */
package app.ids;

public final class ResourceIds {
    public static final int resourceId = 2131362374;
}
