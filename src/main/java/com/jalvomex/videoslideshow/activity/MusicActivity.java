/*
 * Builds a list of audio file paths, with the bundled test clip first when it exists or can be
 * written, then the device's music sorted by title, and shows their file names. Row positions
 * index paths directly, so a tap finds its file by position. The chosen file replaces every
 * background music entry in the project, and the project goes back to the caller with both volume
 * values as they were received.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.util.MetaDataUtil;
import com.videos.slideshows.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.dradelor.videomakerprovideoeditor.database.SoundEntity;

/**
 * 背景音乐选择。Lists the app's own test_audio and the music on the device; a tap makes that file
 * the project's background music (the whole file, looping) and returns the project under
 * "serializableData" with the "musicset_video"/"musicset_voice" it was given. Back returns nothing.
 */
public class MusicActivity extends ListActivity {
	private MediaDatabase mediaDatabase;
	private int musicSetVideo;
	private int musicSetVoice;
	private final List<String> paths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mediaDatabase = (MediaDatabase) getIntent().getSerializableExtra("serializableData");
		// Both volume values default to 50 when the caller sends none, and are passed back
		// untouched.
		musicSetVideo = getIntent().getIntExtra("musicset_video", 50);
		musicSetVoice = getIntent().getIntExtra("musicset_voice", 50);

		//应用自带的试听音频，MainActivity 启动时已复制到缓存目录
		String testAudio = StoragePaths.getCachePath();
		// The clip is written only when missing; an IOException is printed and the list goes on
		// without the clip, because the existence check is repeated below.
		if (!new File(testAudio).exists()) {
			try {
				new File(testAudio).getParentFile().mkdirs();
				MetaDataUtil.writeTestClip(this, testAudio, R.raw.test_audio);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (new File(testAudio).exists())
			paths.add(testAudio);

		// Only rows whose IS_MUSIC is nonzero are taken, which leaves other audio out; a null
		// cursor leaves the list with at most the test clip.
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.DATA }, MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
				MediaStore.Audio.Media.TITLE);
		if (cursor != null) {
			while (cursor.moveToNext())
				paths.add(cursor.getString(0));
			cursor.close();
		}

		List<String> names = new ArrayList<String>();
		for (String path : paths)
			names.add(new File(path).getName());
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String path = paths.get(position);
		// 一个工程只有一段背景音乐：新选的替换旧的
		SoundEntity old;
		// getBGM is called until it returns null, so every existing entry is removed, not only the
		// first.
		while ((old = mediaDatabase.getBGM()) != null)
			mediaDatabase.deleteBGM(old);
		mediaDatabase.addBGM(new File(path).getName(), path, 0, 0, getDuration(path), true, musicSetVideo);

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("serializableData", mediaDatabase);
		intent.putExtras(bundle);
		intent.putExtra("musicset_video", musicSetVideo);
		intent.putExtra("musicset_voice", musicSetVoice);
		setResult(RESULT_OK, intent);
		finish();
	}

	//时长 (ms)，读不出来时为 0
	private static int getDuration(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// For example, a stored "183500" gives 183500 ms; a missing key gives 0, and a bad
			// path or non-numeric text throws a RuntimeException, which also gives 0.
			return duration == null ? 0 : Integer.parseInt(duration);
		} catch (RuntimeException e) {
			return 0;
		} finally {
			// release runs on every path out of the method, and any IOException it throws is
			// ignored.
			try {
				retriever.release();
			} catch (IOException e) {
			}
		}
	}
}
