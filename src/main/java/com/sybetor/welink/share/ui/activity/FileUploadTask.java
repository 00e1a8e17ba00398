package com.sybetor.welink.share.ui.activity;

import android.os.AsyncTask;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.map.domain.LocationHelper;
import com.sybetor.welink.map.domain.Position;
import com.sybetor.welink.net.HttpUtils;
import com.sybetor.welink.utils.DialogUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

class FileUploadTask extends AsyncTask {
    /**
     * Gives access to the ShareWriteActivity whose upload state every task reads and updates.
     */
    final ShareWriteActivity.ShareWriteClickListener listener;

    FileUploadTask(final ShareWriteActivity.ShareWriteClickListener listener) {
        super();
        this.listener = listener;
    }

    protected Object doInBackground(final Object... array) {
        // Only the first element is read, as the local file path or remote address.
        return this.uploadFile((String[]) array);
    }

    protected void onPostExecute(final Object o) {
        this.onUploadResult((String) o);
    }

    protected String uploadFile(final String... array) {
        // Stays null when a step throws, and onUploadResult treats null as a failed upload.
        String uploadFile = null;
        try {
            // already uploaded files are passed through as "true,<url>"
            if (Pattern.compile("http://").matcher(array[0]).find()) {
                return "true," + array[0];
            }
            // The path and the current user's id go into the query string, and the HttpUtils
            // response is returned unchanged for parseUploadUrl to read.
            return HttpUtils.uploadFile(array[0], "https://files.example:8443/s2/20/file/upload.do?upload=" + array[0] + "&uid=" + this.listener.activity.currentUser.getUserId());
        } catch (Exception ex) {
            ex.printStackTrace();
            return uploadFile;
        }
    }

    protected void onUploadResult(final String s) {
        super.onPostExecute((Object) s);
        try {
            if (s != null) {
                String s2;
                if (Pattern.compile("true,").matcher(s).find()) {
                    s2 = s.split(",")[1];
                } else {
                    s2 = HttpUtils.parseUploadUrl(s);
                }
                // A null or empty address marks the share as cancelled and leaves picCount
                // unchanged, so only successful uploads move the count toward zero.
                if (s2 == null || s2.equals("")) {
                    this.listener.activity.uploadCancelled = true;
                    WerlinkApplication.getInstance().showError("发送文件失败");
                } else {
                    final ShareWriteActivity activity = this.listener.activity;
                    --activity.picCount;
                    this.listener.activity.uploadedUrls.add(s2);
                }
            } else {
                this.listener.activity.uploadCancelled = true;
                WerlinkApplication.getInstance().showError("发送文件失败");
            }
            // The share is posted only when this result brings the pending count to zero; URLs are
            // joined in arrival order, so [a, b] becomes "a,b," and then "a,b" once the trailing
            // comma is cut below.
            if (this.listener.activity.picCount == 0) {
                if (this.listener.activity.uploadedUrls.size() > 0) {
                    for (int i = 0; i < this.listener.activity.uploadedUrls.size(); ++i) {
                        this.listener.activity.picUrlBuilder.append((String) this.listener.activity.uploadedUrls.get(i));
                        this.listener.activity.picUrlBuilder.append(",");
                    }
                }
                String substring = "";
                if (this.listener.activity.picUrlBuilder.length() > 0) {
                    substring = this.listener.activity.picUrlBuilder.substring(0, this.listener.activity.picUrlBuilder.length() - 1);
                }
                final String string = this.listener.activity.contentEdit.getText().toString();
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                // Without a share object, the iid, area and shid keys are left out entirely; an
                // empty release id sends empty iid and area, otherwise area is
                // "area|latitude,longitude" from the saved position.
                if (this.listener.activity.share != null) {
                    if (this.listener.activity.share.getReleaseId() == null || this.listener.activity.share.getReleaseId().equals("")) {
                        hashMap.put("iid", "");
                        hashMap.put("area", "");
                    } else {
                        hashMap.put("iid", this.listener.activity.share.getReleaseId().toString());
                        final Position savedPosition = LocationHelper.getSavedPosition();
                        hashMap.put("area", new StringBuilder(String.valueOf(savedPosition.getArea())).append("|").append(savedPosition.getLatitude()).append(",").append(savedPosition.getLongitude()).toString());
                    }
                    if (this.listener.activity.share.getShId() == null || this.listener.activity.share.getShId().equals("")) {
                        hashMap.put("shid", "");
                    } else {
                        hashMap.put("shid", this.listener.activity.share.getShId().toString());
                    }
                }
                // These keys go on every request: stype is fixed to "2", suid and path are empty,
                // purl holds the joined URLs (empty when none succeeded) and pos the activity's
                // location string.
                hashMap.put("uid", this.listener.activity.currentUser.getUserId());
                hashMap.put("stype", "2");
                hashMap.put("content", string);
                hashMap.put("suid", "");
                hashMap.put("purl", substring);
                hashMap.put("pos", this.listener.activity.location);
                hashMap.put("path", "");
                HttpRequest.sendRequest("share/share.do", hashMap, this.listener.activity, 0);
            }
        } catch (Exception ex) {
            // Any exception while building or sending, such as a null saved position, marks the
            // share cancelled and shows the error. It also dismisses the dialog, which the other
            // failure branches do not do.
            ex.printStackTrace();
            this.listener.activity.uploadCancelled = true;
            WerlinkApplication.getInstance().showError("发送文件失败");
            DialogUtils.dismissDialog();
        }
    }
}
