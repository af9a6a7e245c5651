/*
 * Mutable data holder for one trial-course voucher record. It joins the member who holds the
 * voucher, the course it belongs to, the vote counts for claiming it, the voucher's code and
 * password, and its claim, expiry and use timestamps plus its use state. Every property is a plain
 * field behind a getter and setter with no validation, and only the implicit no-argument
 * constructor exists. The two counts are int while everything else is String, so the two kinds of
 * field start from different defaults.
 */
package com.ixnovo.study.model;

public class TicketModel {

	// AuditionVolumeID *体验卷ID

	private String AuditionVolumeID;

	// MemberFullName  *用户姓名

	private String MemberFullName;

	// LoginName *用户手机

	private String LoginName;

	// MemberID *用户ID
	private String MemberID;

	// GrabVoteID *抢卷ID

	private String GrabVoteID;

	// AuditionCourseID *课程ID

	private String AuditionCourseID;

	// CourseName *课程名称

	private String CourseName;

	// CourseCode *课程代码

	private String CourseCode;

	// CourseIntroduction *课程简介

	private String CourseIntroduction;

	// Votes *票数
	private int Votes;

	// SurplusVotes *剩余票数
	private int SurplusVotes;

	// EndTime *截至时间
	private String EndTime;

	// VolumeCode *卷号
	private String VolumeCode;

	// VolumePassword *卷密码

	private String VolumePassword;

	// GrabVoteTime *抽卷日期
	private String GrabVoteTime;

	// ExpiredTime *失效时间
	private String ExpiredTime;

	// UseTime *使用时间
	private String UseTime;

	// UseState *使用状态 0 未使用 1 已使用 2 过期
	private String UseState;

	public String getAuditionVolumeID() {
		return AuditionVolumeID;
	}

	public void setAuditionVolumeID(String auditionVolumeID) {
		AuditionVolumeID = auditionVolumeID;
	}

	public String getMemberFullName() {
		return MemberFullName;
	}

	public void setMemberFullName(String memberFullName) {
		MemberFullName = memberFullName;
	}

	public String getLoginName() {
		return LoginName;
	}

	public void setLoginName(String loginName) {
		LoginName = loginName;
	}

	public String getMemberID() {
		return MemberID;
	}

	public void setMemberID(String memberID) {
		MemberID = memberID;
	}

	public String getGrabVoteID() {
		return GrabVoteID;
	}

	public void setGrabVoteID(String grabVoteID) {
		GrabVoteID = grabVoteID;
	}

	public String getAuditionCourseID() {
		return AuditionCourseID;
	}

	public void setAuditionCourseID(String auditionCourseID) {
		AuditionCourseID = auditionCourseID;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public String getCourseCode() {
		return CourseCode;
	}

	public void setCourseCode(String courseCode) {
		CourseCode = courseCode;
	}

	public String getCourseIntroduction() {
		return CourseIntroduction;
	}

	public void setCourseIntroduction(String courseIntroduction) {
		CourseIntroduction = courseIntroduction;
	}

	/**
	 * Votes and SurplusVotes are primitive int, so an instance whose counts were never set reports
	 * 0 instead of null, and callers cannot tell an unset count from a real zero.
	 */
	public int getVotes() {
		return Votes;
	}

	public void setVotes(int votes) {
		Votes = votes;
	}

	/**
	 * Nothing keeps the remaining count between zero and the total; the setter stores any int.
	 */
	public int getSurplusVotes() {
		return SurplusVotes;
	}

	public void setSurplusVotes(int surplusVotes) {
		SurplusVotes = surplusVotes;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getVolumeCode() {
		return VolumeCode;
	}

	public void setVolumeCode(String volumeCode) {
		VolumeCode = volumeCode;
	}

	public String getVolumePassword() {
		return VolumePassword;
	}

	public void setVolumePassword(String volumePassword) {
		VolumePassword = volumePassword;
	}

	public String getGrabVoteTime() {
		return GrabVoteTime;
	}

	public void setGrabVoteTime(String grabVoteTime) {
		GrabVoteTime = grabVoteTime;
	}

	public String getExpiredTime() {
		return ExpiredTime;
	}

	public void setExpiredTime(String expiredTime) {
		ExpiredTime = expiredTime;
	}

	public String getUseTime() {
		return UseTime;
	}

	public void setUseTime(String useTime) {
		UseTime = useTime;
	}

	/**
	 * The state is text, so a test for the unused state is "0".equals(getUseState()) rather than a
	 * numeric compare. An unset state is null, which matches none of the three documented values.
	 */
	public String getUseState() {
		return UseState;
	}

	public void setUseState(String useState) {
		UseState = useState;
	}

}
