/*
 * Lets the user pick interest labels read from the interest.txt asset, shown as rows of up to
 * three, then either returns the picked list to the caller or uploads it. initData takes the
 * starting selection and a first-setup flag from the launching intent and builds one LabelRowView
 * per row. Tapping the title joins the selection into one string. On first setup the list goes
 * back as a result; otherwise the string is posted, and httpRequestCallBack saves it and finishes
 * only on code 200.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.engine.UserEngine;
import com.sybetor.welink.setting.media.UserDataParser;
import com.sybetor.welink.setting.ui.view.CareerTypeView;
import com.sybetor.welink.setting.ui.view.LabelRowView;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.DialogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

@DbColumn(index = R.layout.interest_activity)
public class InterestActivity extends BaseActivity implements HttpRequest.HttpCallback{
	
	@DbColumn(index = R.id.back_btn)
	private ImageView backButton;
	
	@DbColumn(index = R.id.tv_interest_label)
	private TextView labelHint;
	
	@DbColumn(index = R.id.title_center)
	TextView titleText;
	
	@DbColumn(index = R.id.ll)
	private LinearLayout labelLayout;
	
	private List<String> allLabels;
	
	private UserEngine userEngine;
	
	private UserPrefs user;
	
	/**
	 * Starting selection from the intent's "labels" extra, or null when that extra is absent; the
	 * same list object goes to every LabelRowView and is read again on confirm.
	 */
	List<String> selectedLabels = new ArrayList<String>();
	
	private final int updateTagRequest = 1;
	
	/**
	 * Joined selection sent as interestTag and saved to UserPrefs on a 200 reply; an empty
	 * selection leaves its previous value, which is empty at first.
	 */
	private String labelText = "";
	private boolean firstSetup = false;

	
	public static Map<String,CareerTypeView> labelViews = new HashMap<String,CareerTypeView>();
	public static boolean labelsChanged=false;

	@Override
	protected void initData() {
		labelHint.setText("兴趣标签");
		userEngine = BeanFactory.createBean(UserEngine.class);
		user = UserPrefs.getInstance(this);
		try {
			selectedLabels = this.getIntent().getStringArrayListExtra("labels");
			firstSetup = this.getIntent().getBooleanExtra("first",false);
			allLabels = UserDataParser.parseHobbies(UserDataParser.readStream(getAssets().open("interest.txt")));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The confirm title is enabled and fully opaque only when the intent brought at least one
		// label; the row callback below reapplies the same rule.
		if(selectedLabels!=null) {
			if (selectedLabels.size()>0) {
				titleText.setEnabled(true);
				titleText.setAlpha(1.0f);
			}else {
				titleText.setEnabled(false);
				titleText.setAlpha(0.3f);
			}			
		}else{
			titleText.setEnabled(false);
			titleText.setAlpha(0.3f);
		}
		// group the labels into rows of three
		Map<Integer,List<String>> tagsMap = new LinkedHashMap<Integer,List<String>>();
		List<String> tags = new ArrayList<String>();
		int row=1;
		float rowCount = allLabels.size()/3;
		System.out.println("a"+rowCount);
		// Rows fill to three in order; when a fourth label arrives the full row is stored and a
		// new row starts with it, and the last label stores the open row. With 7 labels the rows
		// are [0,1,2], [3,4,5] and [6] under keys 1, 2 and 4, because row is raised once more
		// before the final put; an empty list gives no rows.
		for (int i = 0; i < allLabels.size(); i++) {
			if (tags.size()==3) {
				tagsMap.put(row, tags);
				tags = new ArrayList<String>();
				tags.add(allLabels.get(i));
				row++;
			}else {
				tags.add(allLabels.get(i));
			}
			if (i == allLabels.size()-1) {
				row++;
				tagsMap.put(row, tags);
			}
		}

		Set<Entry<Integer, List<String>>> entrySet = tagsMap.entrySet();
		for (Entry<Integer, List<String>> entry : entrySet) {
			List<String> rowLabels = entry.getValue();
			Integer rowKey = entry.getKey();
			LabelRowView labelRowView = new LabelRowView(this,rowLabels, rowKey, selectedLabels,new InterestSelectionListener(this) {
				
				// The parameter shadows the field; only the title's enabled state and alpha follow
				// the list passed in here.
				public void onLabelSelected(List<String> selectedLabels) {
					if (selectedLabels != null) {
						if (selectedLabels.size()>0) {
							titleText.setEnabled(true);
							titleText.setAlpha(1.0f);
						}else {
							titleText.setEnabled(false);
							titleText.setAlpha(0.3f);
						}
					}else{
						titleText.setEnabled(false);
						titleText.setAlpha(0.3f);
					}
				}
			});
			labelLayout.addView(labelRowView);
		}
	}

	@Override
	protected void initListener() {
		titleText.setOnClickListener(new LabelClickListener());
		backButton.setOnClickListener(new LabelClickListener());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CareerTypeView.setNum(0);
		if (selectedLabels!=null) {
			selectedLabels= null;
		}
		labelsChanged = false;
	}

	private class LabelClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
				
			case R.id.title_center:
				StringBuilder stringBuilder = new StringBuilder();
				// Joins with "、" and drops the trailing separator, e.g. [A, B] gives "A、B、" and
				// then "A、B".
				for (int i = 0; i < selectedLabels.size(); i++) {
					stringBuilder.append(selectedLabels.get(i)).append("、");
				}
				if (stringBuilder.length()>0) {
					labelText = stringBuilder.substring(0, stringBuilder.length()-1);
				}
				// First setup skips the server and returns the list itself under "labels" with
				// RESULT_OK, so the caller gets the list rather than labelText.
				if (firstSetup) {
					Intent intent = new Intent();
					intent.putExtra("labels", (ArrayList)selectedLabels);
					InterestActivity.this.setResult(RESULT_OK, intent);
					finish();
					break;					
				}else {
					DialogUtils.showProgressDialog(InterestActivity.this,"更新兴趣标签","正在上传,请稍后");
					Map<String, String > map =new HashMap<String, String>();
					map.put("interestTag", labelText);
					map.put("uid", user.getUserId());
					HttpRequest.sendRequest("user/changeinteresttag.do", map, InterestActivity.this, updateTagRequest);	
				}

				break;
			default:
				break;
			}
		}

	}

	@Override
	public void httpRequestCallBack(String result, int tag) {
		switch (tag) {
		case updateTagRequest:
			String code = userEngine.parseCodeQuiet(result);
			// Either branch dismisses the progress dialog; only "200" saves labelText and finishes
			// with RESULT_OK, and any other code keeps the screen open.
			if (code.equals("200")) {
				DialogUtils.dismissProgressDialog();
				user.setInterestlabel(labelText);
				Intent intent = new Intent();
				InterestActivity.this.setResult(RESULT_OK, intent);
				finish();
			}else {
				DialogUtils.dismissProgressDialog();
				WerlinkApplication.getInstance().showError("更新失败");
			}
			break;
		}
	}
}
