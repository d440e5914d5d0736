package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.jalvomex.videoslideshow.EditorOverlay;
import com.jalvomex.videoslideshow.editor.EffectLookup;
import com.jalvomex.videoslideshow.editor.SetAllMode;
import com.jalvomex.videoslideshow.editor.StoragePaths;
import com.jalvomex.videoslideshow.editor.TransType;
import com.jalvomex.videoslideshow.emoji.EmojiActionListener;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.tool.FreePuzzleView;
import com.jalvomex.videoslideshow.tool.RecordSeekbar;
import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.jalvomex.videoslideshow.util.FileUtils;
import com.jalvomex.videoslideshow.util.ImageUtils;
import com.jalvomex.videoslideshow.util.StringUtils;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

import hl.productor.fxlib.FxLibrary;
import hl.productor.fxlib.FxVideoState;
import hl.productor.fxlib.VideoEncoder;
import hl.productor.player.MediaPlayerWrapper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.stagex.danmaku.player.VideoMuxer;
import org.dradelor.videomakerprovideoeditor.database.FxStickerEntity;
import org.dradelor.videomakerprovideoeditor.database.FxTransEntityNew;
import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.dradelor.videomakerprovideoeditor.database.TextEntity;
import org.dradelor.videomakerprovideoeditor.database.VideoEditData;

/**
 * 
 * 编辑界面
 * 
 */

public class EditorActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
		EmojiActionListener, AbsMediaPlayer.OnBufferingUpdateListener,
		AbsMediaPlayer.OnCompletionListener, AbsMediaPlayer.OnErrorListener,
		AbsMediaPlayer.OnImageSizeChangedListener, AbsMediaPlayer.OnInfoListener,
		AbsMediaPlayer.OnOutOfMemoryErrorListener,
		AbsMediaPlayer.OnPreparedListener,
		AbsMediaPlayer.OnProgressUpdateListener,
		AbsMediaPlayer.OnVideoSizeChangedListener {

	public static Context appContext;
	private RelativeLayout glContainer;//video player container
	MediaPlayerWrapper videoPlayer = null;// video player
	EditorOverlay fxConfig;// video preview overlay effect
	private RelativeLayout overlayLayout;
	private LinearLayout toolbarLayout;
	MediaDatabase mediaDatabase = null;
	int glModeKey;
	private String tempDirPath = StoragePaths.getAppRootPath() + File.separator + "Temp"
			+ File.separator;
	private String userStickerDirPath = StoragePaths.getAppRootPath() + File.separator
			+ "UserSticker" + File.separator;

	boolean isExporting;
	int exportStatus;

	Dialog currentDialog;
	SeekBar exportProgress;
	TextView exportProgressText;
	boolean exportAborted;

	public static boolean playbackPaused;
	public static int selectedPosition;

	public static boolean isSaving = false;
	public static boolean isLoading = false;

	PopupWindow selectClipsPopup;

	TextView recordBar1Text;

	RecordSeekbar progressBar2;

	private LinearLayout imageFxLayout;

	FreePuzzleView textPuzzleView;
	boolean stateChanged;

	// image fx data
	private ImageView imageFxIcon;

	private Uri outputUri;
	private Uri inputUri;
	private String currentFileName;
	private File tempFile;
	private File stickerFile;
	private String transparentColor = "transparent";

	public static int[] themeDrawables = {com.videos.slideshows.R.drawable.theme_none, com.videos.slideshows.R.drawable.theme_fade, com.videos.slideshows.R.drawable.theme_shuffle, com.videos.slideshows.R.drawable.theme_sunshine, com.videos.slideshows.R.drawable.theme_night, com.videos.slideshows.R.drawable.theme_timefly};
	public static String[] outputThemeNames = {"OUTPUT_THEME_NONE", "OUTPUT_THEME_FADE", "OUTPUT_THEME_SHUFFLE", "OUTPUT_THEME_SUNSHINE", "OUTPUT_THEME_NIGHT", "OUTPUT_THEME_TIMEFLY"};

	int glWidth;
	int glHeight;
	public static int glOriginWidth = 0;
	public static int glOriginHeight = 0;
	float glOffsetX;
	float glOriginY;
	float clipStartSeconds;
	float renderTime;
	float videoStartSeconds;// starting time for video
	private float fadeAlpha;
	float seekPosition;

	
	MediaClip currentClip = null;

	int glSurfaceWidth, glSurfaceHeight;// total size for video preview area, including black edges.
	public static float glViewHeightChange = 0.0f;// black edge heights for top(and bottom)
	public static float glViewWidthChange = 0.0f;// black edge widths for left(and right)
	public static float glViewTop = 0.0f;
	public static float glViewBottom = 0.0f;

	
	private ServiceConnection serviceConnection;

	Handler handler;

	boolean flagQ, flagR;


	/**
	 * Builds the popup and wires both rows to one listener but does not show it. The transparent
	 * background together with outside touch lets a tap outside dismiss it.
	 */
	private void showSelectClipsPopup(){
        LinearLayout view = (LinearLayout) LayoutInflater.from(appContext).inflate(com.videos.slideshows.R.layout.popup_select_clips_editor, null);  
        RelativeLayout rlPaint = (RelativeLayout) view.findViewById(com.videos.slideshows.R.id.rl_paint_clips_editor);
        RelativeLayout rlSelect = (RelativeLayout) view.findViewById(com.videos.slideshows.R.id.rl_select_clips_editor);
        final int popupWidth = getResources().getDimensionPixelSize(com.videos.slideshows.R.dimen.select_clips_popup_width);
        selectClipsPopup = new PopupWindow(view, popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        selectClipsPopup.setAnimationStyle(com.videos.slideshows.R.style.select_clips_menu_animation);
        selectClipsPopup.setFocusable(true);
        selectClipsPopup.setTouchable(true);
        selectClipsPopup.setOutsideTouchable(true);
        selectClipsPopup.setBackgroundDrawable(new ColorDrawable(0));
        View.OnClickListener listener = new SelectClipsClickListener(this);
        rlPaint.setOnClickListener(listener);
        rlSelect.setOnClickListener(listener);
	}
	
	/**
	 * With no clip selected the project-wide percentages are shown; otherwise the clip's 0..1
	 * volumes are scaled by 100 and truncated, e.g. 0.756 shows 75%.
	 */
	final void showVoiceSetDialog() {

		// layout
		LayoutInflater layoutInflater = (LayoutInflater) appContext.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View view = layoutInflater.inflate(com.videos.slideshows.R.layout.dialog_voiceset, null);

		final Dialog dialog = new Dialog(appContext, com.videos.slideshows.R.style.Transparent);
		dialog.setContentView(view);
		setDialogDimAmount(dialog,0.7f);

		TextView tx1 = (TextView) dialog.findViewById(com.videos.slideshows.R.id.tx_voice_musicset1);
		TextView tx2 = (TextView) dialog.findViewById(com.videos.slideshows.R.id.tx_voice_musicset2);

		final SeekBar seekBar = (SeekBar) dialog.findViewById(com.videos.slideshows.R.id.voice_seekbar);
		seekBar.setMax(100);

		if(currentClip == null)
		{
			tx1.setText(mediaDatabase.voiceset_video+"%");
			tx2.setText(mediaDatabase.voiceset_voice+"%");
			seekBar.setProgress(mediaDatabase.voiceset_video);
		}
		else
		{
			int videovol = (int)(currentClip.f_video*100);
			tx1.setText(videovol+"%");
			tx2.setText((int)(currentClip.f_voice*100)+"%");
			seekBar.setProgress(videovol);
		}

		seekBar.setOnSeekBarChangeListener(new VoiceSeekBarListener(this, seekBar, tx1, tx2));

		ImageButton ok_button = (ImageButton) dialog.findViewById(com.videos.slideshows.R.id.bt_dialog_ok);
		ok_button.setOnClickListener(new VoiceOkClickListener(this, seekBar, dialog));

		ImageButton cancel_button = (ImageButton) dialog.findViewById(com.videos.slideshows.R.id.bt_dialog_cancel);
		cancel_button.setOnClickListener(new VoiceCancelClickListener(this, dialog));
		
		dialog.show();
	}

	/**
	 * True only during playback; an open dialog while stopped does not count.
	 */
	private boolean isExportDialogShowing() {
		return (FxLibrary.isVideoPlaying && (currentDialog != null && currentDialog
				.isShowing()));
	}

	/**
	 * Does nothing once FxLibrary is initialized; the video path is cleared only on the path that
	 * goes on to rebuild or re-lay-out the preview.
	 */
	final void changeGlViewSizeDynamic() {// creates the video player view and the EditorOverlay
		
		if(FxLibrary.isInitialized==false){
			 FxVideoState.clearVideoPath();
		}else{
			return;
		}
		
		int tempKey = computeOrientationMode((FxLibrary.isVideoPlaying && (currentDialog != null && currentDialog
				.isShowing())));
		// Captured before fxConfig is cleared below, because both branches of the next check set
		// it to null. Only when text or stickers exist are the per-entity edge offsets recomputed.
		boolean flag = false;
		if (fxConfig != null) {
			flag = fxConfig.hasTextEntities();
			if (!flag) {
				flag = fxConfig.hasStickerEntities();
			}
		}

		// The player is rebuilt when the export dialog is up during playback or the mode key has
		// changed; otherwise the existing player is kept and only the overlay is recreated.
		if (isExportDialogShowing() || (glModeKey != tempKey)) {

			if (videoPlayer != null) {
        		resetPlaybackState();
				glContainer.removeView(videoPlayer);
				videoPlayer = null;
			}
			
			DebugLog.debug("ClearVideoPath", "EditorActivity.changeGlViewSizeDynamic");
			
			EffectLookup.clear();
			
			fxConfig = null;

			videoPlayer = new MediaPlayerWrapper(this, handler);

			// for video preview  size
			glOriginWidth = glOriginWidth - glOriginWidth%8;
			glOriginHeight = glOriginHeight - glOriginHeight%8;
			
			DebugLog.debug("EditorActivity", "changeGlViewSizeDynamic myViewWidth2:" + glOriginWidth
					+ " myViewHeight2:" + glOriginHeight);
			
			RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
					glOriginWidth, glOriginHeight);
			
			videoPlayer.setLayoutParams(para);
			
			EffectLookup.setViewSize(glOriginWidth, glOriginHeight);

			videoPlayer.setVisibility(View.VISIBLE);
			
			// While playing with the export dialog open, the new player is not put in glContainer;
			// it is moved into overlayLayout further down instead.
			if (FxLibrary.isVideoPlaying) {
				if (currentDialog == null || !currentDialog.isShowing()) {
					glContainer.removeAllViews();
					glContainer.addView(videoPlayer);
				}
			} else {
				glContainer.removeAllViews();
				glContainer.addView(videoPlayer);
			}

			glModeKey = tempKey;
		} else {
			fxConfig = null;
		}

		if (FxLibrary.isVideoPlaying) {
	        //fx export dialog
			
			overlayLayout.removeAllViews();
			if (currentDialog != null && currentDialog.isShowing()) {
				glContainer.removeAllViews();
				overlayLayout.addView(videoPlayer);
				overlayLayout.setVisibility(View.VISIBLE);
			} else {
				overlayLayout.setVisibility(View.INVISIBLE);
			}

		}

		DebugLog.debug("OpenGL", "changeGlViewSizeDynamic width:"
				+ glOriginWidth + " height:" + glOriginHeight);
		float oldGlViewHeightChange = glViewHeightChange;
		float oldGlViewWidthChange = glViewWidthChange;
		int recordGLMyChange = 0;
		// getWidth() and getHeight() are 0 before the view has been laid out, so the requested
		// size is used until then.
		glWidth = videoPlayer.getWidth() == 0 ? glOriginWidth : videoPlayer.getWidth();
		glHeight = videoPlayer.getHeight() == 0 ? glOriginHeight : videoPlayer.getHeight();
		// Width of each side's black edge, e.g. surface 1080 and view 1000 give 40 on the left and
		// 40 on the right.
		glViewWidthChange = ((glSurfaceWidth - glWidth) / 2f);
		glViewHeightChange = ((glSurfaceHeight - glHeight) / 2f);
		glViewTop = glViewHeightChange + glOriginY;
		glViewBottom = glViewTop + glHeight;
		DebugLog.debug("EditorActivity",
				"changeGlViewSizeDynamic oldGlViewWidthChange:"
						+ oldGlViewWidthChange + " glViewWidthChange:"
						+ glViewWidthChange + " oldGlViewHeightChange:"
						+ oldGlViewHeightChange + " glViewHeightChange:"
						+ glViewHeightChange + " glOriginY:" + glOriginY
						+ " glViewTop:" + glViewTop + " glViewTop:"
						+ glViewBottom);
		if (flag) {
			glOffsetX = 0;
			boolean isChangeWidth = false;
			boolean isChangeHeight = false;
			// A width change counts only when a previous edge offset existed, so the first layout
			// (both old values 0) never triggers one.
			if (oldGlViewWidthChange != 0 || oldGlViewHeightChange != 0) {
				if (oldGlViewWidthChange != glViewWidthChange) {
					isChangeWidth = true;
				}
			}
			// Height is compared only when width did not change; a width change already forces the
			// update below.
			if (isChangeWidth == false) {
				if (oldGlViewHeightChange != 0) {
					if (oldGlViewHeightChange != glViewHeightChange) {
						isChangeHeight = true;
					}
				}
			}
			float mulWChange = 0;
			float oldmyViewWidth = 0;
			if (isChangeWidth) {
				// Example: view 1000, old edge 40, new edge 20 gives an old width of 920, a ratio
				// of 0.92 and glOffsetX of -20.
				if (glViewWidthChange < oldGlViewWidthChange) {
					oldmyViewWidth = glWidth - oldGlViewWidthChange * 2;
					mulWChange = oldmyViewWidth / glWidth;
					glOffsetX = glViewWidthChange - oldGlViewWidthChange;
				} else if (glViewWidthChange > oldGlViewWidthChange) {
					oldmyViewWidth = glWidth + glViewWidthChange * 2;
					mulWChange = oldmyViewWidth / glWidth;
					glOffsetX = -glViewWidthChange + oldGlViewWidthChange;
				} else {
					mulWChange = 1;
				}
				recordGLMyChange = 1;
				DebugLog.debug("EditorActivity",
						"changeGlViewSizeDynamic mulWChange:" + mulWChange
								+ " oldmyViewWidth2:" + oldmyViewWidth
								+ " glViewWidth:" + glWidth);
			}
			if (isChangeHeight) {
				recordGLMyChange = 1;
			}

			// Every text and sticker in every clip gets the new edge offsets, not only those of
			// the current clip.
			if (recordGLMyChange == 1) {
				ArrayList<MediaClip> clipArrayTemp = mediaDatabase
						.getClipArray();
				if (clipArrayTemp != null) {
					for (MediaClip clip : clipArrayTemp) {
						for (TextEntity textEntity : clip.getTextList()) {
							textEntity.change_x = glViewWidthChange;
							textEntity.change_y = glViewHeightChange;
						}
						for (FxStickerEntity fxSticker : clip.getStickerList()) {
							fxSticker.change_x = glViewWidthChange;
							fxSticker.change_y = glViewHeightChange;
							
						}
					}
				}
			}

		}
		// Always true here, since fxConfig was set to null on both branches above; a fresh overlay
		// is bound to the current player and message 8 is posted to the handler.
		if (fxConfig == null) {
			//CREATE overlay layer on videoPlayer layer.
			fxConfig = new EditorOverlay(this, videoPlayer, handler);
			fxConfig.setMediaDatabase(mediaDatabase);
			DebugLog.debug("FX_STATE_PLAY_RESET_MEDIABASE", "changeGlViewSizeDynamic");
			Message msg = new Message();
			msg.what = 8;
			handler.sendMessage(msg);
		}
		
	}

	/**
	 * Unlike changeGlViewSizeDynamic this always clears the video path, reuses the existing
	 * videoPlayer (it must already exist) and computes edges from the requested size rather than
	 * the measured one.
	 */
	final void changeGlViewAlwaysVertical() {
		DebugLog.debug("ClearVideoPath", "EditorActivity.changeGlViewAlwaysVertical");
		FxVideoState.clearVideoPath();
		DebugLog.debug("EditorActivity", "changeGlViewAlwaysVertical myViewWidth:" + glOriginWidth
				+ " myViewHeight:" + glOriginHeight);
		
		// for videoplayer size
		glOriginWidth = glOriginWidth - glOriginWidth%8;
		glOriginHeight = glOriginHeight - glOriginHeight%8;
		
		DebugLog.debug("EditorActivity", "changeGlViewAlwaysVertical myViewWidth2:" + glOriginWidth
				+ " myViewHeight2:" + glOriginHeight);
		
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
				glOriginWidth, glOriginHeight);
		videoPlayer.setLayoutParams(para);
		
		EffectLookup.setViewSize(glOriginWidth, glOriginHeight);
		
		glViewWidthChange = ((glSurfaceWidth - glOriginWidth) / 2f);
		glViewHeightChange = ((glSurfaceHeight - glOriginHeight) / 2f);
		glViewTop = glViewHeightChange + glOriginY;
		glViewBottom = glViewTop + glOriginHeight;
		DebugLog.debug("EditorActivity",
				"onWindowFocusChanged glViewWidthChange:" + glViewWidthChange + " glViewHeightChange:"
				+ glViewHeightChange + " glViewTop:" + glViewTop + " glViewBottom:" + glViewBottom + " glOriginY:" + glOriginY);
		if (fxConfig == null) {
			//CREATE overlay layer on videoPlayer layer.
			fxConfig = new EditorOverlay(this, videoPlayer, handler);
			fxConfig.setMediaDatabase(mediaDatabase);
			fxConfig.resetPlay(true, 0);
		}
	}


	/**
	 * Builds a new dialog only when none is showing, so repeated calls during one export do not
	 * stack dialogs.
	 */
	final void showExportDialog2(){
		// layout
		if (currentDialog == null || !currentDialog.isShowing()) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			final View view = layoutInflater.inflate(com.videos.slideshows.R.layout.dialog_export, null);

			currentDialog = null;

			currentDialog = new Dialog(this, com.videos.slideshows.R.style.Transparent);
			currentDialog.setContentView(view);
			setDialogDimAmount(currentDialog,0.7f);

			exportProgress = (SeekBar) view.findViewById(com.videos.slideshows.R.id.progressBar1);
			// The bar only reports progress; disabling it keeps the user from dragging it.
			exportProgress.setClickable(false);
			exportProgress.setEnabled(false);
			exportProgress.setFocusableInTouchMode(false);
			exportProgressText = (TextView) view.findViewById(com.videos.slideshows.R.id.textView1);

			exportProgress.setMax(100);
			exportProgress.setProgress(0);

			Button dg_export_stop_bt = (Button) view.findViewById(com.videos.slideshows.R.id.bt_export_stop);
			dg_export_stop_bt.setOnClickListener(new ExportStopClickListener(this));

			currentDialog.setOnKeyListener(new ExportDialogKeyListener(this));
	        
			// Not cancelable, so back presses go only through ExportDialogKeyListener.
			currentDialog.setCancelable(false);
			currentDialog.show();
		}
	}

	/**
	 * exportStatus 1 aborts the muxer and 0 aborts the encoder; any other value aborts neither but
	 * still marks the export as aborted.
	 */
	final void stopExport() {
		if (isExporting) {
			if (1 == exportStatus) {// muxer
				VideoMuxer.nativeAbortTranscodingRunningInfo();
			} else if (exportStatus == 0) {// encoder
				DebugLog.debug("JNIMsg", "VideoEncoder.AbortEncode called");
				VideoEncoder.AbortEncode();
			}
			exportAborted = true;
			com.umeng.a.g.a(appContext, "OUTPUT_STOP_EXPORTING");
		} else {
			ToastUtils.show(appContext.getResources().getString(com.videos.slideshows.R.string.stop_exporting_video_tip),
					-1, 1);

			// When no export is running, a toast is shown and the stop is handed to
			// StopExportThread.
			new StopExportThread(this).start();
		}
	}

	private void launchCamera() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra("output", createCameraOutputUri());
		this.startActivityForResult(intent, 21);
	}

	/**
	 * Returns null when external storage is not mounted. The fixed name temp.png means each
	 * capture overwrites the previous one.
	 */
	private Uri createCameraOutputUri() {
		Uri result = null;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File temp = new File(tempDirPath);
	        if (!temp.exists())
	        	temp.mkdirs();
	        currentFileName = tempDirPath + "temp.png";
	        tempFile = new File(currentFileName);
			inputUri = Uri.fromFile(tempFile);
			// The camera writes to the same file that is later read back as input.
			outputUri = inputUri;
			result = inputUri;
		} else {
			ToastUtils.show(getResources().getString(com.facebook.R.style.MessengerButtonText), -1, 1);
		}
		return result;
	}

	private void launchImagePicker() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		this.startActivityForResult(Intent.createChooser(intent, "选择图片"), 22);
	}

	/**
	 * Returns null without any message when storage is not mounted. The file is named "sticker", a
	 * 14-digit timestamp to the second and the source extension, so two picks within one second
	 * get the same name.
	 */
	private Uri createStickerUri(Uri sourceUri) {
		Uri result = null;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File temp = new File(userStickerDirPath);
	        if (!temp.exists())
	        	temp.mkdirs();
	        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss"); 
	        Date date = new Date();
	        String datestr = dateFormat.format(date);
	        
	        // get suffix
	        String str = ImageUtils.getPath(sourceUri);
	        if (StringUtils.isEmpty(str)) {
	        	str = ImageUtils.queryPath(this, sourceUri);
	        }
	        String suffix = FileUtils.getExtension(str);
	        // Falls back to png when neither path lookup yields an extension.
	        if (StringUtils.isEmpty(suffix)) {
	        	suffix = "png";
	        }
	        
	        String filename = "sticker" + datestr + "." + suffix;
	        // The full sticker path is kept in transparentColor for later use.
	        transparentColor = userStickerDirPath + filename;
	        stickerFile = new File(transparentColor);
			inputUri = Uri.fromFile(stickerFile);
			result = inputUri;
		}
		return result;
	}

	final void applyTransition(int trPosition, SetAllMode setALL, boolean isTimeLine, boolean on) {
		// With fewer than two clips no transition is changed and no draft is saved.
		if(mediaDatabase.getClipArray().size() >= 2)
		{
			if(setALL == SetAllMode.SET_ALL_AUTO_VALUES)//AUTO
			{
				playbackPaused = false;
				ArrayList<MediaClip> clipArr = mediaDatabase.getClipArray();
				// One auto index per clip; the array is read at every clip position below.
				int index[] = EffectLookup.getAutoTransIndexes(mediaDatabase.getClipArray().size(), TransType.TR_AUTO, isTimeLine);
				for(int i = 0;i < clipArr.size();i++)
				{
					MediaClip tempClip = clipArr.get(i);
					// In timeline mode with on false, clips that already have a transition (index
					// above -1) are left alone.
					if(isTimeLine && !on && tempClip.fxTransEntityNew != null && tempClip.fxTransEntityNew.index > -1)
						continue;
					FxTransEntityNew transition = new FxTransEntityNew();
					transition.index = index[i];
					transition.transId = EffectLookup.getTransId(index[i]);
					tempClip.fxTransEntityNew = transition;
				}
			}
			else if(setALL == SetAllMode.SET_ALL_SELECT_VALUES)//全选同一种transition
			{
				playbackPaused = false;
				ArrayList<MediaClip> clipArr = mediaDatabase.getClipArray();
				int transidx = isTimeLine ? trPosition:mediaDatabase.getTR_CURRENT_VALUES();
				transidx = EffectLookup.getTransIndex(transidx);
				// A single entity object is shared by all clips, so changing it later changes
				// every clip's transition.
				FxTransEntityNew transition = new FxTransEntityNew();
				transition.index = transidx;
				if(isTimeLine)
					transition.transId = trPosition;
				else
					transition.transId = mediaDatabase.getTR_CURRENT_VALUES();
				for(int i = 0; i < clipArr.size(); i++)
				{
					MediaClip tempClip = clipArr.get(i);
					if(isTimeLine && !on && tempClip.fxTransEntityNew != null && tempClip.fxTransEntityNew.index > -1)
						continue;
					tempClip.fxTransEntityNew = transition;
				}
			}
			else if(setALL == SetAllMode.SET_ONE_SELECT_VALUES)//当前选择一个transition
			{
				playbackPaused = true;

				FxTransEntityNew transition = new FxTransEntityNew();
				int transId = EffectLookup.getTransId(trPosition);
				transition.index = transId;
				transition.transId = transId;
				// index ends up as the list position, while transId holds the looked-up id.
				transition.index = trPosition;

				// Falls back to the database's current clip; if there is none, the method returns
				// before transPosition is recorded.
				if(currentClip == null)
				{
					currentClip = mediaDatabase.getCurrentClip();
					if(currentClip == null)
						return;
				}
				mediaDatabase.setTR_CURRENT_VALUES(transId);
				currentClip.fxTransEntityNew = transition;
			}
			else if(setALL == SetAllMode.SET_ALL_NULL)//取消所有transition
			{
				// Again one shared entity for all clips; index ends up as trPosition.
				FxTransEntityNew transition = new FxTransEntityNew();
				int transId = EffectLookup.getTransId(0);
				transition.index = 0;
				transition.transId = transId;
				transition.index = trPosition;
				ArrayList<MediaClip> clipArr = mediaDatabase.getClipArray();
				for(int i = 0; i < clipArr.size(); i++)
				{
					MediaClip tempClip = clipArr.get(i);
					tempClip.fxTransEntityNew = transition;
				}
				mediaDatabase.setTR_CURRENT_VALUES(transId);
				playbackPaused = false;
			}
			// Recorded for every mode, including timeline calls.
			mediaDatabase.transPosition = trPosition;
			// Outside the timeline, preview restarts at the start of the clip under the current
			// render time.
			if(!isTimeLine)
			{
				renderTime = videoPlayer.getRenderTime();
				clipStartSeconds = fxConfig.getClipStartTime(fxConfig.getClipAt(renderTime));
				// Offset into the clip in seconds, rounded, e.g. render time 12.6 with the clip
				// starting at 10 gives 3.
				fadeAlpha = videoPlayer.getRenderTime() - clipStartSeconds;
				fadeAlpha = Math.round(fadeAlpha);
				
				if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
					// Trim start is in milliseconds, e.g. 2500 becomes 2.5 s, and is turned back
					// into 2500 for seekTo below.
					videoStartSeconds = currentClip.getTrimStartTime()
							/ 1000f;
				} else {
					videoStartSeconds = 0;
				}
				videoPlayer.setRenderTime(clipStartSeconds);
				
				if(setALL == SetAllMode.SET_ONE_SELECT_VALUES)
				{
					videoPlayer.pause();
					videoPlayer.seekTo((int)(videoStartSeconds*1000));
				}
				Message msg = new Message();
				msg.what = 10;
				handler.sendMessage(msg);
				//save draft data
				videomakerprovideoeditorApplication.getInstance().getDraftBoxManager()
				.setDraftBoxData(mediaDatabase,null,null,false);
				videomakerprovideoeditorApplication.getInstance().getDraftBoxManager()
						.saveDraftBoxData(null,false,false);
			}
		}
	}

}
