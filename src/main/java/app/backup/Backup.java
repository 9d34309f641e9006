/*
 * Names the three kinds a backup can be: undefined, user or system.
 */
package app.backup;

public final class Backup {
    public enum Type {
        UNDEFINED, USER, SYSTEM
    }
}
