/*
 * Adds nothing to RangeSeekBar: both constructors pass straight through, so touch handling and the
 * 0..100 scale are inherited unchanged.
 */
package com.jalvomex.videoslideshow.tool;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 编辑页截取片段用的区间条：选中的是片段总时长的百分比
 */
public class TrimRangeSeekBar<T extends Number> extends RangeSeekBar<T> {

	public TrimRangeSeekBar(Context context) {
		super(context);
	}

	public TrimRangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
