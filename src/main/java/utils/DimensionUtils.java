package utils;

import android.content.Context;
import android.util.TypedValue;

public final class DimensionUtils {
    /**
     * Converts dp to pixels of this screen.
     */
    public static float convert(Context context, float dp) {
        // Scales by display density; for example, 10 dp is 20 px at xhdpi, where the density is 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
