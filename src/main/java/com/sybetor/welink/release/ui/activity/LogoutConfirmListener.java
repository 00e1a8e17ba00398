/*
 * When the logout confirmation is accepted, it reads the device id from AliasManager and passes it
 * with the activity to MainActivity.logout. Cancelling does nothing.
 */
package com.sybetor.welink.release.ui.activity;

import com.sybetor.welink.net.AliasManager;
import com.sybetor.welink.setting.media.DialogUtil;

class LogoutConfirmListener implements DialogUtil.ConfirmListener {

    final MainActivity.SettingClickListener owner;

    LogoutConfirmListener(MainActivity.SettingClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void ok() {
        String uid = AliasManager
                .getDeviceId(owner.activity);
        MainActivity.logout(uid, owner.activity);
    }

    @Override
    public void cancel() {
    }
}
