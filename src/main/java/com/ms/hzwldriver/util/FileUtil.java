/*
 * Writes a bitmap as PNG into the app's private files directory under the given name, overwriting
 * any file of that name.
 */
package com.ms.hzwldriver.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存到应用自己的目录
 */
public class FileUtil {

	/**
	 * 保存图片，返回文件的绝对路径，失败返回null
	 */
	public static String saveFile(Context context, String name, Bitmap bitmap) {
		File file = new File(context.getFilesDir(), name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless and ignores the quality value, so 100 changes nothing.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}
}
