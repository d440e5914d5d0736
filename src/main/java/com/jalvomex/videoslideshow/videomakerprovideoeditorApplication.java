/*
 * Application subclass created once per process. onCreate fills the static screen size,
 * second-storage, language and download-link fields, and stores the instance and application
 * context. The static helpers for preferences, storage choice, build kind, bundled music and
 * stickers all read through that stored context, so they must not run before onCreate. The draft
 * store is made on first request and then reused.
 */
package com.jalvomex.videoslideshow;

import java.io.File;
import java.io.IOException;

import org.dradelor.videomakerprovideoeditor.database.DraftBoxHandler;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.jalvomex.videoslideshow.activity.DebugChecker;
import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.util.DeviceInfo;
import com.jalvomex.videoslideshow.util.MetaDataUtil;
import com.jalvomex.videoslideshow.util.SdCardUtil;

/**
 * 应用程序类, created by the manifest: app-wide flags, preferences, paths, screen size, build kind,
 * language and the draft store.
 */
public class videomakerprovideoeditorApplication extends Application {

	private static final String TAG = "Application";

	/**
	 * Display size in pixels, taken from the resource display metrics in onCreate.
	 */
	public static int screenWidth;
	public static int screenHeight;

	//调试模式：不加载 so，用测试素材进入编辑
	public static boolean debugMode = false;
	//导出的视频带水印
	public static boolean showWatermark = true;
	//去水印已购买
	public static boolean watermarkPurchased = false;
	//设置页的去水印购买入口
	public static boolean watermarkBillingEnabled = true;
	//手机存储和 SD 卡都在，可以换到另一个存储
	public static boolean hasTwoSdCards = false;
	public static boolean clipVolumeEnabled = true;
	public static boolean videoSoundEnabled = true;
	public static boolean firstEditorOpen = false;
	//分享页状态：0 新开，1 已显示
	public static int shareState;
	public static String marketBaseUrl = "https://play.google.com/store/";
	public static String appDownloadUrl;
	//系统语言，如 "zh-CN"
	public static String languageCountry;
	//应用的语言，如 "en"
	public static String languageCode;

	/**
	 * Set in onCreate and null before it; getInstance and getContext return these as they are.
	 */
	private static videomakerprovideoeditorApplication instance;
	private static Context context;
	/**
	 * Storage choice held by setOptionFlag until applyOptionFlag writes it to the preferences;
	 * false until set.
	 */
	private static boolean optionFlag = false;

	private DraftBoxHandler draftBoxHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		context = getApplicationContext();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// True only when a second external files folder exists at startup.
		hasTwoSdCards = SdCardUtil.getStorageRoot(2) != null;
		languageCountry = DeviceInfo.getLanguageCountry(this);
		// Only the language part of the configured locale, without a country.
		languageCode = getResources().getConfiguration().locale.getLanguage();
		// Store link for this package, built from marketBaseUrl plus the package name.
		appDownloadUrl = marketBaseUrl + "apps/details?id=" + getPackageName();
		// Runs last, after every field above has been set.
		DebugChecker.check(this);
	}

	public static videomakerprovideoeditorApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return context;
	}

	public static SharedPreferences getPreferences() {
		// Looks the default preferences up on each call through the stored application context.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	//输出路径：设置页的 output_path_type，0 手机存储，1 SD 卡
	public static boolean isSdCardSelected() {
		return getPreferences().getInt("output_path_type", 0) == 1;
	}

	public static void setSdCardSelected(boolean selected) {
		// commit blocks until the value is written, so the choice is stored before this returns.
		getPreferences().edit().putInt("output_path_type", selected ? 1 : 0).commit();
	}

	//编辑用的临时目录（设置中选的存储），以"/"结尾
	public static String getTempPath() {
		// Uses the same selector 3 as ensureFolders, so both refer to the same temp folder.
		return StoragePaths.getTempPath(3);
	}

	//建好临时和缓存目录
	public static void ensureFolders() {
		new File(StoragePaths.getTempPath(3)).mkdirs();
		new File(StoragePaths.getCachePath(3)).mkdirs();
	}

	//渠道决定版本类型
	private static String getChannel() {
		return MetaDataUtil.getMetaData(context, "UMENG_CHANNEL", "");
	}

	public static boolean isLabsBuild() {
		// Every build-kind check compares the channel text case-insensitively with one fixed name,
		// so at most one of them is true for a channel.
		return getChannel().equalsIgnoreCase("VIDEOSHOWLABS");
	}

	public static boolean isLiteBuild() {
		return getChannel().equalsIgnoreCase("VIDEOSHOWLITE");
	}

	public static boolean isProVersion() {
		return getChannel().equalsIgnoreCase("PRO");
	}

	public static boolean isPaidVersion() {
		return getChannel().equalsIgnoreCase("PAID");
	}

	public static boolean isMasterVersion() {
		return getChannel().equalsIgnoreCase("MASTER");
	}

	public static boolean isBetaVersion() {
		return getChannel().equalsIgnoreCase("BETA");
	}

	//付费版没有广告
	public static boolean isAdEnabled() {
		// Ads are on for every channel except PRO and PAID, including an empty channel.
		return !isProVersion() && !isPaidVersion();
	}

	//评分提示，测试版不弹
	public static boolean isRateEnabled() {
		return !isLabsBuild();
	}

	public static boolean isFullScreen() {
		return false;
	}

	//上次导出失败后，有网络才上报日志
	public static boolean isNetworkAvailable(Context context) {
		return DeviceInfo.isNetworkConnected(context);
	}

	public static void setOptionFlag(boolean flag) {
		optionFlag = flag;
	}

	//存储空间不够时换到另一个存储：true 为SD卡，false 为手机存储
	public void applyOptionFlag() {
		// Writes the value last given to setOptionFlag (false if it was never called) as the
		// output storage: true picks the SD card.
		setSdCardSelected(optionFlag);
	}

	//内置背景音乐的名字 (assets/music 下的文件名，不含扩展名)
	public static String[] getBgMusicNames() {
		try {
			// A missing or empty music folder gives null rather than an empty array, so callers
			// must check for null.
			String[] files = context.getAssets().list("music");
			if (files == null || files.length == 0) {
				return null;
			}
			for (int i = 0; i < files.length; i++) {
				// Only the last extension is cut: "rain.mp3" becomes "rain" and "a.b.ogg" becomes
				// "a.b"; a name that begins with its only dot, or has none, stays whole.
				int dot = files[i].lastIndexOf('.');
				if (dot > 0) {
					files[i] = files[i].substring(0, dot);
				}
			}
			// The array returned by the asset manager is changed in place and handed back.
			return files;
		} catch (IOException e) {
			DebugLog.log(TAG, "getBgMusicNames: " + e);
			return null;
		}
	}

	//内置贴纸按名字找 drawable，找不到为 0
	public static int getStickerResId(String name) {
		// Looks the drawable up by name at run time; a missing name gives 0, which callers must
		// treat as not found.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	//草稿箱
	public DraftBoxHandler getDraftBoxHandler() {
		if (draftBoxHandler == null) {
			// The folder path ends with a separator because DraftBoxHandler appends file names to
			// it directly.
			draftBoxHandler = new DraftBoxHandler(StoragePaths.getRootPath() + File.separator + "DraftBox" + File.separator);
		}
		return draftBoxHandler;
	}
}
