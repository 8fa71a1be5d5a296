/*
 * A lazily created singleton that resolves the application's label through the package manager on
 * each call, without caching.
 */
package core.common.app.helper;

import android.content.Context;

import com.talnora.afford.BookApplication;

public class StringProvider {
    public static volatile StringProvider instance = null;

    public static StringProvider getInstance() {
        if (instance == null) {
            synchronized (StringProvider.class) {
                if (instance == null) {
                    instance = new StringProvider();
                }
            }
        }
        return instance;
    }

    /**
     * The application's label from the manifest.
     */
    public String getAppName() {
        Context context = BookApplication.getInstance().getContext();
        // loadLabel resolves the label resource in the current locale, so the result can change
        // with the language.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
