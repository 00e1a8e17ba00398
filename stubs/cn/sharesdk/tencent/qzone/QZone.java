// Stand-in for ShareSDK: the QQ Zone platform (no network client; sharing completes locally, see Platform).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
	public static final String NAME = "QZone";

	public static class ShareParams extends Platform.ShareParams {
		public ShareParams() {
		}
	}

	public QZone() {
	}

	@Override
	public String getName() {
		return NAME;
	}
}
