/*
 * Builds string lists of choices for a date and time picker. Each getter clears and refills one
 * shared static list and returns that same object, so calling it again changes any list a caller
 * still holds.
 */
package com.example.maintainsteward.uitl;

import android.text.format.Time;

import java.util.ArrayList;
import java.util.List;

public class SelectTime {
	private static List<String> yearList = new ArrayList<String>();
	private static List<String> monthList = new ArrayList<String>();
	private static List<String> dayList = new ArrayList<String>();
	private static List<String> hourList = new ArrayList<String>();
	private static List<String> minuteList = new ArrayList<String>();
	static Time t = new Time();

	// 获取yearlist
	public static List<String> getYearList() {
		yearList.clear();
		// The current year is read on each call, so the range moves with the clock.
		t.setToNow(); // 取得系统时间
		int nian = t.year;
		// Fifty consecutive years starting at the current one, e.g. 2030 through 2079 when the
		// current year is 2030.
		for (int i = 0; i < 50; i++) {
			yearList.add(nian + "");
			nian = nian + 1;
		}
		return yearList;
	}

	// 获取monthlist
	public static List<String> getMonthList() {
		monthList.clear();
		for (int i = 1; i < 13; i++) {
			monthList.add(i + "");
		}
		return monthList;
	}

	// 获取daylist
	public static List<String> getDayList() {
		dayList.clear();
		// Always 31 days, whatever the month.
		for (int i = 1; i < 32; i++) {
			dayList.add(i + "");
		}
		return dayList;
	}

	// 获取hourlist
	public static List<String> getHourList() {
		hourList.clear();
		for (int i = 0; i < 24; i++) {
			hourList.add(i + "");
		}
		return hourList;
	}
	// 获取minutelist
	public static List<String> getMinuteList() {
		minuteList.clear();
		for (int i = 0; i < 60; i++) {
			minuteList.add(i + "");
		}
		return minuteList;
	}

}
