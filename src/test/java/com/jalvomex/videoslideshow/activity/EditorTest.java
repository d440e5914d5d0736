/*
 * Drives EditorActivity under Robolectric the way a user would, using fake media. picture writes a
 * real small PNG, video registers size, duration and audio metadata for an empty temporary file
 * with the media shadows, and project wraps those paths in a MediaDatabase. open builds the editor
 * from an intent that carries the project, or from a view intent on a file, then focuses it and
 * drains the main looper. Each test taps views, runs the looper for simulated time and reads the
 * result back from the single DraftBox file through draft. The expected times assume a picture
 * lasts 2 s unless set otherwise, so a shown total is the sum of the clip lengths.
 */
package com.jalvomex.videoslideshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.tool.RangeSeekBar;
import com.videos.slideshows.R;

import org.dradelor.videomakerprovideoeditor.database.ConfigServer;
import org.dradelor.videomakerprovideoeditor.database.DraftBoxEntity;
import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.junit.Before;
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
import org.stagex.danmaku.player.DefMediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.concurrent.TimeUnit;

/**
 * The editor's jobs of issue 13, each from one of its starters: open and preview, the clip
 * timeline, theme, transitions, filters and trim. Every change is read back from the draft.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	/**
	 * A new temporary folder per test, so files, drafts and project folders never carry over from
	 * one test to the next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String picture(String name) throws IOException {
		// The file must hold real PNG bytes because the editor decodes the picture; an empty file
		// would not give a bitmap.
		File file = tmp.newFile(name);
		FileOutputStream out = new FileOutputStream(file);
		// The bitmap is 40 by 30, and quality 100 has no effect on lossless PNG.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	private String video(String name, int durationMs) throws IOException {
		String path = tmp.newFile(name).getPath();
		// The shadow retriever answers by path, so the editor reads these values for this exact
		// path even though the file itself is empty.
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
		// the clip's player (the platform's) plays it too
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		return path;
	}

	private MediaDatabase project(String... paths) throws IOException {
		// Each project gets two fresh folders, so no two projects in a test share the folders
		// given to the constructor.
		MediaDatabase db = new MediaDatabase(tmp.newFolder().getPath() + "/", tmp.newFolder().getPath() + "/");
		for (String path : paths)
			db.addClip(path);
		return db;
	}

	// The intent that the paint pad and the main screen send: the project in "serializableImgData".
	private static Intent withProject(Intent intent, MediaDatabase db) {
		// The project travels as one Serializable extra, so the editor receives its own
		// deserialized copy.
		Bundle b = new Bundle();
		b.putSerializable("serializableImgData", db);
		return intent.putExtras(b);
	}

	/**
	 * Set by open and used by startForResult and the tests to step the editor's lifecycle.
	 */
	private ActivityController<EditorActivity> controller;

	// A new process: the main screen has not shown its pages (nor readied its guide) yet.
	@Before
	public void freshProcess() {
		// Static fields can outlive a single test, so each test starts with this flag false.
		MainActivity.guideReady = false;
	}

	// Starts the editor and gives it the focus, which lays the preview out.
	private EditorActivity open(Intent intent) {
		// setup runs create, start, post-create, resume and visible, so the activity is fully on
		// screen before focus is given.
		controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
		// The preview is only laid out once the window has focus, which is why the looper is
		// drained right after.
		controller.windowFocusChanged(true);
		ShadowLooper.idleMainLooper();
		return controller.get();
	}

	// The editor starts the screen that its view opens for a result, which hands back resultData.
	private void startForResult(View view, Class<?> screen, int resultCode, Intent resultData) {
		view.performClick();
		// Reads the intent the click started and checks it targets the expected screen before
		// faking that screen's answer.
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// The editor is stopped first, as it would be while the other screen covers it, so the
		// result arrives in the usual lifecycle order.
		controller.pause().stop();
		shadowOf(controller.get()).receiveResult(started, resultCode, resultData);
		// Restart and resume run the editor's resume work after the result, as happens on a
		// device.
		controller.restart().resume();
		ShadowLooper.idleMainLooper();
	}

	// A long press on a view, then a drag onto another one, as a finger on the screen does.
	private static void drag(View from, View to) {
		// The events go to the root view in window coordinates, so the editor's own touch routing
		// decides which view receives them.
		View screen = from.getRootView();
		int[] at = new int[2];
		from.getLocationInWindow(at);
		// The offset of 5 px puts the finger inside the view rather than on its edge.
		touch(screen, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
		// Holding for 1000 ms of simulated time lets the long-press timer fire before the move,
		// which turns the press into a drag.
		idle(1000);
		// The same array is reused for the target's location, so at[] now holds the drop point.
		to.getLocationInWindow(at);
		touch(screen, MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + 5);
		touch(screen, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5);
		// Runs what the drop posted, such as saving the draft, before the test reads it.
		ShadowLooper.idleMainLooper();
	}

	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private static void touch(View view, int action, float x, float y) {
		// The down time and event time are both the current uptime, which is enough for single
		// events with no history.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	// The project as the editor last saved it in its draft.
	private static MediaDatabase draft() throws Exception {
		// listFiles returns null if the folder does not exist, so a missing draft fails here with
		// an exception.
		File[] files = new File(StoragePaths.getRootPath(), "DraftBox").listFiles();
		// The editor keeps exactly one draft, so any other count fails the test.
		assertEquals(1, files.length);
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(files[0]));
		try {
			// The draft file holds one serialized DraftBoxEntity, and the project inside it is
			// what the editor last saved.
			return ((DraftBoxEntity) in.readObject()).getPreviewProjectDatabase();
		} finally {
			in.close();
		}
	}

	@Test
	public void opensWithItsClipsAndPlaysPausesAndSeeksThePreview() throws Exception {
		// The project is a picture lasting 2 s followed by a video lasting 5 s, 7 s in total.
		EditorActivity editor = open(withProject(new Intent(), project(picture("a.png"), video("b.mp4", 5000))));
		assertEquals(2, editor.clipAdapter.getCount());
		assertEquals("00:00:00", editor.bar1Text.getText().toString());
		// 2 s plus 5 s gives the 00:00:07 total in the status text.
		assertEquals("00:00:07", editor.statusText.getText().toString());
		// the clip list and the tool bar show, the preview waits at 0
		assertEquals(View.VISIBLE, editor.clipListView.getVisibility());
		assertEquals(View.VISIBLE, editor.topToolbarLayout.getVisibility());
		assertFalse(editor.videoPlayer.isPlaying());

		editor.playButton.performClick();
		// After 2.5 s of simulated play the bar shows whole seconds only, so it reads 00:00:02.
		idle(2500);
		assertTrue(editor.videoPlayer.isPlaying());
		assertEquals("00:00:02", editor.bar1Text.getText().toString());
		// the play position has passed the 2 s picture: the video is the current clip
		assertEquals(1, editor.currentClip.index);
		// while the preview plays they are hidden; the pause brings them back
		assertEquals(View.GONE, editor.clipListView.getVisibility());
		assertEquals(View.GONE, editor.topToolbarLayout.getVisibility());

		editor.playButton.performClick();
		idle(1000);
		// A second click pauses playback, so another second of idle time leaves the position at 2
		// s.
		assertEquals("00:00:02", editor.bar1Text.getText().toString());
		assertEquals(View.VISIBLE, editor.clipListView.getVisibility());
		assertEquals(View.VISIBLE, editor.topToolbarLayout.getVisibility());

		View bar = editor.backgroundSeekBar;
		// A tap at x = 0 on the seek bar seeks to the very start, which moves the current clip
		// back to the picture and the render time back to 0.
		touch(bar, MotionEvent.ACTION_DOWN, 0, 1);
		touch(bar, MotionEvent.ACTION_UP, 0, 1);
		assertEquals("00:00:00", editor.bar1Text.getText().toString());
		assertEquals(0, editor.currentClip.index);
		assertEquals(0f, editor.videoPlayer.getRenderTime(), 0f);
	}

	@Test
	public void clipTimelineAddsSelectsMovesAndDeletesClips() throws Exception {
		String video = video("v.mp4", 5000);
		// Opening from a view intent on a file builds a one-clip project from that path instead of
		// reading the serializable extra.
		EditorActivity editor = open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(video))));
		assertEquals(1, editor.clipAdapter.getCount());

		// add clips: a drawing from the paint pad, then photos from the media chooser
		editor.addImageButton.performClick();
		// The add button shows a popup; its content view is kept to reach both of its entries.
		View popup = editor.selectClipsPopup.getContentView();
		String drawing = picture("drawing.png");
		// The paint pad answers with result code 5 and a project whose only clip is the drawing;
		// the editor adds that clip to its own.
		startForResult(popup.findViewById(R.id.rl_paint_clips_editor), PaintPadActivity.class, 5,
				withProject(new Intent(), project(drawing)));
		editor.addImageButton.performClick();
		popup.findViewById(R.id.rl_select_clips_editor).performClick();
		// The chooser is started as a real activity from the editor's intent, so its own result
		// code and result intent are sent back.
		Intent started = shadowOf(editor).getNextStartedActivity();
		EditorChooseActivityNew chooser = Robolectric.buildActivity(EditorChooseActivityNew.class, started).setup().get();
		chooser.onPathChosen(picture("photo.png"), "photo.png");
		chooser.findViewById(R.id.bt_choose).performClick();
		// As in startForResult, the editor is stopped before the result and restarted after it.
		controller.pause().stop();
		shadowOf(editor).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		controller.restart().resume();
		ShadowLooper.idleMainLooper();
		assertEquals(3, editor.clipAdapter.getCount());
		assertEquals(3, draft().getClipArray().size());
		// The video lasts 5 s and the drawing and photo 2 s each, 9 s in total.
		assertEquals("00:00:09", editor.statusText.getText().toString());

		// select the photo
		editor.clipListView.performItemClick(editor.clipListView.getChildAt(2), 2, 2);
		// Clicking the third row selects the photo at index 2.
		assertEquals(2, editor.currentClip.index);
		// The photo starts after the 5 s video and the 2 s drawing, so the preview jumps to 7 s.
		assertEquals(7f, editor.videoPlayer.getRenderTime(), 0f);
		// Lets the selection settle before the long press, which needs a quiet looper.
		idle(100);

		// move the video behind the photo, then drop the drawing on the delete area
		drag(editor.clipListView.getChildAt(0), editor.clipListView.getChildAt(2));
		// The video dragged from row 0 onto row 2 ends up last, so the drawing is now at row 0.
		assertTrue(draft().getClip(2).path.endsWith("v.mp4"));
		drag(editor.clipListView.getChildAt(0), editor.findViewById(R.id.ed_fm_delete));
		// Dropping row 0, now the drawing, on the delete area leaves the photo and the video.
		assertEquals(2, draft().getClipArray().size());
		// 2 s plus 5 s leaves 00:00:07.
		assertEquals("00:00:07", editor.statusText.getText().toString());
	}

	@Test
	public void setsThePhotosDurationForAllOrOneAndRefusesAnEmptyOrZeroEntry() throws Exception {
		// Two pictures surround a 5 s video, so setting the photo duration must skip the video.
		EditorActivity editor = open(withProject(new Intent(), project(picture("a.png"), video("b.mp4", 5000), picture("c.png"))));

		// the duration tab: every photo takes 3 s
		editor.findViewById(R.id.ln_top_trim).performClick();
		// The duration tab shows its choices in a dialog, and the latest dialog is the one just
		// opened.
		ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_time_clip_list);
		// Option 2 gives every photo 3 s, as the saved durations confirm; the view argument can be
		// null here.
		options.performItemClick(null, 2, 2);
		idle(10);
		MediaDatabase saved = draft();
		assertEquals(3000, saved.getClip(0).duration);
		assertEquals(5000, saved.getClip(1).duration);
		assertEquals(3000, saved.getClip(2).duration);
		// 3 s plus 5 s plus 3 s gives 00:00:11.
		assertEquals("00:00:11", editor.statusText.getText().toString());

		// a tap on the current photo: "Custom" seconds for this photo only
		editor.clipListView.performItemClick(editor.clipListView.getChildAt(0), 0, 0);
		// Tapping the photo that is already current opens the duration dialog for that clip alone.
		options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_time_clip_list);
		// The last option opens the input dialog for a custom number of seconds.
		options.performItemClick(null, options.getCount() - 1, 0);
		Dialog input = ShadowDialog.getLatestDialog();
		EditText seconds = (EditText) input.findViewById(R.id.et_input);
		// An empty entry and 0 are both refused: each shows the range toast and leaves the dialog
		// open.
		for (String refused : new String[] { "", "0" }) {
			seconds.setText(refused);
			input.findViewById(R.id.bt_dialog_ok).performClick();
			idle(10);
			assertEquals(editor.getString(R.string.input_duration_range), ShadowToast.getTextOfLatestToast());
			assertTrue(input.isShowing());
		}
		// 7 s is accepted and saved as 7000 ms on the first clip only, while the third photo keeps
		// 3000.
		seconds.setText("7");
		input.findViewById(R.id.bt_dialog_ok).performClick();
		saved = draft();
		assertEquals(7000, saved.getClip(0).duration);
		assertEquals(3000, saved.getClip(2).duration);
	}

	// The item of a picker (SlidingLayout) that a finger taps.
	private static void pick(EditorActivity editor, int picker, int item) {
		((ViewGroup) editor.findViewById(picker)).getChildAt(item).performClick();
		// Lets the picker's click handling, and the draft save it triggers, run before the caller
		// reads the draft.
		idle(10);
	}

	@Test
	public void aThemeGivesEveryClipItsTransitionAndFilter() throws Exception {
		// Three clips, so the assertions check that a theme reaches all of them.
		MediaDatabase db = project(picture("a.png"), video("b.mp4", 5000), picture("c.png"));
		// with square mode on the main screen gives a new project the first theme
		db.addThemeDefault(true);
		EditorActivity editor = open(withProject(new Intent(), db));

		// The theme tab must be visible for this project, which the isShown check confirms before
		// the click.
		View themes = editor.findViewById(R.id.ln_top_theme);
		assertTrue(themes.isShown());
		themes.performClick();
		// Theme item 3 is applied, and OK then saves the draft.
		pick(editor, R.id.ln_editor_sliding_theme, 3);
		editor.findViewById(R.id.btn_editorsecond_ok).performClick();
		MediaDatabase saved = draft();
		// The title entity keeps the index of the chosen theme.
		assertEquals(3, saved.getTitleEntity().index);
		// Every clip gets the same transition id and filter id from the theme.
		for (MediaClip clip : saved.getClipArray()) {
			assertEquals(2011, clip.fxTransEntityNew.transId);
			assertEquals(17, clip.fxFilterEntity.filterId);
		}
		// the "none" theme takes the transitions and filters off every clip
		themes.performClick();
		// Item 0 is the none theme; the draft is read again without OK, so picking alone saves it.
		pick(editor, R.id.ln_editor_sliding_theme, 0);
		for (MediaClip clip : draft().getClipArray()) {
			assertEquals(-1, clip.fxTransEntityNew.transId);
			assertEquals(-1, clip.fxFilterEntity.filterId);
		}
	}

	@Test
	public void transitionForOneClipAutoAndNone() throws Exception {
		// Selecting clip index 1 makes transition changes apply to that clip only.
		EditorActivity editor = open(withProject(new Intent(), project(picture("a.png"), video("b.mp4", 5000), picture("c.png"))));
		editor.clipListView.performItemClick(editor.clipListView.getChildAt(1), 1, 1);

		editor.findViewById(R.id.ln_top_trans).performClick();
		// The counter shows the selected clip as a one-based position out of the total, 2/3.
		assertEquals("2/3", ((TextView) editor.findViewById(R.id.tv_editorsecond_currentposition)).getText().toString());
		// Picking item 2 saves at once: clip 1 gets the transition and clip 0 keeps -1.
		pick(editor, R.id.ln_editor_sliding_trans, 2);
		MediaDatabase saved = draft();
		assertEquals(-1, saved.getClip(0).fxTransEntityNew.transId);
		assertEquals(2002, saved.getClip(1).fxTransEntityNew.transId);

		// Auto gives every clip a transition with a positive id.
		editor.findViewById(R.id.iv_autotr_editor_activity).performClick();
		for (MediaClip clip : draft().getClipArray())
			assertTrue(clip.fxTransEntityNew.transId > 0);

		// Item 0 removes the transition from the current clip only; clip 2 keeps the one auto gave
		// it.
		pick(editor, R.id.ln_editor_sliding_trans, 0);
		editor.findViewById(R.id.btn_editorsecond_ok).performClick();
		saved = draft();
		assertEquals(-1, saved.getClip(1).fxTransEntityNew.transId);
		assertTrue(saved.getClip(2).fxTransEntityNew.transId > 0);
	}

	@Test
	public void filterForOneClipAutoAndNone() throws Exception {
		// The video lasts 5.5 s here so the filter times below show fractional seconds.
		EditorActivity editor = open(withProject(new Intent(), project(picture("a.png"), video("b.mp4", 5500), picture("c.png"))));
		// The third clip, a picture, is selected, so filter changes go to it.
		editor.clipListView.performItemClick(editor.clipListView.getChildAt(2), 2, 2);

		editor.findViewById(R.id.ln_top_fx).performClick();
		// Item 3 applies a filter to clip 2 alone and saves at once, leaving clip 0 at -1.
		pick(editor, R.id.ln_editor_sliding, 3);
		MediaDatabase saved = draft();
		assertEquals(-1, saved.getClip(0).fxFilterEntity.filterId);
		assertEquals(15, saved.getClip(2).fxFilterEntity.filterId);

		// Auto gives every clip a filter with a positive id.
		editor.findViewById(R.id.iv_autofx_editor_activity).performClick();
		saved = draft();
		for (MediaClip clip : saved.getClipArray())
			assertTrue(clip.fxFilterEntity.filterId > 0);
		// each filter spans its clip on the timeline, in seconds
		assertEquals(7.5f, saved.getClip(2).fxFilterEntity.startTime, 0f);
		// Clip 2 starts after 2 s plus 5.5 s, at 7.5 s, and runs 2 s to 9.5 s.
		assertEquals(9.5f, saved.getClip(2).fxFilterEntity.endTime, 0f);

		// Item 0 removes only the current clip's filter; clip 0 keeps its auto filter.
		pick(editor, R.id.ln_editor_sliding, 0);
		editor.findViewById(R.id.btn_editorsecond_ok).performClick();
		saved = draft();
		assertEquals(-1, saved.getClip(2).fxFilterEntity.filterId);
		assertTrue(saved.getClip(0).fxFilterEntity.filterId > 0);
	}

	@Test
	public void theMuteButtonMutesAndUnmutesTheVideoClip() throws Exception {
		// A project holding a single 3 s video clip, so the clip's own player is created for a
		// video.
		EditorActivity editor = open(withProject(new Intent(), project(video("m.mp4", 3000))));
		// the clip's own player, the platform's for a video
		assertEquals(DefMediaPlayer.class, editor.mediaPlayer.getClass());
		View mute = editor.findViewById(R.id.bt_video_sound_mute);
		// Each click toggles isMute in the saved clip and swaps the button background.
		mute.performClick();
		assertTrue(draft().getClip(0).isMute);
		// The shadow drawable remembers the resource it was made from, which tells which icon the
		// button shows.
		assertEquals(R.drawable.media_clip_sound_mute, shadowOf(mute.getBackground()).getCreatedFromResId());
		// onPause releases the player, onResume makes it again
		controller.pause().resume();
		// The click after pause and resume reaches the newly made player and unmutes the clip.
		mute.performClick();
		assertFalse(draft().getClip(0).isMute);
		assertEquals(R.drawable.media_clip_sound_normal, shadowOf(mute.getBackground()).getCreatedFromResId());
	}

	@Test
	public void trimsAVideoClipWithTheRangeBar() throws Exception {
		// the main screen's Record button: the captured video opens in the editor (its update
		// checks would ask a port of this machine that takes no connection)
		ConfigServer.RELEASE_URL = ConfigServer.DEBUG_URL = "http://localhost:1";
		ConfigServer.RELEASE_HOME_ADV_URL = ConfigServer.DEBUG_HOME_ADV_URL = "http://localhost:1/";
		// The main screen is started as the launcher does, so the editor is reached through the
		// record flow.
		Activity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		main.findViewById(R.id.bt_home_record).performClick();
		// The capture request is answered with an 8 s video file.
		Intent capture = shadowOf(main).getNextStartedActivity();
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(video("captured.mp4", 8000)))));
		// The intent the main screen starts after the capture opens the editor on that video.
		EditorActivity editor = open(shadowOf(main).getNextStartedActivity());

		editor.findViewById(R.id.ln_top_trim).performClick();
		idle(100);
		View bar = editor.findViewById(R.id.betweens);
		// Screen x of the bar's two ends, 0 and 1 in normalized units.
		float left = ((RangeSeekBar<?>) bar).normalizedToScreen(0);
		float right = ((RangeSeekBar<?>) bar).normalizedToScreen(1);
		touch(bar, MotionEvent.ACTION_DOWN, left, 5);
		// The left thumb moves to a quarter of the track, 8 s times 1/4 = 2 s.
		touch(bar, MotionEvent.ACTION_UP, left + (right - left) / 4, 5);
		touch(bar, MotionEvent.ACTION_DOWN, right, 5);
		// The right thumb moves to three quarters of the track, 8 s times 3/4 = 6 s.
		touch(bar, MotionEvent.ACTION_UP, left + (right - left) * 3 / 4, 5);
		TextView start = (TextView) editor.findViewById(R.id.tx_trim_1), end = (TextView) editor.findViewById(R.id.tx_trim_2);
		assertEquals("00:00:02", start.getText().toString());
		assertEquals("00:00:06", end.getText().toString());
		// its preview plays the range and stops at its end
		editor.findViewById(R.id.img_video).performClick();
		// 4.5 s of idle time is longer than the 4 s range, so playback should have stopped at the
		// range end.
		idle(4500);
		assertFalse(editor.videoPlayer.isPlaying());
		// The render time stops near 4 s, the length of the range, with 0.15 s of tolerance.
		assertEquals(4f, editor.videoPlayer.getRenderTime(), 0.15f);
		editor.findViewById(R.id.btn_trim_ok).performClick();
		idle(10);
		MediaClip clip = draft().getClip(0);
		// The trim points are saved in milliseconds.
		assertEquals(2000, clip.getTrimStartTime());
		assertEquals(6000, clip.getTrimEndTime());
		// The trimmed clip lasts 6 s minus 2 s, so the total reads 00:00:04.
		assertEquals("00:00:04", editor.statusText.getText().toString());
		// the trim state opens again on the range the clip keeps
		editor.findViewById(R.id.ln_top_trim).performClick();
		assertEquals("00:00:02", start.getText().toString());
		assertEquals("00:00:06", end.getText().toString());
		// The selected maximum is 75, matching the three-quarter position of the right thumb.
		assertEquals(75f, ((RangeSeekBar<?>) bar).getSelectedMaxValue().floatValue(), 0.01f);
	}
}
