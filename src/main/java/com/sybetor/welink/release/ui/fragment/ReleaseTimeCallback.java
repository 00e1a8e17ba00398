/*
 * Handles the reply to a release-time request: when the JSON code is 200 it copies response.date
 * into the release at the list position sent back with the reply and redraws, otherwise it reports
 * an error.
 */
package com.sybetor.welink.release.ui.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.LogUtils;

class ReleaseTimeCallback implements HttpRequest.HttpCallback {

        final MyReleaseFragment fragment;

        ReleaseTimeCallback(MyReleaseFragment parent) {
            fragment = parent;
        }

        @Override
        public void httpRequestCallBack(String response, int position) {
            DialogUtils.dismissProgressDialog();
            JSONObject jsonObject = JSON.parseObject(response);
            // The code is compared as text, so both a numeric 200 and the string "200" match.
            String code = jsonObject.get("code").toString();
            LogUtils.logInfo("返回码：" + code);
            if(code.equals("200")){
                JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                // The date is read as a Long and stored unchanged with setTime.
                Long time = jsonObject1.getLong("date");
                Release release = fragment.releases.get(position);
                release.setTime(time);
                fragment.adapter.notifyDataSetChanged();
                return;
            }
            WerlinkApplication.getInstance().showError("加载失败，请稍后再试");
        }
    }
