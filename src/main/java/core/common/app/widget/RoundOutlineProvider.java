/*
 * Supplies a rounded-rectangle outline the size of the view and turns on clipping, so the view's
 * content, not only its shadow, gets the rounded corners.
 */
package core.common.app.widget;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds a view's corners by the given radius in pixels.
 */
public class RoundOutlineProvider extends ViewOutlineProvider {
    public final int radius;

    public RoundOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The outline uses the view's current size, so a view measured at zero gets an empty
        // outline until the outline is invalidated again.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        // A radius of 0 gives square corners with clipping still on.
        view.setClipToOutline(true);
    }
}
