/*
 * Shows the first list of a multi-level area picker and returns the chosen path to the page that
 * opened it. onCreate reads the options label, title and list position from the intent. It then
 * maps the label to a SelectAreaType and starts Area1LoadThread with the progress bar visible.
 * initListView, which needs selectAreaBean filled, builds the list from the entry at that
 * position, using a Level1Adapter and Area1ItemClickListener. When a deeper page returns
 * RESULT_OK, onActivityResult appends its area to selectedArea, sends that and the options label
 * back, and finishes.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.ui.view.area2.SelectAreaBean;
import com.sybetor.welink.release.ui.view.area2.SelectAreaType;
import com.sybetor.welink.release.ui.view.area2.adapter.Level1Adapter;

import java.util.List;

public class Area_Level1Activity extends Activity
{
	String logTag="Area_Level1Activity";
	
	/** 一级的value值一定是1 */
	public static final int LEVEL_CODE_ONE=1;
	/** 二级的value值一定是2 */
	public static final int LEVEL_CODE_TWO=2;
	
	// 以下是传递过来的数据
	String options;
	/** 在地区数据中选取一级列表的位置 */
	private int position;
	/**
	 * Source data for the list; initListView reads nextLevelItemBeans.get(position) from it, so it
	 * must be non-null and hold more than position entries before that method runs.
	 */
	SelectAreaBean selectAreaBean;	
	/**
	 * Filled from the extra "prePagetitle" (lower-case t, the same key on every level) and shown
	 * in the title bar by initViews.
	 */
	String prePageTitle;
	
	private ListView listView;	
	private TextView titleView;	
	ProgressBar progressBar;	
	private Level1Adapter adapter;
	private List<SelectAreaBean.SelectAreaLevelItemBean> levelItemBeans;
	private ImageView backButton;

	/** 选择地区的类型，默认为省市区商圈 */
	SelectAreaType selectType=SelectAreaType.SELECT_TYPE_PROVINCE_CITY_AREA_STREET;
	//======================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area__level1);
		// Order matters: the progress bar is looked up before resolveSelectType makes it visible,
		// and the extras are read before initViews shows prePageTitle and resolveSelectType tests
		// options.
		initProgressBar();
		readIntentExtras();
		initViews();
		resolveSelectType();
	}
	//======================================================================================
	private void initViews()
	{
		titleView=(TextView) findViewById(R.id.title_includeSelectArea);
		backButton=(ImageView) findViewById(R.id.back_includeSelectArea);
		titleView.setText(prePageTitle);
		
		// 返回监听，结束该页面
		backButton.setOnClickListener(new FinishClickListener(this));
	}
	//======================================================================================
	private void initProgressBar()
	{
		progressBar=(ProgressBar) findViewById(R.id.progressBar_arealevel1Activity);
	}
	//======================================================================================
	/** 获取上个页面传递过来的数据 */
	private void readIntentExtras()
	{
		Intent intent=getIntent();
		options=intent.getStringExtra("options");
		prePageTitle=intent.getStringExtra("prePagetitle");
		// A missing extra gives 0, so the first top-level entry is used.
		position=intent.getIntExtra("position", 0);
		Log.d(logTag,"一级options："+options+",position:"+position);
	}
	//======================================================================================
	/** 需要依赖选择的地理类型信息 */
	final void initListView()
	{
		listView=(ListView) findViewById(R.id.areaLevel1Lv_arealevel1Activity);
		
		// Takes the child list of the top-level entry at position; with position 2 it is the third
		// entry's nextLevelItemBeans.
		List<SelectAreaBean.SelectAreaLevelItemBean> nextLevelItemBeans=selectAreaBean.nextLevelItemBeans.get(position).nextLevelItemBeans;
		// 如果是 全国--“全国省市”，则需要在第一行显示 全国
		if(options.equals("全国省市"))
		{
			// The row goes into the list held by selectAreaBean itself, moving the former first
			// item to index 1; its other two fields are null.
			nextLevelItemBeans.add(0, new SelectAreaBean.SelectAreaLevelItemBean("全国", null,null));
		}
		adapter=new Level1Adapter(this,nextLevelItemBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new Area1ItemClickListener(this));
	}
	//======================================================================================
	/** 选择的地区名   */
	String selectedArea;
	//======================================================================================
	/** 从二级页面返回的继续响应点击  */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a cancel from the deeper page, leaves this page open and
		// unchanged.
		if(Activity.RESULT_OK==resultCode)
		{
			String area=data.getStringExtra("area");
			if(!TextUtils.isEmpty(area))
			{
				// Builds the dash-joined path: if selectedArea is "广东" and the deeper page returns
				// "广州", the result is "广东-广州". An empty or absent area leaves selectedArea as it
				// is.
				selectedArea+="-"+area;
			}
			Log.d(logTag,"二级来的地名："+area);
			
			Intent intent=new Intent();
			intent.putExtra("area", selectedArea);
			// Only this level sends the label back, and it uses the key "option" rather than the
			// "options" key it was read from.
			intent.putExtra("option", options);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	//======================================================================================
	/** 决定显示的类型 */
	private void resolveSelectType()
	{
		progressBar.setVisibility(View.VISIBLE);
		
		    // Each test puts the literal first, so a null options matches nothing and keeps the
		    // default street-level type; any unlisted label keeps it too.
		    if("省市区".equals(options)){
		    	selectType=SelectAreaType.SELECT_TYPE_PROVINCE_CITY_AREA;//默认省
		    }else if("省市".equals(options)){
		    	selectType=SelectAreaType.SELECT_TYPE_PROVINCE_CITY;//默认省
		    }else if("全国省市".equals(options)){
		    	// Same type as "省市"; the only other effect of "全国省市" here is the extra "全国" row
		    	// added in initListView.
		    	selectType=SelectAreaType.SELECT_TYPE_PROVINCE_CITY;//默认全国省市
		    }else if("市".equals(options)){
		    	selectType=SelectAreaType.SELECT_TYPE_CITY;//默认市
		    }else if("省市区商圈".equals(options)){
		    	selectType=SelectAreaType.SELECT_TYPE_PROVINCE_CITY_AREA_STREET;
		    }else if("河运".equals(options)){
		    	selectType=SelectAreaType.SELECT_TYPE_RIVER;//默认河运
		    }else if("陆运".equals(options)){
		    	selectType=SelectAreaType.SELECT_TYPE_LAND_CHINA_INTERNATIONAL;
		    }else if("国内目的地".equals(options)){
		    	selectType=SelectAreaType.SELECT_TYPE_TRAVEL_IN_COUNTRY;//默认国内目的地
		    }else if("国内国际目的地".equals(options)){
		    	selectType=SelectAreaType.SELECT_TYPE_TRAVEL_IN_OUT_COUNTRY;
		    }else if("周边游目的地".equals(options)){
		    	selectType=SelectAreaType.SELECT_TYPE_TRAVEL_AROUND;//默认周边游目的地
		    }else if("国际景点".equals(options)){
		    	// "国际景点" and "国际目的地" map to the same type.
		    	selectType=SelectAreaType.SELECT_TYPE_SCENIC_INTERNATIONAL;//默认国际景点
		    }else if("国际目的地".equals(options)){
		    	selectType=SelectAreaType.SELECT_TYPE_SCENIC_INTERNATIONAL;//默认国际目的地
		    }else if("国际陆路".equals(options)){
		    	selectType=SelectAreaType.SELECT_TYPE_LAND_INTERNATIONAL;//默认国际陆路
		    }else if("国内陆路".equals(options)){
		    	selectType=SelectAreaType.SELECT_TYPE_LAND_CHINA;//默认国内陆路
		    }else if("国际海运".equals(options)){
		    	selectType=SelectAreaType.SELECT_TYPE_SEA_PORT_INTERNATIONAL;//默认国际海运
		    }else if("国内海运".equals(options)){
		    	selectType=SelectAreaType.SELECT_TYPE_SEA_PORT_CHINA;//默认国内海运
			}
		
		// The thread starts only after selectType is set and receives this activity; the handler
		// field is built at construction, before onCreate, so it already exists.
		new Area1LoadThread(this).start();
	}
	//======================================================================================
	Handler handler=new LevelRefreshHandler(this);
	//======================================================================================
	
}
