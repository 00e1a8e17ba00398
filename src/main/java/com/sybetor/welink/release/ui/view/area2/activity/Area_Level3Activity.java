/*
 * Shows the third-level list of the area picker from the child items of the serialized
 * "preLevelBean" extra. It first prepends a catch-all row chosen by the options label, then shows
 * the list with a Level3Adapter and Area3ItemClickListener. When a deeper page returns RESULT_OK,
 * its area is appended to selectedArea with a dash and returned before the page finishes.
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
import com.sybetor.welink.release.ui.view.area2.adapter.Level3Adapter;

import java.util.List;

public class Area_Level3Activity extends Activity
{
	String logTag="SelectAreaEntranceActivity";
	
	/** 四级的value值一定是4 */
	public static final int LEVEL_CODE_FOUR=4;
		
	// 以下是传递过来的数据
	String options;
	String prePageTitle;
	private SelectAreaBean.SelectAreaLevelItemBean preLevelBean;
	private List<SelectAreaBean.SelectAreaLevelItemBean> levelItems;
	private String preLevelName;
	//-----------------------------------------------------------------
	
	private ImageView backButton;
	private TextView titleView;
	private ListView listView;	
	private Level3Adapter adapter;
	//======================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area__level3);
		
		// readIntentExtras runs first because initViews needs prePageTitle and initListView needs
		// levelItems.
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
		backButton.setOnClickListener(new Area3BackClickListener(this));
	}
	//======================================================================================
	private void initListView()
	{
		listView=(ListView) findViewById(R.id.areaLevel3Lv_arealevel3Activity);
		adapter=new Level3Adapter(this,levelItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new Area3ItemClickListener(this));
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
				// E.g. "天河" plus a returned "石牌" gives "天河-石牌"; an empty or absent area adds
				// nothing.
				selectedArea+="-"+area;
			}
			
			Intent intent=new Intent();
			intent.putExtra("area", selectedArea);
			// Only the joined area is returned, under "area".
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
		// Same list object as preLevelBean's children, so the insertion below alters that bean as
		// well.
		levelItems=preLevelBean.nextLevelItemBeans;
		
		// Same exclusions as on the second level: sea, land, air and river labels get no catch-all
		// row.
		if(!options.equals("海运") && !options.equals("国内海运") && !options.equals("国际海运")
				&& !options.equals("陆运") && !options.equals("国内陆路") && !options.equals("国际陆路")
			)
		{
			if(!options.equals("空运") && !options.equals("国内空运") && !options.equals("河运"))
			{
				// Here "摩托车品牌" joins "车系", and both get "所有车系" rather than the second level's
				// "不限".
				if(options.equals("车系") || options.equals("摩托车品牌"))
				{
					levelItems.add(0, new SelectAreaBean.SelectAreaLevelItemBean("所有车系", null, null));
				}
				else
				{
					// With preLevelName "广州" the first row reads "全广州".
					levelItems.add(0, new SelectAreaBean.SelectAreaLevelItemBean("全"+preLevelName, null, null));
				}
			}
		}
		
		Log.d(logTag,"三级options："+options);
	}
	//======================================================================================
	
	
}
