/*
 * Mutable data holder for one course record with nineteen String properties covering identity,
 * classification codes, descriptive text, schedule, pricing and lecturer. It can be built in two
 * ways: the full constructor fills every field at once, while the no-argument constructor leaves
 * every field null so the setters can fill them one by one. No accessor validates, trims or
 * converts a value, so whatever text is stored comes back unchanged.
 */
package com.ixnovo.study.model;

public class Course {

	private String CourseID;// 课程ID

	private String CourseTitle;// 课程名称

	private String NavigationCode;// 课程分类

	private String GradeCode;// 年级

	private String SubjectCode;// 课程科目

	private String CourseIntroduction;// 课程简介

	private String CourseContent;// 课程内容

	/**
	 * Start and end times are plain text; nothing here checks their format or that the start comes
	 * before the end.
	 */
	private String CourseStartTime;// 课程开始时间

	private String CourseEndTime;// 课程结束时间

	private String CreateTime;// 创建时间

	private String CourseImage;// 课程图片

	private String CourseDifficulty;// 课程难度

	private String CourseLabel;// 课程标签

	private String CourseVersion;// 课程版本

	private String CourseLecturer;// 授课老师

	/**
	 * Price, discount and the free flag are all text, so any arithmetic or yes/no test on them
	 * must parse the values first. A null or non-numeric value would then fail at that point
	 * rather than here.
	 */
	private String CourseMoney;// 课程价格

	private String CourseDiscount;// 课程折扣

	private String IsFree;// 是否免费

	private String CouresDescription;// 课程描述

	/**
	 * Assigns the nineteen arguments to the fields in declaration order. Because every parameter
	 * is a String, swapping two arguments at a call site still compiles and quietly stores values
	 * in the wrong fields, so callers must match this exact order.
	 */
	public Course(String courseID, String courseTitle, String navigationCode, String gradeCode, String subjectCode,
			String courseIntroduction, String courseContent, String courseStartTime, String courseEndTime,
			String createTime, String courseImage, String courseDifficulty, String courseLabel, String courseVersion,
			String courseLecturer, String courseMoney, String courseDiscount, String isFree, String couresDescription) {
		super();
		CourseID = courseID;
		CourseTitle = courseTitle;
		NavigationCode = navigationCode;
		GradeCode = gradeCode;
		SubjectCode = subjectCode;
		CourseIntroduction = courseIntroduction;
		CourseContent = courseContent;
		CourseStartTime = courseStartTime;
		CourseEndTime = courseEndTime;
		CreateTime = createTime;
		CourseImage = courseImage;
		CourseDifficulty = courseDifficulty;
		CourseLabel = courseLabel;
		CourseVersion = courseVersion;
		CourseLecturer = courseLecturer;
		CourseMoney = courseMoney;
		CourseDiscount = courseDiscount;
		IsFree = isFree;
		CouresDescription = couresDescription;
	}

	/**
	 * The getters and setters below read and write the fields directly, and a setter will store
	 * null as readily as any other value.
	 */
	public String getCourseID() {
		return CourseID;
	}

	public void setCourseID(String courseID) {
		CourseID = courseID;
	}

	public String getCourseTitle() {
		return CourseTitle;
	}

	public void setCourseTitle(String courseTitle) {
		CourseTitle = courseTitle;
	}

	public String getNavigationCode() {
		return NavigationCode;
	}

	public void setNavigationCode(String navigationCode) {
		NavigationCode = navigationCode;
	}

	public String getGradeCode() {
		return GradeCode;
	}

	public void setGradeCode(String gradeCode) {
		GradeCode = gradeCode;
	}

	public String getSubjectCode() {
		return SubjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		SubjectCode = subjectCode;
	}

	public String getCourseIntroduction() {
		return CourseIntroduction;
	}

	public void setCourseIntroduction(String courseIntroduction) {
		CourseIntroduction = courseIntroduction;
	}

	public String getCourseContent() {
		return CourseContent;
	}

	public void setCourseContent(String courseContent) {
		CourseContent = courseContent;
	}

	public String getCourseStartTime() {
		return CourseStartTime;
	}

	public void setCourseStartTime(String courseStartTime) {
		CourseStartTime = courseStartTime;
	}

	public String getCourseEndTime() {
		return CourseEndTime;
	}

	public void setCourseEndTime(String courseEndTime) {
		CourseEndTime = courseEndTime;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getCourseImage() {
		return CourseImage;
	}

	public void setCourseImage(String courseImage) {
		CourseImage = courseImage;
	}

	public String getCourseDifficulty() {
		return CourseDifficulty;
	}

	public void setCourseDifficulty(String courseDifficulty) {
		CourseDifficulty = courseDifficulty;
	}

	public String getCourseLabel() {
		return CourseLabel;
	}

	public void setCourseLabel(String courseLabel) {
		CourseLabel = courseLabel;
	}

	public String getCourseVersion() {
		return CourseVersion;
	}

	public void setCourseVersion(String courseVersion) {
		CourseVersion = courseVersion;
	}

	public String getCourseLecturer() {
		return CourseLecturer;
	}

	public void setCourseLecturer(String courseLecturer) {
		CourseLecturer = courseLecturer;
	}

	public String getCourseMoney() {
		return CourseMoney;
	}

	public void setCourseMoney(String courseMoney) {
		CourseMoney = courseMoney;
	}

	public String getCourseDiscount() {
		return CourseDiscount;
	}

	public void setCourseDiscount(String courseDiscount) {
		CourseDiscount = courseDiscount;
	}

	public String getIsFree() {
		return IsFree;
	}

	public void setIsFree(String isFree) {
		IsFree = isFree;
	}

	public String getCouresDescription() {
		return CouresDescription;
	}

	public void setCouresDescription(String couresDescription) {
		CouresDescription = couresDescription;
	}

	/**
	 * Leaves every field null; pair it with the setters when values arrive one at a time.
	 */
	public Course() {

	}
}
