/*
 * Stores the picked position in selectedIndex, checks that row and writes it to export_type with
 * commit, so the choice is saved at once and survives closing the screen.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

/**
 * A choice on the export quality screen (0 manual, 1 fast, 2 hd): checks it and keeps it in
 * "export_type".
 */
class EditorItemClickListener implements AdapterView.OnItemClickListener {
	final SettingEditorActivity activity;

	EditorItemClickListener(SettingEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		activity.adapter.check(position);
		// The position is stored as it is, so the row order must match the export type numbers.
		videomakerprovideoeditorApplication.getPreferences().edit().putInt("export_type", position).commit();
	}
}
