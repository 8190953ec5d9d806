/*
 * Wraps one album picture as a Bitmap, which callers can only read through getBitmap.
 */
package com.example.maintainsteward.select;

import android.graphics.Bitmap;

/**
 * 相册里的一张图片
 */
public class ImageItem {
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}
}
