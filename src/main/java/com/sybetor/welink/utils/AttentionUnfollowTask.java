/*
 * Cancels a follow in the background. It reads the attention ID shown in attentionText, wraps it
 * in a new Attention and passes it to the AttentionEngine's cancelAttention. On the UI thread, it
 * then shows the engine's returned String as a short toast.
 */
package com.sybetor.welink.utils;

import android.os.AsyncTask;
import android.widget.Toast;

import com.sybetor.welink.attention.domain.Attention;
import com.sybetor.welink.attention.engine.AttentionEngine;

/*
 * 取消关注任务
 */
class AttentionUnfollowTask extends AsyncTask {

    final TesthwlActivity.ShareButtonClickListener listener;

    AttentionUnfollowTask(TesthwlActivity.ShareButtonClickListener listener) {
        this.listener = listener;
    }

    protected String unfollowAttention(Void[] avoid) {
        Attention attention = new Attention();
        // The ID comes from the on-screen text, so the ID last written there by AttentionIdLoader
        // is the one cancelled.
        attention.setAttentionId(listener.activity.attentionText.getText().toString());
        AttentionEngine attentionengine = BeanFactory.<AttentionEngine>createBean(AttentionEngine.class);
        return attentionengine.cancelAttention(listener.activity, attention);   //取消关注
    }

    protected void showToast(String s) {
        Toast.makeText(listener.activity, s, Toast.LENGTH_SHORT).show();
    }

    protected Object doInBackground(Object params[]) {
        return unfollowAttention((Void[]) params);
    }

    protected void onPostExecute(Object obj) {
        // The engine's String result is shown unchanged as the toast text.
        showToast((String) obj);
    }

    protected void onPreExecute() {
        listener.activity.attentionText.getText().equals("");
    }
}
