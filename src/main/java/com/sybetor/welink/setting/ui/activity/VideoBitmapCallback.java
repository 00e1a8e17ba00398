/*
 * Sets a loaded thumbnail on its image view only when both exist and the path passed as the first
 * extra argument equals the view's tag.
 */
package com.sybetor.welink.setting.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

class VideoBitmapCallback implements BitmapCacheActivity.ImageCallback {
    final VideoBrowseActivity activity;

    VideoBitmapCallback(VideoBrowseActivity activity) {
        this.activity = activity;
    }

    public void onBitmapLoaded(ImageView imageView, Bitmap bitmap, Object... objects) {
        if ((imageView != null) && (bitmap != null)) {
            // A view that has been retagged for another video ignores a late bitmap meant for the
            // old path.
            String path = (String) objects[0];
            // only show the bitmap if the view still belongs to this path
            if ((path != null) && (path.equals((String) imageView.getTag()))) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
