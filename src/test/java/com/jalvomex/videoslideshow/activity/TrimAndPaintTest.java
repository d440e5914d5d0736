package com.jalvomex.videoslideshow.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.tool.RangeSeekBar;
import com.videos.slideshows.R;

import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TrimAndPaintTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/** The home page's button of the launcher screen; returns the screen it starts. */
	private Intent fromHome(int button) {
		Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		ShadowLooper.idleMainLooper();
		main.findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	private static void drag(View view, float fromX, float toX) {
		float y = view.getHeight() / 2f;
		touch(view, MotionEvent.ACTION_DOWN, fromX, y);
		touch(view, MotionEvent.ACTION_MOVE, toX, y);
		touch(view, MotionEvent.ACTION_UP, toX, y);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A video file of 4 s that the platform player can play. */
	private static byte[] video(File file) throws Exception {
		file.getParentFile().mkdirs();
		byte[] bytes = "made-up video".getBytes();
		Files.write(file.toPath(), bytes);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
		return bytes;
	}

	/** The trim screen with its surface made, as the window makes it, and the player prepared. */
	private static TrimActivity trimScreen(Intent intent) {
		TrimActivity trim = Robolectric.buildActivity(TrimActivity.class, intent).setup().get();
		SurfaceView surface = (SurfaceView) trim.findViewById(R.id.player_surface_def);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(surface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		ShadowLooper.idleMainLooper();
		return trim;
	}

	@Test
	public void trimFromTheHomePage() throws Exception {
		byte[] bytes = video(new File(Environment.getExternalStorageDirectory(), "Movies/holiday.mp4"));
		new File(Environment.getExternalStorageDirectory(), "Movies/notes.txt").createNewFile();
		Intent intent = fromHome(R.id.bt_home_trim);
		TrimFileManager files = Robolectric.buildActivity(TrimFileManager.class, intent).setup().get();
		// Root list, then the folder: only the video is listed.
		ListView list = (ListView) files.findViewById(R.id.media_list);
		shadowOf(list).performItemClick(0);
		for (int i = 0; i < list.getCount(); i++)
			if (((File) list.getItemAtPosition(i)).getName().equals("Movies"))
				shadowOf(list).performItemClick(i);
		assertEquals(1, list.getCount());
		shadowOf(list).performItemClick(0);
		files.findViewById(R.id.bt_choose).performClick();
		assertTrue(files.isFinishing());

		TrimActivity trim = trimScreen(shadowOf(files).getNextStartedActivity());
		assertEquals("holiday.mp4", trim.fileName);
		assertEquals(View.GONE, trim.findViewById(R.id.btn_music_export).getVisibility());
		assertTrue(TrimActivity.isDefPlayer(trim.mediaPlayer) && trim.mediaPlayer.isPlaying());
		assertEquals("00:00:00", text(trim, R.id.tx_trim_1));
		assertEquals("00:00:04", text(trim, R.id.tx_trim_2));

		// Paused, the range bar's thumbs: start at a quarter, end at three quarters.
		trim.findViewById(R.id.img_video).performClick();
		assertFalse(trim.mediaPlayer.isPlaying());
		RangeSeekBar<?> range = (RangeSeekBar<?>) trim.findViewById(R.id.betweens);
		drag(range, range.normalizedToScreen(0), range.normalizedToScreen(0.25));
		drag(range, range.normalizedToScreen(1), range.normalizedToScreen(0.75));
		ShadowLooper.idleMainLooper();
		assertEquals(1000, trim.trimStart);
		assertEquals(3000, trim.trimEnd);
		assertEquals("00:00:01", text(trim, R.id.tx_trim_1));
		assertEquals("00:00:03", text(trim, R.id.tx_trim_2));
		assertEquals(3000, trim.mediaPlayer.getCurrentPosition());

		// The position bar seeks the player.
		View bar = trim.findViewById(R.id.SeekBar01);
		drag(bar, bar.getWidth() / 2f, bar.getWidth() / 2f);
		ShadowLooper.idleMainLooper();
		assertEquals(trim.progressBar.getProgress(), trim.mediaPlayer.getCurrentPosition());
		assertTrue(Math.abs(trim.mediaPlayer.getCurrentPosition() - 2000) < 200);

		// Video export: the quality dialog, then the trimmed file.
		trim.findViewById(R.id.btn_video_export).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.rl_export_quality_2).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(2, trim.videoQuality);
		File saved = new File(trim.savedPath);
		assertEquals(StoragePaths.getWorkPath(3), saved.getParent() + "/");
		assertTrue(saved.getName().matches("holiday_\\d{14}\\.mp4"));
		assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(trim.savedPath));
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.share_info2) + trim.savedPath, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void musicExportAndAFileThatCannotBeCut() throws Exception {
		File song = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
		video(song);
		java.util.ArrayList<String> playlist = new java.util.ArrayList<>();
		playlist.add(song.getPath());
		// As the chooser sends it for a file list of type 1.
		Intent intent = new Intent(app, TrimActivity.class).putExtra("path", song.getPath()).putExtra("name", "song.mp3")
				.putExtra("selected", 0).putStringArrayListExtra("playlist", playlist).putExtra("trimaudio", 1);
		TrimActivity trim = trimScreen(intent);
		assertEquals(View.GONE, trim.findViewById(R.id.btn_video_export).getVisibility());
		trim.findViewById(R.id.btn_music_export).performClick();
		assertTrue(trim.savedPath.endsWith(".m4a"));
		assertTrue(new File(trim.savedPath).exists());

		song.delete();
		trim.savedPath = null;
		trim.findViewById(R.id.btn_music_export).performClick();
		assertNull(trim.savedPath);
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.unregnizeformat), ShadowToast.getTextOfLatestToast());
	}

	/** Lets the save thread write and the looper hand its result on. */
	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	private static PaintPadActivity paintPad(Intent intent) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PaintPadActivity pad = Robolectric.buildActivity(PaintPadActivity.class, intent).setup().windowFocusChanged(true).get();
		// The first focus shows how the pad works.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_paintpad_dialog_ok).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return pad;
	}

	/** A line across the canvas at height y. */
	private static void stroke(PaintPadActivity pad, float y) {
		View canvas = pad.paintView;
		touch(canvas, MotionEvent.ACTION_DOWN, 40, y);
		touch(canvas, MotionEvent.ACTION_MOVE, 160, y);
		touch(canvas, MotionEvent.ACTION_UP, 280, y);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void paintFromTheHomePageBecomesAnEditorClip() throws Exception {
		PaintPadActivity pad = paintPad(fromHome(R.id.bt_home_paint));
		pad.findViewById(R.id.rb_color_select_paintpad).performClick();
		assertEquals(View.VISIBLE, pad.findViewById(R.id.rl_color_picker).getVisibility());
		View colors = pad.findViewById(R.id.cpsb_color_picker_seekbar);
		drag(colors, colors.getWidth() / 5f, colors.getWidth() / 5f);
		int penColor = pad.paintView.getPenColor();
		pad.findViewById(R.id.rb_pen_size_paintpad).performClick();
		View size = pad.findViewById(R.id.sb_penSizeSeekBar);
		drag(size, size.getWidth() / 3f, size.getWidth() / 3f);
		int penSize = pad.paintView.getPenSize();
		assertTrue(penSize > 20 && penSize < 50);

		View undo = pad.findViewById(R.id.rb_undo_paintpad), redo = pad.findViewById(R.id.rb_redo_paintpad);
		stroke(pad, 100);
		stroke(pad, 200);
		assertTrue(undo.isEnabled() && !redo.isEnabled());
		undo.performClick();
		assertTrue(redo.isEnabled());
		redo.performClick();
		assertTrue(undo.isEnabled() && !redo.isEnabled());
		// The eraser takes the second line away.
		pad.findViewById(R.id.rb_eraser_size_paintpad).performClick();
		stroke(pad, 200);
		// Another colour for the background.
		pad.findViewById(R.id.rb_color_select_paintpad).performClick();
		drag(colors, colors.getWidth() * 4 / 5f, colors.getWidth() * 4 / 5f);
		int bgColor = pad.paintView.getPenColor();
		assertTrue(bgColor != penColor);
		pad.findViewById(R.id.rb_bg_select_paintpad).performClick();
		pad.findViewById(R.id.rl_bg_color_paintpad).performClick();

		pad.findViewById(R.id.ib_save_paintpad).performClick();
		waitFor(() -> pad.isFinishing());
		Intent editor = shadowOf(pad).getNextStartedActivity();
		assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
		MediaDatabase db = (MediaDatabase) editor.getSerializableExtra("serializableImgData");
		assertEquals(1, db.getClipArray().size());
		Bitmap picture = BitmapFactory.decodeFile(db.getClip(0).path);
		assertEquals(penColor, picture.getPixel(160, 100));
		assertEquals(penColor, picture.getPixel(160, 100 + penSize / 2 - 4));
		assertEquals(bgColor, picture.getPixel(160, 100 + penSize / 2 + 4));
		assertEquals(bgColor, picture.getPixel(160, 200));
	}
}
