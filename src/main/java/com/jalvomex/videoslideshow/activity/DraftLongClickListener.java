/*
 * Decodes the long-pressed work's image file, clears the paint view and sets the bitmap as its
 * foreground. It then recycles the bitmap, hides the panels and refreshes the undo and redo
 * buttons.
 */
package com.jalvomex.videoslideshow.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import org.dradelor.videomakerprovideoeditor.database.MediaClip;

/**
 * 长按作品列表的一项：把这幅作品放到画板上接着画。
 */
class DraftLongClickListener implements AdapterView.OnItemLongClickListener {
	final PaintPadActivity activity;

	DraftLongClickListener(PaintPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Bitmap bitmap = BitmapFactory.decodeFile(((MediaClip) activity.draftAdapter.getItem(position)).path);
		// Returning false when the file cannot be decoded leaves the long press unconsumed and the
		// canvas untouched.
		if (bitmap == null)
			return false;
		activity.paintView.clear(true);
		activity.paintView.setForeBitMap(bitmap);
		// A recycled bitmap cannot be drawn, so this relies on setForeBitMap having taken the
		// pixels it needs.
		bitmap.recycle();
		activity.hideAllPanels();
		activity.updateUndoRedoButtons();
		return true;
	}
}
