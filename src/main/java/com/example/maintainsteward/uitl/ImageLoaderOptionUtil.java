/*
 * Builds Universal Image Loader display options that use one drawable, chosen by type, for the
 * placeholder, empty-URI and error images, with memory caching only.
 */
package com.example.maintainsteward.uitl;

import com.example.maintainsteward.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * UIL配置类
 */
public class ImageLoaderOptionUtil {

	// "icon" 服务分类图标, 其他(如"top_gg") 订单和评价图片
	public static DisplayImageOptions getImageDisplayOption(String type) {
		// A null type gets the error drawable, because equals is called on the literal rather than
		// on type.
		int img = "icon".equals(type) ? R.drawable.icon : R.drawable.image_loader_err2;
		return new DisplayImageOptions.Builder()
		.showStubImage(img)			//设置图片下载期间显示的图片
		.showImageForEmptyUri(img)	//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(img)		//设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true)		//设置下载的图片是否缓存在内存中
		.cacheOnDisc(false) 		//不缓存到本地文件
		.build();
	}
}
