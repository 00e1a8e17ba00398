/*
 * Loads a bitmap off the UI thread, caches it, then posts the result back through the activity's
 * handler. When useFile is set and the file at path is non-empty, the file is decoded and the
 * result goes to decodeBitmap with key. Otherwise, or when decoding returns null, decodeBitmap is
 * called with url and key. A null result falls back to FileBrowseActivity.previewBitmap before it
 * is cached under cacheKey. The bitmap field is written only here and is read by
 * BitmapDisplayRunnable once the posted runnable runs.
 */
package com.sybetor.welink.setting.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

class BitmapLoadThread extends Thread {
    Bitmap bitmap;
    final BitmapCacheActivity cacheActivity;
    private final boolean useFile;
    private final String path;
    private final String key;
    private final String url;
    private final String cacheKey;
    private final BitmapCacheActivity.ImageCallback callback;
    private final ImageView imageView;

    BitmapLoadThread(BitmapCacheActivity cacheActivity, boolean useFile, String path, String key, String url, String cacheKey, BitmapCacheActivity.ImageCallback callback, ImageView imageView) {
        this.cacheActivity = cacheActivity;
        this.useFile = useFile;
        this.path = path;
        this.key = key;
        this.url = url;
        this.cacheKey = cacheKey;
        this.callback = callback;
        this.imageView = imageView;
    }

    public void run() {
        try {
            if (useFile) {
                File imageFile = new File(path);
                // length() gives 0 for a missing file as well as for an empty one, so both cases
                // take the url branch.
                if (imageFile.length() > 0L && imageFile.exists()) {
                    bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap == null) {
                        bitmap = cacheActivity.decodeBitmap(null, url, key);
                    } else {
                        bitmap = cacheActivity.decodeBitmap(bitmap, key, null);
                    }
                } else {
                    bitmap = cacheActivity.decodeBitmap(null, url, key);
                }
            } else {
                bitmap = cacheActivity.decodeBitmap(null, url, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            bitmap = FileBrowseActivity.previewBitmap;
        }
        cacheActivity.cacheBitmap(cacheKey, bitmap);
        if (callback != null) {
            // deliver the result on the UI thread
            cacheActivity.handler.post(new BitmapDisplayRunnable(this, callback, imageView, url));
        }
    }
}
