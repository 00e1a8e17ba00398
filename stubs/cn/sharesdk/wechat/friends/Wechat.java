// Stand-in for ShareSDK: the WeChat friends platform (no network client; sharing completes locally, see Platform).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public static class ShareParams extends Platform.ShareParams {
		public ShareParams() {
		}
	}

	public Wechat() {
	}

	@Override
	public String getName() {
		return NAME;
	}
}
