/*
 * Only forwards the context to SettingListAdapter; the activity argument is not kept.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.Context;

/**
 * Rows of the export quality screen, drawn as the settings list draws its rows.
 */
class EditorListAdapter extends SettingListAdapter {

	EditorListAdapter(SettingEditorActivity activity, Context context) {
		super(context);
	}
}
