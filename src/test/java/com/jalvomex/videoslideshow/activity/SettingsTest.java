/*
 * Drives the settings screen and its neighbours from the main screen's icons. It checks that each
 * list row shows the saved choice and stores a new one, and that a language change recreates the
 * open screens. It also covers the rate, follow, update and about rows, the help page's back
 * handling, and that the export quality choice reaches the editor's export. Tests reach settings
 * through startMain, which drains the intents main starts on launch, and then follow the next
 * started intent with next. The main field holds the controller that the helpers and tests share.
 */
package com.jalvomex.videoslideshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.videos.slideshows.R;

import org.dradelor.videomakerprovideoeditor.database.ConfigServer;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The settings, help, export quality and about screens, reached from the main screen's icons.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Every server address points here before each test, and the expected help, update and more
	 * URLs in the assertions are built from this same string.
	 */
	static final String LOCAL = "http://127.0.0.1:9";

	/**
	 * A new folder for each test, removed afterwards; it holds the recorded clip and the editor's
	 * picture, out and temp folders.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set by startMain; tests call main.get() again after a language change, because the
	 * controller then returns the recreated activity.
	 */
	ActivityController<MainActivity> main;

	/**
	 * Runs before every test, so these static fields are already set when any activity is built
	 * and reads them.
	 */
	@Before
	public void localServer() {
		// no test reaches the addresses ConfigServer names
		ConfigServer.SERVER_URL = ConfigServer.RELEASE_URL = ConfigServer.DEBUG_URL = LOCAL;
		// The help screen appends a type and lang to this prefix, which gives the full page URL
		// the help test expects.
		ConfigServer.RELEASE_HOME_ADV_URL = ConfigServer.DEBUG_HOME_ADV_URL = LOCAL + "/config?type=";
	}

	/**
	 * Pops the next intent from the shadow's queue of started activities and checks that it
	 * targets type. It then builds and sets up that activity from the same intent, and runs posted
	 * main-looper work so the new screen is settled before the caller asserts. It fails with a
	 * NullPointerException if from started nothing.
	 */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		ShadowLooper.idleMainLooper();
		return c;
	}

	/**
	 * Builds main and runs its posted work, then throws away every intent it started while
	 * starting up. After that, the next queued intent comes only from the test's own click.
	 */
	MainActivity startMain() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		ShadowLooper.idleMainLooper();
		while (shadowOf(main.get()).getNextStartedActivity() != null) // the first-run guide
			;
		return main.get();
	}

	/**
	 * Also sets main as a side effect, so callers can reach the main screen afterwards.
	 */
	ActivityController<SettingActivity> settings() {
		startMain().findViewById(R.id.action_item_setting).performClick();
		return next(main.get(), SettingActivity.class);
	}

	/** Opens a row's list dialog; returns the checked item. */
	static int open(Activity a, int row) {
		a.findViewById(row).performClick();
		// The row's click shows a dialog; its list is looked up in that dialog, not in the
		// activity.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.st_editor_listview);
		return checked(list);
	}

	/**
	 * Asks the adapter for a fresh view of every row and returns the index of the one checked row,
	 * or -1 if none is checked. The assert inside fails the test if a second row is checked.
	 * Example: with four rows and only row 2 checked, it returns 2.
	 */
	static int checked(ListView list) {
		int checked = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((CheckedTextView) list.getAdapter().getView(i, null, list)).isChecked()) {
				assertEquals(-1, checked);
				checked = i;
			}
		return checked;
	}

	static void choose(Dialog dialog, int position) {
		ListView list = (ListView) dialog.findViewById(R.id.st_editor_listview);
		// The row's view, its position and an id equal to the position mimic a tap. The listener
		// must close the dialog, which is checked after the looper runs.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void listDialogsCheckTheSavedChoiceAndSaveTheNewOne() throws Exception {
		// Each row is opened to check its saved choice, set to a new choice, then reopened to
		// check that choice. The path row picks its saved 0 again, which checks that re-choosing
		// the same item keeps it.
		SettingActivity s = settings().get();
		// row, saved choice, new choice
		int[][] rows = { { R.id.ln_setting_editor, 0, 2 }, { R.id.ln_setting_path, 0, 0 },
				{ R.id.ln_setting_push_z, 0, 1 }, { R.id.ln_square_mode, 1, 0 } };
		for (int[] row : rows) {
			assertEquals(row[1], open(s, row[0]));
			choose(ShadowDialog.getLatestDialog(), row[2]);
			assertEquals(row[2], open(s, row[0]));
			ShadowDialog.getLatestDialog().dismiss();
		}
		// The editor row's choice 2 is stored as export_type 2, and the push row's choice 1 reads
		// back as the string "false".
		assertEquals(2, videomakerprovideoeditorApplication.getPreferences().getInt("export_type", 0));
		assertEquals("false", com.jalvomex.videoslideshow.tool.AppSettings.getPushState(s));

		// square mode reaches the project of a video that the main screen records
		String video = tmp.newFile("clip.mp4").getPath();
		// The recorded file is empty, so the shadow retriever supplies a 640 by 360 video of 3000
		// ms for this exact path.
		ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
		ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
		ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
		main.get().findViewById(R.id.bt_home_record).performClick();
		Intent capture = shadowOf(main.get()).getNextStartedActivity();
		// Hands main the capture result a camera would return, with the file URI as data. The
		// looper run lets main build the project and start the editor.
		shadowOf(main.get()).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(video))));
		ShadowLooper.idleMainLooper();
		Intent editor = shadowOf(main.get()).getNextStartedActivity();
		MediaDatabase media = (MediaDatabase) editor.getSerializableExtra("serializableImgData");
		// The square mode row was set to choice 0 above, and the project from the recording
		// carries it as squareModeEnabled true.
		assertTrue(media.squareModeEnabled);
		assertTrue(media.getTitleEntity() != null);
	}

	@Test
	@Config(qualifiers = "fr") // the language row shows where the system language is not English
	public void languageChoiceIsBroadcastAndTheScreensTakeIt() {
		ActivityController<SettingActivity> s = settings();
		SettingActivity before = s.get();
		MainActivity mainBefore = main.get();
		// each screen listens once, however often it comes back
		s.pause().resume();
		assertEquals(2, languageReceivers());
		assertEquals(0, open(before, R.id.ln_setting_language));
		// Choosing row 1 sends the language broadcast, and both screens are recreated in English.
		choose(ShadowDialog.getLatestDialog(), 1);
		// both screens come again in English; the screens that went listen no more
		assertNotSame(before, s.get());
		assertNotSame(mainBefore, main.get());
		// Still two after recreation: the new screens registered, and the destroyed ones
		// unregistered.
		assertEquals(2, languageReceivers());
		assertEquals("en", s.get().getResources().getConfiguration().locale.getLanguage());
		assertEquals(1, open(s.get(), R.id.ln_setting_language));
		// and the help page comes in it
		main.get().findViewById(R.id.action_item_help).performClick();
		WebView web = (WebView) next(main.get(), SettingHelpActivity.class).get().findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("lang=en"));
	}

	static int languageReceivers() {
		// Counts the registrations on the application whose filters match the language action.
		return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("SETTING_LANGUAGE_BROADER")).size();
	}

	@Test
	public void rateFollowUpdateAndAboutRows() {
		// The update flag and download URL are saved before settings starts, so the screen shows
		// the badge and the update row opens that URL. commit writes them synchronously.
		videomakerprovideoeditorApplication.getContext().getSharedPreferences("update_info", 0).edit()
				.putBoolean("need_update", true).putString("app_down_url", LOCAL + "/new.apk").commit();
		SettingActivity s = settings().get();
		int[] rows = { R.id.ln_setting_rate, R.id.setting_follow_facebook, R.id.setting_follow_twitter,
				R.id.setting_follow_instagram, R.id.ln_setting_update };
		// Parallel to rows: the rate row opens this app's store page, and the update row opens the
		// download URL saved above.
		String[] urls = { "market://details?id=com.videos.slideshows", "market://details?id=com.example.firstgame",
				"market://details?id=com.example.thirdgame", "market://details?id=com.example.secondgame",
				LOCAL + "/new.apk" };
		for (int i = 0; i < rows.length; i++) {
			s.findViewById(rows[i]).performClick();
			Intent intent = shadowOf(s).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(urls[i], intent.getDataString());
		}
		// without an app store the screen says so and stays
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		s.findViewById(R.id.setting_follow_twitter).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(s.getString(R.string.share_app_not_installed), ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		assertEquals(View.VISIBLE, s.findViewById(R.id.iv_need_update_setting).getVisibility());

		s.findViewById(R.id.ln_setting_about).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog && about.isShowing());
		// The about dialog's first line is the version text; its button1 closes the dialog.
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_tx1)).getText().toString());
		about.findViewById(R.id.button1).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void updateRowWithoutNewVersionSaysSo() {
		SettingActivity s = settings().get();
		// Without the saved update flag, the badge is gone, and the update row starts nothing and
		// only shows a toast.
		assertEquals(View.GONE, s.findViewById(R.id.iv_need_update_setting).getVisibility());
		s.findViewById(R.id.ln_setting_update).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(s).getNextStartedActivity());
		assertEquals(s.getString(R.string.setting_update_latest), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpLoadsItsPageAndBackStepsThroughHistory() {
		startMain().findViewById(R.id.action_item_help).performClick();
		SettingHelpActivity help = next(main.get(), SettingHelpActivity.class).get();
		WebView web = (WebView) help.findViewById(R.id.webview);
		String page = LOCAL + "/config?type=getSettingHelp&lang=en";
		// The help page URL is the ConfigServer prefix set in localServer plus getSettingHelp and
		// the English language.
		assertEquals(page, shadowOf(web).getLastLoadedUrl());

		// The shadow's history holds the loaded page and a followed link. The first back returns
		// to the page, and the second finishes the screen because no history is left.
		shadowOf(web).pushEntryToHistory(page); // the page and a link followed on it
		shadowOf(web).pushEntryToHistory(LOCAL + "/other");
		back(help);
		assertEquals(page, web.getUrl());
		assertFalse(help.isFinishing());
		back(help);
		assertTrue(help.isFinishing());

		help.findViewById(R.id.bt_help_more).performClick();
		// The more button opens the bare local address as a view intent.
		assertEquals(LOCAL, shadowOf(help).getNextStartedActivity().getDataString());
	}

	/**
	 * Sends a whole press, down then up, so a screen that handles back on either event sees it.
	 */
	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Writes a 40 by 30 PNG and makes it the only clip of a new project with out and temp folders
	 * from tmp. It opens the editor with that project selected at clip 0, then runs posted work.
	 */
	EditorActivity editor() throws Exception {
		File picture = tmp.newFile("photo.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		MediaDatabase db = new MediaDatabase(tmp.newFolder("out").getPath() + "/", tmp.newFolder("temp").getPath() + "/");
		db.addClip(picture.getPath());
		Intent intent = new Intent().putExtra("serializableImgData", db).putExtra("selected", 0);
		EditorActivity e = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return e;
	}

	@Test
	public void exportQualityScreenSavesWhatTheEditorsExportReads() throws Exception {
		// Built alone, the quality screen checks the saved export_type, which is 0 in a fresh
		// test.
		SettingEditorActivity q = Robolectric.buildActivity(SettingEditorActivity.class).setup().get();
		ListView list = (ListView) q.findViewById(R.id.st_editor_listview);
		assertEquals(0, checked(list));
		// A null view is enough here; the screen acts on position 2, stores it and checks that row
		// at once.
		list.performItemClick(null, 2, 2);
		assertEquals(2, checked(list));

		EditorActivity e = editor();
		// Export reads the saved quality back, so exportMode equals the 2 chosen above.
		e.findViewById(R.id.btn_export).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, e.exportMode);
	}
}
