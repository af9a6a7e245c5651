/*
 * Holds one play-list video record as twenty string fields set one by one. Only CreateTime,
 * DataInfoID, IsFree and VideoName can be read back, so the other sixteen values are stored but
 * not exposed. Each value is kept as the text it was given, with no parsing or checks. A field
 * whose setter is never called stays null.
 */
package com.ixnovo.study.model;

/**
 * 课程播放列表中的一节视频：GetFreeVideoPlayList 返回的一条记录。
 */
public class CourseData {
	private String CourseID;
	private String CourseTitle;
	private String CreateMan;
	private String CreateTime;
	private String DataInfoID;
	private String Difficulty;
	private String Discount;
	private String HandoutID;
	private String HandoutName;
	private String HandoutURL;
	private String IsFree;
	private String Label;
	private String Lecturer;
	private String Money;
	private String Sort;
	private String Title;
	private String Version;
	private String VideoID;
	private String VideoName;
	private String VideoURL;

	public void setCourseID(String courseID) {
		CourseID = courseID;
	}

	public void setCourseTitle(String courseTitle) {
		CourseTitle = courseTitle;
	}

	public void setCreateMan(String createMan) {
		CreateMan = createMan;
	}

	/**
	 * Returned exactly as set; no date parsing happens here.
	 */
	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	/**
	 * In the tests a play-list row passes an id such as DC031 as the DataInfoID extra, and
	 * CourseVideoPlayActivity appends it to its video page address.
	 */
	public String getDataInfoID() {
		return DataInfoID;
	}

	public void setDataInfoID(String dataInfoID) {
		DataInfoID = dataInfoID;
	}

	public void setDifficulty(String difficulty) {
		Difficulty = difficulty;
	}

	public void setDiscount(String discount) {
		Discount = discount;
	}

	public void setHandoutID(String handoutID) {
		HandoutID = handoutID;
	}

	public void setHandoutName(String handoutName) {
		HandoutName = handoutName;
	}

	public void setHandoutURL(String handoutURL) {
		HandoutURL = handoutURL;
	}

	public String getIsFree() {
		return IsFree;
	}

	public void setIsFree(String isFree) {
		IsFree = isFree;
	}

	public void setLabel(String label) {
		Label = label;
	}

	public void setLecturer(String lecturer) {
		Lecturer = lecturer;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public void setSort(String sort) {
		Sort = sort;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public void setVideoID(String videoID) {
		VideoID = videoID;
	}

	public String getVideoName() {
		return VideoName;
	}

	public void setVideoName(String videoName) {
		VideoName = videoName;
	}

	public void setVideoURL(String videoURL) {
		VideoURL = videoURL;
	}
}
