/*
 * Loads a 120×120 video thumbnail from a local file in the background. The execute arguments are
 * unpacked into package-visible fields that VideoClickListener and FetchAndRefreshTask read later.
 * A decoded bitmap is shown, cached under the local path and made clickable. When nothing can be
 * shown, a fetch followed by an adapter refresh is started for failed or received messages, as
 * long as a network is available.
 */
package com.sybetor.welink.chat.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.util.ImageUtils;
import com.sybetor.welink.chat.applib.c.ImageCache;
import com.sybetor.welink.utils.DialogUtils;

import java.io.File;

public class ThumbnailLoadTask extends AsyncTask<Object, Void, Bitmap> {
	private ImageView imageView = null;
	String localPath = null, remotePath = null;
	EMMessage message;
	BaseAdapter adapter;
	Activity activity;

	@Override
	protected Bitmap doInBackground(Object... args) {
		return decodeThumbnail(args);
	}

	@Override
	protected void onPostExecute(Bitmap resultBitmap) {
		showThumbnail(resultBitmap);
	}

    /**
     * Arguments must arrive in this order: localPath, remotePath, imageView, activity, message,
     * adapter. Unlike the image task there is no fallback source, so a missing local file gives
     * null.
     */
    protected Bitmap decodeThumbnail(Object... args) {
        localPath = (String) args[0];
        remotePath = (String) args[1];
        imageView = (ImageView) args[2];
        activity = (Activity) args[3];
        message = (EMMessage) args[4];
        adapter = (BaseAdapter) args[5];
        return new File(localPath).exists() ? ImageUtils.decodeScaleImage(
                localPath, 120, 120) : null;
    }

   protected void showThumbnail(Bitmap resultBitmap) {
        super.onPostExecute(resultBitmap);
        if (resultBitmap != null) {
            imageView.setImageBitmap(resultBitmap);
            ImageCache.getInstance().put(localPath, resultBitmap);
            imageView.setClickable(true);
            imageView.setTag(localPath);
            imageView.setOnClickListener(new VideoClickListener(this));

        } else {
            // Example: a received video whose file is not downloaded yet gives a null bitmap; with
            // network access FetchAndRefreshTask fetches it and refreshes the adapter so the row
            // binds again.
            if (message.status == EMMessage.Status.FAIL
                    || message.direct == Direct.RECEIVE) {
                if (DialogUtils.checkNetwork(activity)) {
                    new FetchAndRefreshTask(this).execute();
                }

            }
        }

    }

}
