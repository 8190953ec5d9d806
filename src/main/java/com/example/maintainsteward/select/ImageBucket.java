/*
 * Plain data holder for a named group of ImageItem entries; count is a separate field, set
 * independently of imageList.
 */
package com.example.maintainsteward.select;

import java.util.List;

/**
 * 封装图片逻辑地址
 * 
 *
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
