/*
 * Runs on the UI thread after a login error and does nothing.
 */
package com.sybetor.welink.chat.session;

class NoopRunnable implements Runnable {
    final LoginCallback callback;

    NoopRunnable(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // 登录失败时不做处理
    }
}
