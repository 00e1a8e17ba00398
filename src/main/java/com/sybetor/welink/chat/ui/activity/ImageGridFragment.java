/*
 * onCreateView fills the videos list once from the media store and hands it to VideoAdapter, which
 * the grid and onItemClick both index by position. Each cell shows a thumbnail from ImageCache, or
 * a default picture while a ThumbTask builds one in the background and stores it in the cache. The
 * pick is written into the host activity's own intent, set as its result, and the activity
 * finishes.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybetor.welink.R;
import com.sybetor.welink.chat.applib.c.ImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks a video from the device for a chat: a grid of the videos in the media store (thumbnail
 * and duration). The pick returns "path" and "dur" (seconds) to the chat screen. Videos over
 * 10 MB are refused.
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * 10 × 1024 × 1024 = 10,485,760 bytes, compared with the media store's size column.
	 */
	private static final long MAX_SIZE = 10 * 1024 * 1024;
	private final List<VideoEntry> videos = new ArrayList<VideoEntry>();
	private VideoAdapter adapter;

	/**
	 * duration is in milliseconds and size in bytes, as the media store columns give them.
	 */
	static class VideoEntry {
		String filePath;
		int duration;
		long size;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image_grid_fragment, container, false);
		GridView grid = (GridView) view.findViewById(R.id.gridView);
		loadVideos();
		adapter = new VideoAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		return view;
	}

	/**
	 * Runs on the UI thread while the view is created. Rows with a null path or a file missing on
	 * disk are skipped. If the query fails, the error is printed and the rows read so far are
	 * kept.
	 */
	private void loadVideos() {
		videos.clear();
		Cursor cursor = null;
		try {
			cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
							MediaStore.Video.Media.SIZE },
					null, null, MediaStore.Video.Media.DEFAULT_SORT_ORDER);
			while (cursor != null && cursor.moveToNext()) {
				VideoEntry e = new VideoEntry();
				e.filePath = cursor.getString(0);
				e.duration = cursor.getInt(1);
				e.size = cursor.getLong(2);
				if (e.filePath != null && new File(e.filePath).exists())
					videos.add(e);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VideoEntry entry = videos.get(position);
		// Only sizes strictly above the limit are refused: 10,485,760 bytes passes, 10,485,761
		// does not.
		if (entry.size > MAX_SIZE) {
			Toast.makeText(getActivity(), getString(R.string.temporary_does_not), Toast.LENGTH_SHORT).show();
			return;
		}
		// The result rides on the activity's starting intent, so any extras it was started with go
		// back as well.
		Intent intent = getActivity().getIntent();
		intent.putExtra("path", entry.filePath);
		// Integer division truncates: 65,900 ms gives a "dur" of 65.
		intent.putExtra("dur", entry.duration / 1000);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	private class VideoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return videos.size();
		}

		@Override
		public VideoEntry getItem(int position) {
			return videos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_griditem, parent, false);
			ImageView image = (ImageView) convertView.findViewById(R.id.imageView);
			TextView duration = (TextView) convertView.findViewById(R.id.chatting_length_iv);
			VideoEntry entry = getItem(position);
			int seconds = entry.duration / 1000;
			// Minutes are not capped at 59: 125,000 ms gives 125 s, shown as "2:05"; 3,700 s shows
			// as "61:40".
			duration.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
			Bitmap cached = ImageCache.getInstance().get(entry.filePath);
			if (cached != null) {
				// The tag is set on a cache hit too, so a ThumbTask still running for this
				// recycled cell's previous video sees a different tag and leaves the image alone.
				image.setTag(entry.filePath);
				image.setImageBitmap(cached);
			} else {
				image.setImageResource(R.drawable.img_default_pic);
				new ThumbTask(image, entry.filePath).execute();
			}
			return convertView;
		}
	}

	private static class ThumbTask extends AsyncTask<Void, Void, Bitmap> {
		private final ImageView view;
		private final String path;

		ThumbTask(ImageView view, String path) {
			this.view = view;
			this.path = path;
			// Tagging in the constructor claims the cell for this path before the background work
			// starts.
			view.setTag(path);
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A null thumbnail, from a file the platform cannot decode, leaves the default picture
			// and caches nothing.
			if (bitmap == null)
				return;
			// The bitmap is cached even if the cell now shows another video, so a later bind of
			// this path hits the cache.
			ImageCache.getInstance().put(path, bitmap);
			// Draws only when the cell's tag still names this path.
			if (path.equals(view.getTag()))
				view.setImageBitmap(bitmap);
		}
	}
}
