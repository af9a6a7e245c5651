/*
 * Central table of the server endpoint strings the client calls. Most are built at class
 * initialization by appending an action name to BASE_URL, so changing BASE_URL moves all of them
 * at once. The video, news page and share addresses are written out in full and must be edited
 * separately.
 */
package com.ixnovo.study.utils;

/**
 * 
 * ClassName: Constant <br/>
 * Function: 项目所有常量放置处. <br/>
 */
public class Constant {    
	
	/**
	 * Must end with a slash, because each action name below is appended to it with no separator.
	 */
	public static final String BASE_URL="http://203.0.113.10/api/ClientApi/";
	
	// 免费视频课程URL
	public static final String COURSE_LIST = BASE_URL + "GetFreeVideo";

	public static final String COURSE_LIST2 = BASE_URL + "GetFreeVideoPagin";

	public static final String SIGNAL_COURSE_LIST = BASE_URL + "GetFreeVideoPlayList";

	public static final String FREE_VIDEO = "http://203.0.113.10/VideoPlay/FreeVideo/";

	public static final String FREE_VIDEO2 = "http://203.0.113.10/VideoPlay/PhoneVideo/";
	public static final String SLIDER_IMAGE_URL = BASE_URL + "GetMemberGrabVote";

	public static final String NEWS_LIST = BASE_URL + "GetPhoneNews";
	
	public static final String NEWS_LIST_FENYE = BASE_URL + "GetPhoneNewsPagin";
	
	
	public static final String TICKETLIST = BASE_URL + "GetAuditionCourseAll";
	
	/**
	 * Ends with a query separator, so callers append the login parameters directly after it.
	 */
	public static final String USER_LOGIN = BASE_URL + "Login?";
	
	public static final String USERREGISTER = BASE_URL + "Register";
	
	public static final String FINDTICKT = BASE_URL + "SetMemberGrabVote";
	
	public static final String ISFINDTICKT = BASE_URL + "IsGetMemberGrabVote";
	
	public static final String NEWS_SELECT = BASE_URL + "GetPhoneNewsType";
	
	public static final String NEWS_URL = "http://203.0.113.10/WebNews/phonenews/";
	
	public static final String MEMBER_TICKETLIST=BASE_URL +"GetMemberGrabVoteList";
	
	public static final String RESETPWD=BASE_URL+"ModifyPassword";
	//分享链接
	public static final String SHARE_URL = "http://203.0.113.10/share?key="; 
		


    public static final String BANNER_URL = BASE_URL+"GetBanner";
}
