/*
 * Wraps a caller's logout callback so that a successful logout first empties the helper's contact
 * cache and resets its model, then reports success. Errors and progress pass straight through, and
 * a null callback is allowed for every event.
 */
package com.sybetor.welink.chat.applib.helper;

import com.easemob.EMCallBack;
import com.sybetor.welink.chat.data.User;

import java.util.Map;

class LogoutCallback implements EMCallBack {
    final ChatHelper helper;
    private final EMCallBack callback;
    LogoutCallback(ChatHelper helper,EMCallBack callback) {

        this.helper=helper;
        this.callback=callback;
    }

    @Override
    public void onSuccess() {
        // Caches are cleared before the caller hears of success, so code run in `onSuccess`
        // already sees empty state.
        helper.setContacts((Map<String, User>) null);
        helper.getDemoModel().reset();

        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Errors are forwarded to the caller's callback when logout fails.
     */
    @Override
    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    @Override
    public void onProgress(int progress, String status) {
        if (callback != null) {
            callback.onProgress(progress, status);
        }
    }
}
