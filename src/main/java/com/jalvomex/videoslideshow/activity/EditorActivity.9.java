package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.videos.slideshows.R;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.tool.EditableTextView;
import com.jalvomex.videoslideshow.tool.FreePuzzleView;
import com.jalvomex.videoslideshow.tool.HorizontalListView;
import com.jalvomex.videoslideshow.tool.RecordSeekbar;
import com.jalvomex.videoslideshow.tool.SlidingLayout;
import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.jalvomex.videoslideshow.tool.TrimRangeSeekBar;
import com.jalvomex.videoslideshow.tool.mSeekbar;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.jalvomex.videoslideshow.adapter.ClipAdapter;
import com.jalvomex.videoslideshow.emoji.EmojiActionListener;
import com.jalvomex.videoslideshow.model.GuideStep;
import com.jalvomex.videoslideshow.common.EffectLookup;
import com.jalvomex.videoslideshow.common.StoragePaths;
import com.jalvomex.videoslideshow.util.DeviceInfo;
import com.jalvomex.videoslideshow.util.PopupHelper;
import hl.productor.player.MediaPlayerWrapper;
import hl.productor.fxlib.FxLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.stagex.danmaku.player.AbsMediaPlayer.OnBufferingUpdateListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnCompletionListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnErrorListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnImageSizeChangedListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnInfoListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnOutOfMemoryErrorListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnPreparedListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnProgressUpdateListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnVideoSizeChangedListener;
import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.dradelor.videomakerprovideoeditor.database.SoundEntity;

public class EditorActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, EmojiActionListener,
		OnBufferingUpdateListener, OnCompletionListener, OnErrorListener,
		OnImageSizeChangedListener, OnInfoListener,
		OnOutOfMemoryErrorListener, OnPreparedListener,
		OnProgressUpdateListener, OnVideoSizeChangedListener {

	public static int screenWidth;
	public static int screenHeight;
	public static Context appContext;
	private static int[] effectIds;
	public static EditorActivity instance;
	/**
	 * themeDrawables and themeNames are parallel arrays. Index i in one matches index i in the
	 * other, so entries must be added or removed in both together.
	 */
	public static int[] themeDrawables = { R.drawable.theme_none, R.drawable.theme_fade,
			R.drawable.theme_shuffle, R.drawable.theme_sunshine,
			R.drawable.theme_night, R.drawable.theme_timefly };
	public static String[] themeNames = { "OUTPUT_THEME_NONE", "OUTPUT_THEME_FADE", "OUTPUT_THEME_SHUFFLE",
			"OUTPUT_THEME_SUNSHINE", "OUTPUT_THEME_NIGHT", "OUTPUT_THEME_TIMEFLY" };
	public static boolean sNormalMode = true;
	List<HashMap<String, String>> colorList;
	List<HashMap<String, String>> fontList;
	Button addImageButton;
	HorizontalListView clipListView;
	ClipAdapter clipAdapter;
	HashMap<String, EditableTextView> textViewMap;
	HashMap<String, EditableTextView> clipViewMap;
	FreePuzzleView textPuzzleView;
	LinearLayout topPanel;
	LinearLayout bottomPanel;
	Button recordButton;
	Button deleteButton;
	Button voiceDeleteButton;
	boolean audioMode;
	boolean fxMode;
	private LinearLayout toolbarLayout;
	boolean pendingSave;
	private Button stickerButton;
	private RelativeLayout textLayout;
	private Button trimOkButton;
	private Button confirmButton;
	private TrimRangeSeekBar<Number> trimSeekBar;
	TextView trimStartText;
	TextView trimEndText;
	boolean titleMode;
	PopupWindow popupWindow;
	private String editingText;
	private FrameLayout editorFrame;
	LinearLayout bottomBarLayout;
	private LinearLayout secondaryToolbarLayout;
	private TextView trimDurationLabel;
	private LinearLayout transitionPanel;
	private LinearLayout filterPanel;
	private LinearLayout bottomTextLayout;
	private LinearLayout clipBarLayout;
	private RelativeLayout glContainer;
	private RelativeLayout overlayLayout;
	private TextView backText;
	Button playButton;
	private Button closeButton;
	private TextView titleView;
	private RelativeLayout bottomBar2;
	SlidingLayout fontTypeSliding;
	private FontAdapter fontAdapter;
	EditableTextView activeTextView;
	private Handler messageHandler;
	LinearLayout stickerLayout;
	SlidingLayout colorSliding;
	private ColorAdapter colorAdapter;
	private FrameLayout textEditContainer;
	private RelativeLayout panelLayout;
	private Uri cameraUri;
	private Uri pendingImageUri;
	private TextView titleTextView;
	private Button addStickerButton;
	mSeekbar backgroundSeekBar;
	TextView bar1Text;
	TextView statusText;
	LinearLayout recordSeekLayout;
	TextView recordBar1Text;
	TextView positionLabel;
	RecordSeekbar recordSeekBar;
	Button playButton2;
	MediaPlayerWrapper videoPlayer = null;
	boolean muteVideo = false;
	String[] digitLabels = new String[] { "0", "1", "2", "3", "4", "5", "6",
			"7", "8", "9" };
	MediaDatabase mediaDatabase = null;
	MediaClip currentClip = null;
	/**
	 * The default sticker path is "transparent" until a sticker is chosen.
	 */
	private String stickerPath = "transparent";
	AudioService audioService = null;
	private int colorValue = 0;
	List<GuideStep> voiceList = new ArrayList<>();
	/**
	 * This flag is kept as a string and compared with equals("true").
	 */
	private String isOneClip = "false";
	float startX = 0.0F;
	float startY = 0.0F;
	Handler handler;
	boolean flagQ;
	String[] fontNames;
	SeekBar exportProgress;
	TextView exportProgressText;
	boolean finished;

	public void initEditorViews() {

		getTransparencyBitmap();

    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	// These static sizes are shared with other classes and are overwritten each time this
    	// method runs.
    	screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

		editingText = this.getIntent().getStringExtra("path");
		bottomBar2 = (RelativeLayout) this
				.findViewById(R.id.fm_title_editor);
		glContainer = (RelativeLayout) findViewById(R.id.rl_fx_openglview);
		overlayLayout = (RelativeLayout) findViewById(R.id.rl_fx_openglview_export);

		flagQ = true;
		DebugLog.d("ClearVideoPath", "EditorActivity.init");
		EffectLookup.reset();
		// The handler is passed into the player, so it must be assigned before this method runs.
		videoPlayer = new MediaPlayerWrapper(this, handler);
		glContainer.addView(videoPlayer);

		// The player is still added to the layout when the GL view is disabled. It is only made
		// invisible, so later calls on videoPlayer still have an object to act on.
		if (false == FxLibrary.glViewEnabled) {
			videoPlayer.setVisibility(View.INVISIBLE);
		}

		bottomBarLayout = (LinearLayout) findViewById(R.id.ln_editor_top);
		transitionPanel = (LinearLayout) findViewById(R.id.ln_top_music);
		bottomTextLayout = (LinearLayout) findViewById(R.id.ln_bottom_trim);
		clipBarLayout = (LinearLayout) findViewById(R.id.ln_seekbar);

		editorFrame = (FrameLayout) findViewById(R.id.fm_editor);
		editorFrame.setOnClickListener(new EditorFrameClickListener(this));

		bar1Text = (TextView) findViewById(R.id.tx_bar_1);
		statusText = (TextView) findViewById(R.id.tx_bar_2);
		backgroundSeekBar = (mSeekbar) findViewById(R.id.SeekBar01);
		backgroundSeekBar.setProgress(0f);
		backgroundSeekBar.setmOnSeekBarChangeListener(new PlaybackSeekBarListener(this));

		backText = (TextView) findViewById(R.id.bt_back);
		backText.setOnClickListener(new BackClickListener(this));

		closeButton = (Button) findViewById(R.id.bt_video_sound_mute);
		// mediaDatabase must already be non-null here, because its current clip decides whether
		// the mute button is shown.
		MediaClip mclip = mediaDatabase.getCurrentClip();
		// the mute button is only offered for video clips
		if (videomakerprovideoeditorApplication.videoSoundEnabled) {
			if (mclip.mediaType == 1) {
				closeButton.setVisibility(View.GONE);
			} else {
				closeButton.setVisibility(View.VISIBLE);
			}
		} else {
			closeButton.setVisibility(View.GONE);
		}

		closeButton.setOnClickListener(new VideoSoundMuteClickListener(this));
		playButton = (Button) findViewById(R.id.img_video);
		playButton.setOnClickListener(new PlayClickListener(this));

		transitionPanel.setOnClickListener(new TopMusicClickListener(this));

		titleView = (TextView) findViewById(R.id.btn_export);
		titleView.setOnClickListener(new ExportClickListener(this));
		toolbarLayout = (LinearLayout) findViewById(R.id.ly_banner);
		// When ads are disabled, the banner area is collapsed instead of being left empty.
		if (videomakerprovideoeditorApplication.isAdEnabled()) {
			DeviceInfo.showBanner(appContext);
		}
		else {
			toolbarLayout.setVisibility(View.GONE);
		}

	}

	public void initRecordViews() {
		filterPanel = (LinearLayout) findViewById(R.id.ln_top_music_set);
		filterPanel.setOnClickListener(new TopMusicSetClickListener(this));
		recordSeekLayout = (LinearLayout) findViewById(R.id.ln_record_seekbar);
		recordBar1Text = (TextView) findViewById(R.id.record_bar_1);
		positionLabel = (TextView) findViewById(R.id.record_bar_2);
		recordSeekBar = (RecordSeekbar) findViewById(R.id.RecordSeekBar01);
		recordSeekBar.setmRecordSeekMoveListener(new RecordSeekbarMoveListener(this));
		playButton2 = (Button) findViewById(R.id.bt_record_play);
		playButton2.setOnClickListener(new RecordPlayClickListener(this));

		recordButton = (Button) findViewById(R.id.bt_record);
		recordButton.setOnTouchListener(new RecordTouchListener(this));

		deleteButton = (Button) findViewById(R.id.bt_record_delete);
		deleteButton.setOnClickListener(new RecordDeleteClickListener(this));

		voiceDeleteButton = (Button) findViewById(R.id.bt_record_music_set);
		voiceDeleteButton.setOnClickListener(new RecordMusicSetClickListener(this));

	}

	public void initSlidingAdapters() {
		colorList = new ArrayList<>();
		// One color entry is made per palette drawable, all tagged with type "1".
		for (int i = 0; i < ColorPalette.drawables.length; i++) {
			HashMap<String, String> map = new HashMap<>();
			map.put("drawable", String.valueOf(ColorPalette.drawables[i]));
			map.put("type", "1");
			colorList.add(map);
		}
		colorAdapter = new ColorAdapter(this, appContext);
		colorAdapter.setList(colorList);
		// Old children are removed first so that running this method again does not stack
		// duplicate views. colorSliding and fontTypeSliding must be assigned before this call.
		colorSliding.removeAllViews();
		colorSliding.setpadding(3);
		colorSliding.setAdapter(colorAdapter);
		colorSliding.setSelection(0);

		fontList = new ArrayList<>();
		// The font list has ten entries, "0" to "9", taken from digitLabels.
		for (int i = 0; i < digitLabels.length; i++) {
			HashMap<String, String> map = new HashMap<>();
			map.put("font_type", digitLabels[i]);
			fontList.add(map);
		}
		fontAdapter = new FontAdapter(this, appContext);
		fontAdapter.setList(fontList);
		fontTypeSliding.removeAllViews();
		fontTypeSliding.setpadding(3);
		fontTypeSliding.setAdapter(fontAdapter);
		// The font picker starts on index 2, while the color picker starts on index 0.
		fontTypeSliding.setSelection(2);
	}

	public void resetTextPanel(){
		titleMode=false;
		backgroundSeekBar.setSingleBackGround(false);
		clipBarLayout.setVisibility(View.VISIBLE);
		addImageButton.setVisibility(View.VISIBLE);
		bottomTextLayout.setVisibility(View.GONE);
		textLayout.setVisibility(View.GONE);
		bottomBar2.setVisibility(View.VISIBLE);
		setEditorState(4);
	}
	public void resetRecordPanel(){
		// The panel cannot be closed while a recording is waiting to be saved. The user gets a
		// message and the panel stays open.
		if(pendingSave){
			ToastUtils.show(getResources().getString(R.string.voice_info1), -1, 1);
			return;
		}
		muteVideo=false;
		audioMode = false;
		pendingSave = false;
		// The flags are cleared before message 18 is sent, so the handler sees the panel as
		// already closed.
		Message msg = new Message();
		msg.what = 18;
		handler.sendMessage(msg);
		bottomBarLayout.setVisibility(View.VISIBLE);
		clipBarLayout.setVisibility(View.VISIBLE);
		addImageButton.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.VISIBLE);
		playButton2.setVisibility(View.GONE);
		recordButton.setVisibility(View.GONE);
		voiceDeleteButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		panelLayout.setVisibility(View.GONE);
		recordSeekLayout.setVisibility(View.GONE);
		// Every reset method returns the editor to state 4.
		setEditorState(4);
	}
	public void resetAudioPanel(){
		fxMode = false;
		clipBarLayout.setVisibility(View.VISIBLE);
		addImageButton.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.VISIBLE);
		addStickerButton.setVisibility(View.GONE);
		panelLayout.setVisibility(View.GONE);
		setEditorState(4);
	}
	public void resetStickerPanel(){
		clipBarLayout.setVisibility(View.VISIBLE);
		addImageButton.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.VISIBLE);
		panelLayout.setVisibility(View.GONE);
		stickerLayout.setVisibility(View.GONE);
		stickerButton.setVisibility(View.GONE);
		setEditorState(4);
	}
	public void initTrimViews() {
		secondaryToolbarLayout = (LinearLayout) findViewById(R.id.ln_top_trim);
		secondaryToolbarLayout.setOnClickListener(new TopTrimClickListener(this));
		trimDurationLabel = (TextView) findViewById(R.id.tx_editor_top1);

		textLayout = (RelativeLayout) findViewById(R.id.fm_title_trim);

		confirmButton = (Button) findViewById(R.id.bt_trim_back);
		titleTextView = (TextView) findViewById(R.id.tv_trim_back);
		// The back button and the back label share one listener, so tapping either one behaves the
		// same.
		TrimBackClickListener listener = new TrimBackClickListener(this);
		confirmButton.setOnClickListener(listener);
		titleTextView.setOnClickListener(listener);

		trimOkButton = (Button) findViewById(R.id.btn_trim_ok);
		trimOkButton.setOnClickListener(new TrimOkClickListener(this));

		trimStartText = (TextView) findViewById(R.id.tx_trim_1);
		trimEndText = (TextView) findViewById(R.id.tx_trim_2);
		trimSeekBar = (TrimRangeSeekBar<Number>) findViewById(R.id.betweens);
		trimSeekBar
				.setOnRangeSeekBarChangeListener(new TrimRangeChangeListener(this));

	}

	/**
	 * Only ACTION_VIEW intents are checked here. Any other intent returns true without building
	 * mediaDatabase, so the caller must already have one or create it elsewhere.
	 */
	protected boolean checkIncomingIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();
		String path = null;
		if (action != null && action.equals(Intent.ACTION_VIEW)) {
			if (intent.getData() != null)
				path = intent.getData().getPath();
			// A path with no dot (no file extension) is treated as unresolved, and the full data
			// string is used instead. Content URIs are then handled below.
			if (path == null || path.indexOf(".") < 0)
				path = intent.getDataString();
			if (path == null) {
				DebugLog.d("VIDEO EDITOR", "intent.getDataString is null!");
				return false;
			}
			if (path.indexOf("content://") >= 0) {
				Uri video = Uri.parse(path);
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(video,
						filePathColumn, null, null, null);
				if (cursor == null) {
					DebugLog.d("VIDEO EDITOR", "intent.getDataString is null!111");
					return false;
				}

				if (cursor.getCount() == 0 || cursor.getColumnCount() == 0) {
					cursor.close();
					DebugLog.d("VIDEO EDITOR",
							"intent Cursor Count/Column Size 0 Index 0");
					return false;
				}
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
				cursor.close();
			}

			if (path == null) {
				Log.e("VIDEO EDITOR", "intent.getDataString is null!222");
				return false;
			}

			String sample = path;
			sample = sample.replace("file://", "");

			String path_db = StoragePaths.getDirectory(3);
			String key = videomakerprovideoeditorApplication.getDatabaseKey();
			File mediaLib = new File(path_db);
			// The database directory is created on first use, because MediaDatabase is opened on
			// that path.
			if (!mediaLib.exists())
				mediaLib.mkdirs();
			mediaDatabase = new MediaDatabase(path_db, key);
			int result = mediaDatabase.addClip(sample);

			// addClip results 1, 2 and 3 each show their own message and reject the intent. Every
			// other result is accepted and falls through to return true.
			if (result == 1) {
				int[] videoWidthHeight = DebugChecker
						.getVideoSize(sample);
				com.umeng.a.g.a(this, "TOO_BIG_VIDEO_THISPHONE", Build.MODEL + ":" + "width:" + videoWidthHeight[0] + "height:" + videoWidthHeight[1]);
				ToastUtils.show(getResources().getString(
						com.facebook.R.style.MessengerButton_White_Small),
						-1, 1);
				return false;
			} else if (result == 2) {
				ToastUtils.show(getResources().getString(
						R.string.unregnizeformat),
						-1, 1);
				return false;
			} else if (result == 3) {
				ToastUtils.show(getResources().getString(
						R.string.mp4_noaudio_notsupport),
						-1, 1);
				return false;
			}
		}

		return true;
	}

	protected void initMessageHandler() {
		messageHandler = new EditorHandler(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(1==requestCode){
			if(data!=null&&data.getExtras()!=null){
				sNormalMode = true;
					  if(audioService!=null){
		               	  stopAudioService();
					  }
						// The returned database replaces the current one completely. The audio
						// service is stopped first so it does not keep playing the old project.
						mediaDatabase = (MediaDatabase) data
								.getSerializableExtra("serializableData");
						SoundEntity se=mediaDatabase.getBGM();
						// 设置当前媒体类为第一个
						mediaDatabase.setCurrentClip(0);
						currentClip = mediaDatabase.getCurrentClip();
						mediaDatabase.getCurrentClipIndex();
						mediaDatabase.isExecution = true;

						if (mediaDatabase.getClipArray().size() > 0) {
							clipAdapter.setList(mediaDatabase.getClipArray());
							clipListView.setMediaDB(mediaDatabase);
							clipAdapter.setSelectedIndex(0);
							mediaDatabase.setCurrentClip(0);
							currentClip = mediaDatabase.getCurrentClip();

							mediaDatabase.isExecution = true;

							activeTextView = textViewMap.get(currentClip.uuid);
							textEditContainer.removeAllViews();
							if (activeTextView != null)
								textEditContainer.addView(activeTextView);

							textPuzzleView.setTokenList(currentClip.uuid);
							backgroundSeekBar.setList(mediaDatabase);
							backgroundSeekBar.setMax(mediaDatabase.getTotalDuration());

						}

						if(se!=null){
							// The loop flag is inverted here: 0 when the music loops, 1 when it
							// does not.
							int loop_play=se.isLoop? 0 : 1;
							// Mode 0 means the whole track is used, with start at 0 and end equal
							// to duration. Any trimmed range uses mode 1. For example, start 0 and
							// end 30000 with duration 30000 gives mode 0.
							if(se.start_time==0 && se.end_time==se.duration){
								mediaDatabase.setBackgroundMusicParam(0, loop_play);
							}
							else{
								mediaDatabase.setBackgroundMusicParam(1, loop_play);
							}
							// Both volumes fall back to 50 when the result carries no value.
							mediaDatabase.musicset_video = data.getIntExtra("musicset_video", 50);
							mediaDatabase.musicset_voice = data.getIntExtra("musicset_voice", 50);
						}
			}

		}
		if (3 == requestCode) {
			if (data != null) {
				Bundle b = data.getExtras();
				if (b != null) {
					int notify = b.getInt("filtermode");
					mediaDatabase.setmFilterMode(notify);
					if (mediaDatabase != null) {
						List<MediaClip> mediaclips = mediaDatabase
								.getClipArray();
						// The new filter mode is applied only to clips whose mediaType is 0. Other
						// clips keep their current filter.
						for (MediaClip clp : mediaclips) {
							if (clp.mediaType == 0) {
								clp.setFilterMode(notify);
							}
						}
					}
					ToastUtils.show(
							R.string.editor_fx_info,
							-1, 1);
				}
			}
		} else if (4 == requestCode) {
			if (data != null) {
				DebugLog.d("cxs", "选取图片返回");
				mediaDatabase = (MediaDatabase) data
						.getSerializableExtra("serializableImgData");
				DebugLog.d("cxs",
						"list size = " + mediaDatabase.getClipArray().size());
				// isOneClip is the string "true" or "false". Once the project has more than one
				// clip, the clip list is shown and the flag is cleared, so later results never
				// hide the list again.
				if (isOneClip.equals("true")) {
					if (mediaDatabase.getClipArray().size() > 1) {
						clipListView.setVisibility(View.VISIBLE);
						isOneClip = "false";
					} else {
						clipListView.setVisibility(View.GONE);
					}
				}
				if(mediaDatabase.squareModeEnabled)
				{
					applyTitleEffects(mediaDatabase.getTitleEntity(), false);
				}
				List<MediaClip> mediaclips = mediaDatabase.getClipArray();
				for (MediaClip clp : mediaclips) {
					// Clips with mediaType 1 receive the project filter only when
					// renderScriptEnabled is set. All other clips always receive it.
					if (clp.mediaType == 1) {
						if (MainActivity.renderScriptEnabled) {
							clp.setFilterMode(mediaDatabase.getmFilterMode());
						}
					} else {
						clp.setFilterMode(mediaDatabase.getmFilterMode());
					}
				}
				// 设置当前媒体类为第一个
				if (mediaDatabase.getClipArray().size() > 0) {
					clipAdapter.setList(mediaDatabase.getClipArray());
					clipListView.setMediaDB(mediaDatabase);
					clipAdapter.setSelectedIndex(0);
					mediaDatabase.setCurrentClip(0);
					currentClip = mediaDatabase.getCurrentClip();

					mediaDatabase.isExecution = true;

					activeTextView = textViewMap.get(currentClip.uuid);
					textEditContainer.removeAllViews();
					if (activeTextView != null)
						textEditContainer.addView(activeTextView);

					textPuzzleView.setTokenList(currentClip.uuid);
					backgroundSeekBar.setList(mediaDatabase);
					backgroundSeekBar.setMax(mediaDatabase.getTotalDuration());

				}
			}
		} else if (5 == requestCode) {
			if (data != null) {
				DebugLog.d("cxs", "手绘图片返回");
				MediaDatabase dbPic = (MediaDatabase) data
						.getSerializableExtra("serializableImgData");
				DebugLog.d("cxs",
						"list size = " + dbPic.getClipArray().size());
				// Unlike request 4, this appends the returned clips to the existing database by
				// path instead of replacing it.
				for(int i = 0;i<dbPic.getClipArray().size();i++){
					mediaDatabase.addClip(dbPic.getClip(i).path);
				}
				if (isOneClip.equals("true")) {
					if (mediaDatabase.getClipArray().size() > 1) {
						clipListView.setVisibility(View.VISIBLE);
						isOneClip = "false";
					} else {
						clipListView.setVisibility(View.GONE);
					}
				}

				if(mediaDatabase.squareModeEnabled)
				{
					applyTitleEffects(mediaDatabase.getTitleEntity(), false);
				}

				List<MediaClip> mediaclips = mediaDatabase.getClipArray();
				for (MediaClip clp : mediaclips) {
					if (clp.mediaType == 1) {
						if (MainActivity.renderScriptEnabled) {
							clp.setFilterMode(mediaDatabase.getmFilterMode());
						}
					} else {
						clp.setFilterMode(mediaDatabase.getmFilterMode());
					}
				}
				// 设置当前媒体类为第一个
				if (mediaDatabase.getClipArray().size() > 0) {
					clipAdapter.setList(mediaDatabase.getClipArray());
					clipListView.setMediaDB(mediaDatabase);
					clipAdapter.setSelectedIndex(0);
					mediaDatabase.setCurrentClip(0);
					currentClip = mediaDatabase.getCurrentClip();

					mediaDatabase.isExecution = true;

					activeTextView = textViewMap.get(currentClip.uuid);
					textEditContainer.removeAllViews();
					if (activeTextView != null)
						textEditContainer.addView(activeTextView);

					textPuzzleView.setTokenList(currentClip.uuid);
					backgroundSeekBar.setList(mediaDatabase);
					backgroundSeekBar.setMax(mediaDatabase.getTotalDuration());

				}
			}
		}
		// Requests 1, 3, 4 and 5 above are handled whatever the result code is. Only the cases in
		// this switch require RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 21:
			// The camera result is read from cameraUri, not from data, so cameraUri must be set
			// before the capture is started.
			if (null != cameraUri)
				cropImage(cameraUri);
			break;

		case 22:
			if (data != null && data.getData() != null)
				cropImage(data.getData());
			break;

		case 20: {
			// A sticker is added only when an image URI is pending and the result returned data.
			if (pendingImageUri != null) {
				if(data != null){
					addStickerClip(0, "UserAddSticker", stickerPath);
				}
			}
		}
			break;

		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// a visible popup is closed first
		if (PopupHelper.isShowing()) {
			PopupHelper.dismiss();
		} else {
			showExitDialog();
		}

	}

	@Override
	public void onBufferingUpdate(AbsMediaPlayer absMediaPlayer, int percent) {
		// Player callbacks are forwarded to messageHandler, which tells them apart by the what
		// code. initMessageHandler must run before the player can report anything, otherwise
		// messageHandler is null here.
		Message msg = new Message();
		msg.obj = absMediaPlayer;
		msg.what = 16385;
		// The buffering percentage is carried in arg1 and the player in obj.
		msg.arg1 = percent;
		messageHandler.sendMessage(msg);
	}

	/**
	 * Clicks are handled by the listener objects attached in the init methods, not by this method.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCompletion(AbsMediaPlayer absMediaPlayer) {
		Message msg = new Message();
		msg.obj = absMediaPlayer;
		msg.what = 16386;
		messageHandler.sendMessage(msg);
	}
}
