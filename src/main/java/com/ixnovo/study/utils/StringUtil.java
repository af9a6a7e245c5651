/*
 * Two string helpers that accept null. getSubString("abcdef", 3) gives "abc", and null gives null.
 * isNotEmpty treats a single space as not empty.
 */
package com.ixnovo.study.utils;

/**
 * 字符串工具。
 */
public class StringUtil {

	/** 截取前 length 个字符，不足时原样返回 */
	public static String getSubString(String str, int length) {
		if (str == null || str.length() <= length) {
			return str;
		}
		return str.substring(0, length);
	}

	/** 不为 null 且不为空串 */
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}
}
