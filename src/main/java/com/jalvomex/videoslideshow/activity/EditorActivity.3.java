package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.jalvomex.videoslideshow.config.ExportConfig;
import com.jalvomex.videoslideshow.emoji.EmojiActionListener;
import com.jalvomex.videoslideshow.tool.AppSettings;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.tool.FreePuzzleView;
import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.jalvomex.videoslideshow.util.MetaDataUtil;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.videos.slideshows.R;
import hl.productor.player.MediaPlayerWrapper;
import java.util.ArrayList;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.dradelor.videomakerprovideoeditor.database.FxStickerEntity;
import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.dradelor.videomakerprovideoeditor.database.SoundEntity;
import org.dradelor.videomakerprovideoeditor.database.TextEntity;
import org.dradelor.videomakerprovideoeditor.database.VideoEditData;

/**
 * 编辑界面
 */
public class EditorActivity extends Activity implements
		View.OnClickListener,
		View.OnTouchListener,
		SeekBar.OnSeekBarChangeListener,
		EmojiActionListener,
		AbsMediaPlayer.OnBufferingUpdateListener,
		AbsMediaPlayer.OnCompletionListener,
		AbsMediaPlayer.OnErrorListener,
		AbsMediaPlayer.OnImageSizeChangedListener,
		AbsMediaPlayer.OnInfoListener,
		AbsMediaPlayer.OnOutOfMemoryErrorListener,
		AbsMediaPlayer.OnPreparedListener,
		AbsMediaPlayer.OnProgressUpdateListener,
		AbsMediaPlayer.OnVideoSizeChangedListener {

	public static int screenWidth;

	public static Context appContext;

	/**
	 * The order matters: the title entity's index selects the entry used at export.
	 */
	public static String[] outputThemeNames = { "OUTPUT_THEME_NONE",
			"OUTPUT_THEME_FADE", "OUTPUT_THEME_SHUFFLE",
			"OUTPUT_THEME_SUNSHINE", "OUTPUT_THEME_NIGHT", "OUTPUT_THEME_TIMEFLY" };

	FreePuzzleView stickerPuzzleView;
	LinearLayout bottomBarLayout;
	private LinearLayout secondaryToolbarLayout;
	private Uri pendingImageUri;
	TextView titleView;

	MediaPlayer audioPlayer;
	MediaPlayerWrapper videoPlayer = null;

	MediaDatabase mediaDatabase = null;
	MediaClip currentClip = null;

	int currentIndex = 0;
	int dummyRange = 0;
	int stickerRepeat = 0;
	int stickerLoop = 0;
	private boolean isFirstLaunch = true;

	AudioService audioService = null;
	/**
	 * 5 * 1000 = 5000.
	 */
	private int audioDurationMs = 5 * 1000;

	float fromX = 0;
	float fromY = 0;
	float fromScale = 0;
	int selectedIndex = -1;
	boolean isDragging = false;
	float clipStartSeconds;

	Handler handler;

	private ServiceConnection serviceConnection;

	/**
	 * Checks export limits and free space, then either hands off directly to ShareActivity or
	 * posts message 19. Each failed check shows a toast and returns.
	 */
	final void showExportDialog() {
		DebugLog.log("showExportDialog", "showExportDialog---44444");
		DebugChecker.check();
		int convertType = mediaDatabase.getConvertType();
		// The export stops with a toast only when both hold: currentIndex is not 1 and convertType
		// is -1.
		if (currentIndex != 1 && convertType == -1) {
			ToastUtils.show(getResources()
							.getString(R.string.export_info),
					-1, 1);
			return;
		}


		// An unfinished ShareActivity is closed before a new one can be started below.
		if(ShareActivity.instance != null)
		{
			if(!ShareActivity.instance.exportDone)
				ShareActivity.instance.finish();
		}

        // Quick path: exactly one video clip, no text, no stickers, filter mode -1 and output
        // quality 1. It copies the source size and hands off without the checks further down.
        if(mediaDatabase.getClipArray().size()==1 && mediaDatabase.getCurrentClip().mediaType == VideoEditData.VIDEO_TYPE)
        {
            ArrayList<TextEntity> textList = mediaDatabase.getClipArray().get(0).getTextList();
            ArrayList<FxStickerEntity> stickerList = mediaDatabase.getClipArray().get(0).getStickerList();
            // A null list and an empty list both count as having no items.
            if(((textList==null)||(textList!=null&&textList.size()==0))&&((stickerList==null)||(stickerList!=null&&stickerList.size()==0))
                    && mediaDatabase.mFilterMode == -1&&(mediaDatabase.getOutputQuality()==1))
            {
                {
                    // 预估导出需要的空间大小
                    float justCameraPct = ExportConfig.getAudioSizeFactor();
                    MediaClip mediaClip = mediaDatabase.getClipArray().get(0);
                    long videosize = MetaDataUtil.getFileSize(mediaClip.path);
                    long totalVideoDus =  mediaClip.endTime - mediaClip.startTime;
                    // Scales the file size by the trimmed share of the clip plus 10%. Example: a
                    // 10,485,760-byte file trimmed to half its duration gives 1.1 * 10,485,760 *
                    // 0.5 = 5,767,168. The arithmetic is in double, so the long product cannot
                    // overflow.
                    long trueVideoSize = (long) (1.1 * videosize * totalVideoDus / mediaClip.duration);
                    // A zero estimate, for example when endTime equals startTime, falls back to
                    // the whole file plus 10%.
                    if (trueVideoSize == 0)
                        trueVideoSize = (long) (1.1 * videosize);
                    // With a factor of 10 this adds 409,600 bytes, which is 400 KB after the
                    // division below.
                    long trueVo = (long) (justCameraPct * 40 * 1024);
                    long needSize = (trueVideoSize + trueVo)/1024;

                    int storageFlag = 1;
                    if(videomakerprovideoeditorApplication.hasExternalSdCard())
                    {
                        storageFlag = 2;
                    }
                    // The storage flag is 2 when hasExternalSdCard is true, otherwise 1. The
                    // result is compared in KB against needSize.
                    long outputLeftSpace = DebugChecker
                            .getFreeSpaceKb(storageFlag);

                    if (needSize > outputLeftSpace) {

                        // While hasShownSpaceWarning is false, a shortage always ends the export
                        // here, and the other storage is never tried.
                        if (!videomakerprovideoeditorApplication.hasShownSpaceWarning) {
                            String fitTip = ("Only one sd card~" + getResources().getString(
                                    R.string.noenough_space_ex)
                                    + ","
                                    + getResources().getString(
                                    R.string.noenough_space_ex_need)
                                    + " "
                                    + (needSize)
                                    + " KB, "
                                    + getResources().getString(
                                    R.string.noenough_space_ex_cur)
                                    + " "
                                    + (outputLeftSpace)
                                    + " KB ");
                            com.umeng.a.g.a(appContext, "NOT_ENOUGHSPACE_EX","model:"+Build.MODEL + ":" + fitTip);
                            ToastUtils.show(fitTip,
                                    -1, 6000);
                            return;
                        } else {
                            //弹窗提示
                            long anotherSpace = 0;
                            boolean inEx = false;
                            int messageId = 0;
                            if (storageFlag == 1) {
                                anotherSpace = DebugChecker.getFreeSpaceKb(2);
                                inEx = true;
                                messageId = R.string.export_not_enough_space_change_config_tip_sd_udisk;
                            } else {
                                anotherSpace = DebugChecker.getFreeSpaceKb(1);
                                inEx = false;
                                messageId = R.string.export_not_enough_space_change_config_tip_udisk_sd;
                            }
                            // The other storage must have strictly more free space than needSize,
                            // while the first check only needs equal or more.
                            if(needSize >= anotherSpace) {
                                String fitTip = ("Have two sd card~" +getResources().getString(
                                        R.string.noenough_space_ex)
                                        + ","
                                        + getResources().getString(
                                        R.string.noenough_space_ex_need)
                                        + " "
                                        + (needSize)
                                        + " KB, "
                                        + getResources().getString(
                                        R.string.noenough_space_ex_cur)
                                        + " "
                                        + (anotherSpace)
                                        + " KB ");

                                com.umeng.a.g.a(appContext, "NOT_ENOUGHSPACE_EX","model:" + Build.MODEL + ":" + fitTip);
                                ToastUtils.show(fitTip,
                                        -1, 6000);
                                return;
                            }
                            // Execution continues after this message, so the quick export below
                            // still runs.
                            showEditorMessage(EditorActivity.this, messageId, inEx ? 1 : 0);
                        }
                    }
                    int musicNumDebug, voiceNumDebug;
                    if (mediaDatabase.getBgMusicList() != null) {
                        musicNumDebug = mediaDatabase.getBgMusicList().size();
                    } else {
                        musicNumDebug = 0;
                    }
                    if (mediaDatabase.getClipArray().get(0).getVoiceList() != null) {
                        voiceNumDebug = mediaDatabase.getClipArray().get(0)
                                .getVoiceList().size();
                    } else {
                        voiceNumDebug = 0;
                    }
                    if (musicNumDebug > 0 && voiceNumDebug == 0) {
                        com.umeng.a.g.a(appContext,"OUTPUT_QUICK_ONE_VIDEO_ONE_MUSIC");
                    } else if (musicNumDebug == 0 && voiceNumDebug > 0) {
                        com.umeng.a.g.a(appContext, "OUTPUT_QUICK_ONE_VIDEO_ONE_VOICE");
                    } else if (musicNumDebug > 0 && voiceNumDebug > 0) {
                        com.umeng.a.g.a(appContext,"OUTPUT_QUICK_ONE_VIDEO_MUSIC_AND_VOICE");
                    } else if (musicNumDebug == 0 && voiceNumDebug == 0) {
                        com.umeng.a.g.a(appContext,"OUTPUT_QUICK_ONLY_ONE_VIDEO");
                    }
                    // The output takes the source clip's real width and height instead of a
                    // best-size choice.
                    mediaDatabase.setOutputWidthHeight(mediaDatabase.getClipArray().get(0).getWidthReal(), mediaDatabase.getClipArray().get(0).getHeightReal());

                    ToastUtils.show(appContext.getResources().getString(
                                    R.string.quick_export_sigle_video),
                            -1, 5000);
                    Intent intent3 = new Intent();
                    intent3.setClass(this, ShareActivity.class);
                    intent3.putExtra("path", "");
                    intent3.putExtra("exporttype", "0");
                    videomakerprovideoeditorApplication.exportFlag = 0;
                    intent3.putExtra("date", mediaDatabase);
                    intent3.putExtra("isDraft", mediaDatabase.isDraft);
                    startActivity(intent3);
                    // Finishing here makes this the last step. The return below keeps the general
                    // export path from also running.
                    finish();
                    return;
                }
            }
        }


		// 视频的宽*高大于1920*1088时，提示不支持
		ArrayList<MediaClip> clipList = mediaDatabase.getClipArray();
		int clipCount = clipList.size();
		boolean noSupport = false;
		for (int i = 0; i < clipCount; i++) {
			MediaClip clip = clipList.get(i);
			if (clip.mediaType == VideoEditData.VIDEO_TYPE) {
				// Compares pixel counts, so orientation does not matter. 1920x1080 (2,073,600)
				// passes, while 1088x1920 equals the limit of 2,089,920 and also passes. 2560x1440
				// (3,686,400) stops the export.
				if (clip.getHeightReal() * clip.getWidthReal() > 1088 * 1920) {
					noSupport = true;
					break;
				}
			}

		}
		if (noSupport) {
			ToastUtils.show(
					getResources().getString(
							com.facebook.R.style.MessengerButton_White_Small),
					-1, 1);
			return;
		}

		// Set before getBestOutSize, which is read right after with this quality applied.
		videoPlayer.setOutputQuality(currentIndex);
		int[] best = videoPlayer.getBestOutSize();

		int YUV420FRAMESIZE = best[0] * best[1];
		// 预估导出需要的空间大小
		float justCameraPct = ExportConfig.getAudioSizeFactor();

		int allList = mediaDatabase.getClipArray().size();
		// Example for a 1280x720 best size with a factor of 10: 921,600 * 10 * 1.6 = 14,745,600,
		// plus 409,600, gives 15,155,200 / 1024 = 14,800 KB. The frame product is an int, so
		// best[0] * best[1] must stay below 2^31.
		long needSize = ((long) (YUV420FRAMESIZE * justCameraPct * 1.6) + (long) (justCameraPct * 40 * 1024)) / 1024;


		int storageFlag = 1;
		if(videomakerprovideoeditorApplication.hasExternalSdCard())
		{
			storageFlag = 2;
		}
		long outputLeftSpace = DebugChecker.getFreeSpaceKb(storageFlag);

		if (needSize > outputLeftSpace) {


			// While hasShownSpaceWarning is false, a shortage ends the export here, and the other
			// storage is never tried.
			if(!videomakerprovideoeditorApplication.hasShownSpaceWarning) {
				String fitTip = ("Only one sd card~" + getResources().getString(
						R.string.noenough_space_ex)
						+ ","
						+ getResources().getString(
						R.string.noenough_space_ex_need)
						+ " "
						+ needSize
						+ " KB, "
						+ getResources().getString(
						R.string.noenough_space_ex_cur)
						+ " "
						+ (outputLeftSpace)
						+ " KB ");
				com.umeng.a.g.a(appContext, "NOT_ENOUGHSPACE_EX","clipCount:" + allList + " model:"+Build.MODEL + ":" + fitTip);
				ToastUtils.show(fitTip,
						-1, 6000);
				return;
			}
			else {

				long anotherSpace = 0;
				boolean inEx = false;
				int messageId = 0;
				if (storageFlag == 1) {
					anotherSpace = DebugChecker.getFreeSpaceKb(2);
					inEx = true;
					messageId = R.string.export_not_enough_space_change_config_tip_sd_udisk;
				} else {
					anotherSpace = DebugChecker.getFreeSpaceKb(1);
					inEx = false;
					messageId = R.string.export_not_enough_space_change_config_tip_udisk_sd;
				}
				// The other storage must have strictly more free space than needSize; equal space
				// still aborts.
				if(needSize >= anotherSpace) {
					String fitTip = ("Have two sd card~" +getResources().getString(
							R.string.noenough_space_ex)
							+ ","
							+ getResources().getString(
							R.string.noenough_space_ex_need)
							+ " "
							+ needSize
							+ " KB, "
							+ getResources().getString(
							R.string.noenough_space_ex_cur)
							+ " "
							+ (anotherSpace)
							+ " KB ");
					com.umeng.a.g.a(appContext, "NOT_ENOUGHSPACE_EX", "clipCount:" + allList + " model:"+Build.MODEL + ":" + fitTip);
					ToastUtils.show(fitTip,
							-1, 6000);
					return;
				}
				// Execution continues after this message, and the export proceeds.
				showEditorMessage(this, messageId, inEx ? 1 : 0);
			}
		}


		DebugLog.log("showExportDialog", "showExportDialog---33333");


		// Every early return above skips this message, so it is posted only after all checks pass.
		Message msg1 = new Message();
		msg1.what = 19;
		handler.sendMessage(msg1);

		//统计功能
		MediaDatabase md = mediaDatabase;
		ArrayList<MediaClip> array = md.getClipArray();
		if(array != null && array.size() != 0){
			for(int i = 0; i < array.size(); i++){
				MediaClip clip = array.get(i);
				ArrayList<FxStickerEntity> stkList = clip.getStickerList() ;
				if(stkList != null && stkList.size() != 0){
					for(int s = 0; s < stkList.size(); s++){
						FxStickerEntity stk = stkList.get(s);
						// Each sticker's resName must be non-null, or toUpperCase throws.
						String name = "EMOJI_OUTPUT_" + stk.resName.toUpperCase();
						com.umeng.a.g.a(appContext,name);
					}
				}
			}
		}

		ArrayList<SoundEntity> soundEntityBGList = md.getBgMusicList();
		if(soundEntityBGList != null && soundEntityBGList.size() > 0){
			String[] saveBGURLs = videomakerprovideoeditorApplication.getBgMusicNames();
			if(saveBGURLs != null){
				// Only the first background music entry is matched. Its path must be non-null,
				// because toUpperCase runs before the null check.
				String currentMusicName = soundEntityBGList.get(0).path.toUpperCase();
				for(String s : saveBGURLs){
					// Every name in saveBGURLs must be non-null.
					String s2 = s.toUpperCase();
					if(currentMusicName != null && currentMusicName.contains(s2)){

						String name = "EXPORT_INSIDE_" + MetaDataUtil.toKey(s2);
						com.umeng.a.g.a(appContext,name);
						// Only the first name contained in the path is counted.
						break;
					}
				}
			}
		}


		//统计是否开启了方形模式
		if(AppSettings.isSquareModeOn(appContext))
			com.umeng.a.g.a(this, "OUTPUT_SQUARE_MODE_ON");
		else
			com.umeng.a.g.a(this, "OUTPUT_SQUARE_MODE_OFF");

		/**
		 * 各个模版导出比例分析
		 * 
		 * 统计之前导出的模板
		 */
		if (mediaDatabase.getTitleEntity() != null) {
			// The index must be -1 or 0..5, the range of outputThemeNames. Any other value throws
			// ArrayIndexOutOfBoundsException.
			int currentSelectedthemeindex = mediaDatabase.getTitleEntity().index;
			if (currentSelectedthemeindex != -1) {
				com.umeng.a.g.a(this, outputThemeNames[currentSelectedthemeindex]);
			}
		}
	}

	/**
     * 退出确认dialog
     */
    private void showExitDialog() {
        LayoutInflater inflater = (LayoutInflater) appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_exit,null);
        Dialog exitViewDialog = new Dialog(appContext, R.style.Transparent);
        exitViewDialog.setContentView(view);
        TextView title = (TextView) exitViewDialog.findViewById(R.id.textView1);
        title.setText(R.string.editor_exit_title);
        TextView message = (TextView) exitViewDialog
                .findViewById(R.id.textView2);
        message.setText(R.string.confirm_exit_editor);
        ImageButton okButton = (ImageButton) exitViewDialog
                .findViewById(R.id.bt_dialog_ok);
        okButton.setOnClickListener(new ExitConfirmListener(this,exitViewDialog));
        ImageButton cancelButton = (ImageButton) exitViewDialog
                .findViewById(R.id.bt_dialog_cancel);
        cancelButton.setOnClickListener(new ExitCancelListener(this,exitViewDialog));

        exitViewDialog.show();
    }

	/**
	 * 开启背景音乐播放
	 * */
	private void startBackgroundMusic() {
		SoundEntity se = mediaDatabase.getBGM();
		if (se == null) {// no background music
			stopAudioService();
		}else{
			MediaClip clip = mediaDatabase.getCurrentClip();
			if (clip != null) {
				// Music plays when it loops or when the clip starts inside the music's length.
				// Example: start_time 2000 and end_time 12000 give a length of 10000, so a clip
				// starting at 8000 plays and one at 12000 stops the service.
				if (se.isLoop || clip.startTime < se.end_time - se.start_time) {
					// The service is started only once; later calls just seek it to the clip's
					// position.
					if (audioService == null) {
						if (mediaDatabase != null && se != null) {
							String path = se.path;
							int start_time = se.start_time;
							int end_time = se.end_time;
							boolean isLoop = se.isLoop;
							/**
							 * 和服务进行绑定并开启
							 * */
							Intent intent = new Intent(EditorActivity.this,
									AudioService.class);
							Bundle data = new Bundle();
							data.putString("path", path);
							data.putInt("starttime", start_time);
							data.putInt("endtime", end_time);
							data.putBoolean("isLoop", isLoop);
							intent.putExtras(data);
							// A null result is only logged; binding is still attempted with the
							// same intent.
							if (startService(intent) == null) {
								DebugLog.log("Audio_Service",
										"startService() failed!");
							}
							bindService(intent, serviceConnection,
									Context.BIND_AUTO_CREATE);
						} else {
							DebugLog.log("VIDEOEDIT",
									"startAudioService no background music!");

						}
					}else {
						audioService.seekTo(mediaDatabase
								.getDuration(clip.index));
					}
				} else {
					stopAudioService();
				}
			}
		}

		
	}

	/**
	 * stop audio service immediately
	 */
	final void stopAudioService() {
		// Does nothing unless audioService is set. Clearing it afterwards makes repeated calls
		// no-ops and lets the next start bind again.
		if (audioService != null) {
			// stop audio backgroud service
			Intent intent = new Intent(EditorActivity.this,
					AudioService.class);
			unbindService(serviceConnection);
			stopService(intent);
			audioService = null;
		}
	}

	/**
	 * 输入时长的dialog
	 */
	final void showDurationInputDialog() {
		LayoutInflater inflater = (LayoutInflater) appContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_common_input, null);
		Dialog inputDialog = new Dialog(appContext, R.style.Transparent);
		inputDialog.setContentView(view);
		TextView title = (TextView) inputDialog.findViewById(R.id.tv_title);
		TextView content = (TextView) inputDialog.findViewById(R.id.tv_content);
		title.setText(R.string.input_duration);
		content.setVisibility(View.GONE);
		EditText input = (EditText) inputDialog.findViewById(R.id.et_input);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Digits only, at most two characters, so the value is 0 to 99. The field can still be
		// empty when OK is pressed.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
		ImageButton okButton = (ImageButton) inputDialog
				.findViewById(R.id.bt_dialog_ok);
		okButton.setOnClickListener(new DurationInputConfirmListener(this, input, inputDialog));
		ImageButton cancelButton = (ImageButton) inputDialog
				.findViewById(R.id.bt_dialog_cancel);
		cancelButton.setOnClickListener(new DurationInputCancelListener(this, inputDialog));
		inputDialog.show();
	}

	/**
	 * 导出质量选择dialog
	 */
	final void showExportQualityDialog() {
		// Playback is paused first so audio does not continue behind the dialog.
		if (audioService != null) {
			audioService.pause();
		}
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			audioPlayer.pause();
		}
		String[] qualityNames = appContext.getResources()
				.getStringArray(R.array.duration_setting_dialog_message_new);
		LayoutInflater inflater = (LayoutInflater) appContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_export_quality_new, null);
		Dialog qualityDialog = new Dialog(appContext, R.style.Transparent);
		qualityDialog.setContentView(view);
		TextView quality1Text = (TextView) qualityDialog.findViewById(R.id.tv_export_quality_1);
		TextView quality2Text = (TextView) qualityDialog.findViewById(R.id.tv_export_quality_2);
		TextView quality3Text = (TextView) qualityDialog.findViewById(R.id.tv_export_quality_3);
		// The string array must hold at least three entries.
		quality1Text.setText(qualityNames[0]);
		quality2Text.setText(qualityNames[1]);
		quality3Text.setText(qualityNames[2]);
		ImageButton quality1Button = (ImageButton) qualityDialog.findViewById(R.id.iv_export_quality_1);
		ImageButton quality2Button = (ImageButton) qualityDialog.findViewById(R.id.iv_export_quality_2);
		ImageButton quality3Button = (ImageButton) qualityDialog.findViewById(R.id.iv_export_quality_3);
		// Stored values 0, 1 and 2 preselect a row. Any other value leaves none selected.
		switch (AppSettings.getExportQuality(this)) {
		case 0:
			quality1Button.setSelected(true);
			break;
		case 1:
			quality2Button.setSelected(true);
			break;
		case 2:
			quality3Button.setSelected(true);
			break;
		default:
			break;
		}
		RelativeLayout quality1Layout = (RelativeLayout) qualityDialog.findViewById(R.id.rl_export_quality_1);
		RelativeLayout quality2Layout = (RelativeLayout) qualityDialog.findViewById(R.id.rl_export_quality_2);
		RelativeLayout quality3Layout = (RelativeLayout) qualityDialog.findViewById(R.id.rl_export_quality_3);
		Boolean hasVideo = false;
		for (MediaClip clip : mediaDatabase.getClipArray()) {
			if (clip.mediaType == VideoEditData.VIDEO_TYPE) {
				hasVideo = true;
			}
		}
		if (hasVideo) {
			quality3Layout.setVisibility(View.GONE);
		} else if (mediaDatabase.getTotalDuration() <= 15000) {
			quality3Layout.setVisibility(View.GONE);
		} else {
			quality3Layout.setVisibility(View.VISIBLE);
		}
		quality3Layout.setVisibility(View.GONE);
		ImageButton quality1ButtonAgain = (ImageButton) qualityDialog.findViewById(R.id.iv_export_quality_1);
		ImageButton quality2ButtonAgain = (ImageButton) qualityDialog.findViewById(R.id.iv_export_quality_2);
		ImageButton quality3ButtonAgain = (ImageButton) qualityDialog.findViewById(R.id.iv_export_quality_3);
		quality1Layout.setOnClickListener(new ExportQualityFirstClickListener(this, qualityDialog));
		quality2Layout.setOnClickListener(new ExportQualitySecondClickListener(this, qualityDialog));
		quality3Layout.setOnClickListener(new ExportQualityThirdClickListener(this, qualityDialog));
		qualityDialog.setOnCancelListener(new ExportQualityCancelListener(this));
		qualityDialog.show();
	}

	/**
	 * 导出模式（快速/高清）选择dialog
	 */
	final void showExportModeDialog() {
		// Nothing is shown while currentClip is null.
		if (currentClip != null) {
			String[] modeNames = { getResources().getString(R.string.export_mode_fast),
					getResources().getString(R.string.export_mode_hd) };
			LayoutInflater inflater = (LayoutInflater) appContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.dialog_export_quality_title, null);
			Dialog modeDialog = new Dialog(appContext, R.style.Transparent);
			modeDialog.setContentView(view);
			TextView fastText = (TextView) modeDialog.findViewById(R.id.tv_export_quality_1);
			TextView hdText = (TextView) modeDialog.findViewById(R.id.tv_export_quality_2);
			fastText.setText(modeNames[0]);
			hdText.setText(modeNames[1]);
			RelativeLayout fastLayout = (RelativeLayout) modeDialog.findViewById(R.id.rl_export_quality_1);
			RelativeLayout hdLayout = (RelativeLayout) modeDialog.findViewById(R.id.rl_export_quality_2);
			((RelativeLayout) modeDialog.findViewById(R.id.rl_export_quality_3)).setVisibility(View.GONE);
			ImageButton fastButton = (ImageButton) modeDialog.findViewById(R.id.iv_export_quality_1);
			ImageButton hdButton = (ImageButton) modeDialog.findViewById(R.id.iv_export_quality_2);
			// 0 preselects fast and 1 preselects HD. Other values leave both unselected.
			switch (AppSettings.getExportMode(this)) {
			case 0:
				fastButton.setSelected(true);
				break;
			case 1:
				hdButton.setSelected(true);
				break;
			default:
				break;
			}
			// Each listener is shared by its button and its row, so tapping either picks the same
			// mode.
			ExportModeFastListener fastListener = new ExportModeFastListener(this, modeDialog);
			ExportModeHdListener hdListener = new ExportModeHdListener(this, modeDialog);
			fastButton.setOnClickListener(fastListener);
			fastLayout.setOnClickListener(fastListener);
			hdLayout.setOnClickListener(hdListener);
			hdButton.setOnClickListener(hdListener);
			modeDialog.show();
		}
	}
}
