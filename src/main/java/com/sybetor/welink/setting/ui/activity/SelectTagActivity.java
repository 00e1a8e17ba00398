/*
 * Lets the user pick interest and career labels, shows them, and uploads both to the server.
 * initData scales margins from a 640-pixel-wide design to the stored window width. It starts with
 * the career prompt shown, both chosen-label rows hidden and the complete button dimmed. Taps
 * handled by TagClickListener open InterestActivity (request 11) or CareerActivity (request 12),
 * and onActivityResult swaps each prompt for a row showing the returned text, which also enables
 * complete. Complete posts both texts tagged flagOne; httpRequestCallBack saves them to UserPrefs
 * and, when the launching intent set isNext, chains a flagTwo request that picks the next screen
 * before finishing.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.setting.engine.UserEngine;
import com.sybetor.welink.setting.media.DialogUtil;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择标签
 * 
 */
@DbColumn(index = R.layout.select_tag)
public class SelectTagActivity extends BaseActivity implements HttpRequest.HttpCallback {
	// 中间标题
	@DbColumn(index = R.id.title_center)
	private TextView titleCenter;

	/**
	 * Starts disabled at 0.3 alpha so nothing is uploaded before a label is chosen; its click
	 * sends the labels.
	 */
	@DbColumn(index = R.id.complete)
	private TextView completeText;
	
	// 选择的兴趣
	@DbColumn(index = R.id.interest_tag1)
	private TextView interestTag1;
	@DbColumn(index = R.id.interest_tag2)
	private TextView interestTag2;
	
	// 选择的专业
	@DbColumn(index = R.id.career_tag1)
	private TextView careerTag1;
	@DbColumn(index = R.id.career_tag2)
	private TextView careerTag2;
	
	/**
	 * Row shown in place of interestLabelLayout once interests are chosen; tapping it reopens the
	 * picker with the current selection.
	 */
	@DbColumn(index = R.id.interest_ll)
	private RelativeLayout interestLayout;
	/**
	 * Row shown in place of selectCareerLayout once a career is chosen; tapping it reopens the
	 * career picker.
	 */
	@DbColumn(index = R.id.career_ll)
	private RelativeLayout careerLayout;
	
	// 更新专业
	@DbColumn(index = R.id.update_career_tag)
	private ImageView updateCareerTag;
	// 更新兴趣
	@DbColumn(index = R.id.update_interest_tag)
	private ImageView updateInterestTag;
	
	// 选择兴趣
	@DbColumn(index = R.id.text_hint)
	private TextView textHint;
	// 选择专业
	@DbColumn(index = R.id.career_hint)
	private TextView careerHint;
	// 专业布局
	@DbColumn(index = R.id.ll_select_career)
	private LinearLayout selectCareerLayout;
	// 兴趣布局
	@DbColumn(index = R.id.ll_interest_label)
	private LinearLayout interestLabelLayout;
	@DbColumn(index = R.id.tv_interest_title)
	private TextView interestTitle;
	@DbColumn(index = R.id.tv_career_title)
	private TextView careerTitle;
	@DbColumn(index = R.id.iv_select_interest)
	private ImageView selectInterestIcon;
	@DbColumn(index = R.id.iv_select_career)
	private ImageView selectCareerIcon;
	@DbColumn(index = R.id.ll_leap)
	private LinearLayout leapLayout;
	@DbColumn(index = R.id.tv_leap)
	private TextView leapText;

	/**
	 * Set to this activity in initData and used as the Context for the picker intents.
	 */
	private Context context;
	
	/**
	 * Window width in pixels read from UserPrefs; scale is derived from it.
	 */
	private int screenWidth;
	UserPrefs userInfo;
	private UserEngine userEngine;
	/**
	 * Tags telling httpRequestCallBack which request answered: flagOne for the label upload,
	 * flagTwo for the follow-up bonus query.
	 */
	private final int flagOne = 1;
	private final int flagTwo = 2;
	// 是否需要跳转
	boolean isNext = false;
	
	/**
	 * Ratio of window width to 640; each design pixel value is multiplied by it, e.g. width 1080
	 * gives 1.6875, so a 136 margin becomes 229 after int truncation.
	 */
	private float scale;//自适应比例
	
	@Override
	protected void initData() {
		context = this;
		MobclickAgent.onEvent(this, "bq_0");
		// Defaults to false, in which case a successful upload only closes this screen.
		isNext = this.getIntent().getBooleanExtra("isNext", false);
		userInfo = UserPrefs.getInstance(context);
		screenWidth = userInfo.getWindowWidth();
		userEngine = BeanFactory.createBean(UserEngine.class);
		scale = (float) screenWidth / (float) 640;
		titleCenter.setText("选择标签");
		
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) interestLabelLayout.getLayoutParams();
		ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) interestTitle.getLayoutParams();
		layoutParams.topMargin = (int) (136 * scale);
		interestLabelLayout.setLayoutParams(layoutParams);
		
		layoutParams2.topMargin = (int) (30 * scale);
		interestTitle.setLayoutParams(layoutParams2);
		
		ViewGroup.MarginLayoutParams layoutParams6 = (ViewGroup.MarginLayoutParams) selectCareerLayout.getLayoutParams();
		ViewGroup.MarginLayoutParams layoutParams7 = (ViewGroup.MarginLayoutParams) careerTitle.getLayoutParams();
		layoutParams6.topMargin = (int) (148 * scale);
		selectCareerLayout.setLayoutParams(layoutParams6);
		
		layoutParams7.topMargin = (int) (30 * scale);
		careerTitle.setLayoutParams(layoutParams7);
		
		// Start state: the career prompt is visible and both chosen-label rows are hidden;
		// onRestart reads these prompt visibilities to decide whether anything is chosen.
		selectCareerLayout.setVisibility(View.VISIBLE);
		interestLayout.setVisibility(View.GONE);
		careerLayout.setVisibility(View.GONE);
		
		ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) leapLayout.getLayoutParams();
		layoutParams3.bottomMargin = (int) (60 * scale);
		layoutParams3.rightMargin = (int) (28 * scale);
		leapLayout.setLayoutParams(layoutParams3);
		
		ViewGroup.MarginLayoutParams layoutParams4 = (ViewGroup.MarginLayoutParams) leapText.getLayoutParams();
		layoutParams4.rightMargin = (int) (8 * scale);
		leapText.setLayoutParams(layoutParams4);
		
		// The scaled pixel size is converted to sp because setTextSize is called with sp units.
		int b = DensityUtils.px2sp(this, 28 * scale);
		leapText.setTextSize(TypedValue.COMPLEX_UNIT_SP, b);
		
		// Nothing is chosen yet, so the upload stays blocked until a picker returns a label.
		completeText.setEnabled(false);
		completeText.setAlpha((float) 0.3);
	}

	// 初始化事件响应监听
	@Override
	protected void initListener() {
		// One listener serves every clickable view and dispatches on the view id.
		TagClickListener clickListener = new TagClickListener();
		interestLayout.setOnClickListener(clickListener);
		careerLayout.setOnClickListener(clickListener);
		completeText.setOnClickListener(clickListener);
		selectInterestIcon.setOnClickListener(clickListener);
		leapText.setOnClickListener(clickListener);
		selectCareerIcon.setOnClickListener(clickListener);
	}

	@Override
	protected void onResume() {
		// Page timing under "bq_0" is opened here and closed by onPageEnd in onPause.
		MobclickAgent.onPageStart("bq_0");
		super.onResume();
		
	}


	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("bq_0");
		super.onPause();
		
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; any other result leaves the screen unchanged.
		if (resultCode == -1) {
			switch (requestCode) {
			// Result from InterestActivity, started with request code 11 from either the icon or
			// the interest row.
			case 11:
				ArrayList<String> intentResultLabels = data.getStringArrayListExtra("labels");
				// Joins the labels with 、 and then drops the trailing separator: [a, b] becomes
				// "a、b、" and then "a、b"; an empty list gives "".
				StringBuilder sb = new StringBuilder();
				for (int i=0;i<intentResultLabels.size();i++) {
					sb.append(intentResultLabels.get(i)).append("、");
				}
				
				String s = "";
				if (sb.length() > 0) {
					s = sb.substring(0,sb.length() - 1);
				}
				
				// An empty selection restores the interest prompt, and complete is disabled again
				// only if the career prompt is still showing, that is, no career has been chosen.
				if (s.equals("")) {
					interestLabelLayout.setVisibility(View.VISIBLE);
					interestLayout.setVisibility(View.GONE);
					// Cleared so that a later upload sends an empty interest tag.
					textHint.setText(s);
					if (selectCareerLayout.getVisibility() == View.VISIBLE) {
						completeText.setEnabled(false);
						completeText.setAlpha((float) 0.3);
					}
				} else {
					interestLabelLayout.setVisibility(View.GONE);
					completeText.setEnabled(true);
					completeText.setAlpha(1f);
					interestLayout.setVisibility(View.VISIBLE);
					ViewGroup.MarginLayoutParams layoutParams4 = (ViewGroup.MarginLayoutParams) interestLayout.getLayoutParams();
					layoutParams4.leftMargin = (int) (50 * scale);
					layoutParams4.rightMargin = (int) (50 * scale);
					layoutParams4.topMargin = (int) (182 * scale);
					
					// textHint holds the joined string that both the upload and the interest_ll
					// reopen path read back.
					textHint.setText(s);
				}
				break;
			// Career picker returns a single label; on null or empty the prompt comes back but
			// complete keeps its current state.
			case 12:
				String newCareerLabel = data.getStringExtra("label");
				if (newCareerLabel == null || newCareerLabel.equals("")) {
					selectCareerLayout.setVisibility(View.VISIBLE);
					careerLayout.setVisibility(View.GONE);
				} else {
					selectCareerLayout.setVisibility(View.GONE);
					careerLayout.setVisibility(View.VISIBLE);
					completeText.setEnabled(true);
					completeText.setAlpha(1f);
					
					ViewGroup.MarginLayoutParams layoutParams6 = (ViewGroup.MarginLayoutParams) careerLayout.getLayoutParams();
					layoutParams6.topMargin = (int) (126 * scale);
					layoutParams6.leftMargin = (int) (50 * scale);
					layoutParams6.rightMargin = (int) (50 * scale);
					careerLayout.setLayoutParams(layoutParams6);
					
					careerHint.setText(newCareerLabel);
				}
				break;
			}
		}
	}

	@Override
	public void httpRequestCallBack(String result, int flag) {
		switch (flag) {
		case flagOne:
			DialogUtils.dismissProgressDialog();
			// On a null code only the progress dialog is closed and the screen stays open.
			String code = userEngine.parseCodeSilent(result);
			if (code != null) {
				if (code.equals("200")) {
					// Saves the same texts that were uploaded, read again from the views.
					userInfo.setInterestlabel(textHint.getText().toString());
					userInfo.setCareerlabel(careerHint.getText().toString());
					if(isNext){
						Map<String, String> map = new HashMap<String, String>();
						map.put("uid", userInfo.getUserId());
						// Tagged flagTwo so the reply lands in the branch below that chooses the
						// next screen.
						HttpRequest.sendRequest("common/getbonusinfo.do", map,
								this, flagTwo);
					}else{
						finish();
					}
				} else {
					WerlinkApplication.getInstance().showError("失败");
				}
			}
			break;
		// Every path here ends in finish. MainActivity opens on an empty result, a non-200 code,
		// an empty response or isvalid "0". The red-packet screen opens on isvalid "1", and no
		// screen opens for any other isvalid value.
		case flagTwo:
			if (result != null && !result.equals("")) {
				JSONObject obj = JSON.parseObject(result);
				String code1 = obj.get("code").toString();
				if (code1.equals("200")) {
					String st = obj.get("response").toString();// 获取的返回数据
					if (!st.equals("")) {
						JSONObject isvalidobj = JSON.parseObject(st);// 判断是否有资格
						String isvalid = isvalidobj.get("isvalid")
								.toString();
						if (isvalid.equals("0")) {
							startActivity(new Intent(SelectTagActivity.this,
									MainActivity.class));
						} else if (isvalid.equals("1")) {
							// 显示红包数目
							String money = isvalidobj.get("money")
									.toString();
							Intent in = new Intent(
									SelectTagActivity.this,
									com.sybetor.welink.login.ui.activity.RedpackageActivity.class);
							// The amount is passed on as a string under the key "readpackage_num".
							in.putExtra("readpackage_num", money);
							startActivity(in);
						}
					} else {
						startActivity(new Intent(SelectTagActivity.this,
								MainActivity.class));
					}
				}else{
					startActivity(new Intent(SelectTagActivity.this,
							MainActivity.class));
				}
			}else{
				startActivity(new Intent(SelectTagActivity.this,
						MainActivity.class));
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Recomputes the complete button on return: it is disabled only while both the interest
		// and career prompts are visible, meaning neither label type has a value.
		if (interestLabelLayout.getVisibility() == View.VISIBLE && selectCareerLayout.getVisibility() == View.VISIBLE) {
			completeText.setEnabled(false);
			completeText.setAlpha((float) 0.3);
		} else {
			completeText.setEnabled(true);
			completeText.setAlpha(1f);
		}
	}

	/**
	 * Inner class so it can read the activity's views and start pickers for results that arrive in
	 * onActivityResult.
	 */
	class TagClickListener implements View.OnClickListener{
		final SelectTagActivity selectTagActivity = SelectTagActivity.this;

		private TagClickListener() {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.complete:
				// The dialog stays up until the flagOne reply dismisses it.
				DialogUtils.showProgressDialog(SelectTagActivity.this, "设置标签", "正在上传…");
				String myInterestLabel = textHint.getText().toString();
				String myCareerLabel = careerHint.getText().toString();
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", userInfo.getUserId());
				// city, psign and sex are sent empty; only uid, nick and the two labels carry
				// values.
				map.put("city", "");
				map.put("psign", "");
				map.put("nick", userInfo.getNickname());
				map.put("sex", "");
				map.put("proTag", myCareerLabel);
				map.put("interestTag", myInterestLabel);
				HttpRequest.sendRequest("user/resetinfo.do", map,
						SelectTagActivity.this, flagOne);
				break;
			case R.id.iv_select_interest:
				Intent in = new Intent(SelectTagActivity.this,
						InterestActivity.class);
				// The icon path always opens the picker with an empty preselection, unlike
				// interest_ll, which passes the current labels.
				ArrayList<String> labels = new ArrayList<String>();
				in.putExtra("labels", labels);
				in.putExtra("first", true);
				startActivityForResult(in, 11);
				break;
			case R.id.interest_ll:
				Intent intentToGetLabels = new Intent(context,
						InterestActivity.class);
				String labelsString = textHint.getText().toString();
				// Splits textHint back into the list that onActivityResult joined: "a、b" gives [a,
				// b], a single "a" gives [a], and "" gives an empty list.
				Pattern pattern = Pattern.compile("、");
				Matcher matcher = pattern.matcher(labelsString);
				List<String> labels1 = new ArrayList<String>();
				// 如果包含、截取
				if (matcher.find()) {
					String[] split = labelsString.split("、");
					for (int i=0;i<split.length;i++) {
						labels1.add(split[i]);
					}
				} else {
					// 不包含传值
					if (!labelsString.equals("")) {
						labels1.add(labelsString);
					}
				}
				intentToGetLabels.putExtra("labels",(ArrayList<String>) labels1);
				intentToGetLabels.putExtra("first", true);
				startActivityForResult(intentToGetLabels, 11);
				break;
			case R.id.iv_select_career:
				Intent intent = new Intent(context, CareerActivity.class);
				intent.putExtra("first", true);
				startActivityForResult(intent, 12);
				break;
			// Same request as the career icon, so both paths return through request code 12.
			case R.id.career_ll:
				Intent intent2 = new Intent(context, CareerActivity.class);
				intent2.putExtra("first", true);
				startActivityForResult(intent2, 12);
				break;
			case R.id.tv_leap:
				// Logs the "bq_pass" event as soon as skip is tapped, before the user confirms in
				// the dialog.
				MobclickAgent.onEvent(SelectTagActivity.this, "bq_pass");
				DialogUtil.showLeapDialog("如果跳过", "则无法获得相同标签的相关信息", "跳过",
						SelectTagActivity.this, new SelectTagConfirmListener(this));
				break;
			}
		}
		
	}
}
