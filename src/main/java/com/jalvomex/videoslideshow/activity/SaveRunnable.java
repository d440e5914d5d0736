/*
 * Saves a painting from the drawing pad in two phases. The constructor captures the pad, its
 * background path and its background colour; run writes the PNG and the paint draft and reports
 * back through the activity's handler.
 */
package com.jalvomex.videoslideshow.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.jalvomex.videoslideshow.tool.DebugLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.dradelor.videomakerprovideoeditor.database.PaintDraftEntity;
import org.dradelor.videomakerprovideoeditor.database.PaintDraftHandler;

/**
 * 保存画板：画好的图存成PNG放进画板图片目录，同时记成画板草稿（背景和这张图）。
 * The picture is taken when the runnable is made, on the UI thread, so the canvas may be cleared
 * right after; the files are written on the thread. handler then gets message id with the PNG's
 * path (PaintHandler adds it to the works list's MediaDatabase), or message 0 when writing failed.
 * id 1: save and go on to the editor; id 2: save into the works list for a new painting.
 */
class SaveRunnable implements Runnable {
	final PaintPadActivity activity;
	final int id;
	final Bitmap bitmap;
	final String bgPath;
	final int bgColor;

	SaveRunnable(PaintPadActivity activity, int id) {
		this.activity = activity;
		this.id = id;
		// Both sides use screenWidth, so the capture is square; at 1080 it is a 1080 x 1080
		// ARGB_8888 bitmap of about 4.4 MB.
		bitmap = Bitmap.createBitmap(activity.screenWidth, activity.screenWidth, Bitmap.Config.ARGB_8888);
		activity.paintView.draw(new Canvas(bitmap));
		bgPath = activity.bgPath;
		bgColor = activity.paintView.getBackGroundColor();
	}

	@Override
	public void run() {
		// The same second-resolution name is used for the PNG and for the draft.
		String name = "paint" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String path = activity.getPaintPadDirPath() + name + ".png";
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				// PNG is lossless, so the quality argument of 100 does not change the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				// The stream is closed even when compress throws.
				out.close();
			}
			// The draft is written only after the PNG is complete.
			PaintDraftHandler.saveDraft(new PaintDraftEntity(bgPath, bgColor, path), name);
		} catch (IOException e) {
			DebugLog.log("SaveRunnable", "save " + path + ": " + e);
			activity.handler.sendEmptyMessage(0);
			return;
		} finally {
			// The capture is recycled on every path, success or failure, so the runnable can only
			// run once.
			bitmap.recycle();
		}
		// what is the id given at construction and obj carries the PNG path.
		activity.handler.sendMessage(activity.handler.obtainMessage(id, path));
	}
}
