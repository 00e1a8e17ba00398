/*
 * Handler bound to the constructing thread's Looper; on message code 2000 it has the held
 * SelectAreaGeneralActivity update its list visibility and then dismiss its loading dialog, and it
 * ignores other codes.
 */
package com.sybetor.welink.release.ui.view.area;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler
{
    final SelectAreaGeneralActivity activity;

    RefreshHandler(SelectAreaGeneralActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 2000:
            activity.updateListVisibility();
            activity.dismissLoadingDialog();
            break;

        default:
            break;
        }
    }

}
