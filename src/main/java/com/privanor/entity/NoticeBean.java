/*
 * Holds one notice entry as a mutable record whose getters and setters pass values through
 * unchanged. It shares several field names with NewsBean but declares them itself and does not
 * extend it, so the two types are not interchangeable and copying between them is done field by
 * field.
 */
package com.privanor.entity;

public class NoticeBean {
	private int channelId;
	private int id;
	private int isAct;
	private int isDel;
	private int newsCatelog;
	private int newsSort;
	private String newsTitle;
	/**
	 * newsType has no counterpart in NewsBean, and it reads as 0 when never set.
	 */
	private int newsType;
	/**
	 * produceTime is kept as a raw string with no parsing.
	 */
	private String produceTime;
	private int topLevel;
	/**
	 * summary is null until setSummary is called.
	 */
	private String summary;

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsAct() {
		return isAct;
	}

	public void setIsAct(int isAct) {
		this.isAct = isAct;
	}

	public int getIsDel() {
		return isDel;
	}

	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}

	public int getNewsCatelog() {
		return newsCatelog;
	}

	public void setNewsCatelog(int newsCatelog) {
		this.newsCatelog = newsCatelog;
	}

	public int getNewsSort() {
		return newsSort;
	}

	public void setNewsSort(int newsSort) {
		this.newsSort = newsSort;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public int getNewsType() {
		return newsType;
	}

	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}

	public String getProduceTime() {
		return produceTime;
	}

	public void setProduceTime(String produceTime) {
		this.produceTime = produceTime;
	}

	public int getTopLevel() {
		return topLevel;
	}

	public void setTopLevel(int topLevel) {
		this.topLevel = topLevel;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary;
	}
}
