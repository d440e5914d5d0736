/*
 * Checks under Robolectric how a 100 by 100 PaintView's undo and redo availability follows touch
 * strokes, undo, redo, a new foreground bitmap and clear, while the CallBack counts each reported
 * drawing in strokes.
 */
package com.jalvomex.videoslideshow.paintviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaintViewTest {
	private int strokes;

	/**
	 * One gesture per call: down at (x, 10), a move to (x + 20, 30) at 5 ms, and up at the same
	 * point at 10 ms.
	 */
	private void stroke(PaintView view, float x) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, x + 20, 30, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x + 20, 30, 0));
	}

	@Test
	public void undoAndRedoFollowTheStrokes() {
		PaintView view = new PaintView(RuntimeEnvironment.getApplication(), 100, 100);
		view.setCallBack(new PaintView.CallBack() {
			public void onHasDraw() {
				strokes++;
			}
		});
		assertFalse(view.canUndo());
		stroke(view, 10);
		stroke(view, 40);
		assertEquals(2, strokes);
		view.undo();
		view.undo();
		assertFalse(view.canUndo());
		assertTrue(view.canRedo());
		// Two undos and then one redo leave one step each way, so both undo and redo are possible.
		view.redo();
		assertTrue(view.canUndo());
		assertTrue(view.canRedo());
		// A new step drops what could still be redone.
		view.setForeBitMap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		assertFalse(view.canRedo());
		view.clear(true);
		assertFalse(view.canUndo());
		assertFalse(view.canRedo());
	}
}
