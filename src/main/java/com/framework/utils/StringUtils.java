/*
 * Parses a trimmed decimal string as an int; anything else throws NumberFormatException.
 */
package com.framework.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 数字串转整数，如 "05" 得 5
	 */
	public static int toInt(String value) {
		return Integer.parseInt(value.trim());
	}
}
