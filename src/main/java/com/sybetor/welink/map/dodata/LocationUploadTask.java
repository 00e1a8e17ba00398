/*
 * Uploads one position off the main thread. execute must get latitude, longitude, user id and
 * address in that order; reverseGeocode passes them to LocationEngine.uploadPosition, and its
 * result string comes back to onResult on the main thread.
 */
package com.sybetor.welink.map.dodata;

import android.os.AsyncTask;

import com.sybetor.welink.map.engine.LocationEngine;
import com.sybetor.welink.utils.BeanFactory;

// 上传定位信息

public class LocationUploadTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {

        return reverseGeocode(params); // 上传位置
    }

    @Override
    protected void onPostExecute(String result) {
        onResult(result);
    }

    /**
     * 上传位置：纬度、经度、用户、地址
     */
    protected String reverseGeocode(String... param) {

        LocationEngine ritem = BeanFactory
                .createBean(LocationEngine.class);

        // Fewer than four parameters throw ArrayIndexOutOfBoundsException on the background
        // thread.
        return ritem.uploadPosition(param[0], param[1], param[2], param[3]);
    }

    protected void onResult(String result) {

        super.onPostExecute(result);
        if (result != null) {

            boolean tag = result.equals("200");

        }
    }
}
