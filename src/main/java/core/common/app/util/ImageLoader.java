/*
 * Downloads images on a two-thread pool and posts each decoded bitmap back to the main thread. The
 * view's tag records the url it last asked for, so a result that arrives after the view was given
 * another url is dropped.
 */
package core.common.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.xoox.appi642e35f5a2694.R;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches an image off the main thread and sets it on the view, unless the view was given
 * another url meanwhile.
 */
public class ImageLoader {
    public static volatile ImageLoader instance = null;
    /**
     * At most two downloads run at once; any further requests wait in the pool's queue.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Bitmaps are set through this handler because views may be touched only on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Shows the bundled cover, then the url's image when there is one.
     */
    public void loadCover(ImageView view, String url) {
        // Resetting to the cover first stops a recycled view from showing its previous picture
        // while the new one loads.
        view.setImageResource(R.drawable.recommend_gfdxgo_xnenc_cover);
        if (!TextUtils.isEmpty(url)) {
            load(view, url);
        }
    }

    public void load(final ImageView view, final String url) {
        // This overwrites any tag set elsewhere. For example, a view given url A and then url B
        // drops A's bitmap when it arrives, because the tag is B.
        view.setTag(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A failed download or decode is only logged, so the view keeps whatever it showed
                // before.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // decodeStream returns null for data that is not an image; in that
                            // case nothing changes.
                            if (bitmap != null && url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
