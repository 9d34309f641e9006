/*
 * Inflates a twelve-key keypad into this LinearLayout and forwards each click to a KeypadListener.
 * Digit keys report their value, and the other two keys report clear or backspace. The constructor
 * inflates first because binding needs the key views created by inflation.
 */
package com.meldalio.applockmanager.widgets.pinlockoverlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meldalio.applockmanager.R;

public class CircleNumberInputView extends LinearLayout {

    private Context context;
    private View[] keyViews;

    public KeypadListener listener;

    public CircleNumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateKeys();
        bindClickListeners();
    }

    /**
     * Each key's array index is its meaning: indexes 0 to 9 pass themselves as the digit, 10 means
     * clear and 11 means backspace. The listener is read when a click happens, so one set after
     * construction still gets clicks, and with no listener clicks are dropped.
     */
    private void bindClickListeners() {
        for (int i = 0; i < keyViews.length; i++) {
            final int key = i;
            keyViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    if (key == 10) listener.onClear(CircleNumberInputView.this);
                    else if (key == 11) listener.onBackspace(CircleNumberInputView.this);
                    else listener.onDigit(CircleNumberInputView.this, key);
                }
            });
        }
    }

    private void inflateKeys() {
        View v = LayoutInflater.from(context).inflate(R.layout.circle_number_input_view, this, true);
        // The order of this array defines the index mapping in bindClickListeners, so reordering
        // it changes which key reports which value.
        keyViews = new View[] {
                v.findViewById(R.id.zero), v.findViewById(R.id.one), v.findViewById(R.id.two),
                v.findViewById(R.id.three), v.findViewById(R.id.four), v.findViewById(R.id.five),
                v.findViewById(R.id.six), v.findViewById(R.id.seven), v.findViewById(R.id.eight),
                v.findViewById(R.id.nine), v.findViewById(R.id.clear), v.findViewById(R.id.backward)
        };
    }

    public void setListener(KeypadListener listener) {
        this.listener = listener;
    }

    public interface KeypadListener {
        void onBackspace(CircleNumberInputView view);
        void onClear(CircleNumberInputView view);
        void onDigit(CircleNumberInputView view, int number);
    }
}
