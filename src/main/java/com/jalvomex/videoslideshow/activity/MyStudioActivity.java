/*
 * Shows two plain text lists and rebuilds both on every onResume. The drafts and videos fields
 * hold the entries in the same order as the rows, so a row position indexes its field. One
 * StudioItemClickListener is set on both lists.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.videos.slideshows.R;

import org.dradelor.videomakerprovideoeditor.database.DraftBoxEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * My studio: the user's drafts (newest first, a tap reopens one in the editor) and the exported
 * videos (a tap opens the video's share page). ShareActivity sets backFromDraft when the user leaves
 * the share page of a draft; every resume reads both lists again, so an exported draft is gone.
 */
public class MyStudioActivity extends Activity {
	/**
	 * Static, so it is shared by every instance of the screen; each resume clears it, so it can
	 * only be seen set while the screen is away.
	 */
	public static boolean backFromDraft = false;

	/**
	 * Replaced on each resume with the handler's list; entry i is row i of draftList.
	 */
	List<DraftBoxEntity> drafts = new ArrayList<DraftBoxEntity>();
	/**
	 * Entry i is row i of videoList; it is rebuilt from the folder on each resume.
	 */
	List<File> videos = new ArrayList<File>();
	private ListView draftList;
	private ListView videoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_studio_activity);
		draftList = (ListView) findViewById(R.id.lv_studio_drafts);
		videoList = (ListView) findViewById(R.id.lv_studio_videos);
		// The same listener instance handles taps on both lists.
		StudioItemClickListener listener = new StudioItemClickListener(this);
		draftList.setOnItemClickListener(listener);
		videoList.setOnItemClickListener(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		backFromDraft = false;
		// No sort is done here, so the row order is the order getDraftBoxList returns.
		drafts = videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().getDraftBoxList();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<String> draftRows = new ArrayList<String>();
		for (DraftBoxEntity draft : drafts) {
			// Each row is the studio_draft_item string filled with the formatted show time and the
			// clip count, so a draft of 3 clips shows its time and 3.
			draftRows.add(getString(R.string.studio_draft_item, format.format(new Date(draft.getShowtime())),
					draft.getPreviewProjectDatabase().getClipArray().size()));
		}
		draftList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, draftRows));

		// the export folder: the videos that the editor wrote, the newest first
		videos = new ArrayList<File>();
		// listFiles returns null when the folder is missing or cannot be listed; the check below
		// then leaves the video list empty.
		File[] files = new File(StoragePaths.getWorkPath(3)).listFiles();
		if (files != null) {
			for (File file : files) {
				// The match is case-sensitive: a name ending in .MP4 is not listed.
				if (file.getName().endsWith(".mp4"))
					videos.add(file);
			}
		}
		Collections.sort(videos, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// b is compared before a, so the order is descending and the latest modification
				// time comes first.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		List<String> videoRows = new ArrayList<String>();
		for (File video : videos) {
			videoRows.add(video.getName());
		}
		// A new adapter is set each time, so rows removed since the last resume disappear.
		videoList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, videoRows));
	}
}
