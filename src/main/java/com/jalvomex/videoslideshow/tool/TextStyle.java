/*
 * Only typeface is read; a null typeface makes setFont fall back to the font index.
 */
package com.jalvomex.videoslideshow.tool;

import android.graphics.Typeface;

/**
 * 字幕的字形：不为 null 时 PuzzleToken.setFont 用它的 typeface 代替字体序号
 */
public class TextStyle {
	public Typeface typeface;
}
