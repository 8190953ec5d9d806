/*
 * One home-page ad: an image URL that BannerView loads, and an id that is stored but not read in
 * this class.
 */
package com.example.maintainsteward.ui;

/**
 * 首页广告
 */
public class Banner {
	private String imageUrl;// 图片地址
	private int id;

	public Banner(String imageUrl, int id) {
		this.imageUrl = imageUrl;
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
