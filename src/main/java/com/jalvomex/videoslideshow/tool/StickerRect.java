/*
 * A plain value pairing a time span in ms with an x span on the range bar. left and width are
 * normalized, so the endpoints may come in either order. row times the 8 dp row height gives its
 * vertical band in StickerRectView.
 */
package com.jalvomex.videoslideshow.tool;

import android.content.Context;

/**
 * 时间条上的一段：一条字幕或一个贴纸在片段内的时间 (ms) 和它在区间条上的屏幕 x 范围
 */
public class StickerRect {
	public float left;//区间条上的起点 x
	public float width;
	public int startTime;//ms
	public int endTime;
	public int row;//所在的行，由 StickerRectView 摆放时决定
	public final float rowHeight;

	public StickerRect(Context context, float fromX, float endX, int startTime, int endTime, int row) {
		// Example: fromX 200 and endX 120 give left 120 and width 80.
		this.left = Math.min(fromX, endX);
		this.width = Math.abs(endX - fromX);
		this.startTime = startTime;
		this.endTime = endTime;
		this.row = row;
		this.rowHeight = 8 * context.getResources().getDisplayMetrics().density;
	}

	public float getRight() {
		return left + width;
	}

	public float getTop() {
		return row * rowHeight;
	}

	boolean overlaps(StickerRect other) {
		// The comparisons are strict, so spans that only touch at an edge do not overlap and can
		// share a row.
		return left < other.getRight() && other.left < getRight();
	}
}
