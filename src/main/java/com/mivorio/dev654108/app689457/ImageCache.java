package com.mivorio.dev654108.app689457;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Decoded asset images by asset path, one cache for the process. A miss starts the given task,
 * which fills the cache and its ImageView later.
 */
public final class ImageCache {

    private static final ImageCache instance = new ImageCache();

    // An eighth of the app's memory, counted in bytes of the bitmaps.
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageCache() {
    }

    public static ImageCache getInstance(Context context) {
        return instance;
    }

    /**
     * Returns the cached drawable, or starts the task off the UI thread and returns null.
     */
    public BitmapDrawable getDrawable(String path, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
