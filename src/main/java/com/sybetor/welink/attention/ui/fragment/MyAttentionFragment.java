/*
 * Lists the logged-in user's attentions in a pull-to-refresh list. initViews first fills the list
 * from locally stored rows, newest first, then wires the buttons and the refresh listener and puts
 * the list into its refreshing state. Server replies arrive in httpRequestCallBack: apiType 0 is
 * the result of a delete and apiType 1 a page of attentions. A page replaces the user's stored
 * rows when loadMode is 0 or 1 and is only appended when loadMode is 2. The adapter builds each
 * row from an Attention plus up to two stored releases, and its notifyDataSetChanged keeps the
 * empty layout matched to the list size.
 */
package com.sybetor.welink.attention.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.attention.domain.AttRelease;
import com.sybetor.welink.attention.domain.Attention;
import com.sybetor.welink.attention.engine.impl.AtentionEngineImpl;
import com.sybetor.welink.attention.ui.attribute.AttentionAttributeView;
import com.sybetor.welink.database.dao.impl.AttReleaseDao;
import com.sybetor.welink.database.dao.impl.AttentionDao;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.adapter.FieldMapParser;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.ChooseOneCategoryActivity;
import com.sybetor.welink.release.ui.fragment.BaseFragment;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.TimeUtils;
import com.sybetor.welink.utils.UnreadCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The annotation's index names the layout, and on each view field the view id; those fields are
 * used in initViews with no findViewById here, so they must be bound before initViews runs.
 */
@DbColumn(index = R.layout.my_attention_fragment)
public class MyAttentionFragment extends BaseFragment implements HttpRequest.HttpCallback {

	/**
	 * Backing list of the adapter; index 0 is the top row. loadAttentions replaces it with the
	 * stored rows, and the reply handler clears it or appends to it.
	 */
	List<Attention> attentions;

	@DbColumn(index = R.id.lv_my_attention_fragment)
	private PullToRefreshListView listView;

	@DbColumn(index = R.id.ll)
	private LinearLayout emptyLayout;

	@DbColumn(index = R.id.bt_new_attention)
	private Button newAttentionButton;

	@DbColumn(index = R.id.iv_star)
	private ImageView starImage;

	@DbColumn(index = R.id.iv_text)
	private ImageView textImage;

	UserPrefs user;

	private DisplayImageOptions imageOptions;

	private UnreadCounter.MessageListener unreadListener;

	AttentionAdapter adapter;

	private ButtonClickListener clickListener;

	@DbColumn(index = R.id.iv_my_attention_lonctionfail)
	private ImageView failImage;

	/**
	 * Height of a collapsed attribute area, taken from the first row the adapter binds and reused
	 * to collapse rows later; 0 means it has not been taken yet.
	 */
	int itemHeight = 0;
	/**
	 * Index into attentions and id of the row being deleted; the delete reply reads both, so they
	 * must describe that row before the reply arrives.
	 */
	int deletePosition;
	String attentionId = "";

	/**
	 * loadMode is 0 for the first load and 1 for a pull-down or retry refresh; 2, used as a
	 * literal in the reply handler, means loading a further page.
	 */
	private final int modeDefault = 0;
	private final int modeRefresh = 1;
	/**
	 * Row range sent as start and end; the retry tap resets it to 0 and 20.
	 */
	int start = 0;
	int end = 20;
	int loadMode = 0;
	/**
	 * True only while the loading dialog opened by the retry tap is up; the page reply dismisses
	 * that dialog and clears the flag.
	 */
	private boolean pending = false;
	
	@Override
	protected void initViews() {
		int windowWidth = UserPrefs.getInstance().getWindowWidth();
		// The text image is a twelfth of the window width high with a 30dp top margin, and the
		// star image a third; for a 720px wide window that is 60px and 240px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, windowWidth / 12);
		params.setMargins(0, DensityUtils.dip2px(getActivity(), 30.0F), 0, 0);
		starImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, windowWidth / 3));
		textImage.setLayoutParams(params);
		this.unreadListener = new MyAttentionUnreadListener(this);
		this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_head_310).showImageOnFail(R.drawable.img_head_310).showImageForEmptyUri(R.drawable.img_head_310).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		clickListener = new ButtonClickListener();
		attentions = new ArrayList<Attention>();
		user = UserPrefs.getInstance(getActivity());
		// Cached rows are read before the adapter exists, so the list shows them while the server
		// request is pending; the empty layout is chosen from that count.
		loadAttentions();
		if (attentions.size() == 0)
			emptyLayout.setVisibility(View.VISIBLE);
		else {
			emptyLayout.setVisibility(View.GONE);
			failImage.setVisibility(View.GONE);
		}

		adapter = new AttentionAdapter();
		bindListeners();

		listView.getRefreshableView().setDividerHeight(0);
		listView.setAdapter(adapter);
		listView.setRefreshing(true);
		// Registered here and unregistered in onDestroy, so the counter holds no listener for a
		// destroyed fragment.
		UnreadCounter.getInstance().registerListener(unreadListener);
	}
	
	private void loadAttentions(){
		AttentionDao dao = new AttentionDao(getActivity());
		// Only rows whose username column equals the current user id are read, sorted by time
		// descending.
		attentions = dao.query("attention", null, "username=?", new String[]{user.getUserId()}, null, null, "time desc");
	}

	private void bindListeners() {
		newAttentionButton.setOnClickListener(clickListener);
		failImage.setOnClickListener(clickListener);

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		listView.setOnRefreshListener(new MyAttentionRefreshListener(this));
	}

	/**
	 * Stores newAttention for the current user unless a row with the same attentionId and username
	 * exists, then shows it at the top either way, so calling this twice puts it in the list twice
	 * but in the table once. It then scrolls to the first row and puts the list into its
	 * refreshing state.
	 */
	public void addAttention(Attention newAttention) {
		// 保存新添加的关注信息
		String username = UserPrefs.getInstance(getActivity()).getUserId();
		newAttention.setUsername(username);
		AttentionDao dao = new AttentionDao(getActivity());
		List<Attention> list = dao.query("attention", null, "attentionId=? and username=?", new String[] { newAttention.getAttentionId(), username }, null, null, null);
		if (list.size() == 0)
			dao.insert(newAttention);
		// 界面上显示
		attentions.add(0, newAttention);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		listView.getRefreshableView().setSelection(0);
		listView.setRefreshing(true);
	}

	/**
	 * apiType 0 is the reply to a delete and 1, the value of modeRefresh, the reply to a page
	 * request; other values are ignored.
	 */
	@Override
	public void httpRequestCallBack(String result, int apiType) {

		switch (apiType) {
		case 0:
			// A non-null result is treated as a successful delete.
			String resultAfterExtract = AtentionEngineImpl.checkResponseCode(result);
			failImage.setVisibility(View.GONE);
			if (resultAfterExtract != null) {
				AttentionDao dao = new AttentionDao(getActivity());
				// Only the first page is stored, so an attention from a later page has no row to
				// delete; it leaves the list all the same.
				dao.delete("attention", "attentionId=?", new String[] { attentionId });
				WerlinkApplication.getInstance().showError("删除成功");
				// The row leaves the list only on success and by deletePosition, so that index
				// must still point at the deleted attention.
				attentions.remove(deletePosition);
				adapter.notifyDataSetChanged();
			} else
				WerlinkApplication.getInstance().showError("删除失败");
			break;
		case modeRefresh:
			// Dismisses the dialog opened by the retry tap; on a pull refresh pending is false and
			// no dialog is touched.
			if (pending) {
				DialogUtils.dismissLoadingDialog();
				pending = false;
			}
			failImage.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			listView.onRefreshComplete();
			// A null list means the request or parsing failed and goes to the else branch below;
			// an empty list means the server returned no rows.
			List<Attention> list = AtentionEngineImpl.parseAttentions(result, getActivity(), user.getUserId());
			String username = user.getUserId();
			if (list != null) {
				// A refresh drops the shown rows first; in mode 0 the received items are appended
				// to the rows loadAttentions read, and in mode 2 to the pages already shown.
				if(loadMode == modeRefresh)
					attentions.clear();
				if (list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						Attention attention = list.get(i);
						// Each item takes its unread count from the counter before it is shown, so
						// the red dot matches it.
						int unreadCount = UnreadCounter.getInstance().getUnreadCount(attention.getAttentionId(), 2);
						attention.setUnreadCount(unreadCount);
						attentions.add(attention);
					}
					// Only first-page loads touch the table: all of the user's rows are deleted,
					// then the received page is stored.
					if (loadMode == modeRefresh || loadMode == modeDefault) {
						if(attentions.size() == 0) 
							listView.setVisibility(View.GONE);
						else
							listView.setVisibility(View.VISIBLE);
						AttentionDao dao = new AttentionDao(getActivity());
						// 清空原来的关注信息
						dao.delete("attention", "username=?", new String[] { username });
						// 保存新拿到的关注信息
						for (int j = 0; j < attentions.size(); j++) {
							// The whole page is inserted when its j-th item has no stored row;
							// once that has happened every later lookup finds its row, so the page
							// is stored once.
							Attention temp = list.get(j);
							List<Attention> l = dao.query("attention", null, "username=? and attentionId=?", new String[] { user.getUserId(), temp.getAttentionId() }, null, null, null);
							if (l.size() == 0)
								dao.insertAll(list);
						}
					}
				} else {
					// An empty further page steps the range back by 20 so the next pull-up asks
					// for the same rows again; with start 20 and end 40, both become 20.
					if (loadMode == 2) {
						start = end - 20;
						end = end - 20;
						WerlinkApplication.getInstance().showError("暂无更多加载内容");
					} else if(loadMode == modeDefault || loadMode == modeRefresh){
						// An empty first page shows the empty layout only when no rows are left to
						// show.
						if(attentions.size() != 0) 
							adapter.notifyDataSetChanged();
						else 
							emptyLayout.setVisibility(View.VISIBLE);
					}
				}
				// Runs after every parsed reply so the list and the empty layout follow
				// attentions.
				adapter.notifyDataSetChanged();
			} else {
				// On failure the error image replaces the list only when nothing is shown; rows
				// already shown stay and only a log line is written.
				if(attentions.size() == 0){
					emptyLayout.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					failImage.setVisibility(View.VISIBLE);
				}
				LogUtils.logInfo("我的关注加载失败");
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UnreadCounter.getInstance().unregisterListener(unreadListener);
	}

	/**
	 * Rows come straight from attentions by position; getItem returns null and getItemId 0, so
	 * callers must not rely on them.
	 */
	class AttentionAdapter extends BaseAdapter {
		/**
		 * Gives code that holds the adapter a reference to the fragment.
		 */
		final MyAttentionFragment fragment = MyAttentionFragment.this;

		private AttentionAdapter() {}

		@Override
		public int getCount() {
			return attentions != null ? attentions.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup parent) {
			// A new row inflates the layout and caches its views in a holder stored as the view's
			// tag; a recycled row reuses that holder, so every field below must be set again on
			// each bind.
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(getActivity(), R.layout.item_my_attention_list, null);
				holder.view1 = view.findViewById(R.id.view_1);
				holder.view2 = view.findViewById(R.id.view_2);
				holder.infoLayout = (RelativeLayout) view.findViewById(R.id.rl_my_attention_info);
				holder.headView = (ImageView) view.findViewById(R.id.iv_item_my_attention_head);
				holder.categoryView = (TextView) view.findViewById(R.id.tv_my_attention_category);
				holder.timeView = (TextView) view.findViewById(R.id.tv_my_attention_time);
				holder.moreView = (TextView) view.findViewById(R.id.tv_my_attention_more);
				holder.numButton = (Button) view.findViewById(R.id.bt_attention_info_num);
				holder.redDot = (ImageView) view.findViewById(R.id.iv_attention_info_red);
				holder.equalButton = (Button) view.findViewById(R.id.bt_item_my_attention_equal);
				holder.moreIcon = (ImageView) view.findViewById(R.id.iv_item_my_attention_more);
				holder.redDot = (ImageView) view.findViewById(R.id.iv_attention_info_red);

				holder.attributeLayout = (RelativeLayout) view.findViewById(R.id.rl_attribute);
				holder.attributeContainer = (LinearLayout) view.findViewById(R.id.ll_attention_attribute);
				holder.contentLayout = (RelativeLayout) view.findViewById(R.id.rl);
				holder.release1Layout = (LinearLayout) view.findViewById(R.id.ll_1);
				holder.release2Layout = (LinearLayout) view.findViewById(R.id.ll_2);
				holder.headView1 = (ImageView) view.findViewById(R.id.iv_headpath1);
				holder.headView2 = (ImageView) view.findViewById(R.id.iv_headpath2);
				holder.nickView1 = (TextView) view.findViewById(R.id.tv_nick1);
				holder.nickView2 = (TextView) view.findViewById(R.id.tv_nick2);
				holder.titleView1 = (TextView) view.findViewById(R.id.tv_title1);
				holder.titleView2 = (TextView) view.findViewById(R.id.tv_title2);
				holder.equalLayout = (RelativeLayout) view.findViewById(R.id.rl_item_my_attention_equal);
				view.setTag(holder);
			} else 
				holder = (ViewHolder) view.getTag();
			
			// Any exception while binding, such as from get(0) when a release query returns no
			// row, is printed and the partly bound row is still returned.
			try {
				Attention temp = attentions.get(i);
				holder.attention = temp;
				// The holder is also tagged on infoLayout so a listener on that layout can get
				// back to the row.
				holder.infoLayout.setTag(holder);
				if (holder.attention.getUnreadCount() > 0)
					holder.redDot.setVisibility(View.VISIBLE);
				else
					holder.redDot.setVisibility(View.GONE);
				holder.categoryView.setText(temp.getCategory());
				holder.timeView.setText(TimeUtils.formatTime(temp.getTime().longValue()));
				holder.equalButton.setText(temp.getAttentionNum().toString());
				holder.numButton.setText(temp.getPushcount().toString());
				// The delete listener captures this position and this attention at bind time.
				holder.moreIcon.setOnClickListener(new MyAttentionDeleteClickListener(this, i, temp));
				// An empty first release id means no recent release, so both release rows and the
				// lower divider are hidden; a second release is shown only when a first one
				// exists.
				if (temp.getNewReleaseId1().equals("")) {
					holder.release1Layout.setVisibility(View.GONE);
					holder.release2Layout.setVisibility(View.GONE);
					holder.view2.setVisibility(View.GONE);
				} else {
					holder.release1Layout.setVisibility(View.VISIBLE);
					holder.release2Layout.setVisibility(View.GONE);
					AttReleaseDao dao = new AttReleaseDao(getActivity());
					// The release is looked up by its id and its attention id, and the first match
					// is shown.
					List<AttRelease> releaseList = dao.query("attRelease", null, "attReleaseId=? and attReleaseAttentionId=?", new String[] { temp.getNewReleaseId1(), temp.getAttentionId() }, null, null, null);
					AttRelease r = releaseList.get(0);
					ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(r.getAttReleaseHeadpath()), holder.headView1, imageOptions);
					holder.nickView1.setText(r.getAttReleaseNick());
					// A release with an empty title shows the value under the "标题" key of its
					// parsed attribute field instead.
					if (r.getAttReleaseTitle().equals("")) {
						Map<String, String> dataMap = FieldMapParser.parseFieldMap(r.getAttReleaseAttribute());
						String title = dataMap.get("标题");
						holder.titleView1.setText(title);
					} else
						holder.titleView1.setText(r.getAttReleaseTitle());

					holder.release1Layout.setOnClickListener(new MyAttentionReleaseDetailClickListener(this, r));

					if (temp.getNewReleaseId2().equals("")) {
						holder.release2Layout.setVisibility(View.GONE);
					} else {
						List<AttRelease> list2 = dao.query("attRelease", null, "attReleaseId=? and attReleaseAttentionId=?", new String[] { temp.getNewReleaseId2(), temp.getAttentionId() }, null, null, null);
						AttRelease r2 = list2.get(0);
						holder.release2Layout.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(r2.getAttReleaseHeadpath()), holder.headView2, imageOptions);
						holder.nickView2.setText(r2.getAttReleaseNick());
						if (r2.getAttReleaseTitle().equals("")) {
							Map<String, String> dataMap = FieldMapParser.parseFieldMap(r2.getAttReleaseAttribute());
							String title = dataMap.get("标题");
							holder.titleView2.setText(title);
						} else
							holder.titleView2.setText(r2.getAttReleaseTitle());
						holder.release2Layout.setOnClickListener(new MyAttentionReleaseItemClickListener(this, r2));
					}
				}

				// The dividers follow the release count: two releases show both, one hides view1;
				// with none, view2 was hidden above and view1 keeps whatever the recycled row had.
				if (!temp.getNewReleaseId1().equals("") && !temp.getNewReleaseId2().equals("")) {
					holder.view1.setVisibility(View.VISIBLE);
					holder.view2.setVisibility(View.VISIBLE);

				} else if (!temp.getNewReleaseId1().equals("") && temp.getNewReleaseId2().equals("")) {
					holder.view1.setVisibility(View.GONE);
					holder.view2.setVisibility(View.VISIBLE);
				}

				bindItemListeners(holder);
				if (itemHeight == 0)
					itemHeight = holder.attributeLayout.getLayoutParams().height;
				// isbAttention false means expanded: the attribute entries are rebuilt from the
				// parsed map, after removeAllViews so a recycled row keeps no old entries, and the
				// area takes the height stored on the Attention. True collapses it to itemHeight.
				if (!temp.isbAttention()) {
					Map<String, String> dataMap = FieldMapParser.parseFieldMap(temp.getAttribute());
					holder.attributeContainer.setVisibility(View.VISIBLE);
					holder.attributeContainer.removeAllViews();
					for (Map.Entry<String, String> entry : dataMap.entrySet()) {
						AttentionAttributeView view2 = new AttentionAttributeView(getActivity(), entry.getKey(), entry.getValue());
						holder.attributeContainer.addView(view2);
					}
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.attributeLayout.getLayoutParams();
					lp.height = temp.getHeight();
					holder.attributeLayout.setLayoutParams(lp);
					holder.moreView.setText("收起");
				} else {
					holder.attributeLayout.getLayoutParams().height = itemHeight;
					holder.moreView.setText("更多细节");
				}
				holder.moreView.setOnClickListener(new MyAttentionExpandDetailListener(this, holder, temp));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		/**
		 * Besides redrawing, shows the empty layout when attentions is null or empty and hides it
		 * otherwise, so every caller gets this without extra code.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			if (attentions != null) {
				if (attentions.size() == 0)
					emptyLayout.setVisibility(View.VISIBLE);
				else
					emptyLayout.setVisibility(View.GONE);
			} else
				emptyLayout.setVisibility(View.VISIBLE);
		}

		/**
		 * The info area is clickable only when the push count text is not "0"; otherwise its
		 * listener is cleared so a recycled row cannot keep an old one. The equal area always gets
		 * a listener.
		 */
		private void bindItemListeners(ViewHolder holder) {
			if (!holder.numButton.getText().toString().equals("0")) 
				holder.infoLayout.setOnClickListener(new MyAttentionInfoClickListener(this, holder));
			 else 
				holder.infoLayout.setOnClickListener(null);
			
			holder.equalLayout.setOnClickListener(new MyAttentionSameClickListener(this, holder));
		}
	}

	/**
	 * One per inflated row, stored as its tag; attention points to the item bound last and changes
	 * whenever the row is reused.
	 */
	class ViewHolder {
		ImageView redDot;
		private RelativeLayout infoLayout;
		private ImageView headView;
		private ImageView moreIcon;
		private TextView categoryView;
		private TextView timeView;
		TextView moreView;
		private Button numButton;
		private Button equalButton;

		LinearLayout attributeContainer;
		RelativeLayout attributeLayout;
		Attention attention;
		private View view1;
		private View view2;

		RelativeLayout contentLayout;
		private LinearLayout release1Layout;
		private LinearLayout release2Layout;

		private ImageView headView1;
		private TextView nickView1;
		private TextView titleView1;
		private RelativeLayout equalLayout;

		private ImageView headView2;
		private TextView nickView2;
		private TextView titleView2;

		private ViewHolder() {}
	}

	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_my_attention_lonctionfail:
				// Retry after a failed load: opens a loading dialog, marks it pending, resets to a
				// first-page refresh over rows 0 to 20, and passes modeRefresh as apiType so the
				// reply reaches the page branch.
				DialogUtils.showLoadingDialog(getActivity(), "", "正在加载......");
				pending = true;
				loadMode = modeRefresh;
				start = 0;
				end = 20;
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", user.getUserId());
				params.put("start", start+"");
				params.put("end", end+"");
				HttpRequest.sendRequest("focus/mysett.do", params, MyAttentionFragment.this, modeRefresh);
				break;
			case R.id.bt_new_attention:
				Intent intent2 = new Intent(getActivity(), ChooseOneCategoryActivity.class);
				intent2.putExtra("isAttention", true);
				startActivity(intent2);
				break;
			}
		}

	}
}
