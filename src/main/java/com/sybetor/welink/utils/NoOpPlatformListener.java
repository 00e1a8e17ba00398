/*
 * Implements ShareSDK's PlatformActionListener with empty callbacks, so share completion, errors
 * and cancellation are all ignored.
 */
package com.sybetor.welink.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/*
 * 平台监听事件
 */
class NoOpPlatformListener implements PlatformActionListener {

    final TesthwlActivity.ShareButtonClickListener listener;

    NoOpPlatformListener(TesthwlActivity.ShareButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * The throwable and action code are not inspected or logged.
     */
    public void onError(Platform platform, int i, Throwable throwable) {
    }

    public void onComplete(Platform platform, int i, HashMap hashmap) {
    }

    public void onCancel(Platform platform, int i) {
    }
}
