/*
 * Opens SearchResultActivity for the tapped row of the result list, passing that row's category
 * name together with the activity's current keywords and selected area as intent extras.
 */
package com.sybetor.welink.search.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.search.domain.ShowResultListBean;

class CategoryResultItemClickListener implements AdapterView.OnItemClickListener {
    final ShowResultListActivity activity;

    CategoryResultItemClickListener(ShowResultListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Log.d(activity.logTag6, "intent中的position：" + position);
        // The list position is shifted down by one before indexing results, so tapped position 1
        // reads results[0] and position 0 maps to no result.
        String catelogry = ((ShowResultListBean) activity.results.get(position - 1)).getCatName();

        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("catelogry", catelogry);
        intent.putExtra("keyWords", activity.keyWords);
        intent.putExtra("areaSelected", activity.areaSelected);
        activity.startActivity(intent);
        Log.d(activity.logTag6, "intent中的类目：" + catelogry + " , 关键字str: " + activity.keyWords
                + " ,area: " + activity.areaSelected);
    }
}
