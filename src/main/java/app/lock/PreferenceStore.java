/*
 * Wraps one private SharedPreferences file named "app_lock_prefs". Each setter builds a fresh
 * editor for a single key and commits it synchronously, so the value is on disk when the call
 * returns, but the calling thread waits for the write.
 */
package app.lock;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preference store: puts return whether the write was committed, gets take a default.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("app_lock_prefs", Context.MODE_PRIVATE);
    }

    /**
     * commit rather than apply: the returned boolean says whether the write reached persistent
     * storage.
     */
    public boolean putBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean putString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean putInt(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean putLong(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    public boolean remove(String key) {
        return preferences.edit().remove(key).commit();
    }

    /**
     * A key stored under a different type makes SharedPreferences throw ClassCastException instead
     * of returning the default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
