/*
 * Static helpers for toasts, phone checks, login state and bitmap encoding; each one hands off to
 * Tools, BitmapUtils or the shared preferences held by MyApplication.
 */
package com.example.maintainsteward.uitl;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.example.maintainsteward.MyApplication;

/**
 * 常用工具
 */
public class AppUtils {

	// 提示信息
	public static void showInfo(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	// 检查手机号
	public static boolean checkPhoneNumber(String phone) {
		return Tools.isMobileNO(phone);
	}

	// 判断是否登录 true 登录
	public static boolean orUserInfo(Context context) {
		// The context argument is not used. A missing user_id reads as -1, and 0 or any negative
		// id also counts as logged out.
		return MyApplication.preferences.getInt("user_id", -1) > 0;
	}

	public static String BitmapToString(Bitmap bitmap) {
		return BitmapUtils.bitmapToBase64(bitmap);
	}
}
