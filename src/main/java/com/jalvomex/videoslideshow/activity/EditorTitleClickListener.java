/*
 * Finishes SettingEditorActivity on a title tap; the export type has already been stored on each
 * pick.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * Title of the export quality screen: closes it, as the back button does.
 */
class EditorTitleClickListener implements View.OnClickListener {
	final SettingEditorActivity activity;

	EditorTitleClickListener(SettingEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
