/*
 * A background thread that sends one synchronous "login.do" request with the given parameters
 * through HttpSender. UtilsTest starts it.
 */
package com.sybetor.welink.utils;

import com.sybetor.welink.net.HttpSender;
import com.sybetor.welink.net.NetServiceException;

import java.util.Map;

class LoginRequestThread extends Thread {
    final UtilsTest owner;
    private final HttpSender sender;
    private final Map params;

    LoginRequestThread(UtilsTest owner, HttpSender sender, Map params) {
        this.owner = owner;
        this.sender = sender;
        this.params = params;
    }

    @Override
    public void run() {
        try {
	        // Runs off the calling thread because executeSync blocks. A NetServiceException is
	        // only printed, so the starter never learns of a failure.
	        sender.executeSync(params,"login.do");
        } catch (NetServiceException e) {
            e.printStackTrace();
        }
    }
}
