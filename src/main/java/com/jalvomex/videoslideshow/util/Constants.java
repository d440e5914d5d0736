package com.jalvomex.videoslideshow.util;

import android.graphics.Color;

/**
 * 画板常量.
 */
public class Constants {

	//画笔和背景的默认颜色
	public static final int DEFAULT_COLOR = Color.BLACK;
	//画笔粗细预览圆的颜色
	public static final int PEN_PREVIEW_COLOR = Color.BLACK;
	//橡皮擦粗细预览圆的颜色
	public static final int ERASER_PREVIEW_COLOR = Color.GRAY;
}
