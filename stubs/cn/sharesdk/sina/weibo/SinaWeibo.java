// Stand-in for ShareSDK: the Sina Weibo platform (no network client; sharing completes locally, see Platform).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	public static class ShareParams extends Platform.ShareParams {
		public ShareParams() {
		}
	}

	public SinaWeibo() {
	}

	@Override
	public String getName() {
		return NAME;
	}
}
