/*
 * Grid adapter over a list of ImageItem that shows each picture through ImageLoader. Unless mode
 * is "0", each cell also shows a check icon that mirrors the selection held in
 * BitmapUtils.pathList and itemCache. Each bind attaches new SelectClickListener and
 * ImageClickListener objects. These read and change this adapter's package-private fields:
 * activity, items, handler, selectedCount and mode.
 */
package com.sybetor.welink.setting.dodate;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.setting.media.BitmapUtils;
import com.sybetor.welink.setting.ui.activity.BitmapCacheActivity;
import com.sybetor.welink.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件预览适配器 和手机相册整合
 */
public class ImageGridAdapter extends BaseAdapter {
	final String tag = getClass().getSimpleName();
	Activity activity;
	/**
	 * The field is static, so calling setSelectCountListener on any instance replaces the listener
	 * for every ImageGridAdapter until it is set again.
	 */
	public static OnSelectCountListener selectCountListener = null;//选择图片接口
	public Map<String, String> selectedPaths = new HashMap<String, String>();
	List<ImageItem> items;// 图片实体集合
	Handler handler;
	/**
	 * Starts from the caller's value. SelectClickListener resets it from itemCache's size on every
	 * tap, and ImageClickListener passes it on as picNum.
	 */
	int selectedCount = 0;
	/**
	 * "0" means single pick (tapping a picture returns it and the check icon is hidden); any other
	 * value allows multi-select and preview.
	 */
	String mode = "1";

	public ImageGridAdapter(Activity activity, List<ImageItem> items,
			Handler handler1, int selectedCount, String mode) {
		this.activity = activity;
		this.items = items;
		this.mode = mode;
		this.selectedCount = selectedCount;
		LogUtils.logInfo("选中的图片 " + this.selectedCount);
		this.handler = handler1;
	}
	
	public void setSelectCountListener(OnSelectCountListener listener){
		this.selectCountListener = listener;
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid instead of failing.
		return items != null ? items.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageGridViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.file_image_grid_item,
					null);
			holder = new ImageGridViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedView = (ImageView) convertView
					.findViewById(R.id.isselected);
			convertView.setTag(holder);
		} else {
			holder = (ImageGridViewHolder) convertView.getTag();
		}
		/**
		 * 数据源
		 */
		final ImageItem item = items.get(position);
		holder.image.setTag(item.imagePath);
		
		if(holder.image.getTag().equals(item.imagePath)){
			ImageLoader.getInstance().displayImage("file:///"+item.imagePath,holder.image);
		}
		
		if (!mode.equals("0")) {
			// Recomputes isSelected on each bind. The loop runs itemCache.size() times and reads
			// pathList by index, so both must hold the same number of entries. It stops at the
			// first matching path and otherwise ends with isSelected false. If the cache is empty,
			// the loop does not run and the item keeps its previous flag.
			for (int i = 0; i < BitmapUtils.itemCache.size(); i++) {
				String path = BitmapUtils.pathList.get(i);
				if (item.imagePath.equals(path)) {
					item.isSelected = true;
					break;
				} else {
					item.isSelected = false;
				}
			}
			// 初始化是否选择的图片
			if (item.isSelected) {
				holder.selectedView.setImageResource(R.drawable.sel_s_yes);
			} else {
				holder.selectedView.setImageResource(R.drawable.sel_s_no);
			}
		} else {
			holder.selectedView.setVisibility(View.GONE);
		}
		// 选择图片
		holder.selectedView.setOnClickListener(new SelectClickListener(this,position,item,holder));
		holder.image.setOnClickListener(new ImageClickListener(this, item, position));
		return convertView;
	}

	BitmapCacheActivity.ImageCallback imageCallback = new GridImageCallback(this);

	class ImageGridViewHolder {
		private ImageView image;
		ImageView selectedView;
	}
	
	public interface OnSelectCountListener{
		void onSelectCountChanged(int selectCount);
	}
}
