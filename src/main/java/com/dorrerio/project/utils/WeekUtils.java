/*
 * Returns the Chinese weekday label for the day d days from today, using the GMT+8 time zone.
 */
package com.dorrerio.project.utils;

import java.util.Calendar;
import java.util.TimeZone;

public class WeekUtils {
	public static String StringDate(int d) {
		String mWay;
		final Calendar c = Calendar.getInstance();  
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		int day = c.get(Calendar.DAY_OF_WEEK); 
		// Calendar counts Sunday as 1, so (day+d)%7 maps 1 to Sunday and 0 to Saturday; e.g.
		// Friday (6) with d=1 gives 0, which is Saturday.
		mWay = String.valueOf((day+d) % 7);  
		if ("1".equals(mWay)) {  
			mWay = "日";  
		} else if ("2".equals(mWay)) {  
			mWay = "一";  
		} else if ("3".equals(mWay)) {  
			mWay = "二";  
		} else if ("4".equals(mWay)) {  
			mWay = "三";  
		} else if ("5".equals(mWay)) {  
			mWay = "四";  
		} else if ("6".equals(mWay)) {  
			mWay = "五";  
		} else if ("7".equals(mWay)||"0".equals(mWay)) {  
			mWay = "六";  
		}  

		return "周"+mWay;  
	}
}
