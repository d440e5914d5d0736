/*
 * Shows the result screen for an exported or saved slideshow video: a thumbnail, the saved path,
 * and buttons that hand the video file to other apps through ACTION_SEND intents. onCreate
 * inflates the layout and, unless the application-wide shareState is already nonzero, calls
 * bindViews. bindViews wires each button to a listener object that receives this activity, sizes
 * the preview box from the screen width, and then calls initFromIntent. initFromIntent reads the
 * "path", "isDraft", "tag" and "exporttype" extras: export type 3 runs the export-success path
 * (analytics, draft cleanup, a possible rating prompt and stats from the "date" extra), while
 * other types set up quick sharing. The language code decides which group of share buttons stays
 * visible.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.jalvomex.videoslideshow.service.MediaScanner;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.jalvomex.videoslideshow.util.DeviceInfo;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.jalvomex.videoslideshow.widget.OverlayViewHelper;
import com.videos.slideshows.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.dradelor.videomakerprovideoeditor.database.SoundEntity;
import org.dradelor.videomakerprovideoeditor.database.TextEntity;
import org.dradelor.videomakerprovideoeditor.database.VideoEditData;

public class ShareActivity extends Activity {

	/**
	 * Package names matched against resolved share activities; facebookPackage, youtubePackage and
	 * instagramPackage are also joined into the store URLs below.
	 */
	private static String facebookPackage = "com.facebook.katana";
	static String youtubePackage = "com.google.android.youtube";
	private static String xiaoyingPackage = "com.quvideo.xiaoying";
	static String instagramPackage = "com.instagram.android";
	/**
	 * 发布成功，导出的视频文件本地路徑
	 */
	String videoPath;

	/**
	 * Assigned the newest instance in onCreate; onDestroy does not clear it.
	 */
	public static ShareActivity instance = null;

	/**
	 * When non-null, onDestroy stops, releases and destroys it, then dismisses its dialog if that
	 * dialog is showing.
	 */
	com.example.videomakerprovideoeditordemo.MainActivity exitDialogHost;

	String tag;
	private Handler handler;

	private LinearLayout rootLayout;
	private RelativeLayout videoLayout;
	ImageView videoFrame;
	private Button deleteButton;
	private LinearLayout exportResultHint;
	/**
	 * 分享到youtube和微博的布局
	 */
	private LinearLayout youtubeWeiboLayout;

	TextView shareInfoText;
	TextView sharePathText;
	private LinearLayout copyClipboardLayout;
	private Button copyClipboardButton;

	boolean exportDone;

	ImageView exportOkImage;
	Context context;
	String language;

	private FrameLayout weixinButton;
	private FrameLayout youkuButton;
	private FrameLayout qqzoneButton;
	private FrameLayout weiboButton;
	private FrameLayout instagramButton;
	private FrameLayout youtubeButton;
	private FrameLayout facebookButton;
	private FrameLayout moreButton;

	PackageManager packageManager;

	private Button backButton;
	private TextView copyrightText;

	private Button previewButton;

	boolean isDraft = false; // 判断是否是从草稿箱调用的分享界面

	/* 分享类型(快速分享、导出并分享) */
	int exportType = -1;// -1为普通分享 3为导出并分享

	/**
	 * Store page URL built as marketBaseUrl + "apps/details?id=" + package; shareToFacebook passes
	 * facebookUrl to showInstallAppDialog when no matching share activity is found.
	 */
	String instagramUrl = videomakerprovideoeditorApplication.marketBaseUrl
			+ "apps/details?id=" + instagramPackage;
	String youtubeUrl = videomakerprovideoeditorApplication.marketBaseUrl
			+ "apps/details?id=" + youtubePackage;
	String facebookUrl = videomakerprovideoeditorApplication.marketBaseUrl
			+ "apps/details?id=" + facebookPackage;

	private LayoutInflater layoutInflater;

	private View rootView;
	/* 分享文本 */
	String shareText1 = "";
	String shareText2 = "";
	String shareText3 = "";
	/**
	 * Sent as EXTRA_TEXT with every share intent built in this class, in both shareToFacebook and
	 * both branches of shareTo.
	 */
	String shareHashtag = "#reelstudio make by @reelstudio";

	/* 是否按了返回键 */
	public static boolean backPressed = false;

	/* 导出的作品是否使用了背景音乐 */
	public static boolean musicUsed = false;

	public static String queryVideoUri(Context context, String filePath) {
		ContentResolver cr = context.getContentResolver();
		String url = null;
		try {
			Uri videoUri = MediaStore.Video.Media.getContentUri("external");
			String[] projection = { MediaStore.Video.Media._ID };
			Cursor cursor = cr.query(videoUri, projection,
					MediaStore.Video.Media.DATA + " LIKE ?",
					new String[] { filePath }, null);
			long videoId;
			// The finally block closes the cursor even when moving to or reading the first row
			// throws.
			try {
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(projection[0]);
				DebugLog.info("cxs", "columnIndex=" + columnIndex);

				videoId = cursor.getLong(columnIndex);
			} finally {
				cursor.close();
			}

			// An id of -1 is treated as "no row" and yields a null URL.
			if (videoId != -1) {
				url = videoUri.toString() + "/" + videoId;
			} else {
				url = null;
			}
			DebugLog.debug("cxs", "videoUriStr=" + url);
		} catch (Exception e) {
			ToastUtils.show(context.getResources().getString(
					R.string.share_info_error), -1, 1);
			MobclickAgent.onEvent(
					context,
					"SHARE_VIA_YOUTUBE_FAIL");
		}
		return url;

	}

	/**
	 * 获取手机安装的所有应用
	 * 
	 * @return
	 */
	public static List<PackageInfo> getInstalledPackages2(Context context) {
		// Copies every PackageInfo from getInstalledPackages(0) into a new list. Flags 0 requests
		// no extra per-package details.
		List<PackageInfo> packages = new ArrayList<PackageInfo>();
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> myList = pm.getInstalledPackages(0);
		for (int i = 0; i < myList.size(); i++) {
			PackageInfo packageInfo = myList.get(i);
			packages.add(packageInfo);
		}
		return packages;
	}

	/**
	 * 设置dim的浓浅度(透明程度)
	 * 
	 * @param mDialog
	 * @param mDimAmount
	 */
	public static void setDimAmount(Dialog mDialog, float mDimAmount) {
		// Writes the dim level into the dialog window's attributes. The platform range is 0 (no
		// dimming) to 1 (fully dark), and showRatingDialog passes 0.7.
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		params.dimAmount = mDimAmount;
		mDialog.getWindow().setAttributes(params);
	}

	/**
	 * Reports a path-length bucket as an analytics event. A null path counts as length 0 and falls
	 * into BELOW_50. type must be non-null because equalsIgnoreCase is called on it.
	 */
	private void reportShareLength(String path, String type) {
		int length = (path == null ? 0 : path.length());
		StringBuilder category = new StringBuilder();
		if (length < 50)
			category.append("Below_50");
		else if (length >= 50 && length < 100) {
			category.append("Between_50_100");
		} else if (length >= 100 && length < 200) {
			category.append("Between_100_200");
		} else if (length >= 200 && length < 256) {
			category.append("Between_200_256");
		} else {
			category.append("Beyond_256");
		}

		// Only "Video", "Image" and "Music" get a prefix; any other type is reported with the bare
		// bucket name.
		if (type.equalsIgnoreCase("Video") || type.equalsIgnoreCase("Image")) {
			category.insert(0, "VideoImage_");
		} else if (type.equalsIgnoreCase("Music")) {
			category.insert(0, "Music_");
		}
		// Example: a 120-character video path becomes "Between_100_200", then
		// "VideoImage_Between_100_200", and is sent as "VIDEOIMAGE_BETWEEN_100_200".
		String countString = category.toString().toUpperCase();
		MobclickAgent.onEvent(context, countString);
	}

	private MediaScannerConnection mediaScanner = null;// 更新文件数据库
	private File exportFile = null;
	private String exportPath = null;

	final ResolveInfo findShareActivity(Context context,
			String externalActivityNameFilter) {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("video/*");

		PackageManager pManager = getPackageManager();
		List<ResolveInfo> mApps = pManager.queryIntentActivities(shareIntent, 0);

		pManager = getPackageManager();
		List<PackageInfo> packages = getInstalledPackages2(context);
		final int max = mApps.size();
		for (int i = 0; i < max; i++) {
			ResolveInfo resolveInfo = mApps.get(i);
			final ActivityInfo activity = resolveInfo.activityInfo;

			// This is a substring test, so any package or activity name that merely contains the
			// filter also counts as a match.
			if ((activity.packageName
					.contains(externalActivityNameFilter))
					|| (activity.name
							.contains(externalActivityNameFilter))) {
				return resolveInfo;
			}

		}
		return null;
	}

	final void showQzoneShare(Context context) {
		showQzoneTip();
	}

	/**
	 * Runs when exportType is 3. It logs EXPORT_VIDEO_SUCCESS, shows the OK image, the success
	 * text and share_info2 followed by the file path, hands the file to MediaScanner, sets
	 * MainActivity.exportReady and deletes the draft that was exported.
	 */
	private void onExportSuccess() {
		MobclickAgent.onEvent(
				ShareActivity.this,
				"EXPORT_VIDEO_SUCCESS");
		// 显示导出结果提示
		exportOkImage.setVisibility(View.VISIBLE);
		shareInfoText.setText(getResources()
				.getString(R.string.share_info1_1));
		String temp = getResources().getString(R.string.share_info2);
		sharePathText.setText(temp + videoPath);

		MediaScanner scaner = new MediaScanner(context, new File(videoPath));

		MainActivity.exportReady = true;
		videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().deleteDraftBoxAfterExport();

		int afterExportNext;

		// The rating prompt runs only when rating is enabled and the "evaluate" preference is
		// false.
		if (!videomakerprovideoeditorApplication.isRateEnabled()) {
			return;
		}
		SharedPreferences preferences = videomakerprovideoeditorApplication
				.getPreferences();
		if (!preferences.getBoolean("evaluate", false)) {
			// After a "later" choice, each export increments evaluate_tiplater_count and prompts
			// once the count reaches 5. For example, a stored 3 becomes 4 with no dialog, and the
			// next export stores 5 and prompts. This method never resets the counter, so every
			// export after that also prompts. Without "later" set, the dialog shows on every
			// export.
			if (preferences.getBoolean("evaluate_tiplater", false)) {
				afterExportNext = preferences.getInt("evaluate_tiplater_count",
						0);
				afterExportNext++;
				preferences.edit()
						.putInt("evaluate_tiplater_count", afterExportNext)
						.commit();
				if (afterExportNext >= 5) {
					showRatingDialog();
				}
			} else {
				showRatingDialog();
			}
		}
	}

	/**
	 * Must run after bindViews has found the views and after onCreate has set language, because it
	 * changes the visibility of those views and compares language directly.
	 */
	private void initFromIntent() {
		videoPath = getIntent().getStringExtra("path");
		DebugLog.debug(null, "视频路径--->" + videoPath);
		isDraft = getIntent().getBooleanExtra("isDraft", false);
		tag = getIntent().getStringExtra("tag");
		// When opened from the "MyVideoItemFragment" tag, the video already exists, so the export
		// hint and the delete button are hidden.
		if ("MyVideoItemFragment".equals(tag)) {
			exportResultHint.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
		}

		String typeTemp = getIntent().getStringExtra("exporttype");

		// The extra is a numeric string; Integer.valueOf throws on anything else. When the extra
		// is absent, the default of -1 is kept.
		if (typeTemp != null) {
			this.exportType = Integer.valueOf(typeTemp);
		}

		// 判断导出类型
		if (exportType != 3) {
			setupShareLayout();
			videomakerprovideoeditorApplication.shareState = 1;
		} else {
			onExportSuccess();

			// Stats reporting is wrapped so that a failure while reading the export data cannot
			// stop the screen from showing.
			try {
				reportExportStats();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// ### 根据语言设置可显示的分享按钮
		if (language.equals("zh-CN")) {
			instagramButton.setVisibility(View.GONE);
			facebookButton.setVisibility(View.GONE);
			youtubeButton.setVisibility(View.GONE);
			copyClipboardLayout.setVisibility(View.GONE);
		} else {
			qqzoneButton.setVisibility(View.GONE);
			weixinButton.setVisibility(View.GONE);
			youkuButton.setVisibility(View.GONE);
			weiboButton.setVisibility(View.GONE);
			qqzoneButton.setVisibility(View.GONE);
		}
		// createVideoThumbnail returns null when the file cannot be decoded; in that case the
		// layout's default image stays.
		Bitmap videoFrameBitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
				MediaStore.Video.Thumbnails.MINI_KIND);
		if (videoFrameBitmap != null) {
			this.videoFrame.setImageBitmap(videoFrameBitmap);
		}

	}

	final List<ResolveInfo> queryShareTargets() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("video/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File("")));
		List<ResolveInfo> allShareActivities = packageManager
				.queryIntentActivities(shareIntent,
						PackageManager.MATCH_DEFAULT_ONLY);

		List<ResolveInfo> ri = new ArrayList<ResolveInfo>();

		Iterator<ResolveInfo> iterator = allShareActivities.iterator();
		// The index and the iterator advance together, so get(i) and arg0 are the same entry and
		// the package-name comparison compares that entry with itself.
		for (int i = 0; i < allShareActivities.size(); i++) {
			if (iterator.hasNext()) {
				ResolveInfo arg0 = iterator.next();

				if (arg0.activityInfo.equals(youtubePackage)) {
				} else {

					if (allShareActivities.get(i).activityInfo.packageName
							.equals(arg0.activityInfo.packageName)) {
						ri.add(arg0);
					}
				}
			}

		}
		return ri;
	}

	/**
	 * 显示版权提示对话框。
	 */
	final void showCopyrightDialog() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_exit, null);
		final Dialog dialog = new Dialog(context, R.style.Transparent);
		
		if (videomakerprovideoeditorApplication.isFullScreen()) {
			dialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		dialog.setContentView(layout);

		TextView txTitle = (TextView) dialog.findViewById(R.id.textView2);
		txTitle.setText(R.string.facebook_copyright_tip);

		ImageButton okButton = (ImageButton) dialog
				.findViewById(R.id.bt_dialog_ok);
		okButton.setOnClickListener(new CopyrightDialogOkListener(this, dialog));

		ImageButton cancelButton = (ImageButton) dialog
				.findViewById(R.id.bt_dialog_cancel);
		cancelButton.setOnClickListener(new CopyrightDialogCancelListener(this, dialog));

		dialog.show();

	}

	final void shareToFacebook() {
		MobclickAgent.onEvent(ShareActivity.this,
				"SHARE_VIA_FB");
		ResolveInfo activityFb = findShareActivity(this,
				"com.facebook.katana");
		if (activityFb == null) {
			showInstallAppDialog(facebookUrl);
		} else {
			Uri uri = Uri.fromFile(new File(videoPath));

			ActivityInfo activity = activityFb.activityInfo;
			ComponentName compName = new ComponentName(
					activity.applicationInfo.packageName, activity.name);
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("video/*");
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			shareIntent.setComponent(compName);
			shareIntent.putExtra(Intent.EXTRA_TITLE, "Title");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareHashtag);
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(shareIntent);
		}
	}

	/**
	 * A single params object, rewritten in full on each showQzoneTip call.
	 */
	private WindowManager.LayoutParams qzoneLayoutParams = new WindowManager.LayoutParams();
	View qzoneTipView;
	WindowManager windowManager;

	/**
	 * True while the tip overlay is attached to the window manager. onBackPressed, openQzoneClient
	 * and onDestroy read or clear it before removing the view.
	 */
	boolean qzoneTipShowing = false;

	/**
	 * Inflates a new tip view on each call and adds it as a full-screen, translucent window above
	 * the activity. OverlayViewHelper handles the view with a QzoneTipListener, and the OpenClient
	 * button calls openQzoneClient through its listener.
	 */
	private void showQzoneTip() {
		MobclickAgent.onEvent(
				ShareActivity.this,
				"SHARE_VIA_QQZONE_OPEN_TIP");
		qzoneTipView = layoutInflater.inflate(R.layout.qqzoneshare_activity_page_view, null);
		new OverlayViewHelper(this,
				new QzoneTipListener(this)).setup(qzoneTipView);
		qzoneTipView.findViewById(R.id.OpenClient).setOnClickListener(
				new OpenQzoneClickListener(this));

		// The window manager is fetched lazily here. onBackPressed therefore checks it for null
		// before removing the view.
		if (windowManager == null)
			windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		qzoneLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		qzoneLayoutParams.format = PixelFormat.TRANSLUCENT;

		// FLAG_NOT_FOCUSABLE keeps key focus on the activity, so the back key still reaches
		// onBackPressed, which removes the overlay.
		qzoneLayoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		qzoneLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		qzoneLayoutParams.x = 0;
		qzoneLayoutParams.y = 0;

		qzoneLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		qzoneLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		// The view is added only when it has no parent, so the same view is never added to the
		// window manager twice.
		if (qzoneTipView.getParent() == null) {
			windowManager.addView(qzoneTipView, qzoneLayoutParams);
		}
		qzoneTipShowing = true;
	}

	/**
	 * Starts the client's splash activity by explicit component. If it is not installed,
	 * startActivity throws and a toast is shown instead. The finally block removes the overlay in
	 * both cases.
	 */
	final void openQzoneClient() {
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(new ComponentName(
					"com.qzone",
					"com.tencent.sc.activity.SplashActivity"));
			intent.setAction("android.intent.action.VIEW");
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "请先安装QQZone客户端", Toast.LENGTH_LONG).show();
		} finally {
			qzoneTipShowing = false;
			windowManager.removeViewImmediate(qzoneTipView);
		}

	}

	/**
	 * Shows the rating dialog over a 0.7 dim. Both listeners receive the shared preferences and
	 * the dialog.
	 */
	final void showRatingDialog() {
		final SharedPreferences preferences = videomakerprovideoeditorApplication
				.getPreferences();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.dialog_exit_btn, null);
		final Dialog dialog = new Dialog(context, R.style.Transparent);
		dialog.setContentView(layout);

		setDimAmount(dialog, 0.7f);

		TextView txTitle = (TextView) dialog.findViewById(R.id.textView1);
		txTitle.setText(R.string.evaluate_title);
		TextView txMessage = (TextView) dialog.findViewById(R.id.textView2);
		txMessage.setText(R.string.rate_please);

		Button okButton = (Button) dialog.findViewById(R.id.bt_dialog_ok);
		okButton.setOnClickListener(new RatingDialogOkListener(this, preferences, dialog));

		Button cancelButton = (Button) dialog.findViewById(R.id.bt_dialog_cancel);
		cancelButton.setOnClickListener(new RatingDialogCancelListener(this, preferences, dialog));

		dialog.show();
	}

	/**
	 * 获取导出的数据 上报统计
	 */
	private void reportExportStats() {
		MediaDatabase mediaDatabase = (MediaDatabase) getIntent()
				.getSerializableExtra("date");
		if (mediaDatabase == null)
			return;
		SoundEntity soundEntity = mediaDatabase.getBGM();
		/* 统计输出只包含一个视频片段 ==========================================> */
		if (mediaDatabase.getClipArray().size() == 1
				&& mediaDatabase.getCurrentClip().mediaType == VideoEditData.VIDEO_TYPE) {
			MobclickAgent.onEvent(context,
					"OUTPUT_ONE_VIDEO_EDIT");
		}
		/* <=================================================================== */
		if (mediaDatabase.mFilterMode < 0) {
			mediaDatabase.mFilterMode = 0;
		}
		if (mediaDatabase.mFilterMode < EditorActivity.fxOutputKeys.length) {
			MobclickAgent.onEvent(context, EditorActivity.fxOutputKeys[mediaDatabase.mFilterMode]);
		}
		if (mediaDatabase.transPosition < 0) {
			mediaDatabase.transPosition = 0;
		}
		if (mediaDatabase.transPosition < EditorActivity.transOutputKeys.length) {
			MobclickAgent.onEvent(context, EditorActivity.transOutputKeys[mediaDatabase.transPosition]);
		}
		// Sets the public static musicUsed flag for this export, true only when a background sound
		// entity exists.
		if (soundEntity != null) {
			MobclickAgent.onEvent(context,
					"OUTPUT_MUSIC_USED");
			String music_path = soundEntity.local_path;
			reportShareLength(music_path, "Music");
			ShareActivity.musicUsed = true;
		} else {
			ShareActivity.musicUsed = false;
		}

		boolean voiceUsed = false;
		boolean textUsed = false;
		boolean imageOnlyTrack = true;
		int desireFont = 0;
		// A single pass over the clips detects voice, subtitles and whether every clip is an
		// image. desireFont holds the first subtitle's font_type + 1, so 0 means no subtitles were
		// found; font_type 2 is reported as OUTPUT_FONT_TYPE_3.
		for (MediaClip clip : mediaDatabase.getClipArray()) {
			if (!voiceUsed) {
				if (clip.getVoiceList() != null
						&& clip.getVoiceList().size() > 0) {
					voiceUsed = true;
				}
			}

			if (!textUsed && desireFont == 0
					&& clip.getTextList() != null
					&& clip.getTextList().size() > 0) {
				desireFont = clip.getTextList().get(0).font_type + 1;
				textUsed = true;
			}

			if (imageOnlyTrack) {
				if (clip.mediaType != VideoEditData.IMAGE_TYPE) {
					imageOnlyTrack = false;
				}
			}
			// The loop stops early once every flag is settled, since later clips could not change
			// them.
			if (voiceUsed && textUsed && !imageOnlyTrack && desireFont != 0) {
				break;
			}
		}

		if (voiceUsed) {
			MobclickAgent.onEvent(context,
					"OUTPUT_VOICE_USED");
		}
		if (textUsed) {
			MobclickAgent.onEvent(context,
					"OUTPUT_SUBTITLE_USED");
		}
		if (imageOnlyTrack) {
			MobclickAgent.onEvent(context,
					"OUTPUT_PHOTO_MOVIE_ONLY");
		}
		MobclickAgent.onEvent(context,
				"OUTPUT_FONT_TYPE_"
						+ desireFont);

		// Durations are in milliseconds, and each bucket includes its upper bound. For example,
		// exactly 10000 gives UNDER_10S and 45000 gives 30S_60S.
		int tDuration = mediaDatabase.getTotalDuration();
		if (tDuration <= 10000) {
			MobclickAgent.onEvent(
					context,
					"OUTPUT_DURATION_UNDER_10S");
		} else if (tDuration > 10000 && tDuration <= 30000) {
			MobclickAgent.onEvent(context,
					"OUTPUT_DURATION_10S_30S");
		} else if (tDuration > 30000 && tDuration <= 60000) {
			MobclickAgent.onEvent(context,
					"OUTPUT_DURATION_30S_60S");
		} else if (tDuration > 60000 && tDuration <= 300000) {
			MobclickAgent.onEvent(context,
					"OUTPUT_DURATION_60S_5MIN");
		} else {
			MobclickAgent.onEvent(context,
					"OUTPUT_DURATION_5MIN_BEYOND");
		}
		for (MediaClip clip : mediaDatabase.getClipArray()) {
			// mediaType 0 is reported as "Video"; every other type is reported as "Image".
			if (clip.mediaType == 0) {
				String video_path_origin = clip.path;
				reportShareLength(video_path_origin, "Video");
			} else {
				String image_path = clip.path;
				reportShareLength(image_path, "Image");
			}
		}
	}

	/**
	 * 设置快速分享相关内容
	 */
	protected void setupShareLayout() {
		// 快速分享区域
		LinearLayout quickShareLayout = (LinearLayout) findViewById(R.id.ln_share_ex);

		// This is reached only for types other than 3. -1 hides the quick-share row. Any other
		// value posts QuickShareRunnable, so it runs on the main thread after onCreate has
		// returned.
		if (this.exportType != -1) {
			handler.post(new QuickShareRunnable(this));

		} else {
			quickShareLayout.setVisibility(View.GONE);
		}

	}

	// 快速分享模式分享功能调用的方法
	public void shareTo(ResolveInfo resolveInfo) {
		Uri uri = Uri.fromFile(new File(videoPath));
		try {

			if (!(resolveInfo.activityInfo.packageName)
					.equals(youtubePackage)) {
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("video/*");
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				intent.putExtra(Intent.EXTRA_TEXT, shareHashtag);
				intent.setComponent(new ComponentName(
						resolveInfo.activityInfo.packageName,
						resolveInfo.activityInfo.name));
				startActivity(intent);

			} else {
				// The 4 is only an initial capacity; three values are put.
				ContentValues values = new ContentValues(4);
				// DATE_ADDED is stored in seconds since the epoch, which is why milliseconds are
				// divided by 1000.
				values.put(MediaStore.Video.Media.DATE_ADDED,
						System.currentTimeMillis() / 1000);
				values.put("mime_type", "video/mp4");
				DebugLog.debug("cxs", "share path = " + videoPath);
				values.put(MediaStore.Video.Media.DATA, videoPath);

				Uri videoUri = null;
				try {
					videoUri = context.getContentResolver().insert(
							MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
				} catch (IllegalArgumentException e) {
					// Android 11 and later refuse a row that names its _data.
				}
				// A null or refused insert falls back to looking up the existing row. If that fails
				// too, the share is dropped, after the toast shown by queryVideoUri.
				if (videoUri == null) {
					String videoUriStr = ShareActivity.queryVideoUri(this, videoPath);
					if (videoUriStr == null) {
						return;
					}
					videoUri = Uri.parse(videoUriStr);
				}

				ActivityInfo activity = resolveInfo.activityInfo;
				ComponentName compName = new ComponentName(
						activity.applicationInfo.packageName, activity.name);
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("video/*");
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				shareIntent.setComponent(compName);
				shareIntent.putExtra(Intent.EXTRA_TITLE, "Title");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareHashtag);
				shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
				startActivity(shareIntent);

			}
		} catch (Throwable e) {
			e.printStackTrace();

		}

	}

	/* facebook国外选择弹窗提示 ==========================================> */
	public void showInstallAppDialog(final String appUrl) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_exit, null);
		final Dialog dialog = new Dialog(context, R.style.Transparent);
		dialog.setContentView(layout);

		TextView taTitle = (TextView) dialog.findViewById(R.id.textView1);
		TextView taMessage = (TextView) dialog.findViewById(R.id.textView2);
		taTitle.setText(R.string.share_app_not_installed);
		taMessage.setText(R.string.share_info6);
		ImageButton okButton = (ImageButton) dialog
				.findViewById(R.id.bt_dialog_ok);
		okButton.setOnClickListener(new InstallAppDialogOkListener(this, dialog, appUrl));
		ImageButton cancelButton = (ImageButton) dialog
				.findViewById(R.id.bt_dialog_cancel);
		cancelButton.setOnClickListener(new InstallAppDialogCancelListener(this, dialog));
		dialog.show();
	}

	/* <=================================================================== */
	public void bindViews() {
		exportResultHint = (LinearLayout) findViewById(R.id.export_result_hint);
		exportOkImage = (ImageView) findViewById(R.id.export_ok_image);
		shareInfoText = (TextView) findViewById(R.id.tx_share_info);

		backButton = (Button) findViewById(R.id.bt_back);
		copyrightText = (TextView) findViewById(R.id.textView2);
		youtubeWeiboLayout = (LinearLayout) findViewById(R.id.ll_youtube_weibo_share);

		backButton.setOnClickListener(new BackClickListener(this));
		copyrightText.setOnClickListener(new CopyrightClickListener(this));

		sharePathText = (TextView) findViewById(R.id.sharepath);

		/* 删除按钮 ==========================================> */
		deleteButton = (Button) findViewById(R.id.bt_share_dele);
		deleteButton.setOnClickListener(new DeleteClickListener(this));

		/* 分享区域(微信，微博等 )=================================================================== */

		copyClipboardLayout = (LinearLayout) findViewById(R.id.ln_copyclipboard);

		copyClipboardButton = (Button) findViewById(R.id.bt_copyclipboard);
		copyClipboardButton.setOnClickListener(new CopyClipboardClickListener(this));

		weixinButton = (FrameLayout) findViewById(R.id.to_weixin);
		weixinButton.setOnClickListener(new WeixinShareClickListener(this));

		youkuButton = (FrameLayout) findViewById(R.id.to_youku);
		youkuButton.setOnClickListener(new YoukuShareClickListener(this));

		qqzoneButton = (FrameLayout) findViewById(R.id.to_qqzone);
		qqzoneButton.setOnClickListener(new QzoneShareClickListener(this));

		weiboButton = (FrameLayout) findViewById(R.id.to_weibo);
		weiboButton.setOnClickListener(new WeiboShareClickListener(this));

		instagramButton = (FrameLayout) findViewById(R.id.to_instagram);
		instagramButton.setOnClickListener(new InstagramShareClickListener(this));

		youtubeButton = (FrameLayout) findViewById(R.id.to_youtube);
		youtubeButton.setOnClickListener(new YoutubeShareClickListener(this));

		facebookButton = (FrameLayout) findViewById(R.id.to_facebook);
		facebookButton.setOnClickListener(new FacebookShareClickListener(this));

		moreButton = (FrameLayout) findViewById(R.id.to_more);
		moreButton.setOnClickListener(new MoreShareClickListener(this));

		/* <=================================================================== */

		previewButton = (Button) findViewById(R.id.bt_share_pre);

		previewButton.setOnClickListener(new PreviewClickListener(this));

		rootLayout = (LinearLayout) findViewById(R.id.share_video_root_lay);
		videoLayout = (RelativeLayout) findViewById(R.id.share_video_lay);
		videoFrame = (ImageView) findViewById(R.id.share_video_frame);

		int screenWidth = (int) DebugChecker.getScreenMetrics(this)[0]; // 获取屏幕宽度
		// The multiplication comes before the division to keep precision. For example, a
		// 1080-pixel width gives 5400 / 7 = 771.
		int offsetWidth = screenWidth * 5 / 7;

		LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
				offsetWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		rootLayoutParams.gravity = Gravity.CENTER;
		rootLayoutParams
				.setMargins(
						0,
						getResources()
								.getDimensionPixelSize(
										R.dimen.share_act_margintop),
						0, 0);

		this.rootLayout.setLayoutParams(rootLayoutParams);
		// The preview box is a square offsetWidth on each side, centred, matching the root
		// column's width.
		LinearLayout.LayoutParams videoLayoutParams = new LinearLayout.LayoutParams(
				offsetWidth, offsetWidth);
		videoLayoutParams.gravity = Gravity.CENTER;

		this.videoLayout.setLayoutParams(videoLayoutParams);

		// 逻辑初始化
		initFromIntent();
	}

	@Override
	public void onBackPressed() {
		// The first back press while the tip overlay is showing only removes the overlay; a later
		// press leaves the activity.
		if (qzoneTipShowing == true) {
			if (windowManager != null && qzoneTipView != null) {
				windowManager.removeViewImmediate(qzoneTipView);
			}
			qzoneTipShowing = false;
		} else {
			// Draft entries set MyStudioActivity.backFromDraft before finishing. backPressed is
			// set after super and is cleared again in onResume.
			if (isDraft) {
				MyStudioActivity.backFromDraft = true;
			}
			super.onBackPressed();
			ShareActivity.backPressed = true;
			DebugLog.debug("cxs", "onBackPressed2");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Request window feature before setting content view
		getWindow()
				.requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = layoutInflater.inflate(R.layout.share_activity, null);
		setContentView(rootView);
		handler = new Handler();
		context = this;
		// The shared instance and context are set before the shareState check, so they are
		// assigned even for an instance that finishes at once.
		instance = this;
		packageManager = getPackageManager();

		// A nonzero shareState makes this instance finish without binding any views.
		// initFromIntent sets it to 1 for entries that are not export type 3.
		if (videomakerprovideoeditorApplication.shareState != 0) {
			finish();
		} else {

			language = DeviceInfo.getLanguageCountry(context);

			bindViews();
		}
	}

	@Override
	protected void onDestroy() {

		// An overlay added through the window manager is not removed with the activity's own
		// window, so it is removed here.
		if (qzoneTipShowing) {
			windowManager.removeViewImmediate(qzoneTipView);
		}
		if (exitDialogHost != null) {
			exitDialogHost.stopAll();
			exitDialogHost.release();
			exitDialogHost.destroy();
			if (exitDialogHost.dialog != null && exitDialogHost.dialog.isShowing()) {
				exitDialogHost.dialog.dismiss();
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Marks backFromDraft when the back key goes down, before the key-up triggers
		// onBackPressed.
		if (isDraft && keyCode == KeyEvent.KEYCODE_BACK)
			MyStudioActivity.backFromDraft = true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();

		// umeng
		MobclickAgent.onPause(ShareActivity.this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reset on every resume, so backPressed stays true only until this screen is resumed
		// again.
		ShareActivity.backPressed = false;
		// umeng
		MobclickAgent.onResume(ShareActivity.this);
	}

}
