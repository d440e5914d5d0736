/*
 * Finishes SettingEditorActivity. The chosen export type is already stored on each pick, so
 * closing loses nothing.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * Back button of the export quality screen: closes it.
 */
class EditorBackClickListener implements View.OnClickListener {
	final SettingEditorActivity activity;

	EditorBackClickListener(SettingEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
