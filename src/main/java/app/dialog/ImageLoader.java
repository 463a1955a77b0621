/*
 * Fetches a URL's bytes on a shared two-thread pool, decodes them to a bitmap and posts the result
 * to the main thread. The view's tag ties each result to the URL asked last, so a view that was
 * given another URL in the meantime keeps that one.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image from a URL into a view, off the main thread.
 */
public class ImageLoader {
    /**
     * Two worker threads, so a third load waits in the queue until one finishes.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void load(final ImageView view, final String url) {
        if (view == null || TextUtils.isEmpty(url)) return;
        // Set before the fetch starts, so a later load on the same view overwrites it.
        view.setTag(url);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // decodeStream gives null for bytes that are not an image, and the tag
                            // check drops a bitmap that is no longer the view's newest URL.
                            if (bitmap != null && url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.e("ImageLoader", e);
                }
            }
        });
    }
}
