/*
 * List adapter for Forward items that reuses the comment row layout and its view ids. Each row
 * shows the avatar, nickname, formatted time and area. Rows are recycled through a holder in the
 * tag, and each bind rewrites every field. A blank avatar URL falls back to a default drawable,
 * and tapping an avatar opens PersonalActivity with the username stored as that view's tag.
 */
package com.sybetor.welink.map.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Forward;
import com.sybetor.welink.search.domain.Release;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.TimeUtils;

import java.util.List;

public class ForwardAdapter extends BaseAdapter implements View.OnClickListener{

	private Context context;
	/**
	 * Held by reference. getCount and getItem read it live, so edits need notifyDataSetChanged.
	 */
	private List<Forward> forwards ;
	/**
	 * Default head image while loading and on failure, disk and memory caching, and RGB_565 to
	 * halve bitmap memory compared with ARGB_8888.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().
			showImageOnLoading(R.drawable.img_head_310).
			showImageOnFail(R.drawable.img_head_310).
			cacheInMemory(true).cacheOnDisk(true).
			bitmapConfig(Bitmap.Config.RGB_565).build();

	public ForwardAdapter(Context context, List<Forward> forwards) {
		this.context = context ;
		this.forwards = forwards ;
	}

	@Override
	public int getCount() {
		return forwards.size();
	}

	@Override
	public Object getItem(int position) {
		return forwards.get(position);
	}

	/**
	 * The position is returned as the id, so ids are not stable when the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ForwardViewHolder holder = null;
		// Forward rows inflate the comment layout, so the view ids below and in onClick are the
		// comment ones.
		if (convertView == null) {
			// 创建View
			convertView = View.inflate(context, R.layout.item_manyarea_comment, null);
			holder = new ForwardViewHolder();

			holder.headImage = (ImageView) convertView.findViewById(R.id.headImg_itemManyAreaComment);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickName_itemManyAreaComment);
			holder.time = (TextView) convertView.findViewById(R.id.time_itemManyAreaComment);
			holder.address = (TextView) convertView.findViewById(R.id.address_itemManyAreaComment);

			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder in the tag.
			holder = (ForwardViewHolder) convertView.getTag();
		}

		// 头像
		holder.forward = forwards.get(position);
		String headUrl = holder.forward.getForwardHeadUrl();
		// Resetting the tag and listener on each bind keeps a recycled row from opening the
		// previous forward's profile.
		holder.headImage.setTag(holder.forward.getForwardUsername());
		holder.headImage.setOnClickListener(this);
		// A blank URL gets the default icon directly, which replaces a recycled row's old avatar.
		if (JsonResponseUtils.isBlank(headUrl)) {
			holder.headImage.setImageResource(R.drawable.img_head_310); // 默认图标
		} else {
			// 加载缩略图
			ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(headUrl), holder.headImage, options);
		}

		// 昵称
		String nickName = holder.forward.getForwardNickname();
		holder.nickname.setText(nickName);
		// 时间
		String time = TimeUtils.formatTime(holder.forward.getForwardTime());
		holder.time.setText(time);

		// 地址
		String pos = holder.forward.getForwardPos();
		holder.address.setText(Release.getArea(pos));

		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The id matched here is the comment layout's avatar id, because this adapter inflates
		// that layout.
		case R.id.headImg_itemManyAreaComment:
			String username = v.getTag().toString();
			Intent intent = new Intent(context,PersonalActivity.class);
			intent.putExtra("name", username);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}

	public static class ForwardViewHolder{
		/** forward专用字段 */
		public ImageView headImage;
		public TextView nickname;
		public TextView time;
		public TextView address;

		/**
		 * Overwritten on every bind with the Forward being shown.
		 */
		Forward forward = new Forward();

	}
}
