/*
 * Asks the chat SDK to fetch the message held by a ThumbnailLoadTask on a background thread.
 * Afterwards it calls notifyDataSetChanged on that task's adapter on the UI thread, so the list
 * rebinds its rows.
 */
package com.sybetor.welink.chat.image;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

/**
 * The referenced task must already have run decodeThumbnail, which fills its message and adapter
 * fields.
 */
class FetchAndRefreshTask extends AsyncTask<Void, Void, Void> {
    final ThumbnailLoadTask task;

    FetchAndRefreshTask(ThumbnailLoadTask task) {
        this.task = task;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // 异步获取消息
        return fetchMessageInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        // 通知 Adapter 数据更新了
        notifyAdapter(result);
    }

    protected Void fetchMessageInBackground(Void... params) {
        EMChatManager.getInstance().asyncFetchMessage(task.message);
        return null;
    }

    protected void notifyAdapter(Void result) {
        task.adapter.notifyDataSetChanged();
    }
}
