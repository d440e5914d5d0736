package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.umeng.analytics.MobclickAgent;
import com.jalvomex.videoslideshow.EditorOverlay;
import com.jalvomex.videoslideshow.adapter.ClipAdapter;
import com.jalvomex.videoslideshow.emoji.EmojiActionListener;
import com.jalvomex.videoslideshow.effect.EffectAdapter;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.tool.FreePuzzleView;
import com.jalvomex.videoslideshow.tool.HorizontalListView;
import com.jalvomex.videoslideshow.tool.RecordSeekbar;
import com.jalvomex.videoslideshow.tool.StickerRect;
import com.jalvomex.videoslideshow.tool.StickerRectView;
import com.jalvomex.videoslideshow.tool.TextRangeSeekBar;
import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.jalvomex.videoslideshow.tool.mSeekbar;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.videos.slideshows.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import com.photo.billing.util.BillingManager;
import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.util.PopupUtils;
import com.jalvomex.videoslideshow.util.TimingLog;
import hl.productor.fxlib.FxConfig;
import hl.productor.fxlib.FxState;
import hl.productor.view.PlayerView;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.dradelor.videomakerprovideoeditor.database.DraftBoxEntity;
import org.dradelor.videomakerprovideoeditor.database.FxStickerEntity;
import org.dradelor.videomakerprovideoeditor.database.FxTitleEntity;
import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.dradelor.videomakerprovideoeditor.database.TextEntity;
import org.dradelor.videomakerprovideoeditor.database.VideoEditData;

/**
 * Main editing screen. It receives player callbacks and hands each one to messageHandler as a
 * numbered message, and it keeps much of its editing state in static fields that other classes
 * read.
 */
public class EditorActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        EmojiActionListener, AbsMediaPlayer.OnBufferingUpdateListener,
        AbsMediaPlayer.OnCompletionListener, AbsMediaPlayer.OnErrorListener,
        AbsMediaPlayer.OnImageSizeChangedListener,
        AbsMediaPlayer.OnInfoListener, AbsMediaPlayer.OnOutOfMemoryErrorListener,
        AbsMediaPlayer.OnPreparedListener,
        AbsMediaPlayer.OnProgressUpdateListener, AbsMediaPlayer.OnVideoSizeChangedListener {

	public static int screenWidth;
    public static int rowIndex;
    public static Context appContext;
    public static EditorActivity instance;
    public static boolean sEditing;
    public static Bitmap cachedBitmap = null;
    public static boolean autoSaveEnabled = false;
    public static boolean hasPendingChange = false;
    /**
     * Mode codes seen in onKeyDown: 9 is sticker editing, 10 theme panel, 11 transition panel, 12
     * preview panel; 4 is the value set on every onCreate.
     */
    public static int editMode = 4;
    public static int glOriginWidth = 0;
    public static int glOriginHeight = 0;
    public static boolean sNormalMode = true;
    TextEntity currentText;
    FxStickerEntity currentSticker;
    float posX;
    float posY;
    List<HashMap<String, String>> itemList;
    Button actionButton;
    HorizontalListView clipListView;
    ClipAdapter clipAdapter;
    boolean focusReady;
    EffectAdapter effectAdapter;
    HashMap<String, StickerRectView> textViewMap;
    HashMap<String, StickerRectView> stickerViewMap;
    FreePuzzleView textPuzzleView;
    FreePuzzleView stickerPuzzleView;
    LinearLayout audioLayout;
    boolean audioMode;
    boolean fxMode;
    boolean pendingSave;
    private Button addStickerButton;
    boolean titleMode;
    LinearLayout bottomBarLayout;
    private LinearLayout secondaryToolbarLayout;
    private LinearLayout fxPanel;
    private LinearLayout stickerTopPanel;
    private LinearLayout filterPanel;
    private LinearLayout transitionPanel;
    private LinearLayout effectPanel;
    private LinearLayout extraPanel;
    private RelativeLayout headerLayout;
    private RelativeLayout contentLayout;
    private Button confirmButton;
    private TextView titleTextView;
    private RelativeLayout rootLayout;
    StickerRectView activeTextView;
    StickerRectView currentStickerView;
    Handler uiHandler;
    private Handler messageHandler;
    TextRangeSeekBar<Number> textRangeSeekBar;
    TextRangeSeekBar<Number> stickerRangeSeekBar;
    LinearLayout bottomStickerPanel;
    TextView stickerStartLabel;
    TextView stickerEndLabel;
    private FrameLayout stickerEditContainer;
    private FrameLayout squareModeFrame;
    private ImageView squareModeIcon;
    private LinearLayout bottomBar3;
    mSeekbar backgroundSeekBar;
    TextView timeText;
    LinearLayout recordLayout;
    TextView recordStartText;
    TextView recordEndText;
    RecordSeekbar recordSeekbar;
    Button recordButton;
    int recordIndex;
    long recordStartTime;
    Handler mainHandler;
    PlayerView videoPlayer = null;
    private FrameLayout previewContainer = null;
    private boolean isActive = true;
    boolean muteVideo = false;
    float currentTime = 0.0F;
    AbsMediaPlayer mediaPlayer = null;
    MediaDatabase mediaDatabase = null;
    MediaClip currentClip = null;
    boolean clipChanged = false;
    int loadStage = 0;
    /**
     * Stays -1 until a duration is assigned; confirmStickerEdit multiplies by it, so a sticker
     * confirmed before then gets times of 0 or -1.
     */
    int availableDuration = -1;
    AudioService audioService = null;
    private int imageRotation = 0;
    private int drawCount = 0;
    private int dragOffset = 0;
    private String isOneClip = "false";
    private boolean guideShown = false;
    private PowerManager.WakeLock wakeLock = null;
    float startRenderTime = 0.0F;
    float seekFraction;
    float videoStartSeconds;
    int previewIndex;
    float previewScale;
    Handler fxHandler;
    boolean firstFocus;
    EditorOverlay fxConfig;
    boolean resumeAfterPause;
    int selectedClipIndex;
    int glSurfaceHeight;
    int glSurfaceWidth;
    float glOriginY;
    private boolean layoutAdjusted;
    boolean clipsReady;
    private int toolItemCount;
    Handler focusHandler;
    Dialog currentDialog;
    boolean skipLifecycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        TimingLog.mark("EditorActivity onCreate before:");
        int iAPIVersion = android.os.Build.VERSION.SDK_INT;
        // requestWindowFeature must come before setContentView, which is called further down.
        if (videomakerprovideoeditorApplication.isFullScreenMode()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        
        FxTitleEntity.getFxTitleEntityInstance().resetState();
        SharedPreferences preferences = getSharedPreferences("guide_info",
                Context.MODE_PRIVATE);
        // Defaults to true when the key has never been written.
        guideShown = preferences.getBoolean("editor_top_guide_show", true);
        // 开始数据保存
        videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
                .setSaveDraftBoxBegin();
        DraftBoxEntity draftboxentity = (DraftBoxEntity) getIntent()
                .getSerializableExtra("draftboxentity");
        if (draftboxentity != null) {
            videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
                    .setDraftBoxData(draftboxentity);
        }
        videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
                .setDraftBoxData(mediaDatabase, null, null, false);
        videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
                .saveDraftBoxData(null, false, false);
        if (BillingManager.isPurchased(this)) {
            videomakerprovideoeditorApplication.purchased = true;
        }

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "videoshow");
        }


        // RenderScript is used only on API 14 and above, when the stored preference allows it, and
        // while the activity is not finishing.
        if (iAPIVersion >= 14) {
        	if (videomakerprovideoeditorApplication.getSharedPrefs()
                    .getBoolean("useRenderScript", true) && !isFinishing()) {
                MainActivity.useRenderScript = true;

            } else {
                MainActivity.useRenderScript = false;
            }
        }
        else {
            MainActivity.useRenderScript = false;
        }


        setContentView(R.layout.editor_activity_new);
        DebugChecker.check();
		appContext = this;
        instance = this;
        editMode = 4;
        String oneclip = getIntent().getStringExtra("isone_clip");
        DebugLog.log("cxs", "one_clip=" + oneclip);
        // A missing or empty extra leaves isOneClip as the string "false".
        if (!TextUtils.isEmpty(oneclip)) {
            isOneClip = oneclip;
        }

        mainHandler = new Handler();

        mediaDatabase = (MediaDatabase) getIntent().getSerializableExtra(
                "serializableImgData");
        // The activity ends only when the intent carries no media data and the editor data check
        // also fails; the return keeps the view setup below from running.
        if (mediaDatabase == null && !isEditorDataValid()) {
            ToastUtils.show( getResources().getString(R.string.unvailable_video), -1, 1);
            finish();
            return;
        }

        initBaseViews();
        findSecondTitleViews();
        initSeekViews();
        initSeekBars();

        initRotateViews();
        showSelectClipsPopup();
        initMediaViews();


        editMode = 4;


        String MIDheight = StoragePaths.getPath(3);
        videomakerprovideoeditorApplication.ensureFolders();
        File mediaFile = new File(MIDheight);
        if (!mediaFile.exists()) {
            mediaFile.mkdirs();
        }

        backgroundSeekBar.setList(mediaDatabase);
        loadStage = 6;


        initTextViews();
        initStickerViews();
        initToolbarViews();
        initClipView();
        initFxViews();
        initTransitionViews();
        initThemeViews();
        // A clip is selected only if the list has any, but setCurrentClip(0) runs either way, so
        // currentClip can be null and is checked.
        if (mediaDatabase.getClipArray().size() > 0) {
            clipAdapter.setSelectedPosition(0);
        }
        mediaDatabase.setCurrentClip(0);
        currentClip = mediaDatabase.getCurrentClip();
        if(currentClip != null) {
            resetSeekOffset(currentClip.mediaType);
        }
        clipChanged = false;
        uiHandler = new EditorUiHandler(this);
        drawCount = 0;
        initPreviewViews();
        // Kept invisible until the first focus gain, which then sets it to GONE.
        bottomBarLayout.setVisibility(View.INVISIBLE);
        initBottomViews();

        TimingLog.mark("EditorActivity onCreate after:");
    }



    @Override
    protected void onDestroy() {
        releaseResources();
        // The bitmap is static and shared, so it is recycled and cleared here, and the same bitmap
        // is not recycled twice.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        if (effectAdapter != null) {
            effectAdapter.release();
        }
        super.onDestroy();
        DebugLog.log("ClearVideoPath", "EditorActivity.onDestroy");
        //重置状态
        FxState.reset();
        if (clipAdapter != null) {
            clipAdapter.release();
        }
    }

	@Override
	public boolean onError(AbsMediaPlayer mp, int what, int msg) {
		        Message message = new Message();
        message.obj = mp;
        message.what = 16387;
        message.arg1 = what;
        message.arg2 = msg;
        messageHandler.sendMessage(message);

        return true;
	}


	@Override
	public void onImageSizeChangedListener(AbsMediaPlayer mp, int what, int msg, int rotate) {
        Message message = new Message();
        message.obj = mp;
        message.what = 16392;
        message.arg1 = what;
        message.arg2 = msg;
        // After the user has rotated the clip, the clip's own rotation wins over the one the
        // player reports, and it is pushed back to the player.
        if (!currentClip.rotate_changed) {
            imageRotation = rotate;
        } else {
            imageRotation = currentClip.video_rotate;
            mediaPlayer.setImageRotate(imageRotation);
        }
        messageHandler.sendMessage(message);
	}


	@Override
	public boolean onInfo(AbsMediaPlayer mp, int what, int msg) {
        Message message = new Message();
        message.obj = mp;
        message.what = 16388;
        message.arg1 = what;
        message.arg2 = msg;
        messageHandler.sendMessage(message);

        return true;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// For the back key super.onKeyDown is never called; the first open panel or mode in this
		// chain is closed, and only when none is open does onBackPressed run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (PopupUtils.isShowing()) {
				PopupUtils.dismiss();
			} else if (titleMode) {
				// Normal mode is set again before leaving title mode.
				sNormalMode = true;
				exitTitleMode();
			} else if (sEditing) {
                // The active text token is marked finished before the edit is confirmed.
                if (textPuzzleView.getTokenList() != null && textPuzzleView.getTokenList().getActiveToken() != null) {
                    textPuzzleView.getTokenList().getActiveToken().setFinished(true);
                }
				if (activeTextView != null && activeTextView.isEditing()) {
					syncTextSelection();
					activeTextView.finishEditing();
				}
                confirmTextEdit2();
			} else if (audioMode) {
				exitAudioMode();
				if(effectAdapter!=null){
					effectAdapter.stop();
				}
				// Playback sound is turned back on when leaving audio mode.
				videoPlayer.setVideoMuteExt(false);
				onEditorIdle();
			} else if (fxMode) {
				exitFxMode();
				if(effectAdapter!=null){
					effectAdapter.stop();
				}
				onEditorIdle();
			}
			else if(editMode == 9){
				confirmStickerEdit();
			}
			else if(editMode == 10){
				setThemePanelVisible(false);
			}
			else if(editMode == 11){
				setTransitionPanelVisible(false);
			}
			else if(editMode == 12){
				setPreviewPanelVisible(false);
			}
			else {
				onBackPressed();
			}
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onOutOfMemoryError(AbsMediaPlayer mp) {
        // Zero delay still queues the work, so message 3 is handled on a later pass of the UI
        // loop, not inside this callback.
        uiHandler.sendEmptyMessageDelayed(3, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DebugLog.log("VIDEOEDIT", "EditorActivity onPause");

        TimingLog.mark("EditorActivity onPause before:");
        MobclickAgent.onPause(this);

		// The analytics pause call above still runs, so it stays paired with onResume, which also
		// returns early on skipLifecycle.
		if (skipLifecycle) {
			return;
		}

        // Only the first matching state is acted on: pending save (15), then pending change (16),
        // then muted preview, then auto-save (35).
        if (pendingSave) {
            Message msg = new Message();
            msg.what = 15;
            fxHandler.sendMessage(msg);
        } else if (EditorActivity.hasPendingChange) {
            Message msg = new Message();
            msg.what = 16;
            fxHandler.sendMessage(msg);
        } else if (this.muteVideo == true) {
            this.muteVideo = false;
            videoPlayer.pausePlay();
            videoPlayer.pauseAudio();
        } else if (autoSaveEnabled) {
            Message msg = new Message();
            msg.what = 35;
            fxHandler.sendMessage(msg);
        }

        // Records whether playback was running when the activity paused.
        if (videoPlayer.isPlaying()) {
            resumeAfterPause = true;
            videoPlayer.pausePlay();
            this.videoPlayer.pauseAudio();
        } else {
            resumeAfterPause = false;
        }

        this.isActive = false;
		if (mediaPlayer != null) {
			stopMediaPlayer(true);
		}

		stopAudioService();

		stopPlayer();

		// Release is wrapped so a failure here cannot stop onPause from finishing.
		try {
			if (wakeLock != null && wakeLock.isHeld())
				wakeLock.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
        TimingLog.mark("EditorActivity onPause after:");
    }

	//播放器准备好的监听接口
	@Override
	public void onPrepared(AbsMediaPlayer mp) {
        Message message = new Message();
        message.obj = mp;
        message.what = 16389;
        messageHandler.sendMessage(message);
	}


	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

	}

	@Override
	public void onProgressUpdate(AbsMediaPlayer mp, int what, int msg) {
        Message message = new Message();
        message.obj = mp;
        message.what = 16390;
        message.arg1 = what;
        message.arg2 = msg;
        messageHandler.sendMessage(message);

	}


	@Override
	protected void onRestart() {
        super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
        TimingLog.mark("EditorActivity onResume before:");

        MobclickAgent.onResume(this);

		if (skipLifecycle) {
			return;
		}

        // Acquired on every resume and released in onPause only if held, so the two stay balanced
        // even when a resume skipped acquiring.
        if (wakeLock != null) {
            wakeLock.acquire();
        }

        // Both sizes stay 0 until the first focus gain has measured the surface, so an earlier
        // resume, or one while a dialog is open, skips the overlay and playback reset.
        if (glOriginWidth != 0 && glOriginHeight != 0
                && (currentDialog == null || !currentDialog.isShowing())) {
			if (fxConfig == null) {
				fxConfig = new EditorOverlay(EditorActivity.this, videoPlayer,
						fxHandler);
			}

			// Any open editing mode keeps normal mode off; only with none open is the render time
			// rewound to 0 and message 8 sent.
			if (sEditing) {
				EditorActivity.sNormalMode = false;
            } else if (editMode == 9) {
				EditorActivity.sNormalMode = false;
			} else if (audioMode) {
				EditorActivity.sNormalMode = false;
            } else if (fxMode) {
                EditorActivity.sNormalMode = false;
			} else if (titleMode) {
				EditorActivity.sNormalMode = false;
            } else {
				EditorActivity.sNormalMode = true;
                videoPlayer.setRenderTime(0);
			}
			if (sNormalMode) {
				DebugLog.log("FX_STATE_PLAY_RESET_MEDIABASE","Home onResume");
				Message msg = new Message();
				msg.what = 8;
				fxHandler.sendMessage(msg);
			}
		}
        TimingLog.mark("EditorActivity onResume after:");
    }

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {

	}

	@Override
	public void onStop() {
		super.onStop();
		TimingLog.mark("EditorActivity onStop before:");
		DebugLog.log("VIDEOEDIT", "EditorActivity onStop");
        // Pauses the player here as well, and stops the audio service if it is still set.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }

        if (audioService != null) {
            stopAudioService();
        }

        DebugLog.log("ClearVideoPath", "EditorActivity.onStop");
		TimingLog.mark("EditorActivity onStop after:");

    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {

    }



	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}


    @Override
    public void onVideoSizeChangedListener(AbsMediaPlayer mp, int what, int msg) {
        Message message = new Message();
        message.obj = mp;
        message.what = 16391;
        message.arg1 = what;
        message.arg2 = msg;
        messageHandler.sendMessage(message);
    }


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// View sizes are still zero during onCreate, so the player surface is first measured
			// here, and only on the first focus gain.
			if (firstFocus) {
				firstFocus = false;

                // These are the original surface size and position; the glSurface fields start
                // from them and can then be changed by the resize calls below.
                glOriginWidth = videoPlayer.getWidth();
                glOriginHeight = videoPlayer.getHeight();
                glSurfaceHeight = glOriginHeight;
                glSurfaceWidth = glOriginWidth;
                glOriginY = videoPlayer.getY();


				DebugLog.log("EditorActivity",
						"onWindowFocusChanged glOriginWidth:"+glSurfaceWidth+ " glOriginHeight:"+ glSurfaceHeight+" glOriginY:"+glOriginY);


                if (FxConfig.glAlwaysVertical) {
                    changeGlViewAlwaysVertical();
                } else {
                    changeGlViewSizeDynamic();
                }


                // When square mode is off its tool is hidden and drops out of the item count used
                // for the widths below.
                if(!mediaDatabase.squareModeEnabled){
                    squareModeFrame.setVisibility(View.GONE);
                    squareModeIcon.setVisibility(View.GONE);
                    toolItemCount--;
                }

				// Only when the toolbar is narrower than the screen are the tool panels stretched
				// to equal widths; otherwise they keep their layout widths.
				if (bottomBar3.getRight() < videomakerprovideoeditorApplication.screenWidth) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					// Integer division, so any remainder is lost: 1080 px over 6 items gives 180
					// each. The square-mode decrement above must run first, or the hidden item
					// would still take a share.
					params.width = videomakerprovideoeditorApplication.screenWidth
							/ toolItemCount;
					secondaryToolbarLayout.setLayoutParams(params);
					filterPanel.setLayoutParams(params);
					transitionPanel.setLayoutParams(params);
					fxPanel.setLayoutParams(params);
					stickerTopPanel.setLayoutParams(params);
					bottomBar3.setLayoutParams(params);
					audioLayout.setLayoutParams(params);
                    effectPanel.setLayoutParams(params);
                    layoutAdjusted = true;
				}


                clipsReady = true;
				bottomBarLayout.setVisibility(View.GONE);
				clipListView.setVisibility(View.GONE);

				DebugLog.log("FX_STATE_PLAY_RESET_MEDIABASE","onWindowFocusChanged");
				Message msg = new Message();
				msg.what = 8;
				fxHandler.sendMessage(msg);
                // On the first editor open, clip 0 is selected, a 10000 ms clip duration is
                // applied, and a delayed start runs after 3 seconds.
                if (videomakerprovideoeditorApplication.firstEditorOpen) {
                    selectedClipIndex = 0;
                    updateClipDuration(10 * 1000);
                    if (mediaDatabase.getClipArray().size() > 0) {
                        clipAdapter.setSelectedPosition(0);
                        showClip(0, false);
                        backgroundSeekBar.setMax(mediaDatabase.getTotalDuration());
                    }

                    mainHandler.postDelayed(new DelayedStartRunnable(this), 3000);
                }
            }else if(EditorChooseActivityNew.clipsChanged) {
                EditorChooseActivityNew.clipsChanged = false;
                if (!FxConfig.glAlwaysVertical) {
                    changeGlViewSizeDynamic();
                }
            }

            focusReady = true;
            // focusReady is set at once; the focus message follows 200 ms later.
            focusHandler.sendEmptyMessageDelayed(0, 200);
		}
	}

    /**
     * 新增文字
     */
    public void showAddTextDialog() {
        // appContext holds this activity (set in onCreate), which a Dialog needs to get a window.
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_common_input_t, null);
        final Dialog diag = new Dialog(appContext, R.style.TransparentT);
        diag.setContentView(dialogView);
        final EditText editText = (EditText) diag.findViewById(R.id.edit_text);
        editText.setFocusable(true);
        ImageButton okButton = (ImageButton) diag.findViewById(R.id.bt_dialog_ok);
        okButton.setOnClickListener(new AddTextConfirmListener(this, diag, editText));

        ImageButton cancelButton = (ImageButton) diag.findViewById(R.id.bt_dialog_cancel);
        cancelButton.setOnClickListener(new AddTextCancelListener(this, diag));

        // Handle dialog cancel (back key pressed)
        diag.setOnCancelListener(new AddTextDialogCancelListener(this));

        diag.show();
        // Posted after show(), so the runnable runs once the dialog has been put up.
        messageHandler.post(new AddTextDialogRunnable(this));
    }

    /** 贴图 **/
    public void initStickerViews() {
        stickerViewMap = new HashMap<String, StickerRectView>();
        stickerEditContainer = (FrameLayout)findViewById(R.id.fm_sticker_edit);
        stickerTopPanel = (LinearLayout)findViewById(R.id.ln_top_sticker);
        addStickerButton = (Button)findViewById(R.id.bt_sticker_add);
        stickerRangeSeekBar = (TextRangeSeekBar<Number>)findViewById(R.id.rsb_sticker);
        // The range starts empty, with its maximum at 0.
        stickerRangeSeekBar.setSelectedMaxValue(0);
        stickerRangeSeekBar.setTextTouch(true);
        bottomStickerPanel = (LinearLayout)findViewById(R.id.ln_bottom_sticker);
        stickerStartLabel = (TextView)findViewById(R.id.tx_sticker_1);
        stickerEndLabel = (TextView)findViewById(R.id.tx_sticker_2);

        addStickerButton.setOnClickListener(new AddStickerClickListener(this));
        stickerTopPanel.setOnClickListener(new StickerTopPanelClickListener(this));

        stickerPuzzleView = (FreePuzzleView) findViewById(R.id.freepuzzleview_sticker);
        stickerPuzzleView.setListener(new StickerPuzzleListener(this));

        stickerRangeSeekBar.setOnTouchListener(new StickerSeekBarTouchListener(this));
        stickerRangeSeekBar.setOnRangeSeekBarChangeListener(new StickerRangeChangeListener(this));
    }

    public void confirmStickerEdit() {
        // Sticker changes cannot be confirmed while auto-save is on; the user gets a toast and
        // nothing changes.
        if (autoSaveEnabled) {
            ToastUtils.show(getResources()
                    .getString(R.string.voice_info1), -1, 0);
            return;
        }

        // Each clip has its own sticker view, looked up by the clip's uuid.
        currentStickerView = stickerViewMap.get(currentClip.uuid);
        if(currentStickerView!=null && currentStickerView.isEditing()){
            syncStickerSelection();
            currentStickerView.finishEditing();
        }
        if(effectAdapter!=null){
            effectAdapter.stop();
        }
        onEditorIdle();
        backgroundSeekBar.setSingleBackGround(false);
        if (currentSticker != null) {
            // The range bar works in percent of availableDuration, and the cast drops any
            // fraction. For example, 8000 ms with a bar at 25 to 60 gives start 2000 and end 4800.
            int start = (int) (availableDuration * (stickerRangeSeekBar
                    .getSelectedMinValue().floatValue() / 100f));
            int end = (int) (availableDuration * (stickerRangeSeekBar
                    .getSelectedMaxValue().floatValue() / 100f));
            // These are the handle pixel positions, kept on the entity next to the times so the
            // rectangle can be drawn again where it was.
            float from_x = stickerRangeSeekBar.normalizedToScreen(stickerRangeSeekBar.valueToNormalized(stickerRangeSeekBar.getSelectedMinValue()));
            float end_x = stickerRangeSeekBar.normalizedToScreen(stickerRangeSeekBar.valueToNormalized(stickerRangeSeekBar.getSelectedMaxValue()));
            currentSticker.from_x = from_x;
            currentSticker.end_x = end_x;
            StickerRect caption = new StickerRect(appContext, from_x, end_x, start, end, rowIndex);
            if(currentStickerView!=null){
                currentStickerView.setpadding(stickerRangeSeekBar.getpadding());
                currentStickerView.addRect(caption);
            }
            currentClip.updateStickerEntity(currentSticker);
            mainHandler.post(new StickerConfirmRunnable(this));
        }

        refreshPlaybackUi();
        // The render position is restored first; a video clip is also sought, in milliseconds, so
        // 2.5 s becomes 2500.
        videoPlayer.setRenderTime(seekFraction);
        if(currentClip.mediaType == VideoEditData.VIDEO_TYPE){
            videoPlayer.seekTo((int)(videoStartSeconds*1000));
        }

        // The draft is saved after every confirm, so a sticker edit is kept even if the activity
        // is killed.
        videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
                .setDraftBoxData(mediaDatabase, null, null, false);
        videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
                .saveDraftBoxData(null, false, false);
    }

}
