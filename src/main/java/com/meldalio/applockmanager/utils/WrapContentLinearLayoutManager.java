/*
 * A LinearLayoutManager subclass that adds no behaviour; its constructor passes context,
 * orientation and reverse-layout straight to the parent.
 */
package com.meldalio.applockmanager.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
