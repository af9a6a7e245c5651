package com.ixnovo.study;

import com.ixnovo.study.model.User;

/**
 * 全局设置：主界面选中的标签页、当前登录用户和保存登录状态的文件名。
 */
public class Setting {
	/** MainActivity 打开时选中的标签页：0 首页，1 课程，3 抢票 */
	public static int INDEX = 0;
	/** 当前登录用户，未登录时为 null */
	public static User user;
	/** 保存登录状态（is_login、phoneNum）的 SharedPreferences 文件名 */
	public static final String DATA = "user_setting";
}
