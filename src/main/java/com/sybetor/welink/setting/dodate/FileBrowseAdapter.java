/*
 * Lists albums in one of three modes, chosen by which constructor source is non-null. The sources
 * are checked in the order image, video, audio, and getCount and getView use that same order, so
 * the first non-null source wins. In image mode, row 0 is an extra all-pictures row, and each
 * later row maps to bucket position minus one. Image and video rows load their first item's
 * thumbnail through this adapter's bitmapCache, and the results come back to imageCallback. Rows
 * reuse inflated views through FileBrowseViewHolder.
 */
package com.sybetor.welink.setting.dodate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.setting.ui.activity.BitmapCacheActivity;

import java.util.List;

/**
 * 文件浏览适配器 图片、视频、音频
 */
public class FileBrowseAdapter extends BaseAdapter {
	/**
	 * Used by BrowseImageCallback as its log tag.
	 */
	final String tag = getClass().getSimpleName();
	Activity activity;

	private Image image;// 图片相册
	private List<VideoBucket> videoBuckets;// 视频相册
	private List<AudioBucket> audioBuckets;// 音频相册
	/**
	 * 复用图片缓存
	 */
	private BitmapCacheActivity bitmapCache;

	@SuppressWarnings("unchecked")
	public FileBrowseAdapter(Activity activity, Image image,
			List<VideoBucket> videoBuckets, List<AudioBucket> audioBuckets) {
		this.activity = activity;
		this.image = image;
		this.videoBuckets = videoBuckets;
		this.audioBuckets = audioBuckets;
		bitmapCache = new BitmapCacheActivity();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (image != null) {
			// One more row than there are buckets, because row 0 is the all-pictures entry; for
			// example, 3 buckets give 4 rows. Video and audio modes have one row per bucket, and
			// no source gives 0 rows.
			count = image.getBuckets().size() + 1;
		} else if (videoBuckets != null) {
			count = videoBuckets.size();
		} else if (audioBuckets != null) {
			count = audioBuckets.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileBrowseViewHolder holder = null;
		// Inflates and looks up child views only when no recycled view is offered; after that, the
		// holder stored in the view's tag supplies them.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.lv_file_browse_item,
					null);
			holder = new FileBrowseViewHolder();
			holder.thumbView = (ImageView) convertView
					.findViewById(R.id.iv_image_item);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_fileName);
			holder.countView = (TextView) convertView
					.findViewById(R.id.tv_number);
			holder.checkView = (ImageView)convertView.findViewById(R.id.iv);
			convertView.setTag(holder);
		} else {
			holder = (FileBrowseViewHolder) convertView.getTag();
		}
		if (image != null) {
			// The check icon is hidden in image mode; the other modes leave its visibility as the
			// layout sets it.
			holder.checkView.setVisibility(View.GONE);
			if (position == 0) {
				// Row 0 reads getImageItems().get(0) only when the image list is not empty.
				holder.countView.setText(image.getImageItems().size() + "张");
				holder.nameView.setText("所有图片");

				if (image.getImageItems().size() > 0) {
				ImageItem item = image.getImageItems().get(0);
				String thumbnailPath = item.thumbnailPath;
				String imagePath = item.imagePath;
				// Shows the placeholder and sets the path tag before loading starts, so
				// BrowseImageCallback can later compare the loaded path against whatever the row
				// shows by then.
				holder.thumbView
						.setImageResource(R.drawable.img_pic_de_square);
				holder.thumbView.setTag(imagePath);
				bitmapCache.loadBitmap(item.orientation,holder.thumbView,
						thumbnailPath, imagePath, imageCallback);
				} else {
					// Clears the thumbnail so a recycled row does not keep the previous album's
					// picture.
					holder.thumbView.setImageBitmap(null);
				}
			} else {
				// Shifts past the all-pictures row; for example, position 1 reads bucket 0 and
				// position 3 reads bucket 2.
				ImageBucket bucket = image.getBuckets().get(position - 1);
				holder.countView.setText(bucket.imageList.size() + "张");
				holder.nameView.setText(bucket.bucketName);
				if (bucket.imageList != null
						&& bucket.imageList.size() > 0) {
					String thumbnailPath = bucket.imageList.get(0)
							.thumbnailPath;
					String imagePath = bucket.imageList.get(0).imagePath;
					holder.thumbView
							.setImageResource(R.drawable.img_pic_de_square);
					holder.thumbView.setTag(imagePath);
					bitmapCache.loadBitmap(bucket.imageList.get(0).orientation,
							holder.thumbView, thumbnailPath, imagePath,
							imageCallback);
				} else {
					holder.thumbView.setImageBitmap(null);
				}
			}
		} else if (videoBuckets != null) {
			VideoBucket bucket = videoBuckets.get(position);
			holder.countView.setText(bucket.count + "个视频");
			holder.nameView.setText(bucket.bucketName);
			if (bucket.videoList != null
					&& bucket.videoList.size() > 0) {
				String thumbnailPath = bucket.videoList.get(0)
						.thumbnailPath;
				String imagePath = bucket.videoList.get(0).imagePath;
				// Uses the first video's orientation and paths for the album thumbnail; unlike the
				// image branch, no placeholder or tag is set first.
				bitmapCache.loadBitmap(bucket.videoList.get(0).orientation, holder.thumbView,
						thumbnailPath, imagePath, imageCallback);
			} else {
				holder.thumbView.setImageBitmap(null);
			}
		} else if (audioBuckets != null) {
			AudioBucket bucket = audioBuckets.get(position);
			// Audio rows show the bare count with no unit suffix, and never a thumbnail.
			holder.countView.setText(bucket.count + "");
			holder.nameView.setText(bucket.bucketName);
			holder.thumbView.setImageBitmap(null);
		}
		return convertView;
	}

	/**
	 * 获取视频的缩略图
	 * 
	 * @param path
	 *            视频路径
	 * @param newWidth
	 *            新宽度
	 * @param newHeight
	 *            新高度
	 * @param kind
	 *            缩略图类型
	 * @return 新的bitmap
	 */
	private Bitmap createThumbnail(String path, int newWidth, int newHeight,
			int kind) {
		// Takes a frame of the requested kind from the video and scales it to newWidth by
		// newHeight. OPTIONS_RECYCLE_INPUT tells ThumbnailUtils to recycle the intermediate
		// full-size frame once the scaled copy is made.
		return ThumbnailUtils.extractThumbnail(
				ThumbnailUtils.createVideoThumbnail(path, kind), newWidth,
				newHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * One callback per adapter, built in the field initializer, so it exists before the
	 * constructor body runs and before any getView call.
	 */
	BitmapCacheActivity.ImageCallback imageCallback = new BrowseImageCallback(this);
	
	/**
	 * Caches a row's four child views so recycled rows skip findViewById.
	 */
	class FileBrowseViewHolder {
		private ImageView thumbView;
		private TextView nameView;
		private TextView countView;
		private ImageView checkView;
	}
}
