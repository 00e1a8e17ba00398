/*
 * Opens CareerTypeActivity for the tapped career group, passing its name and the isFirst flag, and
 * asks for a result under request code 13.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class CareerItemClickListener implements AdapterView.OnItemClickListener {
    final CareerActivity activity;

    CareerItemClickListener(CareerActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int itemIndex, long id) {
        Intent intent = new Intent(activity.context, CareerTypeActivity.class);
        intent.putExtra("career_type", (String) activity.names.get(itemIndex));
        intent.putExtra("first", activity.isFirst);

        // The group's label list travels through the static CareerActivity.labelGroups rather than
        // the intent.
        CareerActivity.labelGroups = (List) activity.groups.get(activity.names.get(itemIndex));

        activity.startActivityForResult(intent, 13);
    }
}
