/*
 * Mutable data holder for one news item shown in a banner. It has eight String properties, each
 * exposed by a plain getter and setter with no validation or conversion. Only the implicit
 * no-argument constructor exists, so an instance starts with every field null and is filled
 * property by property.
 */
package com.ixnovo.study.model;

public class BannerNews {

	private String NewsID;// 视频新闻ID

	private String TypeID;// 类型ID

	private String NewsTitle;// 标题

	/**
	 * The click count is kept as text, so any counting or sorting by clicks needs to parse it
	 * first.
	 */
	private String Click;// 点击数

	private String CreateTime;// 创建时间

	private String CreateMan;// 创建人员

	private String NewsImg;// 视频新闻图片 1 是 string

	private String NewsContent;

	public String getNewsID() {
		return NewsID;
	}

	public void setNewsID(String newsID) {
		NewsID = newsID;
	}

	public String getTypeID() {
		return TypeID;
	}

	public void setTypeID(String typeID) {
		TypeID = typeID;
	}

	public String getNewsTitle() {
		return NewsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		NewsTitle = newsTitle;
	}

	public String getClick() {
		return Click;
	}

	public void setClick(String click) {
		Click = click;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getCreateMan() {
		return CreateMan;
	}

	public void setCreateMan(String createMan) {
		CreateMan = createMan;
	}

	public String getNewsImg() {
		return NewsImg;
	}

	public void setNewsImg(String newsImg) {
		NewsImg = newsImg;
	}

	public String getNewsContent() {
		return NewsContent;
	}

	public void setNewsContent(String newsContent) {
		NewsContent = newsContent;
	}

}
