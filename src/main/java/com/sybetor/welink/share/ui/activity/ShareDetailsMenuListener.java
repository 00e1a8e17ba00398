/*
 * Handles the owner's action menu on share details. Item 0 shows a message and opens the
 * share-target popup. Item 1 shows a progress dialog and sends a request to delete this share; the
 * activity is passed to sendRequest with tag 1. Other positions are ignored.
 */
package com.sybetor.welink.share.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.popup.PopupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class ShareDetailsMenuListener implements AdapterView.OnItemClickListener {

	final ShareDetailsActivity.ActionClickListener parent;

	ShareDetailsMenuListener(ShareDetailsActivity.ActionClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		//分享按钮
		case 0:
			WerlinkApplication.getInstance().showError("分享");
			// The popup gets the sub-menu dispatcher for its first listener, a do-nothing listener
			// for its second, and an empty list.
			PopupUtils.showSharePopup(this.parent.activity,
					new ShareDetailsSubMenuListener(this),
					new ShareDetailsNoopItemListener(this),
					new ArrayList<String>());
			break;
		//删除按钮
		case 1:
			DialogUtils.showProgressDialog(this.parent.activity,
					"删除分享", "正在删除");
			Map<String, String> params = new HashMap<String, String>();
			// Both values are read at tap time, so the user id and the activity's shareId must
			// already be set when the menu is used.
			params.put("uid", UserPrefs.getInstance().getUserId());
			params.put("shid", this.parent.activity.shareId);
			HttpRequest.sendRequest("share/delshare.do", params,
					this.parent.activity, 1);
			break;
		default:
			break;
		}
	}

}
