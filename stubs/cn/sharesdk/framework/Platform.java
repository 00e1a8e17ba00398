// Stand-in for ShareSDK: one share target. There is no network client: share() completes locally and, on the main
// thread, hands the listener the fields that were shared (onError when ShareSDK.initSDK was never called).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	public static class ShareParams extends InnerShareParams {
		public ShareParams() {
		}
	}

	private PlatformActionListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	protected Platform() {
	}

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		final HashMap<String, Object> res = params == null ? new HashMap<String, Object>() : params.toMap();
		res.put("platform", getName());
		final boolean ready = ShareSDK.getContext() != null;
		handler.post(new Runnable() {
			@Override
			public void run() {
				PlatformActionListener l = listener;
				if (l == null) {
					return;
				}
				if (ready) {
					l.onComplete(Platform.this, ACTION_SHARE, res);
				} else {
					l.onError(Platform.this, ACTION_SHARE, new IllegalStateException("ShareSDK.initSDK was not called"));
				}
			}
		});
	}
}
