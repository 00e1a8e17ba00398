/*
 * Opens Questions_AnswersActivity for the tapped question, passing its Q_A object as a
 * serializable extra under the key "Q_A".
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.setting.ui.adapter.QuestionAdapter;
import com.sybetor.welink.setting.ui.bean.Q_A;
import com.sybetor.welink.utils.LogUtils;

class ServiceCenterItemClickListener implements AdapterView.OnItemClickListener {
    final ServiceCenter activity;

    ServiceCenterItemClickListener(ServiceCenter activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The question is taken from the row view's tag rather than from the position, so every
        // row must carry a QuestionAdapter.ItemHolder.
        QuestionAdapter.ItemHolder itemHolder = (QuestionAdapter.ItemHolder) view.getTag();
        Q_A q_aBean = itemHolder.question;
        LogUtils.logErrorWithTag(activity.TAG, "点击item实体类：" + q_aBean);

        Intent intent = new Intent(activity, Questions_AnswersActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("Q_A", q_aBean);

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
