/*
 * Holds one guide step; which fields matter depends on type, and x and y are window coordinates.
 */
package com.jalvomex.videoslideshow.guide;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * 新手引导的一步：高亮一块区域、画一段文字或画一张图
 */
public class GuideStep {
	public int type;//0：高亮矩形；2：文字；3：图片
	public float x;//窗口坐标，文字时为对齐点
	public float y;
	public int width;//高亮矩形的宽高
	public int height;
	public String text;
	public Paint.Align align;//文字的对齐方式
	public Bitmap bitmap;
}
