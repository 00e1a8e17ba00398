/*
 * Lets the user pick a value from a hierarchy (areas, transport points, destinations, brands) and
 * returns the chosen levels to the caller as one joined string. The selection type comes from the
 * intent, either as a text label or as a serialized SelectAreaType. The city and motor-brand types
 * are handed straight to other activities; every other type shows a loading dialog and starts
 * GeneralAreaLoadThread, whose result goes to RefreshHandler. Items then fill a left list and a
 * right grid. primaryInfo, secondaryInfo and extraInfo collect the chosen texts, and
 * finishWithResult joins them into the returned extra.
 */
package com.sybetor.welink.release.ui.view.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.general.LoadingDialog;
import com.sybetor.welink.map.ui.activity.AreaSelectActivity;
import com.sybetor.welink.net.AliasManager;
import com.sybetor.welink.release.adapter2.AreaGridAdapter;
import com.sybetor.welink.release.adapter2.AreaListAdapter;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.SelectAreaBean.SelectAreaLevelItemBean;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import java.util.List;

/**
 * The annotation indexes hold the layout id for the class and the view id for each field below.
 */
@DbColumn(index = R.layout.activity_general_select_area)
public class SelectAreaGeneralActivity extends BaseActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * The same key carries this screen's result and is read back from the sub-level and
     * motor-brand screens in onActivityResult.
     */
    public static final String EXTRA_RESULT_INFO = "_selectAreaResultInfo";
    /**
     * Read only when EXTRA_TYPE_TEXT_INFO is empty; the text label takes precedence over it.
     */
    public static final String EXTRA_TYPE = "_type";
    public static final String EXTRA_TYPE_TEXT_INFO = "_type_textInfo";
    /**
     * Text placed after each "-" separator when finishWithResult joins the levels.
     */
    public static final String EXTRA_TYPE_SPLIT_TEXT_INFO = "_type_splitTextInfo";
    @DbColumn(index = R.id.bt_return)
    private Button returnButton;
    @DbColumn(index = R.id.relativeLayout_selectArea_topTab)
    private RelativeLayout topTabLayout;
    @DbColumn(index = R.id.radioGroup_selectArea_leftTab)
    private RadioGroup leftTabGroup;
    @DbColumn(index = R.id.lineView_selectArea_rightTab)
    private View rightTabLine;
    @DbColumn(index = R.id.lineView_selectArea_leftTab)
    private View leftTabLine;
    @DbColumn(index = R.id.radioButton_selectArea_leftTab)
    private RadioButton leftTabButton;
    @DbColumn(index = R.id.radioButton_selectArea_rightTab)
    private RadioButton rightTabButton;
    @DbColumn(index = R.id.listView_selectArea_leftData)
    private ListView leftListView;
    @DbColumn(index = R.id.textView_selectArea_rightAll)
    private TextView rightAllText;
    @DbColumn(index = R.id.gridView_selectArea_rightData)
    private GridView rightGridView;
    private AreaListAdapter leftAdapter;
    private AreaGridAdapter rightAdapter;
    private LoadingDialog loadingDialog;
    
    /**
     * The level now being shown; the tab handlers replace it with the children of leftSelectedItem
     * or rightSelectedItem.
     */
    List<SelectAreaLevelItemBean> currentLevelItems;
    SelectAreaLevelItemBean leftSelectedItem;
    SelectAreaLevelItemBean rightSelectedItem;
    
    /**
     * primaryInfo is the left-list choice, secondaryInfo the grid choice, and extraInfo the text
     * returned by a child screen.
     */
    private String primaryInfo;
    private String secondaryInfo;
    private String extraInfo;
    private final int requestCodeSubArea = 2000;
    private final int requestCodeSubLevel = 3000;
    
    /**
     * Default used when the text label matches nothing and no serialized type is supplied.
     */
    SelectAreaType areaType = SelectAreaType.SELECT_TYPE_PROVINCE_CITY_AREA_STREET;
    private String splitText = "";
    // Receives the result of the background area loading
    Handler handler = new RefreshHandler(this);
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the city picker, which returns its choice under "area". This screen
        // finishes even when the picker was cancelled, returning whatever was collected so far.
        if (requestCode == 1) {
            if (data != null) {
                extraInfo = data.getStringExtra("area");
            }
            finishWithResult();
            return;
        }

        // Request 30000 is the motor-brand screen, which also finishes this screen whatever its
        // result code.
        if (requestCode == 30000) {
            if (data != null) {
                extraInfo = data.getStringExtra(EXTRA_RESULT_INFO);
            }
            finishWithResult();
            return;
        }
        // Only the sub-level screen requires RESULT_OK; if the user cancels there, this screen
        // stays open for another pick.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case requestCodeSubLevel:
                if (data != null) {
                    extraInfo = data.getStringExtra(EXTRA_RESULT_INFO);
                }
                finishWithResult();
                break;
            default:
                break;
            }
            
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Must run before launchSelector, because areaType decides which path launchSelector
        // takes.
        parseIntentExtras();
        leftAdapter = new AreaListAdapter(this);
        rightAdapter = new AreaGridAdapter(this);
        leftListView.setAdapter(leftAdapter);
        rightGridView.setAdapter(rightAdapter);
        leftListView.setOnItemClickListener(this);
        rightGridView.setOnItemClickListener(this);
        leftTabGroup.setOnCheckedChangeListener(this);
        // The tabs stay hidden until updateListVisibility shows them for the types that have two
        // groups.
        topTabLayout.setVisibility(View.GONE);
        returnButton.setOnClickListener(this);
        launchSelector();
    }

    private void parseIntentExtras() {
        String splitInfo = getIntent().getStringExtra(EXTRA_TYPE_SPLIT_TEXT_INFO);
        // A null or empty split text becomes "", so the joined result then has plain "-"
        // separators.
        if (TextUtils.isEmpty(splitInfo)) {
            splitText = "";
        } else {
            splitText = splitInfo;
        }

        String typeText = getIntent().getStringExtra(EXTRA_TYPE_TEXT_INFO);
        // The label is matched exactly against the known texts. An unmatched label leaves the
        // default type, and the serialized extra is not consulted in that case.
        if (!TextUtils.isEmpty(typeText)) {
            if ("省市区".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_PROVINCE_CITY_AREA;
            } else if ("省市".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_PROVINCE_CITY;
            } else if ("市".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_CITY;
            } else if ("省市区商圈".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_PROVINCE_CITY_AREA_STREET;
            } else if ("车系".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_CAR_BRAND;
            } else if ("签证目的国".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_VISA_COUNTRY;
            } else if ("港口".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_RIVER;
            } else if ("陆运".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_LAND_CHINA_INTERNATIONAL;
            } else if ("海运".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_SEA_PORT_CHINA_INTERNATIONAL;
            } else if ("空运".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_AIR_TRANSPORT_INTERNATIONAL;
            } else if ("国家".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_COUNTRY;
            } else if ("航空公司".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_PLANE_INTERNATIONAL;
            } else if ("市区商圈".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_CITY_AREA_STREET;
            } else if ("国内目的地".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_TRAVEL_IN_COUNTRY;
            } else if ("国际目的地".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_TRAVEL_OUT_COUNTRY;
            } else if ("国内国际目的地".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_TRAVEL_IN_OUT_COUNTRY;
            } else if ("周边游目的地".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_TRAVEL_AROUND;
            } else if ("国内景点".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_SCENIC_CHINA;
            } else if ("国际景点".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_SCENIC_INTERNATIONAL;
            } else if ("国际陆路".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_LAND_INTERNATIONAL;
            } else if ("国内陆路".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_LAND_CHINA;
            } else if ("国际海运".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_SEA_PORT_INTERNATIONAL;
            } else if ("国内海运".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_SEA_PORT_CHINA;
            } else if ("国内国际空运".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_AIR_TRANSPORT;
            } else if ("国内空运".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_AIR_TRANSPORT_CHINA;
            } else if ("摩托车品牌".equals(typeText)) {
                areaType = SelectAreaType.SELECT_TYPE_MOTOR_BRAND;
            }
        } else {
            // The serialized extra is cast to SelectAreaType, so the caller must put that enum
            // under EXTRA_TYPE.
            if (getIntent().getSerializableExtra(EXTRA_TYPE) != null)  {
                areaType = (SelectAreaType) getIntent().getSerializableExtra(EXTRA_TYPE);
            }
        }
    }

    private void launchSelector() {
        if (SelectAreaType.SELECT_TYPE_CITY == areaType) {
            // The city picker is opened with an empty "area" and chooseCity set to true; its
            // answer arrives as request 1.
            Intent getArea = new Intent(this, AreaSelectActivity.class);
            getArea.putExtra("area", "");
            getArea.putExtra("chooseCity", true);
            startActivityForResult(getArea, 1);
        } else if (SelectAreaType.SELECT_TYPE_MOTOR_BRAND == areaType) {
            Intent motorIntetn = new Intent(this, SelectMotorBrandActivity.class);
            startActivityForResult(motorIntetn, 30000);
        } else {
            // The dialog is shown before the thread starts so it covers the whole load;
            // dismissLoadingDialog is package-visible so code outside this class can close it.
            showLoadingDialog();
            new GeneralAreaLoadThread(this).start();
        }
    }

    protected void updateListVisibility() {
        // With a null level nothing changes, including the tab visibility.
        if (currentLevelItems != null) {
            boolean hasNextItems = false;
            // The level counts as two-tier if any single item has children. For [A with 3
            // children, B with none], the left list shows A and B and the grid shows A's 3
            // children. If no item has children, the left list is hidden and the grid shows the
            // items themselves.
            for (SelectAreaLevelItemBean itemBean : currentLevelItems) {
                if (itemBean != null && itemBean.nextLevelItemBeans != null && itemBean.nextLevelItemBeans.size() > 0) {
                    hasNextItems = true;
                    break;
                }
            }
            switch (areaType) {
            case SELECT_TYPE_LAND_CHINA_INTERNATIONAL:
            case SELECT_TYPE_SEA_PORT_CHINA_INTERNATIONAL:
            case SELECT_TYPE_AIR_TRANSPORT:
            case SELECT_TYPE_TRAVEL_IN_OUT_COUNTRY:
                topTabLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
            if (hasNextItems) {
                leftListView.setVisibility(View.VISIBLE);
                refreshLeftList();
                // Selecting index 0 by default matches refreshLeftList, which sets primaryInfo to
                // the first item's text.
                loadSubItems(0);
            } else {
                leftListView.setVisibility(View.GONE);
                showRightItems(currentLevelItems);
            }   
        }
    }
    
    protected void loadSubItems(int position) {
        // Clears the previous grid choice so it cannot leak into the result once the grid contents
        // change.
        secondaryInfo = null;
        if (rightAdapter != null) {
            rightAdapter.clear();
            SelectAreaLevelItemBean leftItem = null;
            if (leftAdapter != null)
                leftItem = leftAdapter.getItem(position);
            // A missing left item leaves the grid empty.
            if (leftItem != null) {
                List<SelectAreaLevelItemBean> currentSubLevelItems = leftItem.nextLevelItemBeans;
                rightAdapter.addAll(currentSubLevelItems);
            }
        }
    }
    
    protected void showRightItems(List<SelectAreaLevelItemBean> currentLeftItems) {
        // In the flat case the grid holds the level itself, so secondaryInfo alone carries the
        // pick.
        secondaryInfo = null;
        if (rightAdapter != null) {
            rightAdapter.clear();
            rightAdapter.addAll(currentLeftItems);
        }
    }
    
    protected void refreshLeftList() {
        if (leftAdapter != null) {
            leftAdapter.clear();
            leftAdapter.addAll(currentLevelItems);
            // With an empty level, primaryInfo keeps its earlier value.
            if (currentLevelItems != null && currentLevelItems.size() > 0) {
                primaryInfo = currentLevelItems.get(0).infoString;
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The return button is wired in initData. The "all" text case accepts the current
        // selection as it stands, which may be only primaryInfo.
        switch (v.getId()) {
        case R.id.bt_return:
            finish();
            break;
        case R.id.textView_selectArea_rightAll:
            finishWithResult();
            break;
        default:
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        case R.id.listView_selectArea_leftData:
            if (leftAdapter != null) {
                // The highlight is moved before the grid reloads; primaryInfo then follows the
                // tapped item.
                leftAdapter.setSelectedIndex(position);
                loadSubItems(position);
                SelectAreaLevelItemBean leftItem = leftAdapter.getItem(position);
                if (leftItem != null) {
                    primaryInfo = leftItem.infoString;
                } 
            }
            break;
        case R.id.gridView_selectArea_rightData:
            onRightItemSelected(position);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.radioButton_selectArea_leftTab:
            // The left tab rebuilds the left list from leftSelectedItem's children, resets the
            // highlight to 0, and lets updateListVisibility choose between the list and the grid.
            // The line colours then mark the active tab.
            if (leftSelectedItem != null) {
                currentLevelItems = leftSelectedItem.nextLevelItemBeans;
            } else {
                currentLevelItems = null;
            }
            refreshLeftList();
            if (leftAdapter != null) {
                leftAdapter.setSelectedIndex(0);
            }
            updateListVisibility();
            leftTabLine.setBackgroundResource(R.color.cor1);
            rightTabLine.setBackgroundResource(R.color.cor11);
            break;
        case R.id.radioButton_selectArea_rightTab:
            leftTabLine.setBackgroundResource(R.color.cor11);
            rightTabLine.setBackgroundResource(R.color.cor1);
            // The right tab does not call refreshLeftList itself; updateListVisibility does so
            // only when the new level has children.
            if (rightSelectedItem != null) {
                currentLevelItems = rightSelectedItem.nextLevelItemBeans;
            } else {
                currentLevelItems = null;
            }
            if (leftAdapter != null) {
                leftAdapter.setSelectedIndex(0);
            }
            updateListVisibility();
            break;
        default:
            break;
        }
    }

    private void onRightItemSelected(int position) {
        // rightAdapter is read here while only leftAdapter is checked; both are created together
        // in initData.
        if (leftAdapter != null) {
            SelectAreaLevelItemBean itemBean = rightAdapter.getItem(position);
            if (itemBean != null) {
                secondaryInfo = itemBean.infoString;
                // The province-city type stops at the grid pick and never opens a deeper level.
                if (SelectAreaType.SELECT_TYPE_PROVINCE_CITY == areaType) {
                    finishWithResult();
                } else {
                    if (itemBean.nextLevelItemBeans != null && itemBean.nextLevelItemBeans.size() > 0) {
                        // Hand the next level over to the second-level screen
                        AliasManager.areaList = itemBean.nextLevelItemBeans;
                        Intent intent = new Intent(this, SelectAreaGeneralActivity2.class);
                        intent.putExtra(EXTRA_TYPE, areaType);
                        intent.putExtra(EXTRA_TYPE_SPLIT_TEXT_INFO, splitText);
                        startActivityForResult(intent, requestCodeSubLevel);
                    } else {
                        finishWithResult();
                    }
                }
            }
        }
    }
    
    private void showLoadingDialog() {
        // Exceptions from creating or showing the dialog are printed and then ignored, so the load
        // still runs without the dialog.
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this, getString(R.string.loadding_generalInfo));
            }
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void dismissLoadingDialog() {
        try {
            // Dismisses only a dialog that is showing, so calling this twice or before the dialog
            // is shown does nothing.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // Joins the selected levels with "-" and returns them to the caller
    private void finishWithResult() {
        Intent intent = new Intent();
        String result;
        // When the left and grid picks are the same text, it appears only once. With primary and
        // secondary "Beijing", extra "Chaoyang" and an empty split text, the result is
        // "Beijing-Chaoyang".
        if (!TextUtils.isEmpty(primaryInfo) && primaryInfo.equals(secondaryInfo)) {
            result = primaryInfo + (TextUtils.isEmpty(extraInfo) ? "" : ("-" + splitText + extraInfo));
        } else {
            // Otherwise each non-empty part is added in order. With primary "Guangdong", secondary
            // "Shenzhen", no extra and an empty split text, the result is "Guangdong-Shenzhen". An
            // empty primary puts secondary first with no leading "-".
            result = (TextUtils.isEmpty(primaryInfo) ? "" : primaryInfo) 
                    + (TextUtils.isEmpty(secondaryInfo) ? "" : (TextUtils.isEmpty(primaryInfo) ? secondaryInfo : ("-" + splitText + secondaryInfo))) 
                    + (TextUtils.isEmpty(extraInfo) ? "" : ("-" + splitText + extraInfo));
        }
        
        intent.putExtra(EXTRA_RESULT_INFO, result);
        // RESULT_OK is set on every path, even when all three parts are empty and the result is
        // "".
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
