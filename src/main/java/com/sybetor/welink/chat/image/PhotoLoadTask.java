/*
 * Decodes a full-size photo from a path into a PhotoView at the requested width and height. While
 * it decodes, a progress bar may be shown. A decoded bitmap is cached under the path; a failed
 * decode shows a bundled placeholder drawable instead. The ProgressBar and the PhotoView passed in
 * are toggled so that only one of them is visible at a time.
 */
package com.sybetor.welink.chat.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.easemob.util.ImageUtils;
import com.sybetor.welink.R;
import com.sybetor.welink.chat.applib.c.ImageCache;
import com.sybetor.welink.chat.ui.widget.photoview.PhotoView;

public class PhotoLoadTask extends AsyncTask<Void, Void, Bitmap> {
	private Context context;
	private String url;
	private PhotoView photoView;
	private ProgressBar progressBar;
	private int width;
	private int height;

	public PhotoLoadTask(Context context, String url, PhotoView photoView,
			ProgressBar progressBar, int width, int height) {
		this.context = context;
		this.url = url;
		this.photoView = photoView;
		this.progressBar = progressBar;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
        // A nonzero picture rotation degree shows the progress bar and hides the photo until
        // decoding ends; with zero degrees the photo view stays visible throughout.
        if (ImageUtils.readPictureDegree(url) != 0) {
            progressBar.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            photoView.setVisibility(View.VISIBLE);
        }
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return decodeImage(params);
	
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showImage(result);
	}

    protected Bitmap decodeImage(Void... params) {
        return ImageUtils.decodeScaleImage(url, width, height);
    }

    /**
     * The progress bar is hidden and the photo shown in every case, so a zero-degree image never
     * gets stuck behind the spinner.
     */
    protected void showImage(Bitmap result) {
        super.onPostExecute(result);
        progressBar.setVisibility(View.INVISIBLE);
        photoView.setVisibility(View.VISIBLE);
        if (result != null) {
            ImageCache.getInstance().put(url, result);
        }else{
            // The placeholder is not cached, so the next load of the same path decodes again.
            result = BitmapFactory.decodeResource(context.getResources(), R.drawable.signin_local_gallry);
        }
        photoView.setImageBitmap(result);
    }

}
