/*
 * Posts a parameter map to addpos.do with a blocking call on its own thread, so the caller does
 * not wait; start() must be called for that.
 */
package com.sybetor.welink.utils;

import com.sybetor.welink.net.HttpSender;
import com.sybetor.welink.net.NetServiceException;

import java.util.Map;

/*
 线程
 */
class PositionUploader extends Thread {

    final UtilsTest owner;
    private final HttpSender sender;
    private final Map params;

    PositionUploader(UtilsTest utilstest, HttpSender httpsender, Map map) {
        owner = utilstest;
        sender = httpsender;
        params = map;
    }

    public void run() {
        try {
            sender.executeSync(params, "addpos.do");
        } catch (NetServiceException e) {
            e.printStackTrace();
        }
    }
}
