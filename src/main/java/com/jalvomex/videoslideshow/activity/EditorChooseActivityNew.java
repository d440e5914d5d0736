/*
 * Receives the project as a serialized MediaDatabase and lets FileListAdapter browse the roots
 * from DebugChecker.getRootList, with taps reported through onPathChosen. The choose button
 * returns the changed project; the back button finishes without a result. Key presses go to the
 * adapter first, so it can consume them before the default handling.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.jalvomex.videoslideshow.adapter.FileListAdapter;
import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.videos.slideshows.R;

import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;

/**
 * 编辑中添加素材的界面: browses the device's folders; a picture or video that is tapped is added to
 * the project, and "choose" hands the project back to the editor under "serializableImgData" and sets
 * clipsChanged; the editor clears it on its next focus and lays its preview out again for the new clips.
 */
public class EditorChooseActivityNew extends Activity implements FileSelectListener, View.OnClickListener {
	/**
	 * Static and shared with the editor, which reads it to know the clips changed.
	 */
	public static boolean clipsChanged = false;

	private MediaDatabase mediaDatabase;
	private FileListAdapter fileAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileselect);
		// Intent extras are serialized, so this is a copy; the editor only sees the added clips
		// through the returned result.
		mediaDatabase = (MediaDatabase) getIntent().getSerializableExtra("serializableImgData");
		fileAdapter = new FileListAdapter(this, DebugChecker.getRootList(), 2, this);
		ListView list = (ListView) findViewById(R.id.media_list);
		list.setAdapter(fileAdapter);
		list.setOnItemClickListener(fileAdapter);
		findViewById(R.id.bt_back).setOnClickListener(this);
		findViewById(R.id.bt_choose).setOnClickListener(this);
	}

	@Override
	public void onPathChosen(String path, String name) {
		// addClip gives 2 for a file that is neither a picture nor a video
		if (mediaDatabase.addClip(path) == 0) {
			// On success the file name is toasted as confirmation.
			ToastUtils.show(name, -1, 0);
		} else {
			ToastUtils.show(R.string.unregnizeformat, -1, 1);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_choose) {
			// Set before finishing, so the editor sees it when it next gains focus.
			clipsChanged = true;
			Bundle bundle = new Bundle();
			bundle.putSerializable("serializableImgData", mediaDatabase);
			setResult(RESULT_OK, new Intent().putExtras(bundle));
		}
		// Both buttons finish. For back no result is set, so the caller gets RESULT_CANCELED.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The adapter gets the key first; only keys it does not consume reach the default
		// handling.
		if (fileAdapter.onKey(null, keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}
}
