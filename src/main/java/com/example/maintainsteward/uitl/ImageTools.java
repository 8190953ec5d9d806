/*
 * Deletes a single image file, given its folder and name.
 */
package com.example.maintainsteward.uitl;

import java.io.File;

/**
 * 图片文件工具
 */
public class ImageTools {

	// 删除path下名为fileName的图片, fileName为空时什么也不做
	public static void deletePhotoAtPathAndName(String path, String fileName) {
		if (fileName == null || fileName.length() == 0) {
			return;
		}
		// With a null path, File treats the name alone as the whole path.
		File file = new File(path, fileName);
		// Directories and missing files are skipped, and the result of delete is not checked.
		if (file.isFile()) {
			file.delete();
		}
	}
}
