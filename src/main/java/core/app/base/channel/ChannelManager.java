/*
 * A lazily created singleton that reads the CHANNEL value from the application's manifest
 * meta-data each time it is asked, without caching it.
 */
package core.app.base.channel;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talnora.afford.BookApplication;

/**
 * The distribution channel, from the manifest's CHANNEL meta-data.
 */
public class ChannelManager {
    public static volatile ChannelManager instance = null;

    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    public String getChannel() {
        Context context = BookApplication.getInstance().getContext();
        try {
            // metaData is null when the application declares no meta-data. The resulting
            // NullPointerException is caught here and returns null, as a missing package would; a
            // missing CHANNEL key also yields null.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
