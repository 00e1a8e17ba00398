/*
 * Keyword search screen with search history kept across launches. initData wires the listeners,
 * loads history from SharedPreferences into historyList, and shows that same list through an
 * ArrayAdapter. A search with non-blank text puts the keyword at the front of the history and
 * saves it. It then starts ShowResultListActivity with the area and the keywords. Text changes,
 * focus changes and history-item taps go to separate listener classes that are given this activity
 * and use its package-visible fields.
 */
package com.sybetor.welink.search.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.view.area2.activity.SelectAreaEntranceActivity;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * 描述：关键词搜索
 */
@DbColumn(index = R.layout.activity_search_words)
public class Search_Words extends BaseActivity{

	/**
	 * 基类方法
	 */
	@Override
	protected void initData() {
		super.initData();
		clickListener = new SearchWordsClickListener();
		// clickListener has to be created before initTitleBar and setupListeners attach it.
		initTitleBar();
		setupListeners();
		loadHistory();
		// historyList is filled before the adapter wraps it, so the loaded entries show without a
		// notify. historyAdapter is null until this point, so saveHistory, which notifies it, must
		// not run earlier.
		historyAdapter = new ArrayAdapter<String>(this, 
                R.layout.item_search_history_lv, 
                R.id.searchHistory_itemHistoryLv, 
                historyList);
        historyListView.setAdapter(historyAdapter);
        setupHistoryItemClick();
	}

	/**
	 * 监听事件
	 */
	private void setupListeners() {
		searchButton.setVisibility(View.VISIBLE);
		
		// This only holds the text present at setup; addHistory reads the field again before each
		// search.
		keyWords = keyWordsEdit.getText().toString().trim();
		
		clearHistoryButton.setOnClickListener(clickListener);
		clearButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		keyWordsEdit.addTextChangedListener(new SearchTextWatcher(this));
		keyWordsEdit.setOnFocusChangeListener(new SearchFocusListener(this));
	}

	private void setupHistoryItemClick() {
		historyListView.setOnItemClickListener(new SearchHistoryItemClickListener(this));
	}
	final void startSearchResult() {
		Intent intent = new Intent(Search_Words.this, ShowResultListActivity.class);
		// The area is read from the title text, so a choice returned by the area picker is carried
		// even though onActivityResult set the field separately.
		areaSelected = areaText.getText().toString();
		intent.putExtra("areaSelected", areaSelected);
		intent.putExtra("keyWords", keyWords);
		startActivity(intent);
	}
	/**
	 * 初始化标题
	 */
	private void initTitleBar() {
		areaSelected = getIntent().getStringExtra("areaSelected");
		areaText.setText(areaSelected);
		int titleBSanW = DensityUtils.dpToPx(getApplicationContext(), 13.6f);
		int titleBSanH = DensityUtils.dpToPx(getApplicationContext(), 7f);
		Drawable areaSanjiao = getResources().getDrawable(R.drawable.
				selector_find_search_titlebar_sanjiao);
		areaSanjiao.setBounds(0, 0, titleBSanW, titleBSanH);
		areaText.setCompoundDrawables(null, null, areaSanjiao, null);
		areaText.setOnClickListener(clickListener);
		
		backButton.setOnClickListener(clickListener);
	
	}
	/**
	 * 加载历史记录
	 */
	private void loadHistory() {
		SharedPreferences saveSearchHistory = getSharedPreferences(HISTORY_PREFS_NAME, MODE_PRIVATE);
        String histories = saveSearchHistory.getString("history", "");
        // Stored format is each entry followed by a comma. For example "x,a," loses its last
        // character to become "x,a" and splits into ["x","a"]. A keyword that itself contains a
        // comma comes back as separate entries.
        if (histories.length() > 0) {
            histories = histories.substring(0, histories.length()-1);
            historyArray = histories.split(",");
            for (int i=0; i<historyArray.length; i++) {
            	historyList.add(historyArray[i]);
            	LogUtils.logInfo("histories[i]" );
            }
        }
	}
	/**
	 * 添加历史记录
	 */
	private void addHistory() {
		// The text is not trimmed, so "a" and "a " count as different entries.
		keyWords = keyWordsEdit.getText().toString();
		// A keyword already in the list leaves the order unchanged and nothing is saved.
		if (!historyList.contains(keyWords)) {
			//如果达到历史记录的最大条数，则覆盖最后一条
			if (historyList.size() == 10) {
				historyList.remove(9);
			}
			// Example: with ten entries, adding "x" drops the entry at index 9 and inserts "x" at
			// index 0, so the size stays ten.
			historyList.add(0, keyWords);
			saveHistory(historyList);
		}
	}
	private void clearHistory() {
		historyList.clear();
		saveHistory(historyList);
	}
	
	/**
	 * 刷新列表并将历史记录保存到SharedPreferences
	 */
	final void saveHistory(List<String> list) {
		// Both callers pass historyList, which is the adapter's backing list, so the adapter is
		// notified before the list is written out.
		historyAdapter.notifyDataSetChanged();
		StringBuilder appendList = new StringBuilder();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
			// ["x","a"] becomes "x,a,"; an empty list writes "", which loadHistory reads as no
			// history.
			appendList.append(list.get(i) + ",");
			}
			
			SharedPreferences saveSearchHistory = 
					getSharedPreferences(HISTORY_PREFS_NAME, MODE_PRIVATE);
			SharedPreferences.Editor edit = saveSearchHistory.edit();
			
			edit.putString("history", appendList.toString());
			// commit() writes synchronously on the calling thread, which here is the UI thread.
			edit.commit(); 
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			areaSelected = data.getStringExtra("area");
			areaText.setText(areaSelected);
		}
	}

	private class SearchWordsClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.back_includeSearch:
				finish();
				break;
			case R.id.area_includeSearch:
				intent = new Intent(getApplicationContext(), 
															SelectAreaEntranceActivity.class)
															.putExtra("options", "省市");
				
				startActivityForResult(intent, 10);
				break;
			case R.id.clearKeyWords_search:
				keyWordsEdit.setText("");
				break;
				
			case R.id.searchTv_search:
				String searchTextContent = "";
				// The button's label, not a flag, picks the action: "搜索" searches and "取消"
				// finishes, so the label text must match these strings exactly.
				searchTextContent = searchButton.getText().toString();
				//搜索
				if (searchTextContent.equals("搜索")) {
					hideKeyboard();
					// With blank input the keyboard is still hidden, but nothing is recorded and
					// no search starts.
					if (!JsonResponseUtils.isBlank(keyWordsEdit.getText().toString())) {
						// addHistory must run first because it sets keyWords from the edit text,
						// and startSearchResult sends that value.
						addHistory();
						startSearchResult();
					}
				}else if (searchTextContent.equals("取消")) {//取消按钮
					finish();
				}
				break;
			case R.id.clear_search_history:
				
				clearHistory();
				
				break;
			}
		}
	}
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) 
																	getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus() can return null, so both the focus and its window token are checked
		// before asking to hide the keyboard.
		if(imm.isActive() && getCurrentFocus()!= null){
			if(getCurrentFocus().getWindowToken()!=null){
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
																						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	/**
	 * Name of the preferences file; the whole history is kept under its single key "history".
	 */
	private static String HISTORY_PREFS_NAME = "saveSearchHistory_SearchByCategories";
	private SearchWordsClickListener clickListener;
	String keyWords;
	private String areaSelected;
	private String[] historyArray;

	@DbColumn(index = R.id.back_includeSearch)
	private ImageView backButton;
	@DbColumn(index = R.id.searchEdt_search)
	EditText keyWordsEdit;
	@DbColumn(index = R.id.fangdajing)
	private ImageView searchIcon;
	@DbColumn(index = R.id.area_includeSearch)
	private TextView areaText;
	@DbColumn(index = R.id.searchTv_search)
	TextView searchButton;
	@DbColumn(index = R.id.clearKeyWords_search)
	ImageView clearButton;
	@DbColumn(index = R.id.searchAndHistory_searchByCategory)
	private LinearLayout historyContainer;
	@DbColumn(index = R.id.historyLv_searchByCategory)
	private ListView historyListView;
	private ArrayAdapter<String> historyAdapter;
	List<String> historyList = new ArrayList<String>();
	
	@DbColumn(index = R.id.clear_search_history)
	private TextView clearHistoryButton;
	
	private List<String> pendingKeywords = new ArrayList<String>();

}
