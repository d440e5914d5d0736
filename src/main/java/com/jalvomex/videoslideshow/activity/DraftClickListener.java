/*
 * Acts both as the draft button's listener and as the item listener of the dialog it opens. A
 * button click scans the draft directory for .draft files, sorts their names in reverse and shows
 * them. An item click loads the chosen file and passes it to PaintPadActivity.onActivityResult as
 * though it came back from a draft list.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.videos.slideshows.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.dradelor.videomakerprovideoeditor.database.PaintDraftEntity;
import org.dradelor.videomakerprovideoeditor.database.PaintDraftHandler;

/**
 * 画板草稿：列出保存过的草稿（最新的在前），选中的一个打开到画板上。
 * The chosen draft comes back the way a draft list hands it over, as request 3 with the extra
 * "paintDraft", so onActivityResult restores it.
 */
class DraftClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final PaintPadActivity activity;
	/**
	 * Set on each button click and read by the dialog callback, whose index points into it.
	 */
	private String[] names;

	DraftClickListener(PaintPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideAllPanels();
		ArrayList<String> drafts = new ArrayList<String>();
		// File.list gives null when the directory is missing or cannot be read; that case falls
		// through to the empty toast.
		String[] files = new File(PaintDraftHandler.getPaintDraftConstructDirPath()).list();
		if (files != null) {
			for (String file : files) {
				// The extension is cut off: "abc.draft" is listed as "abc", and files with other
				// endings are skipped.
				if (file.endsWith(".draft"))
					drafts.add(file.substring(0, file.length() - ".draft".length()));
			}
		}
		if (drafts.isEmpty()) {
			ToastUtils.show(activity.getResources().getString(R.string.paintpad_no_operation), -1, 0);
			return;
		}
		// the names carry the time they were saved
		Collections.sort(drafts, Collections.reverseOrder());
		names = drafts.toArray(new String[drafts.size()]);
		new AlertDialog.Builder(activity).setItems(names, this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// The same directory path and the ".draft" suffix are joined back to the shown name,
			// so this opens the same file that was listed.
			PaintDraftEntity draft = PaintDraftHandler.loadDraft(PaintDraftHandler.getPaintDraftConstructDirPath() + names[which] + ".draft");
			activity.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("paintDraft", draft));
		} catch (IOException | ClassNotFoundException e) {
			DebugLog.log("DraftClickListener", "load " + names[which] + ": " + e);
		}
	}
}
