/*
 * Adds no behaviour of its own to StickerRectView; both constructors only pass their arguments
 * through.
 */
package com.jalvomex.videoslideshow.tool;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 字幕的时间段视图：即字幕用的 StickerRectView
 */
public class EditableTextView extends StickerRectView {

	public EditableTextView(Context context) {
		super(context);
	}

	public EditableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
