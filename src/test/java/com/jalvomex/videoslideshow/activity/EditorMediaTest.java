/*
 * Robolectric tests that drive the slideshow editor's music, text, sticker and voice panels
 * through clicks, dialogs and touch events, then check what lands in the project's clip, the
 * editor's fields and the saved draft. Each test gets a fresh editor from start(), then works it
 * with the helpers: touch, tap and drag send window-level motion events, range moves a
 * RangeSeekBar's thumbs, type fills the text dialog, and ok confirms a panel. After each step the
 * main looper is idled, so work the editor posted has run before anything is asserted. Before each
 * further add button press, SystemClock.sleep(2000) moves the clock on by 2 s.
 */
package com.jalvomex.videoslideshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.tool.FreePuzzleView;
import com.jalvomex.videoslideshow.tool.PuzzleToken;
import com.jalvomex.videoslideshow.tool.RangeSeekBar;
import com.jalvomex.videoslideshow.tool.StickerRect;
import com.jalvomex.videoslideshow.tool.StickerRectView;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.videos.slideshows.R;

import org.dradelor.videomakerprovideoeditor.database.DraftBoxEntity;
import org.dradelor.videomakerprovideoeditor.database.FxStickerEntity;
import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.dradelor.videomakerprovideoeditor.database.SoundEntity;
import org.dradelor.videomakerprovideoeditor.database.TextEntity;
import org.dradelor.videomakerprovideoeditor.database.VoiceEntity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The editor's background music, texts, stickers and voice-over, driven as a user does: buttons,
 * dialogs, the sticker panel, touches on the preview and on the range bars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp")
public class EditorMediaTest {
	/**
	 * A fresh folder for each test holds the project's out and temp folders and every picture
	 * written, so no test sees files from another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// The editor on a project of one picture (2 s), as MainActivity starts it, with the window focused.
	private EditorActivity start() throws Exception {
		// The out and temp folders are separate new folders, each passed with a trailing
		// separator.
		MediaDatabase db = new MediaDatabase(tmp.newFolder("out").getPath() + "/", tmp.newFolder("temp").getPath() + "/");
		// The only clip is a 40×30 PNG written just before, so the editor has a real image file to
		// load.
		db.addClip(picture(tmp.newFile("photo.png").getPath()));
		// The extras are the ones the editor reads: the project itself under "serializableImgData"
		// and clip index 0 under "selected".
		Intent intent = new Intent().putExtra("serializableImgData", db).putExtra("selected", 0);
		// setup() takes the activity through create, start and resume with its window attached,
		// and the focus call then delivers onWindowFocusChanged.
		EditorActivity a = Robolectric.buildActivity(EditorActivity.class, intent).setup().windowFocusChanged(true).get();
		// Runs what the editor posted while starting, so panels and views are ready when the test
		// acts.
		ShadowLooper.idleMainLooper();
		return a;
	}

	/**
	 * Writes a 40×30 ARGB bitmap as a PNG at quality 100 and closes the stream. It returns the
	 * same path, so a call can sit inside addClip or File.
	 */
	private static String picture(String path) throws Exception {
		FileOutputStream out = new FileOutputStream(path);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return path;
	}

	// A touch at (x, y) of view v, sent to the window, so it reaches whatever lies on top there.
	private static void touch(Activity a, View v, float x, float y, int action) {
		// The view's offset in the window is added to the view-local point, because the event goes
		// to the decor view: a view at (0, 120) touched at (10, 5) gets (10, 125).
		int[] at = new int[2];
		v.getLocationInWindow(at);
		a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0));
		// Handlers that a touch listener posted run before the next event, so a drag's moves are
		// seen one after another.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Down and up at one point with no move between them, so the view under it sees a tap, not a
	 * drag.
	 */
	private static void tap(Activity a, View v, float x, float y) {
		touch(a, v, x, y, MotionEvent.ACTION_DOWN);
		touch(a, v, x, y, MotionEvent.ACTION_UP);
	}

	/**
	 * Two moves, half way and then at the end, give the listeners a moving pointer before the up.
	 * For example, (100, 50) with dy -40 moves to (100, 30), then to (100, 10), and lifts there.
	 */
	private static void drag(Activity a, View v, float x, float y, float dx, float dy) {
		touch(a, v, x, y, MotionEvent.ACTION_DOWN);
		touch(a, v, x + dx / 2, y + dy / 2, MotionEvent.ACTION_MOVE);
		touch(a, v, x + dx, y + dy, MotionEvent.ACTION_MOVE);
		touch(a, v, x + dx, y + dy, MotionEvent.ACTION_UP);
	}

	// The thumbs of a range bar to from..to (0..1 of the clip), the right one first.
	private static void range(Activity a, RangeSeekBar<?> bar, double from, double to) {
		// a frame passes first, so a bar just shown is laid out
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		// The bar's selected values run from 0 to 100, so dividing by 100 gives the 0..1 value
		// that normalizedToScreen takes, and y is the bar's vertical middle. Moving the right
		// thumb first means that going, say, from 0..0.4 to 0.7..1 never drags the left thumb past
		// the right one.
		float y = bar.getHeight() / 2f, right = bar.normalizedToScreen(bar.getSelectedMaxValue().doubleValue() / 100);
		drag(a, bar, right, y, bar.normalizedToScreen(to) - right, 0);
		// The left thumb's position is read from the bar after the right drag, so the drag starts
		// where the left thumb is drawn now.
		float left = bar.normalizedToScreen(bar.getSelectedMinValue().doubleValue() / 100);
		drag(a, bar, left, y, bar.normalizedToScreen(from) - left, 0);
	}

	// The range bar shows start..end (ms) of the 2 s clip.
	private static void assertBar(RangeSeekBar<?> bar, float start, float end) {
		// On the 0..100 scale a 2000 ms clip is 20 ms per unit, so 1000 ms is checked as 50, give
		// or take one unit (20 ms).
		assertEquals(start / 20, bar.getSelectedMinValue().floatValue(), 1);
		assertEquals(end / 20, bar.getSelectedMaxValue().floatValue(), 1);
	}

	// A tap on the i-th segment of a track.
	private static void tapSegment(Activity a, StickerRectView track, int i) {
		// A 20 ms frame passes first, as in range, so the track is laid out before its segment
		// rectangles are read.
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		StickerRect r = track.getList().get(i);
		// The tap lands in the middle of the segment, half its width across and half its row's
		// height down.
		tap(a, track, r.left + r.width / 2, r.getTop() + r.rowHeight / 2);
	}

	/**
	 * Returns the first token whose text matches exactly, or null when none does, which lets a
	 * test confirm that a deleted text has lost its token.
	 */
	private static PuzzleToken tokenOf(FreePuzzleView view, String text) {
		for (PuzzleToken t : view.getTokenList()) {
			if (text.equals(t.getText())) {
				return t;
			}
		}
		return null;
	}

	// Types into the open text dialog and confirms it.
	private static void type(String words) {
		// The text is set on the latest dialog's field directly rather than typed key by key, then
		// OK is clicked and the looper idled so the editor handles the result.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edit_text)).setText(words);
		d.findViewById(R.id.bt_dialog_ok).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The panel's confirm button. Afterwards the tests expect EditorActivity.editMode to be 4 and
	 * the track views to list the entries.
	 */
	private static void ok(EditorActivity a) {
		a.findViewById(R.id.btn_editorsecond_ok).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void backgroundMusicPlaysWithThePreview() throws Exception {
		EditorActivity a = start();
		// music of 1 s under a preview of 2 s: it loops
		ShadowMediaMetadataRetriever.addMetadata(StoragePaths.getCachePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
		a.findViewById(R.id.ln_top_music).performClick();
		// The music button starts MusicActivity for a result. That request is built into a real
		// activity with the same intent, so its result can be fed back by hand.
		ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MusicActivity.class.getName(), request.intent.getComponent().getClassName());
		MusicActivity music = Robolectric.buildActivity(MusicActivity.class, request.intent).setup().get();
		// Choosing list item 0 sets MusicActivity's result, and receiveResult passes its code and
		// intent to the editor's onActivityResult.
		shadowOf(music.getListView()).performItemClick(0);
		shadowOf(a).receiveResult(request.intent, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
		SoundEntity bgm = a.mediaDatabase.getBGM();
		assertEquals(StoragePaths.getCachePath(), bgm.path);
		// The end is the 1000 ms that the metadata gives, not the player's own length.
		assertEquals(1000, bgm.end_time);

		// the host hands the editor the service it binds
		AudioService service = Robolectric.setupService(AudioService.class);
		// Robolectric does not bind services on its own. Registering this component and binder
		// makes the editor's bindService receive this service instance, as the assertSame below
		// confirms.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(a, AudioService.class), service.onBind(null));
		// the player gets to the file's end (900 ms) before the end that its metadata gives
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bgm.path), new ShadowMediaPlayer.MediaInfo(900, 0));
		// The preview's play button, which must start the music service with the music's path and
		// range.
		a.findViewById(R.id.img_video).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(bgm.path, started.getStringExtra("path"));
		assertEquals(0, started.getIntExtra("starttime", -1));
		assertEquals(1000, started.getIntExtra("endtime", -1));
		assertTrue(started.getBooleanExtra("isLoop", false));
		// Robolectric only records startService, so the command is delivered to the service by
		// hand.
		service.onStartCommand(started, 0, 1);
		ShadowLooper.idleMainLooper();
		assertSame(service, a.audioService);
		// The service's private player is read by reflection to watch the music itself.
		MediaPlayer player = ReflectionHelpers.getField(service, "player");
		assertTrue(a.videoPlayer.isPlaying());
		assertTrue(player.isPlaying());
		// past the music's end it starts over
		ShadowLooper.idleMainLooper(950, TimeUnit.MILLISECONDS);
		assertTrue(a.videoPlayer.isPlaying());
		assertTrue(player.isPlaying());
		assertTrue(player.getCurrentPosition() < 100);

		// A second click pauses the preview, and the music stops with it.
		a.findViewById(R.id.img_video).performClick();
		assertFalse(player.isPlaying());
	}

	@Test
	public void twoTextsAreAddedEditedMovedTimedAndDeleted() throws Exception {
		EditorActivity a = start();
		// the panel opens with the add dialog; an empty text is refused
		a.findViewById(R.id.ln_top_text).performClick();
		// A blank title leaves the clip's text list empty, which shows that blank text is refused.
		type(" ");
		MediaClip clip = a.currentClip;
		assertEquals(0, clip.getTextList().size());
		SystemClock.sleep(2000);
		a.findViewById(R.id.bt_text_add).performClick();
		type("Beach");
		TextEntity beach = clip.getTextList().get(0);
		a.findViewById(R.id.bt_editor_color).performClick();
		((ViewGroup) a.findViewById(R.id.ln_color_sliding)).getChildAt(3).performClick();
		a.findViewById(R.id.bt_editor_fonttype).performClick();
		((ViewGroup) a.findViewById(R.id.ln_fonttype_sliding)).getChildAt(4).performClick();
		a.findViewById(R.id.bt_editor_font).performClick();
		((SeekBar) a.findViewById(R.id.font_seekBar)).setProgress(80);

		// moved up, then scaled and turned by its corner handle
		PuzzleToken token = a.textPuzzleView.getTokenList().getSelectedToken();
		// A new token's centre matches the entity's stored offset, so later drags can be checked
		// against it.
		PointF c = token.getCenter();
		assertEquals(beach.offset_x, c.x, 1);
		drag(a, a.textPuzzleView, c.x, c.y, 0, -40);
		// offset_y is an int, so the float centre is cut down before the 40 px move is subtracted.
		assertEquals((int) c.y - 40, beach.offset_y);
		RectF b = token.getBounds();
		// Dragging the bottom-right corner out by (30, 10) must both turn the text and widen it
		// past its old bounds.
		drag(a, a.textPuzzleView, b.right, b.bottom, 30, 10);
		assertNotEquals(0f, beach.rotate_init);
		assertTrue(beach.cellWidth > b.width());
		// 0..0.5 of the 2 s clip gives Beach 0..1000 ms, which is checked after ok.
		range(a, a.textRangeSeekBar, 0, 0.5);

		// a second text takes the rest of the clip, then starts at 400 ms
		SystemClock.sleep(2000);
		a.findViewById(R.id.bt_text_add).performClick();
		type("Sunset");
		TextEntity sunset = clip.getTextList().get(1);
		// Sunset begins where Beach's range ends, 1000 ms, taking the rest of the clip.
		assertEquals(1000, sunset.start_time);
		// 0.2..1 moves Sunset's start to 400 ms, which is checked after ok within 20 ms, one bar
		// unit.
		range(a, a.textRangeSeekBar, 0.2, 1);
		ok(a);
		assertEquals(4, EditorActivity.editMode);
		assertEquals(2, a.activeTextView.getList().size());
		assertEquals(1000, beach.end_time, 20);
		assertEquals(400, sunset.start_time, 20);
		// the draft has them too
		assertEquals(2, videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().getDraftBoxList().get(0)
				.getPreviewProjectDatabase().getClip(0).getTextList().size());

		// the panel opens on Sunset; a tap on Beach's segment of the track puts Beach on the range bar
		a.findViewById(R.id.ln_top_text).performClick();
		// On reopening, the range bar shows the most recently added text.
		assertBar(a.textRangeSeekBar, sunset.start_time, sunset.end_time);
		tapSegment(a, a.activeTextView, 0);
		assertBar(a.textRangeSeekBar, 0, beach.end_time);
		// Sunset, shown at Beach's middle, is tapped on the preview: it is the one edited, moved and deleted
		// (untouched, it stands where it is stored)
		c = tokenOf(a.textPuzzleView, "Sunset").getCenter();
		// Sunset was never dragged, so its token still stands at its stored offset_y.
		assertEquals(sunset.offset_y, c.y, 1);
		// The first tap only selects Sunset and puts its range on the bar. A second tap on the
		// selected token opens the edit dialog, filled with its title.
		tap(a, a.textPuzzleView, c.x, c.y);
		assertBar(a.textRangeSeekBar, sunset.start_time, sunset.end_time);
		tap(a, a.textPuzzleView, c.x, c.y);
		assertEquals("Sunset", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).getText().toString());
		type("Sunset glow");
		assertEquals("Sunset glow", sunset.title);
		assertEquals("Beach", beach.title);
		// Only the selected text moves. Beach keeps its own earlier offset, 40 above the point
		// where both texts were first placed.
		drag(a, a.textPuzzleView, c.x, c.y, 0, 30);
		assertEquals((int) c.y + 30, sunset.offset_y);
		assertEquals((int) c.y - 40, beach.offset_y);
		b = a.textPuzzleView.getTokenList().getSelectedToken().getBounds();
		// The selected token's top-left corner is its delete handle. Deleting removes Sunset, and
		// Beach becomes the current text on the bar.
		tap(a, a.textPuzzleView, b.left, b.top);
		assertEquals(1, clip.getTextList().size());
		assertSame(beach, clip.getTextList().get(0));
		assertBar(a.textRangeSeekBar, 0, beach.end_time);
		ok(a);
		assertEquals(1, a.activeTextView.getList().size());
		assertEquals(1000, beach.end_time, 20);
		// The colour, font type and size chosen at the start survive the edits, the deletion and
		// the second confirm.
		assertEquals(3, beach.color);
		assertEquals(4, beach.font_type);
		assertEquals(80f, beach.size, 0);
	}

	// The crop request (20) that follows a camera or gallery picture: the cropped picture is written
	// where the editor asks.
	private void crop(EditorActivity a) throws Exception {
		// A camera or gallery result must be followed by a crop request, code 20.
		ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(20, crop.requestCode);
		// Writing a PNG at the EXTRA_OUTPUT path plays the crop app's part. The result carries an
		// empty intent, so the editor has to find the picture at its own output path.
		picture(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void threeStickersComeFromThePanelTheCameraAndTheGallery() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		EditorActivity a = start();
		MediaClip clip = a.currentClip;
		RangeSeekBar<?> bar = a.stickerRangeSeekBar;
		// the panel opens with the sticker popup; the new sticker stands where it is stored
		a.findViewById(R.id.ln_top_sticker).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.stickerPopup.isShowing());
		// In the emoji grid, item 2 is the built-in "sticker1", item 0 the camera and item 1 the
		// gallery, as the request codes and names below show.
		shadowOf(a.emojiView).performItemClick(2);
		FxStickerEntity first = clip.getStickerList().get(0);
		assertEquals("sticker1", first.resName);
		PointF c = a.stickerPuzzleView.getTokenList().getSelectedToken().getCenter();
		assertEquals(first.stickerPosX, c.x, 1);
		assertEquals(first.stickerPosY, c.y, 1);
		drag(a, a.stickerPuzzleView, c.x, c.y, -80, -20);
		assertEquals(c.x - 80, first.stickerPosX, 1);
		assertEquals(c.y - 20, first.stickerPosY, 1);
		// Sticker times are kept in seconds: 0..0.4 of the clip makes the first end at 0.8 s, and
		// assertBar is given times × 1000.
		range(a, bar, 0, 0.4);

		// the camera (21) and the gallery (22), each through the crop, at 0.1..0.8 and 0.7..1 of the clip
		SystemClock.sleep(2000);
		a.findViewById(R.id.bt_sticker_add).performClick();
		shadowOf(a.emojiView).performItemClick(0);
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(21, camera.requestCode);
		picture(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The camera result has no data intent, because the picture is already at the output path
		// the editor gave.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop(a);
		// 0.1..0.8 gives the second sticker 0.2..1.6 s, and 0.7..1 below gives the third 1.4..2 s.
		range(a, bar, 0.1, 0.8);
		SystemClock.sleep(2000);
		a.findViewById(R.id.bt_sticker_add).performClick();
		shadowOf(a.emojiView).performItemClick(1);
		ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(22, gallery.requestCode);
		Uri photo = Uri.fromFile(new File(picture(tmp.newFile("pick.png").getPath())));
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
		crop(a);
		range(a, bar, 0.7, 1);

		ok(a);
		assertEquals(4, EditorActivity.editMode);
		assertEquals(3, a.currentStickerView.getList().size());
		FxStickerEntity second = clip.getStickerList().get(1), third = clip.getStickerList().get(2);
		assertEquals(0.8f, first.endTime, 0.02f);
		assertEquals(0.2f, second.startTime, 0.02f);
		assertEquals(1.4f, third.startTime, 0.02f);
		for (FxStickerEntity picked : new FxStickerEntity[]{second, third}) {
			// Both camera and gallery stickers get the name "UserAddSticker" and a path to a real
			// cropped file.
			assertEquals("UserAddSticker", picked.resName);
			assertTrue(new File(picked.path).exists());
		}

		// the panel opens on the third, untouched, where it is stored
		a.findViewById(R.id.ln_top_sticker).performClick();
		// On reopening, the panel selects the most recently added sticker.
		assertBar(bar, third.startTime * 1000, third.endTime * 1000);
		PointF t = a.stickerPuzzleView.getTokenList().getSelectedToken().getCenter();
		assertEquals(third.stickerPosY, t.y, 1);
		// a tap on the first's segment of the track puts the moved first on the range bar
		tapSegment(a, a.currentStickerView, 0);
		assertBar(bar, 0, first.endTime * 1000);
		t = a.stickerPuzzleView.getTokenList().getSelectedToken().getCenter();
		assertEquals(first.stickerPosX, t.x, 1);
		// the second, shown at the first's middle, is tapped on the preview: it is the one moved and deleted
		tap(a, a.stickerPuzzleView, c.x, c.y);
		assertBar(bar, second.startTime * 1000, second.endTime * 1000);
		drag(a, a.stickerPuzzleView, c.x, c.y, 30, 20);
		assertEquals(c.x + 30, second.stickerPosX, 1);
		assertEquals(c.x - 80, first.stickerPosX, 1);
		RectF b = a.stickerPuzzleView.getTokenList().getSelectedToken().getBounds();
		// The top-left delete handle removes the second. The bar then falls back to the first,
		// which was selected before it.
		tap(a, a.stickerPuzzleView, b.left, b.top);
		assertEquals(2, clip.getStickerList().size());
		assertFalse(clip.getStickerList().contains(second));
		assertBar(bar, 0, first.endTime * 1000);
		// then the first, now on the range bar
		b = a.stickerPuzzleView.getTokenList().getSelectedToken().getBounds();
		// Deleting the first leaves the third as the only sticker, at index 0, and it becomes
		// current on the bar.
		tap(a, a.stickerPuzzleView, b.left, b.top);
		assertSame(third, clip.getStickerList().get(0));
		assertBar(bar, third.startTime * 1000, third.endTime * 1000);
		ok(a);
		assertEquals(1, a.currentStickerView.getList().size());
		assertEquals(1.4f, third.startTime, 0.02f);
	}

	@Test
	public void textsAndStickersOfOneRangeKeepTheirOwnTokens() throws Exception {
		EditorActivity a = start();
		MediaClip clip = a.currentClip;
		SeekBar size = a.findViewById(R.id.font_seekBar);
		// two texts in a row: no free stretch is left, so both take the whole clip; the second starts at
		// the size that it is drawn at, not the first one's
		a.findViewById(R.id.ln_top_text).performClick();
		ShadowLooper.idleMainLooper();
		type("One");
		// Size 65 applies only to One, while Two is checked below to start again at 50.
		size.setProgress(65);
		SystemClock.sleep(2000);
		a.findViewById(R.id.bt_text_add).performClick();
		type("Two");
		assertEquals(50, size.getProgress());
		TextEntity one = clip.getTextList().get(0), two = clip.getTextList().get(1);
		// With no free stretch left, Two is given the same end as One.
		assertEquals(one.end_time, two.end_time);
		PointF c = tokenOf(a.textPuzzleView, "Two").getCenter();
		// Dragging Two 60 px down leaves One at the centre where both texts were placed.
		drag(a, a.textPuzzleView, c.x, c.y, 0, 60);
		assertEquals((int) c.y + 60, two.offset_y);
		assertEquals((int) c.y, one.offset_y);
		ok(a);
		assertEquals(65f, one.size, 0);
		assertEquals(50f, two.size, 0);
		// two built-in stickers in a row take the same range and are dragged apart
		a.findViewById(R.id.ln_top_sticker).performClick();
		ShadowLooper.idleMainLooper();
		shadowOf(a.emojiView).performItemClick(2);
		PointF s = a.stickerPuzzleView.getTokenList().getSelectedToken().getCenter();
		drag(a, a.stickerPuzzleView, s.x, s.y, -80, 0);
		SystemClock.sleep(2000);
		a.findViewById(R.id.bt_sticker_add).performClick();
		// Item 3 is a second built-in sticker. It appears at the same centre as the first did, so
		// dragging from s moves only the new one.
		shadowOf(a.emojiView).performItemClick(3);
		drag(a, a.stickerPuzzleView, s.x, s.y, 80, 0);
		FxStickerEntity left = clip.getStickerList().get(0), right = clip.getStickerList().get(1);
		// Both stickers end at exactly the same time, since the first's range was never changed.
		assertEquals(left.endTime, right.endTime, 0);
		assertEquals(s.x - 80, left.stickerPosX, 1);
		assertEquals(s.x + 80, right.stickerPosX, 1);
		ok(a);
		// The editor is closed so that the draft can be opened in a new editor below.
		a.finish();

		// the draft, opened as My Studio opens it: its text panel opens on One, with its whole range and
		// its token; a tap on Two's token, then its delete handle, remove Two
		DraftBoxEntity draft = videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().getDraftBoxList().get(0);
		MediaDatabase db = draft.getPreviewProjectDatabase();
		db.isDraft = true;
		a = Robolectric.buildActivity(EditorActivity.class, new Intent().putExtra("draftboxentity", draft)
				.putExtra("serializableImgData", db)).setup().windowFocusChanged(true).get();
		ShadowLooper.idleMainLooper();
		clip = a.currentClip;
		size = a.findViewById(R.id.font_seekBar);
		a.findViewById(R.id.ln_top_text).performClick();
		// One takes the whole 2 s clip, so the bar shows 0..2000 ms.
		assertBar(a.textRangeSeekBar, 0, 2000);
		assertEquals("One", a.textPuzzleView.getTokenList().getSelectedToken().getText());
		// The size seek bar follows the selected text, 65 for One and 50 once Two is tapped.
		assertEquals(65, size.getProgress());
		// Two's token was reloaded at the spot it was dragged to, 60 below the shared start point.
		tap(a, a.textPuzzleView, c.x, c.y + 60);
		assertEquals("Two", a.currentText.title);
		assertEquals(50, size.getProgress());
		RectF b = a.textPuzzleView.getTokenList().getSelectedToken().getBounds();
		tap(a, a.textPuzzleView, b.left, b.top);
		assertEquals(1, clip.getTextList().size());
		assertEquals("One", a.currentText.title);
		assertNull(tokenOf(a.textPuzzleView, "Two"));
		// Deleting Two leaves One's token where it was stored.
		assertEquals(c.y, tokenOf(a.textPuzzleView, "One").getCenter().y, 1);
		ok(a);
		assertEquals(2000, a.currentText.end_time, 20);
		// the sticker panel opens on the left one with its token; a tap on the right one, then its delete
		// handle, remove the right one
		a.findViewById(R.id.ln_top_sticker).performClick();
		left = clip.getStickerList().get(0);
		assertSame(left, a.currentSticker);
		// The selected token is the left sticker's, 80 px left of the shared start point.
		assertEquals(s.x - 80, a.stickerPuzzleView.getTokenList().getSelectedToken().getCenter().x, 1);
		// A tap at the right sticker's stored spot makes it current.
		tap(a, a.stickerPuzzleView, s.x + 80, s.y);
		assertSame(clip.getStickerList().get(1), a.currentSticker);
		b = a.stickerPuzzleView.getTokenList().getSelectedToken().getBounds();
		tap(a, a.stickerPuzzleView, b.left, b.top);
		assertEquals(1, clip.getStickerList().size());
		assertSame(left, a.currentSticker);
		// Counting the tokens checks that the deleted sticker's token is gone and only the left
		// one's remains.
		int tokens = 0;
		for (PuzzleToken t : a.stickerPuzzleView.getTokenList()) {
			assertEquals(s.x - 80, t.getCenter().x, 1);
			tokens++;
		}
		assertEquals(1, tokens);
	}

	@Test
	public void voiceIsRecordedPlayedSetAndDeleted() throws Exception {
		EditorActivity a = start();
		MediaClip clip = a.currentClip;
		// The voice panel, with its record, play, volume and delete buttons.
		a.findViewById(R.id.ln_top_music_set).performClick();
		ShadowLooper.idleMainLooper();
		// held down: the clip plays while the host's recorder records
		View record = a.findViewById(R.id.bt_record);
		// The record button works while held: the down starts the clip and recording, and the up
		// 800 ms later stops both.
		touch(a, record, 4, 4, MotionEvent.ACTION_DOWN);
		assertTrue(a.videoPlayer.isPlaying());
		ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
		touch(a, record, 4, 4, MotionEvent.ACTION_UP);
		assertFalse(a.videoPlayer.isPlaying());
		VoiceEntity voice = clip.getVoiceList().get(0);
		assertEquals(0, voice.starttime);
		// The recorded range is about the time the button was held, 800 ms give or take 100.
		assertEquals(800, voice.endtime, 100);

		// Registering an 800 ms length lets Robolectric's MediaPlayer prepare and play the
		// recorded file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.path), new ShadowMediaPlayer.MediaInfo(800, 0));
		a.findViewById(R.id.bt_record_play).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.videoPlayer.isPlaying());
		assertTrue(a.audioPlayer.isPlaying());

		// the volume dialog shares the volume between the video and the voice
		a.findViewById(R.id.bt_record_music_set).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((SeekBar) d.findViewById(R.id.voice_seekbar)).setProgress(30);
		d.findViewById(R.id.bt_dialog_ok).performClick();
		assertEquals(0.3f, clip.f_video, 0.001f);
		assertEquals(0.7f, clip.f_voice, 0.001f);
		assertEquals(0.7f, shadowOf(a.audioPlayer).getLeftVolume(), 0.001f);

		ok(a);
		assertEquals(4, EditorActivity.editMode);
		// The recorded voice is kept in the project's clip after the confirm.
		assertEquals(1, a.mediaDatabase.getClip(0).getVoiceList().size());
		a.findViewById(R.id.ln_top_music_set).performClick();
		ShadowLooper.idleMainLooper();
		// Deleting from the reopened panel empties the clip's voice list.
		a.findViewById(R.id.bt_record_delete).performClick();
		assertEquals(0, clip.getVoiceList().size());
	}
}
