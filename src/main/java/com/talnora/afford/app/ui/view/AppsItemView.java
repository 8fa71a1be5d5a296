/*
 * Builds an app row entirely in code and fills it per App in bind, which a list may call again on
 * the same view. The constructor creates the views once and keeps them in the public fields. bind
 * changes only the texts, the image, the divider's visibility and the click behaviour, so it has
 * to set each of these on every call.
 */
package com.talnora.afford.app.ui.view;

import app.internal.core.util.SettingsManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnora.afford.app.entity.App;
import com.talnora.afford.app.ui.activity.AppDetailsActivity;

import core.common.app.util.ImageLoader;

/**
 * One app row: icon, title and date, with a divider under every row but the last. A tap opens
 * AppDetailsActivity with the App as JSON in the "json" extra.
 */
public class AppsItemView extends LinearLayout {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView dateView;
    public final View divider;

    public AppsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Padding and the 120 by 120 icon size are raw pixels, not density-scaled units.
        row.setPadding(24, 16, 24, 16);
        iconView = new ImageView(context);
        row.addView(iconView, new LayoutParams(120, 120));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(24, 0, 0, 0);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        dateView = new TextView(context);
        texts.addView(titleView);
        texts.addView(dateView);
        row.addView(texts);
        addView(row);
        divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 2));
    }

    public void bind(final App app, boolean isLast, boolean clickable) {
        titleView.setText(SettingsManager.getInstance().formatText(app.getTitle()));
        dateView.setText(app.getDate());
        ImageLoader.getInstance().loadCover(iconView, app.getIcon());
        // GONE rather than INVISIBLE, so the last row keeps no space for the divider.
        divider.setVisibility(isLast ? GONE : VISIBLE);
        // Passing null when the row is not clickable drops a listener left by an earlier bind of
        // this view.
        setOnClickListener(clickable ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AppDetailsActivity.class);
                // Serializes the App captured at this bind; rebinding the view installs a new
                // listener holding the new App.
                intent.putExtra("json", new Gson().toJson(app));
                getContext().startActivity(intent);
            }
        } : null);
        // Needed after setOnClickListener, because setting a listener, even a null one, turns
        // clickability on; a false here switches it off again.
        setClickable(clickable);
    }
}
