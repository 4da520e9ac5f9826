/*
 * Converts between the platform's pnuts Time objects and date-time strings. getTimeforString
 * zero-pads month, day, hour, minute and second to two digits and joins them as "y-MM-dd
 * HH:mm:ss". getPnutTimeFromString parses a string with a caller-given pattern and rebuilds a Time
 * through PCContext.getFunctions(). Both wrap any failure in a new Exception whose cause is the
 * original.
 */
package com.veldazo.common;

import com.datasweep.compatibility.ui.Time;
import com.rockwell.mes.commons.base.ifc.services.PCContext;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * @description 
 *		时间处理类
 */

public class TimeUtil {

	/**
	 * 
	 * @description 
	 *		日期转换
	 * @param time 系统时间类
	 * @return String
	 * @throws Exception
	 */
	public static String getTimeforString(Time time) throws Exception{
		try{
			String y = String.valueOf(time.getYear());
			String m = "";
			// Values below 10 get a leading zero, e.g. month 3 becomes "03" while 11 stays "11";
			// the year is not padded.
			if(time.getMonth()<10){
				m = "0"+String.valueOf(time.getMonth());
			}else{
				m = String.valueOf(time.getMonth());
			}
			String d = "";
			if(time.getDay()<10){
				d = "0"+String.valueOf(time.getDay());
			}else{
				d = String.valueOf(time.getDay());
			}
			String h = "";
			if(time.getHour()<10){
				h = "0"+String.valueOf(time.getHour());
			}else{
				h = String.valueOf(time.getHour());
			}
			String min = "";
			if(time.getMinute()<10){
				min = "0"+String.valueOf(time.getMinute());
			}else{
				min = String.valueOf(time.getMinute());
			}
			String ss ="";
			if(time.getSecond()<10){
				ss = "0"+String.valueOf(time.getSecond());
			}else{
				ss = String.valueOf(time.getSecond());
			}
			// E.g. hour 7, minute 5 and second 30 give "07:05:30" as the time part.
			String result = y + "-" + m + "-" + d + " " + h + ":" + min + ":" + ss;
			return result;
		}catch(Exception e){
			throw new Exception(e);
		}
	}
	
	
	/**
	 * 
	 * @description 
	 *		获得当前pnut时间
	 * @param strTime 时间字符串
	 * @param format 时间格式 如"yyyy-MM-dd HH:mm:ss"
	 * @return Time
	 * @throws Exception
	 */
	public static Time getPnutTimeFromString(String strTime,String format) throws Exception{
		try{
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Date dt = sdf.parse(strTime);
			Calendar c = Calendar.getInstance();
			c.setTime(dt);
			int y = c.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 month passed to
			// createTime.
			int m = (c.get(Calendar.MONTH)+1);
			int d = c.get(Calendar.DAY_OF_MONTH);
			// HOUR_OF_DAY gives the 24-hour value, 0 to 23.
			int h = c.get(Calendar.HOUR_OF_DAY);
			int mi = c.get(Calendar.MINUTE);
			int s = c.get(Calendar.SECOND);
			Time time = PCContext.getFunctions().createTime(y, m, d, h, mi, s);
			return time;
		}catch(Exception e){
			throw new Exception(e);
		}
		
	}
}
