package com.torralor.t.api.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 从服务器取得的微博时间字符串转换为提示字符串
 * 
 */
public class DateTimeUtil {

	/**
	 * Locale.US keeps English day and month names parseable on any device.
	 */
	static SimpleDateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);

	/**
	 * 把格林威治时间转换为多少分钟以前或日期时间的提示字符串
	 * 
	 * @param now 当前的时间
	 * @param created_at 要转换的字符串
	 * @return 多少分钟以前或日期时间的提示字符串
	 */
	public static String ChangeTimeToStr(Date now, String created_at) {

		Date date;
		try {
			date = df.parse(created_at);
		} catch (ParseException e1) {
			// Unparseable input yields this fixed string instead of throwing.
			return "1970-07-01";
		}
		
		// The zone in the string is parsed, so the gap is the real elapsed time.
		long l=now.getTime()-date.getTime();
		
	    long day=l/(24*60*60*1000);
	    long hour=(l/(60*60*1000)-day*24);
	    long min=((l/(60*1000))-day*24*60-hour*60);
		
		// Gaps of zero or less show as 0 minutes; an hour or more shows the date.
		if (l<=0) {
			return "0分钟前";
		} else if (day==0&&hour==0) {
			return min+ "分钟前";
		} else {
			// Shown in the device's own zone.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
		}
	}
	   
}
