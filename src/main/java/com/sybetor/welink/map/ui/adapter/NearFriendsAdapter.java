/*
 * BaseAdapter that shows NearFriends rows with avatar, nickname, area and up to three tags: one
 * job tag and two interest tags. Rows are reused through a NearFriendsViewHolder stored as the
 * view's tag. Avatars load through Universal Image Loader with a placeholder, and the placeholder
 * is set directly when headpath is blank. The adapter also acts as the click listener. getView
 * attaches it to the avatar, whose tag holds the friend's uid, and onClick opens PersonalActivity
 * with it. Its tag-view cases read an Integer row position from the view tag and open
 * SameTagActivity for that tag's text.
 */
package com.sybetor.welink.map.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.login.ui.view.RoundImageView;
import com.sybetor.welink.search.domain.NearFriends;
import com.sybetor.welink.search.ui.activity.SameTagActivity;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.JsonResponseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人列表
 *
 */
public class NearFriendsAdapter extends BaseAdapter implements OnClickListener {

	/**
	 * Caches one row's view lookups so recycled rows skip findViewById.
	 */
	public static class NearFriendsViewHolder {

		private RoundImageView headImage;

		private TextView nickView;
		
		private TextView addressView;

		private TextView interests1View; // 兴趣标签

		private TextView interests2View;

		private TextView jobView; // 职业标签

		private List<TextView> tagViews;

		private RelativeLayout tagLayout;

		/**
		 * Reassigned to the row's friend on every bind, so the initial instance is replaced.
		 */
		NearFriends friend = new NearFriends();
	}

	private List<String> areaNames = new ArrayList<String>();

	private Context context;

	private List<NearFriends> nearFriends;

	/**
	 * Shared by all rows: the same drawable while loading and on failure, memory and disk caching,
	 * and RGB_565 at 2 bytes per pixel instead of ARGB_8888's 4.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_head_310)
			.showImageOnFail(R.drawable.img_head_310).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public NearFriendsAdapter(Context context, List<NearFriends> nearFriends) {
		this.context = context;
		this.nearFriends = nearFriends;
	}

	@Override
	public int getCount() {
		return nearFriends.size();
	}

	@Override
	public Object getItem(int position) {
		return nearFriends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearFriendsViewHolder holder = new NearFriendsViewHolder();

		// A new row is inflated and its views looked up once; recycled rows take the holder back
		// from getTag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_manyarea_nearfriend, null);
			holder = new NearFriendsViewHolder();
			// 获取id
			holder.headImage = (RoundImageView) convertView
					.findViewById(R.id.headImg_itemManyAreaNearFriends);
			holder.nickView = (TextView) convertView
					.findViewById(R.id.nick_itemManyAreaNearFriends);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.address_itemManyAreaNearFriends);
			holder.interests1View = (TextView) convertView
					.findViewById(R.id.interests1_itemManyAreaNearFriends);
			holder.interests2View = (TextView) convertView
					.findViewById(R.id.interests2_itemManyAreaNearFriends);
			holder.jobView = (TextView) convertView
					.findViewById(R.id.job_itemManyAreaNearFriends);
			holder.tagViews = new ArrayList<TextView>();
			holder.tagLayout = (RelativeLayout) convertView
					.findViewById(R.id.tagLayout_itemManyAreaNearFriends);

			convertView.setTag(holder);
		} else {
			holder = (NearFriendsViewHolder) convertView.getTag();
		}

		// The avatar tag set next is the friend's uid, which onClick reads back as the "name"
		// extra.
		holder.friend = nearFriends.get(position);

		// 头像
		holder.headImage.setTag(holder.friend.getUid());
		String headpath = holder.friend.getHeadpath();
		// A blank path skips the loader and shows the placeholder; otherwise the small-thumbnail
		// path from ImageUtils2 is loaded into the view.
		if (JsonResponseUtils.isBlank(headpath)) {
			holder.headImage.setImageResource(R.drawable.img_head_310);
		} else {
			ImageLoader.getInstance().displayImage(
					ImageUtils2.getSmallThumbPath(headpath), holder.headImage,
					displayOptions);
		}
		// 昵称
		String nick = holder.friend.getNick();
		holder.nickView.setText(nick);
		// 城市
		String area = holder.friend.getArea();
		holder.addressView.setText(area);
		// 隐藏所有的提示tag(兴趣,职业)
		hideTags(holder);
		// 职业
		String protag = holder.friend.getProtag();
		// Tag views carry the row position so onClick can find the friend; binding a recycled row
		// overwrites the old position.
		holder.jobView.setTag(position);
		if (!JsonResponseUtils.isBlank(protag)) {
			holder.jobView.setVisibility(View.VISIBLE);
			holder.jobView.setText(protag);
		} else {
			holder.jobView.setVisibility(View.GONE);
		}
		// 兴趣1,2设置兴趣
		String interesttag1 = holder.friend.getInteresttag1();
		// Tags "A" and "" show only interests1View with "A". Tags "" and "B" also put "B" in
		// interests1View, while interests2View stays hidden from hideTags.
		String interesttag2 = holder.friend.getInteresttag2();
		holder.interests1View.setTag(position);
		holder.interests2View.setTag(position);
		// 设置tag:如果有两个,分别显示.否则显示一个
		if (!JsonResponseUtils.isBlank(interesttag1)
				&& !JsonResponseUtils.isBlank(interesttag2)) {
			holder.interests1View.setVisibility(View.VISIBLE);
			holder.interests1View.setText(interesttag1);
			holder.interests2View.setVisibility(View.VISIBLE);
			holder.interests2View.setText(interesttag2);
		} else {
			if (!JsonResponseUtils.isBlank(interesttag1)) {
				holder.interests1View.setVisibility(View.VISIBLE);
				holder.interests1View.setText(interesttag1);
			}
			if (!JsonResponseUtils.isBlank(interesttag2)) {
				holder.interests1View.setVisibility(View.VISIBLE);
				holder.interests1View.setText(interesttag2);
			}
		}
		// 设置tagLayout
		if (JsonResponseUtils.isBlank(protag)
				&& JsonResponseUtils.isBlank(interesttag1)
				&& JsonResponseUtils.isBlank(interesttag2)) {
			// The tag area is hidden only when job and both interest tags are blank.
			holder.tagLayout.setVisibility(View.GONE);
		} else {
			holder.tagLayout.setVisibility(View.VISIBLE);
		}

		// 设置监听
		holder.headImage.setOnClickListener(this);

		// Only the avatar was given this adapter as its listener above; the other onClick cases
		// depend on position tags set during binding.
		return convertView;
	}

	/**
	 * 隐藏所有的tag(包括兴趣tag,职业tag)
	 */
	private void hideTags(NearFriendsViewHolder holder) {
		// Needed because recycled rows keep the visibility from an earlier binding; getView then
		// shows only the non-blank tags again.
		holder.interests1View.setVisibility(View.GONE);
		holder.interests2View.setVisibility(View.GONE);
		holder.jobView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		// The avatar's tag is a uid string, while the tag views' tags are Integer positions, so
		// each cast below relies on the tag getView set for that view.
		switch (view.getId()) {
		case R.id.headImg_itemManyAreaNearFriends:
			String name = view.getTag().toString();
			Intent intentHead = new Intent(context, PersonalActivity.class);
			intentHead.putExtra("name", name);
			context.startActivity(intentHead);
			break;
		case R.id.interests1_itemManyAreaNearFriends:
			// Sends the tag text, the fixed "proTag" marker and the row friend's uid;
			// FLAG_ACTIVITY_NEW_TASK lets this start from a context that may not be an Activity.
			int position1 = (Integer) view.getTag();

			String tagString1 = ((TextView) view).getText().toString();
			Intent intent1 = new Intent(context, SameTagActivity.class);
			intent1.putExtra("tagString", tagString1);
			intent1.putExtra("proTag", "proTag");
			intent1.putExtra("uid", nearFriends.get(position1).getUid());
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent1);
			break;
		case R.id.interests2_itemManyAreaNearFriends:
			// Same flow as the first interest tag, for the second interest view.
			int position2 = (Integer) view.getTag();

			String tagString2 = ((TextView) view).getText().toString();
			Intent intent2 = new Intent(context, SameTagActivity.class);
			intent2.putExtra("tagString", tagString2);
			intent2.putExtra("proTag", "proTag");
			intent2.putExtra("uid", nearFriends.get(position2).getUid());
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
			break;
		case R.id.job_itemManyAreaNearFriends:
			// Same flow again, for the job tag view.
			int position3 = (Integer) view.getTag();

			String tagString3 = ((TextView) view).getText().toString();
			Intent intent3 = new Intent(context, SameTagActivity.class);
			intent3.putExtra("tagString", tagString3);
			intent3.putExtra("proTag", "proTag");
			intent3.putExtra("uid", nearFriends.get(position3).getUid());
			intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent3);
			break;
		default:
			break;
		}
	}

}
