/*
 * List adapter that shows one row per Answer: avatar, nickname, summary, formatted time and area
 * text. Rows are reused through a view holder kept in each row's tag, so every field is set again
 * on each bind. Avatars load from a small-thumbnail URL through Universal Image Loader, or use a
 * default drawable when the URL is blank. getView stores the answer's username as the avatar's
 * tag, and onClick reads it back to open PersonalActivity.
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
import com.sybetor.welink.release.domain.Answer;
import com.sybetor.welink.search.domain.Release;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.TimeUtils;

import java.util.List;

public class AnswerAdapter extends BaseAdapter implements View.OnClickListener{

	private Context context;
	/**
	 * Kept by reference and not copied. getCount and getItem read it directly, so callers that
	 * change it must call notifyDataSetChanged.
	 */
	private List<Answer> answers ;
	/**
	 * Shared by all rows: the default head drawable shows while loading and on failure, images are
	 * cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().
			showImageOnLoading(R.drawable.img_head_310)
			.showImageOnFail(R.drawable.img_head_310)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	
	public AnswerAdapter(Context context, List<Answer> answers) {
		this.context = context ;
		this.answers = answers ;
	}

	@Override
	public int getCount() {
		return answers.size();
	}

	@Override
	public Object getItem(int position) {
		return answers.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift when items are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnswerViewHolder holder = null;
		// No recycled row is available, so the layout is inflated and its child views are looked
		// up once and cached in the holder.
		if (convertView == null) {
			// 创建View
			convertView = View.inflate(context, R.layout.item_manyarea_answer, null);
			holder = new AnswerViewHolder();

			holder.headImage = (ImageView) convertView.findViewById(R.id.headImg_itemManyAreaAnswer);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickName_itemManyAreaAnswer);
			holder.summary = (TextView) convertView.findViewById(R.id.AnswerSummary_itemManyAreaAnswer);
			holder.time = (TextView) convertView.findViewById(R.id.time_itemManyAreaAnswer);
			holder.address = (TextView) convertView.findViewById(R.id.address_itemManyAreaAnswer);

			convertView.setTag(holder);
		} else {
			// A recycled row brings its holder back from the tag, which saves repeated
			// findViewById calls.
			holder = (AnswerViewHolder) convertView.getTag();
		}

		// 头像
		holder.answer = answers.get(position);
		String headUrl = holder.answer.getAnswerHeaderUrl();
		// The tag and listener are set on every bind; otherwise a recycled row would keep the
		// previous answer's username.
		holder.headImage.setTag(holder.answer.getAnswerUsername());
		holder.headImage.setOnClickListener(this);
		// A blank URL sets the default icon directly, which also replaces any avatar a recycled
		// row still shows; the image loader is not called.
		if (JsonResponseUtils.isBlank(headUrl)) {
			holder.headImage.setImageResource(R.drawable.img_head_310); // 默认图标
		} else {
			// 加载缩略图
			ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(headUrl), holder.headImage, options);
		}

		// 昵称
		String nickName = holder.answer.getAnswerNickname();
		holder.nickname.setText(nickName);
		
		// 解答简介
		String summary = holder.answer.getAnswerSummary();
		holder.summary.setText(summary);

		// 时间
		String time = TimeUtils.formatTime(holder.answer.getAnswerTime());
		holder.time.setText(time);

		// 地址
		String pos = holder.answer.getPos();
		// The address line shows the area text that Release.getArea derives from the answer's pos
		// string.
		holder.address.setText(Release.getArea(pos));
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the avatar view uses this adapter as its click listener, so only its id is handled.
		case R.id.headImg_itemManyAreaAnswer:
			// The username is the tag that getView set for this row's answer.
			String username = v.getTag().toString();
			Intent intent = new Intent(context,PersonalActivity.class);
			intent.putExtra("name", username);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}

	public static class AnswerViewHolder{
		/** answer专用字段 */
		public ImageView headImage;

		public TextView nickname;

		public TextView summary ;
		
		public TextView time;

		public TextView address;

		/**
		 * getView overwrites this with the row's current Answer on every bind, so the initial new
		 * Answer() is never displayed.
		 */
		Answer answer = new Answer();

	}
}
