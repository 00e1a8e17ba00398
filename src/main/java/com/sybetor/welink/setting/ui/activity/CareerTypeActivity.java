/*
 * Shows the career tags of one category and lets the user confirm one. initData copies the groups
 * published in CareerActivity.labelGroups into a flat list of group names, plus an ordered map of
 * the groups that carry a tag list. If any group has a list, a ListView with CareerAdapter is
 * shown; otherwise a GridView with CareerTagAdapter is shown. The public static fields are created
 * or reset here and cleared in onDestroy. Confirming returns selectedTag to the caller when
 * launched with "first" true. Otherwise it posts the tag to the server, saves it to UserPrefs on
 * code "200", and finishes.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.engine.UserEngine;
import com.sybetor.welink.setting.ui.adapter.CareerAdapter;
import com.sybetor.welink.setting.ui.adapter.CareerTagAdapter;
import com.sybetor.welink.setting.ui.view.TagView;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 行业标签类型Activity
 */
@DbColumn(index = R.layout.career_type_activity)
public class CareerTypeActivity extends BaseActivity implements HttpRequest.HttpCallback {

	private final int mode = 0;

	/** 展示标签的ListView */
	@DbColumn(index = R.id.lv_career)
	private ListView careerList;

	/** 展示标签的GridView */
	@DbColumn(index = R.id.gridView)
	private GridView careerGrid;

	/** 关闭按钮 */
	@DbColumn(index = R.id.back_btn)
	private ImageView backButton;

	/** MainTitle */
	@DbColumn(index = R.id.title_center)
	private TextView titleText;

	@DbColumn(index = R.id.title_right)
	TextView rightTitleView;

	/**
	 * Public static so other classes can reach it. It is replaced by a new empty map in every
	 * initData and set to null in onDestroy, so readers must expect null once the activity is
	 * gone.
	 */
	public static Map<TextView, CareerTagAdapter.ViewHolder> viewAdapters;

	/** 上下文对象 */
	private Context context;

	/** 从上一个界面传过来的 */
	private Intent intent;

	/** 职业标签的数据适配器 */
	private CareerTagAdapter gridAdapter;

	/** 用字符串表示的标签的集合 */
	private List<Map<String, ArrayList<String>>> careerGroups;

	/**
	 * Insertion-ordered map from group name to its tag list, holding only groups whose list is
	 * non-null. Its size decides between list mode and grid mode.
	 */
	private Map<String, ArrayList<String>> groupedCareers;

	/**
	 * Public static and replaced by a new empty map in every initData, unlike viewAdapters it is
	 * not nulled in onDestroy.
	 */
	public static Map<TextView, TagView> tagViews;

	/** 用户当前选中的某个标签的名字 */
	public static String selectedTag;

	/**
	 * Reset to false in onDestroy together with selectedTag.
	 */
	public static boolean busy = false;

	private UserEngine userEngine;

	private UserPrefs userAccount;

	/**
	 * Taken from the "first" extra. When true, the confirm button hands the tag back through
	 * setResult instead of uploading it.
	 */
	private boolean firstTime;

	@Override
	protected void initData() {
		context = this;
		intent = getIntent();
		try {
			// getBooleanExtra yields the default false when the extra is absent.
			firstTime = getIntent().getBooleanExtra("first", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		userEngine = BeanFactory.createBean(UserEngine.class);
		userAccount = UserPrefs.getInstance(context);
		viewAdapters = new HashMap<TextView, CareerTagAdapter.ViewHolder>();
		tagViews = new HashMap<TextView, TagView>();
		groupedCareers = new LinkedHashMap<String, ArrayList<String>>();

		String title = this.intent.getStringExtra("career_type");
		// The group list is read from CareerActivity's static field. When it is null, the activity
		// finishes and returns at once, so nothing below touches a null list.
		careerGroups = CareerActivity.labelGroups;
		if (careerGroups == null) {
			finish();
			return;
		}

		titleText.setText(title);
		// The confirm button starts enabled only when the stored label is non-null and non-empty;
		// otherwise it is disabled and dimmed to 30% alpha.
		selectedTag = userAccount.getCareerlabel();
		if (selectedTag != null && !selectedTag.equals("")) {
			rightTitleView.setEnabled(true);
			rightTitleView.setAlpha(1.0f);
		} else {
			rightTitleView.setEnabled(false);
			rightTitleView.setAlpha(0.3f);
		}
		// Every key of every group goes into gt in order, whether or not its value is null. For
		// example, groups [{A:[x,y]}, {B:null}] give gt [A, B] and groupedCareers {A:[x,y]}, which
		// selects list mode.
		ArrayList<String> gt = new ArrayList<String>();
		for (int i = 0; i < careerGroups.size(); i++) {
			for (Map.Entry<String, ArrayList<String>> entry : careerGroups.get(i).entrySet()) {
				if (entry.getValue() != null) {
					groupedCareers.put(entry.getKey(), entry.getValue());
					LogUtils.logInfo("数量  " + entry.getValue().size());
					gt.add(entry.getKey());
				} else {
					gt.add(entry.getKey());
				}
			}
		}

		// A single non-null list is enough for list mode. When every value is null, the flat name
		// list feeds a grid instead.
		if (groupedCareers.size() > 0) {
			careerList.setVisibility(View.VISIBLE);
			careerGrid.setVisibility(View.GONE);
			CareerAdapter adapter = new CareerAdapter(this, groupedCareers, gt, new CareerTypeFirstListener(this));

			careerList.setDividerHeight(0);
			careerList.setAdapter(adapter);
		} else {
			careerList.setVisibility(View.GONE);
			gridAdapter = new CareerTagAdapter(context, gt, new CareerTypeSecondListener(this));
			careerGrid.setAdapter(gridAdapter);
		}
	}

	@Override
	protected void initListener() {
		ButtonClickListener listener = new ButtonClickListener();
		backButton.setOnClickListener(listener);
		rightTitleView.setOnClickListener(listener);
	}

	/**
	 * 点击事件监听类
	 */
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 关闭按钮
			case R.id.back_btn:
				finish();
				break;
			// 确认选择的标签
			case R.id.title_right:
				// First-time path: no network call is made, and the result intent carries the tag
				// under "label".
				if (firstTime == true) {
					Intent intent = new Intent();
					intent.putExtra("label", selectedTag);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// Request type 0 brings the reply to case 0 of httpRequestCallBack, which also
					// dismisses this loading dialog.
					DialogUtils.showLoading(CareerTypeActivity.this, "更新标签", "正在上传，请稍后");
					Map<String, String> params = new HashMap<String, String>();
					params.put("proTag", selectedTag);
					params.put("uid", userAccount.getUserId());
					HttpRequest.sendRequest("user/changeprotag.do", params, CareerTypeActivity.this, 0);

				}

				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (groupedCareers != null) {
			groupedCareers = null;
		}
		if (viewAdapters != null) {
			viewAdapters = null;
		}
		if (careerGroups != null) {
			careerGroups = null;
		}
		// Static state is reset so the next instance does not see this screen's selection.
		busy = false;
		selectedTag = null;
	}

	@Override
	public void httpRequestCallBack(String responseInfo, int requestType) {
		switch (requestType) {
		case 0:
			// A null code and any code other than "200" show the same failure message and leave
			// the activity open.
			String code = userEngine.parseCode(responseInfo);
			DialogUtils.dismissLoading();
			if (code != null) {
				if (code.equals("200")) {
					// The tag is stored locally only after the server accepted it.
					userAccount.setCareerlabel(selectedTag);
					setResult(RESULT_OK);
					LogUtils.logInfo("返回");
					CareerTypeActivity.this.finish();
				} else {
					WerlinkApplication.getInstance().showError("更新标签失败");
				}

			} else {
				WerlinkApplication.getInstance().showError("更新标签失败");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sets the list's height to the sum of every item's height plus the dividers between items.
	 * Each item is built fresh and measured with unspecified size; for example, 3 items of 40px
	 * with a 2px divider give 120 + 2×2 = 124. A list with no adapter is left unchanged.
	 */
	public static void setListViewHeight(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 计算所有子项的高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

}
