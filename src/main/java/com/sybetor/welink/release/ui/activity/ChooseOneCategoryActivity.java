/*
 * Screen for picking a top-level category. initData reads the isAttention flag from the intent,
 * records one of two analytics events depending on it, and adds a ChooseOneCategoryView's view
 * into the container. The return button finishes the screen.
 */
package com.sybetor.welink.release.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.view.ChooseOneCategoryView;
import com.sybetor.welink.utils.LogUtils;

@DbColumn(index = R.layout.activity_one_category)
public class ChooseOneCategoryActivity extends BaseActivity {

	// ~~~~~~~~~~~~各个模块中的组件~~~~~~~~~~~~~~~~~
	@DbColumn(index = R.id.bt_return)
	private ImageView returnButton;

	@DbColumn(index = R.id.rl1)
	private RelativeLayout container;

	// ~~~~~~~~~~~~~~~~~~~~~~
	private ChooseOneCategoryView categoryView;

	private boolean attention = false;

	@Override
	protected void initData() {
		super.initData();
		attention = getIntent().getBooleanExtra("isAttention", false);
        // The analytics event key differs by flag: "gzj" when isAttention is true, "fbj"
        // otherwise. A missing extra counts as false.
        if(attention){
        	MobclickAgent.onEvent(getApplicationContext(), "gzj");
        }else{
        	MobclickAgent.onEvent(getApplicationContext(), "fbj");
        }
        
		// The view gets the flag and a null listener.
		categoryView = new ChooseOneCategoryView(this, attention, null);

		container.addView(categoryView.getShowView());

	}

	@Override
	protected void initListener() {
		super.initListener();
		// 返回按钮监听事件
		returnButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_return:
			LogUtils.logInfo("返回被点击了");
			finish();
			break;
		default:
			break;
		}
	}

}
