/*
 * Shows the users who shared one release in a pull-to-refresh list that is loaded from the server
 * a page at a time. getForwardList sends a paged request, and its request code comes back to
 * httpRequestCallBack. That callback parses the reply with parseForwardsFromResult and either
 * replaces or extends the list field, which ForwardAdapter reads on every bind. The same list
 * drives both buttons: one hands it to a distribution map screen, the other turns it into a
 * de-duplicated member list for a new group chat. Tapping an avatar opens that user's profile,
 * using the username stored as the avatar's tag.
 */
package com.sybetor.welink.release.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.data.AddGroupUserEntity;
import com.sybetor.welink.chat.ui.activity.NewGroupChatActivity;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.http.HttpRequest.HttpCallback;
import com.sybetor.welink.map.ui.activity.MapDistributionActivity;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.Forward;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.domain.eventbus.ReleaseTagNum;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DbColumn(index = R.layout.answer_view)
public class ForwardView extends BaseView implements View.OnClickListener,
		HttpCallback {

	/**
	 * Request codes passed through HttpRequest and switched on in httpRequestCallBack: a refresh
	 * replaces the list, while a more request appends to it.
	 */
	private static final int REQUEST_REFRESH_FORWARD = 0, REQUEST_MORE_FORWARD = 1;

	@DbColumn(index = R.id.lv_answer_view)
	private PullToRefreshListView lv;
	@DbColumn(index = R.id.tv)
	private TextView tv_noAnswer;
	@DbColumn(index = R.id.rl_groupchat)
	private RelativeLayout rl_groupchat;
	@DbColumn(index = R.id.rl_fenbu)
	private RelativeLayout rl_fenbu;
	/**
	 * Replaced as a whole on refresh; the adapter reads this field on every call, so it sees the
	 * new list without being rebuilt.
	 */
	List<Forward> list;
	private ForwardAdapter adapter;
	Release mRelease;
	private DisplayImageOptions options;
	private ReleaseDetailActivity activity;

	public ForwardView(BaseActivity context, Release release) {
		// The annotated view fields must already be bound when super returns, because they are
		// used right below.
		super(context);
		mRelease = release;
		this.activity = (ReleaseDetailActivity) context;
		// The same head placeholder shows while loading and on failure; RGB_565 uses 2 bytes per
		// pixel instead of the 4 that ARGB_8888 takes.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_head_310)
				.showImageOnFail(R.drawable.img_head_310).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		rl_groupchat.setOnClickListener(this);
		rl_fenbu.setOnClickListener(this);
		list = new ArrayList<Forward>();
		adapter = new ForwardAdapter();
		// BOTH enables pull-down refresh and pull-up load-more; httpRequestCallBack narrows this
		// to PULL_FROM_START when a refresh returns no rows.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(new ForwardRefreshListener(this));
		// 刚创建此view的时候就刷新
		lv.autoRefresh();
	}

	/**
	 * 获取指定iid的一个转发列表
	 */
	final void getForwardList(String iid, int start, int end, int requestCode) {
		// Sends the current account as uid, the release id under key iss, and the page bounds; iid
		// must be non-null because toString is called on it, and requestCode comes back unchanged
		// in httpRequestCallBack.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", UserDataManager.getInstance().account);
		params.put("iss", iid.toString());
		params.put("start", String.valueOf(start));
		params.put("end", String.valueOf(end));

		HttpRequest.sendRequest("share/getsharerlistbyiid.do", params, this,
				requestCode);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_fenbu://勾勒分布
			// Both buttons need at least one sharer; with an empty list they only show a toast.
			if (list != null && list.size() > 0) {
				Intent intent = new Intent(context,
						MapDistributionActivity.class);
				intent.putExtra("distribution_type", 3);
				intent.putExtra("page", 1);
				intent.putExtra("iid", mRelease.getReleaseId());
				// The list goes over through a static field rather than the intent, so the map
				// screen gets this same list object.
				MapDistributionActivity.forwards = list;
				context.startActivity(intent);
			} else {
				WerlinkApplication.getInstance().showError("没有分享~~");
			}
			break;
		case R.id.rl_groupchat:
			if (list != null && list.size() > 0) {
				Intent intent = new Intent(context, NewGroupChatActivity.class);
				String category = mRelease.getCategory();
				// Only the part before the first dash becomes the default group name, e.g.
				// "Sports-Football" gives "Sports"; a category made only of dashes splits to an
				// empty array, hence the length check.
				String[] categorys = category.split("-");
				if (categorys.length > 0) {
					intent.putExtra("default_groupname", categorys[0]);
				}

				List<AddGroupUserEntity> userlist = new ArrayList<AddGroupUserEntity>();
				addUserFromAnswer(userlist);
				Bundle bundle = new Bundle();
				// The cast holds because the list is the ArrayList created above and filled by
				// addUserFromAnswer.
				bundle.putParcelableArrayList("user",
						(ArrayList<AddGroupUserEntity>) userlist);
				intent.putExtras(bundle);
				context.startActivity(intent);
			} else {
				WerlinkApplication.getInstance().showError("没有分享~~");
			}
			break;
		case R.id.iv_head_item://点击头像
			// The tag is the username that getView stores on each avatar.
			String username = v.getTag().toString();
			Intent intent = new Intent(context, PersonalActivity.class);
			intent.putExtra("name", username);
			context.startActivity(intent);

			break;
		}
	}

	@Override
	public void httpRequestCallBack(String result, int requestCode) {
		LogUtils.logInfo("获得的分享人列表：" + result);
		switch (requestCode) {
		case REQUEST_REFRESH_FORWARD:
			// A null result means the reply had a non-200 code or failed to parse; the current
			// list is then kept as it is.
			List<Forward> refreshForwards = parseForwardsFromResult(result);
			if (refreshForwards != null) {
				list = refreshForwards;
				// With no rows there is nothing to page from, so pull-up stays off until a refresh
				// brings rows back.
				if (list.size() == 0)
					lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				else
					lv.setMode(PullToRefreshBase.Mode.BOTH);
				adapter.notifyDataSetChanged();
			}
			break;
		case REQUEST_MORE_FORWARD:
			List<Forward> more = parseForwardsFromResult(result);
			if (more != null) {
				// An empty page only shows a toast and leaves both the list and the mode
				// untouched.
				if (more.size() == 0) {
					WerlinkApplication.getInstance().showError("暂无更多加载内容");
				} else {
					list.addAll(more);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
		// Runs for every reply, including failed ones, so the pull indicator always stops.
		lv.onRefreshComplete();
	}

	/**
	 * 解析分享人列表的json数据，失败时返回null
	 * 
	 * @param obj
	 * @return
	 */
	public static List<Forward> parseForwardsFromResult(String obj) {

		// Returns an empty list when code is 200 but response is blank, and null on any other code
		// or on any exception, including a null or malformed string, so callers can tell no data
		// from failure.
		List<Forward> forwards = new ArrayList<Forward>();
		try {
			JSONObject rootJson = JSON.parseObject(obj);

			String code = rootJson.getString("code");

			if ("200".equals(code)) {
				if (!JsonResponseUtils.isBlank(rootJson.get("response").toString())) {
					rootJson = rootJson.getJSONObject("response");
					JSONArray forwardsJson = rootJson.getJSONArray("data");

					// The total share count is posted on EventBus as ReleaseTagNum(3, count)
					// before the rows are built, so it goes out even if a later row throws and the
					// method returns null.
					int sharecount = rootJson.getIntValue("sharecount");
					EventBus.getDefault().post(
							new ReleaseTagNum(3, sharecount));

					for (int i = 0; i < forwardsJson.size(); i++) {
						JSONObject answerJson = forwardsJson.getJSONObject(i);
						Forward forward = getForwardFromJson(answerJson);
						forwards.add(forward);
					}
				}
			} else {
				// This static parser shows the error toast itself on a non-200 code.
				WerlinkApplication.getInstance().showError("加载失败，请稍后再试");
				forwards = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			forwards = null;
		}
		return forwards;
	}

	private static Forward getForwardFromJson(JSONObject forwardJson) {
		Forward forward = null;
		if (forwardJson != null) {
			// Fields are set in order; if a getter throws, the exception is swallowed and the
			// returned Forward keeps only the fields set before it.
			try {
				forward = new Forward();
				forward.setForwardUsername(forwardJson.getString("uid"));
				forward.setForwardNickname(forwardJson.getString("nick"));
				forward.setForwardPos(forwardJson.getString("area"));
				forward.setForwardHeadUrl(forwardJson.getString("headpath"));
				forward.setForwardTime(forwardJson.getLong("date"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return forward;
	}

	/**
	 * 将转发人添加到群聊列表中
	 * 
	 * @param userlist
	 */
	private void addUserFromAnswer(List<AddGroupUserEntity> userlist) {
		// ids records accepted usernames, so each sharer is added once and the current account is
		// never added; e.g. sharers [a, me, a, b] give users a and b, each with the head, name and
		// time of its first occurrence.
		List<String> ids = new ArrayList<String>();
		for (Forward forward : list) {
			String username = forward.getForwardUsername();
			if (!username.equals(UserDataManager.getInstance().account)
					&& !ids.contains(username)) {
				ids.add(username);
				AddGroupUserEntity user = new AddGroupUserEntity();
				user.setId(username);
				user.setHead(forward.getForwardHeadUrl());
				user.setName(forward.getForwardNickname());
				user.setTime(forward.getForwardTime());
				userlist.add(user);
			}
		}
	}

	/**
	 * Public entry that reruns the same refresh the constructor starts.
	 */
	public void pullDownRefresh() {
		lv.autoRefresh();
	}

	/**
	 * 分享人listview的适配器
	 * 
	 */
	private class ForwardAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the outer field on every call, so a list replaced in httpRequestCallBack takes
			// effect on the next notify.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// A row is inflated only when no recycled view is offered; its child lookups are
				// cached in a ViewHolder stored as the row's tag.
				convertView = View.inflate(context,
						R.layout.item_forward_view, null);
				holder = new ViewHolder();
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.iv_head_item);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name_item);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_time_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Forward forward = list.get(position);
			ImageLoader.getInstance().displayImage(
					ImageUtils2.getSmallThumbPath(forward.getForwardHeadUrl()), holder.avatar, options);
			// The username tag plus the outer click listener is how onClick's avatar case knows
			// which profile to open; both are set on every bind because recycled rows show
			// different users.
			holder.avatar.setTag(forward.getForwardUsername());

			holder.avatar.setOnClickListener(ForwardView.this);
			holder.nameView.setText(forward.getForwardNickname());
			// date is read as a long and formatted by TimeUtils.
			holder.timeView.setText(TimeUtils.formatTime(forward
					.getForwardTime()));

			return convertView;
		}

		/**
		 * 刷新时判断数据是否为空，为空则显示提示，否则隐藏提示
		 */
		@Override
		public void notifyDataSetChanged() {
			// Runs before the base notify so the empty hint matches the current count after both
			// refresh and load-more.
			if (getCount() == 0) {
				tv_noAnswer.setText("暂无分享哦~");
				tv_noAnswer.setVisibility(View.VISIBLE);
			} else
				tv_noAnswer.setVisibility(View.GONE);

			super.notifyDataSetChanged();
		}

		class ViewHolder {
			ImageView avatar;
			TextView nameView;
			TextView timeView;
		}
	}

}
