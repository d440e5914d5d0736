/*
 * Checks how StickerRectView gives each added StickerRect a row: a rect that clashes with those
 * already placed moves down a row, and once all MAX_ROWS rows clash it is refused and the list
 * does not grow.
 */
package com.jalvomex.videoslideshow.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerRectViewTest {

	@Test
	public void overlappingRangesTakeTheNextRowUntilTheRowsAreFull() {
		Context context = RuntimeEnvironment.getApplication();
		StickerRectView view = new StickerRectView(context);
		view.addRect(new StickerRect(context, 10, 50, 0, 1000, 0));
		view.addRect(new StickerRect(context, 60, 90, 1200, 2000, 0));
		assertEquals(0, view.getList().get(1).row);
		// Each copy of 20-40 / 200-800 overlaps the first rect and every earlier copy, so copy i
		// lands on row i + 1.
		for (int i = 0; i < StickerRectView.MAX_ROWS - 1; i++) {
			view.addRect(new StickerRect(context, 20, 40, 200, 800, 0));
			assertEquals(i + 1, view.getList().get(view.getList().size() - 1).row);
		}
		assertEquals(20f, view.getRectPoints().get("rect_x1"), 0);
		view.addRect(new StickerRect(context, 30, 70, 400, 1500, 0));
		assertFalse(view.isRectAdded());
		assertEquals(StickerRectView.MAX_ROWS + 1, view.getList().size());
		view.addRect(new StickerRect(context, 100, 120, 2100, 2500, 0));
		assertTrue(view.isRectAdded());
	}
}
