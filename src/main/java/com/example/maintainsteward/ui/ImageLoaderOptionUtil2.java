/*
 * Builds Universal Image Loader display options that show one error drawable while loading, for an
 * empty URI and on failure, cache only in memory, and draw rounded corners.
 */
package com.example.maintainsteward.ui;

import com.example.maintainsteward.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * UIL配置类
 * 
 */
public class ImageLoaderOptionUtil2 {
	
	/**
	 * Each call builds a new options object; radius goes straight to RoundedBitmapDisplayer as the
	 * corner radius in pixels.
	 */
	public static DisplayImageOptions getImageDisplayOption(int radius){
		return new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.image_loader_err)			//设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.image_loader_err)	//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.image_loader_err)		//设置图片加载或解码过程中发生错误显示的图片	
		.cacheInMemory(true)								//设置下载的图片是否缓存在内存中
		.cacheOnDisc(false) 								//不缓存到本地文件
		.displayer(new RoundedBitmapDisplayer(radius))				//设置成圆角图片
		.build();	
	}
	

	
}
