/*
 * Reads an image's pixel size and EXIF rotation from its file without decoding the pixels.
 */
package com.jalvomex.videoslideshow.image;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片信息，只读边界不解码像素
 */
public class ImageInfoUtils {

	/**
	 * @param path 图片路径
	 * @return 0：图片宽；1：图片高；2：角度（EXIF方向，0/90/180/270）。读不到的项为0
	 */
	public static int[] getImageInfo(String path) {
		int[] info = new int[3];
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// decodeFile leaves the sizes at -1 when it cannot read the file, so Math.max turns a
		// failure into 0.
		info[0] = Math.max(options.outWidth, 0);
		info[1] = Math.max(options.outHeight, 0);
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Mirrored and transposed orientations match none of these and keep the angle at 0, as
			// does an IOException below.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				info[2] = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				info[2] = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				info[2] = 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}
}
