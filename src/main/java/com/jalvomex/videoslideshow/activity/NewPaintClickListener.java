/*
 * Starts a fresh canvas. When there is a stroke to undo or a loaded draft, the picture is saved in
 * the background with code 2. The canvas, background and draft flag are then reset.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import com.videos.slideshows.R;

/**
 * 新建画板：画过的画先存进作品列表，再换一张空白画板（背景恢复默认）。
 */
class NewPaintClickListener implements View.OnClickListener {
	final PaintPadActivity activity;

	NewPaintClickListener(PaintPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// SaveRunnable takes the picture at once, so the canvas can be cleared right after.
		if (activity.paintView.canUndo() || activity.draftLoaded)
			new Thread(new SaveRunnable(activity, 2)).start();
		// Runs right after the thread starts, without waiting for the save result, which
		// PaintHandler receives later.
		activity.paintView.clear(true);
		activity.paintView.setBackGroundColor(activity.getResources().getColor(R.color.paintpad_view_bg));
		// The background path is reset together with the background color, so the next save has no
		// background image.
		activity.bgPath = "transparent";
		// With draftLoaded false and nothing to undo, a second tap on an empty canvas saves
		// nothing.
		activity.draftLoaded = false;
		activity.hideAllPanels();
		activity.updateUndoRedoButtons();
	}
}
