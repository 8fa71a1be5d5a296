/*
 * A TextView styled as a title bar, with the platform revert icon on its left, that forwards taps
 * to a single callback.
 */
package com.talnora.afford.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A screen's title bar; a tap on it is passed to the title click listener.
 */
public class TitleView extends TextView {

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Padding is in pixels; setTextSize without a unit uses sp.
        setPadding(32, 0, 32, 0);
        setTextSize(18);
        setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_revert, 0, 0, 0);
    }

    public void setTitle(String title) {
        setText(title);
    }

    /**
     * Each call replaces the view's click listener, so only the latest title listener receives
     * taps.
     */
    public void setOnTitleClickListener(final OnTitleClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleClick(v);
            }
        });
    }

    public interface OnTitleClickListener {
        void onTitleClick(View view);
    }
}
