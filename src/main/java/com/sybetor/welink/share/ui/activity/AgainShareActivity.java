/*
 * Declares a screen whose layout id is set through @DbColumn; its data setup only defers to
 * BaseActivity.
 */
package com.sybetor.welink.share.ui.activity;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

/**
 * 转发分享
 */
@DbColumn(index = R.layout.again_share) 
public class AgainShareActivity extends BaseActivity {


	@Override
	protected void initData() {
		super.initData();
	}
	
	
	
}
