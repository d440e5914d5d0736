package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvomex.videoslideshow.adapter.ClipAdapter;
import com.jalvomex.videoslideshow.emoji.EmojiActionListener;
import com.jalvomex.videoslideshow.emoji.EmojiView;
import com.jalvomex.videoslideshow.guide.EditorGuide;
import com.jalvomex.videoslideshow.guide.GuideStep;
import com.jalvomex.videoslideshow.tool.AppSettings;
import com.jalvomex.videoslideshow.tool.FreePuzzleView;
import com.jalvomex.videoslideshow.tool.HorizontalListView;
import com.jalvomex.videoslideshow.tool.PuzzleToken;
import com.jalvomex.videoslideshow.tool.SlidingLayout;
import com.jalvomex.videoslideshow.tool.StickerRect;
import com.jalvomex.videoslideshow.tool.StickerRectView;
import com.jalvomex.videoslideshow.tool.TextRangeSeekBar;
import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.jalvomex.videoslideshow.tool.mSeekbar;
import com.jalvomex.videoslideshow.types.SetAllMode;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.videos.slideshows.R;
import hl.productor.mediaplayer.MediaPlayerWrapper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.dradelor.videomakerprovideoeditor.database.FxStickerEntity;
import org.dradelor.videomakerprovideoeditor.database.FxTitleEntity;
import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.dradelor.videomakerprovideoeditor.database.TextEntity;
import org.dradelor.videomakerprovideoeditor.database.VideoEditData;

/**
 * The editor screen, acting as the media player's listener for every callback. Several fields are
 * static, so their values outlive one instance and are shared across instances.
 */
public class EditorActivity extends Activity implements View.OnClickListener,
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

    private static final String ACTION_IMAGE_CROP = "com.android.camera.action.CROP";

    private static final int OUTPUT_IMAGE_SIZE = 300;

    private static final int REQUEST_CROP_IMAGE = 20;

    public static final int EDITOR_STATE_STICKER = 9;

    private static final int EDITOR_STATE_THEME = 10;
    private static final int EDITOR_STATE_TRANSITION = 11;

    public static int screenWidth;

    static int rowIndex;

    public static Context appContext;

    static EditorActivity instance;

    static boolean needsRefresh;

    public static boolean sEditing;

    public static boolean recordingInProgress = false;

    public static int[] filterTypeIds = {-1, 14, 17, 15, 16, 10, 8, 9, 11, 6, 7};

    /**
     * The editor state shared by all instances. It starts at 4, the state confirmTextEdit returns
     * to, and isStateActive compares against it.
     */
    public static int editMode = 4;

    /**
     * The order must match themeNameRes, since both are indexed together when the theme list is
     * built.
     */
    public static int[] themeDrawables = {
            R.drawable.theme_none, R.drawable.theme_fade, R.drawable.theme_shuffle, R.drawable.theme_sunshine,
            R.drawable.theme_night, R.drawable.theme_timefly, };

    TextEntity currentText;
    FxStickerEntity currentSticker;
    float lastPointX;

    LinearLayout bottomBar;

    Button addImageButton;
    HorizontalListView clipListView;
    ClipAdapter clipAdapter;
    boolean pendingSave;
    EditorGuide editorGuide;
    HashMap<String, StickerRectView> textViewMap;
    HashMap<String, StickerRectView> stickerViewMap;
    FreePuzzleView textPuzzleView;
    FreePuzzleView stickerPuzzleView;
    boolean showNewThemeBadge;
    LinearLayout bottomPanel;
    LinearLayout transBottomLayout;
    ImageView autoTransButton;
    ImageView transImageView;
    boolean voiceRecording;
    boolean voiceBusy;
    private RelativeLayout textLayout;
    boolean titleMode;
    PopupWindow stickerPopup;
    LinearLayout bottomBarLayout;
    private LinearLayout audioLayout;
    private LinearLayout clipBarLayout;
    Button playButton;
    private RelativeLayout bottomBar2;
    StickerRectView activeTextView;

    TextRangeSeekBar<Number> textRangeSeekBar;

    TextRangeSeekBar<Number> stickerRangeSeekBar;
    EmojiView emojiView;
    private RelativeLayout panelLayout;
    private TextView backText;
    private TextView clipCountText;
    private Button confirmButton;
    private FrameLayout squareModeFrame;
    private LinearLayout bottomThemeLayout;
    private SlidingLayout themeSlider;
    private ClipTouchHelper themeAdapter;
    private boolean reverseMode;
    private ImageView squareModeIcon;
    ImageView newThemeIcon;
    private SlidingLayout bottomSlidingLayout;
    private ClipTouchHelper clipTouchHelper;
    mSeekbar videoSeekBar;
    LinearLayout toolbarLayout;
    TextView titleTextView;
    long lastSeekTime;
    Handler uiHandler;
    MediaPlayerWrapper videoPlayer = null;
    boolean muteVideo = false;
    MediaDatabase mediaDatabase = null;
    MediaClip currentClip = null;
    int clipIndex = 0;
    private String stickerPath = "transparent";
    int clipPosition = 0;
    int selectedPieceIndex = -1;
    AudioService audioService = null;
    List<GuideStep> fxItems = new ArrayList<>();
    private boolean guideShown = false;
    boolean audioMuted = false;
    float touchStartX = 0.0F;
    float touchStartY = 0.0F;
    float touchStartDistance = 0.0F;
    int selectedClipIndex = -1;
    float clipStartSeconds;
    float videoStartSeconds;
    Handler handler;
    boolean focusReady;

    final void applyTextTiming() {
        if (currentText == null) {
            setEditorState(1);
        } else {
            // The seek bar values are percentages of the clip length
            int startTimeMs = (int) (selectedPieceIndex * (textRangeSeekBar.getSelectedMinValue().floatValue() / 100F));
            int endTimeMs = (int) (selectedPieceIndex * (textRangeSeekBar.getSelectedMaxValue().floatValue() / 100F));
            currentText.start_time = startTimeMs;
            currentText.end_time = endTimeMs;
            currentClip.updateText(currentText);
            setEditorState(1);
            if (textPuzzleView != null && textPuzzleView.getTokenList() != null) {
                textPuzzleView.getTokenList().selectTokenAt(0, (currentText.start_time + currentText.end_time) / 2);
                PuzzleToken token = textPuzzleView.getTokenList().getSelectedToken();
                if (token != null) {
                    token.setLocked(false);
                }
                textPuzzleView.postInvalidate();
            }
        }
    }

    private void applyStickerTiming() {
        if (currentSticker == null) {
            setEditorState(EDITOR_STATE_STICKER);
        } else {
            int startTimeMs = (int) (selectedPieceIndex * (stickerRangeSeekBar.getSelectedMinValue().floatValue() / 100F));
            int endTimeMs = (int) (selectedPieceIndex * (stickerRangeSeekBar.getSelectedMaxValue().floatValue() / 100F));
            // Sticker times are stored divided by 1000, unlike text times, which keep the raw
            // integer. A range of 2000 to 4000 becomes 2.0 and 4.0 here, and is multiplied back to
            // 3000 for the token lookup below.
            currentSticker.startTime = startTimeMs / 1000F;
            currentSticker.endTime = endTimeMs / 1000F;
            currentClip.updateStickerEntity(currentSticker);
            setEditorState(EDITOR_STATE_STICKER);
            if (stickerPuzzleView != null && stickerPuzzleView.getTokenList() != null) {
                // The midpoint is rebuilt from the stored floats, so it matches what the sticker
                // entity now holds. The token is unlocked so it can be dragged again.
                stickerPuzzleView.getTokenList().selectTokenAt(1, (int) ((currentSticker.startTime + currentSticker.endTime) * 1000F / 2F));
                PuzzleToken token = stickerPuzzleView.getTokenList().getSelectedToken();
                if (token != null) {
                    token.setLocked(false);
                }
                stickerPuzzleView.postInvalidate();
            }
        }
    }

    /**
     * Must run before updateClipTitle, which writes into these views.
     */
    private void findSecondTitleViews() {
        panelLayout = (RelativeLayout) findViewById(R.id.editorsecond_fm_title);
        backText = (TextView) findViewById(R.id.tv_editorsecond_back);
        clipCountText = (TextView) findViewById(R.id.tv_editorsecond_currentposition);
        confirmButton = (Button) findViewById(R.id.btn_editorsecond_ok);
    }

    final void removeSelectedClip() {
        // The draft is written only after the list and timeline reflect the removal, so the saved
        // data matches what is shown.
        clipAdapter.removeItem(selectedClipIndex);
        refreshTimeline();
        refreshClipList();
        clipAdapter.notifyDataSetChanged();
        videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
        videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
    }

    final void refreshAfterClipChange() {
        refreshClipList();
        if (editorGuide != null) {
            editorGuide.refresh();
        }
        clipAdapter.notifyDataSetChanged();
        refreshTimeline();
    }

    final void finishVoiceEdit() {
        // While voice work is busy, nothing is changed, and the video keeps its current mute
        // state.
        if (voiceBusy) {
            ToastUtils.showToast(getResources().getString(R.string.voice_info1), -1, 1);
        } else {
            muteVideo = false;
            videoPlayer.setVideoMuteExt(false);
            // When recording is still on, unmuting the video is the only effect.
            if (!voiceRecording) {
                audioMuted = false;
                // A clip with voice entries is saved to the draft. Without any, only a notice is
                // shown and no draft is written.
                if (currentClip.voiceList != null && currentClip.voiceList.size() != 0) {
                    stopVoicePlayback();
                    if (mediaDatabase.getCurrentClip().getVoiceList() != null && mediaDatabase.getCurrentClip().getVoiceList().size() != 0) {
                        MediaClip clip = (MediaClip) mediaDatabase.getClipArray().get(0);
                        float databaseVolume = mediaDatabase.f_video;
                        float clipVolume = clip.f_video;
                    }
                    refreshTimeline();
                    videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
                    videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.voice_info4), -1, 0);
                    stopVoicePlayback();
                    if (editorGuide != null) {
                        editorGuide.refresh();
                    }
                    refreshTimeline();
                }
            }
        }
    }

    /**
     * Unlike finishVoiceEdit, this never writes the draft.
     */
    final void cancelVoiceEdit() {
        stopVoicePlayback();
        if (editorGuide != null) {
            editorGuide.refresh();
        }
        videoPlayer.setVideoMuteExt(false);
        refreshTimeline();
    }

    final void onPanelClosed() {
        resumePreview();
    }

    final void onPanelCancelled() {
        resumePreview();
    }

    public static void setDialogDimAmount(Dialog dialog, float dimAmount) {
        // The dialog must already have a window. The attributes are set back so the new dim amount
        // applies.
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.dimAmount = dimAmount; //0.0-1.0
        dialog.getWindow().setAttributes(wl);
    }

    public static void showEditorMessage(Context context, int resId, int length) {
        // length only sets the application option flag; the toast gets the same arguments whatever
        // length is.
        videomakerprovideoeditorApplication.setOptionFlag(length == 1);
        videomakerprovideoeditorApplication.getInstance().applyOptionFlag();
        ToastUtils.showToast(resId, -1, 6000);
    }

    private void cropImage(Uri uri) {
        Intent intent = new Intent(ACTION_IMAGE_CROP);
        intent.setDataAndType(uri, "image/*");
        // The crop result is written to the sticker URI instead of being returned in the Intent
        // ("return-data" false). This keeps a bitmap out of the result Intent. The result arrives
        // with REQUEST_CROP_IMAGE.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createStickerUri(uri));
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio with a fixed OUTPUT_IMAGE_SIZE square output, scaled up when the
        // source is smaller.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_IMAGE_SIZE);
        intent.putExtra("outputY", OUTPUT_IMAGE_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    private void showStickerPopup(View v) {
        // The popup and its EmojiView are built once and reused. The display settings below are
        // applied on every show.
        if (stickerPopup == null) {
            View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_sticker_popupwindow, null);
            emojiView = (EmojiView) contentView.findViewById(R.id.emoji_view);
            emojiView.setEventListener(this);
            emojiView.setScreenWidth(screenWidth);
            emojiView.setContext(this);
            // Multiplying before dividing keeps integer precision: a width of 1080 gives 648, plus
            // the emoji tab height.
            int popUpHeight = screenWidth * 3 / 5 + getResources().getDimensionPixelSize(R.dimen.emoji_tab_height);
            stickerPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, popUpHeight);
            stickerPopup.setOnDismissListener(new StickerPopupDismissListener(this));
        }
        stickerPopup.setAnimationStyle(R.style.sticker_popup_animation);
        stickerPopup.setFocusable(true);
        stickerPopup.setOutsideTouchable(true);
        // A transparent background drawable is set so that outside touches and the back key
        // dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        stickerPopup.setBackgroundDrawable(dw);
        stickerPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void updateClipTitle(ClipItem clip) {
        backText.setText(getPanelTitle(clip));
        // Shows a 1-based position from the database's current clip, not from the clip argument:
        // index 0 of 5 clips reads "1/5".
        clipCountText.setText(String.format("%d/%d", Integer.valueOf(mediaDatabase.getCurrentClip().index + 1),
                Integer.valueOf(mediaDatabase.getClipArray().size())));
        bindPanelListeners(clip);
    }

    // Applies the transition and filter that belong to the chosen theme
    private void applyTitleEffects(FxTitleEntity theme, boolean isTransition) {
        // The enum ordinal is mapped to a case number first. A theme value whose mapped number
        // falls outside the cases leaves that setting untouched.
        switch (transOrdinalMap()[theme.getTrans().ordinal()]) {
            case 1:
                applyTransition(2010, SetAllMode.SET_ALL_SELECT_VALUES, true, isTransition);
                break;
            case 2:
                applyTransition(2005, SetAllMode.SET_ALL_SELECT_VALUES, true, isTransition);
                break;
            case 3:
                applyTransition(2011, SetAllMode.SET_ALL_SELECT_VALUES, true, isTransition);
                break;
            case 4:
                applyTransition(2009, SetAllMode.SET_ALL_SELECT_VALUES, true, isTransition);
                break;
            case 5:
                // Case 5 asks for automatic values, while case 6 applies -1 as a selected value.
                applyTransition(-1, SetAllMode.SET_ALL_AUTO_VALUES, true, isTransition);
                break;
            case 6:
                applyTransition(-1, SetAllMode.SET_ALL_SELECT_VALUES, true, isTransition);
                break;
            default:
                break;
        }
        // The filter is applied after the transition, and with the same isTransition flag.
        switch (filterOrdinalMap()[theme.getFilter().ordinal()]) {
            case 1:
                applyFilter(17, SetAllMode.SET_ALL_SELECT_VALUES, true, isTransition);
                break;
            case 2:
                applyFilter(15, SetAllMode.SET_ALL_SELECT_VALUES, true, isTransition);
                break;
            case 3:
                applyFilter(6, SetAllMode.SET_ALL_SELECT_VALUES, true, isTransition);
                break;
            case 4:
                applyFilter(-1, SetAllMode.SET_ALL_SELECT_VALUES, true, isTransition);
                break;
            default:
                break;
        }
    }

    public static boolean isStateActive(int state) {
        // Compares against the static editMode, not any per-instance state.
        return state == editMode;
    }

    final void confirmTextEdit() {
        // While recording is in progress, nothing is changed and the text edit stays open.
        if (recordingInProgress) {
            ToastUtils.showToast(getResources().getString(R.string.voice_info1), -1, 0);
        } else {
            // Cleared first so that anything reacting to the state change below no longer sees
            // text editing as active.
            sEditing = false;
            if (activeTextView != null && activeTextView.isActive()) {
                syncTextSelection();
                activeTextView.deactivate();
            }
            videoSeekBar.setSingleBackGround(false);
            if (currentText != null) {
                int startTimeMs = (int) (selectedPieceIndex * (textRangeSeekBar.getSelectedMinValue().floatValue() / 100F));
                int endTimeMs = (int) (selectedPieceIndex * (textRangeSeekBar.getSelectedMaxValue().floatValue() / 100F));
                // The range is kept both as time and as screen x, so the track rectangle can be
                // redrawn without recomputing from the seek bar.
                float fromX = textRangeSeekBar.normalizedToScreen(textRangeSeekBar.valueToNormalized(textRangeSeekBar.getSelectedMinValue()));
                float endX = textRangeSeekBar.normalizedToScreen(textRangeSeekBar.valueToNormalized(textRangeSeekBar.getSelectedMaxValue()));
                currentText.from_x = fromX;
                currentText.end_x = endX;
                StickerRect textRectRange = new StickerRect(appContext, fromX, endX, startTimeMs, endTimeMs,
                        rowIndex);
                if (activeTextView != null) {
                    activeTextView.setpadding(textRangeSeekBar.getpadding());
                    activeTextView.setRange(textRectRange);
                }
                currentClip.updateText(currentText);
                // Posted rather than run inline so the track refresh happens after the current UI
                // work finishes.
                uiHandler.post(new TextTrackRefreshTask(this));
            }
            setEditorState(4);
            // Image clips only need the render time reset. Video clips also seek the player in
            // milliseconds, for example 2.5 s becomes 2500.
            videoPlayer.setRenderTime(clipStartSeconds);
            if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                videoPlayer.seekTo((int) (videoStartSeconds * 1000.0F));
            }
            Message message = new Message();
            message.what = 24;
            handler.sendMessage(message);
            // The draft is saved last, after the text entity and clip have both been updated.
            videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
            videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
        }
    }

    final void stopTokenEditing() {
        // Unlike applyTextTiming, this does not null-check textPuzzleView or its token list, so
        // both must exist before this is called.
        if (textPuzzleView.getTokenList().getSelectedToken() != null) {
            // Locking the selected token stops further drags. applyTextTiming and
            // applyTextTiming's sticker twin unlock it again.
            textPuzzleView.getTokenList().getSelectedToken().setLocked(true);
        }
        if (activeTextView != null && activeTextView.isActive()) {
            syncTextSelection();
            activeTextView.deactivate();
        }
        confirmTextEdit2();
    }

    private void initThemeViews() {
        squareModeFrame = (FrameLayout) findViewById(R.id.ln_top_theme);
        squareModeIcon = (ImageView) findViewById(R.id.iv_ln_theme);
        newThemeIcon = (ImageView) findViewById(R.id.iv_new_theme);
        showNewThemeBadge = AppSettings.g(appContext);
        // The badge is only ever made visible here. Hiding it relies on the layout default or
        // other code.
        if (showNewThemeBadge) {
            newThemeIcon.setVisibility(View.VISIBLE);
        }
        bottomThemeLayout = (LinearLayout) findViewById(R.id.ln_bottom_theme);
        themeSlider = (SlidingLayout) findViewById(R.id.ln_editor_sliding_theme);

        List<HashMap<String, String>> items = new ArrayList<>();
        // themeDrawables and themeNameRes are read with the same index, so themeNameRes must have
        // at least as many entries.
        for (int i = 0; i < themeDrawables.length; i++) {
            HashMap<String, String> item = new HashMap<>();
            // Resource ids are stored as strings, because the adapter data is a map of strings.
            item.put("drawable", String.valueOf(themeDrawables[i]));
            item.put("text", appContext.getResources().getString(themeNameRes[i]));
            items.add(item);
        }

        themeAdapter = new ClipTouchHelper(this, appContext);
        themeAdapter.setData(items);
        // Views are cleared before the adapter is set, so calling this again does not duplicate
        // items.
        themeSlider.removeAllViews();
        themeSlider.setAdapter(themeAdapter);

        if (mediaDatabase.getTitleEntity() != null) {
            // Restores the selection of the theme already saved in the database.
            themeSlider.setSelection(mediaDatabase.getTitleEntity().index);
        }

        squareModeFrame.setOnClickListener(new ThemeTopClickListener(this));
        themeSlider.setOnSelectOnclickListener(new ThemeSelectListener(this));
    }

    private void initTransitionViews() {
        bottomPanel = (LinearLayout) findViewById(R.id.ln_top_trans);
        transImageView = (ImageView) findViewById(R.id.imgViewTrans);
        transBottomLayout = (LinearLayout) findViewById(R.id.ln_bottom_trans);
        bottomSlidingLayout = (SlidingLayout) findViewById(R.id.ln_editor_sliding_trans);
        autoTransButton = (ImageView) findViewById(R.id.iv_autotr_editor_activity);

        List<HashMap<String, String>> items = new ArrayList<>();
        // transIconRes and transNameRes are read with the same index and must stay aligned.
        for (int i = 0; i < transIconRes.length; i++) {
            HashMap<String, String> item = new HashMap<>();
            item.put("drawable", String.valueOf(transIconRes[i]));
            item.put("text", appContext.getResources().getString(transNameRes[i]));
            items.add(item);
        }

        clipTouchHelper = new ClipTouchHelper(this, appContext);
        clipTouchHelper.setData(items);
        bottomSlidingLayout.removeAllViews();
        bottomSlidingLayout.setAdapter(clipTouchHelper);

        autoTransButton.setOnClickListener(new AutoTransClickListener(this));
        bottomPanel.setOnClickListener(new TransTopClickListener(this));
        bottomSlidingLayout.setOnSelectOnclickListener(new TransSelectListener(this));
    }

    final void resetPlaybackState() {
        // Rendering and audio are stopped before stopPlayer and the play-button reset, so no frame
        // or sound plays after the button shows "play" again.
        videoPlayer.pause();
        videoPlayer.stopRender();
        if (audioService != null) {
            audioService.pausePlayback();
        }
        stopPlayer();
        playButton.setBackgroundResource(R.drawable.btn_preview_play_select);

        // Branch priority matters: text editing wins over title mode, which wins over the static
        // sticker state. Only after those is the player's own editor state consulted.
        if (sEditing) {
            applyTextTiming();
        } else if (titleMode) {
            bottomBar2.setVisibility(View.GONE);
            textLayout.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.GONE);
            clipBarLayout.setVisibility(View.GONE);
            audioLayout.setVisibility(View.VISIBLE);
        } else if (editMode == EDITOR_STATE_STICKER) {
            applyStickerTiming();
        } else if (videoPlayer.getEditorState() == EDITOR_STATE_THEME) {
            setThemePanelVisible(true);
        } else if (videoPlayer.getEditorState() == EDITOR_STATE_TRANSITION) {
            setTransitionPanelVisible(true);
            if (needsRefresh) {
                needsRefresh = false;
            }
        } else if (videoPlayer.getEditorState() == 12) {
            setPreviewPanelVisible(true);
            if (reverseMode) {
                reverseMode = false;
            }
        } else {
            // The state 10 and 11 cases are handled by the branches above, so this visibility
            // check only acts on the plain clip-editing state.
            if (bottomBarLayout.getVisibility() == View.GONE && videoPlayer.getEditorState() != EDITOR_STATE_THEME && videoPlayer.getEditorState() != EDITOR_STATE_TRANSITION) {
                bottomBarLayout.setVisibility(View.VISIBLE);
                Animation slideIn = AnimationUtils.loadAnimation(appContext, R.anim.editor_top);
                bottomBarLayout.setAnimation(slideIn);
            }
            if (clipListView != null && clipListView.getVisibility() == View.GONE) {
                clipListView.setVisibility(View.VISIBLE);
                if (guideShown) {
                    // commit() writes synchronously, and guideShown is cleared so the preference
                    // is written only once per guide showing.
                    getSharedPreferences("guide_info", MODE_PRIVATE).edit().putBoolean("editor_top_guide_show", false).commit();
                    guideShown = false;
                }
            }
            if (MainActivity.renderScriptEnabled) {
                if (bottomBar != null) {
                    bottomBar.setVisibility(View.GONE);
                }
                if (transBottomLayout != null) {
                    transBottomLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
