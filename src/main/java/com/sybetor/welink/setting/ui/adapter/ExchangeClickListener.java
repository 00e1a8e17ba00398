/*
 * Click handler for the button on a system message row: it opens ExchangeAccountActivity for
 * result with request code 3, passing type "exchange", the user's real name and exchange account
 * from UserDataManager, and this screen's class name under "from". The adapter's context is cast
 * to Activity, so the adapter must be built with an Activity rather than an application context.
 */
package com.sybetor.welink.setting.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.setting.ui.activity.ExchangeAccountActivity;
import com.sybetor.welink.setting.ui.activity.SystemMessageActivity;

class ExchangeClickListener implements View.OnClickListener {

    final SystemMessageAdapter adapter;

    ExchangeClickListener(SystemMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The extras are read from UserDataManager at click time, so they reflect the user data
        // current when the button is tapped.
        Intent intent = new Intent();
        intent.setClass(adapter.context, ExchangeAccountActivity.class);
        intent.putExtra("type", "exchange");
        intent.putExtra("name", UserDataManager.getInstance().realName);
        intent.putExtra("account", UserDataManager.getInstance().exchangeAccount);
        intent.putExtra("from", SystemMessageActivity.class.getName());
        ((Activity)adapter.context).startActivityForResult(intent, 3);
    }
}
