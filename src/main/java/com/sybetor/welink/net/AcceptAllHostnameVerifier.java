/*
 * Checks an HTTPS host name by passing the name and session to the platform's default verifier and
 * returning its answer unchanged.
 */
package com.sybetor.welink.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 按平台默认规则校验主机名
 */
class AcceptAllHostnameVerifier implements HostnameVerifier {

    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostName, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostName, session);
    }

}
