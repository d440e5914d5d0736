/*
 * Runs MainActivity as the launcher starts it, with a ConfigStandInServer started before every
 * test to answer its network checks. start builds the screen and advances the main looper so the
 * delayed startup work runs. waitFor then turns the server's answers, which come back on other
 * threads, into main-thread work. Tests change static flags, Build.CPU_ABI, preferences and the
 * external storage folder to steer each check. tearDown stops the server and restores CPU_ABI,
 * while debugMode and cameraVideoUri are reset inside the tests that change them. Results are read
 * back from toasts, dialogs, started intents, shared preferences and files.
 */
package com.jalvomex.videoslideshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvomex.videoslideshow.server.ConfigStandInServer;
import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.tool.AppSettings;
import com.jalvomex.videoslideshow.tool.MyViewPager;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.umeng.analytics.MobclickAgent;
import com.videos.slideshows.R;

import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The main screen's jobs, from the launcher start, with the app's server played by ConfigStandInServer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Temporary files for fake videos and for the storage folder that is not a directory.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit makes a new instance per test, so this holds CPU_ABI as it was before that test
	 * changed it.
	 */
	private final String cpuAbi = Build.CPU_ABI;
	/**
	 * Replaced by serve, and stopped in tearDown.
	 */
	private ConfigStandInServer server;

	@Before
	public void setUp() throws Exception {
		// Version 1 is the app's own version, so by default the server reports no newer app.
		serve(1);
	}

	/** The stand-in server tells of versionCode as the newest version (the app is version 1). */
	private void serve(int versionCode) throws Exception {
		// The server is also given the native library file at target/native/libffmpeg.so.
		server = new ConfigStandInServer(versionCode, new File("target/native/libffmpeg.so"));
		// Called before any activity starts, so the startup checks reach this server.
		server.pointConfigServer();
	}

	@After
	public void tearDown() {
		server.stop();
		// CPU_ABI is a static field, so without this reset a later test would still see mips or
		// x86.
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", cpuAbi);
	}

	/** Taps the launcher icon and lets the startup work (500 ms after onCreate) run. */
	private MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// 1000 ms of simulated time is twice the startup delay, so that work and anything it posts
		// run before the test looks.
		idle(1000);
		return activity;
	}

	private static void idle(long ms) {
		// Advances the looper's clock by ms and runs every task due by then; 0 runs only what is
		// already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets the server's answers (on their own threads) come to the main thread. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls up to 200 times, 25 ms apart, about 5 s of real time in all.
		for (int i = 0; i < 200 && !done.call(); i++) {
			// A real sleep, because the answers come from real threads and not from simulated
			// time.
			Thread.sleep(25);
			// Runs the main-thread work those threads posted in the meantime.
			idle(0);
		}
		// Fails the test if the condition never held within the polls.
		assertTrue(done.call());
	}

	private static SharedPreferences prefs(String name) {
		// Preferences are read through the application, so they are the same ones the activities
		// write.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Activity.MODE_PRIVATE);
	}

	private static String text(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}

	private static void back(Activity activity) {
		// Only the key-down event is sent, and the looper is run so the prompt or toast it posts
		// shows.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(0);
	}

	@Test
	public void startRunsTheChecksAndShowsTheHome() {
		// A flag left at exporting stands for an export that never ended, and the start must reset
		// and report it.
		prefs("export").edit().putString("export_flag", "exporting").putString("export_file_0", "a.mp4").commit();
		MainActivity activity = start();

		// These check the parts of the home screen that must be shown at start.
		assertTrue(activity.findViewById(R.id.action_item_setting).isShown());
		assertTrue(activity.findViewById(R.id.action_item_help).isShown());
		assertTrue(activity.findViewById(R.id.main_tab_lay).isShown());
		assertEquals("Home", ((RadioButton) activity.findViewById(R.id.main_nav_home)).getText().toString());
		assertEquals("Featured", ((RadioButton) activity.findViewById(R.id.main_nav_featured)).getText().toString());
		assertTrue(activity.findViewById(R.id.bt_home_record).isShown());
		// the checks ran through: library loaded, storage written, folders and export state
		assertFalse(activity.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(new File(StoragePaths.getCachePath()).isFile());
		// The export flag is reset to idle, and the stored file name is in the recorded analytics
		// events.
		assertEquals("idle", prefs("export").getString("export_flag", null));
		assertTrue(MobclickAgent.events.toString().contains("export_file_0=a.mp4"));
		assertFalse(videomakerprovideoeditorApplication.watermarkPurchased);
		assertEquals("false", prefs("admode").getString("admode_tip", null));
		assertTrue(MainActivity.renderScriptEnabled);
	}

	@Test
	public void failingChecksGiveTheirToasts() throws Exception {
		// An unsupported ABI makes the start show the compatibility toast and finish.
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "mips");
		MainActivity activity = start();
		assertEquals(text(R.string.cpunotcompatible), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", cpuAbi);
		// External storage pointed at a plain file makes the storage check fail, so the toast
		// shows and no cache file is written.
		ShadowEnvironment.setExternalStorageDirectory(tmp.newFile("not-a-folder").toPath());
		activity = start();
		assertEquals(text(R.string.sd_card_unavailable), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(StoragePaths.getCachePath()).exists());
	}

	@Test
	public void debugModeStartsWithoutTestClips() {
		// debugMode is static, so the finally below puts it back even when the assertion fails.
		videomakerprovideoeditorApplication.debugMode = true;
		try {
			assertTrue(start().findViewById(R.id.bt_home_record).isShown());
		} finally {
			videomakerprovideoeditorApplication.debugMode = false;
		}
	}

	@Test
	public void firstStartOpensTheGuideOnce() {
		MainActivity activity = start();
		// On the first start the guide is the next activity started.
		Intent guide = shadowOf(activity).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		// Pressing the guide's start button finishes it and records that it has been seen.
		guideActivity.findViewById(R.id.bt_guide_start).performClick();
		assertTrue(guideActivity.isFinishing());

		activity = start();
		// A second start in the same test finds that record and starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * A content provider that answers any query with a single row whose _data column is path,
	 * which is how a content uri is turned into a file path.
	 */
	public static class CaptureProvider extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself; set before registering it.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Records through the home page's record button; the camera hands back data (or null). */
	private Intent capture(MainActivity activity, Intent data) {
		// The record button must ask for video capture with request code 2, which the asserts
		// below check.
		activity.findViewById(R.id.bt_home_record).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, request.intent.getAction());
		assertEquals(2, request.requestCode);
		// Clears what is already queued, so the intent returned below is only one started by the
		// capture result, or null if none was.
		shadowOf(activity).clearNextStartedActivities();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
		idle(0);
		return shadowOf(activity).getNextStartedActivity();
	}

	private String video(String name) throws Exception {
		String path = tmp.newFile(name).getPath();
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
		// Every video here lasts 4000 ms, the duration that assertEditorWith expects.
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
		return path;
	}

	private static void assertEditorWith(Intent editor, String path) {
		assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
		// The editor gets a one-clip project in serializableImgData and the same path as the first
		// entry of its playlist extra.
		MediaDatabase media = (MediaDatabase) editor.getSerializableExtra("serializableImgData");
		assertEquals(1, media.getClipArray().size());
		assertEquals(path, media.getClip(0).path);
		assertEquals(4000, media.getClip(0).duration);
		assertEquals(path, ((ArrayList<?>) editor.getSerializableExtra("playlist")).get(0));
	}

	@Test
	public void capturedVideoOpensTheEditor() throws Exception {
		// Marking setup as done makes the start skip the guide, so the capture's result is the
		// only activity started.
		AppSettings.setSetupDone(RuntimeEnvironment.getApplication(), true);
		MainActivity activity = start();
		String file = video("clip.mp4");
		assertEditorWith(capture(activity, new Intent().setData(Uri.fromFile(new File(file)))), file);

		CaptureProvider.path = video("content.mp4");
		// Registers the provider under the authority capture, so the content uri below resolves to
		// CaptureProvider.path.
		Robolectric.setupContentProvider(CaptureProvider.class, "capture");
		assertEditorWith(capture(activity, new Intent().setData(Uri.parse("content://capture/video/1"))),
				CaptureProvider.path);
	}

	@Test
	public void capturedVideoErrorsGiveTheirToasts() throws Exception {
		AppSettings.setSetupDone(RuntimeEnvironment.getApplication(), true);
		MainActivity activity = start();
		// With null result data the screen falls back to cameraVideoUri; pointing it at a missing
		// file gives the video error toast and starts nothing.
		MainActivity.cameraVideoUri = Uri.fromFile(new File(tmp.getRoot(), "missing.mp4"));
		assertNull(capture(activity, null));
		assertEquals(text(R.string.videoerroe), ShadowToast.getTextOfLatestToast());
		// Static, so it is cleared before the next case and before later tests.
		MainActivity.cameraVideoUri = null;

		// An existing file with an unknown extension is refused with the format toast.
		assertNull(capture(activity, new Intent().setData(Uri.fromFile(tmp.newFile("clip.xyz")))));
		assertEquals(text(R.string.unregnizeformat), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tabsAndPagerFollowEachOther() {
		MainActivity activity = start();
		MyViewPager pager = (MyViewPager) activity.findViewById(R.id.viewPager);
		RadioButton home = (RadioButton) activity.findViewById(R.id.main_nav_home);
		RadioButton featured = (RadioButton) activity.findViewById(R.id.main_nav_featured);

		// Tab and pager follow each other both ways: the tab click turns the pager, and turning
		// the pager checks the tab.
		featured.performClick();
		idle(1000);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0, true);
		idle(1000);
		assertTrue(home.isChecked());
		assertFalse(featured.isChecked());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void zhCnHidesTheTabsAndLeavesWithoutThePrompt() {
		MainActivity activity = start();
		// With the zh-CN qualifier the tab bar is gone and the pager ignores touches.
		assertEquals(View.GONE, activity.findViewById(R.id.main_tab_lay).getVisibility());
		MyViewPager pager = (MyViewPager) activity.findViewById(R.id.viewPager);
		assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));

		// Back goes straight to the exit toast here, without showing the watermark prompt.
		back(activity);
		assertEquals(text(R.string.app_exit_toast_tips), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	private static Dialog watermarkPrompt() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Each back must show the prompt; a prompt left closed fails here.
		assertTrue(dialog.isShowing());
		assertEquals(text(R.string.wipe_off_watermark_tip),
				((TextView) dialog.findViewById(R.id.textView2)).getText().toString());
		return dialog;
	}

	/** Runs action and gives the status that it asked System.exit for, -1 when it did not. */
	private static int exitStatus(Runnable action) {
		// An array so that the anonymous manager can write the status; it stays at -1 if exit is
		// never asked for.
		final int[] status = { -1 };
		System.setSecurityManager(new SecurityManager() {
			// Allowing every permission keeps the installed manager from blocking anything other
			// than exit.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				// Records the code and throws, so System.exit never ends the test run.
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			action.run();
		} catch (SecurityException e) {
			// the exit stops here
		} finally {
			// Removed in finally, so later code runs without this manager even if the action fails
			// in another way.
			System.setSecurityManager(null);
		}
		return status[0];
	}

	@Test
	public void backShowsTheWatermarkPromptThenExitsOnASecondPress() {
		final MainActivity activity = start();
		back(activity);
		Dialog prompt = watermarkPrompt();
		// The OK button closes the prompt without buying, with no toast.
		prompt.findViewById(R.id.bt_dialog_ok).performClick();
		idle(0);
		assertFalse(prompt.isShowing());
		assertFalse(videomakerprovideoeditorApplication.watermarkPurchased);
		assertNull(ShadowToast.getTextOfLatestToast());

		back(activity);
		prompt = watermarkPrompt();
		// Cancel closes the prompt and shows the exit toast.
		prompt.findViewById(R.id.bt_dialog_cancel).performClick();
		idle(0);
		assertFalse(prompt.isShowing());
		assertEquals(text(R.string.app_exit_toast_tips), ShadowToast.getTextOfLatestToast());

		back(activity);
		final Dialog last = watermarkPrompt();
		// The third choice exits with status 0 and stores the main-launched state as false.
		assertEquals(0, exitStatus(new Runnable() {
			public void run() {
				last.findViewById(R.id.bt_dialog_cancel2).performClick();
			}
		}));
		assertEquals("false", AppSettings.getMainLaunchedState(activity));
		// "never ask": the next back goes straight on
		assertEquals(0, exitStatus(new Runnable() {
			public void run() {
				back(activity);
			}
		}));
		// No new prompt was shown: the latest dialog is still the earlier one.
		assertEquals(last, ShadowDialog.getLatestDialog());
	}

	@Test
	public void updateChecksStoreTheServersAnswer() throws Exception {
		server.stop();
		// A server reporting version 2, newer than the app's 1, so the check finds an update.
		serve(2);
		AppSettings.setSetupDone(RuntimeEnvironment.getApplication(), true);
		final MainActivity activity = start();
		// Both preferences are written from server answers on other threads, so this waits for
		// both keys.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prefs("update_info").contains("need_update") && prefs("material_update_info").contains("material_update");
			}
		});
		assertTrue(prefs("update_info").getBoolean("need_update", false));
		assertEquals(server.url() + "/download/app.apk", prefs("update_info").getString("app_down_url", null));
		assertEquals(ConfigStandInServer.MATERIALS, prefs("material_update_info").getString("material_update", null));
		assertEquals(text(R.string.sure_update), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		activity.findViewById(R.id.action_item_setting).performClick();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// The settings screen shows the update mark from the stored answer.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_need_update_setting).getVisibility());
	}

	@Test
	public void x86WithoutTheLibraryDownloadsItFromTheServer() throws Exception {
		// On x86 the bundled library is not there, so the start offers to download it and holds
		// the guide back.
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
		final MainActivity activity = start();
		// the guide waits for the library
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Accepting opens a download dialog that stays up until the download from the server ends.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok_missing_so).performClick();
		final Dialog download = ShadowDialog.getLatestDialog();
		assertTrue(download.isShowing());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !download.isShowing();
			}
		});
		// The finished download is recorded in so_info and the library file exists.
		assertTrue(prefs("so_info").getBoolean("is_download", false));
		assertTrue(new File(StoragePaths.getSoLibraryPath(2)).isFile());
		assertFalse(activity.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
