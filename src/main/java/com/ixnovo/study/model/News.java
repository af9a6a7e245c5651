/*
 * Holds one news item as seven string fields filled by setters. NewsID, NewsTitle, NewsContent and
 * CreateTime have getters, while TypeID, Click and CreateMan can only be set. Every value stays
 * the text it was given, and an unset field reads as null.
 */
package com.ixnovo.study.model;

/**
 * 新闻：GetPhoneNewsPagin 返回的一条新闻。
 */
public class News {
	private String NewsID;
	private String NewsTitle;
	private String NewsContent;
	private String TypeID;
	private String Click;
	private String CreateMan;
	private String CreateTime;

	public String getNewsID() {
		return NewsID;
	}

	public void setNewsID(String newsID) {
		NewsID = newsID;
	}

	public String getNewsTitle() {
		return NewsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		NewsTitle = newsTitle;
	}

	public String getNewsContent() {
		return NewsContent;
	}

	public void setNewsContent(String newsContent) {
		NewsContent = newsContent;
	}

	public void setTypeID(String typeID) {
		TypeID = typeID;
	}

	public void setClick(String click) {
		Click = click;
	}

	public void setCreateMan(String createMan) {
		CreateMan = createMan;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
}
