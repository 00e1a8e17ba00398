/*
 * Shows the fourth-level list of the area picker from the child items of the serialized
 * "preLevelBean" extra, after adding a "全" row at the top. A Level4Adapter displays the list and
 * Area4ItemClickListener handles row clicks. Unlike levels two and three, the top row is added for
 * every options label.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.ui.view.area2.SelectAreaBean;
import com.sybetor.welink.release.ui.view.area2.adapter.Level4Adapter;

import java.util.List;

public class Area_Level4Activity extends Activity
{
	String logTag="SelectAreaEntranceActivity";
	
	/** 四级的value值一定是4 */
	public static final int LEVEL_CODE_FOUR=4;
		
	// 以下是传递过来的数据
	private String options;
	private String prePageTitle;
	private String preLevelName;
	private SelectAreaBean.SelectAreaLevelItemBean preLevelBean;
	private List<SelectAreaBean.SelectAreaLevelItemBean> levelItems;
	String selectedArea;
	//-----------------------------------------------------------------
	
	private ImageView backButton;
	private TextView titleView;
	private ListView listView;	
	private Level4Adapter adapter;
	//======================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area__level4);
		
		// readIntentExtras runs first so the title and levelItems are set before initViews and
		// initListView use them.
		readIntentExtras();
		initViews();
		initListView();
	}
	//======================================================================================
	private void initViews()
	{
		titleView=(TextView) findViewById(R.id.title_includeSelectArea);
		backButton=(ImageView) findViewById(R.id.back_includeSelectArea);
		titleView.setText(prePageTitle);
		backButton.setOnClickListener(new Area4BackClickListener(this));
	}
	//======================================================================================
	/** 获取上个页面传递过来的数据 */
	private void readIntentExtras()
	{
		Intent intent=getIntent();
		options=intent.getStringExtra("options");
		prePageTitle=intent.getStringExtra("prePagetitle");
		preLevelName=intent.getStringExtra("preLevelName");
		preLevelBean=(SelectAreaBean.SelectAreaLevelItemBean) intent.getSerializableExtra("preLevelBean");
		levelItems=preLevelBean.nextLevelItemBeans;
		// Added whatever options holds; with preLevelName "天河" the first row is "全天河". The
		// insertion changes preLevelBean's own child list.
		levelItems.add(0, new SelectAreaBean.SelectAreaLevelItemBean("全"+preLevelName, null, null));
		
		Log.d(logTag,"四级options："+options);
	}
	//======================================================================================
	private void initListView()
	{
		listView=(ListView) findViewById(R.id.areaLevel4Lv_arealevel4Activity);
		adapter=new Level4Adapter(this,levelItems);
		listView.setAdapter(adapter);
		// Row clicks go to Area4ItemClickListener, which receives this activity.
		listView.setOnItemClickListener(new Area4ItemClickListener(this));
	}
	//======================================================================================
	
	
	
}
