/*
 * Static helpers for the server's JSON envelope, which has "code", "message" and "response"
 * fields. Callers pass the raw response string. The helpers report success only for code 200. Some
 * of them show the server's message through WerlinkApplication.showError, or a toast. Parse
 * failures are caught and turned into false, "" or null instead of being thrown.
 */
package com.sybetor.welink.utils;

import android.widget.Toast;

import com.sybetor.welink.WerlinkApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明 对json结果的处理类
 */
public class JsonResponseUtils {

    public static boolean isBlank(String info) {
        // Example: "   " is blank but not empty, while isEmpty treats it as non-empty.
        return (info == null) || ("".equals(info)) || ("".equals(info.trim()));
    }

    public static boolean isEmpty(String info) {
        return (info == null) || ("".equals(info));
    }

    public static boolean isSuccess(String json) {
        if (isBlank(json)) {
            return false;
        }
        try {
            JSONObject o = new JSONObject(json);
            // optInt returns 0 when "code" is missing, so a JSON without a code counts as a
            // failure and shows its message.
            int responseCode = o.optInt("code");
            String responseInfo = o.optString("message");
            if (responseCode == 200) {
                return true;
            }
            WerlinkApplication.getInstance().showError(responseInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getResponseCode(String json) {
        if (isBlank(json)) {
            return "";
        }
        String code = "";
        try {
            JSONObject o = new JSONObject(json);
            // A JSON object without "code" gives "0", while a string that does not parse gives "".
            code = o.optInt("code") + "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    public static String getResponseData(String json) {
        if (isBlank(json)) {
            return null;
        }
        String info = null;
        try {
            JSONObject o = new JSONObject(json);
            // optString returns "" rather than null when "response" is missing; null is returned
            // only for blank or unparseable input.
            info = o.optString("response");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static JSONArray getDataArray(String json) {
        if (isBlank(json)) {
            return null;
        }
        try {
            String response = getResponseData(json);
            JSONObject object = new JSONObject(json);
            // getString turns a numeric 200 into "200"; a missing code throws and ends in the
            // final null.
            String code = object.getString("code");
            if (code.equals("200")) {
                Object responseObject = object.get("response");
                // Succeeds only when response is an object whose "data" field is an array; any
                // other shape gives null without a message.
                if(responseObject instanceof  JSONObject){
                    JSONObject response2 = (JSONObject) responseObject;
                    Object dataObject = response2.get("data");
                    if(dataObject instanceof  JSONArray){
                        return (JSONArray) dataObject;
                    }
                }
            } else if (code.equals("10009")) {
                // Code 10009 is the only failure that shows a toast here; other codes return null
                // silently.
                Toast.makeText(WerlinkApplication.getInstance(), "加载失败，请稍后再试", Toast.LENGTH_LONG).show();
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 检测json的返回值，返回值不为200时提示错误信息
     */
    public static String checkResponseCode(String json,String message){
    	String code = null;
    	try {
    		JSONObject object = new JSONObject(json);
    		code = object.getString("code").toString();
    		if(code == null || !code.equals("200")){
                // get throws if "message" is missing; the catch then logs it, and the code that
                // was already read is still returned.
                String nowMessage = object.get("message").toString();
                // A caller-supplied message takes priority; the server message is used only when
                // the argument is null or "".
                if(isEmpty(message)){
                    message = nowMessage;
                }
                WerlinkApplication.getInstance().showError(message);
            }
        } catch (JSONException e) {
            LogUtils.logError(e.getMessage()+"String utils 145行错了");
        }
    	return code;
    }

    public static String checkResponse(String json) {
        // Same check, always using the server's own message.
        return checkResponseCode(json,null);
    }
}
