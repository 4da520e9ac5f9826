package com.veldazo.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * @description 
 *		主要用于时间转换的类
 */

public class DateUtils {

	/**
	 * 
	 * @description 
	 *		获得当先时间字符串
	 * @return String
	 */
	public static String getNextDateStr() {
		// Formats the current system time as yyyy-MM-dd HH:mm:ss; this overload takes no day
		// offset.
		Date d = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String n = formatter.format(d);
		return n;
	}

	/**
	 * 
	 * @description 
	 *		获得当前系统时间加N天
	 * @param tianshu 天数
	 * @return String 返回日期字符串
	 */
	public static String getNextDateStr(int tianshu) {

		Date d = new Date();
		Calendar calendar = Calendar.getInstance();
		// Calendar.DATE rolls over month and year ends, and a negative count moves the time
		// backward.
		calendar.add(Calendar.DATE, tianshu);
		d = calendar.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String n = formatter.format(d);// 现在的日期时间
		return n;

	}

	/**
	 * 
	 * @description 
	 *		获取时间加N天
	 * @param day 日期字符串 格式为YYYY-MM-DD HH24:MI:SS字符串
	 * @param tianshu 天数(+N)
	 * @return String 返回字符串
	 * @throws Exception
	 */
	public static String getNextDateStr(String day, int tianshu) throws Exception {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Throws ParseException when day does not start with the pattern; text after the seconds
		// is ignored.
		Date d = formatter.parse(day);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);// day日期的形参
		calendar.add(Calendar.DATE, tianshu);
		d = calendar.getTime();// day加上天数之后的日期
		String n = formatter.format(d);// day日期的常用格式化
		return n;

	}

	/**
	 * 
	 * @description 
	 *		获取时间加N天，以yyyyMMdd字符串格式返回
	 * @param day 日期字符串 格式为yyyyMMdd字符串
	 * @param tianshu 天数(+N)
	 * @return String 返回字符串格式为yyyyMMdd
	 * @throws Exception
	 */
	public static String getNextDateStr16(String day, int tianshu) throws Exception {

		// Both input and output use yyyyMMdd, so the result never carries a time of day.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date d = formatter.parse(day);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);// day日期的形参
		calendar.add(Calendar.DATE, tianshu);
		d = calendar.getTime();// day加上天数之后的日期
		String n = formatter.format(d);// day日期的常用格式化
		return n;

	}

	/**
	 * 
	 * @description 
	 *		得到当前年份第一天
	 * @return String
	 */
	public static String getYear() {

		Date d = new Date();
		// Only the year comes from the clock; the month and day are fixed text.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		String n = formatter.format(d) + "-01-01";
		return n;

	}

	/**
	 * 
	 * @description 
	 *		获得系统当前月份第一天
	 * @return String
	 */
	public static String getMonth() {
		Date d = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
		String n = formatter.format(d) + "-01";
		return n;

	}

	/**
	 * This is an instance method, unlike the others. It returns mesDate minus nowDate in
	 * milliseconds, which is negative when mesDate is earlier.
	 */
	public long getMesToPlcDate(Date nowDate, Date mesDate) throws Exception {

		long request = 0;

		// 两个时间之间相差的毫秒数
		request = mesDate.getTime() - nowDate.getTime();

		return request;

	}

}
