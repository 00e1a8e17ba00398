/*
 * Shows the second-level list of the area picker, built from the child items of the entry passed
 * in as the serialized extra "preLevelBean". Depending on the options label, a catch-all row is
 * first inserted at the top of that list. A Level2Adapter with Area2ItemClickListener then
 * displays the list. When a deeper page returns RESULT_OK, the returned area is appended to
 * selectedArea and sent back before the page finishes.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.ui.view.area2.SelectAreaBean;
import com.sybetor.welink.release.ui.view.area2.adapter.Level2Adapter;

import java.util.List;

public class Area_Level2Activity extends Activity
{
	String logTag="SelectAreaEntranceActivity";
	
	/** 三级的value值一定是3 */
	public static final int LEVEL_CODE_THREE=3;
		
	// 以下是传递过来的数据
	// 以继续下一级，所传递的数据
	private SelectAreaBean.SelectAreaLevelItemBean preLevelBean;
	String options;
	String prePageTitle;
	private String preLevelName;
	private List<SelectAreaBean.SelectAreaLevelItemBean> levelItems;
	//-----------------------------------------------------------------
	
	private ListView listView;	
	private Level2Adapter adapter;
	private ImageView backButton;
	private TextView titleView;
	//======================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area__level2);
		
		// readIntentExtras must come first: initViews shows prePageTitle and initListView hands
		// levelItems to the adapter.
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
		backButton.setOnClickListener(new Area2BackClickListener(this));
	}
	//======================================================================================
	private void initListView()
	{
		listView=(ListView) findViewById(R.id.areaLevel2Lv_arealevel2Activity);
		adapter=new Level2Adapter(this,levelItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new Area2ItemClickListener(this));
	}
	//======================================================================================
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(Activity.RESULT_OK==resultCode)
		{
			String area=data.getStringExtra("area");
			if(!TextUtils.isEmpty(area))
			{
				// Same dash join as on the first level, e.g. "广州" plus "天河" gives "广州-天河"; an
				// empty area leaves selectedArea unchanged.
				selectedArea+="-"+area;
			}
			
			Intent intent=new Intent();
			intent.putExtra("area", selectedArea);
			// Only "area" is returned here; no options label is sent back.
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	//======================================================================================
	/** 选择的地区名   */
	String selectedArea;
	//======================================================================================
	/** 获取上个页面传递过来的数据 */
	private void readIntentExtras()
	{
		Intent intent=getIntent();
		options=intent.getStringExtra("options");
		prePageTitle=intent.getStringExtra("prePagetitle");
		preLevelName=intent.getStringExtra("preLevelName");
		preLevelBean=(SelectAreaBean.SelectAreaLevelItemBean) intent.getSerializableExtra("preLevelBean");
		// levelItems is the same list object as the bean's child list, so the insertion below
		// changes preLevelBean too.
		levelItems=preLevelBean.nextLevelItemBeans;
		
		// No catch-all row is added for the sea and land labels tested here or for the air and
		// river labels in the inner test; every other label gets one at index 0.
		if(!options.equals("海运") && !options.equals("国内海运") && !options.equals("国际海运")
				&& !options.equals("陆运") && !options.equals("国内陆路") && !options.equals("国际陆路")
			)
		{
			if(!options.equals("空运") && !options.equals("国内空运") && !options.equals("河运"))
			{
				if(options.equals("车系"))
				{
					levelItems.add(0, new SelectAreaBean.SelectAreaLevelItemBean("不限", null, null));
				}
				else
				{
					// With preLevelName "广东" the new first row reads "全广东"; "车系" instead gets the
					// fixed text "不限".
					levelItems.add(0, new SelectAreaBean.SelectAreaLevelItemBean("全"+preLevelName, null, null));
				}
			}
		}
		
		Log.d(logTag,"二级options："+options);
	}
	//======================================================================================
	
	
	
}
