/*
 * Shows the app's version name, read through a DialogUtil built with the application instance, in
 * one text view after a Chinese label.
 */
package com.sybetor.welink.setting.ui.activity;

import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.media.DialogUtil;

@DbColumn(index = R.layout.activity_about_haha)
public class AboutHahaActivity extends BaseActivity {

    @DbColumn(index = R.id.tv)
    private TextView versionText; //当前版本号

    @Override
    protected void initData() {
        super.initData();
        DialogUtil versionHelper = new DialogUtil(WerlinkApplication.getInstance());
        String version = versionHelper.getVersionName();
        versionText.setText("应用当前的版本号：" + version);
    }
}
