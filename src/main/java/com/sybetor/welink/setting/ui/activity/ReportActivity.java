/*
 * Report screen for a publish, share, group or person that posts the report to "common/police.do".
 * initData reads the target type ("ptype", default 4) and target ids from the intent. The four
 * reason rows work as a single choice: each tap shows only that row's check image and sets
 * contentType. OK shows a progress dialog, builds parameters from the user id, text, reason and
 * type-specific target, logs them, and sends them with call code 0. The callback closes the dialog
 * and, on code "200", thanks the user and finishes.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.engine.UserEngine;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 举报界面
 */
@DbColumn(index = R.layout.report_activity)
public class ReportActivity extends BaseActivity implements HttpRequest.HttpCallback {
	private ReportClickListener clickListener;
	@DbColumn(index = R.id.iv_report_return)
	private ImageView returnButton;// 返回按钮
	@DbColumn(index = R.id.tv_report_ok)
	private TextView okText;// 确定按钮
	@DbColumn(index = R.id.rl_2)
	private RelativeLayout pornLayout;
	@DbColumn(index = R.id.rl_3)
	private RelativeLayout fraudLayout;
	@DbColumn(index = R.id.rl_4)
	private RelativeLayout harassLayout;
	@DbColumn(index = R.id.rl_5)
	private RelativeLayout otherLayout;
	@DbColumn(index = R.id.rl_6)
	private RelativeLayout rl6Layout;
	@DbColumn(index = R.id.iv_report_1)
	private ImageView pornImage;
	@DbColumn(index = R.id.iv_report_2)
	private ImageView fraudImage;
	@DbColumn(index = R.id.iv_report_3)
	private ImageView harassImage;
	@DbColumn(index = R.id.iv_report_4)
	private ImageView otherImage;
	@DbColumn(index = R.id.et_report)
	private EditText contentEdit;

	/**
	 * Holds at most one check image, the one now shown; tapping another row hides it and takes its
	 * place.
	 */
	private List<ImageView> selectedImages;

	private final int zero = 0;

	private UserPrefs loginUser;
	/**
	 * Stays empty until a reason row is tapped and is sent as it is.
	 */
	private String contentType = "";

	private class ReportClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_report_return:
				finish();
				break;
			case R.id.tv_report_ok:
				DialogUtils.showProgress(ReportActivity.this, "举报", "正在上传…");
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", loginUser.getUserId());
				map.put("content", contentEdit.getText().toString());
				map.put("contenttype", contentType);
				// Sent as a decimal string, e.g. TYPE_GROUP gives "3".
				map.put("ptype", reportType + "");
				// For publish, share and group, the matching id is added and puid is "-1". For
				// personal, puid carries the "name" extra and no id key is sent. Any other ptype
				// adds neither.
				switch (reportType) {
				case TYPE_PUBLISH:
					LogUtils.logInfo("举报的是发布");
					map.put("iid", publishId);
					map.put("puid", "-1");
					break;
				case TYPE_SHARE:
					LogUtils.logInfo("举报的是分享");
					map.put("shid", shareId);
					map.put("puid", "-1");
					break;
				case TYPE_GROUP:
					LogUtils.logInfo("举报的是群组");
					map.put("gid", groupId);
					map.put("puid", "-1");
					break;
				case TYPE_PERSONAL:
					LogUtils.logInfo("举报的是个人");
					map.put("puid", name);
				}
				// Logs each parameter name and value; a missing intent extra logs as "值null".
				Iterator iter = map.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					Object key = entry.getKey();
					LogUtils.logInfo("参数"+(String)key);
					Object val = entry.getValue();
					LogUtils.logInfo("值"+(String)val);
				}
				// Call code 0 is the case handled in httpRequestCallBack.
				HttpRequest.sendRequest("common/police.do", map,
						ReportActivity.this, 0);
				break;
			case R.id.rl_2:
				// Example: tapping the fraud row after the porn row hides the porn check, clears
				// the list, shows the fraud check and sets contentType to "诈骗".
				if (selectedImages.size() == zero) {
					pornImage.setVisibility(View.VISIBLE);
					selectedImages.add(pornImage);
				} else {
					selectedImages.get(0).setVisibility(View.GONE);
					selectedImages.clear();
					pornImage.setVisibility(View.VISIBLE);
					selectedImages.add(pornImage);
				}
				contentType = "色情";
				break;
			case R.id.rl_3:
				if (selectedImages.size() == zero) {
					fraudImage.setVisibility(View.VISIBLE);
					selectedImages.add(fraudImage);
				} else {
					selectedImages.get(0).setVisibility(View.GONE);
					selectedImages.clear();
					fraudImage.setVisibility(View.VISIBLE);
					selectedImages.add(fraudImage);
				}
				contentType = "诈骗";
				break;
			case R.id.rl_4:
				if (selectedImages.size() == zero) {
					harassImage.setVisibility(View.VISIBLE);
					selectedImages.add(harassImage);
				} else {
					selectedImages.get(0).setVisibility(View.GONE);
					selectedImages.clear();
					harassImage.setVisibility(View.VISIBLE);
					selectedImages.add(harassImage);
				}
				contentType = "骚扰";
				break;
			case R.id.rl_5:
				if (selectedImages.size() == zero) {
					otherImage.setVisibility(View.VISIBLE);
					selectedImages.add(otherImage);
				} else {
					selectedImages.get(0).setVisibility(View.GONE);
					selectedImages.clear();
					otherImage.setVisibility(View.VISIBLE);
					selectedImages.add(otherImage);
				}
				contentType = "其他";
				break;
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		clickListener = new ReportClickListener();
		loginUser = UserPrefs.getInstance();
		selectedImages = new ArrayList<ImageView>();
		userEngine = BeanFactory.createBean(UserEngine.class);
		name = getIntent().getStringExtra("name");
		// The default of 4 is TYPE_PERSONAL.
		reportType = getIntent().getIntExtra("ptype", 4);
		publishId = getIntent().getStringExtra("iid");
		groupId = getIntent().getStringExtra("gid");
		shareId = getIntent().getStringExtra("shid");
		contentEdit.addTextChangedListener(new ReportTextWatcher(this));
	}

	@Override
	protected void initListener() {
		super.initListener();
		pornLayout.setOnClickListener(clickListener);
		fraudLayout.setOnClickListener(clickListener);
		harassLayout.setOnClickListener(clickListener);
		otherLayout.setOnClickListener(clickListener);
		okText.setOnClickListener(clickListener);
		returnButton.setOnClickListener(clickListener);
		rl6Layout.setOnClickListener(clickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (selectedImages != null) {
			selectedImages = null;
		}
	}

	@Override
	public void httpRequestCallBack(String result, int callCode) {
		switch (callCode) {
		case 0:
			// 解析返回码，判断举报是否成功
			String code = userEngine.parseMessageSilent(result);
			// A null code also closes the progress dialog; any code other than "200" closes it
			// with no message.
			if (code != null) {
				if (code.equals("200")) {
					DialogUtils.dismissProgress();
					WerlinkApplication.getInstance().showError("举报成功，感谢您的反馈!");
					finish();
				} else {
					DialogUtils.dismissProgress();
				}
			} else {
				DialogUtils.dismissProgress();
			}
			break;
		}
	}

	private UserEngine userEngine;

	private String name;
	private int reportType = 4;
	private String publishId = "";
	private String groupId = "";
	private String shareId = "";

	/**
	 * Values of the "ptype" extra, matched in the OK handler's switch.
	 */
	public static final int TYPE_PUBLISH = 1;
	public static final int TYPE_SHARE = 2;
	public static final int TYPE_GROUP = 3;
	public static final int TYPE_PERSONAL = 4;

}
