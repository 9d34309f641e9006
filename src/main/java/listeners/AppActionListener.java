/*
 * Callback telling the listener an app's lock flag changed at a position.
 */
package listeners;

public interface AppActionListener {
    void onAppLockChanged(String packageName, int position, boolean isLocked);
}
