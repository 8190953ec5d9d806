/*
 * Formats and parses dates with SimpleDateFormat. Each call creates its own formatter, so calls
 * from different threads share no formatter state.
 */
package com.example.maintainsteward.uitl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static final String formatDate(Date date) {
		String strDate = "";
		// A null date yields an empty string rather than throwing.
		if (date == null) {
			return strDate;
		}
		SimpleDateFormat s = new SimpleDateFormat("yyyy.MM.dd");
		strDate = s.format(date);
		return strDate;
	}

	public static final Date parseStringToDate(String strDate) {
		Date date = null;
		// Null, empty or unparsable input all give null, so callers cannot tell these cases apart.
		if (strDate != null && !strDate.isEmpty()) {
			try {
				// The input must start with the full "yyyy-MM-dd HH:mm:ss" pattern; text after a
				// successful match is ignored by DateFormat.parse.
				SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				date = s.parse(strDate);
			} catch (ParseException pe) {
			}
		}
		return date;
	}
	/**
	 * 获取当前系统的时间格式为：月-日 小时:分钟
	 * @return
	 */
	public  static String getTime() {
		// Uses the device's default time zone and locale, and omits the year.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm");
		return sDateFormat.format(new Date());
 	}

}
