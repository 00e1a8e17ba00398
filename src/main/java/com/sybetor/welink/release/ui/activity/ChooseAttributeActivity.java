/*
 * Builds the form for publishing a post, or following one, in a category, then sends it to the
 * server. A background load fills the category's attributes, and each one gets an AttributeView
 * from its numeric type code. The views go into four display sections by attribute name. When the
 * user sends, validateForm checks the visible views, and their values are joined into one
 * attribute string. A release also carries up to five photos and an optional map position. Photo
 * uploads run as separate tasks that share pendingUploads, uploadedUrls and the submitting flag,
 * so a submit made while uploads are running is finished by the last upload to complete.
 */
package com.sybetor.welink.release.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.attention.domain.Attention;
import com.sybetor.welink.attention.engine.AttentionEngine;
import com.sybetor.welink.database.CategoryDao;
import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.map.domain.LocationHelper;
import com.sybetor.welink.map.domain.Position;
import com.sybetor.welink.map.domain.callback.LocationCallback;
import com.sybetor.welink.map.ui.activity.MapActivity;
import com.sybetor.welink.map.ui.activity.MapPreviewActivity;
import com.sybetor.welink.net.HttpUtils;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.Category;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.engine.ReleaseEngine;
import com.sybetor.welink.release.engine.impl.ReleaseEngineImpl;
import com.sybetor.welink.release.exception.InvalidAttributeValueException;
import com.sybetor.welink.release.ui.view.attribute.AddressAttributeView;
import com.sybetor.welink.release.ui.view.attribute.AreaAttributeView;
import com.sybetor.welink.release.ui.view.attribute.AttributeView;
import com.sybetor.welink.release.ui.view.attribute.BuildAttributeView;
import com.sybetor.welink.release.ui.view.attribute.EditAttributeView;
import com.sybetor.welink.release.ui.view.attribute.EducationAttributeView;
import com.sybetor.welink.release.ui.view.attribute.ImportAttributeView;
import com.sybetor.welink.release.ui.view.attribute.LogisticsAttributeView;
import com.sybetor.welink.release.ui.view.attribute.MultiUnitEditAttributeView;
import com.sybetor.welink.release.ui.view.attribute.MultiUnitLimitAttributeView;
import com.sybetor.welink.release.ui.view.attribute.PullAllAttributeView;
import com.sybetor.welink.release.ui.view.attribute.PullAttributeView;
import com.sybetor.welink.release.ui.view.attribute.RadioAllAttributeView;
import com.sybetor.welink.release.ui.view.attribute.RadioAllThreeAttribute;
import com.sybetor.welink.release.ui.view.attribute.RadioAttributeView;
import com.sybetor.welink.release.ui.view.attribute.RadioChangeAttributeView;
import com.sybetor.welink.release.ui.view.attribute.RadioLinkedAttributeView;
import com.sybetor.welink.release.ui.view.attribute.RadioShowHide;
import com.sybetor.welink.release.ui.view.attribute.RadioShowHide2;
import com.sybetor.welink.release.ui.view.attribute.RadioThreeAttributeView;
import com.sybetor.welink.release.ui.view.attribute.TimeAttributeView;
import com.sybetor.welink.setting.media.ImageScanner;
import com.sybetor.welink.setting.ui.activity.ImagePreview;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.PathUtils;
import com.sybetor.welink.utils.ToastUtils;
import com.sybetor.welink.utils.network.NetworkUtils;
import com.sybetor.welink.utils.cache.BitmapUtils;
import com.sybetor.welink.utils.popup.PopupUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@DbColumn(index = R.layout.activity_choose_attribute)
public class ChooseAttributeActivity extends BaseActivity implements HttpRequest.HttpCallback {

    /**
     * TYPE_LOCAL_PHOTO has the same value, 0, as FileUploadTask.UPLOAD_IMAGE. Uploads started with
     * it therefore store their server URL in uploadedUrls.
     */
    public static final int TYPE_LOCAL_PHOTO = 0;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PHOTO = 2;
    public static final int TYPE_MAP = 3;
    public static final int TYPE_ADD = 4;

    /**
     * These are the result codes of FileUploadTask.doInBackground. onPostExecute treats every
     * value other than SUCCESS_CODE as a failed upload.
     */
    private static final int SUCCESS_CODE = 200;
    private static final int FAILURE_CODE = 100;

    private ReleaseSubmitTask releaseTask;
    private AttentionSubmitTask attentionTask;
    private AttributeLoadTask attributeLoadTask;

    private BaseActivity context;

    /**
     * This is the side length in pixels of one square photo-grid tile, worked out in initData.
     * updatePhotoGrid also uses it to size the grid as one or two rows.
     */
    private int itemSize;

    /**
     * 是否正在提交
     */
    private boolean submitting = false;

    /**
     * 发布参数
     */
    private Map<String, String> releaseParams;
    /**
     * 选择类别传过来的类别对象
     */
    private Category category;
    /**
     * 小类别记录id
     */
    private String categoryId;
    /**
     * 分类别记录名字
     */
    private String categoryNames;

    /**
     * 关注对象
     */
    private Attention attention;


    // 相关属性集合
    private List<String> requiredNames;
    /**
     * A view is placed in the first of these lists that contains its attribute name. A name found
     * in none of them goes to the fourth section. The order of the sections also sets the order of
     * the entries in the attribute string.
     */
    private List<String> firstSectionNames;
    private List<String> secondSectionNames;
    private List<String> thirdSectionNames;
    /**
     * Views in these lists are added to attributeContainer in this order, and buildAttributeString
     * reads them in the same order.
     */
    private List<AttributeView> firstSectionViews;
    private List<AttributeView> secondSectionViews;
    private List<AttributeView> thirdSectionViews;
    private List<AttributeView> fourthSectionViews;

    /**
     * editLayoutParams has a height of exactly 1 px and is used for the thin divider lines.
     * dividerLayoutParams is used for the 16 dp gap band between sections.
     */
    private LinearLayout.LayoutParams editLayoutParams;
    private LinearLayout.LayoutParams dividerLayoutParams;

    /**
     * Each listener is called once, at the end of AttributeLoadTask.onPostExecute, after every
     * attribute view has been added to the container.
     */
    public List<RefreshListener> refreshListeners;
    /**
     * Views are keyed by Attribute.getInfoName. The LinkedHashMap keeps them in load order, which
     * is the order validateForm checks them in.
     */
    public Map<String, AttributeView> attributeViews;
    /**
     * In onActivityResult, the code-4 result writes into areaView, so areaView must be assigned
     * before such a result arrives.
     */
    public AreaAttributeView areaView;
    public ImportAttributeView importView;

    @DbColumn(index = R.id.v)
    private View emptyView;

    private PhotoGridAdapter photoAdapter;
    @DbColumn(index = R.id.gv)
    private GridView photoGrid;

    @DbColumn(index = R.id.ll_choose)
    private LinearLayout chooseLayout;

    /**
     * Holds the position string returned by the map screen. A null or empty value means no
     * position is set, and the grid then shows an add-position tile in its place.
     */
    private String positionInfo; //地图

    @DbColumn(index = R.id.bt_send)
    private Button sendButton;
    @DbColumn(index = R.id.bt_return)
    private ImageView backButton;
    @DbColumn(index = R.id.tv_title)
    private TextView titleView;
    @DbColumn(index = R.id.ll)
    private LinearLayout attributeContainer;
    @DbColumn(index = R.id.iv_1_item)
    private ImageView firstIconView;
    @DbColumn(index = R.id.iv_2_item)
    private ImageView secondIconView;

    /**
     * Maps a local image path to the URL the server returned for it. A non-blank entry tells
     * FileUploadTask to skip uploading that path again and lets buildReleaseParams include it in
     * purl.
     */
    public Map<String, String> uploadedUrls = new LinkedHashMap<String, String>();

    /**
     * Local paths of the chosen photos, in display order. Local-photo results are trimmed to at
     * most five, and the grid layout assumes five is the limit.
     */
    List<String> selectedImages = new ArrayList<String>();

    /**
     * The count goes up in FileUploadTask.onPreExecute and down in onPostExecute, both on the main
     * thread. submitRelease waits while it is above zero.
     */
    public int pendingUploads = 0;
    /**
     * Read once from the "isAttention" extra. It picks the attention attribute list over the
     * release list, and the follow request over the publish request.
     */
    private boolean isAttention = false;

    /**
     * The lists and maps must be created before AttributeLoadTask is started at the end, because
     * its onPostExecute fills them.
     */
    @Override
    protected void initData() {
        super.initData();
        refreshListeners = new ArrayList<RefreshListener>();
        context = this;

        editLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        dividerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dipToPx(WerlinkApplication.getInstance(), 16));

        // Area-type views whose names appear here are marked required when they are built.
        // validateForm also rejects any visible view on this list whose value is blank.
        requiredNames = Arrays.asList(new String[]{
                "所在区域", "发生区域", "景点", "交友区域", "择偶区域", "发送区域",
                "目的地", "出发地", "酒店位置", "始发地", "起始地", "起始站", "到达站", "起运港",
                "目的港", "起始港", "到达港", "起运点", "目的点", "就餐区域", "起点", "终点",
                "授课地点", "项目所在区域"
        });

        firstSectionNames = Arrays.asList(new String[]{"供需", "身份", "标题", "话题类型"});

        secondSectionNames = Arrays.asList(new String[]{"就餐区域", "所在区域", "详细地址", "酒店位置", "发送区域",
                "发生区域"});

        thirdSectionNames = Arrays.asList(new String[]{"产地",
                "目的地", "当前位置", "出发地", "景点","始发地", "航空公司", "目的国家", "作业区域", "工作地点", "期望工作地点", "项目合作区域",
                "起始地", "途径点", "起始站", "到达站", "中转站", "起运港", "目的港", "中转港", "交船港口",
                "起始港", "到达港", "起运点",
                "送达区域", "配送区域", "配送起始区域", "配送目的区域",
                "品牌车系", "品牌", "起点", "终点", "途经地点", "授课地点",
                "我的常住地", "择偶区域", "常住地", "交友区域", "途径地", "报关港口", "我的区域", "关注区域", "项目所在区域"
        });

        // buildReleaseParams and submitAttention later read LocationHelper.getSavedPosition() to
        // fill the "area" parameter.
        LocationHelper.startWithCallback((LocationCallback) null);
        // Two 11 dp side margins are taken off the window width, and the rest is split into three
        // columns. For example, a 1080 px wide window at 3x density gives (1080 - 33*2) / 3 = 338
        // px.
        itemSize = (UserPrefs.getInstance(this).getWindowWidth() - DensityUtils.dipToPx(this, 11) * 2) / 3;

        isAttention = getIntent().getBooleanExtra("isAttention", false);
        // In follow mode the photo and map picker row is hidden, so only attributes are collected.
        if (isAttention) {
            sendButton.setText("关注");
            chooseLayout.setVisibility(View.GONE);
        } else {
            sendButton.setText("发布");
        }


        attributeViews = new LinkedHashMap<String, AttributeView>();
        // 初始化属性显示框容器
        firstSectionViews = new ArrayList<AttributeView>();
        secondSectionViews = new ArrayList<AttributeView>();
        thirdSectionViews = new ArrayList<AttributeView>();
        fourthSectionViews = new ArrayList<AttributeView>();

        titleView.setText("更多细节");

        // The category object supplies the attribute lists. "allCategoryNames" and "cid" are sent
        // unchanged as the category and cid parameters.
        Intent intent = getIntent();
        category = (Category) intent.getSerializableExtra("category");
        categoryNames = intent.getStringExtra("allCategoryNames");
        categoryId = intent.getStringExtra("cid");

        // The load runs on the shared executor and gets no arguments, because doInBackground reads
        // the category field directly.
        attributeLoadTask = new AttributeLoadTask();
        attributeLoadTask.executeOnExecutor(AppExecutors.EXECUTOR, (Category[]) null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void initListener() {
        super.initListener();
        sendButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        firstIconView.setOnClickListener(this);
        secondIconView.setOnClickListener(this);
    }

    /**
     * 添加分隔符
     */
    private void addDivider(boolean addDivider) {
        if (addDivider) {
            // 添加顶线
            View divider = new View(context);
            divider.setBackgroundColor(0xffd5d5d5);
            divider.setLayoutParams(editLayoutParams);

            // 添加底线
            View divider_bottom = new View(context);
            divider_bottom.setBackgroundColor(0xffd5d5d5);
            divider_bottom.setLayoutParams(editLayoutParams);

            View divider_space = new View(context);
            divider_space.setBackgroundColor(0xffececec);

            divider_space.setLayoutParams(dividerLayoutParams);

            attributeContainer.addView(divider);
            attributeContainer.addView(divider_space);
            attributeContainer.addView(divider_bottom);

        }
    }

    /**
     * Runs three checks in turn and keeps only the last failure message. For example, if a
     * required area is blank and the title has three characters, the title message is the one
     * shown. Returns false, after one toast, if any check failed.
     */
    private boolean validateForm() {
        boolean valid = true;
        String message = "";

        // 获取属性集合
        Collection<AttributeView> values = attributeViews.values();

        // 遍历属性
        for (AttributeView view : values) {
            try {

                if(view.getShowView().getVisibility() == View.VISIBLE){
                    view.getValue(); // 可以检验出一些错误
                }

            } catch (InvalidAttributeValueException e) {
                e.printStackTrace();
                message = e.getMessage();
                valid = false;
            }

        }

        // 检验是否缺少某些必须输入的数据
        for (int i = 0; i < requiredNames.size(); i++) {
            String requiredName = requiredNames.get(i);
            AttributeView attributeView = attributeViews.get(requiredName);
            if (attributeView != null) {

                String value = null;
                try {
                    if(attributeView.getShowView().getVisibility() == View.VISIBLE){
                        Map<String, String> map = attributeView.getValue();
                        value = map.get(requiredName);
                    }else {
                        continue;
                    }

                } catch (InvalidAttributeValueException e) {
                    e.printStackTrace();
                }
                if (JsonResponseUtils.isBlank(value)) {
                    valid = false;
                    message = "请完整填写必选项再发布";
                }
            }
        }

        // The title check runs even when the title view is hidden. A null title gives the generic
        // required message. A title of 1 to 3 characters gives the minimum-length message. For
        // example, a 3-character title fails and a 4-character one passes.
        AttributeView attributeView = attributeViews.get("标题");
        String value = null;
        if (attributeView != null) {
            try {
                Map<String, String> map = attributeView.getValue();
                value = map.get("标题");
            } catch (InvalidAttributeValueException e) {
                e.printStackTrace();
            }
            if(value==null||value.length()<4){
                if(value!=null&&value.length()<4){
                    valid = false;
                    message = "标题不能小于4个字";
                }else{
                    valid = false;
                    message = "请完整填写必选项再发布";
                }

            }
        }

        if (!valid) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

        return valid;
    }

    /**
     * Builds the publish parameters in a fixed order. The attribute string and the photo URLs come
     * from the current view and image state. The location comes from the last saved position.
     */
    private Map<String, String> buildReleaseParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("cid", categoryId);
        params.put("uid", UserPrefs.getInstance(context).getUserId());
        params.put("catelogry", categoryNames);
        params.put("attr", buildAttributeString());

        // Paths with no uploaded URL are left out. With URLs u1 and u2 the builder holds ",u1,u2",
        // and substring(1) drops the leading comma to give "u1,u2". With no URLs the value is "".
        StringBuilder b = new StringBuilder();
        for (String image : selectedImages) {
            String url = uploadedUrls.get(image);
            if (url != null && !url.equals("")) {
                b.append(",");
                b.append(url);
            }
        }
        params.put("purl", b.length() > 0 ? b.substring(1) : "");
        params.put("aurl", "");
        params.put("vurl", "");

        params.put("pos", positionInfo);
        params.put("path", "");


        Position currentPosition = LocationHelper.getSavedPosition();

        // The format is area|latitude,longitude. For example, an area A at 31.2, 121.5 gives
        // "A|31.2,121.5".
        params.put("area",
                currentPosition.getArea() + "|" + currentPosition.getLatitude() + "," + currentPosition.getLongitude());

        params.put("ptype", "0");
        params.put("dtype", "0");
        return params;
    }

    /**
     * Builds a follow record with the same category id, attribute string and category names that a
     * release would use, and a ptype of "0".
     */
    private Attention buildAttention() {
        Attention attention = new Attention();
        attention.setCid(categoryId);
        attention.setAttribute(buildAttributeString());
        attention.setCategory(categoryNames);
        attention.setPtype("0");
        return attention;
    }

    /**
     * Joins the four sections in order. Each entry is written as ^a, then the key, then |, then
     * the value. For example, entries k1=v1 and k2="" give "^ak1|v1^ak2|不限", and substring(2)
     * returns "k1|v1^ak2|不限".
     */
    private String buildAttributeString() {
        StringBuilder b = new StringBuilder();

        appendAttributes(firstSectionViews, b);
        appendAttributes(secondSectionViews, b);
        appendAttributes(thirdSectionViews, b);
        appendAttributes(fourthSectionViews, b);


        // 去除头部^a
        return b.length() > 0 ? b.substring(2) : "";
    }

    /**
     * 拼接属性到字符串
     */
    private void appendAttributes(List<AttributeView> viewList, StringBuilder b) {
        // Only visible views add entries. A view's map can hold several keys, and each key becomes
        // its own ^a entry.
        for (AttributeView view : viewList) {
            if(view.getShowView().getVisibility() == View.VISIBLE){
                // 获取展示属性值
                Map<String, String> map = null;
                try {
                    map = view.getValue();
                } catch (InvalidAttributeValueException e) {
                    e.printStackTrace();
                }
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();

                    b.append("^a"); // 起始标识
                    b.append(key); // ^a属性名
                    b.append("|"); // 分割
                    // A null or empty value is written as 不限, so every entry always has text after
                    // the separator.
                    if (value == null || value.equals("")) {
                        b.append("不限");
                    } else {
                        b.append(value);
                    }
                }
            }
        }
    }

    /**
     * Clears the in-memory cache of the shared ImageLoader, which holds the grid thumbnails and
     * the map-preview drawable.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().clearMemoryCache();

    }

    /**
     * Only RESULT_OK results are handled. Request code 20 comes from the map screen opened in
     * onClick. Codes 19, 0 and 4 each add a photo, add photo paths, or set an area text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                // A result with code 19 compresses the file at photoPath in the background. The
                // compress task then adds it to the grid and uploads it.
                case 19: // 压缩并保存图片
                    new ImageCompressTask().executeOnExecutor(AppExecutors.EXECUTOR);
                    break;

                case 0: // 打开本地的返回
                    // New paths are appended, and then the oldest ones are dropped until no more
                    // than five remain. For example, 4 existing paths plus 3 new ones make 7, and
                    // the first two are removed.
                    ArrayList<String> images = data.getStringArrayListExtra("cameras");
                    selectedImages.addAll(images);
                    while (selectedImages.size() > 5) {
                        selectedImages.remove(0);
                    }
                    if (selectedImages.size() > 0) {
                        chooseLayout.setVisibility(View.GONE);
                        photoGrid.setVisibility(View.VISIBLE);
                        // Assigning a new adapter does not go through the overridden
                        // notifyDataSetChanged. The explicit call afterwards is what runs
                        // updatePhotoGrid.
                        if (photoAdapter == null) {
                            photoAdapter = new PhotoGridAdapter();
                            photoGrid.setAdapter(photoAdapter);
                            photoAdapter.notifyDataSetChanged();
                        } else {
                            photoAdapter.notifyDataSetChanged();
                        }
                    }
                    // An upload is started for each path in the result. A path that already has a
                    // URL in uploadedUrls is returned as a success without being uploaded again.
                    for (String string : images) {
                        uploadFile(TYPE_LOCAL_PHOTO, string);
                    }
                    break;

                case 4: // 地区搜索
                    String stringExtra1 = data.getStringExtra("_selectAreaResultInfo");
                    String area = data.getStringExtra("area");
                    // _selectAreaResultInfo takes priority. area is used only when the first extra
                    // is null or empty, and if both are blank the view is not changed.
                    if (stringExtra1 != null && !stringExtra1.equals("")) {
                        areaView.mSetText(stringExtra1);
                    } else if (area != null && !area.equals("")) {
                        areaView.mSetText(area);
                    }
                    break;
                case 20:
                    // 选择地图返回
                    String stringExtra = data.getStringExtra("pos");
                    LogUtils.logInfo("选择地图返回的值：" + stringExtra);
                    // A blank position leaves positionInfo unchanged. Otherwise the grid is
                    // refreshed so that its map tile shows the preview image.
                    if (!JsonResponseUtils.isBlank(stringExtra)) {
                        positionInfo = stringExtra;
                        if (photoAdapter == null) {
                            photoAdapter = new PhotoGridAdapter();
                            photoGrid.setAdapter(photoAdapter);
                            photoAdapter.notifyDataSetChanged();
                        } else {
                            photoAdapter.notifyDataSetChanged();
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Shows a two-item popup. ChooseAttributeItemClickListener handles the choice the user makes.
     */
    private void showPhotoChooser() {
        List<String> itemList = new ArrayList<String>();
        itemList.add("拍照");
        itemList.add("从手机选取");
        PopupUtils.showOtherPopup(this, itemList, new ChooseAttributeItemClickListener(this));

    }

    @Override
    public void onClick(View view) {
        // Grid tiles reuse the ids iv, tv and iv_delete. Their ItemTag tells the actions apart,
        // such as an image versus a map, or adding a photo versus adding a position.
        switch (view.getId()) {
            case R.id.bt_return:
                // Clearing submitting before finishing stops a later upload completion from
                // resuming the submit.
                submitting = false;
                finish();
                break;
            case R.id.bt_send:

                // Nothing is sent unless validateForm passes. It has already shown the reason when
                // it fails.
                if (isAttention) { //关注
                    if (validateForm())
                        submitAttention();
                } else {
                    if (validateForm())

                        submitRelease();
                }
                break;

            case R.id.iv_1_item:
                showPhotoChooser();
                break;

            case R.id.iv_2_item:
                Intent map_intent = new Intent(ChooseAttributeActivity.this, MapActivity.class);
                startActivityForResult(map_intent, 20);
                break;

            case R.id.iv:
                // For an image the tag's position is the index into selectedImages. ImagePreview
                // receives it as a string.
                ItemTag tag = (ItemTag) view.getTag();
                switch (tag.type) {
                    case ItemTag.TYPE_IMAGE:


                        Intent image_intent = new Intent(context, ImagePreview.class);
                        // The cast is valid because selectedImages is created as an ArrayList. It
                        // is the same list object as the field.
                        image_intent.putStringArrayListExtra("images", (ArrayList) selectedImages);
                        image_intent.putExtra("type", true);
                        image_intent.putExtra("position", String.valueOf(tag.position));
                        startActivity(image_intent);
                        break;

                    case ItemTag.TYPE_MAP:

                        Intent preview_intent = new Intent(context, MapPreviewActivity.class);
                        preview_intent.putExtra("type", false);
                        preview_intent.putExtra("pos", positionInfo);
                        startActivity(preview_intent);

                        break;

                    default:
                        break;
                }
                break;

            case R.id.tv:
                ItemTag tag4 = (ItemTag) view.getTag();
                switch (tag4.type) {
                    case ItemTag.TYPE_ADD_IMAGE: // 添加照片
                        showPhotoChooser();
                        break;
                    case ItemTag.TYPE_ADD_POSITION: //添加位置
                        Intent pick_intent = new Intent(ChooseAttributeActivity.this, MapActivity.class);
                        startActivityForResult(pick_intent, 20);
                        break;
                    default:
                        break;
                }

                break;

            case R.id.iv_delete:
                ItemTag tag3 = (ItemTag) view.getTag();
                switch (tag3.type) {
                    case ItemTag.TYPE_IMAGE:
                        // Because tag3.position is an int, this calls List.remove(int) and removes
                        // by index. The path's uploadedUrls entry stays, but purl reads only URLs
                        // for paths still in the list.
                        selectedImages.remove(tag3.position);
                        photoAdapter.notifyDataSetChanged();
                        break;

                    case ItemTag.TYPE_MAP:

                        // Setting the position to an empty string makes the grid show the
                        // add-position tile again.
                        positionInfo = "";
                        photoAdapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }
                break;


            default:
                break;
        }

    }

    /**
     * Each call starts its own task on the shared executor. The type decides whether a successful
     * upload stores its URL.
     */
    public void uploadFile(int type, String path) {
        FileUploadTask uploadTask = new FileUploadTask(type);
        uploadTask.executeOnExecutor(AppExecutors.EXECUTOR, path);
    }

    /**
     * Describes what a grid tile stands for. type is one of the constants, and position is set
     * only for image tiles. Both default to -1.
     */
    class ItemTag {
        public static final int TYPE_IMAGE = 0;
        public static final int TYPE_AUDIO = 1;
        public static final int TYPE_VIDEO = 2;
        public static final int TYPE_MAP = 3;
        public static final int TYPE_ADD_IMAGE = 4;
        public static final int TYPE_ADD_AUDIO = 5;
        public static final int TYPE_ADD_VIDEO = 6;
        public static final int TYPE_ADD_POSITION = 7;

        int type = -1;
        int position = -1;
    }

    /**
     * Uploads one local file given as the first argument. Its main-thread callbacks keep
     * pendingUploads current and continue a deferred submitRelease once every upload has finished.
     */
    public class FileUploadTask extends AsyncTask<String, Integer, Integer> {

        public static final int UPLOAD_IMAGE = 0;
        public static final int UPLOAD_AUDIO = 1;
        public static final int UPLOAD_VIDEO = 2;

        private int uploadType;

        public FileUploadTask(int uploadType) {
            this.uploadType = uploadType;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            onUploadProgress(progress);
        }

        @Override
        protected void onPreExecute() {
            // The count goes up before the background work starts, so submitRelease sees this
            // upload as pending right away.
            pendingUploads++;
            LogUtils.logInfo("发送一个文件前正在发送文件任务数：" + pendingUploads);
            switch (uploadType) {
                case UPLOAD_IMAGE:
                    break;

                case UPLOAD_AUDIO:
                    break;

                case UPLOAD_VIDEO:
                    break;

                default:
                    break;
            }

        }

        @Override
        protected Integer doInBackground(String... path) {
            // A path that already has a URL counts as a success without a network call. Because of
            // this, submitRelease can re-queue uploads without sending the same file twice.
            String fileServerUrl = uploadedUrls.get(path[0]);
            if (fileServerUrl != null && !fileServerUrl.equals("")) { //先判断一下文件是否已经上传，如果已经上传过，则不再上传了
                return SUCCESS_CODE;
            }
            try {
                // A file that is too large or a missing network each return FAILURE_CODE before
                // any upload starts. onPostExecute then shows the failure toast.
                if (ReleaseEngineImpl.isFileTooLarge(path[0])) {
                    LogUtils.logInfo("图片太大");
                    return FAILURE_CODE;
                }
                if (!NetworkUtils.isNetworkAvailable(ChooseAttributeActivity.this)) {
                    LogUtils.logInfo("没网");
                    return FAILURE_CODE;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("upload", path[0]);
                params.put("uid", UserPrefs.getInstance(context).getUserId());
                String response = HttpUtils.uploadFile(path[0], "https://files.example:8443/s2/20/file/upload.do?upload="
                        + path[0] + "&uid=" + UserPrefs.getInstance(getApplicationContext()).getUserId());
                LogUtils.logInfo("发送文件返回的：" + response);

                // A blank URL parsed from the response counts as a failure. Any exception during
                // the upload or the parsing also returns FAILURE_CODE.
                String fileUrl = HttpUtils.parseUploadUrl(response);
                // Only image uploads record their URL; a response with no URL returns
                // FAILURE_CODE.
                if (fileUrl != null && !"".equals(fileUrl)) {
                    switch (uploadType) {
                        case UPLOAD_IMAGE:
                            uploadedUrls.put(path[0], fileUrl);
                            break;

                        default:
                            break;
                    }

                } else {
                    return FAILURE_CODE;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logInfo("发生异常:" + e.toString());
                return FAILURE_CODE;
            }
            return SUCCESS_CODE;
        }

        protected void onUploadProgress(Integer... progress) {

        }

        @Override
        protected void onPostExecute(Integer result) {
            // The count goes down on every result, success or failure, so that it can reach zero
            // again.
            pendingUploads--;
            LogUtils.logInfo("发送图片返回的返回码：" + result);
            LogUtils.logInfo("发送一个文件完成后文件任务数：" + pendingUploads);
            // A failure while a submit is waiting cancels that submit and closes its progress
            // dialog. Because submitting is now false, the resume check below does nothing.
            if (result != SUCCESS_CODE) {
                Toast.makeText(getApplicationContext(), "文件发送失败", Toast.LENGTH_SHORT).show();
                if (submitting) {
                    submitting = false;
                    DialogUtils.dismissProgress();
                }
            }

            // The last finished upload resumes a submit that was deferred for pending uploads; a
            // failed upload ends the submit instead, so the user can send again.
            if (pendingUploads == 0 && submitting) {
                submitRelease();
            }
        }

    }

    public interface RefreshListener {
        public void onRefresh();
    }

    /**
     * Shows the chosen photos, then an add-photo tile, then a position tile, which is either the
     * map preview or an add-position tile. At five photos the add-photo tile is left out.
     */
    private class PhotoGridAdapter extends BaseAdapter {

        class ViewHolder {
            ImageView imageView;
            ImageView deleteView;
            TextView textView;
        }

        @Override
        public int getCount() {
            // The count is the number of photos plus the add-photo tile plus the position tile.
            // For example, 3 photos give 5 tiles, and 5 photos give 5 + 2 - 1 = 6.
            int count = selectedImages.size() + 2;
            if (selectedImages.size() == 5) {
                count--;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their click listeners and fixed square size. Only the content and
            // the tags are reset below.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(ChooseAttributeActivity.this, R.layout.item_attribute_choosepic, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
                holder.textView = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
                holder.textView.setOnClickListener(ChooseAttributeActivity.this);
                holder.imageView.setOnClickListener(ChooseAttributeActivity.this);
                holder.deleteView.setOnClickListener(ChooseAttributeActivity.this);
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // b marks a tile that shows an image or the map preview. Only those tiles show the
            // delete button.
            boolean b = false;
            ItemTag tag = new ItemTag();
            // A recycled view may have shown a different kind of tile, so all three children are
            // hidden first.
            holder.imageView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.GONE);
            holder.textView.setVisibility(View.GONE);

            // At five photos, the index equal to the photo count is the position tile, because
            // there is no add-photo tile.
            if (selectedImages.size() == 5) {
                // 如果是图片够5张了 只添加地图
                if (position < selectedImages.size()) { // 试图加载图片
                    tag.type = ItemTag.TYPE_IMAGE;
                    tag.position = position;
                    holder.imageView.setTag(tag);
                    holder.deleteView.setTag(tag);
                    ImageLoader.getInstance().displayImage("file://" + selectedImages.get(position), holder.imageView);
                    b = true;
                } else if (position == selectedImages.size()) {
                    if (!(positionInfo == null || positionInfo.equals(""))) {
                        LogUtils.logInfo("选好了地图");
                        tag.type = ItemTag.TYPE_MAP;
                        holder.imageView.setTag(tag);
                        holder.deleteView.setTag(tag);
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_posofpic_preview, holder.imageView);


                        b = true;
                    } else { //没有设置位置时

                        holder.textView.setVisibility(View.VISIBLE);
                        holder.textView.setText("添加位置");
                        tag.type = ItemTag.TYPE_ADD_POSITION;
                        holder.textView.setTag(tag);
                        holder.textView.setBackgroundResource(R.drawable.tv_add_pos);
                    }

                }
            } else {
                // Below five photos, index n is the add-photo tile and index n+1 is the position
                // tile, where n is the photo count. For example, with 2 photos, tile 2 adds a
                // photo and tile 3 is the position.
                if (position < selectedImages.size()) { // 试图加载图片
                    tag.type = ItemTag.TYPE_IMAGE;
                    tag.position = position;
                    holder.imageView.setTag(tag);
                    holder.deleteView.setTag(tag);
                    ImageLoader.getInstance().displayImage("file://" + selectedImages.get(position), holder.imageView);

                    b = true;
                } else if (position == selectedImages.size()) {
                    holder.textView.setVisibility(View.VISIBLE);
                    holder.textView.setText("添加图片");
                    tag.type = ItemTag.TYPE_ADD_IMAGE;
                    holder.textView.setTag(tag);
                    holder.textView.setBackgroundResource(R.drawable.tv_add_pic);

                } else if (position == (selectedImages.size() + 1)) {
                    //添加地图
                    if (!(positionInfo == null || positionInfo.equals(""))) {
                        LogUtils.logInfo("选好了地图");
                        tag.type = ItemTag.TYPE_MAP;
                        holder.imageView.setTag(tag);
                        holder.deleteView.setTag(tag);
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_posofpic_preview, holder.imageView);

                        b = true;
                    } else { //没有设置位置时

                        holder.textView.setVisibility(View.VISIBLE);
                        holder.textView.setText("添加位置");
                        tag.type = ItemTag.TYPE_ADD_POSITION;
                        holder.textView.setTag(tag);
                        holder.textView.setBackgroundResource(R.drawable.tv_add_pos);
                    }

                }
            }

            if (b) {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            updatePhotoGrid();
            super.notifyDataSetChanged();
        }

    }

    /**
     * Shows a progress dialog, loads the category's attributes off the main thread, and then
     * builds and places every attribute view on the main thread.
     */
    private class AttributeLoadTask extends AsyncTask<Category, Void, Void> {

        @Override
        protected void onPreExecute() {
            DialogUtils.showProgress(ChooseAttributeActivity.this, "加载属性", "正在加载...");
        }

        @Override
        protected Void doInBackground(Category... params) {
            // The DAO call fills the category object itself. onPostExecute then reads its
            // attention or release list.
            CategoryDao.getInstance().loadAttributes(category);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DialogUtils.dismissProgress();

            // 获取属性集合
            List<Attribute> attributes;
            // The list chosen depends on isAttention, so release and follow modes can show
            // different attributes for the same category.
            if (isAttention) {
                attributes = category.getAttentionAttribute();
            } else {
                attributes = category.getReleaseAttribute();
            }


            // 遍历属性集合并添加显示
            for (Attribute attribute : attributes) {

                AttributeView view = null;
                int type = attribute.getType();
                // Each type code picks a view class. A code with no case, such as 14, leaves view
                // null, and that attribute is skipped.
                switch (type) {
                    case 1: // 输入框
                        view = new EditAttributeView(context, attribute);
                        break;

                    case 2: // 普通集合对话框
                        view = new PullAttributeView(context, attribute);
                        break;

                    case 27:
                        view = new RadioLinkedAttributeView(context, attribute);
                        break;

                    case 3: // RadioGroup布局样式
                        view = new RadioAttributeView(context, attribute);
                        break;

                    case 4:
                        view = new TimeAttributeView(context, attribute);
                        break;

                    case 5: // 点击展开底部集合对话框
                        view = new PullAllAttributeView(context, attribute);
                        break;

                    case 6: // 区域集合对话框
                        // Types 6, 16 and 17 mark the view required when its name is in
                        // requiredNames. Types 12 and 20 build the same view class with an empty
                        // category name and are never marked required.
                        view = new AreaAttributeView(context, attribute, category.getName());
                        if (requiredNames.contains(attribute.getName())) {
                            // 如果是必须输入的属性
                            ((AreaAttributeView) view).setRequired();
                        }
                        break;

                    case 7:
                        view = new AddressAttributeView(context, attribute);
                        break;

                    case 8:
                        view = new MultiUnitLimitAttributeView(context, attribute);
                        break;

                    case 9:
                        view = new MultiUnitEditAttributeView(context, attribute);
                        break;

                    case 10: // 学历
                        view = new EducationAttributeView(context, attribute);
                        break;

                    case 11: // radiogroup采取点击展开底部集合对话框
                        view = new RadioAllAttributeView(context, attribute);
                        break;

                    case 12:
                        view = new AreaAttributeView(context, attribute, "");
                        break;

                    case 13: // 建面
                        // Types 13, 15 and 19 are built from a new empty Attribute instead of the
                        // loaded one. They are still registered and sectioned under the loaded
                        // attribute's names.
                        view = new BuildAttributeView(context, new Attribute());
                        break;

                    case 15: // 物流
                        view = new LogisticsAttributeView(context, new Attribute());
                        break;

                    case 16:
                        attribute.setOptions(new String[]{"服务类型"});
                        attribute.setHintText(new String[]{"请选择"});
                        view = new AreaAttributeView(context, attribute, category.getName());
                        if (requiredNames.contains(attribute.getName())) {
                            // 如果是必须输入的属性
                            ((AreaAttributeView) view).setRequired();
                        }
                        break;


                    case 17:
                        // Type 17 renames the attribute before the required check and before
                        // sectioning, so the new name is the one looked up in all the name lists.
                        attribute.setName("进口");
                        attribute.setOptions(new String[]{"进口国家"});
                        attribute.setHintText(new String[]{"请选择"});
                        view = new AreaAttributeView(context, attribute, category.getName());
                        if (requiredNames.contains(attribute.getName())) {
                            // 如果是必须输入的属性
                            ((AreaAttributeView) view).setRequired();
                        }
                        break;

                    case 18:
                        view = new MultiUnitLimitAttributeView(context, attribute);
                        break;

                    case 19:
                        view = new RadioShowHide(context, new Attribute());
                        break;

                    case 20:
                        view = new AreaAttributeView(context, attribute, "");
                        break;


                    case 21:
                        view = new RadioShowHide2(context, attribute);
                        break;

                    case 22:
                        view = new RadioChangeAttributeView(context, attribute);
                        break;


                    case 23:
                        view = new MultiUnitLimitAttributeView(context, attribute);
                        break;

                    case 24:
                        view = new RadioThreeAttributeView(context, attribute);
                        break;

                    case 25:
                        view = new RadioAllThreeAttribute(context, attribute);
                        break;

                    case 26:
                        view = new RadioLinkedAttributeView(context, attribute);
                        break;

                    case 28: // 点击展开底部集合对话框
                        view = new PullAllAttributeView(context, attribute);
                        break;
                }

                // The view is registered under its info name, which validateForm uses for lookups.
                // It is placed in a section by its display name.
                if (view != null) {
                    // 按属性名分区缓存属性视图
                    String typeName = attribute.getInfoName();
                    String attributeName = attribute.getName();
                    attributeViews.put(typeName, view);
                    if (firstSectionNames.contains(attributeName)) {
                        firstSectionViews.add(view);
                    } else if (secondSectionNames.contains(attributeName)) {
                        secondSectionViews.add(view);
                    } else if (thirdSectionNames.contains(attributeName)) {
                        thirdSectionViews.add(view);
                    } else {
                        fourthSectionViews.add(view);
                    }
                }
            }
            // 添加第一区块属性
            if (firstSectionViews.size() > 0) {
                LogUtils.logInfo("第一分区有属性");
                for (AttributeView singleAttributeView : firstSectionViews) {

                    View showView = singleAttributeView.getShowView();
                    showView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    attributeContainer.addView(showView);

                }
            }

            // 添加第二区块属性
            if (secondSectionViews.size() > 0) {
                LogUtils.logInfo("第二分区有属性");
                addDivider(true);
                for (AttributeView singleAttributeView : secondSectionViews) {
                    View showView = singleAttributeView.getShowView();
                    showView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    attributeContainer.addView(showView);
                }
            }

            // 添加第三区块属性
            if (thirdSectionViews.size() > 0) {
                LogUtils.logInfo("第三分区有属性");
                addDivider(true);
                for (AttributeView singleAttributeView : thirdSectionViews) {
                    View showView = singleAttributeView.getShowView();
                    showView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    attributeContainer.addView(showView);
                }
            }

            // 添加第四区块属性
            if (fourthSectionViews.size() > 0) {
                LogUtils.logInfo("第四分区有属性");
                addDivider(true);
                for (AttributeView singleAttributeView : fourthSectionViews) {
                    View showView = singleAttributeView.getShowView();
                    showView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    attributeContainer.addView(showView);
                }
            }

            // The listeners run only after every view is in the container.
            for (RefreshListener listener : refreshListeners) {
                listener.onRefresh();
            }

        }

    }

    /**
     * Needs photoAdapter to be set. More than 3 tiles take two rows (2*itemSize + 11 dp). 1 to 3
     * tiles take one row. For example, 0 photos give 2 tiles and one row, and 2 photos give 4
     * tiles and two rows.
     */
    private void updatePhotoGrid() {
        int count = photoAdapter.getCount();

        if (count > 3) {
            photoGrid.setVisibility(View.VISIBLE);
            chooseLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemSize * 2 + DensityUtils.dipToPx(this, 11) * 1);
            relParam.topMargin = DensityUtils.dipToPx(this, 11);
            photoGrid.setLayoutParams(relParam);
        } else if (count > 0 && count <= 3) {
            photoGrid.setVisibility(View.VISIBLE);
            chooseLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemSize * 1 + DensityUtils.dipToPx(this, 11) * 0);
            relParam.topMargin = DensityUtils.dipToPx(this, 11);
            photoGrid.setLayoutParams(relParam);
        } else {
            photoGrid.setVisibility(View.GONE);
            chooseLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Can run several times for one send. The first call marks the submit and shows progress. If
     * uploads are pending or have to be started, it returns, and the last
     * FileUploadTask.onPostExecute calls it again.
     */
    public void submitRelease() {
        submitting = true;

        DialogUtils.showProgress(context, "发送", "正在发布...");

        // The progress dialog stays open while it waits, and submitting stays true so the last
        // upload can resume.
        if (pendingUploads > 0) {
            return;
        }

        // Any photo with no URL is queued again, and the method stops. Those uploads raise
        // pendingUploads, and the final one calls submitRelease again.
        boolean stillUploading = false;
        if (selectedImages != null && selectedImages.size() > 0) {
            for (String image : selectedImages) {
                String url = uploadedUrls.get(image);
                if (JsonResponseUtils.isBlank(url)) {
                    uploadFile(0, image);
                    stillUploading = true;
                }
            }
        }

        if (!stillUploading) {

            if (selectedImages != null && selectedImages.size() > 0) {
                for (String fromFileValue : selectedImages) {
                    // Runs only when every photo has a URL. Each local file is renamed using its
                    // uploaded URL before the parameters are built.
                    ImageUtils2.renameImageFile(fromFileValue, uploadedUrls.get(fromFileValue));
                }
            }

            releaseParams = buildReleaseParams();

            // Request code 3 sends the reply to the publish branch of httpRequestCallBack, which
            // closes the dialog and resets the submit state.
            HttpRequest.sendRequest("release/commit.do", releaseParams, this, 3);
        }
    }

    /**
     * Adds the follow record through the AttentionEngine from BeanFactory on a background thread.
     * It opens the main screen with the result only when a record comes back.
     */
    private class AttentionSubmitTask extends AsyncTask<Void, Void, Attention> {

        @Override
        protected void onPreExecute() {
            DialogUtils.showProgress(context, "发送", "发送中...");
        }

        @Override
        protected Attention doInBackground(Void... params) {
            Attention attention = null;
            AttentionEngine engine = BeanFactory.createBean(AttentionEngine.class);
            attention = engine.addAttention(context, buildAttention());

            return attention;
        }

        @Override
        protected void onPostExecute(Attention attention) {

            DialogUtils.dismissProgress();
            if (attention != null) {
                Intent intent = new Intent(ChooseAttributeActivity.this, MainActivity.class);
                intent.putExtra("attention", attention);
                ChooseAttributeActivity.this.startActivity(intent);
            }

        }
    }

    /**
     * 提交关注
     */
    private void submitAttention() {
        // The attention field is kept until the code-4 response arrives, where it is completed and
        // passed on. The descr parameter carries the same attribute string a release uses.
        submitting = true;
        DialogUtils.showProgress(context, "发送", "正在关注...");

        attention = buildAttention();
        UserPrefs userPrefs = UserPrefs.getInstance(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userPrefs.getUserId());
        params.put("cid", attention.getCid());
        params.put("descr", attention.getAttribute());
        params.put("category", attention.getCategory());
        params.put("ptype", attention.getPtype());
        Position currentPosition = LocationHelper.getSavedPosition();
        params.put("area",
                currentPosition.getArea() + "|" + currentPosition.getLatitude() + "," + currentPosition.getLongitude());
        HttpRequest.sendRequest("focus/remark.do", params, this, 4);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        if (newConfig.orientation == newConfig.ORIENTATION_LANDSCAPE) {
            newConfig.orientation = newConfig.ORIENTATION_PORTRAIT;
            newConfig.setTo(newConfig);
        } else if (orientation == newConfig.ORIENTATION_PORTRAIT) {

        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Does the same deferred-upload check as submitRelease on a background thread, then publishes
     * through ReleaseEngine. It returns null if uploads are pending or still need to run.
     */
    private class ReleaseSubmitTask extends AsyncTask<Void, Void, Release> {

        @Override
        protected void onPreExecute() {
            DialogUtils.showProgress(context, "发送", "发送中...");
        }

        @Override
        protected Release doInBackground(Void... params) {
            if (pendingUploads > 0) {
                return null;
            }

            boolean stillUploading = false;
            if (selectedImages != null && selectedImages.size() > 0) {
                for (String image : selectedImages) {
                    String url = uploadedUrls.get(image);
                    if (url == null || url.equals("")) {
                        uploadFile(0, image);
                        stillUploading = true;
                    }
                }
            }

            Release release = null;
            if (!stillUploading) {
                ReleaseEngine engine = BeanFactory.createBean(ReleaseEngine.class);
                release = engine.publishRelease(context, buildReleaseParams());
            }

            return release;
        }

        @Override
        protected void onPostExecute(Release release) {

            DialogUtils.dismissProgress();
            if (release != null) {
                Intent intent = new Intent(ChooseAttributeActivity.this, MainActivity.class);
                intent.putExtra("release", release);
                ChooseAttributeActivity.this.startActivity(intent);
            }

        }

    }

    @Override
    public void httpRequestCallBack(String response, int requestCode) {
        // Handles replies from both HttpRequest.sendRequest calls, told apart by code 3 for
        // publish and code 4 for follow.
        switch (requestCode) {
            case 3:
                DialogUtils.dismissProgress();
                try {
                    // A null release means the publish failed, and the raw response is shown as a
                    // toast. Any parse exception is only logged, but the finally block still
                    // resets the submit state.
                    Release release = ReleaseEngineImpl.parsePublishResult(response, releaseParams);
                    if (release != null) {
                        WerlinkApplication.getInstance().showError("发布成功！");
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("release", release);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(response);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    releaseParams = null;
                    submitting = false;
                }
                break;
            case 4:

                DialogUtils.dismissProgress();

                try {
                    JSONObject object = JSON.parseObject(response);
                    String code = object.get("code").toString();
                    String message = object.getString("message").toString();

                    // Only code "200" is a success. On success, sid and date from the nested
                    // response object fill in the pending attention, and date must parse as a
                    // long.
                    if (code.equals("200")) {

                        JSONObject responseObject = JSON.parseObject(object.get("response").toString());
                        String sid = responseObject.get("sid").toString();
                        String date = responseObject.get("date").toString();

                        String userId = UserPrefs.getInstance(getApplicationContext()).getUserId();

                        attention.setTime(Long.valueOf(date));
                        attention.setAttentionId(sid);
                        attention.setUsername(userId);

                        WerlinkApplication.getInstance().showError("关注成功");
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("attention", attention);
                        startActivity(intent);
                        WerlinkApplication.getInstance().showError("关注成功！");
                    } else {
                        WerlinkApplication.getInstance().showError("上传失败，请稍后重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Clearing the field means the next follow always builds a new record.
                    attention = null;
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing submitting before leaving stops an upload that finishes later from restarting
        // the publish.
        if (submitting) {
            submitting = false;
        }

        super.onBackPressed();
    }

    /**
     * Holds the source image path that ImageCompressTask reads when a code-19 result arrives.
     */
    String photoPath;

    /**
     * Scales, rotates and recompresses one photo into the image cache directory. It then adds the
     * file to the selected images and uploads it.
     */
    private class ImageCompressTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            DialogUtils.showProgress(ChooseAttributeActivity.this, "准备图片", "正在处理图片...");
        }

        @Override
        protected String doInBackground(Void... params) {
            String file = PathUtils.getImageCacheDir(getApplicationContext()) + "/" + System.currentTimeMillis();

            Bitmap bitmap = null;

            // The image is decoded scaled to fit within 800x800 px, then rotated by its EXIF
            // rotation so it displays upright.
            bitmap = BitmapUtils.decodeScaledBitmap(photoPath, 800, 800);

            int exifRotation = ImageScanner.getExifRotation(photoPath);
            bitmap = ImageScanner.rotateBitmap(exifRotation + "", bitmap);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG quality starts at 100 and drops by 10 while the output is over 100 KB. The last
            // encode is at quality 10: when i reaches 0 the loop stops, so a file still over 100
            // KB at quality 10 is kept as it is.
            int i = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            while (out.toByteArray().length > 100 * 1024) {
                i -= 10;
                if (i == 0) {
                    break;
                }
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, i, out);
                continue;
            }

            LogUtils.logInfo("pBitmap的宽：" + bitmap.getWidth() + "--高：" + bitmap.getHeight());
            LogUtils.logInfo("压缩后的大小：" + out.toByteArray().length);

            FileOutputStream fos = null;
            try {
                // The file is named after the current time in milliseconds. It is added to
                // selectedImages only if opening and writing the stream did not throw.
                fos = new FileOutputStream(file);
                out.writeTo(fos);
                selectedImages.add(file);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                    out.close();
                    bitmap.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            return file;
        }

        @Override
        protected void onPostExecute(String filePath) {
            DialogUtils.dismissProgress();
            System.gc();
            // A first photo creates the adapter and resizes the grid directly. Later photos
            // refresh through the overridden notifyDataSetChanged.
            if (selectedImages.size() > 0) {
                chooseLayout.setVisibility(View.GONE);
                photoGrid.setVisibility(View.VISIBLE);
                if (photoAdapter == null) {
                    photoAdapter = new PhotoGridAdapter();
                    photoGrid.setAdapter(photoAdapter);

                    updatePhotoGrid();
                } else {
                    photoAdapter.notifyDataSetChanged();
                }
            }
            // The upload uses type 0, so its URL is stored under this file path and will be
            // included in purl.
            uploadFile(0, filePath);
        }
    }


}
