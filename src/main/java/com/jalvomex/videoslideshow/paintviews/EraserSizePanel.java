/*
 * Adds nothing to PenSizePanel; both draw through update(), which gives the eraser an outlined
 * ring.
 */
package com.jalvomex.videoslideshow.paintviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 橡皮大小预览，画法与画笔大小预览相同（颜色由调用者给出）
 */
public class EraserSizePanel extends PenSizePanel {
	public EraserSizePanel(Context context) {
		super(context);
	}

	public EraserSizePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
