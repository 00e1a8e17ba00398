/*
 * Sends the attention ID shown in attentionText to the AttentionEngine's reremarkAttention in the
 * background. On the UI thread, it shows a fixed short toast only when the engine returns a
 * non-null Attention.
 */
package com.sybetor.welink.utils;

import android.os.AsyncTask;
import android.widget.Toast;

import com.sybetor.welink.attention.domain.Attention;
import com.sybetor.welink.attention.engine.AttentionEngine;

/*
 * 取消关注异步任务
 */
class CancelAttentionTask extends AsyncTask {

    final TesthwlActivity.ShareButtonClickListener listener;

    CancelAttentionTask(TesthwlActivity.ShareButtonClickListener listener) {
        this.listener = listener;
    }

    protected Attention cancelAttention(Void[] avoid) {
        Attention attention = new Attention();
        // Only the ID is set on an otherwise empty Attention, so the engine gets nothing else from
        // this task.
        attention.setAttentionId(listener.activity.attentionText.getText().toString());
        AttentionEngine attentionengine = BeanFactory.<AttentionEngine>createBean(AttentionEngine.class);
        return attentionengine.reremarkAttention(listener.activity, attention);
    }

    protected void showCancelResult(Attention attention) {
        // A null result is treated as no success, and then no message is displayed.
        if (attention != null){
            Toast.makeText(listener.activity.getApplicationContext(), "\u53D6\u6D88\u5173\u6CE8\u6210\u529F", Toast.LENGTH_SHORT).show();
        }
    }

    protected Object doInBackground(Object params[]) {
        return cancelAttention((Void[]) params);
    }

    protected void onPostExecute(Object obj) {
        showCancelResult((Attention) obj);
    }

    protected void onPreExecute() {
        listener.activity.attentionText.getText().equals("");
    }
}
