/*
 * Extends BaseRequestBeanNew with the details of one share action: a news id, a platform value, a
 * title, a picture URL, an intent URL and a description. Its accessors pass values through
 * unchanged.
 */
package com.privanor.entity;

public class ShareCallBackBean extends BaseRequestBeanNew {
	/**
	 * sharePlatform and newsId are ints that read as 0 when unset, while the four text fields read
	 * as null.
	 */
	private int sharePlatform;
	private int newsId;
	private String shareTitle;
	private String sharePicUrl;
	private String intentUrl;
	private String shareDescription;

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}

	public int getNewsId() {
		return newsId;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setSharePicUrl(String sharePicUrl) {
		this.sharePicUrl = sharePicUrl;
	}

	public String getSharePicUrl() {
		return sharePicUrl;
	}

	public void setIntentUrl(String intentUrl) {
		this.intentUrl = intentUrl;
	}

	public String getIntentUrl() {
		return intentUrl;
	}

	public void setShareDescription(String shareDescription) {
		this.shareDescription = shareDescription;
	}

	public String getShareDescription() {
		return shareDescription;
	}

	public void setSharePlatform(int sharePlatform) {
		this.sharePlatform = sharePlatform;
	}

	public int getSharePlatform() {
		return sharePlatform;
	}

}
