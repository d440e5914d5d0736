/*
 * Opens the share screen, the trim screen and the paint pad from the screens that start them, and
 * follows each through its buttons, dialogs and saved files. The video helper makes an empty file
 * in the media store look like a 4 second 320 by 240 video to the retriever, player and scanner
 * shadows. exported and exportFromEditor open the share screen, fromHome returns what a home page
 * button starts, chooseFromHome walks the trim file chooser, and paintPad dismisses the pad's
 * first-focus help. Native graphics mode keeps real pixels in bitmaps, so saved pictures can be
 * decoded and their colours checked.
 */
package com.jalvomex.videoslideshow.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.tool.HorizontalListView;
import com.jalvomex.videoslideshow.tool.RangeSeekBar;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.videos.slideshows.R;

import org.dradelor.videomakerprovideoeditor.database.ConfigServer;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.stagex.danmaku.player.VideoMuxer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The share screen, trim and the paint pad, each from its starter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTrimPaintTest {
	/**
	 * The application context, used for the content resolver, the package manager, strings and
	 * services.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** A video in the work folder, with its metadata and a frame, in the media store as the system's scan puts it. */
	private String video(String name) throws Exception {
		// Inserts a video row under a relative path and reads its DATA column back to learn the
		// file path the store chose. It creates an empty file there, then registers for that path
		// the size and duration metadata, a frame and the player's 4000 ms length. The YouTube
		// case expects this row's content URI, which holds only when it is the first row inserted
		// in the test.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM/VideoFR/");
		Uri row = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		Cursor cursor = app.getContentResolver().query(row, new String[] { MediaStore.Video.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		String path = cursor.getString(0);
		cursor.close();
		new File(path).getParentFile().mkdirs();
		new FileOutputStream(path).close();
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
		// The frame time is in microseconds, so this frame sits at 2 s, the middle of the 4000 ms
		// clip.
		ShadowMediaMetadataRetriever.addFrame(path, 2000000, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
		return path;
	}

	private static MediaDatabase project() {
		// Exports are written to work path 3, the same folder the name patterns in the trim and
		// quick share checks match.
		return new MediaDatabase(StoragePaths.getWorkPath(3), videomakerprovideoeditorApplication.getTempPath());
	}

	/** The share screen as the editor's export opens it once the video is written. */
	private ShareActivity exported(String path) {
		Intent intent = new Intent(app, ShareActivity.class).putExtra("path", path).putExtra("exporttype", "3")
				.putExtra("date", project());
		// shareState is static; it is set to 0 before each build so every share screen starts from
		// the same state, whatever an earlier screen in the run left.
		videomakerprovideoeditorApplication.shareState = 0;
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	/** Installs an app that takes videos sent to it. */
	private void install(String pkg) throws Exception {
		ComponentName component = new ComponentName(pkg, pkg + ".Share");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "video/*");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	private static Dialog clickDialog(int button) {
		// Asserts that the latest dialog is showing, clicks the given button and checks that the
		// click closed it. It returns the dialog so callers can still read its text.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
		return dialog;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The video sent to the app pkg with the share text; returns its stream. */
	private static Uri sentTo(ShareActivity share, String pkg) {
		// Pops the next started intent and checks that it is a SEND aimed at pkg, carrying the
		// screen's hashtag text; the stream extra is returned for the caller to compare.
		Intent sent = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(pkg, sent.getComponent().getPackageName());
		assertEquals(share.shareHashtag, sent.getStringExtra(Intent.EXTRA_TEXT));
		return sent.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	private static void assertMarket(Activity activity, String pkg) {
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The store page URL is marketBaseUrl plus the apps details path and the package id.
		assertEquals(videomakerprovideoeditorApplication.marketBaseUrl + "apps/details?id=" + pkg, market.getDataString());
	}

	@Test
	public void exportResultIsShownScannedAndEachButtonSharesTheVideo() throws Exception {
		String path = video("video_1.mp4");
		ShareActivity share = exported(path);
		assertEquals(app.getString(R.string.share_info1_1), text(share, R.id.tx_share_info));
		assertEquals(app.getString(R.string.share_info2) + path, text(share, R.id.sharepath));
		assertNotNull(((ImageView) share.findViewById(R.id.share_video_frame)).getDrawable());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
		assertEquals(View.GONE, share.findViewById(R.id.to_weixin).getVisibility());
		// The rating prompt: once rated, never again.
		assertEquals(app.getString(R.string.evaluate_title), text(clickDialog(R.id.bt_dialog_ok), R.id.textView1));
		assertMarket(share, app.getPackageName());
		Dialog rated = ShadowDialog.getLatestDialog();
		exported(path);
		// A second share screen for the same path shows no new dialog, because the latest dialog
		// is still the one already rated.
		assertEquals(rated, ShadowDialog.getLatestDialog());
		Uri file = Uri.fromFile(new File(path));

		// Not installed: the install dialog opens the app's market page.
		share.findViewById(R.id.to_youtube).performClick();
		// Before the app is installed, its button shows the not-installed dialog, whose OK opens
		// the app's store page.
		assertEquals(app.getString(R.string.share_app_not_installed), text(clickDialog(R.id.bt_dialog_ok), R.id.textView1));
		assertMarket(share, "com.google.android.youtube");

		install("com.google.android.youtube");
		install("com.instagram.android");
		install("com.facebook.katana");
		// YouTube gets the video's media store entry, the others the file.
		share.findViewById(R.id.to_youtube).performClick();
		// The content URI is the media store row made by video above.
		assertEquals("content://media/external/video/media/1", sentTo(share, "com.google.android.youtube").toString());
		share.findViewById(R.id.to_instagram).performClick();
		assertEquals(file, sentTo(share, "com.instagram.android"));
		// Facebook asks about the rights first.
		share.findViewById(R.id.to_facebook).performClick();
		assertEquals(app.getString(R.string.facebook_copyright_tip), text(clickDialog(R.id.bt_dialog_ok), R.id.textView2));
		assertEquals(file, sentTo(share, "com.facebook.katana"));

		// The more button wraps a SEND in a chooser, and the file URI is in the wrapped intent.
		share.findViewById(R.id.to_more).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(file, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

		share.findViewById(R.id.bt_copyclipboard).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(share.shareHashtag, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		share.findViewById(R.id.bt_share_pre).performClick();
		Intent preview = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, preview.getAction());
		assertEquals(file, preview.getData());

		// Cleared so that the path seen next comes from the delete's scan and not from the first
		// scan.
		ShadowMediaScannerConnection.reset();
		share.findViewById(R.id.bt_share_dele).performClick();
		assertFalse(new File(path).exists());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
		assertTrue(share.isFinishing());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void chineseShareAppsAndTheQzoneTip() throws Exception {
		ShareActivity share = exported(video("video_2.mp4"));
		// Cancel closes the rating prompt without opening the store.
		clickDialog(R.id.bt_dialog_cancel); // rating
		// Under the Chinese locale these international rows are hidden, and the local share apps
		// are used instead.
		for (int id : new int[] { R.id.to_instagram, R.id.to_facebook, R.id.to_youtube, R.id.ln_copyclipboard })
			assertEquals(View.GONE, share.findViewById(id).getVisibility());
		install("com.tencent.mm");
		share.findViewById(R.id.to_weixin).performClick();
		sentTo(share, "com.tencent.mm");

		// The QZone tip lies over the screen until back or its button takes it away.
		share.findViewById(R.id.to_qqzone).performClick();
		assertNotNull(share.qzoneTipView.getParent());
		// Back while the tip is attached only detaches the tip; the screen does not finish.
		share.onBackPressed();
		assertNull(share.qzoneTipView.getParent());
		assertFalse(share.isFinishing());
		share.findViewById(R.id.to_qqzone).performClick();
		// OpenClient starts the client app and also detaches the tip.
		share.qzoneTipView.findViewById(R.id.OpenClient).performClick();
		assertEquals("com.qzone", shadowOf(share).getNextStartedActivity().getComponent().getPackageName());
		assertNull(share.qzoneTipView.getParent());
	}

	/** The editor with one clip: export, and the share screen it opens. */
	private ShareActivity exportFromEditor(MediaDatabase db) {
		// Puts the project in the editor's extras and presses export. It then advances the main
		// looper three seconds so the posted export work completes and the share screen is
		// started. The share screen is built from that started intent and must not finish while
		// starting.
		Bundle bundle = new Bundle();
		bundle.putSerializable("serializableImgData", db);
		EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, new Intent().putExtras(bundle)).setup().get();
		editor.findViewById(R.id.btn_export).performClick();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
		assertFalse(share.isFinishing());
		return share;
	}

	@Test
	public void aShareScreenAfterTheFirstStillOpens() throws Exception {
		// The saved quality the editor's export reads is set before the editor is built.
		videomakerprovideoeditorApplication.getPreferences().edit().putInt("export_type", 1).commit();
		install("com.instagram.android");
		String path = video("clip.mp4");
		MediaDatabase trimmed = project();
		trimmed.addClip(path);
		// Trims the clip from 1000 ms to 3000 ms; the transcoder is expected to record exactly
		// this pair as lastRange.
		trimmed.getClipArray().get(0).updateTrimDuration(1000, 3000);
		// The quick share of one trimmed video: the transcoder cuts the trim range into a new file in the
		// export folder, which is shown, scanned and goes to the apps listed.
		for (int i = 0; i < 2; i++) {
			// Exported twice; the second round checks that a share screen still opens and works
			// after the first one has finished.
			ShareActivity share = exportFromEditor(trimmed);
			assertArrayEquals(new int[] { 1000, 3000 }, VideoMuxer.lastRange);
			ViewGroup quickShare = (ViewGroup) share.findViewById(R.id.ln_share_ex);
			// With only the one app installed, the quick share row holds a single button.
			assertEquals(1, quickShare.getChildCount());
			quickShare.getChildAt(0).performClick();
			String made = sentTo(share, "com.instagram.android").getPath();
			// The new file is named video_ plus 14 digits with .mp4 in work path 3, and it exists
			// on disk.
			assertTrue(made.matches(StoragePaths.getWorkPath(3) + "video_\\d{14}\\.mp4") && new File(made).exists());
			assertEquals(app.getString(R.string.share_info2) + made, text(share, R.id.sharepath));
			assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(made));
			share.findViewById(R.id.bt_back).performClick();
			// The back button finishes the screen and sets the static backPressed flag.
			assertTrue(share.isFinishing() && ShareActivity.backPressed);
		}
		String picture = StoragePaths.getWorkPath(3) + "picture.png";
		picture(picture, 64, Color.BLUE);
		MediaDatabase photo = project();
		photo.addClip(picture);
		// A project of one picture also opens the share screen, and there the export-ok image is
		// shown.
		assertEquals(View.VISIBLE, exportFromEditor(photo).findViewById(R.id.export_ok_image).getVisibility());
	}

	/** The launcher screen's home page button: the screen it starts. */
	private Intent fromHome(int button) {
		// the main screen's update checks ask this machine
		ConfigServer.RELEASE_URL = ConfigServer.RELEASE_HOME_ADV_URL = "http://127.0.0.1:9";
		// Started with ACTION_MAIN as the launcher starts it. The looper run lets startup work
		// finish before the click, and the method returns the next intent in main's queue.
		Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		ShadowLooper.idleMainLooper();
		main.findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void anExportedVideoOpensItsSharePageFromMyStudio() throws Exception {
		String path = video("video_3.mp4");
		MyStudioActivity studio = Robolectric.buildActivity(MyStudioActivity.class, fromHome(R.id.bt_home_studio)).setup().get();
		ListView videos = (ListView) studio.findViewById(R.id.lv_studio_videos);
		// The studio list shows file names; the video made above is first.
		assertEquals(new File(path).getName(), videos.getItemAtPosition(0));
		shadowOf(videos).performItemClick(0);
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(studio).getNextStartedActivity()).setup().get();
		// the share page of a video made before: no export hint, no delete button
		assertEquals(View.GONE, share.findViewById(R.id.export_result_hint).getVisibility());
		assertEquals(View.GONE, share.findViewById(R.id.bt_share_dele).getVisibility());
		share.findViewById(R.id.to_more).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Uri.fromFile(new File(path)), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
	}

	private static void touch(View view, int action, float x, float y) {
		// One pointer at x, y with down time 0 and the current uptime; no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	private static void drag(View view, float fromX, float toX) {
		// Down, one move and up at the view's vertical middle. With fromX equal to toX, it is a
		// tap at that x, which the tests use to set seek bars.
		float y = view.getHeight() / 2f;
		touch(view, MotionEvent.ACTION_DOWN, fromX, y);
		touch(view, MotionEvent.ACTION_MOVE, toX, y);
		touch(view, MotionEvent.ACTION_UP, toX, y);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A media file of 4 s that the platform player can play. */
	private static void playable(File file) throws Exception {
		file.getParentFile().mkdirs();
		// The bytes only make the file exist; the shadow player gets its 4000 ms length from the
		// info registered for this path.
		byte[] bytes = "made-up video".getBytes();
		Files.write(file.toPath(), bytes);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
	}

	/** The trim screen with its surface made, as the window makes it, and the player prepared. */
	private static TrimActivity trimScreen(Intent intent) {
		// Robolectric never creates the surface itself, so every callback on the fake holder gets
		// surfaceCreated. The trim screen prepares its player at that point, and the looper run
		// lets the prepare and start callbacks happen.
		TrimActivity trim = Robolectric.buildActivity(TrimActivity.class, intent).setup().get();
		SurfaceView surface = (SurfaceView) trim.findViewById(R.id.player_surface_def);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		ShadowLooper.idleMainLooper();
		return trim;
	}

	/** The home page's trim button, the chooser: the storage root, the folder; only its one media file is listed. */
	private TrimActivity chooseFromHome(int button, String folder) throws Exception {
		// A non-media file beside the media file lets the count check prove that the chooser lists
		// only media files.
		new File(Environment.getExternalStorageDirectory(), folder + "/notes.txt").createNewFile();
		TrimFileManager files = Robolectric.buildActivity(TrimFileManager.class, fromHome(button)).setup().get();
		ListView list = (ListView) files.findViewById(R.id.media_list);
		// Position 0 opens the storage root, as the method's doc states.
		shadowOf(list).performItemClick(0);
		// Scans from the end for the entry whose path ends in the folder name and opens it; after
		// that the list is the folder's contents.
		for (int i = list.getCount() - 1; i >= 0; i--)
			if (list.getItemAtPosition(i).toString().endsWith("/" + folder))
				shadowOf(list).performItemClick(i);
		assertEquals(1, list.getCount());
		shadowOf(list).performItemClick(0);
		files.findViewById(R.id.bt_choose).performClick();
		// Choosing finishes the chooser, which has already queued the trim screen's intent.
		assertTrue(files.isFinishing());
		return trimScreen(shadowOf(files).getNextStartedActivity());
	}

	@Test
	public void trimFromTheHomePage() throws Exception {
		playable(new File(Environment.getExternalStorageDirectory(), "Movies/holiday.mp4"));
		TrimActivity trim = chooseFromHome(R.id.bt_home_trim, "Movies");
		assertEquals("holiday.mp4", trim.fileName);
		assertEquals(View.GONE, trim.findViewById(R.id.btn_music_export).getVisibility());
		assertTrue(TrimActivity.isDefPlayer(trim.mediaPlayer) && trim.mediaPlayer.isPlaying());
		// For the 4000 ms file, the start label shows 00:00:00 and the end label shows 00:00:04.
		assertEquals("00:00:00", text(trim, R.id.tx_trim_2));
		assertEquals("00:00:04", text(trim, R.id.tx_trim_1));

		// Paused, the range bar's thumbs: start at a quarter, end at three quarters.
		trim.findViewById(R.id.img_video).performClick();
		assertFalse(trim.mediaPlayer.isPlaying());
		RangeSeekBar<?> range = (RangeSeekBar<?>) trim.findViewById(R.id.betweens);
		// The start thumb goes from 0 to a quarter, 0.25 × 4000 = 1000 ms, shown as 00:00:01. The
		// end thumb goes from the right edge to three quarters, 3000 ms, shown as 00:00:03.
		drag(range, range.normalizedToScreen(0), range.normalizedToScreen(0.25));
		drag(range, range.normalizedToScreen(1), range.normalizedToScreen(0.75));
		ShadowLooper.idleMainLooper();
		assertEquals("00:00:01", text(trim, R.id.tx_trim_2));
		assertEquals("00:00:03", text(trim, R.id.tx_trim_1));
		// The player was last moved with the end thumb, so it sits at 3000 ms.
		assertEquals(3000, trim.mediaPlayer.getCurrentPosition());

		// The position bar seeks the player.
		View bar = trim.findViewById(R.id.SeekBar01);
		// A tap at half the bar's width seeks to about 2000 of 4000 ms; the 200 ms tolerance
		// allows for the bar's padding.
		drag(bar, bar.getWidth() / 2f, bar.getWidth() / 2f);
		ShadowLooper.idleMainLooper();
		assertEquals(trim.progressBar.getProgress(), trim.mediaPlayer.getCurrentPosition());
		assertTrue(Math.abs(trim.mediaPlayer.getCurrentPosition() - 2000) < 200);

		// Video export: the quality dialog, then the trimmed file.
		VideoMuxer.lastRange = null;
		trim.findViewById(R.id.btn_video_export).performClick();
		// The second quality option closes the dialog and starts the save.
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_export_quality_2).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The saved name is the source base name, an underscore, 14 digits and the source
		// extension.
		assertTrue(trim.savedPath.matches(StoragePaths.getWorkPath(3) + "holiday_\\d{14}\\.mp4"));
		// the chosen range goes to the transcoder, its new file to the media library
		assertArrayEquals(new int[] { 1000, 3000 }, VideoMuxer.lastRange);
		assertTrue(new File(trim.savedPath).exists());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(trim.savedPath));
		ShadowLooper.idleMainLooper();
		// Once the looper runs, the toast shows the saved path after the share info text.
		assertEquals(app.getString(R.string.share_info2) + trim.savedPath, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void musicTrimFromTheHomePage() throws Exception {
		playable(new File(Environment.getExternalStorageDirectory(), "Music/song.mp3"));
		TrimActivity trim = chooseFromHome(R.id.bt_home_trim_music, "Music");
		assertEquals("song.mp3", trim.fileName);
		// Music mode hides the video export; its export writes an .m4a named in the same way.
		assertEquals(View.GONE, trim.findViewById(R.id.btn_video_export).getVisibility());
		trim.findViewById(R.id.btn_music_export).performClick();
		assertTrue(trim.savedPath.matches(StoragePaths.getWorkPath(3) + "song_\\d{14}\\.m4a"));
		assertTrue(new File(trim.savedPath).exists());
	}

	/** The save thread writes, the looper hands its result on. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls up to 200 times with 20 ms sleeps, about 4 s in all, running the main looper each
		// round so the save thread's posted result is handled. The final assert fails if the
		// condition is still false.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	private static PaintPadActivity paintPad(Intent intent) {
		// External storage is reported as mounted before the pad is built, since the pad saves its
		// picture there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Giving the window focus shows the pad's first-focus help dialog, which is closed with
		// its OK button.
		PaintPadActivity pad = Robolectric.buildActivity(PaintPadActivity.class, intent).setup().windowFocusChanged(true).get();
		// The first focus shows how the pad works.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_paintpad_dialog_ok).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return pad;
	}

	/** A line across the canvas at height y. */
	private static void stroke(PaintPadActivity pad, float y) {
		// Draws from x 40 through 160 to 280 at a fixed y, so the pixel checks at x 160 fall on
		// the line.
		View canvas = pad.paintView;
		touch(canvas, MotionEvent.ACTION_DOWN, 40, y);
		touch(canvas, MotionEvent.ACTION_MOVE, 160, y);
		touch(canvas, MotionEvent.ACTION_UP, 280, y);
	}

	@Test
	public void paintFromTheHomePageBecomesAnEditorClip() throws Exception {
		PaintPadActivity pad = paintPad(fromHome(R.id.bt_home_paint));
		pad.findViewById(R.id.rb_color_select_paintpad).performClick();
		View colors = pad.findViewById(R.id.cpsb_color_picker_seekbar);
		// A tap at a fifth of the colour bar sets the pen colour; a tap at a third of the size bar
		// must give a size between 20 and 50.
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
		// After two strokes only undo is enabled; undo enables redo, and redo disables it again.
		assertTrue(undo.isEnabled() && !redo.isEnabled());
		undo.performClick();
		assertTrue(redo.isEnabled());
		redo.performClick();
		assertTrue(undo.isEnabled() && !redo.isEnabled());
		// The eraser takes the second line away.
		pad.findViewById(R.id.rb_eraser_size_paintpad).performClick();
		// With the eraser chosen, the same stroke at y 200 erases the second line.
		stroke(pad, 200);
		// Another colour for the background.
		pad.findViewById(R.id.rb_color_select_paintpad).performClick();
		// A tap at four fifths of the bar gives a second colour. The background button then fills
		// the background with it.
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
		// Pixel checks around the first line. With penSize 30, for example, y 111 is still inside
		// the line and y 119 is background. y 200, where the second line was erased, is background
		// too.
		assertEquals(penColor, picture.getPixel(160, 100));
		assertEquals(penColor, picture.getPixel(160, 100 + penSize / 2 - 4));
		assertEquals(bgColor, picture.getPixel(160, 100 + penSize / 2 + 4));
		assertEquals(bgColor, picture.getPixel(160, 200));
	}

	/** A picture as a camera, a gallery or the crop writes it. */
	private static void picture(String path, int size, int color) throws Exception {
		// A square PNG of one colour, written the way the camera, gallery or crop result would
		// leave it.
		new File(path).getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** The crop asked for after a photo or a picture writes the square. */
	private static void crop(PaintPadActivity pad, Uri source, int color) throws Exception {
		// Pops the pad's crop request, checks its action and source, writes a 320 square of the
		// given colour at the output URI, and returns RESULT_OK.
		ShadowActivity.IntentForResult crop = shadowOf(pad).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(source, crop.intent.getData());
		picture(((Uri) crop.intent.getParcelableExtra("output")).getPath(), 320, color);
		shadowOf(pad).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void paintFromTheEditorWithAPhotoOrPictureBackgroundIsAddedToTheProject() throws Exception {
		String clip = StoragePaths.getWorkPath(3) + "clip.png";
		picture(clip, 64, Color.BLUE);
		MediaDatabase db = project();
		db.addClip(clip);
		Bundle bundle = new Bundle();
		bundle.putSerializable("serializableImgData", db);
		EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, new Intent().putExtras(bundle)).setup().get();
		editor.findViewById(R.id.bt_add_img).performClick();
		editor.selectClipsPopup.getContentView().findViewById(R.id.rl_paint_clips_editor).performClick();
		ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
		// The paint option starts the pad with request code 5. The pad later finishes with result
		// code 5, which is handed back to the editor.
		assertEquals(5, request.requestCode);
		PaintPadActivity pad = paintPad(request.intent);

		// A photo: the camera, then the crop.
		pad.findViewById(R.id.rb_bg_select_paintpad).performClick();
		pad.findViewById(R.id.rl_take_photo_paintpad).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(pad).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(photo.getPath(), 640, Color.RED);
		// The camera returns no data; the pad uses the output URI it put in its own request.
		shadowOf(pad).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop(pad, photo, Color.RED);
		// A picture from the gallery, then the crop.
		pad.findViewById(R.id.rb_bg_select_paintpad).performClick();
		pad.findViewById(R.id.rl_bg_select_picture_paintpad).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(pad).getNextStartedActivityForResult();
		// The gallery request wraps GET_CONTENT in a chooser.
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		Uri chosen = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Pictures/green.png"));
		picture(chosen.getPath(), 500, Color.GREEN);
		shadowOf(pad).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(chosen));
		crop(pad, chosen, Color.GREEN);

		stroke(pad, 100);
		pad.findViewById(R.id.ib_save_paintpad).performClick();
		waitFor(() -> pad.isFinishing());
		assertEquals(5, shadowOf(pad).getResultCode());
		// The pad's result goes back to the editor, which adds the painting as a second clip.
		shadowOf(editor).receiveResult(request.intent, 5, shadowOf(pad).getResultIntent());
		assertEquals(2, editor.mediaDatabase.getClipArray().size());
		Bitmap painting = BitmapFactory.decodeFile(editor.mediaDatabase.getClip(1).path);
		// The green crop came last, so it is the background; the stroke at y 100 keeps the pen
		// colour.
		assertEquals(Color.GREEN, painting.getPixel(160, 20));
		assertEquals(pad.paintView.getPenColor(), painting.getPixel(160, 100));
	}

	@Test
	public void worksListDraftsAndTheExitDialog() throws Exception {
		PaintPadActivity pad = paintPad(fromHome(R.id.bt_home_paint));
		View works = pad.findViewById(R.id.rb_works_paintpad);
		stroke(pad, 100);
		// A new painting: the drawing goes into the works list and the canvas starts empty.
		pad.findViewById(R.id.rb_new_draft_paintpad).performClick();
		pad.findViewById(R.id.rl_new_paintpad).performClick();
		assertFalse(pad.paintView.canUndo());
		waitFor(() -> works.isEnabled());
		works.performClick();
		ShadowLooper.idleMainLooper();
		HorizontalListView list = (HorizontalListView) pad.findViewById(R.id.horizontalListView_paintpad);
		assertEquals(1, list.getChildCount());
		View item = list.getChildAt(0);
		// A long press puts it back on the canvas.
		touch(list, MotionEvent.ACTION_DOWN, item.getLeft() + 10, item.getBottom() - 10);
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		touch(list, MotionEvent.ACTION_UP, item.getLeft() + 10, item.getBottom() - 10);
		assertTrue(pad.paintView.canUndo());
		// Its cross takes it off the list.
		works.performClick();
		ShadowLooper.idleMainLooper();
		// A tap near the item's top right corner hits its cross. This removes the work from
		// mediaDb and disables the works button.
		touch(list, MotionEvent.ACTION_DOWN, item.getRight() - 2, item.getTop() + 2);
		touch(list, MotionEvent.ACTION_UP, item.getRight() - 2, item.getTop() + 2);
		assertEquals(0, pad.mediaDb.getClipArray().size());
		assertFalse(works.isEnabled());

		// The saved drafts: the one chosen is loaded.
		pad.findViewById(R.id.rb_undo_paintpad).performClick();
		assertFalse(pad.paintView.canUndo());
		pad.findViewById(R.id.rb_new_draft_paintpad).performClick();
		pad.findViewById(R.id.rl_draft_paintpad).performClick();
		// The first saved draft is chosen; the pad loads it and sets draftLoaded.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(pad.paintView.canUndo() && pad.draftLoaded);

		// Leaving asks first: cancel stays, OK leaves.
		pad.findViewById(R.id.tv_close_paintpad).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_cancel).performClick();
		assertFalse(pad.isFinishing());
		// The back key brings up the same leave dialog as the close button; OK on it finishes the
		// pad.
		pad.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_ok).performClick();
		assertTrue(pad.isFinishing());
	}
}
