// Stand-in for Android-PullToRefresh (handmark): passes label changes on to the chosen header and/or footer.
package com.handmark.pulltorefresh.library;

import java.util.ArrayList;
import java.util.List;

public class LoadingLayoutProxy implements ILoadingLayout {
	private final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();

	LoadingLayoutProxy() {
	}

	void addLayout(LoadingLayout layout) {
		if (layout != null && !layouts.contains(layout)) {
			layouts.add(layout);
		}
	}

	@Override
	public void setPullLabel(CharSequence label) {
		for (LoadingLayout layout : layouts) {
			layout.setPullLabel(label);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence label) {
		for (LoadingLayout layout : layouts) {
			layout.setRefreshingLabel(label);
		}
	}

	@Override
	public void setReleaseLabel(CharSequence label) {
		for (LoadingLayout layout : layouts) {
			layout.setReleaseLabel(label);
		}
	}
}
