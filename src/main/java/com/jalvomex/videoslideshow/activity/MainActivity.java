/*
 * Runs the app's home screen: a two-tab ViewPager driven by a radio-button nav bar with a sliding
 * indicator, plus a set of startup checks for native libraries, storage space, SD card access,
 * device compatibility, ads, updates, watermark purchase and leftover export state. onCreate,
 * onResume and onWindowFocusChanged post empty messages to handlers built with this activity, so
 * whatever those handlers do runs after the lifecycle call returns. A back press may pass through
 * a watermark dialog and then needs a second press within two seconds to exit. When started with a
 * non-main action it asks the camera for a video and, on the result, builds a MediaDatabase and
 * opens EditorActivity with it. Static fields hold the UI handler, screen scale values and flags
 * read by other screens.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.photo.export.ExportManager;
import com.photo.pay.billing.BillingHelper;
import com.slideshows.makevideo.Start;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.jalvomex.videoslideshow.ad.AdManager;
import com.jalvomex.videoslideshow.cache.ImageCacheManager;
import com.jalvomex.videoslideshow.guide.EffectAdapter;
import com.jalvomex.videoslideshow.guide.GuideStep;
import com.jalvomex.videoslideshow.service.MaterialUpdater;
import com.jalvomex.videoslideshow.service.MediaScanner;
import com.jalvomex.videoslideshow.service.VersionChecker;
import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.tool.AdModeUtil;
import com.jalvomex.videoslideshow.tool.AppSettings;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.tool.MediaItem;
import com.jalvomex.videoslideshow.tool.MyViewPager;
import com.jalvomex.videoslideshow.tool.NumberProgressBar;
import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.jalvomex.videoslideshow.util.DeviceInfo;
import com.jalvomex.videoslideshow.util.MetaDataUtil;
import com.jalvomex.videoslideshow.util.SdCardUtil;
import com.jalvomex.videoslideshow.util.TimingLog;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.videos.slideshows.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;

public class MainActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Static and null until initUiHandler runs, so any reader has to allow for null; each call to
	 * initUiHandler replaces it.
	 */
	public static Handler uiHandler = null;
	/**
	 * These three texts are loaded from resources in onCreate and stay null until then.
	 */
	static String updateConfirmText = null;
	static String confirmText = null;
	static String cancelText = null;

	/**
	 * Set by showGuideOverlay from the top of the window's visible frame.
	 */
	public static int statusBarHeight;
	/**
	 * Ratio of the screen width to 480 and of the height to 800, set in showGuideOverlay; a 1080
	 * by 1920 screen gives scaleX 2.25 and scaleY 2.4.
	 */
	public static double scaleX;
	public static double scaleY;
	/**
	 * showGuideOverlay does nothing while this is false.
	 */
	public static boolean guideReady = false;
	/**
	 * Written only by initRenderScript.
	 */
	public static boolean renderScriptEnabled = false;
	// SettingActivity.showMainDialog: the notice dialog's newer layout
	public static boolean useNewDialogLayout = false;
    public static List<MediaItem> mediaItems = new ArrayList<MediaItem>();
	/**
	 * Set back to true when a camera video comes back in onActivityResult.
	 */
	public static boolean exportReady = true;
	private static int tabIndex = 0;
	public static String pendingPath = "";
	/**
	 * Holds this activity once onCreate has run.
	 */
	static Activity activityInstance = null;
	/**
	 * Used by onActivityResult only when the camera result carries no data URI; the file at its
	 * path has to exist or the result is rejected with a toast.
	 */
	public static Uri cameraVideoUri = null;
	SlideMenuPanel sideMenuLeft = null;
	SlideMenuPanel sideMenuRight = null;

	private String[] tabTitles;
	private ImageView settingIcon, helpIcon;
	private LinearLayout tabLayout;
	private RadioGroup navBar;
	private RadioButton homeTab, featuredTab;
	private ImageView navIndicator;
	private MyViewPager viewPager;
	private PushAgent pushAgent;
	/**
	 * Left x of the tab last checked; the next indicator animation starts from here, so it has to
	 * be updated after every animation.
	 */
	private int indicatorOffset = 0;
	int progressValue;
	/**
	 * Assigned in showDownloadSoDialog before the download thread starts.
	 */
	NumberProgressBar downloadProgress;
    /**
     * Points at this activity itself from onCreate on, so dialogs built with it are tied to the
     * activity window.
     */
    public Context appContext;
	Button guideFirstButton, guideSecondButton;
	EffectAdapter guideView;
	/**
	 * Steps are appended on each guide run and never removed; the main_menu preference keeps the
	 * guide to one run.
	 */
	List<GuideStep> guideSteps = new ArrayList<GuideStep>();
	private List<View> tabViews = new ArrayList<View>();
	MediaScannerConnection mediaScanner = null;
	Handler exportHandler = null;
	/**
	 * Decided during first setup in onCreate; the guide screen opens only while it is false.
	 */
	private boolean soMissing = false;

	/**
	 * Receives message 0 half a second after onCreate.
	 */
	private Handler startupHandler = new StartupHandler(
			this);

	Handler focusHandler = new FocusHandler(
			this);

	Handler resumeHandler = new ResumeHandler(
			this);


	/**
	 * Zero means no back press has been recorded yet, which forces the first press to only show
	 * the exit toast.
	 */
	long lastBackPressTime = 0;

	MediaScannerConnection.MediaScannerConnectionClient scannerClient = new MediaScanClient(this);

	private MediaDatabase mediaDatabase = null;

	private BroadcastReceiver languageReceiver = new LanguageReceiver(this);

	/**
	 * dimAmount runs from 0 for no dimming to 1 for full black; every dialog here uses 0.7.
	 * setAttributes is what applies the changed params to the window.
	 */
	public static void setDialogDim(Dialog dialog ,float dimAmount) {
		WindowManager.LayoutParams localLayoutParams = dialog.getWindow()
				.getAttributes();
		localLayoutParams.dimAmount = dimAmount;
		dialog.getWindow().setAttributes(localLayoutParams);
	}
	
	 /**
	  * Streams the raw test_audio resource to path in 32 KB chunks. The output is opened first, so
	  * if it cannot be created the input is never opened; once both are open, the finally block
	  * closes them even when a read or write fails. The parent directory of path has to exist
	  * already.
	  */
	 private void copyTestAudioTo(String path) throws IOException {
	        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(path));
	        BufferedInputStream is = new BufferedInputStream(getResources().openRawResource(R.raw.test_audio));
	        try {
	            byte[] b = new byte[32 * 1024];
	            int len;
	            while ((len = is.read(b)) > 0) {
	                os.write(b, 0, len);
	            }
	            os.flush();
	        } finally {
	            os.close();
	            is.close();
	        }
	    }
	 
	 /**
	  * Returns true when the caller may go on. With the watermark hidden it is always true and a
	  * finishing activity always gets false. When billing is not ready, or the tip flag is already
	  * set, the result equals ispress, so onKeyDown (true) proceeds and onResume (false) does not.
	  * Otherwise the watermark dialog is shown and the result is false, leaving further action to
	  * the dialog's button listeners.
	  */
	 private boolean checkWatermarkDialog(boolean ispress) {
			boolean bool = ispress;
			if (!videomakerprovideoeditorApplication.showWatermark)
				return true;
			if (isFinishing())
				return false;
			if (!BillingHelper.isReady()) {
				if (!bool)
					return false;
			} else {
				SharedPreferences localObject = videomakerprovideoeditorApplication.getPreferences();
				// Once this flag is true the dialog below is never built again; the cancel
				// listeners receive the same preferences and ispress.
				boolean removeWaterMarkFirst = localObject.getBoolean("removeWaterMark_tipnologer", false);
				if (removeWaterMarkFirst) {
					if (!bool)
						return false;
				} else {
					LayoutInflater localLayoutInflater = (LayoutInflater) MainActivity.this
							.getSystemService("layout_inflater");
					View localView = localLayoutInflater.inflate(R.layout.dialog_evaluate, null);
					Dialog localDialog = new Dialog(MainActivity.this,
							R.style.Transparent);
					localDialog.setContentView(localView);
					setDialogDim(localDialog ,0.7f);
					TextView textView = (TextView) localDialog.findViewById(R.id.textView2);
					textView.setText(R.string.wipe_off_watermark_tip);
					Button playbutton = (Button) localDialog
							.findViewById(R.id.bt_dialog_ok);
					playbutton
							.setOnClickListener(new WatermarkOkClickListener(this, localDialog));
					Button cancelbutton = (Button) localDialog
							.findViewById(R.id.bt_dialog_cancel);
					cancelbutton
							.setOnClickListener(new WatermarkCancelClickListener(this, localObject,
									localDialog, bool));
					Button cancel2button = (Button) localDialog
								.findViewById(R.id.bt_dialog_cancel2);
					cancel2button
								.setOnClickListener(new WatermarkSecondCancelClickListener(this,
										localObject, localDialog, bool));
					// The activity can start finishing while the dialog is built; show is still
					// wrapped so a window error does not propagate into key handling.
					if (isFinishing())
						return false;
					try {
						localDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// False here means a back press that opened the dialog does not count toward
					// the two-press exit.
					return false;
				}
			}
			return true;
		}
	 
	 /**
	  * Logs an analytics event with the device model, then shows a dialog whose two buttons share
	  * one listener carrying soType.
	  */
	 final void showMissingSoDialog(int soType) {
			HashMap<String, String> info = new HashMap<String, String>();	
			info.put("device", DeviceInfo.getModel());
			MobclickAgent.onEvent(appContext, "SO_NOT_FOUND_CAN_NOT_INTO_APP", info.toString());
			LayoutInflater localLayoutInflater = LayoutInflater.from(this);
			View localView = localLayoutInflater.inflate(
					R.layout.dialog_missing_so, null);
			Dialog localDialog = new Dialog(appContext,
					R.style.Transparent);
			// A window feature can only be requested before content is set, so this must stay
			// ahead of setContentView.
			localDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			// An empty BitmapDrawable replaces the default dialog frame, so only the inflated
			// layout is drawn.
			localDialog.getWindow().setBackgroundDrawable(
					new BitmapDrawable());
			localDialog.setContentView(localView);
			// Not cancelable by back or by touch outside, so one of the two buttons must be
			// pressed. Both share one listener built with soType.
			localDialog.setCancelable(false);
			localDialog.setCanceledOnTouchOutside(false);
			setDialogDim(localDialog ,0.7f);

			View.OnClickListener localOnClickListener = new MissingSoClickListener(this,
					soType, localDialog);
			Button btn_dialog_cancel_missing_so = (Button) localDialog
					.findViewById(R.id.btn_dialog_cancel_missing_so);
			btn_dialog_cancel_missing_so
					.setOnClickListener(localOnClickListener);
			Button btn_dialog_ok_missing_so = (Button) localDialog
					.findViewById(R.id.btn_dialog_ok_missing_so);
			btn_dialog_ok_missing_so.setOnClickListener(localOnClickListener);

			localDialog.show();
		}
		
		/**
		 * The dialog is shown before the download thread starts, and it is given no cancel
		 * settings, so the default back and outside-touch behavior applies. downloadProgress is
		 * set before the thread starts.
		 */
		final void showDownloadSoDialog(int soType) {
			LayoutInflater localLayoutInflater = LayoutInflater.from(this);
			View localView = localLayoutInflater.inflate(
					R.layout.dialog_download_so, null);
			Dialog downloadSoDlg = new Dialog(appContext,
					R.style.Transparent);
			downloadSoDlg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			downloadSoDlg.getWindow().setBackgroundDrawable(
					new BitmapDrawable());
			downloadSoDlg.setContentView(localView);
			setDialogDim(downloadSoDlg ,0.7f);
			downloadProgress = (NumberProgressBar) downloadSoDlg
					.findViewById(R.id.npb_download_so);
			downloadSoDlg.show();
			// The download runs off the main thread; SoDownloadRunnable gets soType and the
			// dialog.
			new Thread(new SoDownloadRunnable(this, soType, downloadSoDlg)).start();
		}
		
		/**
		 * Runs its body once per install: the armcheck flag is committed before any event is
		 * logged, so a crash during logging does not repeat it. Matrix of OS level and arch
		 * version: below 14 with arch 6 is supported, below 14 with another arch is not, 14 or
		 * above with arch 6 is not, 14 or above with another arch is. For example OS 16 with arch
		 * 6 logs DEVICE_COMPATIBLE_14_6 and then a detail event with model and CPU data.
		 */
		final void logDeviceCompatibility() {
			SharedPreferences localSharedPreferences = MainActivity.this
					.getSharedPreferences("armcheck", MODE_PRIVATE);
			String str = localSharedPreferences.getString("checkflag", "false");
			if (str.equalsIgnoreCase("false")) {
				SharedPreferences.Editor localArmCheck = localSharedPreferences.edit();
				localArmCheck.putString("checkflag", "true");
				localArmCheck.commit();

				int osVersion = DeviceInfo.getOsVersion();
				int abi = DebugChecker.getArchVersion();
				boolean supported = true;
				if (osVersion < 14) {
					if (abi == 6) {
						MobclickAgent.onEvent(this, "DEVICE_COMPATIBLE_13_6");
					} else {
						MobclickAgent.onEvent(this, "DEVICE_COMPATIBLE_13_7");
						supported = false;
					}

				} else {
					if (abi == 6) {
						MobclickAgent.onEvent(this, "DEVICE_COMPATIBLE_14_6");
						supported = false;
					} else {
						MobclickAgent.onEvent(this, "DEVICE_COMPATIBLE_14_7");
					}
				}
				if (!supported) {					
					String info = "osVersion:" + osVersion + " armArch:" + abi + " model:" + DeviceInfo.getModel() 
							+ " cpuName:" + DeviceInfo.getCpuModel() + " cpuCommand:" + DeviceInfo.getCpuCommand()
							+ " phoneProductor:" + DeviceInfo.getPhoneProducer();
					MobclickAgent.onEvent(this, "DEVICE_NOT_COMPATIBLE_INFO", info);
				}
			}
		}
		
		/**
		 * Storage 2 is used when the SD card is selected, else 1. The limit is 20 * 1024 = 20480
		 * KB. Below it, with two cards, the other storage is checked: above 20480 KB the editor
		 * message is shown and the result stays true; otherwise an analytics event is logged and
		 * the result is false. With one card the event is logged and the result is false.
		 */
		final boolean checkStorageSpace() {
			int storagePath = 1;
			if (videomakerprovideoeditorApplication.isSdCardSelected()) {
				storagePath = 2;
			}
			long freeSpace = DebugChecker.getFreeSpaceKb(storagePath);
			boolean ret = true;
			if (freeSpace < 20 * 1024) {
				if (videomakerprovideoeditorApplication.hasTwoSdCards) {
					String tip = "Have two sd card~";
					long freeSpaceOther = 0;
					int resId = -1;
					int configId = 0;
					// Example: storage 1 has 10000 KB free and storage 2 has 50000 KB, so configId
					// 1 and the sd_udisk tip are shown and true is returned.
					if (storagePath == 1) {
						configId = 1;
						resId = R.string.export_not_enough_space_change_config_tip_sd_udisk;
						freeSpaceOther = DebugChecker
								.getFreeSpaceKb(2);
					} else {
						freeSpaceOther = DebugChecker
								.getFreeSpaceKb(1);
						resId = R.string.export_not_enough_space_change_config_tip_udisk_sd;
						configId = 0;
					}
					// Strict comparison, so exactly 20480 KB on the other storage counts as not
					// enough.
					if (20 * 1024L < freeSpaceOther) {
						EditorActivity.showEditorMessage(MainActivity.this,
								resId, configId);
					} else {
						tip += getResources().getString(
								R.string.noenough_space_ex)
								+ ","
								+ getResources().getString(
										R.string.noenough_space_ex_need)
								+ " " + 20 * 1024 + " KB, "
								+ getResources().getString(R.string.noenough_space_ex_cur) + " "
							+ freeSpaceOther + " KB ";

						MobclickAgent.onEvent(appContext, "NOT_ENOUGHSPACE_BELOW_20M", " model:"
								+ Build.MODEL + ":" + tip);
						ret = false;
					}
				} else {
					String tip = "Only one sd card~"
							+ getResources().getString(
									R.string.noenough_space_ex)
							+ ","
							+ getResources().getString(
									R.string.noenough_space_ex_need)
							+ " " + 20 * 1024 + " KB, "
							+ getResources().getString(R.string.noenough_space_ex_cur) + " "
						+ freeSpace + " KB ";

					MobclickAgent.onEvent(appContext, "NOT_ENOUGHSPACE_BELOW_20M", " model:"
							+ Build.MODEL + ":" + tip);
					ret = false;
				}
			}
			return ret;
		}
		
		/**
		 * Skipped once the watermark is bought or ads are off. On the first run the admode_tip
		 * flag is only flipped to false and no ad is shown. On later runs a set ad-mode flag is
		 * cleared instead of showing an ad, so that launch skips it; otherwise ad type 1 is shown.
		 * Any exception is logged and swallowed.
		 */
		final void initAdMode() {
			// config ad mode
			if (!videomakerprovideoeditorApplication.watermarkPurchased) {
				if (videomakerprovideoeditorApplication.isAdEnabled()) {
					try {
						SharedPreferences sp = getSharedPreferences("admode",
								MODE_PRIVATE);
						String tipstr = sp.getString("admode_tip", "true");
						if (tipstr.equalsIgnoreCase("true")) {
							SharedPreferences.Editor localAdModeTip = sp.edit();
							localAdModeTip.putString("admode_tip", "false");
							localAdModeTip.commit();
						} else {
							if (AdModeUtil.isAdModeShown(appContext)) {
								AdModeUtil.setAdMode(appContext, false);
							} else {
								AdManager.getInstance(this).showAd(1);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						DebugLog.log("MainActivity", "MainActivity.initAdMode init failed~");
					}
				}
			}
		}
		
		final void startBackgroundTask() {
			// Each call starts a new thread; nothing here prevents two from running at once.
			Thread backgroundTask = new Thread(new BackgroundRunnable(this));
			backgroundTask.start();
		}
		
		/**
		 * On failure the selected storage is flipped and checked once more; the flip stays even
		 * when the second check also fails. errorDirs is cleared in between, so the toast choice
		 * depends only on the second check's first entry: an EACCES text gives the permission
		 * toast, anything else, including an empty list, the unavailable toast.
		 */
		final boolean checkSdCardPermission() {
			ArrayList<String> errorDirs = new ArrayList<String>();
			boolean permit = SdCardUtil.checkSdCardWritable(errorDirs);
			if (!permit) {
				videomakerprovideoeditorApplication.setSdCardSelected(!videomakerprovideoeditorApplication
						.isSdCardSelected());
				errorDirs.clear();
				permit = SdCardUtil.checkSdCardWritable(errorDirs);
			}
			if (!permit) {
				if (errorDirs.size() > 0
						&& errorDirs.get(0).contains("EACCES")) {
					ToastUtils.show(R.string.sd_permission_invalid, -1, 6000);
				} else {
					ToastUtils.show(R.string.sd_card_unavailable, -1, 6000);
				}
			}
			return permit;
		}
		
		//so检测和下载
		final boolean loadNativeLibrary() {
			// In debug mode nothing is loaded and true is returned. Otherwise the CPU name must
			// contain ARM or X86 in any case, or a toast is shown and false returned. A missing
			// X86 library only opens the missing-library dialog, and the method still returns
			// true.
			if (!videomakerprovideoeditorApplication.debugMode) {
				try {
					String cpuString = DeviceInfo.getCpuName();
					  DebugLog.log("MainActivity",
								"MainActivity.initEnvironment cpuName:"
										+ cpuString);
					if (cpuString != null
							&& (cpuString.toUpperCase().contains("ARM") ||
									cpuString.toUpperCase().contains("X86"))) {
						SharedPreferences soInfo = getSharedPreferences("so_info", Activity.MODE_PRIVATE);
						Boolean isDownload = soInfo.getBoolean("is_download", false);
						
						// ARM devices use bundled libraries, chosen by the arch version that
						// DebugChecker reports. X86 devices need a file already downloaded to
						// getSoLibraryPath(2).
						if(cpuString.toUpperCase().contains("ARM")) {
							if (6 == DebugChecker.getArchVersion()) {
								DebugLog.log("MainActivity", "loadLibrary ffmpegv6");
								System.loadLibrary("ffmpegv6");
							} else {
								DebugLog.log("MainActivity", "loadLibrary ffmpeg");
								System.loadLibrary("ffmpeg");
							}
						} else {
							File file = new File(StoragePaths.getSoLibraryPath(2));
							// Both the is_download preference and the file on disk are required;
							// either one alone leads to the dialog.
							if(isDownload && file.exists()) {
								System.load(StoragePaths.getSoLibraryPath(2));
								DebugLog.log("MainActivity", "is_download为"+isDownload);
							} else {
								showMissingSoDialog(2);
							}
						}
					} else {							          
						ToastUtils.show(R.string.cpunotcompatible, -1, 6000);
						return false;
					}
				} catch (Throwable e) {
					// Throwable is caught because a failed load throws UnsatisfiedLinkError, an
					// Error that a catch of Exception would miss. In labs builds the failure is
					// only logged and the method goes on to return true.
					DebugLog.log("initEnviroment", "The load problem");
					MobclickAgent.onEvent(this, "DEVICE_NOT_COMPATIBLE");
					if (!videomakerprovideoeditorApplication.isLabsBuild()) {
						ToastUtils.show(R.string.cpunotcompatible2, -1, 6000);
						return false;
					}
				}
			}
			return true;
		}
		
		final boolean checkUmengChannel() {
			// Each build type reads the UMENG_CHANNEL meta-data with its own default; the method
			// returns true whichever channel is found.
			if (videomakerprovideoeditorApplication.isLabsBuild()) {
				String labsChannel = MetaDataUtil.getMetaData(appContext,
						"UMENG_CHANNEL", "VIDEOSHOWLABS");
				if (labsChannel != null
						&& labsChannel.equalsIgnoreCase("VIDEOSHOWLABS")) {
				}
			} else if (videomakerprovideoeditorApplication.isLiteBuild()) {
				String liteChannel = MetaDataUtil.getMetaData(appContext,
						"UMENG_CHANNEL", "VIDEOSHOWLITE");
				if (liteChannel != null
						&& liteChannel.equalsIgnoreCase("VIDEOSHOWLITE")) {
				}
			} else {
				String umengChannel = MetaDataUtil.getMetaData(appContext,
						"UMENG_CHANNEL", "VIDEOSHOWLABS");
				if (umengChannel != null
						&& !umengChannel.equalsIgnoreCase("VIDEOSHOWLABS")
						&& !umengChannel.equalsIgnoreCase("VIDEOSHOWLITE")) {
				}
			}
			return true;
		}
		
		final void prepareDirectories() {
			// The temp root is created with all missing parents; the result of mkdirs is not
			// checked.
			String rootPath = videomakerprovideoeditorApplication.getTempPath();
			File rootDir = new File(rootPath);
			if (!rootDir.exists()) {
				rootDir.mkdirs();
			}

			String mixRoot = StoragePaths.getCachePath();
			File mixAudio = new File(mixRoot);
			// The cache path is treated as a file: the test audio is copied there only when
			// nothing exists at that path yet.
			if (!mixAudio.exists()) {
				try {
					copyTestAudioTo(mixRoot);
				} catch (IOException e) {
					e.printStackTrace();
					// a part copy would pass for the whole file at the next start
					mixAudio.delete();
				}
			}
		}
		
		final void initRenderScript() {
			// True only when all three hold: OS level 14 or above, the useRenderScript preference
			// (default true) and an activity that is not finishing.
			if (DeviceInfo.getOsVersion() >= 14
					&& videomakerprovideoeditorApplication.getPreferences().getBoolean("useRenderScript", true)
					&& !isFinishing()) {
				renderScriptEnabled = true;
			} else {
				renderScriptEnabled = false;
			}
		}
		
		//检测更新
		final void checkMaterialUpdate() {
			// The callback gets the material_update_info preferences, where it can keep update
			// state between runs.
			SharedPreferences msettings = getSharedPreferences(
					"material_update_info", MODE_PRIVATE);
			MaterialUpdater.checkUpdate(MainActivity.this,
					new MaterialUpdateCallback(this, msettings));
		}
		
		final void checkVersionUpdate() {
			VersionChecker.check(MainActivity.this,
					new VersionCheckCallback(this));
		}
		
		final void checkWatermarkPurchase() {
			// A purchase recorded locally sets the flag first, so the store is asked only when
			// that record is absent.
			if (BillingHelper.isPurchasedBefore(this)) {
				videomakerprovideoeditorApplication.watermarkPurchased = true;
			}
			if (!videomakerprovideoeditorApplication.watermarkPurchased
					&& BillingHelper.isReady()) {
				BillingHelper billingHelper = BillingHelper
						.getInstance();
				String purchaseResult = billingHelper.getPurchaseState(
						MainActivity.this,
						"android.xvideostdio.billing.wipeoffwatermark");
				// getPurchaseState returns the product id itself when the item is owned; any other
				// value leads to a store query with code 4, and only while the watermark is shown.
				if (purchaseResult
						.equals("android.xvideostdio.billing.wipeoffwatermark")) {
					videomakerprovideoeditorApplication.watermarkPurchased = true;
				} else {
					if (videomakerprovideoeditorApplication.showWatermark) {
						billingHelper.queryPurchase(MainActivity.this,
								new BillingCallback(this), 4);
					}
				}
			}
		}

		final void checkExportState() {
			SharedPreferences exportInfo = getSharedPreferences("export",
					MODE_PRIVATE);
			String exportFlag = exportInfo.getString("export_flag", "idle");
			boolean exportFailed = false;
			DebugLog.log("LogcatHelper", "export_flag:" + exportFlag);
			// Any value other than idle means the last export never got back to idle, and it is
			// counted as failed. Up to five export_file_N entries are reported, stopping at the
			// first empty one; with files 0 and 1 set and 2 empty, two files go into the event.
			if (!exportFlag.equalsIgnoreCase("idle")) {
				exportFailed = true;

				HashMap<String, String> info = new HashMap<String, String>();
				String type = exportInfo.getString("export_type", "0");
				info.put("export_type", type);
				int exportIndex = 0;
				while (exportIndex < 5) {
					String exportFile = exportInfo.getString("export_file_"
							+ exportIndex, "");
					if (exportFile.length() > 0) {
						info.put("export_file_" + exportIndex, exportFile);
						exportIndex++;
					} else {
						break;
					}
				}
				MobclickAgent.onEvent(MainActivity.this, "EXPORT_VIDEO_ERROR", info.toString());

				// The flag is reset to idle so the same failure is reported once.
				SharedPreferences.Editor editor = exportInfo.edit();
				editor.putString("export_flag", "idle");
				editor.commit();
			}
			// A pending export is restarted in the background only when the last one did not fail.
			// After a failure only the debug log is sent, and only if its path was saved and
			// isNetworkAvailable allows it.
			if (ExportManager.hasPendingExport(this)) {
				if (exportFailed) {
					if (videomakerprovideoeditorApplication.isNetworkAvailable(this)) {
						// Built before the log thread starts.
						exportHandler = new ExportStateHandler(
								this);
						ExportManager.getInstance(this);
						String debugLogPath = exportInfo.getString("debug_log_path", null);
						String exportJobPath = exportInfo.getString("export_pre_image_path",null);
						String imagePath = exportInfo.getString("export_jni_image_path", null);
						int bgMusicSize = exportInfo.getInt("export_bg_music_size", 0);
						if(debugLogPath != null ) {
							new Thread(new DebugLogRunnable(this, exportJobPath, debugLogPath, imagePath, bgMusicSize, exportInfo)).start();
						}
					}
				} else {
					try {
						Thread exportTask = new Thread(
								new ExportRunnable(this));

						exportTask.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		private void initViews() {
			tabTitles = getResources()
					.getStringArray(R.array.home_tab_title);
			settingIcon = (ImageView) findViewById(R.id.action_item_setting);
			helpIcon = (ImageView) findViewById(R.id.action_item_help);
			tabLayout = (LinearLayout) findViewById(R.id.main_tab_lay);
			navBar = (RadioGroup) findViewById(R.id.main_nav_bar);
			homeTab = (RadioButton) findViewById(R.id.main_nav_home);
			featuredTab = (RadioButton) findViewById(R.id.main_nav_featured);
			navIndicator = (ImageView) findViewById(R.id.main_nav_indicator);
			viewPager = (MyViewPager) findViewById(R.id.viewPager);

			navBar.setOnCheckedChangeListener(this);
			settingIcon.setOnClickListener(new SettingClickListener(
					MainActivity.this));
			helpIcon.setOnClickListener(new HelpClickListener(
					MainActivity.this));

			viewPager.setOnPageChangeListener(this);
			float[] screenMetrics = DebugChecker.getScreenMetrics(MainActivity.this);
			// Worked example with a two-child nav bar, screenMetrics[0] 1080 and screenMetrics[2]
			// 3.0: tabLeftRight is (int)(2 * 3.0 / 2) = 3 and the width is (1080 - 3) / (2 / 2 +
			// 1) = 538 after integer division.
			int tabLeftRight = (int) (navBar.getChildCount() * screenMetrics[2] / 2);
			int indicatorWidth = ((int) screenMetrics[0]  - tabLeftRight)
					/ (navBar.getChildCount() / 2 + 1);
			ViewGroup.LayoutParams indicatorParams = navIndicator
					.getLayoutParams();
			indicatorParams.width = indicatorWidth;
			navIndicator.setLayoutParams(indicatorParams);

			String langCountry = DeviceInfo.getLanguageCountry(appContext);
			DebugLog.log("langCountry", langCountry);
			videomakerprovideoeditorApplication.languageCountry = langCountry;
			// With zh-CN the tab bar is hidden and swiping is turned off, so only the first page
			// is reachable by hand; other locales need at least two entries in home_tab_title.
			if (langCountry.equals("zh-CN")) {
				tabLayout.setVisibility(View.GONE);
				viewPager.setCanScroll(false);
			} else {
				tabLayout.setVisibility(View.VISIBLE);
				viewPager.setOffscreenPageLimit(1);
				viewPager.setCanScroll(true);

				homeTab.setText(tabTitles[0]);
				featuredTab.setText(tabTitles[1]);
			}

			// The adapter is set last, after the paging and offscreen settings.
			viewPager.setAdapter(new HomePagerAdapter(MainActivity.this,
					getSupportFragmentManager()));
		}

		/**
		 * A second press within 2000 ms marks the main screen as not launched and ends the
		 * process. For example presses at 10000 and 11500 ms exit; a press at 12600 ms after one
		 * at 10000 ms is 2600 ms later, so it only shows the toast and restarts the window.
		 */
		void handleBackPress() {

			if (lastBackPressTime > 0
					&& System.currentTimeMillis() - lastBackPressTime <= 2000) {
				AppSettings.setMainLaunchedState(appContext, "false");
				System.exit(0);
			} else {
				lastBackPressTime = System.currentTimeMillis();
				ToastUtils.show(
						appContext.getResources().getString(
								R.string.app_exit_toast_tips), -1, 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Checking a nav button fires onCheckedChanged, which moves the pager and the
			// indicator; positions other than 0 and 1 change nothing.
			switch (position) {
			case 0:
				navBar.check(R.id.main_nav_home);
				break;
			case 1:
				navBar.check(R.id.main_nav_featured);
				break;
			default:
				break;
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		/**
		 * Runs at most once per install: main_menu is written false before the overlay is added.
		 * guideFirstButton and guideSecondButton are not assigned here and must already be set and
		 * laid out, since the first step takes its window position from one and its size from the
		 * other.
		 */
		public void showGuideOverlay() {
			if (guideReady) {

				Rect rect = new Rect();
				// 获取状态栏高度
				getWindow().getDecorView()
						.getWindowVisibleDisplayFrame(rect);
				statusBarHeight = rect.top;
				scaleX = videomakerprovideoeditorApplication.screenWidth / 480.0;
				scaleY = videomakerprovideoeditorApplication.screenHeight / 800.0;
				// 是否进入向导
				SharedPreferences sp = videomakerprovideoeditorApplication.getPreferences();
				DebugLog.log("rjt",
						"sp.getBoolean aa=" + sp.getBoolean("main_menu", true));
				if (sp.getBoolean("main_menu", true)) {
					if (!isFinishing()) {
						sp.edit().putBoolean("main_menu", false).commit();
						guideView = new EffectAdapter(
								MainActivity.this);
						guideView
								.setOnTouchListener(new GuideTouchListener(
										MainActivity.this));
						viewPager.setCurrentItem(0);

						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT,
								FrameLayout.LayoutParams.WRAP_CONTENT);
						addContentView(guideView, params);

						int location[] = new int[2];
						guideFirstButton.getLocationInWindow(location);
						int left = location[0];
						// location[1] is the y coordinate in the window, despite the variable
						// name.
						int right = location[1];
						GuideStep step0 = new GuideStep();
						step0.x = left;
						step0.y = right;

						step0.width = guideSecondButton.getWidth();
						step0.height = guideSecondButton.getHeight();
						step0.type = 0;
						guideSteps.add(step0);

						GuideStep step1 = new GuideStep();
						step1.text = getResources().getString(R.string.guide_info1);
						step1.align = Paint.Align.CENTER;
						// The text step is centered at half the width and 50 scaled pixels below
						// the middle; a 1600-high screen has scaleY 2.0, giving y = 800 + 100 =
						// 900.
						step1.x = videomakerprovideoeditorApplication.screenWidth / 2;
						step1.y = (float) (videomakerprovideoeditorApplication.screenHeight / 2
								+ 50.0 * scaleY);
						step1.type = 2;
						guideSteps.add(step1);

						guideView.show(
								guideSteps,
								statusBarHeight
								);
					}
				}
			}
		}

		public void initUiHandler() {
			uiHandler = new UiHandler(this);
		}


		public void showDebugModeTip() {
			// Built with appContext, so this must run after onCreate has set it.
			LayoutInflater localLayoutInflater = (LayoutInflater) appContext
					.getSystemService("layout_inflater");
			View localView = localLayoutInflater.inflate(
					R.layout.layout_debug_mode_tip, null);
			Dialog dialog = new Dialog(appContext,
					R.style.Transparent);
			dialog.setContentView(localView);
			Button btn = (Button) dialog.findViewById(R.id.bt_dialog_ok);
			btn.setOnClickListener(new DebugTipClickListener(this, dialog));
			dialog.show();
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// Only a successful result for request 2, the camera capture started in onCreate, is
			// handled.
			if (resultCode == Activity.RESULT_OK) {
				if (2 == requestCode) {
					String videoPath = "";
					if (data != null && data.getData() != null) {						
						videoPath = data.getData().toString();
					} else {
						if (cameraVideoUri != null) {
							if (new File(cameraVideoUri.getPath()).exists()) {
								videoPath = cameraVideoUri.getPath().toString();
							} else {
								ToastUtils.show(R.string.videoerroe, -1, 1);
								return;
							}
						} else {
							ToastUtils.show(
									this.getResources().getString(
											R.string.videoerroe),
									-1, 1);
							return;
						}
					}
					// A content URI is turned into a file path through the _data column; an empty
					// result ends the method with no message.
					if (videoPath.startsWith("content")) {
						Uri videoUri = Uri.parse(videoPath);
						String[] videoProjection = { "_data" };
						Cursor cursor_videos = this.getContentResolver().query(
								videoUri, videoProjection, null, null, null);
						if (cursor_videos.getCount() == 0
								|| cursor_videos.getColumnCount() == 0) {
							cursor_videos.close();
							return;
						}
						// getColumnIndexOrThrow throws if _data is absent, and moveToFirst is
						// required because a new cursor sits before its first row.
						int videoId = cursor_videos.getColumnIndexOrThrow("_data");
						cursor_videos.moveToFirst();
						String realPath = cursor_videos.getString(videoId);
						cursor_videos.close();
						DebugLog.log("VIDEOEDIT", "record video path: " + videoPath);
						DebugLog.log("VIDEOEDIT", "real video path: " + realPath);
						videoPath = realPath;
					} else {
						if (data != null && data.getData() != null) {
							videoPath = data.getData().getPath().toString();
						}
						DebugLog.log("rjt", "videoPath = " + videoPath);
					}

					@SuppressWarnings("unused")
					MediaScanner passedScanner = new MediaScanner(
							appContext,
							new File(videoPath));
					
					exportReady = true;

					String outMp4Path = StoragePaths.getWorkPath(3);
					String tempRootPath = videomakerprovideoeditorApplication.getTempPath();

					File fullPath = new File(outMp4Path);
					if (!fullPath.exists()) {
						fullPath.mkdirs();
					}
					// 创建数据库对象
					MediaDatabase media = new MediaDatabase(
							outMp4Path, tempRootPath);
					// addClip returns 1 for a video too big to support and 2 for an unrecognized
					// format; any other value opens the editor with the database, selection 0 and
					// a one-path playlist.
					int ret = media.addClip(videoPath);
					if (ret == 1) {
						ToastUtils.show(
								getResources().getString(
										R.string.video_too_big_not_support),
								-1, 1);
					} else if (ret == 2){

						ToastUtils.show(
								getResources().getString(
										R.string.unregnizeformat),
								-1, 1);
					} else {

						media.addThemeDefault(AppSettings.isSquareModeOn(appContext));
						Intent intent = new Intent(
								appContext,
								EditorActivity.class);
						Bundle data1 = new Bundle();
						data1.putSerializable("serializableImgData",
								media);
						intent.putExtras(data1);
						ArrayList<String> editIntentMcArray = new ArrayList<String>();
						editIntentMcArray.add(videoPath);
						intent.putExtra("selected", 0);
						intent.putExtra("playlist", editIntentMcArray);
						startActivity(intent);
					}
				}
			}
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int currentItem = 0;
			// The home button maps to item 0 and the featured button to item 2; an unknown id
			// falls back to 0.
			switch (checkedId) {
			case R.id.main_nav_home:
				currentItem = 0;
				break;
			case R.id.main_nav_featured:
				currentItem = 2;
				break;
			default:
				break;
			}
			viewPager.setCurrentItem(currentItem, true);

			// currentItem is also used as the nav bar child index, so the featured case reads
			// child 2. setFillAfter keeps the indicator at its end position after the animation.
			TranslateAnimation anim = new TranslateAnimation(indicatorOffset,
					navBar.getChildAt(currentItem).getLeft(), 0, 0);
			anim.setInterpolator(new LinearInterpolator());
			anim.setDuration(getResources().getInteger(
					R.integer.slider_anim_duration));
			anim.setFillAfter(true);
			navIndicator.startAnimation(anim);
			indicatorOffset = navBar.getChildAt(currentItem).getLeft();
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			TimingLog.mark("MainActivity onCreate before:");


			// The fullscreen flag is set before the content view is inflated.
			boolean isFullScreen = videomakerprovideoeditorApplication.isFullScreen();
			if (isFullScreen) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}


			setContentView(R.layout.activity_main);

			Start.run(this,"slideshow_minivideo");
			DebugLog.logTime("onCreate BeginTime",
					System.currentTimeMillis() + "");

			// Must run before initViews, which reads appContext for the language check.
			appContext = MainActivity.this;
			activityInstance = (Activity) appContext;
			
			initViews();

			updateConfirmText = getResources().getString(R.string.sure_update);
			confirmText = getResources().getString(R.string.sure);
			cancelText = getResources().getString(R.string.cancel);

			Intent intent = getIntent();
			// A launch with a non-main action and nonzero flags goes straight to the camera with
			// request code 2, handled in onActivityResult.
			if (intent.getAction() != null
					&& !intent.getAction()
							.equalsIgnoreCase(Intent.ACTION_MAIN)
					&& intent.getFlags() != 0) {
				startActivityForResult(new Intent(
						MediaStore.ACTION_VIDEO_CAPTURE),
						2);
			}

			if (intent != null) {
				DebugLog.log("rjt", intent.toString());
			}

			startupHandler.sendEmptyMessageDelayed(0, 500);

			// A receiver for SETTING_LANGUAGE_BROADER is registered once; onDestroy releases it.
			IntentFilter filter = new IntentFilter();
			filter.addAction("SETTING_LANGUAGE_BROADER");
			registerReceiver(languageReceiver, filter);

			// Debug mode builds test clips in work path 3 and can open the editor directly. Each
			// testVideo row holds a value for writeTestClip at index 0 and a type at index 1,
			// where 1 makes an .mp4 path and anything else a .jpg path.
			if (videomakerprovideoeditorApplication.debugMode) {
				String outMp4Path = StoragePaths.getWorkPath(3);
				String tempRootPath = videomakerprovideoeditorApplication.getTempPath();
				File fullPath = new File(outMp4Path);
				if (!fullPath.exists()) {
					fullPath.mkdirs();
				}

				// 创建数据库对象
				if (mediaDatabase == null) {
					mediaDatabase = new MediaDatabase(outMp4Path,
							tempRootPath);
				}

				ArrayList<String> editIntentMcArray = new ArrayList<String>();
				int[][] testVideo = new int[][] {};
				for (int counter = 0; counter < testVideo.length; counter++) {
					String testPath = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/test_clip" + counter;
					DebugLog.log("hmb", "TestinDebug File: " + testPath);
					if (testVideo[counter][1] == 1) {
						testPath += ".mp4";
					} else {
						testPath += ".jpg";
					}

					try {
						MetaDataUtil.writeTestClip(appContext,
								testPath, testVideo[counter][0]);
					} catch (IOException e) {
						e.printStackTrace();
					}

					mediaDatabase.addClip(testPath);
					editIntentMcArray.add(testPath);
				}

				// The editor opens only with a test clip to show.
				if (mediaDatabase.getClipArray() != null && mediaDatabase.getClipArray().size() > 0) {
					intent = new Intent(appContext,
							EditorActivity.class);
					Bundle data1 = new Bundle();
					data1.putSerializable("serializableImgData",
							mediaDatabase);
					intent.putExtras(data1);
					MediaClip tempMediaClip = mediaDatabase
							.getClipArray().get(0);
					// The first clip's path is appended after the per-clip paths already in the
					// playlist.
					editIntentMcArray.add(tempMediaClip.path);
					intent.putExtra("selected", 0);
					intent.putExtra("playlist", editIntentMcArray);
					startActivity(intent);
				}
				
			}

			TimingLog.mark("MainActivity onCreate after:");

			// First setup decides soMissing from the CPU name: ARM gives false, X86 gives true
			// unless both the is_download preference and the library file exist, and any other
			// name leaves it false. When false, the guide screen opens with launchFlag set.
			if (!AppSettings.isSetupDone(getApplicationContext())) {
				String cpuString = DeviceInfo.getCpuName();
				if (cpuString == null
						|| !cpuString.toUpperCase().contains("ARM")
						&& !cpuString.toUpperCase().contains("X86")) {
					soMissing = false;
				}
				//读so_info文件
				SharedPreferences soInfo = getSharedPreferences("so_info",
						Activity.MODE_PRIVATE);
				Boolean isDownload = soInfo.getBoolean("is_download", false);
				if(cpuString != null && cpuString.toUpperCase().contains("ARM")) {
					soMissing = false;
				} else if(cpuString != null && cpuString.toUpperCase().contains("X86")) {
					File file = new File(StoragePaths.getSoLibraryPath(2));
					 soMissing = !(isDownload && file.exists());
				}
				if (!soMissing) {
					
					// 进入视频编辑向导
					intent = new Intent(MainActivity.this,
							GuideActivity.class);
					intent.putExtra("launchFlag", true);
					startActivity(intent);
					overridePendingTransition(R.anim.anim_scale_alpha_in,
							R.anim.anim_alpha_out);
				}
			}
		}

		@Override
		protected void onDestroy() {
			// A pending export is stopped before the screen goes away.
			if (ExportManager.hasPendingExport(MainActivity.this)) {
				ExportManager.getInstance(MainActivity.this).stop();
			}
			ImageCacheManager.clearCache();

			if (guideView != null) {
				guideView.release();
			}
			// 销毁会话
			if (BillingHelper.isReady()) {
				BillingHelper mBillingHelper = BillingHelper
						.getInstance();
				mBillingHelper.release();
			}
			// Resetting the launched state and unregistering the receiver both come before
			// super.onDestroy; the receiver was registered in onCreate and must be unregistered
			// exactly once.
			AppSettings.setMainLaunchedState(appContext, "false");
			unregisterReceiver(languageReceiver);
			DebugLog.log("MainActivity", "onDestroy()");
			super.onDestroy();

		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back goes straight to handleBackPress when the watermark is bought, billing is not
			// ready or the locale is zh-CN. Otherwise an owned product also goes straight there,
			// while an unowned one first calls checkWatermarkDialog(true), and only a true result
			// counts the press. Every key, back included, gets false as the return value.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				String languageCountry = DeviceInfo.getLanguageCountry(appContext);
				if (!videomakerprovideoeditorApplication.watermarkPurchased && BillingHelper.isReady()) {
					if (languageCountry.equals("zh-CN")) {
						handleBackPress();
					} else {
						BillingHelper mBillingHelper = BillingHelper
								.getInstance();
						String purchaseResult = mBillingHelper
								.getPurchaseState(
										MainActivity.this,
										"android.xvideostdio.billing.wipeoffwatermark");
						// 结果为："android.xvideostdio.billing.wipeoffwatermark"已经购买
						if (!purchaseResult
								.equals("android.xvideostdio.billing.wipeoffwatermark")) {
							if (checkWatermarkDialog(true)) {
								handleBackPress();
							}

						} else {
							handleBackPress();
						}

					}

				} else {
					handleBackPress();
				}

			}
			return false;

		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
			TimingLog.mark("MainActivity onPause after:");
		}

		@Override
		public void onResume() {
			super.onResume();
			TimingLog.mark("MainActivity onResume before:");
			//统计
			MobclickAgent.onResume(this);
			// Sent on every resume; the handler runs after onResume returns.
			resumeHandler.sendEmptyMessage(0);
			// The flag set by ShareActivity is consumed here so the check runs once per return
			// from sharing; the dialog check gets false, so its result is not used to exit.
			if (!videomakerprovideoeditorApplication.watermarkPurchased && BillingHelper.isReady() &&
					ShareActivity.backPressed) {
				ShareActivity.backPressed = false;
				BillingHelper mBillingHelper = BillingHelper
						.getInstance();
				String purchaseResult = mBillingHelper.getPurchaseState(
						MainActivity.this,
						"android.xvideostdio.billing.wipeoffwatermark");
				boolean bool = !purchaseResult
						.equals("android.xvideostdio.billing.wipeoffwatermark");
				if (bool) {
					checkWatermarkDialog(false);
				}
			}
			TimingLog.mark("MainActivity onResume after:");
			
			DebugLog.logTime("onresume endTime",
					System.currentTimeMillis() + "");

		}
		@Override
		public void onStart() {
			super.onStart();
			TimingLog.mark("MainActivity onStart after:");
		}

		@Override
		public void onStop() {
			super.onStop();
			TimingLog.mark("MainActivity onStop after:");
		}

		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			DebugLog.logTime("onWindowFocusChanged startTime",
					System.currentTimeMillis() + "");

			// Posted on every focus change, gained or lost, and handled 200 ms later.
			focusHandler.sendEmptyMessageDelayed(0, 200);
			videomakerprovideoeditorApplication.getPreferences();
			DebugLog.logTime("onWindowFocusChanged endTime", System.currentTimeMillis() + "");
		}

	
}
