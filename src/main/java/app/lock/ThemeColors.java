package app.lock;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * The ten lock screen backgrounds, dark enough for white text.
 */
public class ThemeColors {
    private static final int[] COLORS = {0xFF263238, 0xFF1A237E, 0xFF004D40, 0xFF4A148C, 0xFFB71C1C,
            0xFF1B5E20, 0xFF3E2723, 0xFF0D47A1, 0xFF880E4F, 0xFFE65100};

    public static Drawable getThemeBackground(Context context, int theme) {
        // theme must be 0 to 9, or this throws ArrayIndexOutOfBoundsException. Each call returns a
        // new drawable.
        return new ColorDrawable(COLORS[theme]);
    }
}
