/*
 * Static helpers for timestamps, toasts, random strings, an MD5 request signature, number parsing,
 * phone checks and month lengths.
 */
package com.example.maintainsteward.uitl;

import android.content.Context;
import android.widget.Toast;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 工具类
 */
public class Tools {

	// 临时图片的文件名
	public static String GetcutnameString() {
		// Precise to the millisecond, so two calls in the same millisecond give the same name. The
		// default time zone is used.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}

	// 当前时间 月-日 小时:分钟
	public static String getTime() {
		// The result has no year.
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	// 随机字符串
	public static String getRandomString(int length) {
		// Each character is picked uniformly from these 36; a length of zero or less gives an
		// empty string.
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(base.charAt(random.nextInt(base.length())));
		}
		return sb.toString();
	}

	// 微信支付签名: k=v用&连接后MD5,大写
	public static String getSign(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		// Pairs are joined in the map's iteration order, so the signature depends on that order; a
		// TreeMap gives key order. A null value is appended as the text null.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				// For a negative byte, Formatter adds 256, so every byte gives exactly two hex
				// digits and the result is 32 characters.
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// Any failure gives an empty signature instead of an exception.
			return "";
		}
	}

	public static double StringToDouble(String str) {
		try {
			// Null, empty or non-numeric text all give 0. parseDouble trims surrounding spaces, so
			// " 1.5 " gives 1.5.
			return Double.parseDouble(str);
		} catch (Exception e) {
			return 0;
		}
	}

	// 验证手机号
	public static boolean isMobileNO(String mobiles) {
		// The whole string must match: 11 digits, a 1 followed by 3 to 9. So 13912345678 passes
		// and the ten-digit 1391234567 fails.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	// 某年某月的日期list
	public static List<String> getDays(String year, String month) {
		Calendar c = Calendar.getInstance();
		// Calendar months start at 0, hence the -1. Setting day 1 makes getActualMaximum refer to
		// that month, so month 2 of a leap year gives 29. Non-numeric input throws
		// NumberFormatException.
		c.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		List<String> days = new ArrayList<String>();
		for (int i = 1; i <= max; i++) {
			days.add(i + "");
		}
		return days;
	}
}
