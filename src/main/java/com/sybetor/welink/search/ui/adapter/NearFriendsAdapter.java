/*
 * Lists nearby users. Each row shows a nick or uid, a distance label, publish and follow counts,
 * an avatar, and up to three tags: one professional and two interest. getView inflates or reuses a
 * row through ViewHolder, then bindView fills it; bindView first hides the tags and disables the
 * count buttons, so a recycled row carries nothing over from its previous user. Each clickable
 * view stores the row position in its tag, or the uid for the avatar. onClick maps that position
 * back into friends and starts the matching activity, while avatar taps go to
 * PersonalClickListener.
 */
package com.sybetor.welink.search.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.login.ui.view.RoundImageView;
import com.sybetor.welink.search.domain.NearFriends;
import com.sybetor.welink.search.ui.activity.NearByInfo;
import com.sybetor.welink.search.ui.activity.NearBySet;
import com.sybetor.welink.search.ui.activity.SameTagActivity;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NearFriendsAdapter extends BaseAdapter implements View.OnClickListener {
	
	/**
	 * Package-private so PersonalClickListener can start activities with it.
	 */
	Context context;
	private List<NearFriends> friends;
	private int dipPadding;
	/**
	 * Overwritten on each bindView, so they hold the last bound row's uid and nick, not a fixed
	 * user.
	 */
	private String currentUid, currentNick;
	private List<String> tags = new ArrayList<String>();
	private String logTag ="LvAdatper_FindNear";
	/**
	 * Shows the default head image while loading, on failure and for an empty URI. Images are
	 * cached in memory and on disk and decoded as RGB_565, at two bytes per pixel with no alpha.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_head_310)
			.showImageOnFail(R.drawable.img_head_310)
			.showImageForEmptyUri(R.drawable.img_head_310)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	
	private int lastPosition;
	
	public NearFriendsAdapter(Context context, List<NearFriends> friends) {
		this.context  = context;
		this.friends = friends;
		// Converts 12dp to pixels for the device's screen density.
		this.dipPadding = DensityUtil.dip2px(context, 12.0F);
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		Log.d(logTag, "getView："+  position);
		ViewHolder viewHolder;
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_find_near_lv, null);
			// One holder per inflated row, kept in the row's tag, so later binds skip the
			// findViewById lookups.
			viewHolder = new ViewHolder();
			viewHolder.nickView = (TextView) convertView.findViewById(R.id.nick_nearLv);
			viewHolder.distanceView = (TextView) convertView.findViewById(R.id.distance_nearLv);
			viewHolder.infoCountView = (TextView) convertView.findViewById(R.id.infoCount_nearLv);
			viewHolder.setCountView = (TextView) convertView.findViewById(R.id.setCount_nearLv);
			viewHolder.avatarView = (RoundImageView) convertView.findViewById(R.id.headIcon_nearLv);
			viewHolder.jobView = (TextView) convertView.findViewById(R.id.job_nearLv);
			
			viewHolder.tagViews = new ArrayList<TextView>();
			viewHolder.tagLayout = (RelativeLayout) convertView.findViewById(R.id.tagLayout_nearLv);
			
			viewHolder.interest1View = (TextView) convertView.findViewById(R.id.interests1_nearLv);
			viewHolder.interest2View = (TextView) convertView.findViewById(R.id.interests2_nearLv);
			
			viewHolder.tagViews.add(viewHolder.interest1View);
			viewHolder.tagViews.add(viewHolder.interest2View);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag(); 
		}
		
		lastPosition = position;
		bindView(viewHolder,position);
		LogUtils.logError("getView---asdsadsadasdasd-");
		return convertView;
	}
	
	private void bindView(ViewHolder viewHolder,int position) {
		NearFriends friend = friends.get(position);
		
		currentUid = friend.getUid();
		currentNick = friend.getNick();
		// An empty nick falls back to the uid. The nick must not be null, because equals is called
		// on it.
		if (currentNick.equals("")) {
			viewHolder.nickView.setText(currentUid);
		}else{
			viewHolder.nickView.setText(currentNick);
		}
		
		String distance2 = friend.getDistance();
		// The distance arrives as a metre string. Double.parseDouble throws NumberFormatException
		// on non-numeric text.
		double parseDouble = Double.parseDouble(distance2);
		DecimalFormat df = new DecimalFormat("######0.00"); 
		Double distance22 = Double.parseDouble(friend.getDistance())/1000;
		distance2 = df.format(distance22);
		
		// Three bands: up to 10 shows "10m"; between 10 and 1000 prints the raw double, so 250
		// shows "250.0m"; from 1000 up it divides by 1000 and keeps two decimals, so 1534 shows
		// "1.53km".
		if (parseDouble <=10) {
			viewHolder.distanceView.setText("10m");
		}else if(parseDouble > 10 && parseDouble < 1000){
			viewHolder.distanceView.setText(parseDouble+"m");
		}else {
			
			viewHolder.distanceView.setText(distance2+"km");
		}
		
		viewHolder.infoCountView.setText("发布（"+friend.getInfocount()+"）");
		viewHolder.setCountView.setText("关注（"+friend.getSettcount()+"）");
		// These position tags are the only link onClick has back to the row, because one listener
		// serves every row.
		viewHolder.infoCountView.setTag(position);
		viewHolder.setCountView.setTag(position);
		viewHolder.interest1View.setTag(position);
		viewHolder.interest2View.setTag(position);
		viewHolder.jobView.setTag(position);
		
		//加载头像
		String headPath = ImageUtils2.getSmallThumbPath(friend.getHeadpath());
		
		// PersonalClickListener reads the uid from this tag. A new listener is created on every
		// bind.
		viewHolder.avatarView.setTag(friend.getUid());
		viewHolder.avatarView.setOnClickListener(new PersonalClickListener(this));
		
		// A blank path sets the default drawable directly and skips the image loader.
		if (JsonResponseUtils.isBlank(headPath)) {
			viewHolder.avatarView.setImageResource(R.drawable.img_head_310);
		}else {
			ImageLoader.getInstance().displayImage(headPath, viewHolder.avatarView,displayOptions);			
		}
		
			// Hiding all three tag views first keeps a recycled row from showing the previous
			// user's tags. The steps below show again only the tags that have text.
			hideTagViews(viewHolder);
			
			final String protag = friend.getProtag();
			if (protag != null && !protag.equals("")) {
				viewHolder.jobView.setVisibility(View.VISIBLE);
				viewHolder.jobView.setText(protag);
			}
			
			final String interesttag1 = friend.getInteresttag1();
			
			final String interesttag2 = friend.getInteresttag2();
			
			// When only one interest tag is present, it goes in the first slot whichever field it
			// came from, and the second slot stays hidden. When both are present they fill both
			// slots in order.
			if (JsonResponseUtils.isBlank(interesttag1) || JsonResponseUtils.isBlank(interesttag2)) {
				
				if (!JsonResponseUtils.isBlank(interesttag1)) {
					viewHolder.interest1View.setVisibility(View.VISIBLE);
					viewHolder.interest1View.setText(interesttag1);
				}
				
				if (!JsonResponseUtils.isBlank(interesttag2)) {
					viewHolder.interest1View.setVisibility(View.VISIBLE);
					viewHolder.interest1View.setText(interesttag2);
				}
				
			}else {
				
				viewHolder.interest1View.setVisibility(View.VISIBLE);
				viewHolder.interest1View.setText(interesttag1);
				
				viewHolder.interest2View.setVisibility(View.VISIBLE);
				viewHolder.interest2View.setText(interesttag2);
				
			}
			
			// The whole tag row collapses only when all three tags are null or empty.
			if ((protag == null || protag.equals("")) && (interesttag1 ==null || interesttag1.equals("")) && (interesttag2==null || interesttag2.equals(""))) {
				viewHolder.tagLayout.setVisibility(View.GONE);
			}else {
				viewHolder.tagLayout.setVisibility(View.VISIBLE);
			}
			
			//监听
			viewHolder.jobView.setOnClickListener(this);
			viewHolder.interest1View.setOnClickListener(this);
			viewHolder.interest2View.setOnClickListener(this);
			
			// Both count buttons start each bind disabled and are enabled only when their count is
			// not "0". A disabled view does not fire onClick, so a listener attached in an earlier
			// bind does nothing. Both counts must not be null, because equals is called on them.
			disableCountButtons(viewHolder);
			
			if (!friend.getInfocount().equals("0")) {
				viewHolder.infoCountView.setEnabled(true);
				viewHolder.infoCountView.setOnClickListener(this);
			}
			if (!friend.getSettcount().equals("0")) {
				viewHolder.setCountView.setEnabled(true);
				viewHolder.setCountView.setOnClickListener(this);
			}
			
			
	}
	
	
	private static class ViewHolder {
		private TextView nickView;       
		private TextView distanceView;
		private TextView jobView;
		private TextView infoCountView;
		private TextView setCountView;
		private RoundImageView avatarView;
		
		private TextView interest1View;
		private TextView interest2View;
		private RelativeLayout tagLayout;
		private List<TextView> tagViews;
		
	}
	
	private void disableCountButtons(ViewHolder viewHolder) {
		viewHolder.infoCountView.setEnabled(false);
		viewHolder.setCountView.setEnabled(false);
	}
	
	private void hideTagViews(ViewHolder viewHolder) {
		viewHolder.interest1View.setVisibility(View.GONE);
		viewHolder.interest2View.setVisibility(View.GONE);
		
		viewHolder.jobView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int position;
		// Every view that registers this listener is a TextView, so the cast holds. In the tag
		// cases, the view's text becomes the tag to search for.
		String tagString = ((TextView)v).getText().toString();
		
		// Each case reads the row position from the view's tag to find the friend.
		// FLAG_ACTIVITY_NEW_TASK is added because startActivity from a non-Activity context
		// requires it.
		switch (v.getId()) {
		case R.id.infoCount_nearLv:
			position = (Integer) v.getTag();
			Intent intent2 = new Intent(context, NearByInfo.class);
			intent2.putExtra("uid", friends.get(position).getUid());
			intent2.putExtra("nickName", friends.get(position).getNick());
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
			break;
		case R.id.setCount_nearLv:
			position = (Integer) v.getTag();
			Intent intent3 = new Intent(context, NearBySet.class);
			intent3.putExtra("uid", friends.get(position).getUid());
			intent3.putExtra("nickName", friends.get(position).getNick());
			intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent3);
			break;
		// Interest taps send an "interestTag" extra and the job tap sends "proTag", so
		// SameTagActivity can tell which kind of tag was tapped.
		case R.id.interests1_nearLv:
			position = (Integer) v.getTag();
			Intent intent4 = new Intent(context, SameTagActivity.class);
			intent4.putExtra("tagString", tagString);
			intent4.putExtra("interestTag", "interestTag");
			intent4.putExtra("uid", friends.get(position).getUid());
			intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent4);
			break;
		case R.id.interests2_nearLv:
			position = (Integer) v.getTag();
			Intent intent5 = new Intent(context, SameTagActivity.class);
			intent5.putExtra("tagString", tagString);
			intent5.putExtra("interestTag", "interestTag");
			intent5.putExtra("uid", friends.get(position).getUid());
			intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent5);
			break;
		case R.id.job_nearLv:
			position = (Integer) v.getTag();
			Intent intent6 = new Intent(context, SameTagActivity.class);
			intent6.putExtra("tagString", tagString);
			intent6.putExtra("proTag", "proTag");
			intent6.putExtra("uid", friends.get(position).getUid());
			intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent6);
			break;
		}
	}

}
