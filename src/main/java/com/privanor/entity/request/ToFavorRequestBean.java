/*
 * Extends BaseRequestBeanNew with a news id and an isFavorite int, both of which read as 0 when
 * unset.
 */
package com.privanor.entity.request;

import com.privanor.entity.BaseRequestBeanNew;

public class ToFavorRequestBean extends BaseRequestBeanNew {

	private int isFavorite;
	private int newsId;

	public void setIsFavorite(int isFavorite) {
		this.isFavorite = isFavorite;
	}

	public int getIsFavorite() {
		return isFavorite;
	}

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}

	public int getNewsId() {
		return newsId;
	}
	
}
