package com.sybetor.welink.setting.ui.activity;

import com.sybetor.welink.release.ui.activity.BaseActivity;

/**
 * 管理设置
 */
public class UserControlActivity extends BaseActivity {

}
