/*
 * Lets the user pick a sex and saves it through the profile reset request. The whole User from the
 * intent is sent, with only its sex changed. Tapping an option shows its tick and hides the one
 * shown before. OK puts selectedSex into user and sends every profile field to resetinfo.do. On a
 * "200" reply the updated User goes back under "user"; on any other code the server's message is
 * shown.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.http.HttpRequest.HttpCallback;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.dodate.User;
import com.sybetor.welink.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更新性别Activity
 */
@DbColumn(index = R.layout.update_sex)
public class UpdateSexActivity extends BaseActivity implements HttpCallback {
	@DbColumn(index = R.id.iv_update_sex_return)
	private ImageView returnButton;
	@DbColumn(index = R.id.tv_update_sex_ok)
	private TextView okText;

	@DbColumn(index = R.id.rl_update_sex_boy)
	private RelativeLayout boyLayout;
	@DbColumn(index = R.id.iv_report_1)
	private ImageView boyTick;

	@DbColumn(index = R.id.rl_update_sex_girl)
	private RelativeLayout girlLayout;
	@DbColumn(index = R.id.iv_report_2)
	private ImageView girlTick;

	private SexClickListener clickListener;
	private User user;

	private final int baseValue = 0X0;

	/**
	 * Holds at most one tick, the one now shown, so the next tap knows which tick to hide.
	 */
	private List<ImageView> selectedTicks;// 记录被选中的性别

	/**
	 * Stays empty until an option is tapped, and OK sends whatever it holds at that moment.
	 */
	private String selectedSex = "";
	@Override
	protected void initData() {
		super.initData();
		selectedTicks = new ArrayList<ImageView>();
		clickListener = new SexClickListener();
		user = (User) getIntent().getSerializableExtra("user");
	}

	@Override
	protected void initListener() {
		super.initListener();
		returnButton.setOnClickListener(clickListener);
		okText.setOnClickListener(clickListener);
		boyLayout.setOnClickListener(clickListener);
		girlLayout.setOnClickListener(clickListener);
	}

	private class SexClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_update_sex_return:
				finish();
				break;
			case R.id.tv_update_sex_ok:
				Map<String, String> maps = new HashMap<String, String>();
				// The local user changes before the server answers, but it reaches the caller only
				// on success.
				user.setSex(selectedSex);
				// 设置上传数据的格式
				maps.put("uid", user.getUid());
				maps.put("city", user.getCity());
				maps.put("psign", user.getPsign());
				maps.put("nick", user.getNick());
				maps.put("sex", user.getSex());
				maps.put("proTag", user.getCareerLabel());
				maps.put("interestTag", user.getInterest());
				DialogUtils.showProgressDialog(UpdateSexActivity.this, "更新地区", "正在上传…");
				HttpRequest.sendRequest("user/resetinfo.do", maps, UpdateSexActivity.this, 0);
				break;
			case R.id.rl_update_sex_boy:
				// Hides the previous tick and shows this one. For example, tapping boy and then
				// girl turns [boyTick] into [girlTick].
				if (selectedTicks.size() == 0) {
					boyTick.setVisibility(View.VISIBLE);
					selectedTicks.add(boyTick);
				} else {
					// 取消选中状态
					ImageView imageView = selectedTicks.get(0);
					imageView.setVisibility(View.GONE);
					selectedTicks.clear();
					// 设置此时的选中状态
					boyTick.setVisibility(View.VISIBLE);
					selectedTicks.add(boyTick);
				}
				selectedSex = "男";
				break;
			case R.id.rl_update_sex_girl:
				if (selectedTicks.size() == 0) {
					girlTick.setVisibility(View.VISIBLE);
					selectedTicks.add(girlTick);
				} else {
					// 取消选中状态
					ImageView imageView = selectedTicks.get(0);
					imageView.setVisibility(View.GONE);
					selectedTicks.clear();
					// 设置此时的选中状态
					girlTick.setVisibility(View.VISIBLE);
					selectedTicks.add(girlTick);
				}
				selectedSex = "女";
				break;
			}
		}
	}

	@Override
	public void httpRequestCallBack(String result, int index) {
		switch (index) {
		case 0:
			DialogUtils.dismissProgressDialog();
			// A null or empty reply only closes the dialog, with no message and no result.
			if (result != null && !result.equals("")) {
				// result为json字符
				JSONObject json = JSON.parseObject(result);
				// The fastjson reply's "code" is compared as text; on any other value its
				// "message" is shown.
				if (json.get("code").toString().equals("200")) {
					// 成功
					Intent intent = new Intent();
					// This User replaces the profile screen's whole user object.
					intent.putExtra("user", user);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// 错误信息提示
					String msgString = json.get("message").toString();
					WerlinkApplication.getInstance().showError(msgString);
				}
			}
			break;

		default:
			break;
		}
	}
}
