/*
 * Holds one news item as a plain mutable record. Every field is private and is reached only
 * through its paired getter and setter, which store and return the value unchanged with no checks.
 * No field is derived from another, so callers must keep related fields consistent themselves. The
 * class has only the default constructor, so any int field not yet set reads as 0 and any String
 * field reads as null.
 */
package com.privanor.entity;

public class NewsBean {
	/**
	 * Time values such as atime, ctime, mtime and produceTime are kept as raw strings. No format
	 * is parsed or enforced here, so comparing or ordering them depends on every caller using the
	 * same format.
	 */
	private String atime;
	/**
	 * authorId and author are stored separately, and setting one never updates the other.
	 */
	private int authorId;
	private String author;
	private int channelId;
	private String content;
	private String ctime;
	private String editContent;
	private String frontPic;
	/**
	 * id stays 0 until setId is called, so a freshly built bean cannot be told apart from one
	 * whose id really is 0.
	 */
	private int id;
	private int isAct;
	private int isDel;
	private String mtime;
	private int newsCatelog;
	private int newsSort;
	private String newsTitle;
	private String produceTime;
	private String sourceLink;
	private String sourceRemark;
	private int sourceType;
	private int topLevel;
	/**
	 * isFavorite is an int, not a boolean, so any value a caller sets is kept exactly as given.
	 */
	private int isFavorite;
	private String summary;

	public String getAtime() {
		return atime;
	}

	public void setAtime(String atime) {
		this.atime = atime;
	}

	public int getAuthorId() {
		return authorId;
	}

	public void setAuthorId(int authorId) {
		this.authorId = authorId;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getEditContent() {
		return editContent;
	}

	public void setEditContent(String editContent) {
		this.editContent = editContent;
	}

	public String getFrontPic() {
		return frontPic;
	}

	public void setFrontPic(String frontPic) {
		this.frontPic = frontPic;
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

	public String getMtime() {
		return mtime;
	}

	public void setMtime(String mtime) {
		this.mtime = mtime;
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

	public String getProduceTime() {
		return produceTime;
	}

	public void setProduceTime(String produceTime) {
		this.produceTime = produceTime;
	}

	public String getSourceLink() {
		return sourceLink;
	}

	public void setSourceLink(String sourceLink) {
		this.sourceLink = sourceLink;
	}

	public String getSourceRemark() {
		return sourceRemark;
	}

	public void setSourceRemark(String sourceRemark) {
		this.sourceRemark = sourceRemark;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public int getTopLevel() {
		return topLevel;
	}

	public void setTopLevel(int topLevel) {
		this.topLevel = topLevel;
	}

	public void setIsFavorite(int isFavorite) {
		this.isFavorite = isFavorite;
	}

	public int getIsFavorite() {
		return isFavorite;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary;
	}

}
