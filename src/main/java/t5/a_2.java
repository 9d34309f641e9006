package t5;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preference store: puts return whether the write was committed, gets take a default.
 */
public class a_2 {
    private final SharedPreferences preferences;

    public a_2(Context context) {
        preferences = context.getSharedPreferences("app_lock_prefs", Context.MODE_PRIVATE);
    }

    public boolean k(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean j(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean h(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean i(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    public boolean m(String key) {
        return preferences.edit().remove(key).commit();
    }

    public boolean o(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int q(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long s(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String v(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
