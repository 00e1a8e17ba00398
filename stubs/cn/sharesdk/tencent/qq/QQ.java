// Stand-in for ShareSDK: the QQ friends platform (no network client; sharing completes locally, see Platform).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	public static class ShareParams extends Platform.ShareParams {
		public ShareParams() {
		}
	}

	public QQ() {
	}

	@Override
	public String getName() {
		return NAME;
	}
}
