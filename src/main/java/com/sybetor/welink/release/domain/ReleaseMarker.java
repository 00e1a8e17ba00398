/*
 * Memberless marker annotation with default retention, so runtime reflection cannot see it.
 */
package com.sybetor.welink.release.domain;

public @interface ReleaseMarker {
}
