/*
 * Privacy and terms screen: initData hides the top bar's map icon, sets the title, and makes the
 * activity the click handler for the back button. Clicking that button finishes the activity.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

/**
 * 隐私与条款界面
 * @ClassName: ProvisionActivity 
 */
@DbColumn(index = R.layout.activity_provision)
public class ProvisionActivity extends BaseActivity implements View.OnClickListener{

	@DbColumn(index = R.id.back_includeFind)
	private ImageView backButton;
	
	@DbColumn(index = R.id.title_includeFind)
	private TextView titleView;
	
	@DbColumn(index = R.id.map_includeFind)
	private ImageView mapImageView;
	
	@Override
	protected void initData() {
		super.initData();
		initViews();
	}
	
	private void initViews(){
		backButton.setOnClickListener(this);
		mapImageView.setVisibility(View.GONE);
		titleView.setText("隐私与条款");
	}
	
	
	@Override
	public void onClick(View v) {
		// The back button is the only view registered with this handler.
		switch (v.getId()) {
		case R.id.back_includeFind:
			finish();
			break;
		}
	}
}
