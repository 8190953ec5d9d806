/*
 * Builds fresh lists of unpadded number strings for the year, month and day pickers.
 */
package com.example.maintainsteward.uitl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 生日的年月日list
 */
public class SelectBirthdays {

	// 获取yearlist, 1950年到今年
	public static List<String> getYearList() {
		List<String> yearList = new ArrayList<String>();
		int now = Calendar.getInstance().get(Calendar.YEAR);
		// Includes the current year, so the list holds current year minus 1949 entries.
		for (int i = 1950; i <= now; i++) {
			yearList.add(i + "");
		}
		return yearList;
	}

	// 获取monthlist
	public static List<String> getMonthList() {
		List<String> monthList = new ArrayList<String>();
		for (int i = 1; i < 13; i++) {
			monthList.add(i + "");
		}
		return monthList;
	}

	// 获取daylist
	public static List<String> getDayList() {
		List<String> dayList = new ArrayList<String>();
		// Always 31 days, whatever the month; Tools.getDays gives the exact count for a given year
		// and month.
		for (int i = 1; i < 32; i++) {
			dayList.add(i + "");
		}
		return dayList;
	}
}
