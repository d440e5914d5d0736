package com.jalvomex.videoslideshow.activity;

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
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.videos.slideshows.R;

import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {
	private static final String MARKET = videomakerprovideoeditorApplication.marketBaseUrl + "apps/details?id=";

	private final Context app = RuntimeEnvironment.getApplication();

	/** A video in the work folder with its metadata and a frame, in the media store as the system's scan puts it. */
	private String video(String name) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM/VideoFR/");
		Uri row = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		Cursor cursor = app.getContentResolver().query(row, new String[] { MediaStore.Video.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		String path = cursor.getString(0);
		cursor.close();
		assertTrue(path.startsWith(StoragePaths.getWorkPath(3)));
		new File(path).getParentFile().mkdirs();
		new FileOutputStream(path).close();
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
		ShadowMediaMetadataRetriever.addFrame(path, 2000000, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
		return path;
	}

	/** The share screen as the editor's export opens it when the video is written (exporttype 3). */
	private ShareActivity exported(String path) {
		Intent intent = new Intent(app, ShareActivity.class).putExtra("path", path).putExtra("exporttype", "3")
				.putExtra("date", new MediaDatabase(StoragePaths.getWorkPath(3), videomakerprovideoeditorApplication.getTempPath()))
				.putExtra("isDraft", false);
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	/** Installs an app that takes videos sent to it. */
	private void install(String pkg) throws Exception {
		ComponentName component = new ComponentName(pkg, pkg + ".ShareActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("video/*");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	private static Dialog clickDialog(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
		return dialog;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The app's share intent: a video sent to the component of pkg, with the share text. */
	private static Uri sentTo(Activity activity, String pkg) {
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(pkg, sent.getComponent().getPackageName());
		assertEquals("video/*", sent.getType());
		assertEquals(((ShareActivity) activity).shareHashtag, sent.getStringExtra(Intent.EXTRA_TEXT));
		return sent.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	private static void assertMarket(Activity activity, String pkg) {
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(MARKET + pkg, market.getDataString());
	}

	@Test
	public void exportResultIsShownScannedAndEachButtonSharesTheVideo() throws Exception {
		String path = video("video_1.mp4");
		ShareActivity share = exported(path);
		assertEquals(app.getString(R.string.share_info1_1), ((TextView) share.findViewById(R.id.tx_share_info)).getText().toString());
		assertEquals(app.getString(R.string.share_info2) + path, ((TextView) share.findViewById(R.id.sharepath)).getText().toString());
		assertEquals(View.VISIBLE, share.findViewById(R.id.export_ok_image).getVisibility());
		assertNotNull(((ImageView) share.findViewById(R.id.share_video_frame)).getDrawable());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
		assertEquals(View.GONE, share.findViewById(R.id.to_weixin).getVisibility());
		clickDialog(R.id.bt_dialog_cancel); // the rating prompt of a first export
		Uri file = Uri.fromFile(new File(path));

		// Not installed: the install dialog opens the app's market page.
		share.findViewById(R.id.to_youtube).performClick();
		assertEquals(app.getString(R.string.share_app_not_installed), text(clickDialog(R.id.bt_dialog_ok), R.id.textView1));
		assertMarket(share, "com.google.android.youtube");
		share.findViewById(R.id.to_instagram).performClick();
		clickDialog(R.id.bt_dialog_ok);
		assertMarket(share, "com.instagram.android");

		install("com.google.android.youtube");
		install("com.instagram.android");
		install("com.facebook.katana");
		// YouTube gets the video's media store entry, the others the file.
		share.findViewById(R.id.to_youtube).performClick();
		assertEquals("content://media/external/video/media/1", sentTo(share, "com.google.android.youtube").toString());
		share.findViewById(R.id.to_instagram).performClick();
		assertEquals(file, sentTo(share, "com.instagram.android"));
		// Facebook asks about the rights first.
		share.findViewById(R.id.to_facebook).performClick();
		assertEquals(app.getString(R.string.facebook_copyright_tip), text(clickDialog(R.id.bt_dialog_ok), R.id.textView2));
		assertEquals(file, sentTo(share, "com.facebook.katana"));

		share.findViewById(R.id.to_more).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(file, send.getParcelableExtra(Intent.EXTRA_STREAM));

		share.findViewById(R.id.bt_copyclipboard).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(share.shareHashtag, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		share.findViewById(R.id.bt_share_pre).performClick();
		Intent preview = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, preview.getAction());
		assertEquals(file, preview.getData());
		assertEquals("video/*", preview.getType());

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
		clickDialog(R.id.bt_dialog_cancel);
		for (int id : new int[] { R.id.to_instagram, R.id.to_facebook, R.id.to_youtube, R.id.ln_copyclipboard })
			assertEquals(View.GONE, share.findViewById(id).getVisibility());
		assertEquals(View.VISIBLE, share.findViewById(R.id.to_qqzone).getVisibility());
		share.findViewById(R.id.to_weixin).performClick();
		clickDialog(R.id.bt_dialog_ok);
		assertMarket(share, "com.tencent.mm");
		install("com.tencent.mm");
		share.findViewById(R.id.to_weixin).performClick();
		sentTo(share, "com.tencent.mm");

		// The QZone tip lies over the screen until back or its button takes it away.
		share.findViewById(R.id.to_qqzone).performClick();
		assertNotNull(share.qzoneTipView.getParent());
		share.onBackPressed();
		assertNull(share.qzoneTipView.getParent());
		assertFalse(share.isFinishing());
		share.findViewById(R.id.to_qqzone).performClick();
		share.qzoneTipView.findViewById(R.id.OpenClient).performClick();
		assertEquals("com.qzone", shadowOf(share).getNextStartedActivity().getComponent().getPackageName());
		assertNull(share.qzoneTipView.getParent());
	}

	/** From editor with one clip, a click on export, the looper run until the export is written. */
	private Intent exportFromEditor(MediaDatabase db) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("serializableImgData", db);
		EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, new Intent().putExtras(bundle)).setup().get();
		editor.findViewById(R.id.btn_export).performClick();
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		Intent intent = shadowOf(editor).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void aShareScreenAfterTheFirstStillOpens() throws Exception {
		videomakerprovideoeditorApplication.getPreferences().edit().putInt("export_type", 1).putBoolean("evaluate", true).commit();
		install("com.instagram.android");
		String path = video("clip.mp4");
		MediaDatabase trimmed = new MediaDatabase(StoragePaths.getWorkPath(3), videomakerprovideoeditorApplication.getTempPath());
		trimmed.addClip(path);
		trimmed.getClipArray().get(0).endTime = 3000;
		// The quick share of one trimmed video: the clip's own file goes to the apps listed.
		for (int i = 0; i < 2; i++) {
			ShareActivity share = Robolectric.buildActivity(ShareActivity.class, exportFromEditor(trimmed)).setup().get();
			assertFalse(share.isFinishing());
			ViewGroup quickShare = (ViewGroup) share.findViewById(R.id.ln_share_ex);
			assertEquals(1, quickShare.getChildCount());
			quickShare.getChildAt(0).performClick();
			assertEquals(Uri.fromFile(new File(path)), sentTo(share, "com.instagram.android"));
			share.findViewById(R.id.bt_back).performClick();
			assertTrue(share.isFinishing());
			assertTrue(ShareActivity.backPressed);
		}
		String picture = StoragePaths.getWorkPath(3) + "picture.png";
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		MediaDatabase photo = new MediaDatabase(StoragePaths.getWorkPath(3), videomakerprovideoeditorApplication.getTempPath());
		photo.addClip(picture);
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, exportFromEditor(photo)).setup().get();
		assertFalse(share.isFinishing());
		assertEquals(View.VISIBLE, share.findViewById(R.id.export_ok_image).getVisibility());
	}

	@Test
	public void ratingPromptFollowsItsPreferences() throws Exception {
		String path = video("video_3.mp4");
		exported(path);
		clickDialog(R.id.bt_dialog_cancel);
		assertTrue(videomakerprovideoeditorApplication.getPreferences().getBoolean("evaluate_tiplater", false));
		// "Later": asked again from the fifth export on.
		for (int i = 1; i <= 4; i++) {
			Dialog before = ShadowDialog.getLatestDialog();
			exported(path);
			assertEquals(before, ShadowDialog.getLatestDialog());
		}
		ShareActivity share = exported(path);
		assertEquals(app.getString(R.string.evaluate_title), text(clickDialog(R.id.bt_dialog_ok), R.id.textView1));
		assertMarket(share, app.getPackageName());
		// Rated: never asked again.
		Dialog rated = ShadowDialog.getLatestDialog();
		exported(path);
		assertEquals(rated, ShadowDialog.getLatestDialog());
	}
}
