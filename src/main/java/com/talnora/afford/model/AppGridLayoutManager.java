/*
 * Passes span count, orientation and reverse flag straight to GridLayoutManager, adding nothing of
 * its own.
 */
package com.talnora.afford.model;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class AppGridLayoutManager extends GridLayoutManager {

    public AppGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
