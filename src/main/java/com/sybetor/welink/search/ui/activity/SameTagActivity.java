/*
 * Lists, in a pull-to-refresh grid, the people who share a work or interest tag with the current
 * user near a saved location. initData reads the tag and its kind markers from the Intent, the
 * user id from UserPrefs and the coordinates from LocationHelper. When the network is up, it sends
 * the first request under its own progress dialog. requestData chooses the endpoint from whichever
 * marker is set. httpRequestCallBack closes the dialog and passes the reply to parseResponse,
 * which appends SameTagBean items from the response array to beanList, the list the adapter shows.
 * Tapping the failure layout retries.
 */
package com.sybetor.welink.search.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sybetor.welink.ActivityStack;
import com.sybetor.welink.R;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.http.HttpRequest.HttpCallback;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.map.domain.LocationHelper;
import com.sybetor.welink.map.domain.Position;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.search.domain.SameTagBean;
import com.sybetor.welink.search.ui.adapter.SameTagAdapter;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.ToastUtils;
import com.sybetor.welink.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class annotation carries the layout id; the field annotations carry ids of views in that
 * layout.
 */
@DbColumn(index = R.layout.activity_find_same_tag)
public class SameTagActivity extends BaseActivity implements View.OnClickListener,HttpCallback{

    String TAG = "SameTagActivity";
    private String tagString;
    private String uid;
    /**
     * proTag and interestTag hold marker strings, not tags: requestData only checks whether they
     * equal "proTag" or "interestTag", while the tag text itself is in tagString.
     */
    private String proTag;
    private String interestTag;
    private GridView gridView;
    @DbColumn(index = R.id.pgv_sameTag)
    private PullToRefreshGridView refreshGridView;
    // 搜索结果界面控件及顶部标题栏控件
    @DbColumn(index = R.id.title_includeFind)
    private TextView titleView;
    @DbColumn(index = R.id.map_includeFind)
    private ImageView mapButton;
    @DbColumn(index = R.id.back_includeFind)
    private ImageView backButton;
    @DbColumn(index = R.id.failImg_sameTag)
    ImageView failImage;
    @DbColumn(index = R.id.failLayout_sameTag)
    RelativeLayout failLayout;
    boolean networkAvailable;
    private Position position;
    /**
     * Public static strings filled from the saved position in loadUserAndLocation and sent as lat
     * and lon.
     */
    public static String latitude;
    public static String longitude; //经度
    /**
     * Sent as the start and end parameters; startPage also decides in parseResponse how an empty
     * page is reported.
     */
    int startPage = 0;
    int pageSize = 20;
    private int loadedCount = 0;
    /**
     * Items loaded so far; SameTagAdapter is given this same list, so appending and calling
     * notifyDataSetChanged is enough to show new items.
     */
    List<SameTagBean> beanList = new ArrayList<SameTagBean>();
    private SameTagAdapter adapter;
    /**
     * The dialog built by showProgressDialog; dismissProgressDialog sets it back to null.
     */
    private AlertDialog progressDialog;
    boolean loading=false;
    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        tagString = intent.getStringExtra("tagString");
        proTag = intent.getStringExtra("proTag");
        // initHeader needs only tagString, so it can run before interestTag is read;
        // loadUserAndLocation must run before requestData because it fills uid, latitude and
        // longitude.
        initHeader();
        loadUserAndLocation();
        interestTag = intent.getStringExtra("interestTag");
        Log.d(TAG, "标签名：" + tagString + "  ,proTag--" + proTag
                + "  ,interestTag--" + interestTag);

        failLayout.setOnClickListener(this);
        setRefreshListener();
        // The adapter is attached before the first request goes out, so the callback can notify
        // it.
        gridView = refreshGridView.getRefreshableView();
        adapter = new SameTagAdapter(this, beanList);
        gridView.setAdapter(adapter);
        setItemClickListener();
        setRefreshListener();
        networkAvailable = NetworkUtils.isNetworkAvailable(SameTagActivity.this);
        if (networkAvailable) {
            LogUtils.logErrorWithTag(TAG, "init中有网进来了,开始下载");
            showProgressDialog(SameTagActivity.this, "拼命加载中", "正在加载…");
            // beanList is cleared so the first page starts from an empty grid.
            beanList.clear();
            failLayout.setVisibility(View.GONE);
            requestData();
        } else {
            // 无网 无数据
            dismissProgressDialog();
            failLayout.setVisibility(View.VISIBLE);
            failImage.setImageResource(R.drawable.img_loadingfail);
            ToastUtils.showToast("网络连接不可用，请稍后再试");
        }

    }
    /**
     * Builds and shows a new dialog only when none is showing, so repeated calls don't stack
     * dialogs. The view is inflated with the top activity from ActivityStack and sized to 200 by
     * 100 dp converted to pixels. Its image spins from 0 to 720 degrees around its centre every
     * 1000 ms, restarting without end.
     */
    public void showProgressDialog(Context context, String title, String message) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new AlertDialog.Builder(context).create();
            View view = View.inflate(ActivityStack.getInstance().getTopActivity(), R.layout.dialog_progress, null);
            int width = DensityUtils.dip2px(context, 200f);
            int height = DensityUtils.dip2px(context, 100f);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            RotateAnimation animation = new RotateAnimation(0, 720,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            iv.startAnimation(animation);
            tv.setText(message);
            // The custom view is set after show() so it replaces the content AlertDialog builds
            // when first shown; the window size and dim are applied afterwards too.
            progressDialog.show();
            progressDialog.setContentView(view);
            Window window = progressDialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = width;
            attributes.height = height;
            attributes.dimAmount = 0; // 去背景变暗
            window.setAttributes(attributes);
        }
    }
    /**
     * Clears the reference after dismissing so the next showProgressDialog builds a new dialog;
     * does nothing when no dialog is showing.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    private void loadUserAndLocation() {

        uid = UserPrefs.getInstance(this).getUserId(); // 获取用户id
        LogUtils.logErrorWithTag(TAG, "执行getUserInfo 获取个人信息");
        // 获取保存的位置
        position = LocationHelper.getSavedPosition();
        // Concatenating with "" turns the numeric coordinates into the strings sent as lat and
        // lon.
        latitude = position.getLatitude() + "";
        longitude = position.getLongitude() + "";
    }

    private void setRefreshListener() {
        refreshGridView.setOnRefreshListener(new SameTagRefreshListener(this));
    }

    private void setItemClickListener() {
        gridView.setOnItemClickListener(new SameTagItemClickListener(this));
    }

    /**
     * 与后台进行数据请求交互拿到json数据数据
     */
    final void requestData() {

        LogUtils.logErrorWithTag(TAG, "执行getJsonFromNet");
        // The work-tag request is sent only when proTag equals "proTag". If interestTag also
        // equals "interestTag", this request carries both params and the interest request below
        // goes out as well, both replies reaching httpRequestCallBack and appending to beanList.
        // With neither marker set, no request is sent. E.g. proTag "proTag" and interestTag null
        // sends one request to browsenearbyuidandprotag.do with proTag set to tagString.
        if (!TextUtils.isEmpty(proTag) && proTag.equals("proTag")) {
            Log.d(TAG, "工作标签的联网");
            Map<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(proTag) && proTag.equals("proTag")) {
                params.put("proTag", tagString);
            }
            if (!TextUtils.isEmpty(interestTag)
                    && interestTag.equals("interestTag")) {
                params.put("interestTag", tagString);
            }
            params.put("uid", uid);
            // Sends the current static coordinates and the page window, e.g. start=0 and end=20 on
            // the first load.
            params.put("lat", latitude);
            params.put("lon", longitude);
            params.put("start", startPage + "");// 前端分页设置
            params.put("end", pageSize + "");
            HttpRequest.sendRequestNoId(
                    "nearby/browsenearbyuidandprotag.do", params, this);

        }
        // The interest-tag request is built the same way but goes to
        // browsenearbyuidandinteresttag.do.
        if (!TextUtils.isEmpty(interestTag)
                && interestTag.equals("interestTag")) {
            Log.d(TAG, "兴趣标签的联网");
            Map<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(proTag) && proTag.equals("proTag")) {
                params.put("proTag", tagString);
            }
            if (!TextUtils.isEmpty(interestTag)
                    && interestTag.equals("interestTag")) {
                params.put("interestTag", tagString);
            }
            params.put("uid", uid);
            params.put("lat", latitude);
            params.put("lon", longitude);
            params.put("start", startPage + "");// 前端分页设置
            params.put("end", pageSize + "");
            HttpRequest.sendRequestNoId("nearby/browsenearbyuidandinteresttag.do", params, this);

        }

    }

    @Override
    public void httpRequestCallBack(String result, int code) {
        LogUtils.logErrorWithTag(TAG, "执行httpRequestCallBack");
        // The dialog is closed before anything else, and the grid's refresh indicator is reset
        // after either branch.
        dismissProgressDialog();
        if (result != null){
            Log.d(TAG, "相同标签的人结果---" + result);
            // Hidden before parsing so parseResponse can show it again for an empty or failed
            // first page.
            failLayout.setVisibility(View.GONE);
            parseResponse(result);
        }else{
            failLayout.setVisibility(View.VISIBLE);
            failImage.setImageResource(R.drawable.img_loadingfail);
        }
        refreshGridView.onRefreshComplete();
    }

    private void parseResponse(String result) {
        LogUtils.logErrorWithTag(TAG, "执行parseJSON");
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {
                // The items are expected directly as an array under response; a missing key, which
                // opt returns as null, or any other type falls to the no-content branch.
                Object object = jsonObject.opt("response");
                if (object instanceof JSONArray) {
                    // fastjson maps each array element onto a SameTagBean.
                    List<SameTagBean> list = JSON.parseArray(((JSONArray) object).toString(), SameTagBean.class);
                    if (list.isEmpty() || list.size() == 0) {
                        // Empty page: with startPage 0 the no-information image is shown; later,
                        // the no-more toast appears only when startPage is at least
                        // beanList.size(), e.g. startPage 20 with 20 items loaded.
                        if (startPage == 0) {
                            Log.d(TAG, "startPage == 0");
                            failLayout.setVisibility(View.VISIBLE);
                            failImage.setImageResource(R.drawable.img_noinformation);
                        } else if (startPage >= beanList.size()) {
                            failLayout.setVisibility(View.GONE);
                            ToastUtils.showToast("暂无更多加载内容");
                        }
                    } else {
                        // New items are added after those already shown.
                        beanList.addAll(list);
                        // 将已经加载的内容总数交给全局变量loadedCount
                        loadedCount = beanList.size();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    LogUtils.logErrorWithTag(TAG, "没有response");
                    if (startPage == 0) {
                        Log.d(TAG, "startPage == 0");
                        failLayout.setVisibility(View.VISIBLE);
                        failImage.setImageResource(R.drawable.img_noinformation);
                    } else if (startPage >= beanList.size()) {
                        failLayout.setVisibility(View.GONE);
                        ToastUtils.showToast("暂无更多加载内容");
                    }
                }
            } else {
                // Any code other than "200": the load-failure image on the first page, and the
                // failure toast every time.
                Log.d(TAG, "code != 200");
                if (startPage == 0) {
                    failLayout.setVisibility(View.VISIBLE);
                    failImage.setImageResource(R.drawable.img_loadingfail);
                } else if (startPage >= beanList.size()) {
                    failLayout.setVisibility(View.GONE);
                }
                ToastUtils.showToast("加载失败，请稍后再试");
            }
        } catch (JSONException e) {
            // Parse errors are only logged, leaving the failure layout hidden as the callback set
            // it.
            Log.e(TAG, "json解析错误信息： " + e.getMessage());
            e.printStackTrace();
        }
    }
    private void initHeader() {
        titleView.setText(tagString);
        mapButton.setVisibility(View.VISIBLE);
        // Back is handled by SameTagCloseClickListener and the now visible map button by
        // SameTagNoOpClickListener, both built with this activity.
        backButton.setOnClickListener(new SameTagCloseClickListener(this));
        mapButton.setOnClickListener(new SameTagNoOpClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; only the failure layout is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.failLayout_sameTag:
                // Retry checks connectivity again, shows the dialog before hiding the layout, and
                // repeats the request with the current startPage without clearing beanList.
                networkAvailable = NetworkUtils.isNetworkAvailable(SameTagActivity.this);
                if (networkAvailable) {
                    showProgressDialog(SameTagActivity.this, "拼命加载中", "正在加载…");
                    failLayout.setVisibility(View.GONE);
                    requestData();
                } else {
                    failLayout.setVisibility(View.VISIBLE);
                    failImage.setImageResource(R.drawable.img_loadingfail);
                    ToastUtils.showToast("网络连接不可用，请稍后再试");
                }
                break;
        }
    }
}
