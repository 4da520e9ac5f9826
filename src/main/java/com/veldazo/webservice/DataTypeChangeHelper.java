/*
 * Static helpers that keep no shared state, so each call stands alone. They convert between the
 * imported Time type and java.util.Date, format dates, and shift the current time by days, hours
 * or minutes. They also read signed bytes as unsigned values and join, search, slice and hex-print
 * byte arrays.
 */
package com.veldazo.webservice;

import com.datasweep.compatibility.ui.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 转换通用信息
 * 
 *
 */
public class DataTypeChangeHelper {

	/**
	 * 从Time到Java中的Date,为空时返回当前时间
	 * 
	 * @param time
	 * @return
	 */

	public static Date FromRockWellTime(Time time) {
		// A null Time yields the current moment rather than null.
		if (time == null) {
			return new Date();
		}
		Calendar calendar = time.getCalendar();
		Date date = calendar.getTime();
		return date;
	}

	public static Time FromDate(Date date) {
		// A null Date likewise becomes the current moment before conversion.
		if (date == null) {
			date = new Date();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		Time time = new Time(calendar);
		return time;
	}

	public static String getCurrentDateString(String formtatString) {
		Date date = new Date();
		// A new SimpleDateFormat per call means no formatter instance is shared between threads.
		SimpleDateFormat sdf = new SimpleDateFormat(formtatString);
		String str = sdf.format(date);
		return str;
	}

	public static String getDateString(Date date, String formtatString) {
		SimpleDateFormat sdf = new SimpleDateFormat(formtatString);
		String str = sdf.format(date);
		return str;
	}

	/**
	 * 通过天数偏移返回当前时间内
	 * 
	 * @param offsetDay
	 *            正数代表未来时间 负数代表历史时间
	 * @return
	 */
	public static Date currentAddDay(int offsetDay) {
		Date date = new Date();

		Calendar localCalendar = new GregorianCalendar();
		localCalendar.setTime(date);
		// Calendar.add carries into larger fields, so -1 on the 1st of a month gives the last day
		// of the previous month.
		localCalendar.add(Calendar.DATE, offsetDay);
		return localCalendar.getTime();
	}

	/**
	 * 通过小时偏移返回当前时间内
	 * 
	 * @param offsetHour
	 *            正数代表未来时间 负数代表历史时间
	 * @return
	 */
	public static Date currentAddHour(int offsetHour) {
		Date date = new Date();

		Calendar localCalendar = new GregorianCalendar();
		localCalendar.setTime(date);
		localCalendar.add(Calendar.HOUR, offsetHour);
		return localCalendar.getTime();
	}

	/**
	 * 通过分钟偏移返回当前时间内
	 * 
	 * @param offsetMinute
	 *            正数代表未来时间 负数代表历史时间
	 * @return
	 */
	public static Date currentAddMinute(int offsetMinute) {
		Date date = new Date();

		Calendar localCalendar = new GregorianCalendar();
		localCalendar.setTime(date);
		localCalendar.add(Calendar.MINUTE, offsetMinute);
		return localCalendar.getTime();
	}

	/**
	 * 把16进制字符串转换为整数 eg:CC-》204
	 * 
	 * @param str
	 * @return
	 */
	public static int pharseTo0x16(String str) {
		// Throws NumberFormatException when str is not valid hex.
		int target = Integer.parseInt(str, 16);
		return target;
	}

	/**
	 * 把byte类型的数字转换为无符号数 eg:byte 0xAC-》172 0x80-》128 0x7f-》127
	 * 
	 * @param data
	 * @return
	 */
	public static short getUnsignedByte(byte data) {
		return (short) (data & 0xFF);
	}

	/**
	 * 把Short类型的数字转换为无符号数 eg:short 0x8000-》32768 0x7fff-》32767
	 * 
	 * @param data
	 * @return
	 */
	public static int getUnsignedShort(short data) {
		return data & 0xFFFF;
	}

	/**
	 * 把int类型的数字转换为无符号数 eg:int 0x80000000-》2147483648 0x7fffffff-》2147483647
	 * 
	 * @param data
	 * @return
	 */
	public static long getUnsignedInt(int data) {
		// The int is widened to long with sign extension and then masked to its low 32 bits; for
		// example, -1 gives 4294967295.
		return data & 0x0FFFFFFFFL;
	}
	
	public static byte[] concat(byte[] bts1, byte[] bts2) {  
        // When one side is null, the other array itself is returned, not a copy; when both are
        // null the result is null.
        if (bts1 == null) {  
            return bts2;  
        }  
        if (bts2 == null) {  
            return bts1;  
        }  
        byte[] bts3 = new byte[bts1.length + bts2.length];  
        int i = 0;  
        for (int j = 0; j < bts1.length; i++, j++) {  
            bts3[i] = bts1[j];  
        }  
        for (int j = 0; j < bts2.length; i++, j++) {  
            bts3[i] = bts2[j];  
        }  
        return bts3;  
    }  
	
	public static int FirstIndexOfBuffer(byte[] bts1, byte[] bts2) {  
       
		int firstIndex=-1;
		int bts1Len=bts1.length;
		int bts2Len=bts2.length;
		// Tries each start index i in bts1. For example, bts1 {1,2,3,2,3} and bts2 {2,3} fail at
		// i=0, match both bytes at i=1, and return 1. An empty bts2 never reaches its last index,
		// so it returns -1.
		for (int i=0;i<bts1.length;i++) {
			for (int j=0;j<bts2.length;j++) {
				int tempIndex=i+j;
				// A match that would run past the end of bts1 is abandoned.
				if(tempIndex>bts1Len-1){
					break;
				}
				if(bts1[tempIndex]==bts2[j]){
					if(j==bts2Len-1){
						firstIndex=i;
					}
				}
				else
				{
					break;	
				}	
			}
			if(firstIndex!=-1){
				break;
			}
		}
        return firstIndex;  
    }  
	
	public static byte[] ClearBeforePosition(byte[] buffer,int startPos) {  
       // A startPos at or past the end gives null, not an empty array.
       if(startPos>=buffer.length){
    	   return null;
       }
       int len=buffer.length;
       // For example, length 5 and startPos 2 copy buffer[2..4] into a 3-byte array.
       byte[] tempBuffer=new byte[len-startPos];
       for (int i=0;i<tempBuffer.length;i++){
    	   tempBuffer[i]=buffer[startPos+i];
       }
       return tempBuffer; 
    }  
	/**
	 * 将字节数组转换为十六进制字符串
	 * @param bytes
	 * @return
	 */
	public static String bytesToHex(byte[] bytes) {
	    StringBuilder buf = new StringBuilder(bytes.length * 2);
	    for (byte b : bytes) { // 使用String的format方法进行转换
	      // Each byte becomes two lowercase hex digits plus a space, so {0x0A, 0xFF} gives "0a ff
	      // " with a trailing space.
	      buf.append(String.format("%02x ", b & 0xff));
	    }

	    return buf.toString();  
	}  
}
