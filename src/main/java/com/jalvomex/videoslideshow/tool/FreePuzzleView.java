/*
 * Draws subtitle and sticker tokens over the preview and handles touches on them. Tokens are
 * grouped per clip uuid into TokenLists, and setTokenList picks the list that is drawn and
 * touched. Selection is a flag on each token. At most one is selected after setSelectedToken, and
 * that token is always shown and framed with a delete handle and, unless it is locked, a
 * scale-rotate handle. A touch gesture goes through onTouchEvent in order: DOWN picks a mode, MOVE
 * applies it, and UP commits the placement or reports an edit to the OnCellActionListener.
 */
package com.jalvomex.videoslideshow.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 预览上面的字幕/贴纸编辑层。每个片段 (uuid) 有自己的 TokenList；
 * 只画当前时间显示的 token 和选中的 token，选中的画边框、左上角删除钮、右下角缩放旋转钮。
 * 点一个 token 选中它，再点一次是编辑，拖动移动它，拖右下角缩放旋转。
 */
public class FreePuzzleView extends View {
	/**
	 * The gesture mode set on ACTION_DOWN. TAP is used for locked tokens, which can be selected
	 * and edited but not moved.
	 */
	private static final int MODE_NONE = 0, MODE_TAP = 1, MODE_DRAG = 2, MODE_SCALE_ROTATE = 3;

	/**
	 * One list per clip uuid, created on first use by setTokenList and kept for the life of the
	 * view.
	 */
	private final HashMap<String, TokenList> tokenLists = new HashMap<>();
	/**
	 * Before setTokenList is first called, the view uses this list, which is not in tokenLists, so
	 * onSizeChanged never repositions its tokens.
	 */
	private TokenList tokenList = new TokenList();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 12 dp, the radius of both handles; a touch within 1.5 times this radius hits a handle.
	 */
	private final float handleRadius;
	private final int touchSlop;
	private float centerX = -1, centerY = -1;//新 token 的中心，-1 为视图中心
	private boolean resetLayout = true;
	private OnCellActionListener listener;
	private int mode;
	private boolean moved, wasSelected;
	private float downX, downY, lastX, lastY;

	public interface OnCellActionListener {
		void onTokenSelected(PuzzleToken token);

		/** 点了删除钮，由监听者删掉字幕/贴纸并 removeToken */
		void onTokenDelete(PuzzleToken token);

		/** 点了已选中的 token */
		void onTokenEdit(PuzzleToken token);
	}

	/** 一个片段的 token，后加的在上面 */
	public class TokenList implements Iterable<PuzzleToken> {
		private final List<PuzzleToken> tokens = new ArrayList<>();
		private int time = -1;

		public PuzzleToken getSelectedToken() {
			for (PuzzleToken t : tokens) {
				if (t.isSelected()) {
					return t;
				}
			}
			return null;
		}

		/**
		 * Selects token and clears every other flag; passing null, or a token not in the list,
		 * leaves nothing selected.
		 */
		public void setSelectedToken(PuzzleToken token) {
			for (PuzzleToken t : tokens) {
				t.setSelected(t == token);
			}
			postInvalidate();
		}

		/** 显示 time (ms) 时刻的 token，并选中 kind 类 (0 字幕，1 贴纸) 中显示 id 那一条的 token */
		public void selectByTime(int kind, int time, int id) {
			// Stored for isShown, so it decides which unselected tokens are drawn and can be hit.
			this.time = time;
			PuzzleToken found = null;
			for (PuzzleToken t : tokens) {
				// If several tokens match, the last one wins; with no match, every token ends up
				// unselected.
				if (t.isSticker == (kind == 1) && t.id == id) {
					found = t;
				}
			}
			setSelectedToken(found);
		}

		public void removeToken(PuzzleToken token) {
			tokens.remove(token);
			postInvalidate();
		}

		public void refresh() {
			postInvalidate();
		}

		@Override
		public Iterator<PuzzleToken> iterator() {
			return tokens.iterator();
		}

		boolean isShown(PuzzleToken t) {
			// Both ends of the range are inclusive. While time is still -1, in practice only the
			// selected token shows.
			return t.isSelected() || (t.startTime <= time && time <= t.endTime);
		}
	}

	public FreePuzzleView(Context context) {
		this(context, null);
	}

	public FreePuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 dp converted to pixels; the frame stroke is one sixth of this.
		handleRadius = 12 * context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		paint.setStrokeWidth(handleRadius / 6);
	}

	public void setTokenList(String uuid) {
		tokenList = tokenLists.get(uuid);
		if (tokenList == null) {
			tokenList = new TokenList();
			tokenLists.put(uuid, tokenList);
		}
		postInvalidate();
	}

	public TokenList getTokenList() {
		return tokenList;
	}

	/** 加一个 token 到当前列表，放在中心点并选中它 */
	public PuzzleToken addToken(String text, int[] border, boolean isSticker) {
		PuzzleToken token = new PuzzleToken(text, border, isSticker);
		// Before the first layout, getWidth and getHeight are 0, so the token lands at 0,0.
		// onSizeChanged later re-centres it while it is uninitialized and resetLayout is true.
		token.setOffset(centerX < 0 ? getWidth() / 2f : centerX, centerY < 0 ? getHeight() / 2f : centerY);
		tokenList.tokens.add(token);
		tokenList.setSelectedToken(token);
		return token;
	}

	public void setOnCellActionListener(OnCellActionListener listener) {
		this.listener = listener;
	}

	/** 之后加入的 token 的中心 */
	public void setCenter(float x, float y) {
		centerX = x;
		centerY = y;
	}

	/** 选中 token 的边框 {x, y, 宽, 高} */
	public void setBorder(int[] border) {
		PuzzleToken t = tokenList.getSelectedToken();
		if (t != null) {
			// The centre is read before the border changes and then passed back to setOffset, so a
			// resized token keeps the centre it had.
			PointF c = t.getCenter();
			t.setBorder(border);
			t.setOffset(c.x, c.y);
		}
	}

	/** true 时视图大小变化会把未初始化的 token 重新放到中心 */
	public void setResetLayout(boolean resetLayout) {
		this.resetLayout = resetLayout;
	}

	public void scaleCurrentCell(float sx, float sy, float degrees) {
		PuzzleToken t = tokenList.getSelectedToken();
		if (t != null) {
			t.scaleRotate(sx, sy, degrees);
			postInvalidate();
		}
	}

	public void refresh() {
		postInvalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Tokens the user has placed are skipped below: they were marked initialized on ACTION_UP
		// after a drag or scale.
		if (!resetLayout) {
			return;
		}
		for (TokenList list : tokenLists.values()) {
			for (PuzzleToken t : list) {
				if (!t.isInitialized()) {
					t.setOffset(centerX < 0 ? w / 2f : centerX, centerY < 0 ? h / 2f : centerY);
				}
			}
		}
	}

	private boolean near(float x, float y, float px, float py) {
		return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		PuzzleToken selected = tokenList.getSelectedToken();
		switch (event.getAction()) {
		// The delete handle is checked first and works even on locked tokens; the scale handle is
		// offered only when the token is unlocked.
		case MotionEvent.ACTION_DOWN:
			mode = MODE_NONE;
			moved = false;
			downX = lastX = x;
			downY = lastY = y;
			if (selected != null) {
				float[] c = selected.getCorners();
				// c[0],c[1] is the corner with the delete handle and c[4],c[5] the opposite corner
				// with the scale-rotate handle, matching onDraw.
				if (near(x, y, c[0], c[1])) {
					if (listener != null) {
						listener.onTokenDelete(selected);
					}
					return true;
				}
				if (near(x, y, c[4], c[5]) && !selected.isLocked()) {
					mode = MODE_SCALE_ROTATE;
					return true;
				}
			}
			PuzzleToken hit = null;
			// All tokens are scanned and the last hit kept, so the topmost, most recently added
			// token wins where tokens overlap.
			for (PuzzleToken t : tokenList) {
				if (tokenList.isShown(t) && t.contains(x, y)) {
					hit = t;
				}
			}
			if (hit == null) {
				// Returning false on empty space lets the touch reach views underneath, and the
				// rest of this gesture is not delivered here.
				return false;
			}
			// The first tap only selects a token; a later tap on the already selected token
			// becomes an edit on ACTION_UP.
			wasSelected = hit == selected;
			if (!wasSelected) {
				tokenList.setSelectedToken(hit);
				if (listener != null) {
					listener.onTokenSelected(hit);
				}
			}
			mode = hit.isLocked() ? MODE_TAP : MODE_DRAG;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (selected == null || mode == MODE_NONE) {
				return false;
			}
			// Movement is measured from the DOWN point, not the previous event. Once past touch
			// slop the gesture stays "moved" even if the finger comes back.
			moved = moved || Math.hypot(x - downX, y - downY) > touchSlop;
			if (mode == MODE_DRAG) {
				// Moves by the change since the last event, so the token follows the finger step
				// by step.
				selected.translate(x - lastX, y - lastY);
			} else if (mode == MODE_SCALE_ROTATE) {
				PointF c = selected.getCenter();
				// The scale is the ratio of the finger's distance from the centre now to before,
				// and the rotation is the change in its angle. For example, going from 100 px at
				// 0° to 120 px at 90° gives s = 1.2 and 90 degrees.
				double d0 = Math.hypot(lastX - c.x, lastY - c.y), d1 = Math.hypot(x - c.x, y - c.y);
				double a = Math.atan2(y - c.y, x - c.x) - Math.atan2(lastY - c.y, lastX - c.x);
				// The d0 check skips the step when the previous point was exactly on the centre,
				// avoiding a division by zero.
				if (d0 > 0) {
					float s = (float) (d1 / d0);
					selected.scaleRotate(s, s, (float) Math.toDegrees(a));
				}
			}
			lastX = x;
			lastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (selected != null && mode != MODE_NONE) {
				// A locked token never counts as placed. A drag that stayed within touch slop
				// still moved the token, but on release it is treated as a tap.
				if (moved && mode != MODE_TAP) {
					// 用户放好的 token 不再随视图大小变化回到中心
					selected.setInitialized(true);
					selected.notifyChanged();
				} else if (!moved && wasSelected && mode != MODE_SCALE_ROTATE && listener != null) {
					listener.onTokenEdit(selected);
				}
			}
			mode = MODE_NONE;
			return true;
		}
		// Any other action, such as ACTION_CANCEL, ends the gesture without committing or editing.
		mode = MODE_NONE;
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		PuzzleToken selected = null;
		// Tokens are drawn in list order, so later tokens paint over earlier ones, the same order
		// the hit test uses.
		for (PuzzleToken t : tokenList) {
			if (tokenList.isShown(t)) {
				t.draw(canvas);
			}
			if (t.isSelected()) {
				selected = t;
			}
		}
		if (selected == null) {
			return;
		}
		float[] c = selected.getCorners();
		// The frame joins the four corners in array order, so getCorners must list them around the
		// box.
		Path frame = new Path();
		frame.moveTo(c[0], c[1]);
		frame.lineTo(c[2], c[3]);
		frame.lineTo(c[4], c[5]);
		frame.lineTo(c[6], c[7]);
		frame.close();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFFFFFFF);
		canvas.drawPath(frame, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFFF5A5F);
		canvas.drawCircle(c[0], c[1], handleRadius, paint);
		if (!selected.isLocked()) {
			canvas.drawCircle(c[4], c[5], handleRadius, paint);
		}
		// 删除钮上的叉
		float r = handleRadius / 2;
		paint.setColor(0xFFFFFFFF);
		canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, paint);
		canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, paint);
	}
}
