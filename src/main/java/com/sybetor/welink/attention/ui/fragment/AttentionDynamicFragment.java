/*
 * Shows the attention-dynamic feed in a pull-to-refresh list backed by a per-user SQLite cache.
 * initViews loads the cached rows for the current account, wires the listeners and attaches
 * DynamicAdapter. onResume updates the empty state and starts an automatic refresh.
 * httpRequestCallBack handles result code 0: it parses the items, replaces or extends the dynamics
 * list according to loadMode, rewrites the cache after a full reload and notifies the adapter. The
 * adapter's notifyDataSetChanged then decides which of the empty-state images, the list and the
 * tag prompt are visible. refreshing, loadMode, pageOffset, pageSize, needClearCache and
 * expandedStates have package access, so other classes in the package can read and change the
 * paging and expand state.
 */
package com.sybetor.welink.attention.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.attention.domain.AttentionDynamic;
import com.sybetor.welink.attention.engine.impl.AttentionDynamicEngineImpl;
import com.sybetor.welink.attention.ui.attribute.AttentionAttributeView;
import com.sybetor.welink.database.sqlite.dao.DatabaseHelper;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.adapter.FieldMapParser;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.fragment.BaseFragment;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DbColumn(index = R.layout.attention_dynamic_fragment)
public class AttentionDynamicFragment extends BaseFragment implements HttpRequest.HttpCallback {
	@DbColumn(index = R.id.lv_attention_dynamic_fragment)
	private PullToRefreshListView listView;
	@DbColumn(index = R.id.iv_attention_dynamic_locationfail)
	private ImageView locationFailImage;
	@DbColumn(index = R.id.rl)
	private RelativeLayout noAttentionLayout;
	@DbColumn(index = R.id.iv_attention_no_dynamic)
	private ImageView noDynamicImage;
	@DbColumn(index = R.id.bt_new_attention)
	private Button newAttentionButton;
	@DbColumn(index = R.id.bt_new_tag)
	private Button newTagButton;

	private DisplayImageOptions imageOptions;

	private DynamicAdapter adapter;

	//动态列表
	private List<AttentionDynamic> dynamics; 
	UserPrefs loginUser;
	//刷新状态记录
	boolean refreshing = false;
	//刷新模式，0：初始化        1:下拉刷新 ,2: 上拉加载
	int loadMode = 0;
	/**
	 * Base row height, read from the first row that gets bound. Every getView resets the row to
	 * this height before adding attribute heights, so heights added on earlier binds do not build
	 * up on recycled views.
	 */
	int itemHeight = 0;

	//分页页码
	int pageOffset = 0;

	//每页数量
	int pageSize = 20;

	//初始页码
	private final int initialPage = 0;

	/**
	 * When true, the next code-0 callback dismisses the progress dialog and resets this flag,
	 * whatever the parse result.
	 */
	boolean needClearCache = false;

	//动态收起与展开状态
	Map<String,Boolean>  expandedStates = new HashMap<String, Boolean>();

	@Override
	protected void initViews() {

		LogUtils.logInfo("init进");

		// One placeholder image covers loading, failure and empty URIs. RGB_565 uses two bytes per
		// pixel instead of four, which roughly halves the memory each cached head image takes.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_head_310).showImageOnFail(R.drawable.img_head_310)
				.showImageForEmptyUri(R.drawable.img_head_310).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		loginUser = UserPrefs.getInstance(getActivity());
		dynamics = new ArrayList<AttentionDynamic>();
		DatabaseHelper helper = new DatabaseHelper(getActivity());
		// Cached rows are keyed by UserDataManager's account. With no cached rows the list stays
		// empty and the no-dynamic image is shown until a request succeeds.
		List<AttentionDynamic> cacheList = helper.query("attentiondynamic", null,
				"username=?",
				new String[]{ UserDataManager.getInstance().account},null, null,null);
		if(cacheList.size()==0){
			noDynamicImage.setVisibility(View.VISIBLE);
		}else{
			dynamics.addAll(cacheList);
		}
		setListeners();

		// The adapter is created after the cache is loaded, so the first layout pass already
		// counts the cached rows.
		adapter = new DynamicAdapter();
		listView.getRefreshableView().setDividerHeight(0);
		listView.setAdapter(adapter);

	}

	private void setListeners() {
		newAttentionButton.setOnClickListener(new NewAttentionClickListener(this));
		newTagButton.setOnClickListener(new TagClickListener(this));
		locationFailImage.setOnClickListener(new RefreshClickListener(this));
		// BOTH allows pull-down refresh and pull-up loading. The proxy with (false, true) gets
		// only the footer, so only the pull-up labels are changed here.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		listView.setOnRefreshListener(new RefreshListener(this));
	}

	@Override
	public void httpRequestCallBack(String result, int funcode) {
		// Only result code 0 is handled; any other code leaves the list and its refresh indicator
		// untouched.
		switch (funcode) {
		case 0:
			DatabaseHelper helper = new DatabaseHelper(getActivity());
			String loginName = UserPrefs.getInstance(getActivity()).getUserId();
			// A null tempList means the result could not be parsed and goes to the failure branch.
			// An empty list means a valid but empty page.
			List<AttentionDynamic> tempList  = AttentionDynamicEngineImpl.
					parseAttentionDynamics(result,loginUser.getUserId()); 

			if(needClearCache){
				DialogUtils.dismissProgress();
				needClearCache = false;
			}

			if(tempList != null){
				noDynamicImage.setVisibility(View.GONE);
				locationFailImage.setVisibility(View.GONE);
				// Modes 0 (initial load) and 1 (pull-down) replace the current list; mode 2
				// (pull-up) keeps it and appends.
				if(loadMode == 1||loadMode==0){
					dynamics.clear();
				}
				if(tempList.size()>0){
					listView.setVisibility(View.VISIBLE);
					for (int i = 0; i < tempList.size(); i++) {
						AttentionDynamic cacheDynamic = tempList.get(i);
						dynamics.add(cacheDynamic);
					}
					if(loadMode == 1||loadMode==0){
						// After a full reload the user's cache is cleared and then refilled from
						// the list. The per-id query skips duplicates, so if two items share an
						// id, only the first is stored.
						helper.delete("attentiondynamic", "username=?",
								new String[] { loginName});
						for (int i = 0; i < dynamics.size(); i++) {
							AttentionDynamic attentionDynamic = dynamics.get(i);
							List<AttentionDynamic> cacheList = helper.query("attentiondynamic", null,
									"username=? and attentionDynamicId=?",
									new String[]{loginName, attentionDynamic.getAttentionDynamicId()},null, null,null);
							if(cacheList.size() == 0){
								helper.insert(attentionDynamic);

							} 
						} 
					} 
				}else {
					if(loadMode == 2){
						// An empty page during pull-up undoes one page step: with pageSize 40,
						// pageOffset becomes 20 and pageSize 20.
						pageOffset = pageSize - 20;
						pageSize -= 20;
						WerlinkApplication.getInstance().showError("暂无更多加载内容");
					}else if(loadMode==0||loadMode==1){
						if(dynamics.size()!=0){
							adapter.notifyDataSetChanged();
						}else {
							// An empty full reload with nothing on screen clears this user's
							// cache, so stale rows are not shown on the next start.
							helper.delete("attentiondynamic", "username=?",
									new String[] { loginName});
						}  
					}
				} 
				// Runs on every parsed result, so the adapter's empty-state handling also runs
				// after an empty page.
				adapter.notifyDataSetChanged();  
			}else{
				//数据为空状态
				if(dynamics.size()==0){

					locationFailImage.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					noDynamicImage.setVisibility(View.GONE);
					noAttentionLayout.setVisibility(View.GONE);
					newTagButton.setVisibility(View.GONE);
				}
			} 
			// Ends the header or footer spinner on success, on an empty page and on failure alike.
			listView.onRefreshComplete();
			break;

		default:
			break;
		}

	}

	class DynamicAdapter extends BaseAdapter {
		final AttentionDynamicFragment fragment = AttentionDynamicFragment.this;

		private DynamicAdapter() {
		}

		@Override
		public int getCount() {
			if(dynamics != null){
				return dynamics.size();
			}else {
				return 0;
			}

		}

		/**
		 * getItem and getItemId are placeholders; getView reads each row straight from dynamics by
		 * position.
		 */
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
			// Child views are looked up once per inflated row and kept in a holder in the row's
			// tag. Recycled rows reuse the holder, so every field below must be reset on each
			// bind.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.attention_dynamic_list_item, null);

				holder.headImage = (ImageView) convertView
						.findViewById(R.id.iv_attention_dynamic_headpath);
				holder.nickName = (TextView) convertView
						.findViewById(R.id.tv_attention_dynamic_nick);
				holder.categoryText = (TextView) convertView
						.findViewById(R.id.tv_attention_dynamic_category);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.tv_attention_dynamic_time);
				holder.addressText = (TextView) convertView
						.findViewById(R.id.tv_attention_info_address);
				holder.moreButton = (TextView) convertView
						.findViewById(R.id.tv_attention_dynamic_more);
				holder.attributeLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_attention_dynamic_attribute);
				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_attention_dynamic);
				holder.relationTag = (TextView) convertView
						.findViewById(R.id.tv_attention_dynamic_relation);
				holder.relationTitle = (TextView) convertView
						.findViewById(R.id.tv_title_relation);
				holder.addressLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_attention_dynamic_address);

				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			final AttentionDynamic dynamic = dynamics.get(position);
			ImageLoader.getInstance().displayImage(ImageUtils2.
					getSmallThumbPath(dynamic.getAttentionDynamicrNameHeadpath()) , 
					holder.headImage, imageOptions);
			// An empty nickname falls back to the username.
			if(dynamic.getAttentionDynamicnickName().equals("")){
				holder.nickName.setText(dynamic.getAttentionDynamicUserName());
			}else {
				holder.nickName.setText(dynamic.getAttentionDynamicnickName());
			}

			// The stored time is a numeric string; anything Long.valueOf cannot parse throws
			// NumberFormatException here.
			holder.timeText.setText(TimeUtils.formatTime(Long.valueOf(dynamic.getAttentionDynamictime())));
			holder.categoryText.setText(dynamic.getCategory());
			String dynamicAddress = dynamic.getArea();
			// The literal text "null" counts as no address. Otherwise only the part before the
			// first '|' is shown, so "A|B" displays "A".
			if(dynamicAddress == null || dynamicAddress.equals("")||dynamicAddress.equals("null")){
				holder.addressLayout.setVisibility(View.GONE);
			}else {
				holder.addressLayout.setVisibility(View.VISIBLE);
				String[] mArea = dynamicAddress.split("\\|");
				holder.addressText.setText(mArea[0]);
			}

			// Friend and fan tags are 28dp icons with no text. Professional and interest tags are
			// 40dp and show tag text; for interest, only the first segment before "、" is shown.
			if(dynamic.getType().equals("CATEGORY_FRIENDS")){
				holder.relationTag.setBackground(getResources().getDrawable(R.drawable.ic_tag_friend));
				holder.relationTag.setText("");
				holder.relationTag.getLayoutParams().width = DensityUtil.dip2px(getActivity(), 28);
				holder.relationTitle.setText("哈友");
			}else if(dynamic.getType().equals("CATEGORY_FANS")){
				holder.relationTag.setBackground(getResources().getDrawable(R.drawable.ic_tag_follow));
				holder.relationTag.setText("");
				holder.relationTag.getLayoutParams().width = DensityUtil.dip2px(getActivity(), 28);
				holder.relationTitle.setText("关注");
			}else if(dynamic.getType().equals("CATEGORY_PROFESSIONAL")){
				holder.relationTag.setBackground(getResources().getDrawable(R.drawable.ic_tag_sametag));
				holder.relationTag.setText(dynamic.getProtag());
				holder.relationTag.getLayoutParams().width = DensityUtil.dip2px(getActivity(), 40);
				holder.relationTitle.setText("职业");
			}else if(dynamic.getType().equals("CATEGORY_INTEREST")){
				holder.relationTag.setBackground(getResources().getDrawable(R.drawable.ic_tag_sametag));
				String interesttag = dynamic.getInteresttag();
				holder.relationTag.getLayoutParams().width = DensityUtil.dip2px(getActivity(), 40);
				String[] mInterest = interesttag.split("、");
				holder.relationTag.setText(mInterest[0]);
				holder.relationTitle.setText("兴趣");
			}
			if(itemHeight == 0 ){
				itemHeight = holder.itemLayout.getLayoutParams().height;
			} 
			// The height is reset on every bind; the attribute code below then adds the height of
			// each attribute row it shows.
			holder.itemLayout.getLayoutParams().height = itemHeight;
			bindHeadClick(holder, dynamic);
			// A missing entry or a stored true both give the collapsed layout from bindAttributes.
			// Only a stored false shows all attributes, with the "收起" label.
			if(expandedStates.size()!=0){
				Boolean isexpanded =  expandedStates.get(dynamic.getAttentionDynamicId());
				if(isexpanded == null){
					//默认收起
					bindAttributes(holder, dynamic);
				}else if(isexpanded == false){

					//展开状态
					ViewGroup.MarginLayoutParams  itemParams = (ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams();
					String atributeString = dynamic.getAttribute();
					Map<String, String> mapAtt = FieldMapParser.parseFieldMap(atributeString);
					String[] attrs = atributeString.split("\\^a");
					holder.attributeLayout.removeAllViews();
					holder.attributeLayout.setVisibility(View.VISIBLE);
					for (Map.Entry<String, String> entry : mapAtt.entrySet()) {
						AttentionAttributeView attributeView = 
								new AttentionAttributeView(getActivity(), entry.getKey(),entry.getValue());
						holder.attributeLayout.addView(attributeView); 
					}
					// The height grows by the number of segments from splitting the raw string on
					// "^a", not by the parsed map size. For example, 5 segments with 40px
					// attribute rows adds 200px.
					itemParams.height += (attrs.length) 
							* (holder.attributeLayout.getLayoutParams().height);
					holder.itemLayout.setLayoutParams(itemParams);
					holder.moreButton.setText("收起");
				}else{
					//收起状态
					bindAttributes(holder, dynamic);
				}
			}else {
				//默认收起
				bindAttributes(holder, dynamic);
			}
			// A new listener is bound on each bind, so a recycled row's button always acts on the
			// holder and item it now shows.
			holder.moreButton.setOnClickListener(new AttentionDynamicExpandListener(this, holder, dynamic));
			return convertView;


		}

		private void bindHeadClick(final ViewHolder holder,
				final AttentionDynamic dynamic) { 
			holder.headImage.setOnClickListener(new AttentionDynamicUserClickListener(this, dynamic));
		}

		/**
		 * Builds the collapsed attribute block. With more than 3 parsed entries, the first 3 in
		 * map iteration order are shown, the row grows by exactly 3 attribute heights and "更多细节"
		 * is offered. Otherwise every entry is shown, the row grows by the "^a" segment count and
		 * the button is hidden.
		 */
		private void bindAttributes(final ViewHolder holder,
				final AttentionDynamic dynamic) {
			String atributeString = dynamic.getAttribute();
			ViewGroup.MarginLayoutParams  itemParams = (ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams();
			Map<String, String> mapAtt = FieldMapParser.parseFieldMap(atributeString);
			String[] attrs = atributeString.split("\\^a");
			holder.attributeLayout.removeAllViews();
			holder.attributeLayout.setVisibility(View.VISIBLE);
			if(mapAtt.size()>3){
				holder.moreButton.setVisibility(View.VISIBLE);
				int temp = 0;
				for (Map.Entry<String, String> entry : mapAtt.entrySet()) {
					AttentionAttributeView attributeView = 
							new AttentionAttributeView(getActivity(), entry.getKey(),entry.getValue());
					holder.attributeLayout.addView(attributeView); 
					temp++;
					if(temp==3){
						break;
					} 
				}
				itemParams.height += 3 * holder.attributeLayout.getLayoutParams().height;
				holder.itemLayout.setLayoutParams(itemParams);
				holder.moreButton.setText("更多细节");
			}else {
				for (Map.Entry<String, String> entry : mapAtt.entrySet()) {
					AttentionAttributeView attributeView = 
							new AttentionAttributeView(getActivity(), entry.getKey(),entry.getValue());
					holder.attributeLayout.addView(attributeView); 
				}
				itemParams.height += (attrs.length) 
						* (holder.attributeLayout.getLayoutParams().height);
				holder.itemLayout.setLayoutParams(itemParams);
				holder.moreButton.setVisibility(View.GONE);
			}
		}

		class ViewHolder{
			private ImageView headImage;
			private TextView nickName;
			private TextView categoryText;
			private TextView timeText;
			private TextView addressText;
			LinearLayout attributeLayout;
			TextView moreButton;
			RelativeLayout itemLayout;
			private TextView relationTag;
			private TextView relationTitle;
			private LinearLayout addressLayout;

			private ViewHolder() {
			}
		}  

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			if(dynamics != null){
				if(dynamics.size() == 0){
					noDynamicImage.setVisibility(View.VISIBLE);
				}else {
					noDynamicImage.setVisibility(View.GONE);
				}
			}else {
				noDynamicImage.setVisibility(View.VISIBLE);
			} 
			updateEmptyState(); 
		}

	}

	/**
	 * When both the interest and career labels are blank, an empty list shows the add-tag prompt
	 * instead of the list, and a non-empty list still shows. That case returns false and all
	 * others return true; callers in this class ignore the result.
	 */
	private boolean updateEmptyState() {
		boolean isVisible = true;
		String interestlabel;
		String careerlabel;
		interestlabel = UserPrefs.getInstance() .getInterestlabel();
		careerlabel = UserPrefs.getInstance().getCareerlabel();
		if(JsonResponseUtils.isBlank(interestlabel)&&JsonResponseUtils.isBlank(careerlabel)){
			if(dynamics.size()==0){
				noDynamicImage.setVisibility(View.GONE);
				locationFailImage.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				noAttentionLayout.setVisibility(View.VISIBLE);
				newTagButton.setVisibility(View.VISIBLE);
			}else {
				listView.setVisibility(View.VISIBLE);
				noAttentionLayout.setVisibility(View.GONE);
				newTagButton.setVisibility(View.GONE);
			} 
			isVisible = false;
		}else {
			listView.setVisibility(View.VISIBLE);
			noAttentionLayout.setVisibility(View.GONE);
			newTagButton.setVisibility(View.GONE);
		}
		return isVisible;
	}

	/**
	 * The empty state is applied before the refresh, so the right views show while the new request
	 * is in flight.
	 */
	@Override
	public void onResume() {
		super.onResume(); 
		updateEmptyState();
		listView.autoRefresh();
	}
}
