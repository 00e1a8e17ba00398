/*
 * Sends HTTP requests through one shared client that prefixes each path with a fixed server base
 * URL, adds common header parameters and returns the body text. execute builds a fresh parameter
 * list, puts the common headers first and the caller's parameters after them, then dispatches on
 * the request type to the matching DefaultHttpSender method. When saveSession is set,
 * extractResponse stores the response's session id in UserPrefs, and appendCommonParams sends that
 * stored id as Req_sessionId on later calls.
 */
package com.sybetor.welink.net;

import android.content.Context;
import android.text.TextUtils;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.utils.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * 请求类，单例
 * 
 */
public class WerlinkHttpClient {

    /**
     * Header names for the common request headers that appendCommonParams attaches.
     */
    public static final String SESSION_ID_KEY = "Req_sessionId";
    public static final String UID_KEY = "Req_uid";
    public static final String DEV_ID_KEY = "Req_devId";
    public static final String DEV_ID_COPY_KEY = "Req_devId";
    public static final String VER_NO_KEY = "Req_verNo";
    public static final String PRODUCT_NO_KEY = "Req_productNo";
    private static WerlinkHttpClient instance;
    String logTag = "WerlinkHttpRequest";

    protected Context context;
    /**
     * 请求类默认使用DefaultHttpSender
     */
    private DefaultHttpSender requester = new DefaultHttpSender();

    private WerlinkHttpClient(Context context) {
        this.context = context;
    }

    /**
     * The context of the first call is kept; once the instance exists, later calls ignore the
     * argument.
     */
    public static WerlinkHttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new WerlinkHttpClient(context);
        }
        return instance;
    }

    /**
     * If this runs before getInstance(Context), the shared instance gets a null context, and later
     * getInstance(Context) calls do not replace it.
     */
    public static WerlinkHttpClient getInstance() {
        if (instance == null) {
            instance = new WerlinkHttpClient(null);
        }
        return instance;
    }

    /**
     * Calls execute without saving a session id from the response and without the add-session
     * flag.
     */
    public String request(WerlinkHttpType werlinkHttpType, String requestUrl, ParameterList parameterList) throws HttpRequestException, WerlinkNetException {
        return execute(werlinkHttpType, requestUrl, parameterList, false, false);
    }

    /**
     * 发送一个HttpRequest
     * 
     * @param werlinkHttpType 请求类型
     * @param requestUrl 请求的url
     * @param parameterList 请求参数
     * @param saveSession 是否保存返回header中的session
     * @param addSession 是否加入session
     * @return 返回的文本，无返回时为空串
     * @throws HttpRequestException 请求异常
     * @throws WerlinkNetException 网络异常
     */
    public String execute(WerlinkHttpType werlinkHttpType, String requestUrl, ParameterList parameterList, boolean saveSession, boolean addSession) throws HttpRequestException, WerlinkNetException {
        // A new list per call keeps common headers from piling up across requests.
        ParameterList parameterListTemp = requester.createParams();
        HttpResponse2 response = null;
        LogUtils.logErrorWithTag(logTag, "请求的接口：" + requestUrl);
        parameterListTemp = appendCommonParams(parameterListTemp);
        if (parameterList != null) {
            parameterListTemp.addAll(parameterList);
        }
        // addSession reaches only the POST, raw POST and PUT senders. A null type throws
        // NullPointerException at the switch. A type with no case here leaves response null, so
        // the result is the empty string.
        switch (werlinkHttpType) {
        case GET_METHOD:
            response = requester.get("https://api.service.example:8443/s2/20/" + requestUrl, parameterListTemp);
            break;

        case POST_METHOD:
            response = requester.post("https://api.service.example:8443/s2/20/" + requestUrl, parameterListTemp, addSession);
            break;

        case POSTSSL_METHOD:
            response = requester.postRaw("https://api.service.example:8443/s2/20/" + requestUrl, parameterListTemp, addSession);
            break;

        case PUT_METHOD:
            response = requester.put("https://api.service.example:8443/s2/20/" + requestUrl, parameterListTemp, addSession);
            break;

        case DELETE_METHOD:
            response = requester.delete("https://api.service.example:8443/s2/20/" + requestUrl, parameterListTemp);
            break;

        case HEAD_METHOD:
            response = requester.head("https://api.service.example:8443/s2/20/" + requestUrl, parameterListTemp);
            break;
        }
        return extractResponse(response, saveSession);
    }

    /**
     * 提取返回值
     * @param response  请求的返回
     * @param saveSession 是否保存返回header中的session
     * @return 返回的文本，无返回时为空串
     */
    private String extractResponse(HttpResponse2 response, boolean saveSession) {
        // A null response therefore yields the empty string rather than null.
        String responseString = "";
        if (response != null) {
            //从响应中提取出header
            Map<String, List<String>> headers = response.getHeaders();
            if (headers != null) {
                List<String> ppmxs = headers.get("ppmx");
                if (ppmxs != null && ppmxs.size() > 0) {
                    String ppmx = ppmxs.get(0);
                }
                if (saveSession) {
                    // Only the first value of this header is stored, and only when saveSession is
                    // true.
                    List<String> sids = headers.get("idSession_seR");
                    if (sids != null && sids.size() > 0) {
                        UserPrefs.getInstance().setSessionId(sids.get(0));
                        LogUtils.logErrorWithTag("AbsHttpClient", "werlinkHttpRequest中保存Session");
                    }
                }
            }
            responseString = response.getBodyText();
            if (!TextUtils.isEmpty(responseString) && responseString.contains("<returnCode>10009</returnCode>")) {

            }
        }
        return responseString;
    }

    /**
     * Adds six header parameters to the given list in place and returns that same list; a null
     * list is returned as null with nothing added. The session header takes whatever id UserPrefs
     * last saved, possibly from an earlier extractResponse call.
     */
    public ParameterList appendCommonParams(ParameterList parameterList) {
        if (parameterList != null) {
            String uid = UserPrefs.getInstance().getUserId();
            String devidString = DeviceInfo.getDeviceUniqueId(WerlinkApplication.getInstance());
            String vernoString = DeviceInfo.getAppVersion(WerlinkApplication.getInstance());
            String productNoString = "HH151120";
            parameterList.add(new ParameterList.HeaderParameter(SESSION_ID_KEY, UserPrefs.getInstance().getSessionId()));
            parameterList.add(new ParameterList.HeaderParameter(UID_KEY, uid));
            parameterList.add(new ParameterList.HeaderParameter(DEV_ID_KEY, devidString));
            parameterList.add(new ParameterList.HeaderParameter(VER_NO_KEY, vernoString));
            parameterList.add(new ParameterList.HeaderParameter(PRODUCT_NO_KEY, "HH151120"));
            parameterList.add(new ParameterList.HeaderParameter("User-Agent", "Android"));
            LogUtils.logErrorWithTag(logTag, "SESSION_KEY:--" + WerlinkApplication.getInstance().getAccountId() + " ,uid:--" + uid + " ,devidString:--" + devidString + " ,vernoString:--" + vernoString + " ,productNoString:--" + productNoString);
        }
        return parameterList;
    }

}
