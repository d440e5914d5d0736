/*
 * A horizontal strip of adapter views that scrolls, taps, deletes and reorders itself. All touch
 * goes through dispatchTouchEvent: while nothing is dragged, a GestureDetector turns events into
 * scrolling, item clicks, taps on delete crosses and long presses. An unhandled long press starts
 * a drag that later events steer. Children are rebuilt from the adapter whenever its data changes
 * and are placed manually in onLayout, shifted left by scrollOffset. A drop on another item moves
 * the clip inside the MediaDatabase and notifies OnMoveListener; a drop on the delete area
 * notifies OnDeleteListener.
 */
package com.jalvomex.videoslideshow.tool;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;

import java.util.ArrayList;

/**
 * 横向列表（编辑页的片段条、画板的作品条）：左右滑动，点一项是 item click。
 * 长按一项（没有 long click 监听或它没处理时）可拖动它：放到另一项上就把片段在
 * MediaDatabase 里移过去并通知 OnMoveListener，放到删除区域上就通知 OnDeleteListener。
 * setDelete(true) 时每项右上角画一个叉，点叉也通知 OnDeleteListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 16 dp; the side of the square tap area in each child's top-right corner and the size of the
	 * cross drawn there.
	 */
	private final float crossSize;
	private final GestureDetector detector;
	private ListAdapter adapter;
	private MediaDatabase mediaDB;
	private View previewView;
	private int statusBarHeight;
	private View deleteArea;
	private boolean deleteAreaShown;
	private boolean deleteEnabled;
	private OnDeleteListener deleteListener;
	private OnMoveListener moveListener;
	private OnDateChangeListener dateChangeListener;
	/**
	 * scrollOffset is the number of pixels scrolled from the left; contentWidth is the children's
	 * total width from the last onLayout, used to clamp scrolling.
	 */
	private int scrollOffset, contentWidth;
	/**
	 * The position being dragged, or INVALID_POSITION when no drag is active; this value decides
	 * how dispatchTouchEvent routes events.
	 */
	private int dragPosition = INVALID_POSITION;
	private float dragStartX, dragStartY;

	public interface OnDeleteListener {
		void onDelete(int position);
	}

	public interface OnMoveListener {
		/** 片段已在 MediaDatabase 里从 from 移到 to */
		void onMove(int from, int to);
	}

	/** adapter 的数据变了 */
	public interface OnDateChangeListener {
		void onDateChange();
	}

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Every data change throws away and recreates all child views rather than updating
			// them.
			populate();
			if (dateChangeListener != null) {
				dateChangeListener.onDateChange();
			}
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		crossSize = 16 * context.getResources().getDisplayMetrics().density;
		paint.setStrokeWidth(crossSize / 8);
		setWillNotDraw(false);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is needed for the detector to report scroll, tap and long
				// press for the rest of the gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is positive when the finger moves left, which scrolls further right. For
				// example, with 1000 px of content in a 400 px view the offset stays within
				// 0..600, and content narrower than the view pins it at 0.
				scrollOffset = Math.max(0, Math.min(contentWidth - getWidth(), scrollOffset + (int) dx));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Child bounds already include the scroll shift, so the touch x in view
				// coordinates can be compared directly.
				int pos = positionAt(e.getX());
				if (pos < 0) {
					return false;
				}
				View child = getChildAt(pos);
				// The tap area is the crossSize square at the child's top-right, the same place
				// dispatchDraw paints the cross.
				if (deleteEnabled && deleteListener != null && e.getX() > child.getRight() - crossSize
						&& e.getY() < child.getTop() + crossSize) {
					deleteListener.onDelete(pos);
				} else {
					performItemClick(child, pos, adapter.getItemId(pos));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int pos = positionAt(e.getX());
				if (pos < 0) {
					return;
				}
				OnItemLongClickListener l = getOnItemLongClickListener();
				// A long-click listener that returns true takes over the long press, and no drag
				// starts.
				if (l != null && l.onItemLongClick(HorizontalListView.this, getChildAt(pos), pos, adapter.getItemId(pos))) {
					return;
				}
				// A drag only starts when a drop can have an effect: a move listener or a delete
				// area is set.
				if (moveListener != null || deleteArea != null) {
					dragPosition = pos;
					dragStartX = e.getX();
					dragStartY = e.getY();
					if (deleteArea != null) {
						deleteArea.setVisibility(VISIBLE);
					}
				}
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		populate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount()) {
			// Adding scrollOffset back to the child's left gives its position in the content;
			// scrolling to it puts the child at the left edge, clamped like onScroll. Positions
			// not yet laid out are ignored.
			scrollOffset = Math.max(0, Math.min(contentWidth - getWidth(), getChildAt(position).getLeft() + scrollOffset));
			requestLayout();
		}
	}

	public void setMediaDB(MediaDatabase mediaDB) {
		this.mediaDB = mediaDB;
	}

	/** 预览视图，片段顺序变了以后重画 */
	public void setPreviewView(View view) {
		previewView = view;
	}

	/** 状态栏高度：把 getRawY 换成窗口坐标，判断是否落在删除区域上 */
	public void setStatusBarHeight(int statusBarHeight) {
		this.statusBarHeight = statusBarHeight;
	}

	/** 拖动时显示的删除区域；shown 为 false 时不拖动就隐藏它 */
	public void setDeleteArea(View area, boolean shown) {
		deleteArea = area;
		deleteAreaShown = shown;
		// With shown true, the area stays visible after drags; with false, it appears only during
		// a drag.
		area.setVisibility(shown ? VISIBLE : GONE);
	}

	public void setDelete(boolean delete) {
		deleteEnabled = delete;
		invalidate();
	}

	public void setDeleteListener(OnDeleteListener listener) {
		deleteListener = listener;
	}

	public void setMoveListener(OnMoveListener listener) {
		moveListener = listener;
	}

	public void setDateChangeListener(OnDateChangeListener listener) {
		dateChangeListener = listener;
	}

	private void populate() {
		// Views are requested with no convertView, so nothing is recycled. The layout request is
		// suppressed per child and made once at the end.
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT), true);
			}
		}
		requestLayout();
		invalidate();
	}

	private int positionAt(float x) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight()) {
				return i;
			}
		}
		return INVALID_POSITION;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int height = bottom - top, x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getLayoutParams().width;
			// Only a positive fixed width is used exactly; MATCH_PARENT and WRAP_CONTENT both
			// measure unconstrained. Every child is forced to the full height.
			child.measure(w > 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x - scrollOffset, 0, x - scrollOffset + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
		// The last full pass sets the scroll range used by onScroll and setSelection.
		contentWidth = x;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (dragPosition == INVALID_POSITION) {
			// While not dragging, all events go to the detector and are never dispatched to the
			// child views.
			return detector.onTouchEvent(event);
		}
		View child = getChildAt(dragPosition);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The dragged view follows the finger through translation only, so its layout bounds,
			// and what positionAt sees, stay unchanged.
			child.setTranslationX(event.getX() - dragStartX);
			child.setTranslationY(event.getY() - dragStartY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int from = dragPosition;
			dragPosition = INVALID_POSITION;
			// The translation is reset before any callback, so the view is back in its slot even
			// when the drop does nothing.
			child.setTranslationX(0);
			child.setTranslationY(0);
			if (deleteArea != null && !deleteAreaShown) {
				deleteArea.setVisibility(GONE);
			}
			// A cancelled drag ends here, with no move and no delete.
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				break;
			}
			if (isOverDeleteArea(event)) {
				if (deleteListener != null) {
					deleteListener.onDelete(from);
				}
			} else {
				// The target is whichever child's original slot lies under the finger; a drop
				// beyond the last child or on the item's own slot changes nothing.
				int to = positionAt(event.getX());
				if (to >= 0 && to != from) {
					moveClip(from, to);
				}
			}
			break;
		}
		return true;
	}

	private boolean isOverDeleteArea(MotionEvent event) {
		if (deleteArea == null) {
			return false;
		}
		int[] loc = new int[2];
		deleteArea.getLocationInWindow(loc);
		// The raw y is in screen coordinates and is shifted by the status-bar height given through
		// setStatusBarHeight, to compare it with the area's window position.
		float x = event.getRawX(), y = event.getRawY() - statusBarHeight;
		return x >= loc[0] && x < loc[0] + deleteArea.getWidth() && y >= loc[1] && y < loc[1] + deleteArea.getHeight();
	}

	private void moveClip(int from, int to) {
		if (mediaDB != null && mediaDB.getClipArray() != null && to < mediaDB.getClipArray().size()) {
			ArrayList<MediaClip> clips = mediaDB.getClipArray();
			// After removing from, inserting at to leaves the clip exactly at index to. For
			// example, [A,B,C,D] with from 0 and to 2 gives [B,C,A,D].
			clips.add(to, clips.remove(from));
			mediaDB.updateIndex();
		}
		if (moveListener != null) {
			moveListener.onMove(from, to);
		}
		// Children are rebuilt from the adapter so the strip shows the new order.
		populate();
		if (previewView != null) {
			previewView.postInvalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The crosses are painted after the children so they appear on top of the item views.
		super.dispatchDraw(canvas);
		if (!deleteEnabled) {
			return;
		}
		paint.setColor(0xFFFF5A5F);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each cross is centred half a crossSize in from the child's top-right corner, with
			// arms a quarter of crossSize long.
			float r = crossSize / 4, cx = child.getRight() - crossSize / 2, cy = child.getTop() + crossSize / 2;
			canvas.drawLine(cx - r, cy - r, cx + r, cy + r, paint);
			canvas.drawLine(cx - r, cy + r, cx + r, cy - r, paint);
		}
	}
}
