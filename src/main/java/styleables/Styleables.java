package styleables;

import com.meldalio.applockmanager.R;

public final class Styleables {
    /**
     * Attributes of the circle indicator: 0 radius, 1 length, 2 spacing, 3 fill colour, 4 stroke
     * colour.
     */
    public static final int[] circleEditText = R.styleable.CircleEditText;
}
