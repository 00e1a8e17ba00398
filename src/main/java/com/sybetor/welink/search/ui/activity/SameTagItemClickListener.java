/*
 * Opens PersonalActivity for the person in a tapped same-tag row, passing that bean's uid under
 * the extra key "name".
 */
package com.sybetor.welink.search.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.search.domain.SameTagBean;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;

class SameTagItemClickListener implements AdapterView.OnItemClickListener {
    final SameTagActivity activity;
    
    SameTagItemClickListener(SameTagActivity sameTagActivity) {
        activity = sameTagActivity;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Log.d(activity.TAG, "被点击的人： "+((SameTagBean) activity.beanList.get(position)).getNick()+"--"+((SameTagBean) activity.beanList.get(position)).getUid()); 
        Intent intent = new Intent(activity,PersonalActivity.class);
        // Unlike the search-result listeners, here the position indexes beanList directly with no
        // offset, so row 0 maps to the first bean.
        intent.putExtra("name", ((SameTagBean) activity.beanList.get(position)).getUid());
        activity.startActivity(intent);
    }
}
