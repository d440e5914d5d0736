package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import com.photo.export.ExportManager;
import com.umeng.analytics.MobclickAgent;
import com.jalvomex.videoslideshow.EditorOverlay;
import com.jalvomex.videoslideshow.emoji.EmojiActionListener;
import com.jalvomex.videoslideshow.filter.FilterParam;
import com.jalvomex.videoslideshow.fx.FxManager;
import com.jalvomex.videoslideshow.fx.FxType;
import com.jalvomex.videoslideshow.fx.SetAllMode;
import com.jalvomex.videoslideshow.guide.EffectAdapter;
import com.jalvomex.videoslideshow.guide.GuideStep;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.tool.FreePuzzleView;
import com.jalvomex.videoslideshow.tool.PuzzleToken;
import com.jalvomex.videoslideshow.tool.RecordSeekbar;
import com.jalvomex.videoslideshow.tool.SlidingLayout;
import com.jalvomex.videoslideshow.tool.StickerRect;
import com.jalvomex.videoslideshow.tool.StickerRectView;
import com.jalvomex.videoslideshow.tool.TextRangeSeekBar;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.videos.slideshows.R;
import hl.productor.player.MediaPlayerWrapper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.dradelor.videomakerprovideoeditor.database.FxStickerEntity;
import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.dradelor.videomakerprovideoeditor.database.SoundEntity;
import org.dradelor.videomakerprovideoeditor.database.TextEntity;
import org.dradelor.videomakerprovideoeditor.database.VideoEditData;
import org.dradelor.videomakerprovideoeditor.database.VoiceEntity;
import textlib.util.measure.TextMeasureUtil;

/**
 * 编辑项目功能
 *
 */
public class EditorActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, EmojiActionListener,
        AbsMediaPlayer.OnBufferingUpdateListener, AbsMediaPlayer.OnCompletionListener,
        AbsMediaPlayer.OnErrorListener, AbsMediaPlayer.OnImageSizeChangedListener, AbsMediaPlayer.OnInfoListener,
        AbsMediaPlayer.OnOutOfMemoryErrorListener, AbsMediaPlayer.OnPreparedListener,
        AbsMediaPlayer.OnProgressUpdateListener, AbsMediaPlayer.OnVideoSizeChangedListener {

    public static int screenWidth, rowIndex;
    public static Context appContext;
    /** 主题 */
    public static int[] themeDrawables = new int[]{R.drawable.theme_none, R.drawable.theme_fade,
            R.drawable.theme_shuffle, R.drawable.theme_sunshine, R.drawable.theme_night, R.drawable.theme_timefly};
    /**
     * Names line up by index with themeDrawables, and both hold six entries.
     */
    public static String[] outputThemeNames = new String[]{"OUTPUT_THEME_NONE", "OUTPUT_THEME_FADE",
            "OUTPUT_THEME_SHUFFLE", "OUTPUT_THEME_SUNSHINE", "OUTPUT_THEME_NIGHT", "OUTPUT_THEME_TIMEFLY",};
    public static int glOriginWidth = 0;
    public static boolean sNormalMode = true;

    TextEntity currentText;
    int dragOffsetX, dragOffsetY;
    /** 文字编辑框滑动 */
    StickerRect textSlider;
    Button addImageButton;
    ImageView fxImageView;
    EffectAdapter effectAdapter;
    FreePuzzleView textPuzzleView;
    FreePuzzleView stickerPuzzleView;
    LinearLayout bottomPanel;
    PopupWindow stickerPopup;
    private LinearLayout secondaryToolbarLayout;
    private LinearLayout fxPanel;
    private LinearLayout stickerTopPanel;
    private LinearLayout transitionPanel;
    private LinearLayout filterPanel;
    private LinearLayout effectPanel;
    private TextView titleView;
    StickerRectView activeTextView;
    StickerRectView currentStickerView;
    private SlidingLayout filterSliding;
    private Handler messageHandler;
    /** 文字、贴纸移动滑动条 */
    TextRangeSeekBar<Number> textRangeSeekBar;
    TextRangeSeekBar<Number> stickerRangeSeekBar;
    int textColor;
    private Button previewButton;
    private LinearLayout bottomBar3;
    private ImageView previewImage;
    TextView positionLabel;
    TextView durationLabel;
    RecordSeekbar recordSeekBar;
    Button recordButton;
    MediaPlayer audioPlayer;
    Handler uiHandler2;

    MediaPlayerWrapper player = null;
    /** 字体的大小 */
    float textSize = 50f;
    float fontSizeValue = 50;
    boolean clipSelected = false;
    MediaDatabase mediaDatabase = null;
    MediaClip currentClip = null;
    boolean clipChanged = false;

    /** 音频的控制 */
    AudioService audioService = null;
    private int imageRotation = 0;
    List<GuideStep> voiceList = new ArrayList<GuideStep>();
    Handler handler;
    boolean flagQ;
    boolean menuShown;
    EditorOverlay editorOverlay;
    private boolean layoutAdjusted;
    private int pendingTimeline;

    public void addTextTokens() {
        // Returns early when rects are already present, so calling this again does not add
        // duplicate rects and tokens. It also returns when there is no current clip or no text
        // list.
        if (currentClip == null || currentClip.getTextList() == null || activeTextView.getList().size() != 0) {
            return;
        }
        textPuzzleView.setTokenList(currentClip.uuid);

        for (TextEntity text : currentClip.getTextList()) {
            StickerRect freeSliderT = new StickerRect(appContext, text.from_x, text.end_x, text.start_time,
                    text.end_time, rowIndex);
            activeTextView.setpadding(textRangeSeekBar.getpadding());
            activeTextView.addRect(freeSliderT);

            // A missing border, or one matching any of these stored values, is replaced by {0, 0,
            // w, h} measured from the title at fontSizeValue, so the token gets its size from the
            // text itself.
            if (text.border == null
                    || text.border[0] == 20 || text.border[2] == 0 || text.border[2] == 300) {
                int[] paddingR = TextMeasureUtil.measureText(text.title, fontSizeValue,
                        text.font_type);
                text.setBorder(new int[]{0, 0, paddingR[0], paddingR[1]});
            }

            PuzzleToken token = textPuzzleView.addToken(text.title, text.border, false);
            textPuzzleView.setTokenListener(new TextTokenListener(this));
            textSize = text.size;
            textPuzzleView.setResetLayout(false);
            textPuzzleView.setCenter(text.screen_width / 2,
                    text.screen_height / 2);
            token.setImagePath(text.png_path);
            textPuzzleView.setBorder(text.border);

            token.setInitialized(true);
            token.setTextSize(text.freeTextSize);
            token.setColor(TextColorPalette.colors[text.color]);

            token.setFont(null, text.font_type);
            token.setTimeRange(text.start_time, text.end_time);

            // A saved non-zero rotation takes precedence, and automatic rotation is turned off so
            // the stored angle stays as it is.
            if (text.rotate_init != 0) {
                token.rotateInit = text.rotate_init;
                token.autoRotate = false;
            }

            Matrix matrix = new Matrix();
            // Matrix.setValues reads nine values, so matrix_value must hold at least nine entries.
            matrix.setValues(text.matrix_value);
            token.setMatrix(matrix);
            token.setOffset((float) text.offset_x, (float) text.offset_y);
            token.setBitmapSize(text.bmp_w, text.bmp_h);
        }


        textPuzzleView.setVisibility(View.VISIBLE);
        textPuzzleView.postInvalidate();

    }


    public void addStickerTokens() {
        // Returns early when sticker rects already exist, so repeated calls do not add the same
        // stickers twice.
        if (currentClip == null || currentClip.getStickerList() == null || currentStickerView.getList().size() != 0) {
            return;
        }
        stickerPuzzleView.setTokenList(currentClip.uuid);
        for (FxStickerEntity sticker : currentClip.getStickerList()) {
            // Sticker times are stored in seconds, but rects and tokens take milliseconds. The
            // product is truncated, so 1.2345 s becomes 1234 ms.
            StickerRect rect = new StickerRect(appContext, sticker.from_x, sticker.end_x, (int) (sticker.startTime * 1000),
                    (int) (sticker.endTime * 1000), rowIndex);
            currentStickerView.setpadding(stickerRangeSeekBar.getpadding());
            currentStickerView.addRect(rect);

            // 贴纸边框统一为按屏宽缩放的正方形
            if ((sticker.border[0] != 0 || sticker.border[1] != 0) || sticker.border[2] != sticker.border[3]) {
                sticker.border[0] = 0;
                sticker.border[1] = 0;
                int width = (int) (128 * ((float) glOriginWidth / 720));
                sticker.border[2] = width;
                sticker.border[3] = width;
            }
            PuzzleToken token = stickerPuzzleView.addToken("s",sticker.border,true);
            stickerPuzzleView.setTokenListener(new StickerTokenListener(this));
            token.setTimeRange((int) (sticker.startTime * 1000),
                    (int) (sticker.endTime * 1000));
            token.setActionListener(new StickerActionListener(this));
            stickerRangeSeekBar.setVisibility(View.VISIBLE);

            stickerPuzzleView.setResetLayout(false);
            stickerPuzzleView.setBorder(sticker.border);
            token.setInitialized(true);

            if (sticker.rotate_init != 0) {
                token.rotateInit = sticker.rotate_init;
                token.autoRotate = false;
            }
            Matrix matrix = new Matrix();
            matrix.setValues(sticker.matrix_value);
            token.setMatrix(matrix);
        }

        // After loading, no sticker is left selected, and the view is refreshed so no selection is
        // drawn.
        if (stickerPuzzleView.getTokenList() != null && stickerPuzzleView.getTokenList().getSelectedToken() != null) {
            stickerPuzzleView.getTokenList().setSelectedToken(null);
            stickerPuzzleView.refresh();
        }


        // This message is sent only once the guard has passed and every sticker token has been
        // added.
        Message msg = new Message();
        msg.what = 33;
        handler.sendMessage(msg);
    }

    public void showTextEditDialog() {
        LayoutInflater factory = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myView = factory.inflate(R.layout.dialog_common_input_t, null);
        final Dialog dialog_o = new Dialog(appContext, R.style.TransparentT);
        dialog_o.setContentView(myView);
        final EditText edit = (EditText) dialog_o.findViewById(R.id.edit_text);

        // When a text token is selected, its text is pre-filled and the cursor is placed at the
        // end.
        if (textPuzzleView.getTokenList() != null && textPuzzleView.getTokenList().getSelectedToken() != null) {
            String s = textPuzzleView.getTokenList().getSelectedToken().getText();
            if (s != null) {
                edit.setText(s);
                int pos = edit.length();
                edit.setSelection(pos);
            }
        }
        edit.setFocusable(true);
        ImageButton btn = (ImageButton) dialog_o.findViewById(R.id.bt_dialog_ok);
        btn.setOnClickListener(new TextDialogOkListener(this, dialog_o, edit));
        btn = (ImageButton) dialog_o.findViewById(R.id.bt_dialog_cancel);
        btn.setOnClickListener(new TextDialogCancelListener(this, dialog_o));
        dialog_o.show();
        // The focus request is posted so that it runs after the dialog has been shown.
        messageHandler.post(new FocusRequestRunnable(this));
    }

    public TextEntity findTextAt(int rowIndex, int offset) {
        // currentClip must be non-null. The result is null when there is no text list or nothing
        // matches. Otherwise it is the first match after sorting with TextOrderComparator.
        ArrayList<TextEntity> fxT = currentClip
                .getTextList();
        List<TextEntity> fxTextEntities = new ArrayList<TextEntity>();
        if (fxT != null) {
            for (TextEntity text : fxT) {
                if (rowIndex < text.start_time && offset > text.end_time) {
                        fxTextEntities.add(text);
                }
            }
        }
        if (fxTextEntities.size() > 1) {
            Collections.sort(fxTextEntities, new TextOrderComparator(this));
        }
        TextEntity resultText = null;
        if (fxTextEntities.size() > 0) {
            resultText = fxTextEntities.get(0);
        }
        return resultText;
    }

    public void showEditorGuide() {
        // Any earlier guide overlay is dismissed and its steps are cleared, so steps do not build
        // up across calls.
        if (MainActivity.guideReady) {
            if (effectAdapter != null) {
                effectAdapter.dismiss();
                effectAdapter = null;
                if (voiceList != null) {
                    voiceList.clear();
                }
            }

            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            MainActivity.statusBarHeight = frame.top;
            // Positions are scaled from a 480x800 base. For a 1080-wide screen, scaleX is 2.25, so
            // the label is placed at x = 1080 - 22.5 = 1057.5.
            MainActivity.scaleX = (videomakerprovideoeditorApplication.screenWidth / 480.0);
            MainActivity.scaleY = (videomakerprovideoeditorApplication.screenHeight / 800.0);
            effectAdapter = new EffectAdapter(this);
            effectAdapter.setOnTouchListener(new EditorTouchListener(this));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            addContentView(effectAdapter, lp);
            SharedPreferences settingsGuide = videomakerprovideoeditorApplication.getGuidePreferences();
            int[] location = new int[2];
            // The guide is shown only while the "editop_menu" preference is true (it defaults to
            // true) and the activity is not finishing.
            if (settingsGuide.getBoolean("editop_menu", true) && !this.isFinishing()) {
                titleView.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                int x = location[0];
                int y = location[1];
                // 提示手势点击常用编辑操作
                GuideStep g1 = new GuideStep();
                g1.x = x;
                g1.y = y;
                g1.width = titleView.getWidth();
                g1.height = titleView.getHeight();
                g1.type = 0;
                voiceList.add(g1);
                GuideStep g2 = new GuideStep();
                g2.text = getResources().getString(R.string.guide_info3);
                g2.align = Paint.Align.RIGHT;
                g2.x = (float) (videomakerprovideoeditorApplication.screenWidth - 10 * MainActivity.scaleX);
                g2.y = (float) (y + titleView.getHeight() + 45 * MainActivity.scaleY);
                g2.type = 2;
                voiceList.add(g2);

                // 提示使用添加图片按钮
                addImageButton.getLocationInWindow(location);
                x = location[0];
                y = location[1];
                GuideStep g3 = new GuideStep();
                g3.x = x;
                g3.y = y;
                g3.width = addImageButton.getWidth();
                g3.height = addImageButton.getHeight();
                g3.type = 0;
                voiceList.add(g3);
                GuideStep g4 = new GuideStep();
                g4.text = getResources().getString(R.string.guide_editor_addclip);
                g4.align = Paint.Align.LEFT;
                g4.x = (float) (videomakerprovideoeditorApplication.screenWidth / 2 - 140 * MainActivity.scaleX);
                g4.y = (float) (y + 20 * MainActivity.scaleY);
                g4.type = 2;
                voiceList.add(g4);

                effectAdapter.show(voiceList, MainActivity.statusBarHeight);

            }
        }
    }

    /**
     * 滤镜设置
     *
     * @param index
     * @param mode
     * @param isOne
     * @param isdiffrent
     */
    public void applyFilterMode(int index, SetAllMode mode, boolean isOne, boolean isdiffrent) {
        if (mode == SetAllMode.SET_ONE_SELECT_VALUES) {
            //设置一个
            FilterParam fxf = new FilterParam();
            fxf.index = index;
            fxf.startTime = 0.0f;
            fxf.endTime = 10000000000.0f;
            fxf.filterId = FxManager.getFilterId(index);
            // This falls back to the database's current clip. If there is still none, the method
            // returns before the filter mode is stored and before any save.
            if (currentClip == null) {
                currentClip = mediaDatabase.getCurrentClip();
                if (currentClip == null) {
                    return;
                }
            }
            currentClip.setFxFilter(fxf);
            sNormalMode = false;
            mediaDatabase.setFX_CURRENT_VALUES(fxf.filterId);
        } else if (mode == SetAllMode.SET_ALL_AUTO_VALUES) {
            //设置全部自动
            int[] vals = FxManager.getAutoValues(mediaDatabase.getClipArray()
                    .size(), FxType.FX_AUTO, isOne);
            for (int i = 0; i < mediaDatabase.getClipArray().size(); i++) {
                MediaClip clip = mediaDatabase.getClipArray().get(i);
                // With isOne set and isdiffrent clear, clips that already have a filter (index >
                // -1) keep it, and only the remaining clips are changed.
                if (isOne && !isdiffrent && clip.fxFilterEntity != null && clip.fxFilterEntity.index > -1) {
                    continue;
                }
                DebugLog.log("autoValues by FX", "" + vals[i]);
                FilterParam fxf = new FilterParam();
                fxf.index = vals[i];
                fxf.startTime = getClipsDurationBefore(i) / 1000;
                fxf.endTime = fxf.startTime + (mediaDatabase.getCurrentClip().duration / 1000);
                fxf.filterId = FxManager.getFilterId(vals[i]);

                clip.setFxFilter(fxf);
                updateClipCounter(-1);
            }
        } else if (mode == SetAllMode.SET_ALL_SELECT_VALUES) {
            //设置全部为当前值
            FilterParam fxf = new FilterParam();
            fxf.index = FxManager.getFilterIndex(isOne ? index : mediaDatabase.getTR_CURRENT_VALUES());
            fxf.startTime = 0.0f;
            fxf.endTime = 10000000000.0f;
            if (isOne) {
                fxf.filterId = index;
            } else {
                fxf.filterId = mediaDatabase.getFX_CURRENT_VALUES();
            }

            // The same FilterParam instance is passed to every clip that is not skipped.
            ArrayList<MediaClip> cl = mediaDatabase.getClipArray();
            if (cl != null) {
                for (int i = 0; i < cl.size(); i++) {
                    MediaClip clip = mediaDatabase.getClipArray().get(i);
                    if (isOne && !isdiffrent && clip.fxFilterEntity != null && clip.fxFilterEntity.index > -1) {
                        continue;
                    }
                    clip.setFxFilter(fxf);
                }
            }
        } else if (mode == SetAllMode.SET_ALL_NULL) {
            //设置全None的值
            FilterParam fxf = new FilterParam();
            fxf.index = 0;
            fxf.filterId = FxManager.getFilterId(0);
            fxf.startTime = 0.0f;
            fxf.endTime = 10000000000.0f;

            for (int i = 0; i < mediaDatabase.getClipArray().size(); i++) {
                MediaClip clip = mediaDatabase.getClipArray().get(i);
                clip.setFxFilter(fxf);
            }
            // Resets the stored current filter to -1 and moves the filter slider back to its first
            // entry, which matches index 0 being set on every clip.
            mediaDatabase.setFX_CURRENT_VALUES(-1);
            filterSliding.setSelectedIndex(0);
        }

        // Reached in every branch except the early return in the single-clip case.
        mediaDatabase.setmFilterMode(index);

        //如果是设置一个，不需要重置所有效果
        if (!isOne) {
            Message msg = new Message();
            msg.what = 9;
            handler.sendMessage(msg);

            // With a transition present, the preview is placed at the clip start plus the
            // transition duration. For example, a start of 4.0 and a duration of 1.0 give 5.0.
            if (currentClip.fxTransEntityNew.transId > 0) {
                player.setRenderTime(editorOverlay.getClipStartTime(currentClip.index) + currentClip.fxTransEntityNew.duration);
            }

            //保存项目
            videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
            videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
            fxImageView.setImageResource(R.drawable.editor_icon_fx);
        }
    }

    public void selectClip(int index, boolean init) {
        mediaDatabase.setCurrentClip(index);
        currentClip = mediaDatabase.getCurrentClip();
        // An index with no clip falls back to clip 0.
        if (currentClip == null) {
            mediaDatabase.setCurrentClip(0);
            currentClip = mediaDatabase.getCurrentClip();
        }
        clipChanged = true;
        clipSelected = false;
        if (!init) {
            if (audioService != null) {
                // The clip start time is scaled by 1000 for the audio seek, so 3.5 becomes 3500.
                audioService.seekTo((int) (editorOverlay.getClipStartTime(index) * 1000),
                        player.isPlaying());
            }
            if (player.isPlaying()) {
                if (currentClip != null) {
                    stopPlayer();
                    playVoice(currentClip.findVoice(), currentClip.f_voice);
                }
            }
        }
        // 图片片段多显示一个菜单项
        if (!flagQ && currentClip != null) {
            // Video clips hide bottomBar3, which leaves one fewer menu slot. Each panel gets
            // screenWidth / count, so 1080 split across 6 slots gives 180 each.
            int count = pendingTimeline;
            if (currentClip.mediaType == VideoEditData.IMAGE_TYPE) {
                previewImage.setVisibility(View.VISIBLE);
                bottomBar3.setVisibility(View.VISIBLE);
            } else {
                previewImage.setVisibility(View.GONE);
                bottomBar3.setVisibility(View.GONE);
                count--;
            }

            if (layoutAdjusted) {
                // A single LayoutParams instance is shared by all the panels listed below.
                LinearLayout.LayoutParams lp_shape = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp_shape.width = videomakerprovideoeditorApplication.screenWidth / count;
                secondaryToolbarLayout.setLayoutParams(lp_shape);
                transitionPanel.setLayoutParams(lp_shape);
                filterPanel.setLayoutParams(lp_shape);
                fxPanel.setLayoutParams(lp_shape);
                //文字贴纸的菜单栏
                stickerTopPanel.setLayoutParams(lp_shape);
                bottomPanel.setLayoutParams(lp_shape);
                effectPanel.setLayoutParams(lp_shape);
                bottomBar3.setLayoutParams(lp_shape);
            }
        }
        // Set on every call, whether or not the clip changed.
        mediaDatabase.isExecution = true;
    }

    public void postPuzzleUpdate(PuzzleToken token) {
        // The update runs on uiHandler2's thread, not on the caller's.
        uiHandler2.post(new PuzzleUpdateRunnable(this, token));
    }

    @Override
    public void onPictureOptionSelected(Boolean isOk, String path, int pos) {
        if (stickerPopup != null && stickerPopup.isShowing()) {
            stickerPopup.dismiss();
        }
        if (isOk) {
            // "1" opens the camera and "2" opens the picker. "3" and any other value only close
            // the popup. path must be non-null when isOk is true.
            if (path.equals("1")) {
                MobclickAgent.onEvent(appContext, "STICKER_CLICK_TAKE_PICTURE");
                launchCamera();
            } else if (path.equals("2")) {
                MobclickAgent.onEvent(appContext, "STICKER_CLICK_SELECT_PICTURE");
                launchImagePicker();
            } else if (path.equals("3")) {
            }
        }
    }

    void clearExportFlag(String exportApkPath) {
        SharedPreferences settings = videomakerprovideoeditorApplication.getInstance().getSharedPreferences("export", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Puts the export flag back to "idle", the counterpart of the "exporting" value written by
        // saveExportState.
        editor.putString("export_flag", "idle");
        editor.commit();
    }

    //文字、贴纸的选取
    @Override
    public void onEmojiSelected(String icon, int flag) {
        if (stickerPopup != null && stickerPopup.isShowing()) {
            stickerPopup.dismiss();
        }

        // flag 0 is a built-in sticker looked up by name, and flag 1 is a downloaded sticker
        // identified by its path.
        if (flag == 0) {
            int id = videomakerprovideoeditorApplication.getStickerResId(icon);

            addStickerClip(id, icon, null);

            MobclickAgent.onEvent(appContext, "EMOJI_CLICK_" + icon.toUpperCase());
        } else if (flag == 1) {

            addStickerClip(0, "DownLoadSticker", icon);
        } else if (flag == 2) {

            // For flag 2, icon needs at least two characters, or substring throws. A "t0" prefix
            // marks a built-in name, so "t0xyz" becomes "xyz". Any other value is treated as a
            // downloaded sticker.
            DebugLog.log("res.substring(0, 2)", icon.substring(0, 2));
            DebugLog.log("res.substring(2)", icon.substring(2));
            if (icon.substring(0, 2).equals("t0")) {
                icon = icon.substring(2);
                int id = videomakerprovideoeditorApplication.getStickerResId(icon);
                addStickerClip(id, icon, null);
                MobclickAgent.onEvent(appContext, "EMOJI_CLICK_" + icon.toUpperCase());
            } else {
                addStickerClip(0, "DownLoadSticker", icon);
            }
        }
    }

    void saveExportState(MediaDatabase media) {
        // Nothing is written for a null database or an empty clip list, so the previous export
        // state stays as it was.
        if (media == null)
            return;
        ArrayList<MediaClip> cl = media.getClipArray();
        if (cl == null || cl.size() < 1) {
            return;
        }
        SharedPreferences settings = appContext.getSharedPreferences("export", MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("export_flag", "exporting");
        editor.putString("debug_log_path", ExportManager.getDebugLogPath());
        editor.putString("export_type", "3");
        int size = cl.size();
        // All five slots are cleared first so that paths from a longer earlier project do not
        // remain. Only the first five clip paths are stored.
        for (int i = 0; i < 5; i++) {
            editor.putString("export_file_" + i, "");
        }
        for (int i = 0; i < size && i < 5; i++) {
            MediaClip mc = cl.get(i);
            String id = mc.path;
            editor.putString("export_file_" + i, id);
        }

        //背景音乐的保存
        ArrayList<SoundEntity> ss = mediaDatabase.getBgMusicList();
        if (ss != null) {
            size = ss.size();
            editor.putInt("export_bg_music_size", size);

            for (int i = 0; i < size; i++) {
                SoundEntity se = ss.get(i);
                editor.putString("export_bg_music_path_" + i, se.path);
            }
        } else {
            editor.putInt("export_bg_music_size", 0);
        }
        // commit writes synchronously, and its result is not checked.
        editor.commit();
    }

    //配音
    public void playVoice(VoiceEntity voiceEntity, float volume) {
        // A null voice does nothing, and a voice that is already playing is left running rather
        // than restarted.
        if (voiceEntity != null) {
            if (audioPlayer == null) {
                audioPlayer = new MediaPlayer();
            } else if(audioPlayer.isPlaying()){
                return;
            }
            try {
                // The player is stopped and reset before a new data source is set. prepare runs
                // synchronously on the calling thread.
                audioPlayer.stop();
                audioPlayer.reset();
                audioPlayer.setDataSource(voiceEntity.path);
                audioPlayer.prepare();
                audioPlayer.setVolume(volume, volume);
                audioPlayer.setOnPreparedListener(new VoicePreparedListener(this));
                audioPlayer.setOnCompletionListener(new VoiceCompletionListener(this));


            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }


}
