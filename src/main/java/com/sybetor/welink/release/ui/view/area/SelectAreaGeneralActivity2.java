/*
 * Lets the user pick from a one- or two-level item list taken from the static
 * DataHolder.selectAreaItems and returns the chosen text to the caller. initData reads the list
 * and, if any entry has children, shows the entries in a left ListView and the first entry's
 * children in a right GridView; otherwise the list goes straight into the grid. Tapping a left row
 * refreshes the grid and remembers that row's text, and tapping a grid cell remembers its text and
 * finishes. finishWithResult joins the two remembered texts, using the split text from the intent,
 * into the "_selectAreaResultInfo" extra.
 */
package com.sybetor.welink.release.ui.view.area;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.net.DataHolder;
import com.sybetor.welink.release.adapter2.AreaGridAdapter;
import com.sybetor.welink.release.adapter2.AreaListAdapter;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.SelectAreaBean;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import java.util.List;

/**
 * The Class SelectAreaGeneralActivity2.
 */
@DbColumn(index = R.layout.activity_general_select_area2)
public class SelectAreaGeneralActivity2 extends BaseActivity implements AdapterView.OnItemClickListener
{
    
    /** The left list view. */
    @DbColumn(index = R.id.listView_selectArea_leftData)
    private ListView leftListView ;
    
    /** The right all text view. */
    @DbColumn(index = R.id.textView_selectArea_rightAll)
    private TextView rightAllTextView ;
    
    /** The right grid view. */
    @DbColumn(index = R.id.gridView_selectArea_rightData)
    private GridView rightGridView ;
    
    /** The back button. */
    @DbColumn(index = R.id.bt_return)
    private Button backButton ;

    /** The left adapter. */
    private AreaListAdapter leftAdapter ;
    
    /** The right adapter. */
    private AreaGridAdapter rightAdapter ;
    
    /** The left data. */
    private List<SelectAreaBean.SelectAreaLevelItemBean> leftData ;
    
    /** The right data. */
    private List<SelectAreaBean.SelectAreaLevelItemBean> rightData ;
    
    /** The area type. */
    private SelectAreaType areaType = SelectAreaType.SELECT_TYPE_PROVINCE_CITY_AREA_STREET ;
    
    /** The split text. */
    private String splitText ;
    
    /** The selected left info. */
    private String selectedLeftInfo ;
    
    /** The selected right info. */
    private String selectedRightInfo ;

    @Override
    protected void initData()
    {
        super.initData() ;
        
        // The "_type" extra is optional; without it areaType keeps its field default.
        if (this.getIntent().getSerializableExtra("_type") != null)
        {
            this.areaType = (SelectAreaType)this.getIntent().getSerializableExtra("_type") ;
        }
        
        // A missing or empty "_type_splitTextInfo" becomes "", so joining in finishWithResult
        // never inserts the text null.
        String info = getIntent().getStringExtra("_type_splitTextInfo") ;
        if (TextUtils.isEmpty(info))
        {
            this.splitText = "" ;
        }
        else
        {
            this.splitText = info ;
        }

        this.leftAdapter = new AreaListAdapter(this) ;
        this.rightAdapter = new AreaGridAdapter(this) ;

        this.leftListView.setAdapter(this.leftAdapter) ;
        this.rightGridView.setAdapter(this.rightAdapter) ;
        this.leftListView.setOnItemClickListener(this) ;
        this.rightGridView.setOnItemClickListener(this) ;
        // The activity itself is the click listener, so the back button lands in onClick below.
        this.backButton.setOnClickListener(this) ;

        // Items come from the static DataHolder field, not from the intent; if it is null the loop
        // is skipped and the grid-only branch runs with null data.
        this.leftData = DataHolder.selectAreaItems ;

        // One entry with a non-empty nextLevelItemBeans is enough for the two-pane layout, e.g. [A
        // with no children, B with two children] shows both panes.
        boolean hasRight = false ;
        if (this.leftData != null)
        {
            for (SelectAreaBean.SelectAreaLevelItemBean bean : this.leftData)
            {
                if (bean.nextLevelItemBeans != null
                        && bean.nextLevelItemBeans.size() > 0)
                {
                    hasRight = true ;
                    break ;
                }
            }
        }
        if (hasRight)
        {
            this.leftListView.setVisibility(View.VISIBLE) ;
            this.showLeftList() ;
            // Fills the grid with the first left entry's children, which matches the text
            // showLeftList has just stored.
            this.loadRightItems(0) ;
        }
        else
        {
            this.leftListView.setVisibility(View.GONE) ;
            // Flat list: the left pane is hidden and selectedLeftInfo stays null, so the returned
            // text is just the tapped grid entry.
            this.rightData = DataHolder.selectAreaItems ;
            this.showRightList() ;
        }
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy() ;
        /* 清空内存: only when the screen closes, as a recreated screen reads the items again */
        if (this.isFinishing())
        {
            DataHolder.selectAreaItems = null ;
        }
    }

    /**
     * Load right items.
     *
     * @param index the index
     */
    protected void loadRightItems(int index)
    {
        // Does nothing until initData has created the right adapter; the grid is cleared first, so
        // an index with no left item leaves it empty.
        if (this.rightAdapter != null)
        {
            this.rightAdapter.clear() ;
            SelectAreaBean.SelectAreaLevelItemBean bean = null ;
            if (this.leftAdapter != null)
            {
                bean = this.leftAdapter.getItem(index) ;
            }
            if (bean != null)
            {
                // rightData now refers to the left entry's own child list, so it shares the
                // DataHolder tree rather than holding a copy.
                this.rightData = bean.nextLevelItemBeans ;
                this.rightAdapter.addAll(this.rightData) ;
            }
        }
    }
    
    /**
     * Show right list.
     */
    protected void showRightList()
    {
        if (this.rightAdapter != null)
        {
            // Replaces the grid contents with rightData instead of adding to them.
            this.rightAdapter.clear() ;
            this.rightAdapter.addAll(this.rightData) ;
        }
    }

    /**
     * Show left list.
     */
    protected void showLeftList()
    {
        if (this.leftAdapter != null)
        {
            this.leftAdapter.clear() ;
            // Remembers the first entry's text to match the grid that loadRightItems(0) shows, so
            // finishing without tapping a left row still includes it.
            this.leftAdapter.addAll(this.leftData) ;
            if (this.leftData != null && this.leftData.size() > 0)
            {
                this.selectedLeftInfo = this.leftData.get(0).infoString ;
            }
        }
    }

    /* (non-Javadoc)
     * @see com.sybetor.welink.release.ui.activity.BaseActivity#initListener()
     */
    @Override
    protected void initListener()
    {
        super.initListener() ;
    }

    /* (non-Javadoc)
     * @see com.sybetor.welink.release.ui.activity.BaseActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        super.onClick(v) ;
        switch (v.getId())
        {
        // Returns the current selection, which may be the left text alone if no grid cell was
        // tapped.
        case R.id.textView_selectArea_rightAll:
            /* 全部 */
            this.finishWithResult() ;
            break;
        case R.id.bt_return:
            /* 返回 */
            this.finish() ;
            break;
        default:
            break;
        }
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.
     * OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index,
            long id)
    {
        switch (adapterView.getId())
        {
        case R.id.listView_selectArea_leftData:
            /*
             * 加载右侧数据
             */
            if (this.leftAdapter != null)
            {
                // The highlight, the grid reload and the remembered text all use the same index,
                // which keeps the three in step.
                this.leftAdapter.setSelectedIndex(index) ;
                this.loadRightItems(index) ;
                SelectAreaBean.SelectAreaLevelItemBean item = leftAdapter.getItem(index) ;
                if (item != null)
                {
                    this.selectedLeftInfo = item.infoString ;
                }
            }
            break;
        case R.id.gridView_selectArea_rightData:
            /*
             * 返回左侧和右侧数据
             */
            if (this.rightAdapter != null)
            {
                // If the adapter yields no item, the previously remembered right text is used and
                // the screen still finishes.
                SelectAreaBean.SelectAreaLevelItemBean item = this.rightAdapter
                        .getItem(index) ;
                if (item != null)
                {
                    this.selectedRightInfo = item.infoString ;
                }
            }
            this.finishWithResult() ;
            
            break;
        default:
            break;
        }
    }

    /**
     * Finish with result.
     */
    private void finishWithResult()
    {
        Intent intent = new Intent() ;
        intent.putExtra("_selectAreaResultInfo", this.selectedLeftInfo
                + this.selectedRightInfo) ;
        String resultCollectString = !TextUtils.isEmpty(this.selectedLeftInfo)
                && this.selectedLeftInfo.equals(this.selectedRightInfo)
                        ? this.selectedLeftInfo
                        : (TextUtils.isEmpty(this.selectedLeftInfo) ? ""
                                : this.selectedLeftInfo)
                                + (TextUtils.isEmpty(this.selectedRightInfo)
                                        ? ""
                                        : (TextUtils
                                                .isEmpty(this.selectedLeftInfo)
                                                        ? ""
                                                        : this.splitText
                                                                + this.selectedRightInfo)) ;
        // Same text on both sides yields one copy, e.g. "A" and "A" give "A"; otherwise the parts
        // are joined with "-" and the split text, e.g. "A" and "B" with "/" give "A-/B", and an
        // empty side gives just the other.
        resultCollectString = !TextUtils.isEmpty(this.selectedLeftInfo)
                && this.selectedLeftInfo.equals(this.selectedRightInfo)
                        ? this.selectedLeftInfo
                        : (TextUtils.isEmpty(this.selectedLeftInfo) ? ""
                                : this.selectedLeftInfo)
                                + (TextUtils.isEmpty(this.selectedRightInfo)
                                        ? ""
                                        : (TextUtils.isEmpty(this.selectedLeftInfo) ? ""
                                                : "-" + this.splitText) + this.selectedRightInfo) ;
        intent.putExtra("_selectAreaResultInfo", resultCollectString) ;
        // RESULT_OK is set even when both texts are empty; for example, left null and right null
        // give the extra "".
        this.setResult(RESULT_OK, intent) ;
        this.finish() ;
    }
}
