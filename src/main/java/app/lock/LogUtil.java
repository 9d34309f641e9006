/*
 * Writes debug-level log lines through android.util.Log under the given tag.
 */
package app.lock;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
