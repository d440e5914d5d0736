/*
 * PaintView calls this after each stroke. A new stroke ends the redo history, so redo is disabled
 * while undo is enabled.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.paintviews.PaintView;

/**
 * 每画完一笔：可以撤销，不能再重做，收起打开的面板。
 */
class PaintCallback implements PaintView.CallBack {
	final PaintPadActivity activity;

	PaintCallback(PaintPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHasDraw() {
		activity.enableUndo();
		activity.disableRedo();
		activity.hideAllPanels();
	}
}
