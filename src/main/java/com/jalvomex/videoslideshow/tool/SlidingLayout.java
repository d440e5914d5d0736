/*
 * setAdapter builds one child per adapter item, and each child gets a click handler that selects
 * it and notifies the listener. Measuring lets children keep their natural widths. A horizontal
 * drag past the touch slop is taken from the children and turned into scrollTo, limited to the
 * content width. The selection is kept as an index and reapplied after each rebuild. dispatchDraw
 * paints the frame after the children, so it sits on top of them.
 */
package com.jalvomex.videoslideshow.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * 横向的选择条（主题、转场、滤镜、颜色、字体）：adapter 的每一项排成一行，
 * 点一项即选中它，选中项画一个边框并通知监听者。项比宽度多时左右拖动滚动。
 */
public class SlidingLayout extends LinearLayout {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int itemPadding;
	/**
	 * -1 means nothing is selected. The value is kept across setAdapter, so a selection made
	 * before the items exist is applied once they are built.
	 */
	private int selection = -1;
	private final int touchSlop;
	private float downX, lastX;
	private OnSelectOnclickListener listener;

	public interface OnSelectOnclickListener {
		void onSelect(int position);
	}

	public SlidingLayout(Context context) {
		this(context, null);
	}

	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		paint.setColor(0xFFFF5A5F);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 每一项四周的留白，单位 dp */
	public void setpadding(int dp) {
		// The padding is applied only as items are added, so call this before setAdapter. Example:
		// 4 dp at density 2 gives 8 px.
		itemPadding = (int) (dp * getResources().getDisplayMetrics().density);
	}

	public void setAdapter(Adapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing a null convertView makes every item a new view.
			View item = adapter.getView(i, null, this);
			item.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
			final int position = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelection(position);
					if (listener != null) {
						listener.onSelect(position);
					}
				}
			});
			addView(item);
		}
		// This reapplies the stored index to the new children; an index past the last item selects
		// nothing.
		setSelection(selection);
	}

	public void setOnSelectOnclickListener(OnSelectOnclickListener listener) {
		this.listener = listener;
	}

	public void setSelection(int position) {
		selection = position;
		for (int i = 0; i < getChildCount(); i++) {
			// Marking the child as selected lets its state-list drawables show the selection.
			getChildAt(i).setSelected(i == position);
		}
		invalidate();
	}

	/** 子项按各自的宽度排开，不被压缩，超出的部分靠滚动看到 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring children with an UNSPECIFIED width makes LinearLayout add up their full widths
		// instead of shrinking them. The view's own width is then resolved against the parent's
		// spec, and content past that width is reached by scrolling.
		super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
		setMeasuredDimension(resolveSize(getMeasuredWidth(), widthMeasureSpec), getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A down event is never intercepted, so children still receive taps.
			downX = lastX = event.getX();
		}
		// Once a move passes the slop, the child gets a cancel and its click does not fire.
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
			// The scroll range is the last child's right edge minus the view width, or 0 when the
			// content fits. Example: content reaching 900 in a 600-wide view scrolls 0..300.
			int max = Math.max(0, getChildAt(getChildCount() - 1).getRight() - getWidth());
			// Moving the finger left lowers x and so raises scrollX.
			scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - event.getX()))), 0);
		}
		// lastX is updated on every event, so each move scrolls only by the step since the
		// previous event.
		lastX = event.getX();
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (selection >= 0 && selection < getChildCount()) {
			View v = getChildAt(selection);
			// Child positions are content coordinates, and the canvas is already offset by the
			// scroll, so the frame follows the scrolled item.
			canvas.drawRect(v.getLeft() + 1, v.getTop() + 1, v.getRight() - 1, v.getBottom() - 1, paint);
		}
	}
}
