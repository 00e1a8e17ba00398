/*
 * Retries the nearby-info load from the failure page. It rechecks connectivity and stores the
 * result on NearByInfo. Online, it hides the failure layout, shows a loading dialog and requests
 * again; offline, it keeps the failure layout visible with the fail image and shows a toast.
 */
package com.sybetor.welink.search.ui.activity;

import android.util.Log;
import android.view.View;

import com.sybetor.welink.R;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.network.NetworkUtils;
import com.sybetor.welink.utils.ToastUtils;

/**
 * 点击失败页面，重新加载页面事件类
 */
class  NearByInfoRetryClickListener implements View.OnClickListener {
	final NearByInfo nearByInfo;

	 NearByInfoRetryClickListener(NearByInfo nearByInfo) {
		this.nearByInfo=nearByInfo;
		}
	@Override
	public void onClick(View v) {
		// The fresh result is saved on the activity, so later handlers that read networkAvailable
		// see the same state.
		nearByInfo.networkAvailable = NetworkUtils.isNetworkAvailable(nearByInfo);
		if (nearByInfo.networkAvailable) {
			Log.d(nearByInfo.tag4, "有网：加载失败页面点击事件");
			nearByInfo.failLayout.setVisibility(View.GONE);
			DialogUtils.showLoadingDialog(nearByInfo, "拼命加载中", "正在加载…");
			nearByInfo.requestNearbyInfo();
		} else {
			Log.d(nearByInfo.tag4, "没网：加载失败页面点击事件");
			DialogUtils.dismissLoadingDialog();
			nearByInfo.failLayout.setVisibility(View.VISIBLE);
			nearByInfo.failImage.setImageResource(R.drawable.img_loadingfail);
			ToastUtils.showToast("网络连接不可用，请稍后再试");
		}
	}
	}
