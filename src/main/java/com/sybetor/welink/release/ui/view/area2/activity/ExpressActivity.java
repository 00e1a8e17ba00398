/*
 * Shows a fixed list of courier names for the "服务类型" choice and hands clicks to
 * ExpressItemClickListener. The "position" extra picks the list: 0 gives the Chinese names, 1 the
 * code list.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.chat.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.view.area2.adapter.ExpressAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExpressActivity extends BaseActivity {
	private ImageView backButton;
	private TextView titleView;
	private ListView listView;
	private ExpressAdapter adapter;
	private String options;
	private String prePageTitle;
	private String logTag = "SelectAreaEntranceActivity";
	List<String> expressNames = new ArrayList<String>();
	String[] expressNamesCn = {"EMS", "顺丰", "申通", "圆通", "韵达", "中通", "天天 "};
	String[] expressCodes = {"EMS", "TNT", "UPS", "FDX", "DHL", "GLEX"};
	String selectedItem;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_express);
		
		// readIntentExtras must run before bindViews, because bindViews reads position to choose
		// the list.
		readIntentExtras();
		bindViews();
		setupHeader();
	}

	private void readIntentExtras() {
		options = getIntent().getStringExtra("options");
		prePageTitle = getIntent().getStringExtra("prePagetitle");
		position = getIntent().getIntExtra("position", 0);
		Log.d(logTag, "快递的options："+options+",position:"+position);
	}

	private void setupHeader() {
		backButton.setOnClickListener(new ExpressBackClickListener(this));
		titleView.setText(prePageTitle);
	}

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.back_includeSelectArea);
		titleView = (TextView) findViewById(R.id.title_includeSelectArea);
		listView = (ListView) findViewById(R.id.lv_express);
		// Any other position keeps the empty list expressNames starts with, so the adapter shows
		// no rows.
		if (position == 0) {
			// Arrays.asList returns a fixed-size list backed by the array, so rows cannot be added
			// or removed.
			expressNames = Arrays.asList(expressNamesCn);
		} else if (position == 1) {
			expressNames = Arrays.asList(expressCodes);
		}
		
		adapter = new ExpressAdapter(getApplicationContext(), expressNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ExpressItemClickListener(this));
	}
	
}
