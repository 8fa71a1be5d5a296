/*
 * Switches one centred panel between a spinner and a coloured message. A state code records what
 * is on screen, and the panel's own click handler reads that code to decide whether a tap asks the
 * listener to reload.
 */
package com.talnora.afford.mode.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A list's loading, empty and error states. A tap on an empty or error state asks the refresh
 * listener to load again.
 */
public class LoadingView extends LinearLayout {
    /**
     * The order of these codes matters: the click handler treats every code from STATE_EMPTY
     * upward as a state that can be retried.
     */
    public static final int STATE_HIDDEN = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_NETWORK_ERROR = 4;

    public final ProgressBar progressBar;
    public final TextView textView;
    public int state;
    public OnRefreshListener refreshListener;

    public LoadingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Padding is in pixels, not dp, so the gap above and below the content shrinks on denser
        // screens.
        setPadding(0, 96, 0, 96);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(progressBar);
        addView(textView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 2, 3 and 4 reload; loading (1) and hidden (0) ignore taps. Any new code
                // numbered above 4 would also reload.
                if (state >= STATE_EMPTY && refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void showLoading() {
        show(STATE_LOADING, null, Color.DKGRAY);
    }

    /**
     * Resetting the state, not just hiding the view, keeps a stale error code from turning a later
     * tap into a reload.
     */
    public void hideLoading() {
        state = STATE_HIDDEN;
        setVisibility(GONE);
    }

    public void showEmpty(String message) {
        show(STATE_EMPTY, message, Color.DKGRAY);
    }

    public void showError(String message) {
        show(STATE_ERROR, message, Color.rgb(198, 40, 40));
    }

    /**
     * The network-error variant: the same message, in the colour of a connection problem.
     */
    public void showNetworkError(String message) {
        show(STATE_NETWORK_ERROR, message, Color.rgb(21, 101, 192));
    }

    /**
     * Loading shows only the progress bar and every other state only the text. showLoading passes
     * a null message, which leaves the hidden text empty.
     */
    public final void show(int state, String message, int color) {
        this.state = state;
        setVisibility(VISIBLE);
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        textView.setVisibility(state == STATE_LOADING ? GONE : VISIBLE);
        textView.setText(message);
        textView.setTextColor(color);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
