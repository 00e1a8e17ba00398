/*
 * Drives paging for an AttentionDynamicFragment: both pull directions set the fragment's loadMode
 * and row range, then send the same focus/dynamicsettbyuid.do request with the fragment as
 * callback and apiType 0.
 */
package com.sybetor.welink.attention.ui.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sybetor.welink.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 刷新的过程中调用，包括上拉加载和下拉刷新
 *
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final AttentionDynamicFragment fragment;

    RefreshListener(AttentionDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down is a refresh of the first page, rows 0 to 20.
        this.fragment.loadMode = 1;
        this.fragment.pageOffset = 0;
        this.fragment.pageSize = 20;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", this.fragment.loginUser.getUserId());
        params.put("start", this.fragment.pageOffset+"");
        params.put("end", this.fragment.pageSize+"");
        HttpRequest.sendRequest("focus/dynamicsettbyuid.do", params, this.fragment, 0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up moves the window forward: the offset takes the old pageSize and pageSize grows
        // by 20, so 0 and 20 become 20 and 40, then 40 and 60.
        this.fragment.loadMode = 2;
        this.fragment.pageOffset = this.fragment.pageSize;
        AttentionDynamicFragment attentionDynamicFragment = this.fragment;
        attentionDynamicFragment.pageSize = this.fragment.pageSize + 20;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", this.fragment.loginUser.getUserId());
        params.put("start", this.fragment.pageOffset+"");
        params.put("end", this.fragment.pageSize+"");
        HttpRequest.sendRequest("focus/dynamicsettbyuid.do", params, this.fragment, 0);
    }
}
