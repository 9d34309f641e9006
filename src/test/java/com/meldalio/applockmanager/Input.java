package com.meldalio.applockmanager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import com.meldalio.applockmanager.widgets.patternoverlay.PatternLockView;

/**
 * A user's input in tests: patterns drawn by touch, keys tapped.
 */
public final class Input {
    /**
     * Draws the cells (0 to 8, row by row) with one finger and lifts it.
     */
    public static void drawPattern(PatternLockView view, int... cells) {
        // The whole gesture shares one down time. Each event comes 20 ms after the one before, and
        // the lift comes 10 ms after the last cell.
        long down = SystemClock.uptimeMillis();
        // This repeats PatternLockView's cell geometry so each point lands on a dot centre; the
        // two must change together.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        for (int i = 0; i < cells.length; i++) {
            float x = (view.getWidth() - cell * 3) / 2 + cell * (cells[i] % 3 + 0.5f);
            float y = (view.getHeight() - cell * 3) / 2 + cell * (cells[i] / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs the main-looper work that is due now before returning.
        idle();
    }

    public static void tap(View... views) {
        for (View view : views) {
            view.performClick();
            idle();
        }
    }

    /**
     * Taps keys of the PIN keypad under root: 0 to 9 are digits, 10 clear, 11 backspace.
     */
    public static void type(View root, int... keys) {
        // The order must match the key numbers in the comment above.
        int[] ids = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
                R.id.eight, R.id.nine, R.id.clear, R.id.backward};
        for (int key : keys) {
            tap(root.findViewById(ids[key]));
        }
        // Advances 300 ms so that work the keypad delays after a tap also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
