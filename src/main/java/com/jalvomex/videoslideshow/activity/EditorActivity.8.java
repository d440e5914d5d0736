package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.tool.FreePuzzleView;
import com.jalvomex.videoslideshow.tool.PuzzleToken;
import com.jalvomex.videoslideshow.tool.SlidingLayout;
import com.jalvomex.videoslideshow.tool.StickerRect;
import com.jalvomex.videoslideshow.tool.StickerRectView;
import com.jalvomex.videoslideshow.tool.TextRangeSeekBar;
import com.jalvomex.videoslideshow.tool.TextStyle;
import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.jalvomex.videoslideshow.tool.mSeekbar;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.jalvomex.videoslideshow.guide.EffectAdapter;
import com.jalvomex.videoslideshow.guide.GuideStep;
import com.jalvomex.videoslideshow.emoji.EmojiActionListener;
import com.videos.slideshows.R;
import hl.productor.fxlib.FxAudioPlayer;
import hl.productor.fxlib.FxLibrary;
import hl.productor.player.MediaPlayerWrapper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.stagex.danmaku.helper.SystemUtility;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.dradelor.videomakerprovideoeditor.database.FxStickerEntity;
import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.dradelor.videomakerprovideoeditor.database.TextEntity;
import org.dradelor.videomakerprovideoeditor.database.VideoEditData;
import org.dradelor.videomakerprovideoeditor.database.VoiceEntity;

public class EditorActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, EmojiActionListener,

        AbsMediaPlayer.OnBufferingUpdateListener,
        AbsMediaPlayer.OnCompletionListener,
        AbsMediaPlayer.OnErrorListener,
        AbsMediaPlayer.OnImageSizeChangedListener,
        AbsMediaPlayer.OnInfoListener,
        AbsMediaPlayer.OnOutOfMemoryErrorListener,
        AbsMediaPlayer.OnPreparedListener,
        AbsMediaPlayer.OnProgressUpdateListener,
        AbsMediaPlayer.OnVideoSizeChangedListener

{
    public static int glOriginWidth;
    public static Context appContext;
    public static EditorActivity instance;
    public static boolean needsRefresh;
    public static boolean sEditing;
    public static boolean autoSaveEnabled = false;
    public static boolean hasPendingChange = false;
    public static int editMode = 4;
    public static int screenWidth = 0;
    public static boolean sNormalMode = true;

    TextEntity currentText;
    FxStickerEntity currentSticker;
    int glWidth;
    int glHeight;
    EffectAdapter effectAdapter;
    FreePuzzleView textPuzzleView;
    FreePuzzleView stickerPuzzleView;
    Button voiceAddButton;
    Button voiceDeleteButton;
    private TextView backText;
    Button playButton;
    SlidingLayout fontTypeSliding;
    StickerRectView activeTextView;
    StickerRectView currentStickerView;
    TextRangeSeekBar<Number> textRangeSeekBar;
    LinearLayout bottomTextLayout;
    TextRangeSeekBar<Number> stickerRangeSeekBar;
    LinearLayout bottomStickerPanel;
    TextView stickerEndLabel;
    float renderTime;
    private Button addTextButton;
    SlidingLayout colorSliding;
    int textColor;
    private boolean isEmojiVisible;
    mSeekbar backgroundSeekBar;
    LinearLayout bottomPanel2;
    TextView titleView2;
    Handler uiHandler2;
    MediaPlayerWrapper videoPlayer = null;
    int rotation = 0;
    int scale = 0;
    int fontType = 0;
    AbsMediaPlayer mediaPlayer = null;
    MediaDatabase mediaDatabase = null;
    MediaClip currentClip = null;
    int selectedPieceIndex = -1;
    private int borderWidth = 0;
    private int borderHeight = 0;
    private int padding = 0;
    List<GuideStep> voiceList = new ArrayList<GuideStep>();
    float fromY = 0;
    float clipStartSeconds;
    float videoStartSeconds;
    Handler handler;
    boolean flagR;
    boolean trimChanged;


/**
 * Releases the player only when isExpectedPlayer for the current clip's type equals mediaType, so
 * a call for the other kind leaves it alive. The timer is stopped either way. currentClip must be
 * non-null whenever mediaPlayer is set, because its type is read here.
 */
protected void destroyMediaPlayer(boolean mediaType) {
    DebugLog.d("TEST", "$$$ destroyMediaPlayer");
    if (mediaPlayer != null) {
        mediaPlayer.setTimerStop(true);
        boolean isAudio = isExpectedPlayer(mediaPlayer, currentClip.mediaType);
        if (mediaType == isAudio) {
            // The display is detached before release so the player stops drawing to the surface.
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
            mediaPlayer = null;
            DebugLog.d("TEST", "$$$ destroyMediaPlayer ok");
        }
    }
}

    /**
     * Does nothing while needsRefresh is set. With paused true, it hands off to the handler
     * (message 16 while editing text, 35 while autoSaveEnabled) and pauses directly only when
     * neither flag is set. With paused false, it starts or resumes playback.
     */
    public void togglePlayback(boolean paused, boolean isProgCall) {
        DebugLog.d("VIDEOSHOW", "$$$ click play/pause button");
        if (!needsRefresh) {
            if (paused) {
                if (sEditing) {
                    Message msg = new Message();
                    msg.what = 16;
                    handler.sendMessage(msg);
                }
                 else if (autoSaveEnabled) {
                    Message msg = new Message();
                    msg.what = 35;
                    handler.sendMessage(msg);
                } else {
                    if (2 == editMode) {
                        videoPlayer.pause();
                        videoPlayer.pauseAudio();
                        FxAudioPlayer.pauseAll();
                        playButton.setBackgroundResource(R.drawable.btn_preview_play_select);
                    } else if (needsRefresh) {
                        playButton.setBackgroundResource(R.drawable.btn_preview_play_select);
                    } else {
                        resetPlaybackState();
                    }
                }
            } else {
                if (sEditing || editMode == 9) {

                    if (sEditing) {
                        hasPendingChange = true;

                        Message msg = new Message();
                        msg.what = 24;
                        handler.sendMessage(msg);
                        bottomTextLayout.setVisibility(View.GONE);
                        uiHandler2.post(new EditorRefreshRunnable(this));

                    } else if (editMode == 9) {
                        autoSaveEnabled = true;
                        bottomStickerPanel.setVisibility(View.GONE);
                        uiHandler2.post(new EditorOverlayRefreshRunnable(this));
                    }
                    // Keeps the current render position before rewinding to clipStartSeconds. The
                    // seek bar is moved to the same point so the preview and the bar stay in step.
                    renderTime = videoPlayer.getRenderTime();
                    DebugLog.d("Record", "clipRenderTime:" + renderTime);
                    videoPlayer.setRenderTime(clipStartSeconds);


                    backgroundSeekBar.setCurrentX(clipStartSeconds);

                }
                playButton.setBackgroundResource(R.drawable.btn_preview_pause_select);
                // In mode 2 the player is not started here. The trim branch below either sends
                // message 28 or calls play itself.
                if(2 !=editMode) {
                    videoPlayer.play();
                }
                if (editMode == 12) {
                    isEmojiVisible = true;
                }


                if (2 == editMode) {
                    // trimChanged is consumed once. It is cleared before message 28 is sent, so
                    // the next toggle in mode 2 plays directly.
                    if (trimChanged) {
                        sNormalMode = false;
                        trimChanged = false;
                        Message msg = new Message();
                        Bundle data = new Bundle();

                        data.putString("state", "play");

                        msg.setData(data);
                        msg.what = 28;
                        handler.sendMessage(msg);
                    } else {
                        videoPlayer.play();
                    }
                } else if (sEditing == false && editMode != 9) {
                    if (4 == editMode) {
                        videoPlayer.setAllTransOnlyShowIndex(-1);
                    }
                    if (currentClip != null) {
                        setVoiceTrack(currentClip.findVoice(), currentClip.f_voice);
                    }
                    startBackgroundMusic();
                    // flagR is true only for the duration of this setEditorState(4) call, marking
                    // it as coming from playback.
                    if (isProgCall && 4 == editMode) {
                        flagR = true;
                        setEditorState(4);
                        flagR = false;
                    }
                }
            }
        }
    }

/**
 * Returns false without touching any state when startSec <= 0 and ext is null. It also returns
 * false if the clip refuses the sticker. The range and end label are set up only for a clip's
 * first sticker.
 */
public boolean addSticker(int startSec, String filepath, String ext) {
    if (startSec > 0 || ext != null) {
        currentSticker = null;
        if (stickerRangeSeekBar.getVisibility() != View.VISIBLE) {
            stickerRangeSeekBar.setVisibility(View.VISIBLE);

        }
        if (currentClip.getStickerList().size() == 0) {
            DebugLog.d("cxs", "mleng=" + selectedPieceIndex);
            if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                // For video clips the initial range covers half the length below 10000 and a tenth
                // at or above it. For example, 8000 gives scale 4000 with range 0..0.5, and 20000
                // gives scale 2000 with range 0..0.1.
                if (selectedPieceIndex < 10000) {
                    scale = selectedPieceIndex / 2;
                    stickerEndLabel.setText("" + SystemUtility.getTimeString(scale));
                    stickerRangeSeekBar.setNormalizedRange(0.0, 0.5);
                } else {
                    scale = selectedPieceIndex / 10;
                    stickerEndLabel.setText("" + SystemUtility.getTimeString(scale));
                    stickerRangeSeekBar.setNormalizedRange(0.0, 0.1);
                }
            } else {
                scale = selectedPieceIndex;
                stickerEndLabel.setText(SystemUtility.getTimeString(scale));
                stickerRangeSeekBar.setNormalizedRange(0.0, 1.0);
            }
        }

        stickerPuzzleView.setTokenList(currentClip.uuid);

        // The token size is 128 at a width of 720 and scales with screenWidth, truncated to int. A
        // width of 1080 gives 192.
        int pad = (int) (128 * ((float) screenWidth / 720));
        int pad_t[] = {0, 0, pad, pad};
        PuzzleToken token = stickerPuzzleView.addToken("s", pad_t, true);

        RectF rf = token.getBounds();
        // Width and height are both taken from the token's bounds height, so the stored sticker
        // starts square and centred in the GL view.
        currentSticker = currentClip.addSticker(
                ext,
                startSec,
                filepath,
                rotation / 1000.0f,
                scale / 1000.0f,
                glWidth / 2,
                glHeight / 2,
                (rf.bottom - rf.top),
                (rf.bottom - rf.top),
                0, pad_t

        );

        if (currentSticker == null) {
            return false;
        }

        // The sticker's horizontal extent on the range bar is derived from the bar's current
        // selection, not from startSec.
        float from = stickerRangeSeekBar.normalizedToScreen(
                stickerRangeSeekBar.valueToNormalized(stickerRangeSeekBar.getSelectedMinValue()));
        float end = stickerRangeSeekBar.normalizedToScreen(
                stickerRangeSeekBar.valueToNormalized(stickerRangeSeekBar.getSelectedMaxValue()));

        currentSticker.from_x = from;
        currentSticker.end_x = end;

        // Shows the sticker at its midpoint, offset by clipStartSeconds to reach the timeline.
        // Start 2, end 4 and clip start 10 render at 13.
        float renderTime = (currentSticker.startTime + currentSticker.endTime) / 2f;

        videoPlayer.setRenderTime(renderTime + clipStartSeconds);

        stickerPuzzleView.setListener(new StickerTokenListener(this));
        token.setTimeRange(rotation, scale);
        token.setListener(new StickerTokenCallback(this));
        return true;
    }
    return false;
}

    /**
     * Returns the text whose start and end both lie strictly inside (from, to), taking the first
     * after sorting by the end-time comparator. It returns null when none match or the list is
     * null.
     */
    public TextEntity findTextInRange(int from, int to) {
        ArrayList<TextEntity> textEntityList = currentClip.getTextList();
        List<TextEntity> tmpList = new ArrayList<TextEntity>();
        if (textEntityList != null) {
            for (TextEntity te : textEntityList) {
                if (from < te.start_time && to > te.end_time) {
                    tmpList.add(te);
                }
            }
        }
        if (tmpList.size() > 1) {
            Collections.sort(tmpList, new TextEndTimeComparator(this));
        }

        for (TextEntity t : tmpList) {
            DebugLog.d("cxs", " ssss =" + t.end_time);
        }
        return tmpList.size() > 0 ? tmpList.get(0) : null;

    }

    public VoiceEntity findVoiceAt(int time) {
        VoiceEntity voiceEntity = currentClip.findVoice(time);
        return voiceEntity != null ? voiceEntity : null;
    }

/**
 * Shown at most once. The "editor_text" flag is committed as false before the steps are built. The
 * adapter is dismissed and the step list cleared even when the guide is then skipped.
 */
public void showTextGuide() {
    if (MainActivity.guideReady) {
        effectAdapter.dismiss();
        voiceList.clear();

        int[] opAddButton = new int[2];

        final SharedPreferences pref = videomakerprovideoeditorApplication.getPreferences();
        if (!pref.getBoolean("editor_text", true) || isFinishing()) {
            return;
        }
        // commit writes synchronously, so the flag is stored before the guide appears.
        pref.edit().putBoolean("editor_text", false).commit();
// image
        GuideStep image = new GuideStep();
        BitmapDrawable addTextImgBd = (BitmapDrawable) getResources().getDrawable(R.drawable.guide_img);
        Bitmap addTextImg = addTextImgBd.getBitmap();
        image.bitmap = addTextImg;
        // Centres the image horizontally. On a 720-wide screen with a 200-wide image, x is 260.
        int center = videomakerprovideoeditorApplication.screenWidth / 2 - addTextImg.getWidth() / 2;
        image.x = center;
        image.y = (float) (videomakerprovideoeditorApplication.screenHeight / 2 + 20.0 * MainActivity.scaleY);
        image.type = 3;
        voiceList.add(image);

// anchor text
        GuideStep guideAccept = new GuideStep();
        guideAccept.text = getResources().getString(R.string.guide_info8);
        guideAccept.align = Paint.Align.CENTER;
        guideAccept.x = videomakerprovideoeditorApplication.screenWidth / 2;
        guideAccept.y = (float) (videomakerprovideoeditorApplication.screenHeight / 2 - addTextImg.getHeight() / 2
                - MainActivity.scaleY * 10.0);
        guideAccept.type = 2;
        voiceList.add(guideAccept);

        GuideStep guideAccept2 = new GuideStep();
        guideAccept2.text = getResources().getString(R.string.guide_info8_1);
        guideAccept2.align = Paint.Align.CENTER;
        guideAccept2.x = videomakerprovideoeditorApplication.screenWidth / 2;
        guideAccept2.y = (float) (videomakerprovideoeditorApplication.screenHeight / 2 + 180.0 * MainActivity.scaleY);
        guideAccept2.type = 2;
        voiceList.add(guideAccept2);


        addTextButton.getLocationInWindow(opAddButton);
        int x = opAddButton[0];
        int y = opAddButton[1];
// highlighted button area
        GuideStep guideSkip = new GuideStep();
        guideSkip.x = x;
        guideSkip.y = y;
        guideSkip.width = addTextButton.getWidth();
        guideSkip.height = addTextButton.getHeight();
        guideSkip.type = 0;
        voiceList.add(guideSkip);

        GuideStep guideSkip2 = new GuideStep();
        guideSkip2.text = getResources().getString(R.string.guide_info8_2);
        guideSkip2.align = Paint.Align.RIGHT;
        // Right-aligned, so the hint ends 10 * scaleX to the left of the button.
        guideSkip2.x = (float) (x - MainActivity.scaleX * 10.0);
        guideSkip2.y = y;
        guideSkip2.type = 2;
        voiceList.add(guideSkip2);

        effectAdapter.show(voiceList, MainActivity.statusBarHeight);
    }

}


/**
 * Does nothing when there is no sticker view or clip, or when the view is locked. The token is
 * left in place when called during playback. Afterwards the last remaining rect becomes current,
 * and the draft is saved unless no sticker entity is found there, in which case it returns before
 * saving.
 */
public void deleteSticker(boolean isPlayingCall) {
    if (currentStickerView != null && currentClip != null
            && !currentStickerView.isLocked()) {
        StickerRect range = null;
        if (currentSticker != null) {
            currentClip.deleteSticker(currentSticker);
            currentSticker = null;
            if (!isPlayingCall) {
                if (null != stickerPuzzleView.getTokenList()) {
                    PuzzleToken token = stickerPuzzleView.getTokenList().getSelectedToken();
                    if (null != token) {
                        stickerPuzzleView.getTokenList().removeToken(token);
                    }
                }
            }

            Message message = new Message();
            message.what = 33;
            handler.sendMessage(message);
        }

        if (currentStickerView.getList().size() == 0) {
            stickerRangeSeekBar.setVisibility(View.GONE);

        } else {
            List<StickerRect> rangeList = currentStickerView.getList();
            range = rangeList.get(rangeList.size() - 1);
            float from = range.position;
            float end = range.position + range.length;
            // delta is the rect's midpoint in milliseconds, with integer division. Start 1000 and
            // end 3000 give 2000.
            int delta = (range.startTime + range.endTime) / 2;
            currentSticker = currentClip
                    .findStickerEntity(delta / 1000.0f);
            videoPlayer.setRenderTime(clipStartSeconds + delta / 1000.0f);
            if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                DebugLog.d("Seek", "EditorActivity.deleteSticker ~");
                // Video clips also seek the source, whose offset is videoStartSeconds. A start of
                // 5.0 with delta 2000 seeks to 7000.
                videoPlayer.seekTo((int) (videoStartSeconds * 1000) + delta);
            }

            if (currentSticker == null) {
                return;
            }
            if (null != currentSticker
                    && null != stickerPuzzleView.getTokenList()) {
                stickerPuzzleView.getTokenList().selectToken(1, delta);
                PuzzleToken token = stickerPuzzleView.getTokenList().getSelectedToken();
                if (null != token) {
                    token.setEditable(false);
                    stickerPuzzleView.getTokenList().refresh();

                }

            }

            // The range bar is set from the rect's position and length, not from the entity's
            // times.
            stickerRangeSeekBar.setNormalizedRange(stickerRangeSeekBar
                    .valueToNormalized(from),
                    stickerRangeSeekBar.valueToNormalized(end));
            currentStickerView.setCurrentRect(range);

        }
        videomakerprovideoeditorApplication.getInstance().getDraftManager()
                .setDraftBoxData(mediaDatabase, null, null, false);
        videomakerprovideoeditorApplication.getInstance().getDraftManager()
                .saveDraftBoxData(null, false, false);
    }
}



    /**
     * Matches on end time only. endTime is in seconds and is truncated to whole milliseconds
     * before the strict comparison, so 1.2345 becomes 1234.
     */
    public FxStickerEntity findStickerInRange(int from, int to) {
        ArrayList<FxStickerEntity> textEntityList = currentClip.getStickerList();
        List<FxStickerEntity> tmpList = new ArrayList<FxStickerEntity>();
        if (textEntityList != null) {
            for (FxStickerEntity te : textEntityList) {
                if (from < (int) (te.endTime * 1000) && to > (int) (te.endTime * 1000)) {
                    tmpList.add(te);
                }
            }
        }
        if (tmpList.size() > 1) {
            Collections.sort(tmpList, new StickerEndTimeComparator(this));
        }

        return tmpList.size() > 0 ? tmpList.get(0) : null;

    }
    /**
     * Shown at most once, keyed by "editor_voice". The step list is rebuilt from empty on every
     * call.
     */
    public void showVoiceGuide() {
        if (MainActivity.guideReady) {
            effectAdapter.dismiss();
            voiceList.clear();

            int[] opAddButton = new int[2];

            final SharedPreferences pref = videomakerprovideoeditorApplication.getPreferences();
            if (!pref.getBoolean("editor_voice", true) || isFinishing()) {
                return;
            }
            pref.edit().putBoolean("editor_voice", false).commit();
            // Window coordinates are read at call time, so the button must already be laid out.
            voiceAddButton.getLocationInWindow(opAddButton);
            int x = opAddButton[0];
            int y = opAddButton[1];
// highlighted button area
            GuideStep guideSkip = new GuideStep();
            guideSkip.x = x;
            guideSkip.y = y;
            guideSkip.width = voiceAddButton.getWidth();
            guideSkip.height = voiceAddButton.getHeight();
            guideSkip.type = 0;
            voiceList.add(guideSkip);

            GuideStep guideSkip2 = new GuideStep();
            guideSkip2.text = getResources().getString(R.string.voice_guide_info1);
            guideSkip2.align = Paint.Align.CENTER;
            guideSkip2.x = videomakerprovideoeditorApplication.screenWidth/2;
            // Both hint lines are centred horizontally. One sits 225 * scaleY below the screen
            // middle and the other 10 * scaleY above it.
            guideSkip2.y = (float) (videomakerprovideoeditorApplication.screenHeight / 2 + 225.0 * MainActivity.scaleY);
            guideSkip2.type = 2;
            voiceList.add(guideSkip2);

            GuideStep guideSkip3 = new GuideStep();
            guideSkip3.text = getResources().getString(R.string.voice_guide_info2);
            guideSkip3.align = Paint.Align.CENTER;
            guideSkip3.x = videomakerprovideoeditorApplication.screenWidth / 2;
            guideSkip3.y = (float) (videomakerprovideoeditorApplication.screenHeight / 2 - 10.0 * MainActivity.scaleY);
            guideSkip3.type = 2;
            voiceList.add(guideSkip3);

            effectAdapter.show(voiceList, MainActivity.statusBarHeight);
        }
    }

/**
 * Mirrors deleteSticker for text. It also restores the colour and font selectors from the newly
 * current text before its token is refreshed, and returns before the draft save when no text is
 * found at the midpoint.
 */
public void deleteText(boolean isPlayingCall) {
    if (activeTextView != null && currentClip != null
            && !activeTextView.isLocked()) {
        StickerRect range = null;
        if (currentText != null) {
            currentClip.deleteText(currentText);
            currentText = null;
            if (!isPlayingCall) {
                if (null != textPuzzleView.getTokenList()
                        && null != textPuzzleView.getTokenList().getSelectedToken()) {
                    textPuzzleView.getTokenList().removeToken(textPuzzleView.getTokenList().getSelectedToken());
                }
            }
            Message message = new Message();
            message.what = 12;
            handler.sendMessage(message);
        }

        if (activeTextView.getList().size() == 0) {
            // Reached when the last text range is gone, which also hides the range bar.
            ToastUtils.show(com.facebook.R.style.CardView_Light,-1,0);
            textRangeSeekBar.setVisibility(View.GONE);

        } else {
            List<StickerRect> rangeList = activeTextView.getList();
            range = rangeList.get(rangeList.size() - 1);
            float from = range.position;
            float end = range.position + range.length;
            int delta = (range.startTime + range.endTime) / 2;
            // Unlike stickers, text is looked up with the millisecond delta as an int.
            currentText = currentClip
                    .findText(delta);
            videoPlayer.setRenderTime(clipStartSeconds + delta / 1000.0f);
            if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                DebugLog.d("Seek", "EditorActivity.deleteText ~");
                videoPlayer.seekTo((int) (videoStartSeconds * 1000) + delta);
            }
            if (currentText == null) {
                return;
            }
            textColor = currentText.color;
            colorSliding.setSelectedIndex(textColor);
            fontType = currentText.font_type;
            fontTypeSliding.setSelectedIndex(fontType);
            if (null != currentText
                    && null != textPuzzleView.getTokenList()) {
                textPuzzleView.getTokenList().selectToken(0, delta);

                applyTextToCanvas();
                PuzzleToken token = textPuzzleView.getTokenList().getSelectedToken();
                if (null != token) {
                    token.setEditable(false);

                    // For drafts, the token's y is compared with the stored offset_y. Which
                    // runnable is posted depends on FxLibrary.adjustTextPosition and the stored
                    // change_x and change_y.
                    if (mediaDatabase.isDraft) {

                        int yy = (int) token.getPosition().y;
                        if(yy != currentText.offset_y && (FxLibrary.adjustTextPosition || currentText.change_y != 0 || currentText.change_x != 0)){
                            uiHandler2.post(new DraftTextAlignRunnable(this));
                        }else if(!FxLibrary.adjustTextPosition && yy != currentText.offset_y && (currentText.change_y ==0 || currentText.change_x ==0) ){
                            uiHandler2.post(new DraftTextRestoreRunnable(this));
                        }

                    }
                    // currentText.color is used as an index into TextStyleConfig.colors, so it
                    // must lie within that array.
                    token.setColor(TextStyleConfig.colors[currentText.color]);
                    token.setFont((TextStyle) null, currentText.font_type);
                    textPuzzleView.getTokenList().refresh();

                }

            }

            textRangeSeekBar.setNormalizedRange(textRangeSeekBar
                    .valueToNormalized(from),
                    textRangeSeekBar.valueToNormalized(end));
            activeTextView.setCurrentRect(range);

        }
        videomakerprovideoeditorApplication.getInstance().getDraftManager()
                .setDraftBoxData(mediaDatabase, null, null, false);
        videomakerprovideoeditorApplication.getInstance().getDraftManager()
                .saveDraftBoxData(null, false, false);
    }
}


    /**
     * Like findStickerInRange but on start time. Stickers whose truncated start in milliseconds
     * lies strictly inside (from, to) qualify, and the first after sorting by start time is
     * returned, or null.
     */
    public FxStickerEntity findStickerStartingIn(int from, int to) {
        ArrayList<FxStickerEntity> textEntityList = currentClip.getStickerList();
        List<FxStickerEntity> tmpList = new ArrayList<FxStickerEntity>();
        if (textEntityList != null) {
            for (FxStickerEntity te : textEntityList) {
                if (from < (int) (te.startTime * 1000) && to > (int) (te.startTime * 1000)) {
                    tmpList.add(te);
                }
            }
        }
        if (tmpList.size() > 1) {
            Collections.sort(tmpList, new StickerStartTimeComparator(this));
        }
        for (FxStickerEntity t : tmpList) {
            DebugLog.d("cxs", " ssss =" + t.endTime);
        }

        return tmpList.size() > 0 ? tmpList.get(0) : null;

    }
    /**
     * Shown at most once, keyed by "editor_voice_set". It highlights the delete button with one
     * centred hint 225 * scaleY below the screen middle.
     */
    public void showVoiceSetGuide() {
        if (MainActivity.guideReady) {
            effectAdapter.dismiss();
            voiceList.clear();

            int[] opAddButton = new int[2];
            final SharedPreferences pref = videomakerprovideoeditorApplication.getPreferences();
            if (!pref.getBoolean("editor_voice_set", true) || isFinishing()) {
                return;
            }
            pref.edit().putBoolean("editor_voice_set", false).commit();
            voiceDeleteButton.getLocationInWindow(opAddButton);
            int x = opAddButton[0];
            int y = opAddButton[1];
// highlighted button area
            GuideStep guideSkip = new GuideStep();
            guideSkip.x = x;
            guideSkip.y = y;
            guideSkip.width = voiceDeleteButton.getWidth();
            guideSkip.height = voiceDeleteButton.getHeight();
            guideSkip.type = 0;
            voiceList.add(guideSkip);


            GuideStep guideSkip3 = new GuideStep();
            guideSkip3.text = getResources().getString(R.string.voice_guide_info3);
            guideSkip3.align = Paint.Align.CENTER;
            guideSkip3.x = videomakerprovideoeditorApplication.screenWidth / 2;
            guideSkip3.y = (float) (videomakerprovideoeditorApplication.screenHeight / 2 + 225.0 * MainActivity.scaleY);
            guideSkip3.type = 2;
            voiceList.add(guideSkip3);

            effectAdapter.show(voiceList, MainActivity.statusBarHeight);
        }
    }
}
