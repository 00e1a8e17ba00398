/*
 * Passes a loaded bitmap to an image callback. run reads the bitmap that the loader thread stored
 * in its field, then hands it over with the view and the url.
 */
package com.sybetor.welink.setting.ui.activity;

import android.widget.ImageView;

class BitmapDisplayRunnable implements Runnable{
    final BitmapLoadThread loader;
    private final BitmapCacheActivity.ImageCallback callback;
    private final ImageView imageView;
    private final String url;

    BitmapDisplayRunnable(BitmapLoadThread imageLoader, BitmapCacheActivity.ImageCallback callback, ImageView imageView, String url) {
        this.loader = imageLoader;
        this.callback = callback;
        this.imageView = imageView;
        this.url = url;
    }

    public void run()
    {
        // The url is the only element of the varargs array; VideoBitmapCallback reads objects[0]
        // and compares it with the view's tag.
        callback.onBitmapLoaded(imageView, loader.bitmap, new Object[] { this.url });
    }
}
