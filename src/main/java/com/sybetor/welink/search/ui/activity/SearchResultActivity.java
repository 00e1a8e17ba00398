/*
 * Shows paged search results for one category and lets the user narrow them with three filter
 * tabs: area, price sort order and price range. initData reads the intent extras and, when a
 * network is available, sends two requests: one for the filter labels and one for the first page
 * of results. Both responses return through httpRequestCallBack, which tells them apart by request
 * code. The filter response decides which tabs are visible, in some cases after parsing area XML
 * assets. Every change to area, sort or price clears the shared releases list, resets startIndex
 * to 0 and pageSize to 20, and requests again with the current combination. The releases list
 * backs the list adapter and is also handed to the map screen.
 */
package com.sybetor.welink.search.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.map.ui.activity.MapDistributionActivity;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.Category;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.view.area2.activity.SelectAreaEntranceActivity;
import com.sybetor.welink.search.domain.Provinces;
import com.sybetor.welink.search.domain.Release;
import com.sybetor.welink.search.domain.ThreeFilterBean;
import com.sybetor.welink.search.parser.ReleaseParser;
import com.sybetor.welink.search.ui.adapter.SearchResultAdapter;
import com.sybetor.welink.search.ui.view.AreaChooseWindow;
import com.sybetor.welink.search.ui.view.AreaXmlParser;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.ToastUtils;
import com.sybetor.welink.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点击分类后的搜索结果页
 * @see AreaChooseWindow
 *
 */
@DbColumn(index = R.layout.activity_search_result)
public class SearchResultActivity extends BaseActivity implements HttpRequest.HttpCallback,
        AreaChooseWindow.OnAreaSelectedListener, AreaChooseWindow.OnWindowListener {

    /**
     * Log tag shared by every log call in this class and its inner listener.
     */
    String TAG = "SearchResultActivity";

    /**
     * Fields carrying a DbColumn view id are never assigned in this class, so they must already
     * hold their views when initData runs; the class-level annotation names the layout.
     */
    @DbColumn(index = R.id.areaLayout_searchResult)
    private RelativeLayout areaLayout;
    @DbColumn(index = R.id.priceOrderLayout_searchResult)
    private RelativeLayout priceOrderLayout;
    @DbColumn(index = R.id.choosePriceLayout_searchResult)
    private RelativeLayout choosePriceLayout;
    @DbColumn(index = R.id.lineToDimiss_searchResult)
    private ImageView dismissLine;

    /**
     * Read in readIntentExtras: uid comes from UserPrefs, category from the "catelogry" extra,
     * selectedKeyword from "keyWords" and area from "areaSelected"; area is replaced whenever the
     * title-bar area screen returns RESULT_OK.
     */
    String uid;
    private String category;
    String selectedKeyword;
    String area;

    //三个条件筛选集合要用的
    private ThreeFilterBean filterBean;
    private String areaName;
    private String priceName;

    /**
     * Current query state reused by every request. sortOrder is sent as "flag" and is one of "",
     * "1" or "-1" as set by the three sort rows. An empty minPrice or maxPrice leaves that bound
     * out of the request.
     */
    String sortOrder = "";
    String minPrice = "";
    String maxPrice = "";

    /**
     * First option of the category2 attribute whose name equals areaName, or "" when nothing
     * matches; it selects the area window's mode, which tabs show and which area XML asset is
     * read.
     */
    private String filterOption = "" ;// 筛选对象的尺度值
    /**
     * Built in applyFilterBean, so it only exists after a filter response has been applied.
     */
    private AreaChooseWindow areaSelector;
    private PopupWindow orderPopup;
    private ImageView translateView;
    private TextView order1Tv;
    private TextView order2Tv;
    private TextView order3Tv;
    private ImageView moveBackOrderIv;
    /**
     * Check icons of the three sort rows; showOrderPopup adds them once, when it first builds the
     * popup, so the list holds three entries.
     */
    private List<ImageView> orderIcons;
    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    private PopupWindow pricePopup;
    /**
     * Price inputs of the price popup, found only when that popup is first inflated in
     * showPricePopup.
     */
    EditText minPriceEdt;
    EditText highPriceEdt;
    TextView clearPriceTv;
    private TextView okPriceTv;
    private ImageView translatePriceView;
    private ImageView moveBackPrice;
    private RelativeLayout orderLayout1;
    private RelativeLayout orderLayout2;
    private RelativeLayout orderLayout3;

    // 各类区域xml的解析结果
    private List<Provinces> seaPortList = new ArrayList<Provinces>();
    private List<Provinces> airProvinceList =new ArrayList<Provinces>();
    private List<Provinces> landProvinceList =new ArrayList<Provinces>();
    private List<Provinces> riverPortList =new ArrayList<Provinces>();
    private List<Provinces> scenicList = new ArrayList<Provinces>();
    /**
     * Category passed as the "category2" extra; it may be null, in which case filterOption stays
     * "".
     */
    private Category category2;
    @DbColumn(index = R.id.priceChoosenTv_searchResult)
    private TextView priceChosenTv;
    @DbColumn(index = R.id.noResult_searchResult)
    LinearLayout noResultLayout;
    /**
     * List scroll position, written to shared preferences in onPause and applied to the list in
     * onResume.
     */
    int firstVisiblePosition;
    int topItemOffset;

    @DbColumn(index = R.id.failImg_searchResult1)
    ImageView failImage;

    /**适配器与放置数据的集合  */
    private SearchResultAdapter resultAdapter;
    @DbColumn(index = R.id.plv_searchResult)
    PullToRefreshListView pullListView ;
    /**
     * Accumulated results of all pages loaded for the current query; cleared whenever the query
     * changes and set to null in onDestroy.
     */
    List<Release> releases;
    ListView listView;
    /** 加载数据重用的属性  */
    int page = 1;
    /**
     * Request codes that httpRequestCallBack uses to tell filter-label responses from result-page
     * responses.
     */
    private static final int REQUEST_FILTERS = 1;
    private static final int REQUEST_RESULTS = 2;
    /**
     * Area chosen in the area filter window. While it is blank, the title-bar area is used for
     * requests instead; onActivityResult resets it to null.
     */
    String selectedArea;
    /**
     * Sent as the "start" and "end" request parameters; every new query resets them to 0 and 20.
     * showResultList compares startIndex with the list size to decide between "no results" and
     * "nothing more to load".
     */
    int startIndex = 0;
    int pageSize = 20;
    /**
     * Set in initData and checked again in searchResults before each search.
     */
    boolean hasNetwork;
    /**
     * Set to false by searchResults.
     */
    boolean loading = false;
    private boolean firstLoad = true;

    /**
     * 添加globle搜索跳转
     */
    @DbColumn(index = R.id.globleSearchLayout_searchResult)
    private RelativeLayout globalSearchLayout;
    @DbColumn(index = R.id.globleSearchTv_searchResult)
    private TextView globalSearchTv;

    private String[] spinnerItems;
    @DbColumn(index = R.id.areaTv_searchResult)
    private TextView areaTv;
    @DbColumn(index = R.id.priceOrderTv_searchResult)
    private TextView priceOrderTv;
    /**
     * Container holding all three filter tabs; applyFilterBean hides it entirely in some area-only
     * cases.
     */
    @DbColumn(index = R.id.spinnerLayout3_searchResult)
    private LinearLayout spinnerLayout;

    //自定义标题栏
    @DbColumn(index =R.id.back_includeSearch )
    private ImageView backBtn;
    @DbColumn(index =R.id.area_includeSearch )
    private TextView areaTvTitle;
    /**
     * Opens the map screen with the current releases list.
     */
    @DbColumn(index = R.id.mapImg_includeSearch)
    private ImageView mapImg;
    private Display display;

    /**
     * Given to each AreaXmlParser that applyRegionVisibility creates.
     */
    Handler handler = new SearchResultHandler(this);
    /**
     * Name of the private preferences file that holds the saved list scroll position.
     */
    private static String PREFS_NAME = "SearchResultActivity_share";

    /** 点击事件相关 */
    private SearchClickListener clickListener ;

    /**
     * Order matters: readIntentExtras must run before initTitleBar and loadFilterAndResults, which
     * read area, uid and category, and clickListener must exist before initTitleBar and
     * initFilterTabs attach it. The requests are sent before the adapter and listeners are set up;
     * their responses are handled in httpRequestCallBack.
     */
    @Override
    protected void initData() {
        super.initData();

        LogUtils.logErrorWithTag(TAG,"sesson:"+WerlinkApplication.getInstance().getAccountId());
        display = getWindowManager().getDefaultDisplay();
        readIntentExtras();
        clickListener = new SearchClickListener();
        // Network state is sampled once here; later searches check it again in searchResults.
        hasNetwork = NetworkUtils.isNetworkAvailable(WerlinkApplication.appContext);
        releases = new ArrayList<Release>();
        orderIcons = new ArrayList<ImageView>();
        initTitleBar();
        setNoResultClick();
        // With a network, the loading dialog stays up until the result-page response arrives.
        // Without one, the no-result layout shows the failure image, and tapping it runs the retry
        // listener.
        if(hasNetwork) {
            //给出提示，服务器请求刚开始
            DialogUtils.showLoading(this, "拼命加载中", "正在加载…");
            loadFilterAndResults();
        } else {
            DialogUtils.dismissLoading();
            noResultLayout.setVisibility(View.VISIBLE);
            failImage.setImageResource(R.drawable.img_loadingfail);
            ToastUtils.showShort("网络连接不可用，请稍后再试");
        }
        // Tab labels are filled in later by applyFilterBean; this step only adds the icons and
        // click handling.
        initFilterTabs();
        //为ListView设置适配器
        resultAdapter = new SearchResultAdapter(this, releases);
        pullListView.setAdapter(resultAdapter);
        // BOTH enables pull-down and pull-up, and SearchResultRefreshListener receives both
        // gestures.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        //下拉刷新,上拉加载监听器的实现
        setRefreshListener();
        setItemClick();
        // listView is the inner ListView of the pull-to-refresh widget; the scroll listener and
        // onResume use it to track and restore the position.
        listView = pullListView.getRefreshableView();
        setScrollListener();
    }

    /**
     * Dispatches by request code. A null filter response is ignored, leaving the tabs as they are.
     * A null result-page response dismisses the dialog and shows the failure image. Any other
     * result replaces the no-result layout with the parsed list.
     */
    @Override
    public void httpRequestCallBack(String result, int requestCode) {
        if (requestCode == REQUEST_FILTERS) {
            //请求类型：三个筛选控件显示的请求
            if (result != null) {
                Log.d(TAG, "三个条件的返回值： " + result);
                parseFilters(result);
            }
        } else if (requestCode == REQUEST_RESULTS) {
            //请求类型：结果列表
            DialogUtils.dismissLoading();
            if (result != null) {
                Log.d(TAG, "startPage： " + startIndex + "--底下结果展示的返回值： "+ result);
                noResultLayout.setVisibility(View.GONE);
                showResultList(result);
            } else {
                noResultLayout.setVisibility(View.VISIBLE);
                failImage.setImageResource(R.drawable.img_loadingfail);
            }
        }
    }

    /**
     * Sends the filter-label request and the result-page request one after the other, both with
     * uid and category. The page request uses area, not selectedArea, together with the current
     * sort, price bounds and paging values.
     */
    private void loadFilterAndResults(){
        noResultLayout.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("catelogry", category);// 填充从上一个界面获取的category数据
        HttpRequest.sendRequest("search/getareaandpricename.do", params, this,
                REQUEST_FILTERS);
        requestSearchPage(area,sortOrder,minPrice,maxPrice,startIndex,pageSize);
    }


    /**
     * Parses one page and merges it into releases. Non-empty pages are appended. For an empty page
     * at startIndex 0, the "no information" image shows. For an empty page later on, a "nothing
     * more" toast appears when startIndex has reached the list size: with 20 items loaded and
     * startIndex 20, 20 >= 20 shows the toast. A null parse shows the failure image on the first
     * page and always shows the load-failed toast.
     */
    private void showResultList(String resultStr){
        List<Release> resultList_sub = ReleaseParser.parseReleases(resultStr);
        DialogUtils.dismissLoading();
        // Ends the pull-to-refresh indicator whichever direction started it; without this call the
        // header or footer stays in its refreshing state.
        pullListView.onRefreshComplete();

        LogUtils.logErrorWithTag(TAG,"resultList_sub:"+resultList_sub);
        if (resultList_sub != null) {
            if(releases!=null){
                if( resultList_sub.size() == 0 ||  resultList_sub.isEmpty()){
                    LogUtils.logErrorWithTag(TAG,"请求结果为empty");
                    if(startIndex == 0){
                        noResultLayout.setVisibility(View.VISIBLE);
                        failImage.setImageResource(R.drawable.img_noinformation);
                    }else{
                        if( startIndex >= releases.size()){
                            noResultLayout.setVisibility(View.GONE);
                            ToastUtils.showShort("暂无更多加载内容");
                        }
                    }
                }else{
                    noResultLayout.setVisibility(View.GONE);
                    Log.d(TAG, "底下结果解析sub的长度： " + resultList_sub.size());
                    // Appends rather than replaces; callers that start a new query clear releases
                    // first, so the list only ever holds pages of one query.
                    releases.addAll(resultList_sub);
                    resultAdapter.notifyDataSetChanged();
                }
            }
        }else{//resultList == null
            LogUtils.logErrorWithTag(TAG,"resultList_sub为null");
            if(startIndex == 0){
                noResultLayout.setVisibility(View.VISIBLE);
                failImage.setImageResource(R.drawable.img_loadingfail);
            }else{
                if( startIndex >= releases.size()){
                    noResultLayout.setVisibility(View.GONE);
                }
            }
            ToastUtils.showShort("加载失败，请稍后再试");
        }
    }



    /**
     * 这个函数既提供给下拉刷新，上拉加载更多，也提供给了三个条件中，点击筛选和排序 以后使用的
     */
    final void searchResults(String area, String orderby, String startPrice, String endPrice, int start, int end) {
        loading = false;
        hasNetwork = NetworkUtils.isNetworkAvailable(this);
        if (hasNetwork) {
            noResultLayout.setVisibility(View.GONE);
            DialogUtils.showLoading(this, "拼命加载中", "正在加载…");
            requestSearchPage(area, orderby,  startPrice,  endPrice,start,end);
        } else {//没网
            DialogUtils.dismissLoading();
            noResultLayout.setVisibility(View.VISIBLE);
            failImage.setImageResource(R.drawable.img_loadingfail);
            ToastUtils.showShort("网络连接不可用，请稍后再试");
        }
    }

    /**
     * Builds the result-page request. startPrice and endPrice must be non-null because equals is
     * called on them; an empty string leaves that bound out. For example, startPrice "" and
     * endPrice "500" send only maxprice=500. start and end are sent as decimal strings.
     */
    final void requestSearchPage(String area, String orderby, String startPrice, String endPrice, int start, int end) {
        noResultLayout.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("catelogry", category);
        params.put("area", area);
        params.put("flag", orderby);
        if(!startPrice.equals("")){
            params.put("minprice", startPrice);
        }
        if(!endPrice.equals("")){
            params.put("maxprice", endPrice);
        }
        params.put("start", "" + start);
        params.put("end", "" + end);
        HttpRequest.sendRequest("search/selectinfobycat.do", params, this,
                REQUEST_RESULTS);
        Log.d(TAG, "请求执行了");
    }

    /**
     * 点击重试的方法
     */
    private void setNoResultClick(){
        noResultLayout.setOnClickListener(new SearchRetryClickListener(this));
    }

    /**
     * 点击条目事件
     */
    private void setItemClick(){
        pullListView.setOnItemClickListener(new ReleaseItemClickListener(this));
    }

    /**
     * 刷新事件
     */
    private void setRefreshListener(){
        // Set a listener to be invoked when the list should be refreshed.
        pullListView.setOnRefreshListener(new SearchResultRefreshListener(this));
    }

    /**
     * 接收从上一个界面传来的分类值
     */
    private void readIntentExtras(){
        uid= UserPrefs.getInstance().getUserId();
        Intent data = getIntent();
        category = data.getStringExtra("catelogry");
        selectedKeyword = data.getStringExtra("keyWords");
        area = data.getStringExtra("areaSelected");
        category2 = (Category)data.getSerializableExtra("category2");
        showSearchTitle();
    }

    /**
     * The banner appears only when both keyword and category are non-blank; the text puts each of
     * them in double quotes.
     */
    private void showSearchTitle(){
        //关键字和分类都不为空时显示全局搜索标题
        if (!JsonResponseUtils.isBlank(selectedKeyword)&& !JsonResponseUtils.isBlank(category)) {
            globalSearchLayout.setVisibility(View.VISIBLE);
            globalSearchTv.setText("\""+selectedKeyword + "\"在\"" + category+ "\"搜索结果");
        }
    }

    /**
     * 解析条件筛选的结果：请求-解析-显示-给出筛选结果
     */
    private void  parseFilters(String filters){
        if (filters != null) {
            String json = JsonResponseUtils.getResponseData(filters);
            if (!JsonResponseUtils.isBlank(json)) {
                filterBean = JSON.parseObject(json, ThreeFilterBean.class);
                applyFilterBean();
                Log.d(TAG,"三个条件的解析: "+filterBean.toString());
                Log.d(TAG,"三个条件的实体类: "+(filterBean == null));
            }
        }

    }

    /**
     * 根据筛选条件初始化三个筛选控件的标题与显示
     */
    private void applyFilterBean(){
        if(filterBean!=null){
            areaName = filterBean.getAreaname();//发生区域
            priceName = filterBean.getPricename();//需求价格
            LogUtils.logErrorWithTag(TAG, "category属性是否为空："+(category2 == null ? "属性为空" : "属性不为空"));
            //判断category的 属性是否为空
            if(category2!=null){
                List<Attribute> attrList = category2.getReleaseAttribute();
                LogUtils.logErrorWithTag(TAG,"属性集合attrList："+attrList.toString());
                // The loop does not stop at the first match, so if several attributes share the
                // name, the last one's first option becomes filterOption.
                for (int i = 0; i < attrList.size(); i++) {
                    if(attrList.get(i).getName().equals(areaName)){
                        String [] options = attrList.get(i).getOptions();
                        if(options!=null){
                            filterOption = options[0];
                            Log.d(TAG, "价格筛选尺度： "+filterOption);
                        }else{
                            Log.d(TAG, "价格筛选尺度是空的 ");
                        }
                    }
                }
            }
            // 服务器返回的“发生区域”“发送区域”改为关注区域
            if(areaName.equals("发生区域") || areaName.equals("发送区域")){
                LogUtils.logErrorWithTag(TAG, "服务器返回的areaname为--我的区域，确认一遍：areaname："+areaName);
                areaName ="关注区域";
                LogUtils.logErrorWithTag(TAG,"重新赋值后的areaname："+areaName);
            }
            // 服务器返回的“我的常住地”改为常住地
            if(areaName.equals("我的常住地")){
                areaName ="常住地";
            }
            // The window receives filterOption and areaTv, and calls back onAreaSelected and the
            // window listener on this activity.
            areaSelector=new AreaChooseWindow(this,filterOption,areaTv);
            areaSelector.setAreaSelectedListener(this);
            areaSelector.setWindowListener(this);
            areaTv.setText(areaName);//发送方式赋值给区域
            priceOrderTv.setText(priceName+"排序");//需求和供给 排序
            priceChosenTv.setText(priceName+"筛选");//需求和供给 筛选

            // Area-only case: the area tab is the only filter, so whenever it is not useful the
            // whole tab row is hidden and the method returns.
            if(!JsonResponseUtils.isBlank(areaName) &&  JsonResponseUtils.isBlank(priceName)){
                String [] areaSelectedArr = area.split("-");
                Log.d(TAG, "只有区域：尺度："+filterOption+",用户选的地址："+area+",areaSelectedArr[0]:"+areaSelectedArr[0]);
                //筛选条件中除去周边游目的地特殊处理
                if(filterOption.equals("周边游目的地")){
                    spinnerLayout.setVisibility(View.GONE);
                    return;
                }
                //首字段为直辖市的特殊处理
                if((areaSelectedArr.length==2&&filterOption.equals("省市"))||
                        (areaSelectedArr.length==2&&filterOption.equals("全国省市"))||
                        (areaSelectedArr.length==2&&filterOption.equals("市"))||
                        (areaSelectedArr.length==2&&filterOption.equals("全国市"))||
                        (areaSelectedArr[0].equals("北京")&&filterOption.equals("省市"))||
                        (areaSelectedArr[0].equals("北京")&&filterOption.equals("全国省市"))||
                        (areaSelectedArr[0].equals("北京")&&filterOption.equals("市"))||
                        (areaSelectedArr[0].equals("北京")&&filterOption.equals("全国市"))||
                        (areaSelectedArr[0].equals("上海")&&filterOption.equals("市"))||
                        (areaSelectedArr[0].equals("上海")&&filterOption.equals("全国市"))||
                        (areaSelectedArr[0].equals("上海")&&filterOption.equals("省市"))||
                        (areaSelectedArr[0].equals("上海")&&filterOption.equals("全国省市"))||
                        (areaSelectedArr[0].equals("天津")&&filterOption.equals("市"))||
                        (areaSelectedArr[0].equals("天津")&&filterOption.equals("全国市"))||
                        (areaSelectedArr[0].equals("天津")&&filterOption.equals("省市"))||
                        (areaSelectedArr[0].equals("天津")&&filterOption.equals("全国省市"))||
                        (areaSelectedArr[0].equals("重庆")&&filterOption.equals("市"))||
                        (areaSelectedArr[0].equals("重庆")&&filterOption.equals("全国市"))||
                        (areaSelectedArr[0].equals("重庆")&&filterOption.equals("省市"))||
                        (areaSelectedArr[0].equals("重庆")&&filterOption.equals("全国省市"))||
                        (areaSelectedArr[0].equals("香港")&&filterOption.equals("市"))||
                        (areaSelectedArr[0].equals("香港")&&filterOption.equals("全国市"))||
                        (areaSelectedArr[0].equals("香港")&&filterOption.equals("省市"))||
                        (areaSelectedArr[0].equals("香港")&&filterOption.equals("全国省市"))||
                        (areaSelectedArr[0].equals("澳门")&&filterOption.equals("市"))||
                        (areaSelectedArr[0].equals("澳门")&&filterOption.equals("全国市"))||
                        (areaSelectedArr[0].equals("澳门")&&filterOption.equals("省市"))||
                        (areaSelectedArr[0].equals("澳门")&&filterOption.equals("全国省市"))){
                    spinnerLayout.setVisibility(View.GONE);
                    return;
                }
                //首字段为非直辖市的地址的处理
                if(areaSelector!=null&&(filterOption.equals("国内目的地")||
                        filterOption.equals("国内国际景点")||
                        filterOption.equals("国内国际目的地")||filterOption.equals("空运")||
                        filterOption.equals("陆运") ||filterOption.equals("河运")||filterOption.equals("海运")||filterOption.equals("景点"))){
                    LogUtils.logErrorWithTag(TAG, "只有区域：search开头的xml才走这个方法，其他的全局搜索进来不影响，因为进不来");
                    spinnerLayout.setVisibility(View.VISIBLE);
                    applyRegionVisibility();
                }else{
                    Log.d(TAG, "区域控件的显示");
                    spinnerLayout.setVisibility(View.VISIBLE);
                    areaLayout.setVisibility(View.VISIBLE);
                    dismissLine.setVisibility(View.GONE);
                }
            }
            // Price-only case: both price tabs show, the divider hides, and the area tab keeps its
            // layout visibility.
            if(JsonResponseUtils.isBlank(areaName) && !JsonResponseUtils.isBlank(priceName)){
                spinnerLayout.setVisibility(View.VISIBLE);
                priceOrderLayout.setVisibility(View.VISIBLE);
                choosePriceLayout.setVisibility(View.VISIBLE);
                dismissLine.setVisibility(View.GONE);
            }
            // Both labels present: the same area tests run, but a match hides only the area tab
            // and the price tabs stay visible.
            if(!JsonResponseUtils.isBlank(areaName) && !JsonResponseUtils.isBlank(priceName)){
                String [] areaSelectedArr = area.split("-");
                Log.d(TAG, "区域，价格都有：尺度："+filterOption+",用户选的地址："+area);
                if(filterOption.equals("周边游目的地")){
                    spinnerLayout.setVisibility(View.VISIBLE);
                    priceOrderLayout.setVisibility(View.VISIBLE);
                    choosePriceLayout.setVisibility(View.VISIBLE);
                    dismissLine.setVisibility(View.GONE);
                    areaLayout.setVisibility(View.GONE);
                    return;
                }
                if((areaSelectedArr.length==2&&filterOption.equals("省市"))||
                        (areaSelectedArr.length==2&&filterOption.equals("全国省市"))||
                        (areaSelectedArr.length==2&&filterOption.equals("市"))||
                        (areaSelectedArr.length==2&&filterOption.equals("全国市"))||

                        (areaSelectedArr[0].equals("北京")&&filterOption.equals("省市"))||
                        (areaSelectedArr[0].equals("北京")&&filterOption.equals("全国省市"))||
                        (areaSelectedArr[0].equals("北京")&&filterOption.equals("市"))||
                        (areaSelectedArr[0].equals("北京")&&filterOption.equals("全国市"))||

                        (areaSelectedArr[0].equals("上海")&&filterOption.equals("市"))||
                        (areaSelectedArr[0].equals("上海")&&filterOption.equals("全国市"))||
                        (areaSelectedArr[0].equals("上海")&&filterOption.equals("省市"))||
                        (areaSelectedArr[0].equals("上海")&&filterOption.equals("全国省市"))||

                        (areaSelectedArr[0].equals("天津")&&filterOption.equals("市"))||
                        (areaSelectedArr[0].equals("天津")&&filterOption.equals("全国市"))||
                        (areaSelectedArr[0].equals("天津")&&filterOption.equals("省市"))||
                        (areaSelectedArr[0].equals("天津")&&filterOption.equals("全国省市"))||

                        (areaSelectedArr[0].equals("重庆")&&filterOption.equals("市"))||
                        (areaSelectedArr[0].equals("重庆")&&filterOption.equals("全国市"))||
                        (areaSelectedArr[0].equals("重庆")&&filterOption.equals("省市"))||
                        (areaSelectedArr[0].equals("重庆")&&filterOption.equals("全国省市"))||

                        (areaSelectedArr[0].equals("香港")&&filterOption.equals("市"))||
                        (areaSelectedArr[0].equals("香港")&&filterOption.equals("全国市"))||
                        (areaSelectedArr[0].equals("香港")&&filterOption.equals("省市"))||
                        (areaSelectedArr[0].equals("香港")&&filterOption.equals("全国省市"))||

                        (areaSelectedArr[0].equals("澳门")&&filterOption.equals("市"))||
                        (areaSelectedArr[0].equals("澳门")&&filterOption.equals("全国市"))||
                        (areaSelectedArr[0].equals("澳门")&&filterOption.equals("省市"))||
                        (areaSelectedArr[0].equals("澳门")&&filterOption.equals("全国省市"))){
                    spinnerLayout.setVisibility(View.VISIBLE);
                    priceOrderLayout.setVisibility(View.VISIBLE);
                    choosePriceLayout.setVisibility(View.VISIBLE);
                    dismissLine.setVisibility(View.GONE);
                    areaLayout.setVisibility(View.GONE);
                    return;
                }
                // The area tab is hidden first; applyRegionVisibility shows it again when
                // checkAreaHidden returns blank, while the divider stays hidden either way.
                if(areaSelector!=null&&(filterOption.equals("国内目的地")||
                        filterOption.equals("国内国际景点")||
                        filterOption.equals("国内国际目的地")||filterOption.equals("空运")||
                        filterOption.equals("陆运") ||filterOption.equals("河运")||filterOption.equals("海运")||filterOption.equals("景点"))){
                    LogUtils.logErrorWithTag(TAG, "区域，价格都有：search开头的xml才走这个方法，其他的全局搜索进来不影响，因为进不来");
                    spinnerLayout.setVisibility(View.VISIBLE);
                    areaLayout.setVisibility(View.GONE);
                    dismissLine.setVisibility(View.GONE);
                    priceOrderLayout.setVisibility(View.VISIBLE);
                    choosePriceLayout.setVisibility(View.VISIBLE);
                    applyRegionVisibility();
                }else{
                    spinnerLayout.setVisibility(View.VISIBLE);
                    areaLayout.setVisibility(View.VISIBLE);
                    dismissLine.setVisibility(View.VISIBLE);
                    priceOrderLayout.setVisibility(View.VISIBLE);
                    choosePriceLayout.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * At most one branch runs, since each compares filterOption with a different value. Each
     * branch loads the matching area asset into its list, then asks checkAreaHidden about the
     * current area. The value "隐藏" hides the area tab and divider; a blank value shows the area
     * tab; any other value leaves visibility as it was. A failure to open or parse the asset is
     * only logged, and visibility is unchanged.
     */
    private void applyRegionVisibility() {
        if(filterOption.equals("国内目的地")||filterOption.equals("国内国际景点")||filterOption.equals("景点")||filterOption.equals("国内国际目的地")){
            // The parser is created even when the cached list is used; it then only serves to
            // parse the asset on first use.
            AreaXmlParser parser = new AreaXmlParser(handler, "Search_Tour.xml");
            try {
                LogUtils.logErrorWithTag(TAG, scenicList.isEmpty() ? "tourList是空的" : "tourList不是空的");
                if (scenicList.isEmpty()) {
                    scenicList = parser.parseProvinces(getResources().getAssets()
                            .open("area/Search_Tour.xml"));
                }
                // Checks area, the title-bar value, not selectedArea.
                String selected = areaSelector.checkAreaHidden(area, scenicList);
                LogUtils.logErrorWithTag(TAG, "1.Tour国内景点、目的地:是否隐藏控件：" + selected + ",option: "+ filterOption+ ", Tour集合： " + scenicList.size());
                if(!JsonResponseUtils.isBlank(selected)){
                    if(selected.equals("隐藏")){
                        areaLayout.setVisibility(View.GONE);
                        dismissLine.setVisibility(View.GONE);
                    }
                }else{
                        areaLayout.setVisibility(View.VISIBLE);
                }

            } catch (Exception ex) {
                Log.d(TAG, "省市景区（国内景点、目的地）读取xml文件错误信息：" + ex.getMessage());
            }
        }
        if(filterOption.equals("空运")){
            AreaXmlParser parser = new AreaXmlParser(handler, "Search_Province_To_City.xml");
            try {
                LogUtils.logErrorWithTag(TAG, airProvinceList.isEmpty() ? "provinceToCityList是空的" : "provinceToCityList不是空的");
                if (airProvinceList.isEmpty()) {
                    airProvinceList = parser.parseProvinces(getResources().getAssets()
                            .open("area/Search_Province_To_City.xml"));
                }
                String selected = areaSelector.checkAreaHidden(area, airProvinceList);
                LogUtils.logErrorWithTag(TAG, "2.空运，省-城市:是否隐藏控件：" + selected + ",option: "+ filterOption+ ", 空运集合： " + airProvinceList.size());
                if(!JsonResponseUtils.isBlank(selected)){
                    if(selected.equals("隐藏")){
                        areaLayout.setVisibility(View.GONE);
                        dismissLine.setVisibility(View.GONE);
                    }
                }else{
                    areaLayout.setVisibility(View.VISIBLE);
                }

            } catch (Exception ex) {
                Log.d(TAG, "省市城市（空运）读取xml文件错误信息：" + ex.getMessage());
            }
        }
        if(filterOption.equals("海运")){
            AreaXmlParser parser = new AreaXmlParser(handler, "Search_Port.xml");
            try {
                LogUtils.logErrorWithTag(TAG, seaPortList.isEmpty() ? "portList是空的" : "portList不是空的");
                if (seaPortList.isEmpty()) {
                    seaPortList = parser.parseProvinces(getResources().getAssets()
                            .open("area/Search_Port.xml"));
                }
                String selected = areaSelector.checkAreaHidden(area, seaPortList);
                LogUtils.logErrorWithTag(TAG, "3.海运，省-港口:是否隐藏控件：" + selected + ",option: "+ filterOption+ ", 海运集合： " + seaPortList.size());
                if(!JsonResponseUtils.isBlank(selected)){
                    if(selected.equals("隐藏")){
                        areaLayout.setVisibility(View.GONE);
                        dismissLine.setVisibility(View.GONE);
                    }
                }else{
                    areaLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                Log.d(TAG, "activity中省-港口（海运）读取xml文件错误信息：" + ex.getMessage());
            }
        }
        if(filterOption.equals("陆运")){
            AreaXmlParser parser = new AreaXmlParser(handler, "Search_Province_To_land.xml");
            try {
                LogUtils.logErrorWithTag(TAG, landProvinceList.isEmpty() ? "provinceToLandList是空的" : "provinceToLandList不是空的");
                if (landProvinceList.isEmpty()) {
                    landProvinceList= parser.parseProvinces(getResources().getAssets()
                            .open("area/Search_Province_To_land.xml"));
                }
                String selected = areaSelector.checkAreaHidden(area, landProvinceList);
                LogUtils.logErrorWithTag(TAG, "4.陆运，省-站点:是否隐藏控件：" + selected + ",option: "+ filterOption+ ", 陆运集合： " + landProvinceList.size());
                if(!JsonResponseUtils.isBlank(selected)){
                    if(selected.equals("隐藏")){
                        areaLayout.setVisibility(View.GONE);
                        dismissLine.setVisibility(View.GONE);
                    }
                }else{
                    areaLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                Log.d(TAG, "省市站点（陆运）读取xml文件错误信息：" + ex.getMessage());
            }
        }
        if(filterOption.equals("河运")){
            AreaXmlParser parser = new AreaXmlParser(handler, "Search_Province_To_Port.xml");
            try {
                LogUtils.logErrorWithTag(TAG, riverPortList.isEmpty() ? "provinceToPortList是空的" : "provinceToPortList不是空的");
                // Unlike the other branches, this list is parsed again on every call.
                riverPortList= parser.parseProvinces(getResources().getAssets()
                        .open("area/Search_Province_To_Port.xml"));
                String selected = areaSelector.checkAreaHidden(area, riverPortList);
                LogUtils.logErrorWithTag(TAG, "5.港口（河运）:是否隐藏控件：" + selected + ",option: "+ filterOption+ ", 陆运集合： " + riverPortList.size());
                if(!JsonResponseUtils.isBlank(selected)){
                    if(selected.equals("隐藏")){
                        areaLayout.setVisibility(View.GONE);
                        dismissLine.setVisibility(View.GONE);
                    }
                }else{
                    areaLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                Log.d(TAG, "省市港口（河运）读取xml文件错误信息：" + ex.getMessage());
            }
        }
    }

    /** 初始化三个条件的TextView */
    private void initFilterTabs(){
        setTriangleDrawables(areaTv, priceOrderTv, priceChosenTv);
        areaTv.setOnClickListener(clickListener);
        priceOrderTv.setOnClickListener(clickListener);
        priceChosenTv.setOnClickListener(clickListener);
    }

    /** 区域选择后的回调  */
    @Override
    public void onAreaSelected(String areaSelected) {
        releases.clear();
        startIndex = 0;
        pageSize = 20;
        selectedArea = areaSelected.replace("\\\n", "");
        Log.d(TAG, "searchResult回调：您选择了 " + selectedArea);
        // 重新设置标题显示
        String[] split = selectedArea.split("-");
        String str = split[split.length - 1];
        areaTv.setText(str);
        // 提交新的请求查询结果
        searchResults(selectedArea,sortOrder,minPrice,maxPrice,startIndex,pageSize);
    }

    /**
     * 给三个条件文字右侧设置三角图标
     */
    public void setTriangleDrawables(TextView carrier,
                                     TextView normal1, TextView normal2) {
        int currentIconWidth = DensityUtils.dp2px(this, 8);// 自适应dp转化为像素
        int currentIconHeight = DensityUtils.dp2px(this, 4.3f);// 自适应dp转化为像素

        Drawable img = null;
        Drawable img1 = null;
        Drawable img2 = null;
        img = getResources().getDrawable(R.drawable.selector_search_sanjiao);
        img1 = getResources().getDrawable(R.drawable.selector_search_sanjiao);
        img2 = getResources().getDrawable(R.drawable.selector_search_sanjiao);
        //设置图片的显示范围：new Rect(left, top, right, bottom);
        img.setBounds(0, 0, currentIconWidth, currentIconHeight);
        img1.setBounds(0, 0, currentIconWidth, currentIconHeight);
        img2.setBounds(0, 0, currentIconWidth, currentIconHeight);
        //在代码中给textview对象，设置图片显示
        carrier.setCompoundDrawables(null,null,img, null);
        //设置图片显示在textview的位置
        normal1.setCompoundDrawables(null,null, img1, null);
        normal2.setCompoundDrawables(null,null, img2, null);
    }

    /**
     * 排序界面window控件的实例化
     */
    public void showOrderPopup() {
        if (orderPopup == null) {
            View contentView = View.inflate(this, R.layout.search_result_popupwindow, null);
            //绑定控件
            order1Tv = (TextView) contentView.findViewById(R.id.order1_searchResultPopwindow);
            order2Tv = (TextView) contentView.findViewById(R.id.order2_searchResultPopwindow);
            order3Tv = (TextView) contentView.findViewById(R.id.order3_searchResultPopwindow);
            moveBackOrderIv = (ImageView) contentView.findViewById(R.id.moveBackOrder_searchResultPopwindow);

            orderLayout1 = (RelativeLayout) contentView.findViewById(R.id.orderLayout1);
            orderLayout2 = (RelativeLayout) contentView.findViewById(R.id.orderLayout2);
            orderLayout3 = (RelativeLayout) contentView.findViewById(R.id.orderLayout3);
            translateView = (ImageView) contentView.findViewById(R.id.translateView_searchResultPopwindow);
            icon1 = (ImageView) contentView.findViewById(R.id.icon1_searchResultPopwindow);
            icon2 = (ImageView) contentView.findViewById(R.id.icon2_searchResultPopwindow);
            icon3 = (ImageView) contentView.findViewById(R.id.icon3_searchResultPopwindow);
            orderIcons.add(icon1);
            orderIcons.add(icon2);
            orderIcons.add(icon3);
            orderPopup = new PopupWindow(contentView, display.getWidth(), display.getHeight(), true);
        }
        orderPopup.setBackgroundDrawable(new BitmapDrawable());
        orderPopup.showAsDropDown(priceOrderTv, 0, 13);
        orderPopup.setOutsideTouchable(true);
        orderPopup.setFocusable(true);
        
        //添加按键事件监听
        orderLayout1.setOnClickListener(clickListener);
        orderLayout2.setOnClickListener(clickListener);
        orderLayout3.setOnClickListener(clickListener);
        moveBackOrderIv.setOnClickListener(clickListener);
        translateView.setOnClickListener(clickListener);
    }

    /**
     * 筛选界面window控件的实例化
     */
    public void showPricePopup() {
        if (pricePopup == null) {
            View priceView = View.inflate(this, R.layout.price_choose_window, null);
            //绑定控件
            minPriceEdt = (EditText) priceView.findViewById(R.id.minPriceEdt_priceChooseWindow);
            highPriceEdt = (EditText) priceView.findViewById(R.id.highPriceEdt_priceChooseWindow);
            clearPriceTv = (TextView) priceView.findViewById(R.id.clearPrice_priceChooseWindow);
            okPriceTv = (TextView) priceView.findViewById(R.id.okPrice_priceChooseWindow);
            moveBackPrice = (ImageView) priceView.findViewById(R.id.moveBack_priceChooseWindow);
            translatePriceView = (ImageView) priceView.findViewById(R.id.tranlateView_priceChooseWindow);
            //window映射为控件
             pricePopup = new PopupWindow(priceView, display.getWidth(), display.getHeight(), true);
        }
        
        // 含两位小数的filter过滤器
        setPriceFilter(2, minPriceEdt);
        setPriceFilter(2, highPriceEdt);
        initPriceWindow();
        pricePopup.setBackgroundDrawable(new BitmapDrawable());
        pricePopup.showAsDropDown(priceChosenTv, 0, 19);
        pricePopup.setOutsideTouchable(true);
        pricePopup.setFocusable(true);

        clearPriceTv.setOnClickListener(clickListener);
        okPriceTv.setOnClickListener(clickListener);
        moveBackPrice.setOnClickListener(clickListener);
        translatePriceView.setOnClickListener(clickListener);
    }

    /**
     * 价格筛选对话框初始化的监听
     */
    private void initPriceWindow(){
        okPriceTv.setTextColor(Color.parseColor("#ffffff"));
        okPriceTv.setEnabled(true);
        clearPriceTv.setTextColor(Color.parseColor("#cdedf4"));
        clearPriceTv.setEnabled(false);
        // 价格输入框的watcher
        minPriceEdt.addTextChangedListener(new SearchFieldWatcher(this));
        highPriceEdt.addTextChangedListener(new KeywordFieldWatcher(this));
    }

    /**
     * 重置点击后三个状态的图片---最上面的
     */
    private void resetOrderIcons(){
        for(int i=0;i<orderIcons.size();i++){
            orderIcons.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * 三个条件弹出的窗口都默认的都消失
     */
    private void dismissPopups(){
        if (orderPopup != null) {
            orderPopup.dismiss();
        }
        if (pricePopup != null) {
            pricePopup.dismiss();
        }
    }

    /**
     * 价格输入框最多可输入的小数位数设置
     */
    private void setPriceFilter(int numberOfDigits, EditText editText) {
        InputFilter[] filters = new InputFilter[1];// 数组用来放过滤器
        filters[0] = new DecimalDigitsInputFilter(this, numberOfDigits);
        editText.setFilters(filters);//给筛选设置过滤器
    }

    /**
     * 初始化标题栏
     */
    public void initTitleBar(){
        this.mapImg.setVisibility(View.VISIBLE);
        areaTvTitle.setText(area);//第一次进来时候的地址，选择地址以后，就给弹回来 选择了的地址
        int currentIconWidth = DensityUtils.dp2px(getApplicationContext(), 13.6f);// 自适应dp转化为像素
        int currentIconHeight = DensityUtils.dp2px(getApplicationContext(), 7f);// 自适应dp转化为像素

        Drawable img = getResources().getDrawable(R.drawable.selector_find_search_titlebar_sanjiao);
        //设置图片的显示范围：new Rect(left, top, right, bottom);
        img.setBounds(0, 0, currentIconWidth, currentIconHeight);
        //在代码中给textview对象，设置图片显示
        areaTvTitle.setCompoundDrawables(null,null,img, null);

        backBtn.setOnClickListener(clickListener);
        areaTvTitle.setOnClickListener(clickListener);
        mapImg.setOnClickListener(clickListener);
    }

    /**
     * 区域选择返回后更新标题并重新请求
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //获取选择完后的 地址
            area = data.getStringExtra("area");
            selectedArea = null;
            //显示标题中
            areaTvTitle.setText(area);
            LogUtils.logErrorWithTag(TAG,"第二次判断三个筛选控件的显示与否并赋值");
            //请求列表刷新
            releases.clear();
            startIndex = 0;
            pageSize = 20;
            loadFilterAndResults();
        }
    }

    /**
     * 列表滚动监听
     */
    private void setScrollListener() {
        // PageScrollListener receives this activity.
        listView.setOnScrollListener(new PageScrollListener(this));
    }

    /**
     * 暂停时记录列表的位置
     */
    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences  settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("firstVisiblePostion", firstVisiblePosition);
        editor.putInt("topItem", topItemOffset);
        editor.commit();
    }

    /**
     * 恢复时还原列表的位置
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        firstVisiblePosition = settings.getInt("firstVisiblePostion", 0);
        topItemOffset = settings.getInt("topItem",0);
        listView.setSelectionFromTop(firstVisiblePosition, topItemOffset);
    }


    @Override
    protected void onDestroy() {
        releases.clear();
        releases = null;
        orderIcons.clear();
        orderIcons = null;
        super.onDestroy();
    }

    /**
     * 点击事件监听内部类
     * 三个筛选条件、图标按钮点击事件的适配
     */
    private class SearchClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
              /** 筛选1--------------------------------------------------------------------------------------*/
                case R.id.areaTv_searchResult:
                    Log.d(TAG, "三人行中的区域选择按钮"+area);
                    // Requires areaSelector, which exists only after a filter response has been
                    // applied; the window opens with the title-bar area and the current scale.
                    areaSelector.showWindow(area,filterOption);
                    break;

              /** 筛选2--------------------------------------------------------------------------------------*/
                case R.id.priceOrderTv_searchResult:
                    showOrderPopup();
                    break;

            /** 筛选3--------------------------------------------------------------------------------------*/
                case R.id.priceChoosenTv_searchResult:
                    //显示价格window
                    showPricePopup();
                    break;

              /** 图示按钮监听--------------------------------------------------------------------------------------*/
                case  R.id.back_includeSearch:
                    finish();
                    break;
                case R.id.area_includeSearch:
                    // Opens area selection at province/city scale with request code 10; the chosen
                    // area comes back in onActivityResult.
                    Intent areaIntent = new Intent(getApplicationContext(),SelectAreaEntranceActivity.class);
                    areaIntent.putExtra("options", "省市");
                    startActivityForResult(areaIntent, 10);
                    break;
                case R.id.mapImg_includeSearch://地图
                    // Map type 4 and the current page are passed as extras; the list itself goes
                    // through the static field, as the same object, not a copy.
                    Intent intent = new Intent(SearchResultActivity.this,MapDistributionActivity.class);
                    intent.putExtra("distribution_type", 4);
                    intent.putExtra("page", page);
                    MapDistributionActivity.searchReleases = releases;
                    startActivity(intent);
                    break;

               /** 价格筛选窗口========================================================================*/
               /** 清除输入价格*/
                case R.id.clearPrice_priceChooseWindow:
                     // Only empties the inputs; minPrice and maxPrice keep their values until OK
                     // is pressed.
                     minPriceEdt.setText("");
                     highPriceEdt.setText("");
                    break;
                /**确定输入价格*/
                case R.id.okPrice_priceChooseWindow:
                    // Empty inputs become empty bounds, which requestSearchPage leaves out of the
                    // request.
                    minPrice = minPriceEdt.getText().toString();
                    maxPrice = highPriceEdt.getText().toString();
                    Log.d(TAG, "价格区间："+minPrice+"-"+maxPrice);

                    releases.clear();
                    startIndex = 0;
                    pageSize = 20;
                    // A non-blank area picked in the filter window takes priority over the
                    // title-bar area; the same choice is made for every sort row.
                    if ( JsonResponseUtils.isBlank(selectedArea)){
                        searchResults(area,sortOrder,minPrice,maxPrice,startIndex,pageSize);
                    } else {
                        searchResults(selectedArea,sortOrder,minPrice,maxPrice,startIndex,pageSize);
                    }
                    dismissPopups();
                    // Writes the committed values back into the inputs after the popup closes.
                    minPriceEdt.setText(minPrice);
                    highPriceEdt.setText(maxPrice);
                    break;
                   /**退出价格筛选对话框*/
                case R.id.moveBack_priceChooseWindow:
                    dismissPopups();
                    break;
                   /**退出价格筛选对话框*/
                case R.id.tranlateView_priceChooseWindow:
                     dismissPopups();
                    break;

              /** 排序窗口========================================================================*/
                case R.id.orderLayout1:
                    // First sort row: sends flag "", the same value sortOrder starts with.
                    resetOrderIcons();
                    // 方式一
                    String text = order1Tv.getText().toString();
                    icon1.setVisibility(View.VISIBLE);
                    Log.d(TAG, "点击了window中的---"+text);

                    sortOrder = "";
                    releases.clear();
                    startIndex = 0;
                    pageSize = 20;
                    if ( JsonResponseUtils.isBlank(selectedArea)){
                        searchResults(area,sortOrder,minPrice,maxPrice,startIndex,pageSize);
                    } else {
                        searchResults(selectedArea,sortOrder,minPrice,maxPrice,startIndex,pageSize);
                    }
                     dismissPopups();
                    break;

                case R.id.orderLayout2:
                    resetOrderIcons();
                    // 方式二
                    String text2 = order2Tv.getText().toString();
                    icon2.setVisibility(View.VISIBLE);

                    // Second sort row sends flag "1".
                    sortOrder = "1";

                    releases.clear();
                    startIndex = 0;
                    pageSize = 20;
                    if ( JsonResponseUtils.isBlank(selectedArea)){
                        searchResults(area,sortOrder,minPrice,maxPrice,startIndex,pageSize);
                    } else {
                        searchResults(selectedArea,sortOrder,minPrice,maxPrice,startIndex,pageSize);

                    }
                    Log.d(TAG, "点击了window中的---"+text2);
                     dismissPopups();
                    break;

                case R.id.orderLayout3:
                    //先全设置不可见，再设置点击的图标可见
                    resetOrderIcons();
                    icon3.setVisibility(View.VISIBLE);
                    // 方式三
                    String text3 = order3Tv.getText().toString();

                    // Third sort row sends flag "-1".
                    sortOrder = "-1";

                    releases.clear();
                    startIndex = 0;
                    pageSize = 20;
                    if ( JsonResponseUtils.isBlank(selectedArea)){
                        searchResults(area,sortOrder,minPrice,maxPrice,startIndex,pageSize);
                    } else {
                        searchResults(selectedArea,sortOrder,minPrice,maxPrice,startIndex,pageSize);

                    }
                    Log.d(TAG, "点击了window中的---"+text3);
                     dismissPopups();
                    break;
                // Closing arrow and background area of the sort popup close the popups without
                // changing the query.
                case R.id.moveBackOrder_searchResultPopwindow:
                    dismissPopups();
                    break;
                case R.id.translateView_searchResultPopwindow:
                    dismissPopups();
                    break;
                default:
                    break;
            }
        }
    }
}
