/*
 * Builds a fixed Attention request in the background, sends it through an AttentionEngine from
 * BeanFactory, then shows the returned attention ID in the activity's attentionText. AsyncTask
 * calls doInBackground, which forwards to createAttentionId. Its String result reaches
 * onPostExecute on the UI thread, which passes it on to showAttentionId.
 */
package com.sybetor.welink.utils;

import android.os.AsyncTask;

import com.sybetor.welink.attention.domain.Attention;
import com.sybetor.welink.attention.engine.AttentionEngine;

/*
 * 关注异步调用
 * 
 */
class AttentionIdLoader extends AsyncTask {

    /**
     * Gives the engine its activity context and gives showAttentionId the text view that receives
     * the ID.
     */
    final TesthwlActivity.ShareButtonClickListener listener;

    AttentionIdLoader(TesthwlActivity.ShareButtonClickListener listener) {
        this.listener = listener;
    }

    protected String createAttentionId(Void[] avoid) {
        Attention attention = new Attention("w26", "\u9910\u996E-"
                + "\u897F\u9910",
                "\u8EAB\u4EFD|\u5E97\u5BB6^"
                + "a\u5BB9\u7EB3\u603B\u4EBA\u6570|\u4E0D\u9650^a"
                + "\u5305\u53A2\u6570|\u4E0D\u9650^a\u4EBA\u5747\u6D88\u8D39|1-5 \u5143/\u4EBA^a"
                + "\u6240\u5728\u533A\u57DF|\u5317\u4EAC\u671D\u9633\u533A\u5B89\u6167\u6865", "0",
                "\u9910\u996E");  //添加关注人请求
        AttentionEngine attentionengine = BeanFactory.<AttentionEngine>createBean(AttentionEngine.class);
        Attention attention1 = attentionengine.addAttention(listener.activity, attention);  //添加关注人的网络请求，返回关注请求ID
        // The ID is turned into text here, so the UI step only needs a String.
        return attention1.getAttentionId().toString();
    }

    protected void showAttentionId(String s) {
        super.onPostExecute(s);
        // This text view is the same one AttentionUnfollowTask and CancelAttentionTask read the ID
        // back from.
        listener.activity.attentionText.setText(s);
    }

    protected Object doInBackground(Object params[]) {
        return createAttentionId((Void[]) params);
    }

    protected void onPostExecute(Object obj) {
        showAttentionId((String) obj);
    }
}
