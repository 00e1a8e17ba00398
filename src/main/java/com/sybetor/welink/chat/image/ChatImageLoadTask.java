/*
 * Loads a chat image bubble off the UI thread, scaled to 160×160. It shows the result in an
 * ImageView and caches it under the local path. The seven execute arguments are unpacked into
 * package-visible fields so that ShowBigImageListener and FetchMessageRunnable can read them
 * later. The bitmap comes from the local file if it exists, otherwise from the thumbnail for sent
 * messages. When no bitmap is produced for a failed message, a refetch of that message is started
 * in the background.
 */
package com.sybetor.welink.chat.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.util.ImageUtils;
import com.sybetor.welink.chat.applib.c.ImageCache;
import com.sybetor.welink.utils.DialogUtils;

import java.io.File;

public class ChatImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
	private ImageView imageView = null;
	String localPath = null;
	String remotePath = null;
	String thumbnailPath = null;
	ChatType chatType;
	EMMessage message = null;
	Activity activity = null;

	@Override
	protected Bitmap doInBackground(Object... args) {
        return decodeImage(args);
	}
    
	@Override
	protected void onPostExecute(Bitmap resultBitmap) {
        showImage(resultBitmap);
	}

    /**
     * Arguments must arrive in this order: localPath, thumbnailPath, remotePath, chatType,
     * imageView, activity, message; any other order fails the casts with ClassCastException.
     */
    protected Bitmap decodeImage(Object... args) {
        localPath = (String) args[0];
        thumbnailPath = (String) args[1];
        remotePath = (String) args[2];
        chatType = (ChatType) args[3];
        imageView = (ImageView) args[4];
        activity = (Activity) args[5];
        message = (EMMessage) args[6];
        
        // Example: the local file is missing and the message was sent, so the thumbnail is
        // decoded; for a received message with no local file the result is null.
        return new File(localPath).exists()
                ? ImageUtils.decodeScaleImage(localPath, 160, 160)
                : message.direct == Direct.SEND
                        ? ImageUtils.decodeScaleImage(thumbnailPath, 160,
                                160)
                        : null;
    }

    protected void showImage(Bitmap resultBitmap) {
        // On success the view becomes clickable and tagged with localPath, and clicks open the
        // full-size viewer through ShowBigImageListener.
        if (resultBitmap != null) {
            imageView.setImageBitmap(resultBitmap);
            ImageCache.getInstance().put(localPath, resultBitmap);
            imageView.setClickable(true);
            imageView.setTag(localPath);
            // 添加监听，查看大图
            imageView.setOnClickListener(new ShowBigImageListener(this));

        } else {
            // A refetch is started only for a null bitmap on a FAIL message with a working
            // network; other null cases leave the view unchanged.
            if (message.status == EMMessage.Status.FAIL) {
                if (DialogUtils.checkNetwork(activity)) {
                    new Thread(new FetchMessageRunnable(this)).start();
                }
            }

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

}
