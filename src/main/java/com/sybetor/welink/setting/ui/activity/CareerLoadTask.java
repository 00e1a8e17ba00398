/*
 * Loads career labels in the background and fills CareerActivity's list with them. onPreExecute
 * shows a progress dialog. doInBackground reads and parses the professional2.txt asset into
 * activity.label and activity.groups. onPostExecute dismisses the dialog and builds the adapter
 * from the group names. Results are shared through the activity's fields as well as the return
 * value.
 */
package com.sybetor.welink.setting.ui.activity;

import android.os.AsyncTask;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.setting.dodate.CareerLabel;
import com.sybetor.welink.setting.media.UserDataParser;
import com.sybetor.welink.setting.ui.adapter.CategoryAdapter;
import com.sybetor.welink.utils.DialogUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

class CareerLoadTask extends AsyncTask {
    final CareerActivity activity;

    CareerLoadTask(CareerActivity activity) {
        this.activity = activity;
    }

    protected Object doInBackground(Object... params) {
        return loadCareerLabel();
    }

    protected void onPostExecute(Object result) {
        showCareerLabel((CareerLabel) result);
    }

    protected void onPreExecute() {
        DialogUtils.showProgressDialog(activity, "", "正在加载...");
    }

    protected CareerLabel loadCareerLabel(Void... vs) {
        try {
            InputStream inputStream = activity.getAssets().open("professional2.txt");
            String str = UserDataParser.readStream(inputStream);
            // On any exception the error is only printed, and activity.label keeps whatever it
            // held before; that value is returned.
            activity.label = UserDataParser.parseCareerLabel(str);
            activity.groups = activity.label.getMap2();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity.label;
    }

    protected void showCareerLabel(CareerLabel label) {
        super.onPostExecute(label);
        DialogUtils.dismissProgressDialog();
        if (label != null) {
            activity.names = new ArrayList<String>();
            // names follows the iteration order of groups, and CareerItemClickListener indexes
            // names by list position.
            for (Map.Entry entry : activity.groups.entrySet()) {
                activity.names.add((String) entry.getKey());
            }
            activity.adapter = new CategoryAdapter(activity.label.getCareerPostion(), activity.icons, activity.context, activity.groups, activity.names);
            activity.listView.setAdapter(activity.adapter);
            activity.listView.setDividerHeight(0);
            // Scrolls the list to the stored career position so the current choice is in view.
            activity.listView.setSelection(activity.label.getCareerPostion());
            return;
        }
        WerlinkApplication.getInstance().showError("加载失败");
    }
}
