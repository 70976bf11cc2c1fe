/*
 * Flat data holder for an article record: titles, text, picture, author and source fields, plus
 * several integer flags and ordering values. Each field has a plain getter and setter with no
 * validation. Times are kept as strings, so parsing and formatting are left to callers.
 */
package com.privanor.entity;

/**
 * Description: 我的收藏
 */

public class FavorBean {

    private String atime;
    private String author;
    /**
     * authorId and channelId are numeric ids, kept apart from the author name string.
     */
    private int authorId;
    private int channelId;
    private String content;
    private String frontPic;
    private int id;
    /**
     * isFavorite is an int, not a boolean, so whatever value the source sends is kept as is. It is
     * 0 when unset.
     */
    private int isFavorite;
    private String newsCatelog;
    /**
     * newsSort and topLevel are only stored here. This class does no ordering, so whoever holds a
     * list of these must sort it.
     */
    private int newsSort;
    private String newsTitle;
    /**
     * Kept as a string, like atime, and no date parsing happens in this class.
     */
    private String produceTime;
    private String sourceLink;
    /**
     * sourceType is an int code that is stored without any range check.
     */
    private int sourceType;
    private int topLevel;
    /**
     * summary is separate from content, and either one may be null while the other is set.
     */
    private String summary;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }

    public String getAtime() {
        return atime;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setFrontPic(String frontPic) {
        this.frontPic = frontPic;
    }

    public String getFrontPic() {
        return frontPic;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setNewsCatelog(String newsCatelog) {
        this.newsCatelog = newsCatelog;
    }

    public String getNewsCatelog() {
        return newsCatelog;
    }

    public void setNewsSort(int newsSort) {
        this.newsSort = newsSort;
    }

    public int getNewsSort() {
        return newsSort;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setProduceTime(String produceTime) {
        this.produceTime = produceTime;
    }

    public String getProduceTime() {
        return produceTime;
    }

    public void setSourceLink(String sourceLink) {
        this.sourceLink = sourceLink;
    }

    public String getSourceLink() {
        return sourceLink;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setTopLevel(int topLevel) {
        this.topLevel = topLevel;
    }

    public int getTopLevel() {
        return topLevel;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }
}
