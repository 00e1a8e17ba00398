/*
 * Engine contract for releases: delete and recommit by id, load the feed, the current user's own
 * list or one release, and publish a release from form fields, with list ranges given as start and
 * end indexes.
 */
package com.sybetor.welink.release.engine;

import android.content.Context;

import com.sybetor.welink.release.domain.Release;

import java.util.List;
import java.util.Map;

public interface ReleaseEngine extends BaseEngine{

	boolean  deleteRelease(String releaseId);
	Long  recommitRelease(String releaseId);
	List<Release> getDynamicReleases(Context context, int start, int end);
	Release getRelease(Context context, long id);

	 Release publishRelease(Context context, Map<String, String> parFormMap);
	 List<Release> getMyReleases(Context context, int start, int end);
}
