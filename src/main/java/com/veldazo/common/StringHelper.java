package com.veldazo.common;

/**
 * 
 * @description 
 *		字符串处理类
 */

public class StringHelper {

	/**
	 * 
	 * @description 
	 *		判断字符串是否为null或空串
	 * @param value 字符串
	 * @return boolean
	 */
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	/**
	 * 
	 * @description 
	 *		两个字符串都不为null或空串且内容相同时返回true
	 * @param value1 字符串1
	 * @param value2 字符串2
	 * @return boolean
	 */
	public static boolean isEqualsExceptNullOrEmpty(String value1, String value2) {
		if (isNullOrEmpty(value1) || isNullOrEmpty(value2)) {
			return false;
		}
		return value1.equals(value2);
	}

	/**
	 * 
	 * @description 
	 *		去掉字符串末尾的指定字符串(重复出现时全部去掉)
	 * @param value 字符串
	 * @param trimValue 要去掉的字符串
	 * @return String
	 */
	public static String trimEnd(String value, String trimValue) {
		if (isNullOrEmpty(value) || isNullOrEmpty(trimValue)) {
			return value;
		}
		String result = value;
		while (result.endsWith(trimValue)) {
			result = result.substring(0, result.length() - trimValue.length());
		}
		return result;
	}
}
