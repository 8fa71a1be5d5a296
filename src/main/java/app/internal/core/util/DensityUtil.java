/*
 * Converts dp to pixels with the application's display metrics and reads the system status bar
 * height by its resource name.
 */
package app.internal.core.util;

import android.content.Context;
import android.util.TypedValue;

import com.talnora.afford.BookApplication;

/**
 * Converts sizes with the application's display metrics.
 */
public class DensityUtil {
    public static volatile DensityUtil instance = null;

    public static DensityUtil getInstance() {
        if (instance == null) {
            synchronized (DensityUtil.class) {
                if (instance == null) {
                    instance = new DensityUtil();
                }
            }
        }
        return instance;
    }

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel; for example, 10 dp at density 2.75 is 27.5 and becomes 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                BookApplication.getInstance().getContext().getResources().getDisplayMetrics()));
    }

    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the system has no such dimen, and the height is then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
