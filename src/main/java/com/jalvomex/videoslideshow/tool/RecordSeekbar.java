/*
 * Holds three millisecond values, max, progress and recorded, and maps them to x with an inset
 * equal to the thumb radius. setRecordProgress moves the thumb and extends or clears the recorded
 * span. A touch only moves progress and reports it; it never changes recorded.
 */
package com.jalvomex.videoslideshow.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 配音进度条：max 是片段的可用时长 (ms)，已录的部分涂色，滑块是当前位置。
 * 拖动滑块时把位置 (ms) 告诉 RecordSeekMoveListener。
 */
public class RecordSeekbar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float thumbRadius;
	private int max;
	private int progress;
	private int recorded;
	private RecordSeekMoveListener listener;

	public interface RecordSeekMoveListener {
		void onRecordSeekMove(RecordSeekbar seekBar, int progress);
	}

	public RecordSeekbar(Context context) {
		this(context, null);
	}

	public RecordSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		thumbRadius = 8 * context.getResources().getDisplayMetrics().density;
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	/**
	 * @param progress 位置 (ms)
	 * @param reset true 清掉已录的部分（新片段、还没有配音）；false 已录部分延伸到 progress
	 */
	public void setRecordProgress(int progress, boolean reset) {
		this.progress = progress;
		// recorded only grows until a reset. Example: with recorded at 3000, progress 1000 keeps
		// it at 3000.
		recorded = reset ? 0 : Math.max(recorded, progress);
		invalidate();
	}

	public void setmRecordSeekMoveListener(RecordSeekMoveListener listener) {
		this.listener = listener;
	}

	private float toX(int ms) {
		float width = getWidth() - 2 * thumbRadius;
		// With max 0, every time maps to the left edge; a time beyond max clamps to the right
		// edge.
		return thumbRadius + (max > 0 ? Math.max(0f, Math.min(1f, (float) ms / max)) * width : 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float width = getWidth() - 2 * thumbRadius;
		// Every event type, including down and up, moves the thumb. The cast truncates: frac 0.5
		// with max 5001 gives 2500.
		float frac = width > 0 ? Math.max(0, Math.min(1, (event.getX() - thumbRadius) / width)) : 0;
		progress = (int) (frac * max);
		invalidate();
		if (listener != null) {
			listener.onRecordSeekMove(this, progress);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		paint.setStrokeWidth(thumbRadius / 2);
		paint.setColor(0xFFBDBDBD);
		canvas.drawLine(thumbRadius, cy, getWidth() - thumbRadius, cy, paint);
		paint.setColor(0xFFFF5A5F);
		// The recorded span is painted from the start over the grey track.
		canvas.drawLine(thumbRadius, cy, toX(recorded), cy, paint);
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(toX(progress), cy, thumbRadius, paint);
	}
}
