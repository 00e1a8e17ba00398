// Stand-in for ShareSDK: the fields of one share (title, text, urls, image, site, share type), kept in a map.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Unlike ShareSDK's class, this has no getters such as getText or getTitle, and no setters such as
 * setImagePath or setComment.
 */
public class InnerShareParams {
	public static final String TITLE = "title";
	public static final String TEXT = "text";
	public static final String TITLE_URL = "titleUrl";
	public static final String URL = "url";
	public static final String IMAGE_URL = "imageUrl";
	public static final String SITE = "site";
	public static final String SITE_URL = "siteUrl";
	public static final String SHARE_TYPE = "shareType";

	private final HashMap<String, Object> params = new HashMap<String, Object>();

	public InnerShareParams() {
	}

	public void set(String key, Object value) {
		params.put(key, value);
	}

	public HashMap<String, Object> toMap() {
		return new HashMap<String, Object>(params);
	}

	public void setTitle(String title) {
		set(TITLE, title);
	}

	public void setText(String text) {
		set(TEXT, text);
	}

	public void setTitleUrl(String titleUrl) {
		set(TITLE_URL, titleUrl);
	}

	public void setUrl(String url) {
		set(URL, url);
	}

	public void setImageUrl(String imageUrl) {
		set(IMAGE_URL, imageUrl);
	}

	public void setSite(String site) {
		set(SITE, site);
	}

	public void setSiteUrl(String siteUrl) {
		set(SITE_URL, siteUrl);
	}

	public void setShareType(int shareType) {
		set(SHARE_TYPE, shareType);
	}
}
