/*
 * Turns touches into a pattern and draws it. onTouchEvent collects hit cells into an ordered list,
 * ACTION_UP hands the pattern to the listener, and onDraw paints the dots and the connecting path
 * from that list. The listener's answer sets the path colour, and a delayed reset clears the grid
 * 600 ms later. Every geometry helper works from the view's current size, so the grid is the
 * largest centred square that fits.
 */
package com.meldalio.applockmanager.widgets.patternoverlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots; a finger drawn over them makes a pattern, handed to the listener when the
 * finger is lifted. Cells are numbered 0 to 8 row by row.
 */
public class PatternLockView extends View {
    private static final int COLOR_DOT = 0xFFFFFFFF;
    private static final int COLOR_DRAWING = 0xFF40C4FF;
    private static final int COLOR_RIGHT = 0xFF00E676;
    private static final int COLOR_WRONG = 0xFFFF1744;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> cells = new ArrayList<>();
    private PatternListener listener;
    private boolean vibrationMode;
    private boolean patternVisible = true;
    /**
     * The tracing colour; after the listener answers it becomes the right or wrong colour until
     * the next reset.
     */
    private int pathColor = COLOR_DRAWING;
    private float touchX, touchY;
    /**
     * True between ACTION_DOWN and ACTION_UP; only then is the trailing line to the finger drawn.
     */
    private boolean drawing;

    /**
     * One shared Runnable instance, so reset can remove a pending delayed reset with
     * removeCallbacks.
     */
    private final Runnable resetRunnable = this::reset;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCallBack(PatternListener listener) {
        this.listener = listener;
    }

    public void setVibrationMode(boolean vibrationMode) {
        this.vibrationMode = vibrationMode;
    }

    public void setPatternVisible(boolean patternVisible) {
        this.patternVisible = patternVisible;
        invalidate();
    }

    public void reset() {
        // Cancels any pending delayed reset first, so a reset for a new touch is not followed by a
        // late one that would wipe the new pattern.
        removeCallbacks(resetRunnable);
        cells.clear();
        drawing = false;
        pathColor = COLOR_DRAWING;
        invalidate();
    }

    private float cellSize() {
        // Side of one cell: a third of the shorter view edge, which keeps every cell square.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int cell) {
        // Grid offset that centres it horizontally, plus the middle of the cell's column; e.g.
        // width 400 and height 300 give a cell size of 100 and an offset of 50, so cell 4 (column
        // 1) has x = 50 + 150 = 200.
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (cell % 3 + 0.5f);
    }

    private float centerY(int cell) {
        // The same for rows, using cell / 3; in that example the vertical offset is 0, so cell 4
        // (row 1) has y = 150.
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (cell / 3 + 0.5f);
    }

    /**
     * The cell whose dot lies within a third of a cell of the point, or -1.
     */
    private int cellAt(float x, float y) {
        // A point counts only within a third of a cell of a dot centre, so the gaps between dots
        // hit nothing; with 100-pixel cells the radius is about 33.
        float hitRadius = cellSize() / 3;
        for (int cell = 0; cell < 9; cell++) {
            if (Math.hypot(x - centerX(cell), y - centerY(cell)) <= hitRadius) {
                return cell;
            }
        }
        return -1;
    }

    private void addCell(float x, float y) {
        int cell = cellAt(x, y);
        // Each cell joins at most once, in the order the finger first hits it; points that hit no
        // dot add nothing.
        if (cell >= 0 && !cells.contains(cell)) {
            cells.add(cell);
            if (vibrationMode) {
                ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops any earlier pattern, including one still showing its result
                // colour.
                reset();
                drawing = true;
                addCell(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Batched historical points are checked too, so a fast swipe does not skip a dot
                // that only an intermediate sample touched.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCell(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCell(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                onPatternDone();
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
        }
        // Redraws after every event so the trailing line follows the finger; returning true keeps
        // the rest of the gesture coming to this view.
        invalidate();
        return true;
    }

    /**
     * The listener answers 0 to draw again, 1 for a right pattern and 2 for a wrong one; the last
     * two are shown in their colour for a moment. With no listener the input is dropped.
     */
    private void onPatternDone() {
        // A touch that hit no dot reports nothing; the empty grid stays as it is until the next
        // touch.
        if (cells.isEmpty()) {
            return;
        }
        if (listener == null) {
            reset();
            return;
        }
        StringBuilder pattern = new StringBuilder();
        // The string is the cell numbers in order; e.g. an L drawn down the left column and then
        // along the bottom row gives "03678".
        for (int cell : cells) {
            pattern.append(cell);
        }
        // The listener gets a copy of the list, so the reset that follows cannot empty the cells
        // it holds.
        int result = listener.onPatternComplete(new PatternEvent(new ArrayList<>(cells), pattern.toString()));
        if (result == 0) {
            reset();
        } else {
            // Any result other than 0 or 1 is shown in the wrong colour.
            pathColor = result == 1 ? COLOR_RIGHT : COLOR_WRONG;
            // The result colour stays for 600 ms, then the shared runnable clears the grid, unless
            // a new touch cancels it first.
            postDelayed(resetRunnable, 600);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dot radius is a tenth of a cell and the path width half of that, so both scale with
        // the view.
        float dotRadius = cellSize() / 10;
        // With the pattern hidden, hit dots keep the plain dot colour and no lines are drawn,
        // though cells are still collected and reported.
        boolean showPath = patternVisible && !cells.isEmpty();
        for (int cell = 0; cell < 9; cell++) {
            dotPaint.setColor(showPath && cells.contains(cell) ? pathColor : COLOR_DOT);
            canvas.drawCircle(centerX(cell), centerY(cell), dotRadius, dotPaint);
        }
        if (!showPath) {
            return;
        }
        pathPaint.setColor(pathColor);
        pathPaint.setStrokeWidth(dotRadius / 2);
        for (int i = 1; i < cells.size(); i++) {
            canvas.drawLine(centerX(cells.get(i - 1)), centerY(cells.get(i - 1)),
                    centerX(cells.get(i)), centerY(cells.get(i)), pathPaint);
        }
        // Only while the finger is down does a last segment run from the latest cell to the touch
        // point; cells is non-empty here, because showPath requires it.
        if (drawing) {
            int last = cells.get(cells.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, pathPaint);
        }
    }

    public interface PatternListener {
        int onPatternComplete(PatternEvent patternEvent);
    }

    public static class PatternEvent {
        public final List<Integer> cells;
        public final String patternString;

        PatternEvent(List<Integer> cells, String patternString) {
            this.cells = cells;
            this.patternString = patternString;
        }
    }
}
