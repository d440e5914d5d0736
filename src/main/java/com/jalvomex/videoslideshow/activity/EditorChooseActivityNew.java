package com.jalvomex.videoslideshow.activity;

import android.app.Activity;

/**
 * 编辑中添加素材的界面。clipsChanged is set when the project's clips were changed there; the editor
 * clears it on its next focus and lays its preview out again for the new clips.
 */
public class EditorChooseActivityNew extends Activity {
	public static boolean clipsChanged = false;
}
