/*
 * Robolectric tests of the editor screen's export flow, its drafts, the leave dialog and the
 * first-use guides. Helpers write real PNG pictures and sparse video files, whose size and
 * metadata are registered with the shadow media retriever and player. They pack these into a
 * MediaDatabase, open EditorActivity with it and idle the main looper so that delayed work runs.
 * Export progress is read from export_flag in the export preferences, and drafts are checked as
 * files in the DraftBox folder. Each test sets export_type to choose which export dialogs appear.
 */
package com.jalvomex.videoslideshow.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvomex.videoslideshow.guide.GuideStep;
import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.videos.slideshows.R;

import org.dradelor.videomakerprovideoeditor.database.ConfigServer;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

/** Issue 15: the editor's export, drafts, exit dialog and first-use guides. */
@RunWith(RobolectricTestRunner.class)
public class EditorExportTest {
	/**
	 * A fresh folder for each test; every picture and video is made in it and removed afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String picture(String name) throws Exception {
		File file = tmp.newFile(name);
		FileOutputStream out = new FileOutputStream(file);
		// A real 64x48 image compressed to PNG, so the editor can decode it as a picture clip.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	// A video file of the given length (sparse) with the metadata the retriever reports for it.
	private String video(String name, long length) throws Exception {
		File file = tmp.newFile(name);
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		// setLength makes a file that long without writing its bytes, so a file twice the free
		// space is cheap to create.
		raf.setLength(length);
		raf.close();
		String path = file.getPath();
		// The shadow retriever answers these keys for this path: 640x360, 5000 ms, with audio.
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
		// the editor's clip player (the platform's) plays it too
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
		return path;
	}

	// The project as MainActivity hands it to the editor.
	private static MediaDatabase project(String... paths) {
		// Built on the same selector-3 work and temp folders that the application's getTempPath
		// uses.
		MediaDatabase db = new MediaDatabase(StoragePaths.getWorkPath(3), videomakerprovideoeditorApplication.getTempPath());
		for (String path : paths)
			db.addClip(path);
		return db;
	}

	private static Intent editorIntent(MediaDatabase db) {
		return new Intent(videomakerprovideoeditorApplication.getInstance(), EditorActivity.class).putExtra("serializableImgData", db);
	}

	private static EditorActivity open(Intent intent) {
		// Focus is given after setup, as on a device; then one second of looper time lets delayed
		// startup callbacks run.
		EditorActivity a = Robolectric.buildActivity(EditorActivity.class, intent).setup().windowFocusChanged(true).get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return a;
	}

	private static void click(View view) {
		view.performClick();
		// Idling after the click lets the dialogs and work it posts appear before the test checks
		// them.
		ShadowLooper.idleMainLooper();
	}

	private static String exportFlag() {
		// The default "idle" makes a flag that was never set read the same as a finished export.
		return videomakerprovideoeditorApplication.getInstance().getSharedPreferences("export", 0).getString("export_flag", "idle");
	}

	private static File[] drafts() {
		// The same DraftBox folder the application gives DraftBoxHandler; listFiles gives null if
		// it does not exist yet.
		return new File(StoragePaths.getRootPath(), "DraftBox").listFiles();
	}

	@Test
	public void exportGoesThroughModeAndQualityDialogsToTheShareScreen() throws Exception {
		// No export_type is set, so two picture clips lead first to the mode dialog and then to
		// the quality dialog.
		EditorActivity a = open(editorIntent(project(picture("a.png"), picture("b.png"))));
		click(a.findViewById(R.id.btn_export));
		Dialog mode = ShadowDialog.getLatestDialog();
		assertEquals("HD export", ((TextView) mode.findViewById(R.id.tv_export_quality_2)).getText().toString());
		click(mode.findViewById(R.id.rl_export_quality_2));
		Dialog quality = ShadowDialog.getLatestDialog();
		assertFalse(mode.isShowing());
		assertEquals("HD (720p)", ((TextView) quality.findViewById(R.id.tv_export_quality_2)).getText().toString());
		// The second quality choice is 720p, and the database records it as output quality 1.
		click(quality.findViewById(R.id.rl_export_quality_2));

		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing() && progress.findViewById(R.id.bt_export_stop) != null);
		assertEquals(1, a.mediaDatabase.getOutputQuality());
		assertEquals("exporting", exportFlag());
		// Half a second of looper time must show progress above zero; two more seconds let the
		// export finish.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(((SeekBar) progress.findViewById(R.id.progressBar1)).getProgress() > 0);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

		assertFalse(progress.isShowing());
		assertEquals("idle", exportFlag());
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// This rendered path reports exporttype "3", while the single trimmed video below reports
		// "0".
		assertEquals("3", share.getStringExtra("exporttype"));
		assertTrue(new File(share.getStringExtra("path")).length() > 0);
	}

	@Test
	public void stopButtonEndsTheExportWithoutShareScreen() throws Exception {
		// the setting "fast" exports without asking
		videomakerprovideoeditorApplication.getPreferences().edit().putInt("export_type", 1).commit();
		EditorActivity a = open(editorIntent(project(picture("a.png"))));
		click(a.findViewById(R.id.btn_export));
		Dialog progress = ShadowDialog.getLatestDialog();
		// The output path is read before stopping, so the test can check that the partial file is
		// gone.
		String path = a.mediaDatabase.getResultFilePath();
		click(progress.findViewById(R.id.bt_export_stop));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

		assertFalse(progress.isShowing());
		assertEquals("Export stopped.", ShadowToast.getTextOfLatestToast());
		assertEquals("idle", exportFlag());
		assertFalse(new File(path).exists());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void oneTrimmedVideoGoesStraightToTheShareScreenWhenThereIsRoom() throws Exception {
		// the setting "HD" keeps the quality: a single plain video is handed on as it is
		videomakerprovideoeditorApplication.getPreferences().edit().putInt("export_type", 2).commit();
		// 1 << 20 bytes is 1 MB, small enough to fit the free space.
		MediaDatabase db = project(video("small.mp4", 1 << 20));
		// Keeps 1000 to 4000 ms of the 5000 ms clip, so the clip is trimmed but needs no
		// rendering.
		db.getClip(0).updateTrimDuration(1000, 4000);
		EditorActivity a = open(editorIntent(db));
		click(a.findViewById(R.id.btn_export));
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals("0", share.getStringExtra("exporttype"));
		assertEquals(1, ((MediaDatabase) share.getSerializableExtra("date")).getClipArray().size());
		// After handing the clip to the share screen, the editor finishes itself.
		assertTrue(a.isFinishing());

		// a video bigger than the free space: a toast, no export
		db = project(video("big.mp4", DebugChecker.getFreeSpaceKb(1) * 1024 * 2));
		db.getClip(0).updateTrimDuration(1000, 4000);
		a = open(editorIntent(db));
		click(a.findViewById(R.id.btn_export));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Not enough storage space"));
		assertNull(shadowOf(a).getNextStartedActivity());
		// After the space toast, the editor stays open so the user can change the project.
		assertFalse(a.isFinishing());

		// a video of more pixels than 1920x1088: a toast, no export
		String huge = video("huge.mp4", 1 << 20);
		// Replaces the 640x360 that video() registered before the editor reads it: 2560x1440 is
		// 3,686,400 pixels, more than 1920x1088 = 2,088,960.
		ShadowMediaMetadataRetriever.addMetadata(huge, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "2560");
		ShadowMediaMetadataRetriever.addMetadata(huge, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1440");
		a = open(editorIntent(project(picture("c.png"), huge)));
		click(a.findViewById(R.id.btn_export));
		assertEquals(a.getString(R.string.video_too_big_not_support), ShadowToast.getTextOfLatestToast());
		// The size check runs before the export starts, so the flag never leaves idle.
		assertEquals("idle", exportFlag());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void fullCardMovesTheExportToTheOtherStorage() throws Exception {
		// the SD card is chosen in the settings but has no room (0 KB); the phone storage has
		videomakerprovideoeditorApplication.setSdCardSelected(true);
		// Set directly, because onCreate worked this out from the test machine's storage.
		videomakerprovideoeditorApplication.hasTwoSdCards = true;
		videomakerprovideoeditorApplication.getPreferences().edit().putInt("export_type", 1).commit();
		EditorActivity a = open(editorIntent(project(picture("a.png"))));
		click(a.findViewById(R.id.btn_export));
		assertEquals("The SD card is full. Save the video to the phone storage instead?", ShadowToast.getTextOfLatestToast());
		// The editor has switched the stored choice to phone storage and gone on exporting without
		// asking.
		assertFalse(videomakerprovideoeditorApplication.isSdCardSelected());
		assertEquals("exporting", exportFlag());
	}

	// The launcher's home page and its My Studio button: the studio that it opens.
	private static ActivityController<MyStudioActivity> studio() {
		// the launcher's update checks ask this machine
		ConfigServer.RELEASE_URL = ConfigServer.RELEASE_HOME_ADV_URL = "http://127.0.0.1:9";
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		click(main.findViewById(R.id.bt_home_studio));
		// The intent that the My Studio button started is replayed into a new MyStudioActivity, as
		// the system would launch it.
		return Robolectric.buildActivity(MyStudioActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	@Test
	public void draftIsSavedReopenedFromMyStudioAndDeletedAfterExport() throws Exception {
		MediaDatabase db = project(picture("a.png"), picture("b.png"));
		// A caption on clip 0, a sticker and a 4000 ms duration on clip 1, so the reopened draft
		// can be checked field by field.
		db.getClip(0).AddText("Hello", 30f, 2, 10, 20, 0, 320, 320, 320, 480, 640, 360, 0, 1500, 0);
		db.getClip(1).addSticker("/sdcard/s.png", 7, "star", 0.5f, 1.5f, 10, 10, 50, 50, 0, new int[4]);
		db.getClip(1).duration = 4000;
		// Finishing each editor saves its draft, so two editors leave two draft files.
		open(editorIntent(db)).finish();
		open(editorIntent(project(picture("c.png")))).finish();
		// Draft names begin with the time they were started, so the smaller name is the first
		// editor's two-clip draft.
		File saved = drafts()[0].getName().compareTo(drafts()[1].getName()) < 0 ? drafts()[0] : drafts()[1];

		// the studio lists both, the newest first; a tap on the older one opens it as a draft
		ActivityController<MyStudioActivity> studio = studio();
		ListView list = (ListView) studio.get().findViewById(R.id.lv_studio_drafts);
		assertEquals(2, list.getCount());
		assertTrue(list.getItemAtPosition(0).toString().endsWith("clips: 1"));
		assertTrue(list.getItemAtPosition(1).toString().endsWith("clips: 2"));
		// Position 1 is the older draft, because the list puts the newest first.
		shadowOf(list).performItemClick(1);
		EditorActivity b = open(shadowOf(studio.get()).getNextStartedActivity());
		assertTrue(b.mediaDatabase.isDraft);
		assertEquals(2, b.clipAdapter.getCount());
		assertEquals("Hello", b.mediaDatabase.getClip(0).getTextList().get(0).title);
		assertEquals(4000, b.mediaDatabase.getClip(1).duration);
		assertEquals(1, b.mediaDatabase.getClip(1).getStickerList().size());
		// its text panel puts the text (never moved) back on the preview
		click(b.findViewById(R.id.ln_top_text));
		assertEquals("Hello", b.textPuzzleView.getTokenList().iterator().next().getText());
		click(b.findViewById(R.id.btn_editorsecond_ok));
		// it keeps to its file
		click(b.findViewById(R.id.bt_rotate));
		assertEquals(2, drafts().length);
		assertTrue(saved.exists());

		// the export's share screen deletes it; back from there, the studio lists the other one
		videomakerprovideoeditorApplication.getPreferences().edit().putInt("export_type", 1).commit();
		click(b.findViewById(R.id.btn_export));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(b).getNextStartedActivity()).setup().get();
		// Opening the share screen deletes the file of the draft that was just exported.
		assertFalse(saved.exists());
		share.onBackPressed();
		// Taking the studio through stop, restart and resume makes it read the draft list again.
		studio.pause().stop().restart().resume();
		assertEquals(1, list.getCount());
		assertTrue(list.getItemAtPosition(0).toString().endsWith("clips: 1"));
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		EditorActivity a = open(editorIntent(project(picture("a.png"))));
		a.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("Leave the editor now?", ((TextView) exit.findViewById(R.id.textView2)).getText().toString());
		click(exit.findViewById(R.id.bt_dialog_cancel));
		// Cancel closes only the dialog; the editor stays open.
		assertFalse(exit.isShowing() || a.isFinishing());

		a.onBackPressed();
		exit = ShadowDialog.getLatestDialog();
		click(exit.findViewById(R.id.bt_dialog_ok));
		assertFalse(exit.isShowing());
		assertTrue(a.isFinishing());
	}

	private static void touch(View view) {
		// A press and release at the same point (5, 5), a tap with no movement.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	// The guide shows once a frame has passed: it frames the button (its place and size in the window) and
	// its hints lie on the screen.
	private static void assertFrames(EditorActivity a, View button) {
		// 20 ms of looper time lets the frame that places the guide go by before its steps are
		// read.
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, a.effectAdapter.getVisibility());
		int[] at = new int[2];
		button.getLocationInWindow(at);
		View screen = a.getWindow().getDecorView();
		int frames = 0;
		for (GuideStep step : a.guideSteps) {
			// Type 0 steps must match the button's window position and size exactly, and type 2
			// steps must lie inside the decor view.
			if (step.type == 0) {
				frames++;
				assertArrayEquals(new float[] { at[0], at[1], button.getWidth(), button.getHeight() },
						new float[] { step.x, step.y, step.width, step.height }, 0);
			} else if (step.type == 2)
				assertTrue(step.x >= 0 && step.x <= screen.getWidth() && step.y >= 0 && step.y <= screen.getHeight());
		}
		// Exactly one framed step per guide; a width above zero shows the button was laid out.
		assertEquals(1, frames);
		assertTrue(button.getWidth() > 0);
	}

	@Test
	public void guidesShowOnceEachAndGoAwayOnTouch() throws Exception {
		// the launcher's home screen is there before the editor; its update checks ask this machine
		ConfigServer.RELEASE_URL = ConfigServer.RELEASE_HOME_ADV_URL = "http://127.0.0.1:9";
		Robolectric.buildActivity(MainActivity.class).setup();
		String picture = picture("a.png");
		EditorActivity a = open(editorIntent(project(picture)));
		assertEquals(View.VISIBLE, a.effectAdapter.getVisibility());
		// The editor's first guide shows when it opens, and one tap hides it.
		touch(a.effectAdapter);
		assertEquals(View.GONE, a.effectAdapter.getVisibility());

		click(a.findViewById(R.id.ln_top_text));
		assertFrames(a, a.findViewById(R.id.bt_text_add));
		touch(a.effectAdapter);
		assertEquals(View.GONE, a.effectAdapter.getVisibility());
		// Opening the text panel a second time shows no guide.
		click(a.findViewById(R.id.ln_top_text));
		assertEquals(View.GONE, a.effectAdapter.getVisibility());

		click(a.findViewById(R.id.ln_top_music_set));
		assertFrames(a, a.findViewById(R.id.bt_record));
		touch(a.effectAdapter);
		assertEquals(View.GONE, a.effectAdapter.getVisibility());
		click(a.findViewById(R.id.ln_top_music_set));
		assertEquals(View.GONE, a.effectAdapter.getVisibility());
		// a recording: the volume button's guide
		View record = a.findViewById(R.id.bt_record);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Holding the record button for half a second makes a recording before the release, which
		// brings up the volume button's guide.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertFrames(a, a.findViewById(R.id.bt_record_music_set));

		// the next editor does not show its guide again
		SharedPreferences prefs = videomakerprovideoeditorApplication.getPreferences();
		// The guide flag is now false (its default is true), so the next editor opens with its
		// guide hidden.
		assertFalse(prefs.getBoolean("editop_menu", true));
		assertEquals(View.GONE, open(editorIntent(project(picture))).effectAdapter.getVisibility());
	}
}
