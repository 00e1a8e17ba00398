/*
 * Binds the layout and views through DbColumn annotations; initData shows the version name that
 * DialogUtil reports in the version text and attaches WeiLianBackListener to the return icon.
 */
package com.sybetor.welink.setting.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.media.DialogUtil;

@DbColumn(index = R.layout.weilian)
public class WeiLianActivity extends BaseActivity{
	@DbColumn(index = R.id.tv_version)
	private TextView versionText;
	@DbColumn(index = R.id.iv_weilian_return)
	private ImageView returnButton;
	@Override
	protected void initData() {
		super.initData();
		showVersion();
		returnButton.setOnClickListener(new WeiLianBackListener(this));
	}
	private void showVersion() {
        versionText.setText(new DialogUtil(getApplicationContext()).getVersionName());
    }
}
