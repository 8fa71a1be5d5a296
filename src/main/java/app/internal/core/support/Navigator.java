/*
 * Static helpers that start activities and view intents from the application context, so each
 * intent needs FLAG_ACTIVITY_NEW_TASK. openUrl checks canOpen first and does nothing when no app
 * handles the link.
 */
package app.internal.core.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talnora.afford.BookApplication;

/**
 * Starts screens and links from anywhere, on the application context.
 */
public class Navigator {

    /**
     * Starts the named activity with the extras given as key, value, key, value.
     */
    public static void navigate(String activityClassName, String... keyValues) {
        Context context = BookApplication.getInstance().getContext();
        Intent intent = new Intent().setClassName(context, activityClassName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Pairs are read two at a time. An odd trailing key has no value and is skipped; for
        // example, a, 1, b puts only a.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        context.startActivity(intent);
    }

    public static boolean canOpen(String url) {
        Context context = BookApplication.getInstance().getContext();
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(context.getPackageManager()) != null;
    }

    public static void openUrl(String url) {
        if (canOpen(url)) {
            BookApplication.getInstance().getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
