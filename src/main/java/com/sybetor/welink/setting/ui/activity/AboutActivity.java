/*
 * Shows the installed version name and checks the server for a newer release through the
 * common/verupdate.do request. initData sends a silent check tagged requestCheck, and
 * httpRequestCallBack stores verno, filename, newfeature and bytes in fields and shows the red
 * badge and version text. Clicking the new-version row either reuses those stored fields to open
 * UpdateManager's update dialog, or, when no filename is stored yet, sends the same request tagged
 * requestUpdate, whose reply opens the dialog directly. Both request codes share one callback and
 * the same fields, so each reply overwrites what an earlier one stored.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.media.DialogUtil;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.ToastUtils;
import com.sybetor.welink.utils.UpdateManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Des:关于页面
 */
@DbColumn(index = R.layout.about_activity)
public class AboutActivity extends BaseActivity implements HttpRequest.HttpCallback {

    String TAG = "AboutActivity";
    @DbColumn(index = R.id.iv_attention_info_return)
    private ImageView closeButton; //返回按钮

    @DbColumn(index = R.id.tv_about_version)
    private TextView versionText; //当前版本号

    @DbColumn(index = R.id.rl_about_haha)
    private RelativeLayout hahaLayout; //百事哈哈简介按钮

    @DbColumn(index = R.id.rl_new_version)
    private RelativeLayout newVersionLayout; //新版本更新按钮

    @DbColumn(index = R.id.iv_about_activity_new)
    private ImageView newVersionIcon; //版本更新小红球图标

    @DbColumn(index = R.id.tv_new_version)
    private TextView newVersionText; // 新版本版本号，  没有就不显示

    @DbColumn(index = R.id.tv_provision)
    private TextView provisionText; // 服务条款

    /**
     * Both stay null until a reply with a non-empty response sets them; fileSize is kept as text
     * and only parsed when the update dialog is opened.
     */
    private String newFeature, fileSize;
    /**
     * Request codes handed to HttpRequest.sendRequest and passed back as the second argument of
     * httpRequestCallBack, which uses them to tell the check made on open from the check made on
     * click.
     */
    private final int requestCheck = 0, requestUpdate = 1;

    private DialogUtil versionHelper;

    private AboutClickListener clickListener;

    /**
     * Stays "" until a reply carries a newer version; "" or the text "null" tells the click
     * handler that no download path is known and a fresh check is needed.
     */
    private String fileName = "";

    private String newVersion = "";

    @Override
    protected void initData() {
        super.initData();
        clickListener = new AboutClickListener();

        // Supplies the version name that is both shown on screen and sent to the server as verno.
        versionHelper = new DialogUtil(getApplicationContext());

        //用来获取包信息
        versionText.setText("百事哈哈" + versionHelper.getVersionName());

        Map<String, String> params = new HashMap<>();
        params.put("uid", UserPrefs.getInstance().getUserId());
        params.put("verno", versionHelper.getVersionName());

        // Check made on open: its reply only updates the badge, the version text and the stored
        // fields, and never opens the update dialog.
        HttpRequest.sendRequest("common/verupdate.do", params, this, requestCheck);

        provisionText.setOnClickListener(clickListener);

    }

    @Override
    protected void initListener() {
        super.initListener();
        closeButton.setOnClickListener(clickListener);
        hahaLayout.setOnClickListener(clickListener);
        newVersionLayout.setOnClickListener(clickListener);
    }


    private class AboutClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // One listener instance serves the return button, the intro row, the new-version row
            // and the terms text, so the view id picks the action.
            switch (v.getId()) {
                case R.id.iv_attention_info_return:
                    //点击返回按钮
                    finish();
                    break;
                case R.id.rl_about_haha:
                    //点击百事哈哈按钮
                    Intent hahaIt = new Intent(AboutActivity.this, WeiLianActivity.class);
                    startActivity(hahaIt);
                    break;
                case R.id.rl_new_version:
                    //点击版本更新按钮
                    boolean downLoadingFlag = UpdateManager.getInstance(AboutActivity.this).isDownloading();
                    LogUtils.logErrorWithTag(TAG, "正在下载的标志：" + downLoadingFlag);
                    if (downLoadingFlag) {
                        ToastUtils.showToast("正在下载百事哈哈哈最新版本");
                        break;
                    }

                    if (fileName.equals("null") || fileName.equals("")) {
                        //如果没有获取到最新版本号就先重新检测新版本
                        DialogUtils.showDialog(AboutActivity.this, "检测版本", "正在检测版本请稍后");
                        Map<String, String> mapParams = new HashMap<>();
                        mapParams.put("uid", UserPrefs.getInstance().getUserId());
                        mapParams.put("verno", versionHelper.getVersionName());
                        HttpRequest.sendRequest("common/verupdate.do", mapParams, AboutActivity.this, requestUpdate);
                    } else {
                        LogUtils.logInfo("    "+newFeature);
                        // A fileSize that is not a decimal integer string counts as 0.
                        UpdateManager.getInstance(AboutActivity.this).showUpdateDialog(String.valueOf(fileSize).matches("\\d+") ? Integer.parseInt(fileSize) : 0,
                                newVersion, fileName, newFeature,false,View.VISIBLE);
                    }
                    break;
                case R.id.tv_provision:
                    Intent intent = new Intent(AboutActivity.this, ProvisionActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void httpRequestCallBack(String data, int RequestUrl) {
        // RequestUrl carries the request code passed to sendRequest, not a URL.
        switch (RequestUrl) {
            case requestCheck:
                Log.d(TAG, "版本下载：" + data);
                // A null or empty reply leaves the badge, the text and the stored fields as they
                // were.
                if (data != null && !data.equals("")) {
                    JSONObject js = JSON.parseObject(data);
                    // The code is compared as text; in this branch "99999" and any other non-200
                    // code change nothing.
                    String code = js.get("code").toString();
                    if (code.equals("200")) {
                        String result = js.get("response").toString();

                        // A response that stringifies to "{}" means no newer version, so the badge
                        // and version text are hidden and a message is shown.
                        if (!result.equals("{}")) {
                            JSONObject jsobj = JSON.parseObject(result);
                            newVersion = jsobj.getString("verno");  //版本号
                            // String.valueOf turns a missing filename into the text "null", which
                            // the click handler treats the same as an empty name.
                            fileName = String.valueOf(jsobj.getString("filename"));   //下载路径

                            newFeature = jsobj.getString("newfeature");
                            newVersionIcon.setVisibility(View.VISIBLE);
                            fileSize = jsobj.getString("bytes");
                            newVersionText.setVisibility(View.VISIBLE);
                            newVersionText.setText("V" + newVersion);
                        } else {
                            newVersionIcon.setVisibility(View.GONE);
                            newVersionText.setVisibility(View.GONE);
                            WerlinkApplication.getInstance().showError("当前版本已经是最新版本!");
                        }

                    } else if (code.equals("99999")) {
                    }
                }
                break;
            case requestUpdate:
                // Dismissed first so the progress dialog shown by the click handler closes for
                // every reply that reaches this branch, even an empty one.
                DialogUtils.dismissDialog();
                if (data != null && !data.equals("")) {
                    JSONObject js = JSON.parseObject(data);
                    String code = js.get("code").toString();
                    if (code.equals("200")) {
                        String result = js.get("response").toString();

                        if (!result.equals("{}")) {
                            JSONObject jsobj = JSON.parseObject(result);
                            newVersion = jsobj.getString("verno");  //版本号
                            fileName = String.valueOf(jsobj.getString("filename"));   //下载路径
                            newFeature = jsobj.getString("newfeature");
                            fileSize = jsobj.getString("bytes");
                            newVersionIcon.setVisibility(View.VISIBLE);
                            newVersionText.setVisibility(View.VISIBLE);
                            newVersionText.setText("V" + newVersion);

                            // Same parsing as the click path: bytes "1048576" gives 1048576, while
                            // "" or "1.5M" fails the digit match and gives 0.
                            UpdateManager.getInstance(this).showUpdateDialog(String.valueOf(fileSize).matches("\\d+") ? Integer.parseInt(fileSize) : 0, newVersion,
                                    fileName, newFeature,false,View.VISIBLE);
                        } else {
                            newVersionIcon.setVisibility(View.GONE);
                            newVersionText.setVisibility(View.GONE);
                            WerlinkApplication.getInstance().showError("当前版本已经是最新版本!");
                        }
                    } else if (code.equals("99999")) {
                    } else {
                        newVersionIcon.setVisibility(View.GONE);
                        newVersionText.setVisibility(View.GONE);
                        WerlinkApplication.getInstance().showError("当前版本已经是最新版本!");
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only logs the return to this screen; the version check is not repeated here.
        LogUtils.logErrorWithTag(TAG, "关于页面回来了");
    }
}
