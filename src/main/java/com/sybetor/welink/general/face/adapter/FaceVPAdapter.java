/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page's key object is the view
 * itself: instantiateItem adds that view to the container and returns it, isViewFromObject
 * compares by identity, and destroyItem removes the same view by position.
 */
package com.sybetor.welink.general.face.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class FaceVPAdapter extends PagerAdapter {
	
	private List<View> views;

	public FaceVPAdapter(List<View> views) {
		this.views = views;
	}
	
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	public void finishUpdate(View container) {
	}

	public int getCount() {
		// A null list counts as zero pages.
		return views != null ? views.size() : 0;
	}

	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View container) {
	}
}
