/*
 * Red-packet screen whose views are declared with DbColumn resource ids. initData shrinks and
 * recentres the open button on small windows and shows the amount passed in the intent, and
 * initListener sends three buttons to onClick. Opening swaps in the opened images, reveals the
 * amount and exchange controls, and hides the open button. The exchange button launches
 * ExchangeAccountActivity tagged with this class's name; the other button returns to MainActivity,
 * finishes this screen and broadcasts a refresh.
 */
package com.sybetor.welink.login.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.setting.ui.activity.ExchangeAccountActivity;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.LogUtils;

/**
 * 领取红包页面
 * 
 */
@DbColumn(index = R.layout.activity_redpackage)
public class RedpackageActivity extends BaseActivity {
	
	// 声明常量 
	public static final String EXTRA_READPACKAGE_NUM = "readpackage_num";

	/*
	 * layout变量
	 */
	// 拆开红包按钮
	@DbColumn(index = R.id.redpackage)
	private Button openButton;
	// 红包图片背景
	@DbColumn(index = R.id.bg_readpackage)
	private ImageView bgImageView;
	// 红包图片
	@DbColumn(index = R.id.img_red)
	private ImageView redImageView;
	// 兑换布局
	@DbColumn(index = R.id.rl_exchange)
	private RelativeLayout exchangeLayout;
	// 现在兑换
	@DbColumn(index = R.id.btn_now_exchange)
	private Button nowExchangeButton;
	// 红包金额和文字布局
	@DbColumn(index = R.id.rl_hongbao_txt)
	private RelativeLayout hongbaoTextLayout;
	// 红包金额
	@DbColumn(index = R.id.tv_redpacket_num)
	private TextView redpacketNumText;
	// 修改兑换账户
	@DbColumn(index = R.id.btn_alter_exchange)
	private Button alterExchangeButton;

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		// 修改开红包按钮的宽高
		int winHeight = UserPrefs.getInstance().getWindowHeight();
		int winWidth = UserPrefs.getInstance().getWindowWidth();
		// Only windows at most 900 high and 500 wide get the fixed-size button; larger ones keep
		// the layout's own size.
		if (winHeight <= 900 && winWidth <= 500) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The button becomes a 109dp square placed 150dp from the top.
			params.width = DensityUtils.dip2px(this, 109);
			params.height = DensityUtils.dip2px(this, 109);
			params.topMargin = DensityUtils.dip2px(this, 150);
			// Centres using the button's existing layout width, read before the new params are
			// applied, not the new 109dp size; for example, a 480 window and a 200 px width give a
			// left margin of 140.
			params.leftMargin = winWidth / 2 - openButton.getLayoutParams().width / 2;
			LogUtils.logErrorWithTag("redpack", "left:" + params.leftMargin);
			openButton.setLayoutParams(params);
		}
		// 得到红包的数字，然后显示
		Intent intent = getIntent();
		// The amount arrives as a string extra; if it is absent, StringBuilder.append(null)
		// displays the text "null".
		String redNumber = intent.getStringExtra(EXTRA_READPACKAGE_NUM);
		// 设置红包金额
		redpacketNumText.setText(new StringBuilder().append(redNumber).toString());
	}

	/**
	 * 注册UI组件的各种监听事件
	 */
	@Override
	protected void initListener() {
		// 拆开红包按钮设置点击监听
		openButton.setOnClickListener(this);
		// 现在兑换
		nowExchangeButton.setOnClickListener(this);
		// 修改兑换账户
		alterExchangeButton.setOnClickListener(this);
	}

	/**
	 * 各种点击事件的处理方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 开启红包动画
		case R.id.redpackage:
			showOpenedRedPacket();
			break;
		// 现在兑换
		case R.id.btn_now_exchange:
			Intent intent1 = new Intent();
			// The extras mark the request type as exchange and carry this class's full name as the
			// origin.
			intent1.putExtra("type", "exchange");
			intent1.putExtra("from", getClass().getName());
			startActivityWithIntent(ExchangeAccountActivity.class, intent1);
			break;
		// 修改兑换账户
		case R.id.btn_alter_exchange:
			// MainActivity is started and this screen finished before the refresh broadcast with
			// MainActivity.REFRESH_ACTION is sent.
			startActivityWithIntent(MainActivity.class, new Intent());
			finish();
			// 发送广播到MainActivity主页
			Intent intent = new Intent();
			intent.setAction(MainActivity.REFRESH_ACTION);
			sendBroadcast(intent);
			break;
		}
	}

	/**
	 * 点击开红包按钮后动画效果的显示
	 */
	private void showOpenedRedPacket() {
		bgImageView.setImageResource(R.drawable.bg_read_pack_animation_list);
		hongbaoTextLayout.setVisibility(View.VISIBLE);
		redImageView.setImageResource(R.drawable.img_redpacket_open);
		exchangeLayout.setVisibility(View.VISIBLE);
		openButton.setVisibility(View.GONE);
	}

	/**
	 * 打开一个activity
	 * 
	 * @param cls
	 *            需要打开的activity类
	 * @param intent
	 *            用来传递数据的intent
	 */
	private void startActivityWithIntent(Class<?> cls, Intent intent) {
		// setClass overwrites any component already on the intent, so callers pass bare intents
		// that hold only extras.
		intent.setClass(this, cls);
		startActivity(intent);
	}
}
