/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package app.internal.core.util;

import android.widget.Toast;

import com.talnora.afford.BookApplication;

public class ToastUtil {

    public static void show(String message) {
        Toast.makeText(BookApplication.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
