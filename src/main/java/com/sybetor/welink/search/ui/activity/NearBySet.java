/*
 * Shows, in a pull-to-refresh list, the entries a given uid follows nearby, fetched page by page
 * from the nearby/nearbysett.do endpoint. initData reads uid and nickName from the launching
 * Intent and sets the title. It then sends the first request when the network is up, or shows the
 * failure layout when it is not. httpRequestCallBack receives each reply and hands it to
 * parseResponse, which turns the response.data array into NearBySetBean items with their parsed
 * attributes, appends them to beanList and refreshes the adapter that shares that list. Tapping
 * the failure layout repeats the request, and onPause and onResume keep a list position in shared
 * preferences.
 */
package com.sybetor.welink.search.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybetor.welink.R;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.http.HttpRequest.HttpCallback;
import com.sybetor.welink.release.adapter.FieldMapParser;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.search.domain.AttrPair;
import com.sybetor.welink.search.domain.NearBySetBean;
import com.sybetor.welink.search.ui.adapter.NearBySetAdapter;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.ToastUtils;
import com.sybetor.welink.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class-level annotation carries the layout resource id; each field annotation below carries
 * the id of a view in that layout.
 */
@DbColumn(index = R.layout.activity_find_near_set)
public class NearBySet extends BaseActivity implements View.OnClickListener, HttpCallback {

    private String TAG = "NearBySet";
    /**
     * Name of the SharedPreferences file that onPause writes and onResume opens.
     */
    private static String prefName = "NearBySet_Share";
    private String uid;
    private String nickName;

    @DbColumn(index = R.id.plv_nearBySet)
    private PullToRefreshListView pullListView;
    /**
     * Inner ListView of pullListView; it is assigned in initData and given the adapter and the
     * scroll listener there.
     */
    ListView listView;

    /**
     * failLayout covers the list after a failed or empty first load; failImage inside it shows
     * which case it is, and tapping the layout retries.
     */
    @DbColumn(index = R.id.failImg_nearBySet)
    ImageView failImage;
    @DbColumn(index = R.id.failLayout_nearBySet)
    RelativeLayout failLayout;
    @DbColumn(index = R.id.title_includeFind)
    private TextView titleView;
    @DbColumn(index = R.id.back_includeFind)
    private ImageView backButton;
    @DbColumn(index = R.id.map_includeFind)
    private ImageView mapButton;
    NearBySetAdapter adapter;
    boolean networkAvailable;
    boolean loading = false;

    /**
     * Every item loaded so far; the adapter is built on this same list, so in this class it is
     * only appended to and then notifyDataSetChanged is called.
     */
    List<NearBySetBean> beanList = new ArrayList<NearBySetBean>();

    /**
     * Sent as the request's start and end parameters; startPage also decides in parseResponse
     * whether an empty reply means an empty screen or only that there is nothing more.
     */
    int startPage = 0;
    int pageSize = 20;
    /**
     * Written to preferences in onPause and passed to setSelectionFromTop in onResume.
     */
    int firstVisiblePosition;
    int topPosition;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        nickName = intent.getStringExtra("nickName");
        failLayout.setOnClickListener(this);
        // initHeader reads nickName, so it must run after the extras are read.
        initHeader();

        Log.d(TAG, "nickName: " + nickName + " -- uid" + uid);

        // The first request goes out before the adapter exists; httpRequestCallBack uses adapter
        // and pullListView, which are assigned further down in this method.
        networkAvailable = NetworkUtils.isNetworkAvailable(this);
        if (networkAvailable) {
            failLayout.setVisibility(View.GONE);
            DialogUtils.showProgressDialog(this, "拼命加载中", "正在加载…");
            requestNearbyList();
        } else {
            DialogUtils.dismissProgressDialog();
            failLayout.setVisibility(View.VISIBLE);
            failImage.setImageResource(R.drawable.img_loadingfail);
            Toast.makeText(NearBySet.this, "网络连接不可用，请稍后再试", Toast.LENGTH_LONG).show();
        }

        // BOTH allows pulling from the top and from the bottom; refresh events from either end go
        // to the listener set next.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        setRefreshListener();
        listView = pullListView.getRefreshableView();
        // The adapter wraps beanList itself, so later addAll calls only need notifyDataSetChanged
        // to appear.
        adapter = new NearBySetAdapter(NearBySet.this, beanList);
        listView.setAdapter(adapter);
        setScrollListener();
    }

    private void setRefreshListener() {
        pullListView.setOnRefreshListener(new NearBySetRefreshListener(this));
    }

    /**
     * 获取附近的人对应的个人主页的相关信息
     */
    final void requestNearbyList() {
        // Sends uid with start=startPage and end=pageSize (start=0, end=20 on the first load),
        // with this activity as the callback that receives the reply.
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("start", startPage + "");// 前端分页设置
        params.put("end", pageSize + "");
        HttpRequest.sendRequestNoId("nearby/nearbysett.do", params, this);
    }

    @Override
    public void httpRequestCallBack(String result, int code) {
        // A null result counts as a failed request: the load-failure image is shown and nothing is
        // parsed.
        if (result != null){
            // The failure layout is hidden before parsing so that parseResponse can show it again
            // for an empty or failed first page.
            failLayout.setVisibility(View.GONE);
            Log.d(TAG, "result--" + result.toString());
            parseResponse(result);
            // Dialog dismissal and onRefreshComplete run after parsing on both branches, so the
            // spinner stops whatever parseResponse finds.
            DialogUtils.dismissProgressDialog();
            pullListView.onRefreshComplete();
        }else{
            DialogUtils.dismissProgressDialog();
            failLayout.setVisibility(View.VISIBLE);
            failImage.setImageResource(R.drawable.img_loadingfail);
            pullListView.onRefreshComplete();
        }
    }

    /**
     * 更新附近的人的关注信息,若当前条目未加载,则新增;然后将变化加载于页面
     *
     * @param result
     */
    private void parseResponse(String result) {
        try {
            JSONObject jsonOject = new JSONObject(result);
            // A missing code field throws JSONException, which the catch below only logs; the
            // callback still dismisses the dialog afterwards.
            String codeValue = jsonOject.getString("code");
            if (codeValue.equals("200")) {
                Object object = jsonOject.get("response");
                if (object instanceof JSONObject) {
                    JSONObject jsonObj = (JSONObject) object;
                    // opt returns null when data is absent, which fails the instanceof test and
                    // lands in the no-data branch.
                    Object dataObject = jsonObj.opt("data");

                    if (dataObject instanceof JSONArray) {
                        // fastjson maps each element of the data array onto a NearBySetBean.
                        List<NearBySetBean> list = JSON.parseArray(
                                ((JSONArray) dataObject).toString(),
                                NearBySetBean.class);
                        // 解析NearBySetBean集合list的描述
                        for (int j = 0; j < list.size(); j++) {
                            // Each bean's descr string becomes a key/value map through
                            // FieldMapParser, then AttrPair objects in the map's iteration order,
                            // stored back on the bean with setAttrList.
                            Map<String, String> descMap = FieldMapParser
                                    .parseFieldMap(list.get(j).getDescr());
                            // 将descMap再去解析成List<AttrPair>集合
                            List<AttrPair> attrList = new ArrayList<AttrPair>(); // 存储每一个关注数据
                            Set<Map.Entry<String, String>> mapEntities = descMap
                                    .entrySet();
                            if (mapEntities != null) {
                                for (Map.Entry<String, String> entry : mapEntities) {
                                    String mapKey = entry.getKey(); // 获取Map的key
                                    String mapValue = entry.getValue(); // 获取Map的value
                                    AttrPair subAttr = new AttrPair(mapKey,
                                            mapValue);
                                    attrList.add(subAttr);
                                }
                            }
                            list.get(j).setAttrList(attrList);
                        }
                        // Empty page: with startPage 0 nothing has loaded, so the no-information
                        // image is shown; otherwise a no-more toast appears only when startPage is
                        // at least beanList.size(), e.g. startPage 20 with 20 items loaded, while
                        // with 40 loaded nothing is shown.
                        if (list.size() == 0 || list.isEmpty()) {
                            Log.d(TAG, "endPage= " + pageSize + " 附近的人的关注解析数据：--" + list.toString());
                            // 没有数据时提示用户没有更多内容
                            if (startPage == 0) {
                                failLayout.setVisibility(View.VISIBLE);
                                failImage.setImageResource(R.drawable.img_noinformation);
                            } else if (startPage >= beanList.size()) {
                                failLayout.setVisibility(View.GONE);
                                Toast.makeText(this, "暂无更多加载内容", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Non-empty pages are added after the items already shown, never
                            // replacing them.
                            beanList.addAll(list);
                            Log.d(TAG, "附近的人的关注信息总条数：" + beanList.size());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Same empty-page handling as above, for a response object without a data
                        // array.
                        LogUtils.logErrorWithTag(TAG, "没有data字段,说明没有内容");
                        if (startPage == 0) {
                            failLayout.setVisibility(View.VISIBLE);
                            failImage.setImageResource(R.drawable.img_noinformation);
                        } else if (startPage >= beanList.size()) {
                            failLayout.setVisibility(View.GONE);
                            Toast.makeText(this, "暂无更多加载内容", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Reached when response is not a JSON object; handled like an empty page.
                    LogUtils.logErrorWithTag(TAG, "response的结果为“”， endPage: "
                            + pageSize);
                    if (startPage == 0) {
                        failLayout.setVisibility(View.VISIBLE);
                        failImage.setImageResource(R.drawable.img_noinformation);
                    } else if (startPage >= beanList.size()) {
                        failLayout.setVisibility(View.GONE);
                        Toast.makeText(this, "暂无更多加载内容", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // Any code other than "200": the load-failure image on the first page, and the
                // failure toast in every case.
                if (startPage == 0) {
                    failLayout.setVisibility(View.VISIBLE);
                    failImage.setImageResource(R.drawable.img_loadingfail);
                } else if (startPage >= beanList.size()) {
                    failLayout.setVisibility(View.GONE);
                }
                ToastUtils.showToast("加载失败，请稍后再试");
            }

        } catch (JSONException e) {
            // Parse errors are only logged; the failure layout stays hidden as the callback left
            // it before parsing.
            Log.e(TAG, "json解析错误信息： " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void initHeader() {
        // The title is nickName followed by the fixed suffix, with uid in its place when nickName
        // is empty.
        if (nickName.equals("")){
            titleView.setText(uid + "的关注");
        }else{
            titleView.setText(nickName + "的关注");
        }

        backButton.setOnClickListener(new NearBySetBackClickListener(this));
        // The shared header's map button is hidden on this screen.
        mapButton.setVisibility(View.GONE);
    }

    /**
     * 添加滚动事件的监听
     */
    private void setScrollListener() {
        // Scroll events go to NearBySetScrollListener, built with this activity.
        listView.setOnScrollListener(new NearBySetScrollListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves whatever firstVisiblePosition and topPosition hold under the keys
        // "fistVisiblePostion" and "topPosition"; commit writes synchronously while the activity
        // pauses.
        SharedPreferences sharedPrefs = getSharedPreferences(prefName,
                MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putInt("fistVisiblePostion", firstVisiblePosition);
        edit.putInt("topPosition", topPosition);
        edit.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scrolls the list to firstVisiblePosition with topPosition pixels from the top; this
        // relies on listView having been assigned in initData.
        SharedPreferences sharedPrefs = getSharedPreferences(prefName,
                MODE_PRIVATE);
        sharedPrefs.getInt("fistVisiblePostion", firstVisiblePosition);
        sharedPrefs.getInt("topPosition", topPosition);
        listView.setSelectionFromTop(firstVisiblePosition, topPosition);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch then handles only the failure layout.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.failLayout_nearBySet:
                // Retry checks connectivity again and repeats the request with the current
                // startPage, without clearing beanList.
                networkAvailable = NetworkUtils.isNetworkAvailable(this);
                if (networkAvailable) {
                    failLayout.setVisibility(View.GONE);
                    DialogUtils.showProgressDialog(this, "拼命加载中", "正在加载…");
                    requestNearbyList();
                } else {
                    failLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(NearBySet.this, "网络连接不可用，请稍后再试", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
