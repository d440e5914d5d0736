/*
 * The units are mixed: max is in ms and progress in seconds. timeToX takes ms, so progress is
 * multiplied by 1000 when drawn and touch results are divided by 1000. A touch down starts
 * tracking, every event sets progress and calls onProgressChanged, and an up or cancel ends
 * tracking. onDraw colours the track per clip, using the clip durations from MediaDatabase.
 */
package com.jalvomex.videoslideshow.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;

/**
 * 预览的时间轴：max 是总时长 (ms)，progress 是播放位置 (s)。
 * 背景按片段时长分段着色；编辑单个片段时 setSingleBackGround(true) 只画一段。
 */
public class mSeekbar extends View {
	/**
	 * The colours alternate, so neighbouring clips always differ.
	 */
	private static final int[] SEGMENT_COLORS = {0xFF5C6BC0, 0xFF26A69A};

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float thumbRadius;
	private MediaDatabase mediaDB;
	private int max;
	private float progress;
	private boolean singleBackGround;
	private OnSeekBarChangeListener listener;

	public interface OnSeekBarChangeListener {
		void onStartTrackingTouch(mSeekbar seekBar);

		/** progress: 拖到的位置，单位秒 */
		void onProgressChanged(mSeekbar seekBar, float progress);

		void onStopTrackingTouch(mSeekbar seekBar);
	}

	public mSeekbar(Context context) {
		this(context, null);
	}

	public mSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		thumbRadius = 8 * context.getResources().getDisplayMetrics().density;
	}

	public void setList(MediaDatabase mediaDB) {
		this.mediaDB = mediaDB;
		invalidate();
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setSingleBackGround(boolean single) {
		singleBackGround = single;
		invalidate();
	}

	/**
	 * A programmatic set does not notify the listener; only touches do.
	 */
	public void setProgress(float seconds) {
		progress = seconds;
		invalidate();
	}

	public void setmOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		this.listener = listener;
	}

	private float timeToX(float ms) {
		float width = getWidth() - 2 * thumbRadius;
		// With max 0, every time maps to the left edge; a time beyond max clamps to the right
		// edge.
		return thumbRadius + (max > 0 ? Math.max(0, Math.min(1, ms / max)) * width : 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// This stops a scrolling parent from taking over the drag.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
		}
		float width = getWidth() - 2 * thumbRadius;
		float frac = width > 0 ? Math.max(0, Math.min(1, (event.getX() - thumbRadius) / width)) : 0;
		// Example: a touch halfway across the inset width with max 20000 sets progress to 10
		// seconds.
		setProgress(frac * max / 1000f);
		if (listener != null) {
			listener.onProgressChanged(this, progress);
			// An up or cancel still sends a final onProgressChanged before onStopTrackingTouch.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				listener.onStopTrackingTouch(this);
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		paint.setStrokeWidth(thumbRadius / 2);
		// A single full-width segment is drawn when singleBackGround is set, when there is no
		// database or when there is no clip list.
		if (singleBackGround || mediaDB == null || mediaDB.getClipArray() == null) {
			paint.setColor(SEGMENT_COLORS[0]);
			canvas.drawLine(thumbRadius, cy, getWidth() - thumbRadius, cy, paint);
		} else {
			int start = 0, i = 0;
			for (MediaClip clip : mediaDB.getClipArray()) {
				// Clips are laid end to end from cumulative starts. Example: durations 3000 and
				// 5000 give 0..3000 and 3000..8000. timeToX clamps, so a total beyond max piles up
				// at the right edge.
				int end = start + clip.getClipDuration();
				paint.setColor(SEGMENT_COLORS[i++ % 2]);
				canvas.drawLine(timeToX(start), cy, timeToX(end), cy, paint);
				start = end;
			}
		}
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(timeToX(progress * 1000), cy, thumbRadius, paint);
	}
}
