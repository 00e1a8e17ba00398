// Stand-in for ShareSDK: the WeChat Moments platform (no network client; sharing completes locally, see Platform).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	public static class ShareParams extends Platform.ShareParams {
		public ShareParams() {
		}
	}

	public WechatMoments() {
	}

	@Override
	public String getName() {
		return NAME;
	}
}
