package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.jalvomex.videoslideshow.common.StoragePaths;
import com.jalvomex.videoslideshow.emoji.EmojiActionListener;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.tool.FreePuzzleView;
import com.jalvomex.videoslideshow.tool.PuzzleToken;
import com.jalvomex.videoslideshow.tool.SlidingLayout;
import com.jalvomex.videoslideshow.tool.StickerRect;
import com.jalvomex.videoslideshow.tool.StickerRectView;
import com.jalvomex.videoslideshow.tool.TextRangeSeekBar;
import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.jalvomex.videoslideshow.tool.mSeekbar;
import com.videos.slideshows.R;
import hl.productor.fxlib.FxLibrary;
import hl.productor.player.MediaPlayerWrapper;
import textengine.util.measure.TextMeasurer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.dradelor.videomakerprovideoeditor.database.FxStickerEntity;
import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.dradelor.videomakerprovideoeditor.database.TextEntity;
import org.dradelor.videomakerprovideoeditor.database.VideoEditData;

/**
 * Editing screen for one clip: text and sticker overlays with time ranges, effect and rotation
 * panels, and preview playback. The static fields below are shared by every instance of this
 * class.
 */
public class EditorActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, EmojiActionListener, AbsMediaPlayer.OnBufferingUpdateListener, AbsMediaPlayer.OnCompletionListener, AbsMediaPlayer.OnErrorListener, AbsMediaPlayer.OnImageSizeChangedListener, AbsMediaPlayer.OnInfoListener, AbsMediaPlayer.OnOutOfMemoryErrorListener, AbsMediaPlayer.OnPreparedListener, AbsMediaPlayer.OnProgressUpdateListener, AbsMediaPlayer.OnVideoSizeChangedListener {
    public static int screenWidth;
    public static int rowIndex;
    public static Context appContext;
    public static boolean sEditing;
    public static boolean autoSaveEnabled = false;
    public static boolean hasPendingChange = false;
    public static boolean isTextRangeEditing = false;
    /**
     * Base size for text layout. Stays 0 until assigned, and applyTextToCanvas centres new text on
     * half of it.
     */
    public static int glOriginWidth = 0;
    public static int glOriginHeight = 0;
    SeekBar fontSizeSeekBar;
    TextEntity currentText;
    FxStickerEntity currentSticker;
    LinearLayout bottomBar;
    ImageView autoFxView;
    List<HashMap<String, String>> fxItems;
    ImageView fxImageView;
    HashMap<String, StickerRectView> textViewMap;
    FreePuzzleView textPuzzleView;
    FreePuzzleView stickerPuzzleView;
    private LinearLayout fxPanel;
    private LinearLayout effectPanel;
    Button playButton;
    LinearLayout fontTypeListLayout;
    SlidingLayout fontTypeSliding;
    StickerRectView activeTextView;
    StickerRectView currentStickerView;
    private SlidingLayout fxSliding;
    private ClipTouchHelper fxAdapter;
    TextRangeSeekBar<Number> textRangeSeekBar;
    LinearLayout bottomTextLayout;
    TextView textLabel1;
    TextView textLabel2;
    TextRangeSeekBar<Number> stickerRangeSeekBar;
    int canvasOffsetX;
    int canvasOffsetY;
    private Button addTextButton;
    String currentTitle;
    private LinearLayout colorLayout;
    LinearLayout colorListLayout;
    private Button colorButton;
    SlidingLayout colorSliding;
    private ColorSlidingAdapter colorAdapter;
    int textColor;
    private Button fontButton;
    LinearLayout fontListLayout;
    private Button fontTypeButton;
    private FrameLayout textEditContainer;
    private String imagePath;
    private File cacheFile;
    private File stickerFile;
    private Uri cameraUri;
    private Button recordButton;
    private LinearLayout bottomBar3;
    private ImageView previewImage;
    mSeekbar backgroundSeekBar;
    TextView statusText;
    Handler uiHandler2;
    MediaPlayerWrapper videoPlayer = null;
    public boolean dirty = false;
    public boolean isPlayerReady = false;
    float textSize = 50.0F;
    float fontSizeValue = 50.0F;
    private int selectedFontIndex = 0;
    int fontType = 0;
    AbsMediaPlayer mediaPlayer = null;
    MediaDatabase mediaDatabase = null;
    MediaClip currentClip = null;
    private String tempDir = StoragePaths.getRootPath() + File.separator + "Temp" + File.separator;
    private String userStickerDir = StoragePaths.getRootPath() + File.separator + "UserSticker" + File.separator;
    /**
     * Length in ms that the range bars map onto. Their values are percentages of it.
     */
    int availableDuration = -1;
    float fromY = 0F;
    float clipStartSeconds;
    float videoStartSeconds;

    public void initTextViews() {
        textEditContainer = (FrameLayout) findViewById(R.id.fm_text_edit);
        textViewMap = new HashMap<>();
        fxPanel = (LinearLayout) findViewById(R.id.ln_top_text);
        fxPanel.setOnClickListener(new TopTextClickListener(this));
        textRangeSeekBar = (TextRangeSeekBar<Number>) findViewById(R.id.rsb_text);

        textRangeSeekBar.setSelectedMaxValue(0);
        textRangeSeekBar.setTextTouch(true);
        bottomTextLayout = (LinearLayout) findViewById(R.id.ln_bottom_text);
        textLabel1 = (TextView) findViewById(R.id.tx_text_1);
        textLabel2 = (TextView) findViewById(R.id.tx_text_2);
        colorLayout = (LinearLayout) findViewById(R.id.ln_editor_color);
        colorListLayout = (LinearLayout) findViewById(R.id.ln_editor_color_hsview);
        colorButton = (Button) findViewById(R.id.bt_editor_color);
        fontListLayout = (LinearLayout) findViewById(R.id.ln_editor_font_hsview);
        fontButton = (Button) findViewById(R.id.bt_editor_font);
        colorSliding = (SlidingLayout) findViewById(R.id.ln_color_sliding);
        fontTypeSliding = (SlidingLayout) findViewById(R.id.ln_fonttype_sliding);
        fontTypeButton = (Button) findViewById(R.id.bt_editor_fonttype);
        fontTypeListLayout = (LinearLayout) findViewById(R.id.ln_editor_fonttype_hsview);
        fontSizeSeekBar = (SeekBar) findViewById(R.id.font_seekBar);
        fontSizeSeekBar.setProgress(50);

        addTextButton = (Button) findViewById(R.id.bt_text_add);
        addTextButton.setOnClickListener(new AddTextClickListener(this));
        textRangeSeekBar.setOnTouchListener(new TextRangeTouchListener(this));
        textRangeSeekBar.setOnRangeSeekBarChangeListener(new TextRangeChangeListener(this));

        colorButton.setOnClickListener(new ColorButtonClickListener(this));
        fontButton.setOnClickListener(new FontButtonClickListener(this));
        fontTypeButton.setOnClickListener(new FontTypeButtonClickListener(this));
        colorSliding.setOnSelectOnclickListener(new ColorSelectListener(this));
        fontTypeSliding.setOnSelectOnclickListener(new FontTypeSelectListener(this));
        textPuzzleView = (FreePuzzleView) findViewById(R.id.freepuzzleview);
        textPuzzleView.setOnCellActionListener(new TextPuzzleListener(this));
    }

    public void initRotateViews() {
        previewImage = (ImageView) findViewById(R.id.imgView_ln_rotate);
        bottomBar3 = (LinearLayout) findViewById(R.id.ln_top_rotate);
        bottomBar3.setOnClickListener(new RotatePanelClickListener(this));
        recordButton = (Button) findViewById(R.id.bt_rotate);
        recordButton.setOnClickListener(new RotateButtonClickListener(this));
    }

    // Reapplies the last recorded text range and then drops it from the list
    public void restoreTextRange() {
        if (activeTextView == null) {
            return;
        }
        if (activeTextView.getList().size() == 0) {
            textRangeSeekBar.setVisibility(View.GONE);
            uiHandler2.post(new TextListEmptyRunnable(this));
            showTextInputDialog();
            return;
        }

        EditorActivity.isTextRangeEditing = false;
        List<StickerRect> list = activeTextView.getList();
        // The last rect is the most recently added one. It is removed at the end, so repeated
        // calls step back through the ranges newest first.
        StickerRect stickerRect = list.get(list.size() - 1);
        float f = stickerRect.startX;
        float f2 = stickerRect.startX + stickerRect.width;
        // Midpoint in ms of the stored range, e.g. 2000..4000 gives 3000. It selects the text and
        // renders at clipStartSeconds + 3.0 s.
        int i = (stickerRect.startTime + stickerRect.endTime) / 2;
        currentText = currentClip.findText(i);
        videoPlayer.setRenderTime(((float) clipStartSeconds) + (((float) i) / 1000.0f));
        if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
            DebugLog.debug("Seek", "EditorActivity.backRangeseekbar ~");
            // Video seeks are in ms from the clip's source start, e.g. 1.5 s start + 3000 gives
            // 4500.
            videoPlayer.seekTo(((int) (videoStartSeconds * 1000)) + i);
        }
        // The rect is removed only after this point, so it stays in the list when no text covers
        // the midpoint.
        if (currentText == null) {
            return;
        }

        if (textPuzzleView != null && textPuzzleView.getTokenList() != null) {
            textPuzzleView.getTokenList().showAtTime(0, (currentText.start_time + currentText.end_time) / 2);
            applyTextToCanvas();
            PuzzleToken token = textPuzzleView.getTokenList().getSelectedToken();
            if (token != null) {
                token.setHighlighted(false);
                if (mediaDatabase.isDraft) {
                    int offsetY = (int) token.getCenter().y;
                    // Draft texts whose placed centre y differs from the saved offset_y get one of
                    // two follow-up posts, depending on FxLibrary.textFixEnabled and whether the
                    // text was moved.
                    if (offsetY != currentText.offset_y && (FxLibrary.textFixEnabled || currentText.change_y != 0F || currentText.change_x != 0F)) {
                        uiHandler2.post(new TextOffsetFixRunnable(this));
                    } else if (!FxLibrary.textFixEnabled && (offsetY != currentText.offset_y && (currentText.change_y == 0F || currentText.change_x == 0F))) {
                        uiHandler2.post(new TextOffsetResetRunnable(this));
                    }

                    float cellWidth = token.getSize().x;
                    DebugLog.debug("FreeCell", "cellW:" + cellWidth
                            + "| findtext.cellWidth:"
                            + currentText.cellWidth);
                    // A stored cellWidth of 0 skips rescaling. Widths are rounded so sub-pixel
                    // differences do not rescale. E.g. stored 300 and current 200 gives zoom 1.5.
                    if (currentText.cellWidth != 0
                            && Math.round(cellWidth) != Math
                            .round(currentText.cellWidth)) {
                        float zoom = currentText.cellWidth / cellWidth;
                        textPuzzleView.scaleCurrentCell(zoom, zoom, 0);
                    }
                }
                textPuzzleView.postInvalidate();
            }
        }
        textColor = currentText.color;
        colorSliding.selectItem(textColor);
        fontType = currentText.font_type;
        fontTypeSliding.selectItem(fontType);
        // Start time minus 10 ms, as a percentage of availableDuration, e.g. start 2010 ms of
        // 10000 gives 20.0. It is passed as the selected max value.
        float selectedMinValue = Float.valueOf(currentText.start_time - 10f) / availableDuration * 100;
        textRangeSeekBar.setSelectedMaxValue(selectedMinValue);
        // The range is restored from the stored screen x positions, not from the times.
        textRangeSeekBar.setNormalizedRange(textRangeSeekBar.screenToNormalized(f), textRangeSeekBar.screenToNormalized(f2));
        textRangeSeekBar.setVisibility(View.VISIBLE);
        activeTextView.removeRect(stickerRect);
        DebugLog.debug("cxs", "back list size = " + activeTextView.getList().size());
    }

    // Reapplies the last recorded sticker range and then drops it from the list
    public void restoreStickerRange() {
        if (currentStickerView == null) {
            return;
        }
        if (currentStickerView.getList().size() == 0) {
            stickerRangeSeekBar.setVisibility(View.GONE);
            uiHandler2.post(new StickerListEmptyRunnable(this));
            showStickerPopup(stickerPuzzleView);
            return;
        }
        List<StickerRect> list = currentStickerView.getList();
        StickerRect stickerRect = list.get(list.size() - 1);
        float f = stickerRect.startX;
        float f2 = stickerRect.startX + stickerRect.width;
        int i = (stickerRect.startTime + stickerRect.endTime) / 2;
        // Sticker lookup takes seconds, while findText above takes ms.
        currentSticker = currentClip.findStickerEntity(i / 1000f);
        videoPlayer.setRenderTime(((float) clipStartSeconds) + (((float) i) / 1000.0f));
        if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
            DebugLog.debug("Seek", "EditorActivity.backStickerRangeSeekbar ~");
            videoPlayer.seekTo((int) (videoStartSeconds * 1000) + i);
        }
        if (currentSticker == null) {
            return;
        }
        if (stickerPuzzleView != null && stickerPuzzleView.getTokenList() != null) {
            // Type 1 is used for stickers and 0 for texts. Here the rect midpoint is used, not the
            // entity's own midpoint.
            stickerPuzzleView.getTokenList().showAtTime(1, i);
            PuzzleToken token = stickerPuzzleView.getTokenList().getSelectedToken();
            if (token != null) {
                token.setHighlighted(false);
                stickerPuzzleView.postInvalidate();
            }
        }
        // Sticker startTime is in seconds, so it is scaled to ms first, e.g. 2.01 s of 10000 ms
        // gives 20.0.
        float selectedMinValue = Float.valueOf((currentSticker.startTime * 1000) - 10f) / availableDuration * 100;
        stickerRangeSeekBar.setSelectedMaxValue(selectedMinValue);
        stickerRangeSeekBar.setNormalizedRange(stickerRangeSeekBar.screenToNormalized(f), stickerRangeSeekBar.screenToNormalized(f2));
        stickerRangeSeekBar.setVisibility(View.VISIBLE);
        currentStickerView.removeRect(stickerRect);
    }

    public void applyTextToCanvas() {
        // Only texts still flagged isNotOpgl are laid out. The flag is cleared below, so each text
        // gets this one-time placement once.
        if (currentText == null || !currentText.isNotOpgl) {
            return;
        }
        currentTitle = currentText.title;
        // Default placement is the centre of the GL origin size, e.g. 720x1280 gives 360,640.
        int[] position = {glOriginWidth / 2, glOriginHeight / 2};
        // Display size follows the GL origin size. Screen size is fixed at 1080x1920.
        int[] screen = {glOriginWidth, glOriginHeight, 1080, 1920};
        int[] video = {glOriginWidth, glOriginHeight};
        int rotate = currentClip.getVideoRotation();
        currentText.size = fontSizeValue;
        currentText.offset_x = position[0];
        currentText.offset_y = position[1];
        currentText.rotate = rotate;
        currentText.isNotOpgl = false;
        currentText.display_width = screen[0];
        currentText.displaye_height = screen[1];
        currentText.screen_width = screen[2];
        currentText.screen_height = screen[3];
        currentText.video_width = video[0];
        currentText.video_height = video[1];
        // The border spans the measured text size at the current font size, starting at 0,0.
        int[] size = TextMeasurer.measureText(currentText.title, fontSizeValue, currentText.font_type);
        int[] border = {0, 0, size[0], size[1]};
        currentText.setBorder(border);
        // Tokens are shown for this text's midpoint and deselected before the new cell is added.
        textPuzzleView.getTokenList().showAtTime(0, (currentText.start_time + currentText.end_time) / 2);
        textPuzzleView.getTokenList().deselectAll();
        PuzzleToken token = textPuzzleView.addTextCell(currentTitle, border, false);
        // Line layout computed by the new cell is copied back onto the entity before it is stored
        // on the clip.
        currentText.texts = token.texts;
        currentText.tempH = token.tempHeight;
        currentText.hightLines = token.highLines;
        currentText.setBorder(border);
        currentClip.updateText(currentText);
        currentText.freeTextSize = currentText.size;
        token.setTextSize(currentText.size);
        token.setOffset(canvasOffsetX, canvasOffsetY);
        token.setOnTokenChangeListener(new TokenChangeListener(this, token));
    }

    public void initFxViews() {
        fxImageView = (ImageView) findViewById(R.id.imgViewFx);
        effectPanel = (LinearLayout) findViewById(R.id.ln_top_fx);
        autoFxView = (ImageView) findViewById(R.id.iv_autofx_editor_activity);
        bottomBar = (LinearLayout) findViewById(R.id.ln_bottom_fx);
        fxSliding = (SlidingLayout) findViewById(R.id.ln_editor_sliding);
        fxItems = new ArrayList<>();
        // fxNameRes must have at least as many entries as fxIconRes. The drawable is stored as the
        // resource id in string form.
        for (int i = 0; i < fxIconRes.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("drawable", String.valueOf(fxIconRes[i]));
            map.put("text", appContext.getResources().getString(fxNameRes[i]));
            fxItems.add(map);
        }
        fxAdapter = new ClipTouchHelper(this, appContext);
        fxAdapter.setItems(fxItems);
        // Clears views left from an earlier setup before the adapter is attached.
        fxSliding.removeAllViews();
        fxSliding.setAdapter(fxAdapter);
        // The highlighted effect follows the saved filter mode.
        fxSliding.setSelection(mediaDatabase.getmFilterMode());
        autoFxView.setOnClickListener(new AutoFxClickListener(this));
        effectPanel.setOnClickListener(new FxPanelClickListener(this));
        fxSliding.setOnSelectOnclickListener(new FxSelectListener(this));
    }

    public void confirmTextEdit2() {
        // A pending change blocks confirming. Only a toast is shown, and sEditing stays as it was.
        if (hasPendingChange) {
            ToastUtils.show(getResources().getString(R.string.voice_info1), -1, 0);
            return;
        }
        sEditing = false;
        backgroundSeekBar.setSingleBackGround(false);
        if (currentText != null) {
            // Percentages are turned into ms and truncated, e.g. 20.0..40.0 of 10000 gives
            // 2000..4000.
            int start = (int) (availableDuration * (textRangeSeekBar.getSelectedMinValue().floatValue() / 100.0f));
            int end = (int) (availableDuration * (textRangeSeekBar.getSelectedMaxValue().floatValue() / 100.0f));
            currentText.start_time = start;
            currentText.end_time = end;
            currentText.size = textSize;
            currentText.color = textColor;
            // Screen x positions are saved on the text and on the rect, because restoreTextRange
            // reads them back.
            float startX = textRangeSeekBar.normalizedToScreen(textRangeSeekBar.valueToNormalized(textRangeSeekBar.getSelectedMinValue()));
            float endX = textRangeSeekBar.normalizedToScreen(textRangeSeekBar.valueToNormalized(textRangeSeekBar.getSelectedMaxValue()));
            currentText.from_x = startX;
            currentText.end_x = endX;
            StickerRect newSr = new StickerRect(appContext, startX, endX, start, end, rowIndex);
            if (activeTextView != null) {
                activeTextView.setpadding(textRangeSeekBar.getpadding());
                activeTextView.addRect(newSr);
            }
            uiHandler2.post(new TextEditDoneRunnable(this));
        }
        // After confirming, the preview rewinds to the clip start, and video clips also seek their
        // source.
        setEditorState(4);
        videoPlayer.setRenderTime(clipStartSeconds);
        if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
            DebugLog.debug("Seek", "seekVideo EditorActivity.HidetextUI ~");
            videoPlayer.seekTo((int) (videoStartSeconds * 1000));
        }
    }

    protected void startPlayback() {
        // Does nothing until the player exists.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            // Volume follows the current clip's mute flag.
            updateVolumeAndSave(mediaDatabase.getCurrentClip().isMute, false);
            playButton.setBackgroundResource(R.drawable.btn_preview_pause_select);
            startBackgroundMusic();
            // Starting playback during an edit switches to state 4, the same state used after
            // confirming text.
            if (EditorActivity.sEditing) {
                setEditorState(4);
            }
        }
    }
}
