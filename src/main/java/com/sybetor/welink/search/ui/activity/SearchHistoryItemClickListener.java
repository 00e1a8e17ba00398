/*
 * Reruns a past search from the history list. The tapped entry's text becomes the keywords, moves
 * to the front of historyList and is shown in the input; the list is then saved and the search
 * starts.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sybetor.welink.R;

//--历史搜索词点击监听
class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final Search_Words words;

    SearchHistoryItemClickListener(Search_Words search_Words) {
		words = search_Words;
    }

    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        TextView forHistoryTv = (TextView) view.findViewById(R.id.searchHistory_itemHistoryLv);
        words.keyWords = forHistoryTv.getText().toString().trim();
        // Removing before inserting at 0 keeps a single copy of the entry; for example, tapping c
        // in [a, b, c] gives [c, a, b].
        words.historyList.remove(position);
        words.historyList.add(0, words.keyWords);
        words.keyWordsEdit.setText(words.keyWords);
        words.saveHistory(words.historyList);
        words.startSearchResult();
    }
}
