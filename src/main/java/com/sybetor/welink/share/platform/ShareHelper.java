/*
 * Turns either a Release or a Share into three values (a text, an image URL and a display name)
 * and hands them to the ShareSDK platform chosen by the numeric type code. When both are passed,
 * the Share's values overwrite those taken from the Release. Weibo, QQ and QZone shares run inside
 * try/catch and get a listener that reports the outcome to the ShareActionListener. The two WeChat
 * methods take the listener and type but do not use them, and any exception they throw reaches the
 * caller.
 */
package com.sybetor.welink.share.platform;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.share.domain.Share;
import com.sybetor.welink.share.engine.ShareActionListener;
import com.sybetor.welink.utils.LogUtils;

public class ShareHelper {
	public static void share(Release release, Share share, ShareActionListener listener, int type, String url) {
		// A null url becomes "", so the Weibo text, built by string concatenation, never ends in
		// the word "null".
		if (url == null) {
			url = "";
		}
		String purl = "";
		String content = "";
		String name = "";

		// Image choice for a Release: the first picture if the list is non-empty, otherwise the
		// release header if it is non-null and non-empty, otherwise a fixed default image URL. The
		// same header fallback applies when the picture list is null.
		if (release != null) {
			if (release.getPictureUrls() != null) {
				if(release.getPictureUrls().size()>0)
				purl = release.getPictureUrls().get(0);
				else{
					
					if(release.getReleaseHeader()!=null&&!release.getReleaseHeader().equals("")){
						purl=release.getReleaseHeader();
					}else{
						purl="http://app.share.example:18099/image/headUpload/file/1023/1440466265902.jpg";
					}
				}
			}
			else{
				
				if(release.getReleaseHeader()!=null&&!release.getReleaseHeader().equals("")){
					purl=release.getReleaseHeader();
				}else{
					purl="http://app.share.example:18099/image/headUpload/file/1023/1440466265902.jpg";
				}
			}

			content = release.getTitle();
			// The display name falls back in order: nickname, then otherUsername, then username.
			// For example, nickname "" and otherUsername "w1" give "w1". These equals calls need
			// the first two values to be non-null.
			name = release.getNickname().equals("") ? (release.getOtherUsername().equals("") ? release.getUsername()
					: release.getOtherUsername()) : release.getNickname();
			LogUtils.logInfo("purl   "+purl);
		}

		// A Share replaces anything set from a Release. Its image is the first comma-separated
		// entry of sharePics, or headPath when sharePics is "". sharePics is only set through
		// setSharePics, since Share's converters fill the picture list instead.
		if (share != null) {
			if (share.getSharePics().equals("")) {
				purl = share.getHeadPath();
			} else {
				purl = share.getSharePics().split(",")[0];
			}
			content = share.getTextContent();
			name = share.getNickName().equals("") ? (share.getOtherUsername().equals("") ? share.getUsername() : share
					.getOtherUsername()) : share.getNickName();
		}

		// Type codes: 18 Weibo, 16 WeChat friends, 17 WeChat Moments, 14 QZone, 15 QQ. Any other
		// value computes the fields and then shares nothing.
		switch (type) {
		case 18:
			 shareToWeibo(content, purl, url, listener, type);
			break;
		case 16:
			shareToWechat(content, purl, name, url, listener, type);
			break;
		case 17:
			shareToWechatMoments(content, purl, name, url, listener, type);
			break;
		case 14:
			shareToQzone(content, purl, name, url, listener, type);
			break;
		case 15:
			shareToQq(content, purl, name, url, listener, type);
			break;
		}
	}

	/**
	 * 分享到qq空间
	 */
	private static void shareToQzone(String str, String img, String title, String title_url,
			ShareActionListener listener, int type) {
		try {
			QZone.ShareParams shareParams = new QZone.ShareParams();
			// For QZone, the display name becomes the title, the content becomes the body text and
			// the URL becomes the title link.
			shareParams.setTitle(title);
			shareParams.setText(str);
			shareParams.setTitleUrl(title_url);
			shareParams.setImageUrl(img);

			Platform platform = ShareSDK.getPlatform(QZone.NAME);
			platform.setPlatformActionListener(new DefaultShareListener(listener, type));
			platform.share(shareParams);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享到QQ好友
	 */
	private static void shareToQq(String str, String img, String title, String title_url, ShareActionListener listener,
			int type) {
		try {
			QQ.ShareParams shareParams = new QQ.ShareParams();
			shareParams.setTitle(title);
			shareParams.setText(str);
			shareParams.setTitleUrl(title_url);
			shareParams.setImageUrl(img);

			Platform platform = ShareSDK.getPlatform(QQ.NAME);
			platform.setPlatformActionListener(new QqShareListener(listener, type));
			platform.share(shareParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 分享到微博
	private static void shareToWeibo(String str, String img, String url, ShareActionListener listener, int type) {
		try {
			SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
			// Weibo gets no separate link field here, so the URL is appended directly after the
			// text with no separator.
			shareParams.setText(str + url);
			shareParams.setImageUrl(img);

			Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
			platform.setPlatformActionListener(new WeiboShareListener(listener, type));
			platform.share(shareParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 分享到微信
	private static void shareToWechat(String str, String img, String title, String url, ShareActionListener listener,
			int type) {
		Wechat.ShareParams shareParams = new Wechat.ShareParams();
		// Sent as a web page share, so url is the link the recipient opens and img its picture.
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		shareParams.setText(str);
		shareParams.setTitle(title);
		shareParams.setImageUrl(img);
		shareParams.setUrl(url);

		Platform platform = ShareSDK.getPlatform(Wechat.NAME);
		platform.share(shareParams);
	}

	// 分享到朋友圈
	private static void shareToWechatMoments(String str, String img, String title, String url,
			ShareActionListener listener, int type) {
		WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		shareParams.setText(str);
		shareParams.setTitle(title);
		shareParams.setImageUrl(img);
		shareParams.setUrl(url);

		Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);

		platform.share(shareParams);
	}

}
