/*
 * Shows a numeric PIN as a row of pinLength circles, filling one circle per entered character and
 * outlining the rest. It calls a listener whenever the text length reaches pinLength. Radius,
 * length and colours come from Styleables.circleEditText attributes. The field has a transparent
 * background and is not focusable, so its text is expected to change through setText calls such as
 * clearText.
 */
package com.meldalio.applockmanager.widgets.pinlockoverlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.meldalio.applockmanager.R;

import styleables.Styleables;
import utils.DimensionUtils;

public class CircleEditText extends AppCompatEditText {

    private float circleRadius;
    private Paint fillPaint;
    private Paint strokePaint;

    private int enteredLength;
    private int pinLength;

    private Context context;
    public PinCompleteListener listener;

    /**
     * initPaints must run before loadAttributes, which styles the two Paint objects. The
     * LengthFilter reads pinLength, so it has to come after loadAttributes.
     */
    public CircleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
        loadAttributes(attrs);
        this.setFilters(new InputFilter[] { new InputFilter.LengthFilter(pinLength) });
        this.setInputType(InputType.TYPE_CLASS_NUMBER);

        this.setBackgroundColor(getResources().getColor(R.color.transparent));
        this.setFocusable(false);
    }

    /**
     * Attribute index 0 is the radius, 1 the PIN length (default 4), 3 the fill colour and 4 the
     * stroke colour, both colours defaulting to white; the stroke is 1.5 dp converted to pixels.
     */
    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleables.circleEditText, 0, 0);
        int fillColor = typedArray.getColor(3, context.getResources().getColor(R.color.white));
        int strokeColor = typedArray.getColor(4, context.getResources().getColor(R.color.white));
        // getDimension already gives pixels; only the 4 dp default needs converting.
        float radius = typedArray.getDimension(0, DimensionUtils.convert(context, 4.0f));
        this.circleRadius = radius;
        this.pinLength = typedArray.getInteger(1, 4);
        this.fillPaint.setColor(fillColor);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.strokePaint.setColor(strokeColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(DimensionUtils.convert(context, 1.5f));
        // Hands the TypedArray back for reuse, so it must not be read after this call.
        typedArray.recycle();
    }

    private void initPaints() {
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Setting empty text runs onTextChanged, which sets the entered count to 0, so every circle
     * redraws as an outline.
     */
    public void clearText() {
        setText("");
    }

    @Override protected void onDraw(Canvas canvas) {

        // Each circle gets an equal slot computed by integer division, so pinLength must be above
        // zero. For example, width 300 with 4 circles gives slots of 75 and centres at 37.5,
        // 112.5, 187.5 and 262.5.
        int space = getWidth() / pinLength;

        for (int i = 0; i < pinLength; i++) {

            float cx = (float) ((space * i) + (space * 0.5));
            float cy = (float) (getHeight() * 0.5);

            // Entered digits are drawn filled, the remaining ones as outlines.
            if (i < enteredLength) {
                canvas.drawCircle(cx, cy, this.circleRadius, this.fillPaint);
            } else {
                canvas.drawCircle(cx, cy, this.circleRadius, this.strokePaint);
            }
        }
    }

    @Override protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // The count is in characters; the length filter keeps it at or below pinLength.
        this.enteredLength = text.toString().length();
        invalidate();

        // Fires each time the text reaches exactly pinLength, so deleting the last digit and
        // typing it again fires the listener a second time.
        if (listener != null && enteredLength == pinLength) {
            listener.onPinComplete(this, text.toString());
        }
    }

    public void setListener(PinCompleteListener listener) {
        this.listener = listener;
    }

    public interface PinCompleteListener {
        void onPinComplete(CircleEditText c, String pin);
    }
}
