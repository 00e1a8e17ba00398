/*
 * Returns the tapped express name as the "area" extra of an OK result and closes the page.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ExpressItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final ExpressActivity activity;

    ExpressItemClickListener(ExpressActivity arg1)
    {
        
        this.activity = arg1;
    
    }

    public void onItemClick(AdapterView opAdapterView, View opView, int opInt, long opLong)
    {
// The list position indexes expressNames directly, so the adapter must show exactly that list in
// the same order, with no extra rows.
activity.selectedItem = (String)activity.expressNames.get(opInt);
Intent tIntent = new Intent();
tIntent.putExtra("area", activity.selectedItem);
activity.setResult(Activity.RESULT_OK, tIntent);
activity.finish();
    }
}
