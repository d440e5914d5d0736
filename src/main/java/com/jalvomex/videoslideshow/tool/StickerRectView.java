/*
 * The list is the only store of segments. addRect puts a segment in the first row where it
 * overlaps no segment of the same row and records it in lastAdded, which isRectAdded and
 * getRectPoints then report. current marks the segment being edited: selectRect moves it to the
 * end of the list, and finishEditing removes it so the caller can add it again with its new span.
 * A touch down selects the segment under it, and onDraw paints a background band and then every
 * segment, with current highlighted.
 */
package com.jalvomex.videoslideshow.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一个片段的字幕或贴纸时间段，画在区间条下方，x 坐标和区间条一致。
 * 时间上重叠的段放到下一行，最多 MAX_ROWS 行，放不下时不加入。
 * 按下某段即选中它（编辑中），按住期间视图是锁定的。
 */
public class StickerRectView extends View {
	public static final int MAX_ROWS = 3;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<StickerRect> list = new ArrayList<>();
	private float padding;
	private StickerRect current;
	/**
	 * lastAdded becomes null after an add that found no free row.
	 */
	private StickerRect lastAdded;
	private boolean locked;

	public StickerRectView(Context context) {
		this(context, null);
	}

	public StickerRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<StickerRect> getList() {
		// This returns the live list, so the caller's changes appear at the next invalidate or
		// refresh.
		return list;
	}

	public void setpadding(float padding) {
		this.padding = padding;
		invalidate();
	}

	public void addRect(StickerRect rect) {
		lastAdded = null;
		// Example: if rows 0 and 1 each hold a segment overlapping the new one, it goes to row 2.
		// If all three rows are blocked, it is not added and lastAdded stays null.
		for (int row = 0; row < MAX_ROWS && lastAdded == null; row++) {
			boolean free = true;
			for (StickerRect r : list) {
				if (r.row == row && r.overlaps(rect)) {
					free = false;
					break;
				}
			}
			if (free) {
				// The row is set here only when the segment is placed, so the row passed to the
				// constructor is overwritten.
				rect.row = row;
				list.add(rect);
				lastAdded = rect;
			}
		}
		invalidate();
	}

	/** 最近一次 addRect 是否放下了 */
	public boolean isRectAdded() {
		return lastAdded != null;
	}

	/** 最近放下的段的屏幕 x："rect_x1" 起点，"rect_x2" 终点 */
	public HashMap<String, Float> getRectPoints() {
		// The map is empty when the last add failed.
		HashMap<String, Float> points = new HashMap<>();
		if (lastAdded != null) {
			points.put("rect_x1", lastAdded.left);
			points.put("rect_x2", lastAdded.getRight());
		}
		return points;
	}

	public void removeRect(StickerRect rect) {
		list.remove(rect);
		if (current == rect) {
			current = null;
		}
		invalidate();
	}

	/** 选中的段移到列表末尾，编辑器从那里读当前段 */
	public void selectRect(StickerRect rect) {
		// The segment is re-added only if it was already in the list; selecting one that is not in
		// the list sets current without adding it.
		if (list.remove(rect)) {
			list.add(rect);
		}
		current = rect;
		invalidate();
	}

	public boolean isEditing() {
		return current != null;
	}

	/** 选中段的字幕/贴纸已放到区间条上，调用者按区间条重新 addRect，所以选中段离开列表 */
	public void finishEditing() {
		// With nothing selected, the remove matches nothing and only the state is cleared.
		list.remove(current);
		current = null;
		invalidate();
	}

	public boolean isLocked() {
		return locked;
	}

	public void refresh() {
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// locked stays true from the down until the up or cancel, whether or not a segment was
			// hit.
			locked = true;
			for (StickerRect r : list) {
				// x is inclusive at both ends and y is half-open within the row band; the first
				// match in list order wins.
				if (event.getX() >= r.left && event.getX() <= r.getRight()
						&& event.getY() >= r.getTop() && event.getY() < r.getTop() + r.rowHeight) {
					selectRect(r);
					break;
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			locked = false;
			return true;
		}
		// Every event is consumed, so the up and cancel that unlock the view are delivered.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(0x33FFFFFF);
		// The background band is inset by padding so it lines up with the range bar's track.
		canvas.drawRect(padding, 0, getWidth() - padding, getHeight(), paint);
		for (StickerRect r : list) {
			paint.setColor(r == current ? 0xFFFF5A5F : 0x99FF5A5F);
			canvas.drawRect(r.left, r.getTop() + 1, r.getRight(), r.getTop() + r.rowHeight - 1, paint);
		}
	}
}
