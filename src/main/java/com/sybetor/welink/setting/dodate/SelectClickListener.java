/*
 * Toggles a grid picture's selection with a cap of five. It keeps BitmapUtils.pathList and
 * itemCache, the item's isSelected flag, the check icon and adapter.selectedCount in step, and
 * reports each change to the adapter's static listener. Below the cap a tap toggles the picture;
 * at or above it, a tap can only deselect, and a tap on an unselected picture sends message 0 to
 * the adapter's handler instead.
 */
package com.sybetor.welink.setting.dodate;

import android.os.Message;
import android.view.View;

import com.sybetor.welink.R;
import com.sybetor.welink.setting.media.BitmapUtils;

class SelectClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;
	private final int position;
	private final ImageItem item;
	private final ImageGridAdapter.ImageGridViewHolder holder;

	SelectClickListener(final ImageGridAdapter adapter,final int position,final ImageItem item,final ImageGridAdapter.ImageGridViewHolder holder) {
		super();
		this.adapter = adapter;
		this.position = position;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The path and the cached item come from adapter.items at the bound position, but the flag
		// that is toggled belongs to the captured item. These are the same object only while the
		// list is unchanged since the bind.
		String imagePath = adapter.items.get(position).imagePath;
		ImageItem item1 = adapter.items.get(position);
		// The count is taken from the cache, not from the stored value. For example, with 4
		// cached, a tap on an unselected picture makes it 5 and the listener gets 5; the next tap
		// on another unselected picture sees 5 and takes the full branch.
		adapter.selectedCount = BitmapUtils.itemCache.size();
		if (adapter.selectedCount < 5) {
			item.isSelected = !item.isSelected;
			if (item.isSelected) {

				holder.selectedView.setImageResource(R.drawable.sel_s_yes);
				adapter.selectedCount += 1;
				BitmapUtils.pathList.add(imagePath);
				BitmapUtils.itemCache.put(imagePath, item1);//每次点击 按照键值(图片地址) 存进内存中
				if (adapter.selectCountListener != null) {
					adapter.selectCountListener
							.onSelectCountChanged(adapter.selectedCount);
				}
			} else if (!item.isSelected) {
				holder.selectedView.setImageResource(R.drawable.sel_s_no);
			    adapter.selectedCount -= 1;
				BitmapUtils.pathList.remove(imagePath);
				BitmapUtils.itemCache.remove(imagePath);//删除   键值(图片地址) 释放内存
				if (adapter.selectCountListener != null) {
					adapter.selectCountListener
							.onSelectCountChanged(adapter.selectedCount);
				}
			}

		} else if (adapter.selectedCount >= 5) {
			if (item.isSelected) {
				item.isSelected = !item.isSelected;//当超五张时 再点击 这时候点击的按钮是已被选中的图片
				holder.selectedView.setImageResource(R.drawable.sel_s_no);
				adapter.selectedCount -= 1;
				BitmapUtils.pathList.remove(imagePath);
				BitmapUtils.itemCache.remove(imagePath);//删除   键值(图片地址) 释放内存
				if (adapter.selectCountListener != null) {
					adapter.selectCountListener
							.onSelectCountChanged(adapter.selectedCount);
				}
			}else{
				// Message 0 lets the handler's owner react to the cap; the selection and icon are
				// left unchanged.
				Message.obtain(adapter.handler, 0)
				.sendToTarget();//已选满五张时通知handler
			}
		}
	}

}
