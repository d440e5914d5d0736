/*
 * Runs the editor screen for the slideshow project held in mediaDatabase. onCreate builds every
 * panel from the layout. The first window focus measures the preview and sizes it to the clips'
 * orientation. setEditorState then switches between the normal, trim, text, sticker, voice,
 * rotate, effect, transition and theme layouts, and tells the overlay and preview player the new
 * state. Edits are written into the clips of mediaDatabase and saved as draft data through the
 * application's draft box handler. Player callbacks become numbered messages for messageHandler,
 * while many steps post numbered messages to handler or runnables to uiHandler and mainHandler.
 * Much state sits in static fields that onCreate points at the newest instance.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvomex.videoslideshow.EditorOverlay;
import com.jalvomex.videoslideshow.adapter.ClipAdapter;
import com.jalvomex.videoslideshow.adapter.DurationOptionAdapter;
import com.jalvomex.videoslideshow.config.ExportConfig;
import com.jalvomex.videoslideshow.data.ItemEntry;
import com.jalvomex.videoslideshow.data.ItemStore;
import com.jalvomex.videoslideshow.editor.EffectLookup;
import com.jalvomex.videoslideshow.editor.TransType;
import com.jalvomex.videoslideshow.emoji.EmojiActionListener;
import com.jalvomex.videoslideshow.emoji.EmojiView;
import com.jalvomex.videoslideshow.entity.FxFilterEntity;
import com.jalvomex.videoslideshow.event.EditorEventBus;
import com.jalvomex.videoslideshow.fx.FxManager;
import com.jalvomex.videoslideshow.fx.FxType;
import com.jalvomex.videoslideshow.guide.EditorGuide;
import com.jalvomex.videoslideshow.guide.EffectAdapter;
import com.jalvomex.videoslideshow.guide.GuideStep;
import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.tool.AppSettings;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.tool.EditableTextView;
import com.jalvomex.videoslideshow.tool.FreePuzzleView;
import com.jalvomex.videoslideshow.tool.HorizontalListView;
import com.jalvomex.videoslideshow.tool.PuzzleToken;
import com.jalvomex.videoslideshow.tool.RecordSeekbar;
import com.jalvomex.videoslideshow.tool.SlidingLayout;
import com.jalvomex.videoslideshow.tool.StickerRect;
import com.jalvomex.videoslideshow.tool.StickerRectView;
import com.jalvomex.videoslideshow.tool.TextEditHelper;
import com.jalvomex.videoslideshow.tool.TextRangeSeekBar;
import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.jalvomex.videoslideshow.tool.TrimRangeSeekBar;
import com.jalvomex.videoslideshow.tool.mSeekbar;
import com.jalvomex.videoslideshow.types.SetAllMode;
import com.jalvomex.videoslideshow.util.DeviceInfo;
import com.jalvomex.videoslideshow.util.FileUtils;
import com.jalvomex.videoslideshow.util.ImageUtils;
import com.jalvomex.videoslideshow.util.MetaDataUtil;
import com.jalvomex.videoslideshow.util.PopupUtils;
import com.jalvomex.videoslideshow.util.StringUtils;
import com.jalvomex.videoslideshow.util.TimingLog;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.photo.export.ExportManager;
import com.photo.pay.billing.BillingHelper;
import com.umeng.analytics.MobclickAgent;
import com.videos.slideshows.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import common.text.util.TextMeasureUtil;
import hl.productor.engine.RenderEngine;
import hl.productor.fxlib.FxAudioPlayer;
import hl.productor.fxlib.FxConfig;
import hl.productor.fxlib.FxLibrary;
import hl.productor.fxlib.FxState;
import hl.productor.fxlib.FxVideoState;
import hl.productor.fxlib.VideoEncoder;
import hl.productor.player.MediaPlayerWrapper;
import org.dradelor.videomakerprovideoeditor.database.DraftBoxEntity;
import org.dradelor.videomakerprovideoeditor.database.FxStickerEntity;
import org.dradelor.videomakerprovideoeditor.database.FxTitleEntity;
import org.dradelor.videomakerprovideoeditor.database.FxTransEntityNew;
import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.dradelor.videomakerprovideoeditor.database.SoundEntity;
import org.dradelor.videomakerprovideoeditor.database.TextEntity;
import org.dradelor.videomakerprovideoeditor.database.VideoEditData;
import org.dradelor.videomakerprovideoeditor.database.VoiceEntity;
import org.stagex.danmaku.helper.SystemUtility;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.stagex.danmaku.player.DefMediaPlayer;
import org.stagex.danmaku.player.PicMediaPlayer;
import org.stagex.danmaku.player.VideoMuxer;
import org.stagex.danmaku.player.VlcMediaPlayer;
import org.stagex.danmaku.player.VlcMediaPlayerv6;

/**
 * Editor screen. The activity itself is the click, touch, seek bar, emoji and player listener, so
 * every one of those callbacks arrives on this one object.
 * <p>
 * Main editing screen. It receives player callbacks and hands each one to messageHandler as a
 * numbered message, and it keeps much of its editing state in static fields that other classes
 * read.
 * <p>
 * Editing screen for one clip: text and sticker overlays with time ranges, effect and rotation
 * panels, and preview playback. The static fields below are shared by every instance of this
 * class.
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
    public static int previewWidth;
    public static int previewHeight;
    /**
     * Set to the activity in onCreate, together with appContext, so any code reaching the static
     * sees the most recently created editor, not necessarily a live one.
     */
    public static EditorActivity instance;
    public static boolean textEditing;
    public static boolean stickerEditing;
    /**
     * Loaded on first use by getTransparencyBitmap and recycled and set back to null in onDestroy,
     * so the next call after a destroy decodes the resource again.
     */
    public static Bitmap cachedBitmap = null;
    /**
     * While true, togglePlayback ignores every play and pause request; resetPlaybackState clears
     * it when it restores the transition panel.
     */
    public static boolean needsRefresh = false;
    /**
     * Set by togglePlayback when playback starts inside the text editor. While it is true,
     * confirmTextEdit and confirmTextEdit2 refuse to close the editor and onPause sends message
     * 16.
     */
    public static boolean textPreviewPlaying = false;
    public static boolean pendingReload = false;
    // Effect thumbnails, labels, output keys and engine ids share the same index.
    public static int[] fxIcons = {com.videos.slideshows.R.drawable.fx_none, com.videos.slideshows.R.drawable.fx_monochrome,
            com.videos.slideshows.R.drawable.fx_tonecurve, com.videos.slideshows.R.drawable.fx_lookup,
            com.videos.slideshows.R.drawable.fx_vignette, com.videos.slideshows.R.drawable.fx_polaroid,
            com.videos.slideshows.R.drawable.fx_georgia, com.videos.slideshows.R.drawable.fx_sahara,
            com.videos.slideshows.R.drawable.fx_recho, com.videos.slideshows.R.drawable.fx_sepia,
            com.videos.slideshows.R.drawable.fx_sketch1};
    public static int[] fxNames = {com.videos.slideshows.R.string.editor_fx_type_none,
            com.videos.slideshows.R.string.editor_fx_type_monochrome,
            com.videos.slideshows.R.string.editor_fx_type_tonecurve,
            com.videos.slideshows.R.string.editor_fx_type_lookup,
            com.videos.slideshows.R.string.editor_fx_type_vignette,
            com.videos.slideshows.R.string.editor_fx_type_polaroid,
            com.videos.slideshows.R.string.editor_fx_type_georgia, com.videos.slideshows.R.string.editor_fx_type_sahara,
            com.videos.slideshows.R.string.editor_fx_type_recho, com.videos.slideshows.R.string.editor_fx_type_sepia,
            com.videos.slideshows.R.string.editor_fx_type_sketch};
    public static String[] fxOutputKeys = {"OUTPUT_FX_NONE", "OUTPUT_FX_MONOCHROME", "OUTPUT_FX_TONECURVE", "OUTPUT_FX_LOOKUP",
            "OUTPUT_FX_VIGNETTE", "OUTPUT_FX_POLAROID", "OUTPUT_FX_GEORGIA", "OUTPUT_FX_SAHARA", "OUTPUT_FX_RECHO",
            "OUTPUT_FX_SEPIA", "OUTPUT_FX_SKETCH_1"};
    /**
     * Engine ids in the same order as fxIcons; position 0, the "none" entry, carries -1.
     * filterTypeIds holds the same values.
     */
    public static int[] fxTypeIds = {-1, 14, 17, 15, 16, 10, 8, 9, 11, 6, 7};
    public static int panelItemCount = 4;
    // Theme thumbnails, labels and output keys share the same index.
    public static int[] themeIcons = {com.videos.slideshows.R.drawable.theme_none, com.videos.slideshows.R.drawable.theme_fade,
            com.videos.slideshows.R.drawable.theme_shuffle, com.videos.slideshows.R.drawable.theme_sunshine,
            com.videos.slideshows.R.drawable.theme_night, com.videos.slideshows.R.drawable.theme_timefly};
    public static int[] themeNames = {com.videos.slideshows.R.string.effectnone,
            com.videos.slideshows.R.string.editor_theme_type_fade,
            com.videos.slideshows.R.string.editor_theme_type_shuffle,
            com.videos.slideshows.R.string.editor_theme_type_sunshine,
            com.videos.slideshows.R.string.editor_theme_type_night,
            com.videos.slideshows.R.string.editor_theme_type_timefly};
    public static String[] themeOutputKeys = {"OUTPUT_THEME_NONE", "OUTPUT_THEME_FADE", "OUTPUT_THEME_SHUFFLE",
            "OUTPUT_THEME_SUNSHINE", "OUTPUT_THEME_NIGHT", "OUTPUT_THEME_TIMEFLY"};
    // Transition thumbnails, labels and output keys share the same index.
    public static int[] transIcons = {com.videos.slideshows.R.drawable.trans_none, com.videos.slideshows.R.drawable.trans_clock,
            com.videos.slideshows.R.drawable.trans_iris_inout, com.videos.slideshows.R.drawable.trans_dissolution,
            com.videos.slideshows.R.drawable.trans_shutters, com.videos.slideshows.R.drawable.trans_dissolve,
            com.videos.slideshows.R.drawable.trans_reduce, com.videos.slideshows.R.drawable.trans_right,
            com.videos.slideshows.R.drawable.trans_white, com.videos.slideshows.R.drawable.trans_black};
    public static int[] transNames = {com.videos.slideshows.R.string.editor_trans_type_none,
            com.videos.slideshows.R.string.editor_trans_type_clock,
            com.videos.slideshows.R.string.editor_trans_type_iris_inout,
            com.videos.slideshows.R.string.editor_trans_type_dissolution,
            com.videos.slideshows.R.string.editor_trans_type_shutters,
            com.videos.slideshows.R.string.editor_trans_type_dissolve,
            com.videos.slideshows.R.string.editor_trans_type_reduce,
            com.videos.slideshows.R.string.editor_trans_type_right,
            com.videos.slideshows.R.string.editor_trans_type_white,
            com.videos.slideshows.R.string.editor_trans_type_black};
    public static String[] transOutputKeys = {"OUTPUT_TRANS_NONE", "OUTPUT_TRANS_CLOCK", "OUTPUT_TRANS_IRIS_INOUT",
            "OUTPUT_TRANS_DISSOLUTION", "OUTPUT_TRANS_SHUTTERS", "OUTPUT_TRANS_DISSOLVE", "OUTPUT_TRANS_REDUCE",
            "OUTPUT_TRANS_RIGHT", "OUTPUT_TRANS_WHITE", "OUTPUT_TRANS_BLACK"};
    public static int selectedThemeIndex = 0;
    public static int selectedTransIndex = 0;
    public static float previewOffsetX = 0.0F;
    public static float previewOffsetY = 0.0F;
    public static float previewScaleX = 0.0F;
    public static float previewScaleY = 0.0F;
    public static boolean firstShow = true;
    List<HashMap<String, String>> themeList;
    List<HashMap<String, String>> transList;
    SeekBar durationSeekBar;
    TextEntity currentText;
    FxStickerEntity currentSticker;
    float downX;
    float downY;
    int viewWidth;
    int viewHeight;
    TextEditHelper textEditHelper;
    LinearLayout fxLayout;
    ImageView fxPreviewImage;
    List<HashMap<String, String>> fxList;
    Button fxButton;
    HorizontalListView fxListView;
    boolean fxChanged;
    ImageView themePreviewImage;
    int selectedFxIndex;
    int lastFxIndex;
    ItemStore itemStore;
    HashMap<String, StickerRectView> stickerViewMap;
    HashMap<String, StickerRectView> textViewMap;
    FreePuzzleView textPuzzleView;
    FreePuzzleView stickerPuzzleView;
    boolean layoutReady;
    LinearLayout stickerTab;
    LinearLayout stickerPanel;
    ImageView addStickerIcon;
    ImageView deleteStickerIcon;
    Button themeButton;
    Button transButton;
    Button musicButton;
    boolean themeChanged;
    boolean transChanged;
    private LinearLayout bannerLayout;
    boolean musicChanged;
    boolean textChanged;
    boolean stickerChanged;
    float musicVolume;
    private Button backButton;
    private RelativeLayout titleBar;
    private Button saveButton;
    private Button cancelButton;
    TextView trimStartText;
    TextView trimEndText;
    int trimStart;
    int trimEnd;
    boolean trimChanged;
    PopupWindow selectClipsPopup;
    private String musicPath;
    private FrameLayout previewFrame;
    LinearLayout clipLayout;
    private LinearLayout clipTab;
    private TextView titleText;
    private LinearLayout themeTab;
    private LinearLayout transTab;
    private LinearLayout fxTab;
    private LinearLayout musicTab;
    private LinearLayout textTab;
    private LinearLayout bottomLayout;
    private LinearLayout musicLayout;
    private RelativeLayout editorLayout;
    private RelativeLayout playLayout;
    private TextView clipCountText;
    Button playButton;
    private Button importButton;
    private TextView durationText;
    private RelativeLayout playbackBar;
    SlidingLayout themeSliding;
    StickerRectView currentStickerView;
    StickerRectView currentTextView;
    int selectedTextIndex;
    private SlidingLayout transSliding;
    private FrameLayout textEditFrame;
    Handler uiHandler;
    private Handler progressHandler;
    TextRangeSeekBar<Number> textRangeSeekBar;
    LinearLayout textRangeLayout;
    TextView textStartText;
    TextView textEndText;
    TextRangeSeekBar<Number> stickerRangeSeekBar;
    LinearLayout stickerRangeLayout;
    TextView stickerStartText;
    TextView stickerEndText;
    int rangeStart;
    int rangeEnd;
    private Button fontButton;
    String editingText;
    private LinearLayout fontLayout;
    private Button colorButton;
    SlidingLayout textSliding;
    int textColor;
    private Button addTextButton;
    LinearLayout textToolLayout;
    private Button addStickerButton;
    private FrameLayout stickerFrame;
    private FrameLayout textFrame;
    PopupWindow stickerPopup;
    EmojiView emojiView;
    private RelativeLayout voiceLayout;
    private TextView voiceTimeText;
    private TextView voiceDurationText;
    private FrameLayout voiceFrame;
    private LinearLayout voiceToolLayout;
    private SlidingLayout fxSliding;
    private boolean isRecording;
    private ImageView recordIcon;
    ImageView voiceIcon;
    String voicePath;
    android.media.MediaRecorder voiceRecorder;
    private File stickerFile;
    private File cacheFile;
    private Uri cropUri;
    private SlidingLayout stickerSliding;
    float voiceVolume;
    private TextView voiceText;
    private Button voiceButton;
    private LinearLayout voiceTab;
    private ImageView voiceDeleteIcon;
    /**
     * Time of the last text tap that isTapTooSoon accepted. It starts at 0, so the first tap after
     * launch is always accepted because the gap is far above 1000 ms.
     */
    private long lastTextClickTime;
    /**
     * Same mark for sticker taps, read and written only by isStickerTapTooSoon, so text and
     * sticker taps never block each other.
     */
    private long lastStickerClickTime;
    boolean recordChanged;
    mSeekbar playSeekBar;
    TextView currentTimeText;
    TextView totalTimeText;
    LinearLayout recordLayout;
    TextView recordStartText;
    TextView recordEndText;
    RecordSeekbar recordSeekBar;
    Button recordPlayButton;
    int recordPosition;
    long recordStartTime;
    MediaPlayer musicPlayer;
    Handler recordHandler;
    RenderEngine renderEngine = null;
    private FrameLayout glFrame = null;
    private boolean isFirstLaunch = true;
    int brightness = 50;
    int contrast = 50;
    int selectedClipPosition = 0;
    int lastClipPosition = 0;
    public boolean isExporting = false;
    boolean canPlay = true;
    boolean isSeeking = false;
    public boolean isEdited = false;
    float textPosX = 50.0F;
    float textPosY = 50.0F;
    private int fontIndex = 0;
    float textRotation = 0.0F;
    /**
     * One label per font entry. initSlidingAdapters turns each label into one font list item, so
     * the length of this array sets how many fonts the font slider offers.
     */
    String[] digitLabels = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    int[] fontIcons = {com.videos.slideshows.R.drawable.aa_normal, com.videos.slideshows.R.drawable.birth_of_a_hero,
            com.videos.slideshows.R.drawable.cyrillic_font_lobster, com.videos.slideshows.R.drawable.didot,
            com.videos.slideshows.R.drawable.futura_md_bt, com.videos.slideshows.R.drawable.helvetica_neue_lt_pro_bd,
            com.videos.slideshows.R.drawable.impact, com.videos.slideshows.R.drawable.sketchetik,
            com.videos.slideshows.R.drawable.un_finished, com.videos.slideshows.R.drawable.pointy};
    int selectedFontIndex = 0;
    float stickerRotation = 0.0F;
    private int textColorIndex = 0;
    String[] fxClickKeys = {"CLICK_EDITOR_SCREEN_FX_NONE", "CLICK_EDITOR_SCREEN_FX_MONOCHROME",
            "CLICK_EDITOR_SCREEN_FX_TONECURVE", "CLICK_EDITOR_SCREEN_FX_LOOKUP", "CLICK_EDITOR_SCREEN_FX_VIGNETTE",
            "CLICK_EDITOR_SCREEN_FX_POLAROID", "CLICK_EDITOR_SCREEN_FX_GEORGIA", "CLICK_EDITOR_SCREEN_FX_SAHARA",
            "CLICK_EDITOR_SCREEN_FX_RECHO", "CLICK_EDITOR_SCREEN_FX_SEPIA", "CLICK_EDITOR_SCREEN_FX_SKETCH_1"};
    /**
     * Player for the current clip only. createMediaPlayer makes it, destroyMediaPlayer releases
     * it, selectClip replaces it, and onPause releases it until onResume builds it again.
     */
    AbsMediaPlayer mediaPlayer = null;
    private boolean isPrepared = false;
    boolean hasAudio = true;
    boolean isFinished = false;
    boolean clipChanged = false;
    /**
     * The project being edited. Every clip, text, sticker, filter, transition and music change is
     * written into it before the draft box handler saves it, and onActivityResult may replace it
     * with the database a child screen returns.
     */
    MediaDatabase mediaDatabase = null;
    /**
     * Mirrors mediaDatabase.getCurrentClip(). Several methods refill it from the database when it
     * is null, and most editing paths read it without a check.
     */
    MediaClip currentClip = null;
    boolean clipSelected = false;
    int exportQuality = 0;
    private String stickerColor = "transparent";
    int clipIndex = 0;
    int startOffset = 0;
    /**
     * Position that removeSelectedClip removes from the clip adapter; onWindowFocusChanged sets it
     * to 0 on the very first editor open.
     */
    int selectedClipIndex = -1;
    int dragStartX = 0;
    int dragStartY = 0;
    private boolean isActive = true;
    private int pendingAction = 0;
    /**
     * The bound background music service, or null. stopAudioService nulls it after unbinding,
     * which makes the next startBackgroundMusic start and bind a fresh service instead of seeking.
     */
    AudioService audioService = null;
    private int timeout = 5000;
    private int clipStartTime = 0;
    private int clipEndTime = 0;
    private int textStartMs = 0;
    private int textEndMs = 0;
    private int stickerStartMs = 0;
    private int stickerEndMs = 0;
    private int musicStartMs = 0;
    private int musicEndMs = 0;
    private int voiceStartMs = 0;
    private int voiceEndMs = 0;
    private int trimStartMs = 0;
    private int trimEndMs = 0;
    List<ItemEntry> itemEntries = new ArrayList<>();
    private boolean guideShown = false;
    /**
     * Created in onCreate when a PowerManager is available, acquired in onResume and released in
     * onPause only while held.
     */
    private PowerManager.WakeLock wakeLock = null;
    boolean isDragging = false;
    float fromX = 0.0F;
    float fromScale = 0.0F;
    /**
     * Clip index the trim state works on. While it is below 0, setEditorState takes it from the
     * clip under the current render time.
     */
    int selectedIndex = -1;
    boolean isMoving = false;
    private final String tag;
    private EmojiEventListener emojiEventListener;
    float rectStartX;
    float rectEndX;
    int touchMode;
    float startDistance;
    /**
     * The constructor sets a MainHandler here, but onCreate replaces it with a plain Handler, so
     * after onCreate it only runs posted runnables such as StickerConfirmRunnable and
     * DelayedStartRunnable.
     */
    Handler mainHandler;
    boolean isZooming;
    boolean isRotating;
    String[] themeClickKeys;
    String[] transClickKeys;
    private float timeDelta;
    boolean isPaused;
    boolean autoPlay;
    private ServiceConnection serviceConnection;
    EditorOverlay fxConfig;
    boolean overlayShown;
    int overlayIndex;
    int canvasOffsetX;
    int canvasOffsetY;
    int canvasWidth;
    int canvasHeight;
    float aspectRatio;
    float renderTime;
    int lastSeekPosition;
    /**
     * When true, onPause and onResume stop right after the base and analytics calls, skipping all
     * player, wake lock and overlay work.
     */
    boolean skipLifecycle;
    private int engineFxMode;
    boolean isReleased;
    /**
     * The export progress dialog. While it shows during playback, changeGlViewSizeDynamic moves
     * the preview player into overlayLayout and sizes it to the screen.
     */
    Dialog currentDialog;
    SeekBar dialogSeekBar;
    TextView dialogValueText;
    boolean dialogShown;
    boolean durationChanged;


    /**
     * Intent action of the system crop screen that cropImage starts.
     */
    private static final String ACTION_IMAGE_CROP = "com.android.camera.action.CROP";

    /**
     * Edge, in pixels, of the square image cropImage asks for, so a sticker made from a photo
     * comes back 300 by 300.
     */
    private static final int OUTPUT_IMAGE_SIZE = 300;

    /**
     * Request code of the crop. The camera and picker use 21 and 22, which must stay different
     * from it, because onActivityResult tells the three results apart only by code.
     */
    private static final int REQUEST_CROP_IMAGE = 20;

    /**
     * State numbers passed to setEditorState. Only three are named; the cases there also use 1 for
     * text, 2 for trim, 4 for the normal screen, 7 for voice, 8 for rotate and 12 for the effect
     * panel.
     */
    public static final int EDITOR_STATE_STICKER = 9;

    static final int EDITOR_STATE_THEME = 10;
    static final int EDITOR_STATE_TRANSITION = 11;

    /**
     * Screen width in pixels, read from the display metrics in initEditorViews and used to size
     * sticker tokens, the sticker popup and the preview limits.
     */
    public static int screenWidth;

    /**
     * True while the text editor is open. setEditorState(1) sets it; confirmTextEdit and
     * confirmTextEdit2 clear it. togglePlayback, startPlayback, resetPlaybackState and onKeyDown
     * branch on it.
     */
    public static boolean sEditing;

    /**
     * Same values, in the same order, as fxTypeIds.
     */
    public static int[] filterTypeIds = {-1, 14, 17, 15, 16, 10, 8, 9, 11, 6, 7};

    /**
     * Current editor state. It is static so other classes can test it through isStateActive, and
     * onCreate resets it to 4, the normal screen.
     */
    public static int editMode = 4;

    /**
     * Bottom layout of the effect panel, found in initFxViews; setFxPanelVisible shows and hides
     * it.
     */
    LinearLayout bottomBar;

    Button addImageButton;
    ClipAdapter clipAdapter;
    boolean recordingVoice;
    EditorGuide editorGuide;
    boolean showNewThemeBadge;
    LinearLayout transTopLayout;
    LinearLayout transBottomLayout;
    ImageView autoTransButton;
    ImageView transImageView;
    boolean voiceRecording;
    private RelativeLayout trimTitleLayout;
    /**
     * True while the trim bars are open. setEditorState(2) sets it, resetTrimPanel clears it, and
     * onKeyDown and resetPlaybackState check it to restore the trim layout.
     */
    boolean trimMode;
    LinearLayout topToolbarLayout;
    private LinearLayout trimBottomLayout;
    private LinearLayout clipBarLayout;
    private RelativeLayout bottomBar2;
    StickerRectView activeTextView;
    private RelativeLayout panelLayout;
    private TextView backText;
    private Button confirmButton;
    private FrameLayout themeTopLayout;
    private LinearLayout bottomThemeLayout;
    private SlidingLayout themeSlider;
    private ClipTouchHelper themeAdapter;
    private boolean reverseMode;
    private ImageView themeTopIcon;
    ImageView newThemeIcon;
    private SlidingLayout bottomSlidingLayout;
    private ClipTouchHelper clipTouchHelper;
    long lastSeekTime;
    MediaPlayerWrapper videoPlayer = null;
    boolean muteVideo = false;
    int clipPosition = 0;
    boolean audioMuted = false;
    float touchStartX = 0.0F;
    float touchStartY = 0.0F;
    float touchStartDistance = 0.0F;
    Handler handler;
    boolean focusReady;

	/**
	 * Read in showExportDialog with the project's theme index, so it needs one entry per theme;
	 * the strings match themeOutputKeys.
	 */
	public static String[] outputThemeNames = { "OUTPUT_THEME_NONE",
			"OUTPUT_THEME_FADE", "OUTPUT_THEME_SHUFFLE",
			"OUTPUT_THEME_SUNSHINE", "OUTPUT_THEME_NIGHT", "OUTPUT_THEME_TIMEFLY" };
	private LinearLayout secondaryToolbarLayout;

	MediaPlayer audioPlayer;
	int dummyRange = 0;
	int stickerRepeat = 0;
	int stickerLoop = 0;
	private int audioDurationMs = 5 * 1000;
	float fromY = 0;
	private RelativeLayout glContainer;//video player container
	private RelativeLayout overlayLayout;
	/**
	 * Layout mode of the last preview build, as returned by computeOrientationMode.
	 * changeGlViewSizeDynamic rebuilds the player only when a new computation differs from it or
	 * the export dialog shows. It starts at 0.
	 */
	int glModeKey;
	/**
	 * Folder of the camera photo; createCameraOutputUri writes every capture to temp.png inside
	 * it.
	 */
	private String tempDirPath = StoragePaths.getRootPath() + File.separator + "Temp"
			+ File.separator;
	/**
	 * Folder that receives cropped user stickers, one file per crop named by createStickerUri.
	 */
	private String userStickerDirPath = StoragePaths.getRootPath() + File.separator
			+ "UserSticker" + File.separator;
	/**
	 * Export stage that stopExport aborts: 1 stops the muxer, 0 stops the encoder, and any other
	 * value aborts nothing.
	 */
	int exportStatus;
	SeekBar exportProgress;
	TextView exportProgressText;
	/**
	 * Set by stopExport once a running export has been told to abort.
	 */
	boolean exportAborted;

	/**
	 * Set by applyTransition: true after a single-clip transition change, false after any change
	 * made to all clips.
	 */
	public static boolean playbackPaused;
	public static int selectedPosition;

	public static boolean isSaving = false;
	public static boolean isLoading = false;

	private LinearLayout imageFxLayout;
	boolean stateChanged;

	// image fx data
	private ImageView imageFxIcon;

	private Uri outputUri;
	private Uri inputUri;
	private String currentFileName;
	private File tempFile;
	/**
	 * Full path of the next cropped sticker. createStickerUri writes it and the crop branch of
	 * onActivityResult passes it to addStickerClip.
	 */
	private String userStickerPath = "transparent";

	/**
	 * Size of the preview as measured in changeGlViewSizeDynamic; addSticker uses half of it as
	 * the centre of each new sticker.
	 */
	int glWidth;
	int glHeight;
	/**
	 * Preview height. The sizing methods cut it to a multiple of 8, and computeOrientationMode
	 * caps it at the screen height.
	 */
	public static int glOriginHeight = 0;
	float glOffsetX;
	float glOriginY;
	private float fadeAlpha;
	float seekPosition;
	public static float glViewHeightChange = 0.0f;// black edge heights for top(and bottom)
	public static float glViewWidthChange = 0.0f;// black edge widths for left(and right)
	public static float glViewTop = 0.0f;
	public static float glViewBottom = 0.0f;


	/**
	 * 请注意该对象是一个静态对象，有可能在应用termin的时候没有被释放
	 */
	public static Context appContext;

	/**
	 * Row value handed to every StickerRect this class creates.
	 */
	public static int rowIndex;

	/** 进入截取状态时的渲染时间 */
	float trimStartRenderTime;

	/**
	 * 素材声音开关按钮
	 */
	private Button soundMuteButton;

	EffectAdapter effectAdapter;
	
	public boolean dirty = false;

	/**
	 * 分割点
	 */
	int pendingSplitIndex = 0;
	
	/**
	 * Render time, in seconds, where the current clip starts. The confirm methods rewind the
	 * preview here, and clip-relative times in ms are added to it after dividing by 1000.
	 */
	float clipStartSeconds;

	/**
	 * Trim start of the current video clip in seconds, 0 for images. It is added, in ms, to
	 * clip-relative times before seeking the video.
	 */
	float videoStartSeconds;

	/**
	 * 预览时间轴clips列表
	 */
	HorizontalListView clipListView;
	
	boolean enteringFromPlayback;

	LinearLayout bottomTextLayout;

	LinearLayout bottomStickerPanel;

	private LinearLayout colorLayout;

	/**
	 * 缓存trim start,trim end
	 */
	int trimTempStart, trimTempEnd;
	
	/**
	 * The timeline seek bar. refreshTimeline reloads its clip list and sets its max to the project
	 * length in ms; text and sticker editing switch it to a single background covering one clip.
	 */
	mSeekbar backgroundSeekBar;

	ClipItem currentPanel;

	LinearLayout recordSeekLayout;

	Button playButton2;

	TextView recordBar1Text, recordBar2Text;
			
	/**
	 * Becomes true on the first window focus; only after that can setEditorState(4) rewind the
	 * preview to the start.
	 */
	boolean clipsReady;

	/**
	 * True on the normal screen. Each editing state clears it, and setEditorState(4) rewinds the
	 * preview only when it is still true from a previous normal-state entry.
	 */
	public static boolean sNormalMode = true;
	
	int trimClipDuration = 0;
	
	boolean audioMode;
	
	boolean rotateMode;

	/**
	 * 视频截取SeekBar
	 */
	private TrimRangeSeekBar<Number> trimSeekBar;

    public static boolean isPreviewing = false;
    public static int screenHeight;     // 屏幕的高度
    List<HashMap<String, String>> clipInfoListA;
    List<HashMap<String, String>> clipInfoListB;
    String[] stringArrayCache;

    SeekBar fontSizeSeekBar; //字幕字号的控制seekbar
    float textSize = 50.0F;
    TextView titleView2;
    private FrameLayout stickerEditContainer;//贴纸遮罩容器
    private FrameLayout deleteButtonLayout; //滑动条拖动删除区域
    private TextView trimDurationLabel; //片段操作标题（编辑/编辑视频时间段）
    private TextView titleTextView;
    private int lastOffsetY = 0;
    private int lastOffsetX = 0;

    int glSurfaceWidth;//预览区域的宽度
    int glSurfaceHeight;//预览区域的高度
    int durationMode; //片段时间编辑事件时的Mode，值为0：编辑全部图，值为1：编辑当前图
    float textBaseY = 0.0F;

    int dragOffsetX;
    int dragOffsetY;
    /** 文字编辑框滑动 */
    StickerRect textSlider;
    ImageView fxImageView;
    private LinearLayout textTopLayout;
    private LinearLayout stickerTopPanel;
    private LinearLayout musicTopLayout;
    private LinearLayout voiceTopLayout;
    private LinearLayout fxTopLayout;
    private TextView exportButton;
    private Handler messageHandler;
    private Button previewButton;
    private LinearLayout bottomBar3;
    private ImageView rotateIcon;
    TextView durationLabel;
    Button rotateButton;
    float fontSizeValue = 50;
    private int imageRotation = 0;
    List<GuideStep> guideSteps = new ArrayList<GuideStep>();
    /**
     * Set to true in initEditorViews; while it is true selectClip skips its tab resizing.
     */
    boolean flagQ;
    boolean menuShown;
    /**
     * Set on first focus when the top tabs were widened to equal shares; selectClip reapplies
     * widths only after that.
     */
    private boolean layoutAdjusted;
    public static boolean stickerPreviewPlaying = false;
    Button voiceAddButton;
    Button voiceVolumeButton;
    SlidingLayout fontTypeSliding;
    TextView stickerEndLabel;
    SlidingLayout colorSliding;
    private boolean isEmojiVisible;
    LinearLayout bottomPanel2;
    /**
     * Start and end, in ms, of a new sticker's range. addSticker sets the end only for a clip's
     * first sticker, so later stickers reuse the last values.
     */
    int newStickerStartMs = 0;
    int newStickerEndMs = 0;
    int fontType = 0;
    private int borderWidth = 0;
    private int borderHeight = 0;
    private int padding = 0;
	private static int[] effectIds;
	/**
	 * Read by initThemeViews together with themeNames at the same index; it holds the same
	 * drawables as themeIcons.
	 */
	public static int[] themeDrawables = { R.drawable.theme_none, R.drawable.theme_fade,
			R.drawable.theme_shuffle, R.drawable.theme_sunshine,
			R.drawable.theme_night, R.drawable.theme_timefly };
	List<HashMap<String, String>> colorList;
	List<HashMap<String, String>> fontList;
	HashMap<String, EditableTextView> clipViewMap;
	LinearLayout topPanel;
	Button voiceDeleteButton;
	private Button trimOkButton;
	PopupWindow popupWindow;
	private FrameLayout editorFrame;
	private FontAdapter fontAdapter;
	private ColorAdapter colorAdapter;
	private FrameLayout textEditContainer;
	TextView bar1Text;
	TextView statusText;
	private int colorValue = 0;
	/**
	 * Holds the string "true" when the editor was opened for a single clip. The clip strip stays
	 * hidden while there is one clip, and the value flips to "false" once more than one clip is
	 * present.
	 */
	private String isOneClip = "false";
	float startX = 0.0F;
	float startY = 0.0F;
	String[] fontNames;
	boolean finished;
    float posX;
    float posY;
    List<HashMap<String, String>> itemList;
    Button actionButton;
    private LinearLayout extraPanel;
    private RelativeLayout headerLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout rootLayout;
    TextView stickerStartLabel;
    TextView timeText;
    RecordSeekbar recordSeekbar;
    int recordIndex;
    private FrameLayout previewContainer = null;
    float currentTime = 0.0F;
    int loadStage = 0;
    /**
     * Length in ms of the current clip's editable span, set when the text or sticker state opens.
     * The range bars hold percentages of it.
     */
    int availableDuration = -1;
    private int drawCount = 0;
    private int dragOffset = 0;
    float startRenderTime = 0.0F;
    int previewIndex;
    float previewScale;
    /**
     * True until the first window focus, which is the only one that measures and sizes the
     * preview.
     */
    boolean firstFocus = true;
    /**
     * Set in onPause to whether the preview was playing when the screen was paused.
     */
    boolean resumeAfterPause;
    // The nine top tabs: trim, music, voice, text, sticker, rotate, filter, transition and theme.
    private int toolItemCount = 9;
    Handler focusHandler;
    public static boolean isTextRangeEditing = false;
    public static int glOriginWidth = 0;
    ImageView autoFxView;
    List<HashMap<String, String>> fxItems;
    LinearLayout fontTypeListLayout;
    private ClipTouchHelper fxAdapter;
    TextView textLabel1;
    TextView textLabel2;
    String currentTitle;
    LinearLayout colorListLayout;
    LinearLayout fontSizeLayout;
    private Button fontTypeButton;
    private String imagePath;
    public boolean isPlayerReady = false;

    // Read and written by EditorExportClickListener and EditorMusicClickListener.
    int exportMode;
    int musicSetVideo;
    int musicSetVoice;

    /**
     * Listeners and handlers that need this activity are created here, before onCreate runs.
     * onCreate later swaps mainHandler for a plain Handler.
     */
    public EditorActivity() {
        tag = "EditorActivity";
        emojiEventListener = new EmojiEventListener(this);
        rectStartX = 0.0F;
        rectEndX = 0.0F;
        touchMode = 0;
        startDistance = 0.0F;
        mainHandler = new MainHandler(this);
        isZooming = false;
        isRotating = false;
        themeClickKeys = new String[]{"CLICK_EDITOR_SCREEN_THEME_NONE", "CLICK_EDITOR_SCREEN_THEME_FADE",
                "CLICK_EDITOR_SCREEN_THEME_SHUFFLE", "CLICK_EDITOR_SCREEN_THEME_SUNSHINE",
                "CLICK_EDITOR_SCREEN_THEME_NIGHT", "CLICK_EDITOR_SCREEN_THEME_TIMEFLY"};
        transClickKeys = new String[]{"CLICK_EDITOR_SCREEN_TRANS_NONE", "CLICK_EDITOR_SCREEN_TRANS_CLOCK",
                "CLICK_EDITOR_SCREEN_TRANS_IRIS_INOUT", "CLICK_EDITOR_SCREEN_TRANS_DISSOLUTION",
                "CLICK_EDITOR_SCREEN_TRANS_SHUTTERS", "CLICK_EDITOR_SCREEN_TRANS_DISSOLVE",
                "CLICK_EDITOR_SCREEN_TRANS_REDUCE", "CLICK_EDITOR_SCREEN_TRANS_RIGHT",
                "CLICK_EDITOR_SCREEN_TRANS_WHITE", "CLICK_EDITOR_SCREEN_TRANS_BLACK"};
        timeDelta = 0.0F;
        isPaused = false;
        autoPlay = true;
        serviceConnection = new ServiceConnectionHandler(this);
        fxConfig = null;
        overlayShown = false;
        overlayIndex = 0;
        canvasOffsetX = 0;
        canvasOffsetY = 0;
        canvasWidth = 0;
        canvasHeight = 0;
        aspectRatio = 0.0F;
        renderTime = 0.0F;
        lastSeekPosition = -1;
        clipsReady = false;
        skipLifecycle = false;
        // Starts from the effect library's default mode.
        engineFxMode = FxLibrary.defaultFxMode;
        handler = new OverlayHandler(this);
        focusHandler = new FocusHandler(this);
        isReleased = false;
        currentDialog = null;
        dialogSeekBar = null;
        dialogValueText = null;
        dialogShown = false;
        durationChanged = false;
    }

    /**
     * Registers the one emojiEventListener under all four emoji action ids. onCreate calls this,
     * and onDestroy calls unregisterEmojiListeners with the same ids, so both lists must stay
     * identical or a listener stays registered after the screen is gone.
     */
    private void registerEmojiListeners() {
        EditorEventBus.getInstance().register("ACTION_ID_EMOJI_ADD", emojiEventListener);
        EditorEventBus.getInstance().register("ACTION_ID_EMOJI_DELETE", emojiEventListener);
        EditorEventBus.getInstance().register("ACTION_ID_EMOJI_UPDATE", emojiEventListener);
        EditorEventBus.getInstance().register("ACTION_ID_EMOJI_SORT", emojiEventListener);
    }

    private void unregisterEmojiListeners() {
        EditorEventBus.getInstance().unregister("ACTION_ID_EMOJI_ADD", emojiEventListener);
        EditorEventBus.getInstance().unregister("ACTION_ID_EMOJI_DELETE", emojiEventListener);
        EditorEventBus.getInstance().unregister("ACTION_ID_EMOJI_UPDATE", emojiEventListener);
        EditorEventBus.getInstance().unregister("ACTION_ID_EMOJI_SORT", emojiEventListener);
    }

    private void applyPanelWidths() {
        // Each toolbar tab takes 1/4.5 of the screen width.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a 1080-pixel-wide screen gives 240-pixel tabs. All eight tabs share one
        // LayoutParams object, so they always get the same width.
        float panelWidth = (float) (displayMetrics.widthPixels / 4.5);
        LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams((int) panelWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        this.clipTab.setLayoutParams(panelParams);
        this.themeTab.setLayoutParams(panelParams);
        this.transTab.setLayoutParams(panelParams);
        this.fxTab.setLayoutParams(panelParams);
        this.musicTab.setLayoutParams(panelParams);
        this.textTab.setLayoutParams(panelParams);
        this.stickerTab.setLayoutParams(panelParams);
        this.voiceTab.setLayoutParams(panelParams);
    }

    final void applyTextTiming() {
        // Without a selected text this only switches to the text state; otherwise the range bar's
        // selection becomes the text's timing first.
        if (currentText == null) {
            setEditorState(1);
        } else {
            // The seek bar values are percentages of the clip length
            int startTimeMs = (int) (availableDuration * (textRangeSeekBar.getSelectedMinValue().floatValue() / 100F));
            int endTimeMs = (int) (availableDuration * (textRangeSeekBar.getSelectedMaxValue().floatValue() / 100F));
            // For example, availableDuration 8000 with a selection of 25 to 75 stores 2000..6000
            // ms, and updateText writes the change into the clip.
            currentText.start_time = startTimeMs;
            currentText.end_time = endTimeMs;
            currentClip.updateText(currentText);
            setEditorState(1);
            // The token whose time range holds the text's midpoint is selected and unlocked again,
            // so it can be moved on the canvas.
            if (textPuzzleView != null && textPuzzleView.getTokenList() != null) {
                textPuzzleView.getTokenList().selectByTime(0, (currentText.start_time + currentText.end_time) / 2, currentText.TextId);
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
            int startTimeMs = (int) (availableDuration * (stickerRangeSeekBar.getSelectedMinValue().floatValue() / 100F));
            int endTimeMs = (int) (availableDuration * (stickerRangeSeekBar.getSelectedMaxValue().floatValue() / 100F));
            // Same steps as applyTextTiming, but sticker times are stored in seconds, so 2000 ms
            // becomes 2.0.
            currentSticker.startTime = startTimeMs / 1000F;
            currentSticker.endTime = endTimeMs / 1000F;
            currentClip.updateStickerEntity(currentSticker);
            setEditorState(EDITOR_STATE_STICKER);
            if (stickerPuzzleView != null && stickerPuzzleView.getTokenList() != null) {
                // selectByTime takes ms, so the midpoint goes back to ms: 2.0 and 6.0 seconds give
                // 4000.
                stickerPuzzleView.getTokenList().selectByTime(1, (int) ((currentSticker.startTime + currentSticker.endTime) * 1000F / 2F), currentSticker.id);
                PuzzleToken token = stickerPuzzleView.getTokenList().getSelectedToken();
                if (token != null) {
                    token.setLocked(false);
                }
                stickerPuzzleView.postInvalidate();
            }
        }
    }

    /**
     * Must run before updatePanelTitle, which writes into these views.
     */
    private void findSecondTitleViews() {
        panelLayout = (RelativeLayout) findViewById(R.id.editorsecond_fm_title);
        backText = (TextView) findViewById(R.id.tv_editorsecond_back);
        clipCountText = (TextView) findViewById(R.id.tv_editorsecond_currentposition);
        confirmButton = (Button) findViewById(R.id.btn_editorsecond_ok);
    }

    /**
     * Removes the clip at selectedClipIndex from the adapter, rebuilds the timeline and strip from
     * mediaDatabase, and then saves the draft.
     */
    final void removeSelectedClip() {
        clipAdapter.removeItem(selectedClipIndex);
        refreshTimeline();
        refreshClipList();
        clipAdapter.notifyDataSetChanged();
        // Every draft save in this class is this pair: setDraftBoxData with the database, then
        // saveDraftBoxData.
        videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
        videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
    }

    /**
     * Rebuilds the strip from the database, refreshes the guide when one exists, and redraws the
     * timeline.
     */
    final void refreshAfterClipChange() {
        refreshClipList();
        if (editorGuide != null) {
            editorGuide.refresh();
        }
        clipAdapter.notifyDataSetChanged();
        refreshTimeline();
    }

    // The clip list and the timeline are rebuilt from mediaDatabase, as onActivityResult does after
    // the clips change.
    final void refreshClipList() {
        clipAdapter.setClipList(mediaDatabase.getClipArray());
        clipListView.setMediaDB(mediaDatabase);
    }

    final void refreshTimeline() {
        backgroundSeekBar.setList(mediaDatabase);
        // The max is the project length in ms, so positions on this bar are project times, not
        // clip times.
        backgroundSeekBar.setMax(mediaDatabase.getTotalDuration());
    }

    /**
     * Refused with a toast while recordingVoice is set. Otherwise video sound is unmuted; unless
     * voiceRecording is set, the voice player stops. With voices on the clip the timeline is
     * refreshed and the draft saved; with none a toast is shown, the guide refreshed and nothing
     * saved.
     */
    final void finishVoiceEdit() {
        if (recordingVoice) {
            ToastUtils.show(getResources().getString(R.string.voice_info1), -1, 1);
        } else {
            muteVideo = false;
            videoPlayer.setVideoMuteExt(false);
            if (!voiceRecording) {
                audioMuted = false;
                if (currentClip.voiceList != null && currentClip.voiceList.size() != 0) {
                    stopPlayer();
                    if (mediaDatabase.getCurrentClip().getVoiceList() != null && mediaDatabase.getCurrentClip().getVoiceList().size() != 0) {
                        MediaClip clip = mediaDatabase.getClipArray().get(0);
                        float databaseVolume = mediaDatabase.f_video;
                        float clipVolume = clip.f_video;
                    }
                    refreshTimeline();
                    videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
                    videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
                } else {
                    ToastUtils.show(getResources().getString(R.string.voice_info4), -1, 0);
                    stopPlayer();
                    if (editorGuide != null) {
                        editorGuide.refresh();
                    }
                    refreshTimeline();
                }
            }
        }
    }

    /**
     * Unlike finishVoiceEdit, this neither checks for a running recording nor saves the draft.
     */
    final void cancelVoiceEdit() {
        stopPlayer();
        if (editorGuide != null) {
            editorGuide.refresh();
        }
        videoPlayer.setVideoMuteExt(false);
        refreshTimeline();
    }

    /**
     * Closing and cancelling a panel both end in onEditorIdle.
     */
    final void onPanelClosed() {
        onEditorIdle();
    }

    final void onPanelCancelled() {
        onEditorIdle();
    }

    /**
     * Sets how dark the area behind the dialog becomes, from 0 (clear) to 1 (black); the dialogs
     * here pass 0.7.
     */
    public static void setDialogDimAmount(Dialog dialog, float dimAmount) {
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.dimAmount = dimAmount; //0.0-1.0
        dialog.getWindow().setAttributes(wl);
    }

    /**
     * length 1 turns the application's option flag on and any other value turns it off; the flag
     * is applied before the toast is shown for 6000.
     */
    public static void showEditorMessage(Context context, int resId, int length) {
        videomakerprovideoeditorApplication.setOptionFlag(length == 1);
        videomakerprovideoeditorApplication.getInstance().applyOptionFlag();
        ToastUtils.show(resId, -1, 6000);
    }

    /**
     * Asks the system crop screen for a 1:1 cut scaled to 300 by 300 and saved as JPEG into a new
     * file under the user sticker folder. The answer arrives in onActivityResult as
     * REQUEST_CROP_IMAGE.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent(ACTION_IMAGE_CROP);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createStickerUri(uri));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_IMAGE_SIZE);
        intent.putExtra("outputY", OUTPUT_IMAGE_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // With return-data false the crop writes its result to the EXTRA_OUTPUT file instead of
        // returning a bitmap in the intent, which is why the crop branch reads userStickerPath.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * The popup is built once and reused. Its height is three fifths of the screen width plus the
     * emoji tab height, e.g. 648 pixels plus the tab on a 1080-pixel screen.
     */
    void showStickerPopup(View v) {
        if (stickerPopup == null) {
            View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_sticker_popupwindow, null);
            emojiView = (EmojiView) contentView.findViewById(R.id.emoji_view);
            emojiView.setEventListener(this);
            emojiView.setScreenWidth(screenWidth);
            emojiView.setContext(this);
            int popUpHeight = screenWidth * 3 / 5 + getResources().getDimensionPixelSize(R.dimen.emoji_tab_height);
            stickerPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, popUpHeight);
            stickerPopup.setOnDismissListener(new StickerPopupDismissListener(this));
        }
        stickerPopup.setAnimationStyle(R.style.sticker_popup_animation);
        stickerPopup.setFocusable(true);
        stickerPopup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        stickerPopup.setBackgroundDrawable(dw);
        stickerPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // Handing the popup to PopupUtils lets the back key paths, which test
        // PopupUtils.isShowing, close it before anything else.
        PopupUtils.hold(stickerPopup);
    }

    void updatePanelTitle(ClipItem panel) {
        backText.setText(getPanelTitle(panel));
        // Shows a 1-based position from the database's current clip, not from the panel argument:
        // index 0 of 5 clips reads "1/5".
        clipCountText.setText(String.format("%d/%d", mediaDatabase.getCurrentClip().index + 1,
                mediaDatabase.getClipArray().size()));
        // Re-binds back and confirm so that both act on this panel.
        bindPanelListeners(panel);
    }

    // Applies the transition and filter that belong to the chosen theme
    void applyTitleEffects(FxTitleEntity theme, boolean isTransition) {
        // The case number is the ordinal of the theme's transition preset. Cases 1 to 4 set one
        // fixed transition id on every clip, 5 asks for automatic per-clip transitions, and 6
        // selects id -1 for all. isTransition becomes applyTransition's on flag, so when it is
        // false, clips that already have a transition keep it.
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
                applyTransition(-1, SetAllMode.SET_ALL_AUTO_VALUES, true, isTransition);
                break;
            case 6:
                applyTransition(-1, SetAllMode.SET_ALL_SELECT_VALUES, true, isTransition);
                break;
            default:
                break;
        }
        // Filter presets follow the same pattern: cases 1 to 3 apply a fixed filter id to all
        // clips, and 4 applies -1. When isTransition is false, clips that already have a filter
        // keep it.
        switch (filterOrdinalMap()[theme.getFilter().ordinal()]) {
            case 1:
                applyFilterMode(17, SetAllMode.SET_ALL_SELECT_VALUES, true, isTransition);
                break;
            case 2:
                applyFilterMode(15, SetAllMode.SET_ALL_SELECT_VALUES, true, isTransition);
                break;
            case 3:
                applyFilterMode(6, SetAllMode.SET_ALL_SELECT_VALUES, true, isTransition);
                break;
            case 4:
                applyFilterMode(-1, SetAllMode.SET_ALL_SELECT_VALUES, true, isTransition);
                break;
            default:
                break;
        }
    }

    // The theme's transition and filter presets are declared in the order of applyTitleEffects'
    // cases, so each ordinal maps to its own case number (0, the preset that keeps the clip's own
    // setting, to no case).
    private int[] transOrdinalMap() {
        int[] map = new int[FxTitleEntity.Trans.values().length];
        for (int i = 0; i < map.length; i++) {
            map[i] = i;
        }
        return map;
    }

    /**
     * Identity map for the filter presets, read the same way as transOrdinalMap: ordinal 0 reaches
     * no case of the filter switch and leaves filters as they are.
     */
    private int[] filterOrdinalMap() {
        int[] map = new int[FxTitleEntity.Filter.values().length];
        for (int i = 0; i < map.length; i++) {
            map[i] = i;
        }
        return map;
    }

    /**
     * Compares with the static editMode, so it reports the state of whichever editor instance set
     * one last.
     */
    public static boolean isStateActive(int state) {
        return state == editMode;
    }

    final void confirmTextEdit() {
        // While the text preview plays, nothing is changed and the text edit stays open.
        if (textPreviewPlaying) {
            ToastUtils.show(getResources().getString(R.string.voice_info1), -1, 0);
        } else {
            // Clearing sEditing ends text mode for togglePlayback, startPlayback,
            // resetPlaybackState and onKeyDown, which all branch on it.
            sEditing = false;
            if (activeTextView != null && activeTextView.isEditing()) {
                syncTextSelection();
                activeTextView.finishEditing();
            }
            backgroundSeekBar.setSingleBackGround(false);
            if (currentText != null) {
                // The range bar holds percentages, which become ms through availableDuration.
                // Their screen positions are kept as from_x and end_x so that addTextTokens can
                // redraw the same rect later.
                int startTimeMs = (int) (availableDuration * (textRangeSeekBar.getSelectedMinValue().floatValue() / 100F));
                int endTimeMs = (int) (availableDuration * (textRangeSeekBar.getSelectedMaxValue().floatValue() / 100F));
                float fromX = textRangeSeekBar.normalizedToScreen(textRangeSeekBar.valueToNormalized(textRangeSeekBar.getSelectedMinValue()));
                float endX = textRangeSeekBar.normalizedToScreen(textRangeSeekBar.valueToNormalized(textRangeSeekBar.getSelectedMaxValue()));
                currentText.from_x = fromX;
                currentText.end_x = endX;
                StickerRect textRectRange = new StickerRect(appContext, fromX, endX, startTimeMs, endTimeMs,
                        rowIndex);
                if (activeTextView != null) {
                    activeTextView.setpadding(textRangeSeekBar.getpadding());
                    activeTextView.addRect(textRectRange);
                }
                currentClip.updateText(currentText);
                uiHandler.post(new TextEditDoneRunnable(this));
            }
            // Back to the normal state. The preview is rewound to the clip start and, for a video
            // clip, the video is seeked to its trim start.
            setEditorState(4);
            videoPlayer.setRenderTime(clipStartSeconds);
            if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                videoPlayer.seekTo((int) (videoStartSeconds * 1000.0F));
            }
            // Message 24 goes to handler; togglePlayback sends the same message when a text
            // preview starts.
            Message message = new Message();
            message.what = 24;
            handler.sendMessage(message);
            videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
            videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
        }
    }

    /**
     * Locks the selected text token, ends any open range edit and closes through confirmTextEdit2.
     * The text branch of onKeyDown runs the same steps.
     */
    final void stopTokenEditing() {
        if (textPuzzleView.getTokenList().getSelectedToken() != null) {
            textPuzzleView.getTokenList().getSelectedToken().setLocked(true);
        }
        if (activeTextView != null && activeTextView.isEditing()) {
            syncTextSelection();
            activeTextView.finishEditing();
        }
        confirmTextEdit2();
    }

    /**
     * Fills the theme slider and preselects the project's theme. The "new" badge shows while the
     * app setting for it is on.
     */
    private void initThemeViews() {
        themeTopLayout = (FrameLayout) findViewById(R.id.ln_top_theme);
        themeTopIcon = (ImageView) findViewById(R.id.iv_ln_theme);
        newThemeIcon = (ImageView) findViewById(R.id.iv_new_theme);
        showNewThemeBadge = AppSettings.isNewThemeBadgeOn(appContext);
        if (showNewThemeBadge) {
            newThemeIcon.setVisibility(View.VISIBLE);
        }
        bottomThemeLayout = (LinearLayout) findViewById(R.id.ln_bottom_theme);
        themeSlider = (SlidingLayout) findViewById(R.id.ln_editor_sliding_theme);

        List<HashMap<String, String>> items = new ArrayList<>();
        // themeDrawables and themeNames are read with the same index, so themeNames must have
        // at least as many entries.
        for (int i = 0; i < themeDrawables.length; i++) {
            HashMap<String, String> item = new HashMap<>();
            item.put("drawable", String.valueOf(themeDrawables[i]));
            item.put("text", appContext.getResources().getString(themeNames[i]));
            items.add(item);
        }

        themeAdapter = new ClipTouchHelper(this, appContext);
        themeAdapter.setData(items);
        themeSlider.removeAllViews();
        themeSlider.setAdapter(themeAdapter);

        if (mediaDatabase.getTitleEntity() != null) {
            // The theme's stored index is used directly as the slider position, so themes and
            // slider items must share one order.
            themeSlider.setSelection(mediaDatabase.getTitleEntity().index);
        }

        themeTopLayout.setOnClickListener(new ThemeTopClickListener(this));
        themeSlider.setOnSelectOnclickListener(new ThemeSelectListener(this));
    }

    /**
     * Builds the transition slider from transIcons and transNames. Nothing is preselected here;
     * updateClipCounter sets the selection from the current clip whenever the panel is visible.
     */
    private void initTransitionViews() {
        transTopLayout = (LinearLayout) findViewById(R.id.ln_top_trans);
        transImageView = (ImageView) findViewById(R.id.imgViewTrans);
        transBottomLayout = (LinearLayout) findViewById(R.id.ln_bottom_trans);
        bottomSlidingLayout = (SlidingLayout) findViewById(R.id.ln_editor_sliding_trans);
        autoTransButton = (ImageView) findViewById(R.id.iv_autotr_editor_activity);

        List<HashMap<String, String>> items = new ArrayList<>();
        // transIcons and transNames are read with the same index and must stay aligned.
        for (int i = 0; i < transIcons.length; i++) {
            HashMap<String, String> item = new HashMap<>();
            item.put("drawable", String.valueOf(transIcons[i]));
            item.put("text", appContext.getResources().getString(transNames[i]));
            items.add(item);
        }

        clipTouchHelper = new ClipTouchHelper(this, appContext);
        clipTouchHelper.setData(items);
        bottomSlidingLayout.removeAllViews();
        bottomSlidingLayout.setAdapter(clipTouchHelper);

        autoTransButton.setOnClickListener(new AutoTransClickListener(this));
        transTopLayout.setOnClickListener(new TransTopClickListener(this));
        bottomSlidingLayout.setOnSelectOnclickListener(new TransSelectListener(this));
    }

    /**
     * Stops every player (preview, clip, music service, voice) and resets the play icon. It then
     * restores the screen for the state that playback interrupted; the checks run in order and
     * only the first match acts.
     */
    final void resetPlaybackState() {
        videoPlayer.pause();
        videoPlayer.stopRender();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (audioService != null) {
            audioService.pause();
        }
        stopPlayer();
        playButton.setBackgroundResource(R.drawable.btn_preview_play_select);

        if (sEditing) {
            applyTextTiming();
        } else if (trimMode) {
            // In trim mode the trim bars come back instead of the normal toolbars.
            bottomBar2.setVisibility(View.GONE);
            trimTitleLayout.setVisibility(View.VISIBLE);
            topToolbarLayout.setVisibility(View.GONE);
            clipBarLayout.setVisibility(View.GONE);
            trimBottomLayout.setVisibility(View.VISIBLE);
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
            setFxPanelVisible(true);
            if (reverseMode) {
                reverseMode = false;
            }
        } else {
            // Normal state: the top toolbar returns with a slide-in animation. The first time the
            // clip strip reappears, the top guide preference is turned off so that guide is not
            // shown again.
            if (topToolbarLayout.getVisibility() == View.GONE && videoPlayer.getEditorState() != EDITOR_STATE_THEME && videoPlayer.getEditorState() != EDITOR_STATE_TRANSITION) {
                topToolbarLayout.setVisibility(View.VISIBLE);
                Animation slideIn = AnimationUtils.loadAnimation(appContext, R.anim.editor_top);
                topToolbarLayout.setAnimation(slideIn);
            }
            if (clipListView != null && clipListView.getVisibility() == View.GONE) {
                clipListView.setVisibility(View.VISIBLE);
                if (guideShown) {
                    getSharedPreferences("guide_info", MODE_PRIVATE).edit().putBoolean("editor_top_guide_show", false).commit();
                    guideShown = false;
                }
            }
            // With RenderScript enabled, the effect and transition bottom panels are hidden as
            // well.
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

	final void showExportDialog() {
		// Checks the project, estimates the space an export needs, and either takes the quick path
		// for one plain video or sends message 19 to handler, logging analytics events on the way.
		DebugLog.log("showExportDialog", "showExportDialog---44444");
		DebugChecker.check();
		int convertType = mediaDatabase.getConvertType();
		// The export stops with a toast only when both hold: exportQuality is not 1 and convertType
		// is -1.
		if (exportQuality != 1 && convertType == -1) {
			ToastUtils.show(getResources()
							.getString(R.string.export_info),
					-1, 1);
			return;
		}


		// A share screen that has not finished its export is closed before a new export begins.
		if(ShareActivity.instance != null)
		{
			if(!ShareActivity.instance.exportDone)
				ShareActivity.instance.finish();
		}

        // Quick path: one video clip with no texts, no stickers, filter mode -1 and output quality
        // 1. Rendering is skipped; the share screen is started directly with the database and this
        // editor finishes.
        if(mediaDatabase.getClipArray().size()==1 && mediaDatabase.getCurrentClip().mediaType == VideoEditData.VIDEO_TYPE)
        {
            ArrayList<TextEntity> textList = mediaDatabase.getClipArray().get(0).getTextList();
            ArrayList<FxStickerEntity> stickerList = mediaDatabase.getClipArray().get(0).getStickerList();
            if(((textList==null)||(textList!=null&&textList.size()==0))&&((stickerList==null)||(stickerList!=null&&stickerList.size()==0))
                    && mediaDatabase.mFilterMode == -1&&(mediaDatabase.getOutputQuality()==1))
            {
                {
                    // 预估导出需要的空间大小
                    float justCameraPct = ExportConfig.getAudioSizeFactor();
                    MediaClip mediaClip = mediaDatabase.getClipArray().get(0);
                    long videosize = MetaDataUtil.getFileSize(mediaClip.path);
                    long totalVideoDus =  mediaClip.endTime - mediaClip.startTime;
                    // Space for the trimmed part is 1.1 times the file size, scaled by the trimmed
                    // share of the length. A 100,000,000-byte file of 60000 ms trimmed to 30000
                    // gives 55,000,000 bytes. A result of 0, such as from an empty trim, falls
                    // back to 1.1 times the whole file.
                    long trueVideoSize = (long) (1.1 * videosize * totalVideoDus / mediaClip.duration);
                    if (trueVideoSize == 0)
                        trueVideoSize = (long) (1.1 * videosize);
                    long trueVo = (long) (justCameraPct * 40 * 1024);
                    // An audio allowance of factor × 40 KB is added and the sum turned into KB.
                    // With a factor of 1 the example above needs 53750 KB.
                    long needSize = (trueVideoSize + trueVo)/1024;

                    int storageFlag = 1;
                    if(videomakerprovideoeditorApplication.isSdCardSelected())
                    {
                        storageFlag = 2;
                    }
                    // The storage flag is 2 when isSdCardSelected() is true, otherwise 1. The
                    // result is compared in KB against needSize.
                    long outputLeftSpace = DebugChecker
                            .getFreeSpaceKb(storageFlag);

                    if (needSize > outputLeftSpace) {

                        // While hasTwoSdCards is false, a shortage always ends the export
                        // here, and the other storage is never tried.
                        if (!videomakerprovideoeditorApplication.hasTwoSdCards) {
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
                            MobclickAgent.onEvent(appContext, "NOT_ENOUGHSPACE_EX","model:"+Build.MODEL + ":" + fitTip);
                            ToastUtils.show(fitTip,
                                    -1, 6000);
                            return;
                        } else {
                            //弹窗提示
                            long anotherSpace = 0;
                            boolean inEx = false;
                            int messageId = 0;
                            // With two cards, the other storage is checked too. Only when it also
                            // lacks space does the export stop; otherwise a message about
                            // switching storage is shown and the export goes on.
                            if (storageFlag == 1) {
                                anotherSpace = DebugChecker.getFreeSpaceKb(2);
                                inEx = true;
                                messageId = R.string.export_not_enough_space_change_config_tip_sd_udisk;
                            } else {
                                anotherSpace = DebugChecker.getFreeSpaceKb(1);
                                inEx = false;
                                messageId = R.string.export_not_enough_space_change_config_tip_udisk_sd;
                            }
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

                                MobclickAgent.onEvent(appContext, "NOT_ENOUGHSPACE_EX","model:" + Build.MODEL + ":" + fitTip);
                                ToastUtils.show(fitTip,
                                        -1, 6000);
                                return;
                            }
                            // inEx is true when the selected storage was flag 1 and the other is
                            // flag 2; showEditorMessage turns it into the option flag.
                            showEditorMessage(EditorActivity.this, messageId, inEx ? 1 : 0);
                        }
                    }
                    // Analytics only: the event name records whether the quick export has
                    // background music, voice, both or neither.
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
                        MobclickAgent.onEvent(appContext,"OUTPUT_QUICK_ONE_VIDEO_ONE_MUSIC");
                    } else if (musicNumDebug == 0 && voiceNumDebug > 0) {
                        MobclickAgent.onEvent(appContext, "OUTPUT_QUICK_ONE_VIDEO_ONE_VOICE");
                    } else if (musicNumDebug > 0 && voiceNumDebug > 0) {
                        MobclickAgent.onEvent(appContext,"OUTPUT_QUICK_ONE_VIDEO_MUSIC_AND_VOICE");
                    } else if (musicNumDebug == 0 && voiceNumDebug == 0) {
                        MobclickAgent.onEvent(appContext,"OUTPUT_QUICK_ONLY_ONE_VIDEO");
                    }
                    // The output size is taken from the clip's real width and height, so the quick
                    // export keeps the source size.
                    mediaDatabase.setOutputWidthHeight(mediaDatabase.getClipArray().get(0).getWidthReal(), mediaDatabase.getClipArray().get(0).getHeightReal());

                    ToastUtils.show(appContext.getResources().getString(
                                    R.string.quick_export_sigle_video),
                            -1, 5000);
                    Intent intent3 = new Intent();
                    intent3.setClass(this, ShareActivity.class);
                    intent3.putExtra("path", "");
                    intent3.putExtra("exporttype", "0");
                    videomakerprovideoeditorApplication.shareState = 0;
                    intent3.putExtra("date", mediaDatabase);
                    intent3.putExtra("isDraft", mediaDatabase.isDraft);
                    startActivity(intent3);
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
				// A clip is refused when its pixel count exceeds 1088 × 1920 = 2,088,960, whatever
				// its orientation, so 1920 × 1080 (2,073,600) passes.
				if (clip.getHeightReal() * clip.getWidthReal() > 1088 * 1920) {
					noSupport = true;
					break;
				}
			}

		}
		if (noSupport) {
			ToastUtils.show(
					getResources().getString(
							R.string.video_too_big_not_support),
					-1, 1);
			return;
		}

		// The output size is asked for after the quality is set, and one frame of that size drives
		// the estimate.
		videoPlayer.setOutputQuality(exportQuality);
		int[] best = videoPlayer.getBestOutSize();

		int YUV420FRAMESIZE = best[0] * best[1];
		// 预估导出需要的空间大小
		float justCameraPct = ExportConfig.getAudioSizeFactor();

		int allList = mediaDatabase.getClipArray().size();
		// Estimate in KB: frame pixels × factor × 1.6, plus factor × 40 KB of audio. For 1280 ×
		// 720 and a factor of 1 that is 1,474,560 + 40,960 bytes, or 1480 KB.
		long needSize = ((long) (YUV420FRAMESIZE * justCameraPct * 1.6) + (long) (justCameraPct * 40 * 1024)) / 1024;


		int storageFlag = 1;
		if(videomakerprovideoeditorApplication.isSdCardSelected())
		{
			storageFlag = 2;
		}
		long outputLeftSpace = DebugChecker.getFreeSpaceKb(storageFlag);

		if (needSize > outputLeftSpace) {


			// While hasTwoSdCards is false, a shortage ends the export here, and the other
			// storage is never tried.
			if(!videomakerprovideoeditorApplication.hasTwoSdCards) {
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
				MobclickAgent.onEvent(appContext, "NOT_ENOUGHSPACE_EX","clipCount:" + allList + " model:"+Build.MODEL + ":" + fitTip);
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
					MobclickAgent.onEvent(appContext, "NOT_ENOUGHSPACE_EX", "clipCount:" + allList + " model:"+Build.MODEL + ":" + fitTip);
					ToastUtils.show(fitTip,
							-1, 6000);
					return;
				}
				showEditorMessage(this, messageId, inEx ? 1 : 0);
			}
		}


		DebugLog.log("showExportDialog", "showExportDialog---33333");


		// All checks passed, so message 19 goes to handler. The rest of the method only logs
		// analytics events about stickers, built-in music, square mode and the theme.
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
						// One event per sticker, named from its resource name in upper case.
						String name = "EMOJI_OUTPUT_" + stk.resName.toUpperCase();
						MobclickAgent.onEvent(appContext,name);
					}
				}
			}
		}

		ArrayList<SoundEntity> soundEntityBGList = md.getBgMusicList();
		if(soundEntityBGList != null && soundEntityBGList.size() > 0){
			String[] saveBGURLs = videomakerprovideoeditorApplication.getBgMusicNames();
			if(saveBGURLs != null){
				// Only the first background track is matched, with a case-insensitive substring
				// test against the built-in music names; the first hit is logged and the loop
				// stops.
				String currentMusicName = soundEntityBGList.get(0).path.toUpperCase();
				for(String s : saveBGURLs){
					String s2 = s.toUpperCase();
					if(currentMusicName != null && currentMusicName.contains(s2)){

						String name = "EXPORT_INSIDE_" + MetaDataUtil.toKey(s2);
						MobclickAgent.onEvent(appContext,name);
						break;
					}
				}
			}
		}


		//统计是否开启了方形模式
		if(AppSettings.isSquareModeOn(appContext))
			MobclickAgent.onEvent(this, "OUTPUT_SQUARE_MODE_ON");
		else
			MobclickAgent.onEvent(this, "OUTPUT_SQUARE_MODE_OFF");

		/**
		 * 各个模版导出比例分析
		 * 
		 * 统计之前导出的模板
		 */
		if (mediaDatabase.getTitleEntity() != null) {
			// Index -1 is skipped; any other index must lie inside outputThemeNames.
			int currentSelectedthemeindex = mediaDatabase.getTitleEntity().index;
			if (currentSelectedthemeindex != -1) {
				MobclickAgent.onEvent(this, outputThemeNames[currentSelectedthemeindex]);
			}
		}
	}

	/**
     * 退出确认dialog
     */
    private void showExitDialog() {
        // Uses the static appContext, which onCreate set to this activity, as the dialog's
        // context. Both buttons receive the dialog so their listeners can act on it.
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
				// Music plays when it loops or when the clip starts before the track's trimmed
				// length runs out. For example, a non-looping 0..30000 ms track with the current
				// clip starting at 40000 stops the service instead.
				if (se.isLoop || clip.startTime < se.end_time - se.start_time) {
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
							// The service is both started and bound. Starting lets it run by
							// itself, and binding provides the connection through which
							// audioService is reached.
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
						// With a service already bound, only its position changes, to the value
						// mediaDatabase.getDuration gives for the current clip's index.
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
		// Unbinds before stopping, because a service created by binding keeps running while a
		// connection remains. audioService is nulled so the next start binds afresh.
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
		// Digits only, at most two, so the typed value lies between 0 and 99; the confirm listener
		// receives the field to read it.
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
		// Music and voice are paused before the dialog opens. The row matching the saved quality
		// setting (0, 1 or 2) starts selected, and any other value leaves none selected.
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
		quality1Text.setText(qualityNames[0]);
		quality2Text.setText(qualityNames[1]);
		quality3Text.setText(qualityNames[2]);
		ImageButton quality1Button = (ImageButton) qualityDialog.findViewById(R.id.iv_export_quality_1);
		ImageButton quality2Button = (ImageButton) qualityDialog.findViewById(R.id.iv_export_quality_2);
		ImageButton quality3Button = (ImageButton) qualityDialog.findViewById(R.id.iv_export_quality_3);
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
		// Each row has its own listener, and cancelling the dialog goes to
		// ExportQualityCancelListener.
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
		// Shown only while a clip is selected. The saved export mode picks the highlighted row, 0
		// fast or 1 HD. A mode's button and row share one listener, so a tap on either acts the
		// same way.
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
			ExportModeFastListener fastListener = new ExportModeFastListener(this, modeDialog);
			ExportModeHdListener hdListener = new ExportModeHdListener(this, modeDialog);
			fastButton.setOnClickListener(fastListener);
			fastLayout.setOnClickListener(fastListener);
			hdLayout.setOnClickListener(hdListener);
			hdButton.setOnClickListener(hdListener);
			modeDialog.show();
		}
	}


	/**
	 * Built once in onCreate. Both rows share one SelectClipsClickListener.
	 */
	private void createSelectClipsPopup(){
        LinearLayout view = (LinearLayout) LayoutInflater.from(appContext).inflate(com.videos.slideshows.R.layout.popup_select_clips_editor, null);  
        RelativeLayout rlPaint = (RelativeLayout) view.findViewById(com.videos.slideshows.R.id.rl_paint_clips_editor);
        RelativeLayout rlSelect = (RelativeLayout) view.findViewById(com.videos.slideshows.R.id.rl_select_clips_editor);
        final int popupWidth = getResources().getDimensionPixelSize(com.videos.slideshows.R.dimen.select_clips_popup_width);
        selectClipsPopup = new PopupWindow(view, popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        selectClipsPopup.setAnimationStyle(com.videos.slideshows.R.style.select_clips_menu_animation);
        selectClipsPopup.setFocusable(true);
        selectClipsPopup.setTouchable(true);
        selectClipsPopup.setOutsideTouchable(true);
        // A background drawable is set, fully transparent, so that touches outside can close the
        // popup.
        selectClipsPopup.setBackgroundDrawable(new ColorDrawable(0));
        View.OnClickListener listener = new SelectClipsClickListener(this);
        rlPaint.setOnClickListener(listener);
        rlSelect.setOnClickListener(listener);
	}
	
	/**
	 * The bar starts at the video volume: the project's voiceset_video when no clip is selected,
	 * otherwise the clip's f_video as a percent, so 0.8 shows 80%. The second label shows the
	 * voice volume in the same way.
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
	 * True only while the preview is playing and the export dialog is up; changeGlViewSizeDynamic
	 * passes the same test to computeOrientationMode.
	 */
	private boolean isExportDialogShowing() {
		return (FxLibrary.isVideoPlaying && (currentDialog != null && currentDialog
				.isShowing()));
	}

	final void changeGlViewSizeDynamic() {// creates the video player view and the EditorOverlay
		
		// Once the effect library is initialised nothing here runs; before that, the library's
		// stored video path is cleared first.
		if(FxLibrary.isInitialized==false){
			 FxVideoState.clearVideoPath();
		}else{
			return;
		}
		
		// forceCustom is true only while the export dialog shows during playback, which sizes the
		// preview to the screen.
		int tempKey = computeOrientationMode((FxLibrary.isVideoPlaying && (currentDialog != null && currentDialog
				.isShowing())));
		// flag records whether the current overlay holds any text or sticker, taken before the
		// overlay may be thrown away below.
		boolean flag = false;
		if (fxConfig != null) {
			flag = fxConfig.hasTextEntities();
			if (!flag) {
				flag = fxConfig.hasStickerEntities();
			}
		}

		// Rebuild when the export dialog shows or the layout mode changed. On the first call a
		// mixed project (mode 0) equals glModeKey's initial 0, so the player from initEditorViews
		// is kept and only the overlay is recreated.
		if (isExportDialogShowing() || (glModeKey != tempKey)) {

			// Playback is stopped before the old player leaves the container.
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
			
			// During playback the new player goes into glContainer only while the export dialog is
			// not showing; the block below places it otherwise.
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
			// A view can have only one parent, so glContainer is emptied before the player moves
			// into overlayLayout.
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
		// Before layout the player reports 0, and the computed glOrigin size is used instead.
		glWidth = videoPlayer.getWidth() == 0 ? glOriginWidth : videoPlayer.getWidth();
		glHeight = videoPlayer.getHeight() == 0 ? glOriginHeight : videoPlayer.getHeight();
		// The bars are half the gap between the measured surface and the player. A 1080 × 1200
		// surface with a 1080 × 608 player gives 0 and 296, and glViewTop becomes 296 plus
		// glOriginY.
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
		// With texts or stickers present, a change in bar size since the last call stamps the new
		// bar sizes into every text and sticker of every clip. A width change counts only when the
		// old values were not both 0, and a height change is checked only when the width did not
		// change.
		if (flag) {
			glOffsetX = 0;
			boolean isChangeWidth = false;
			boolean isChangeHeight = false;
			if (oldGlViewWidthChange != 0 || oldGlViewHeightChange != 0) {
				if (oldGlViewWidthChange != glViewWidthChange) {
					isChangeWidth = true;
				}
			}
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
		// A new overlay, from a rebuild or from the else branch, gets the database, and message 8
		// goes to handler.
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
	 * Fixed layout: the measured size is cut down to multiples of 8, and the bars are computed
	 * from it directly without computeOrientationMode. A missing overlay is created and reset with
	 * resetPlay(true, 0) right away instead of through message 8.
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
	 * Built only when no export dialog is showing, so repeated calls do not stack dialogs. The bar
	 * runs 0..100 and ignores touches; the dialog cannot be cancelled, so stopping goes through
	 * the stop button or the key listener.
	 */
	final void showExportProgressDialog(){
		// layout
		if (currentDialog == null || !currentDialog.isShowing()) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			final View view = layoutInflater.inflate(com.videos.slideshows.R.layout.dialog_export, null);

			currentDialog = null;

			currentDialog = new Dialog(this, com.videos.slideshows.R.style.Transparent);
			currentDialog.setContentView(view);
			setDialogDimAmount(currentDialog,0.7f);

			exportProgress = (SeekBar) view.findViewById(com.videos.slideshows.R.id.progressBar1);
			exportProgress.setClickable(false);
			exportProgress.setEnabled(false);
			exportProgress.setFocusableInTouchMode(false);
			exportProgressText = (TextView) view.findViewById(com.videos.slideshows.R.id.textView1);

			exportProgress.setMax(100);
			exportProgress.setProgress(0);

			Button dg_export_stop_bt = (Button) view.findViewById(com.videos.slideshows.R.id.bt_export_stop);
			dg_export_stop_bt.setOnClickListener(new ExportStopClickListener(this));

			currentDialog.setOnKeyListener(new ExportDialogKeyListener(this));
	        
			currentDialog.setCancelable(false);
			currentDialog.show();
		}
	}

	/**
	 * During an export, the running stage is aborted and exportAborted is set. Outside an export,
	 * a toast is shown and StopExportThread is started.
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
			MobclickAgent.onEvent(appContext, "OUTPUT_STOP_EXPORTING");
		} else {
			ToastUtils.show(appContext.getResources().getString(com.videos.slideshows.R.string.stop_exporting_video_tip),
					-1, 1);

			new StopExportThread(this).start();
		}
	}

	/**
	 * Request 21. The photo goes to the temp file whose URI also lands in inputUri, and the camera
	 * branch of onActivityResult crops that URI.
	 */
	private void launchCamera() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra("output", createCameraOutputUri());
		this.startActivityForResult(intent, 21);
	}

	/**
	 * Returns null and shows a toast when external storage is not mounted. Otherwise it creates
	 * the Temp folder and reuses temp.png, so each new photo replaces the previous one.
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
			outputUri = inputUri;
			result = inputUri;
		} else {
			ToastUtils.show(getResources().getString(com.videos.slideshows.R.string.camera_no_sd_card), -1, 1);
		}
		return result;
	}

	/**
	 * Request 22. The chosen image's URI comes back in the result data and is cropped.
	 */
	private void launchImagePicker() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		this.startActivityForResult(Intent.createChooser(intent, "选择图片"), 22);
	}

	/**
	 * Names the crop output "sticker" plus a 14-digit timestamp plus the source's extension, or
	 * png when none is found. The source path comes from the URI or, failing that, a content
	 * query. inputUri is replaced with the sticker file's URI. Returns null when storage is not
	 * mounted.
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
	        String str = ImageUtils.getPathFromUri(sourceUri);
	        if (StringUtils.isEmpty(str)) {
	        	str = ImageUtils.queryPath(this, sourceUri);
	        }
	        String suffix = FileUtils.getExtension(str);
	        if (StringUtils.isEmpty(suffix)) {
	        	suffix = "png";
	        }
	        
	        String filename = "sticker" + datestr + "." + suffix;
	        // The full sticker path is kept in userStickerPath for later use.
	        userStickerPath = userStickerDirPath + filename;
	        stickerFile = new File(userStickerPath);
			inputUri = Uri.fromFile(stickerFile);
			result = inputUri;
		}
		return result;
	}

	/**
	 * Does nothing for fewer than two clips. setALL picks the scope: automatic per clip, one id
	 * for all, the current clip only, or none for all. With isTimeLine true and on false, clips
	 * that already have a transition (index above -1) keep it in the automatic and one-for-all
	 * modes.
	 */
	final void applyTransition(int trPosition, SetAllMode setALL, boolean isTimeLine, boolean on) {
		if(mediaDatabase.getClipArray().size() >= 2)
		{
			if(setALL == SetAllMode.SET_ALL_AUTO_VALUES)//AUTO
			{
				playbackPaused = false;
				ArrayList<MediaClip> clipArr = mediaDatabase.getClipArray();
				// One index per clip from the lookup; indexes for skipped clips are simply not
				// used.
				int index[] = EffectLookup.getAutoTransIndexes(mediaDatabase.getClipArray().size(), TransType.TR_AUTO, isTimeLine);
				for(int i = 0;i < clipArr.size();i++)
				{
					MediaClip tempClip = clipArr.get(i);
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
				// From the timeline the id passed in is used, otherwise the project's stored
				// current value. One entity object is shared by every clip that is not skipped.
				int transidx = isTimeLine ? trPosition:mediaDatabase.getTR_CURRENT_VALUES();
				transidx = EffectLookup.getTransIndex(transidx);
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
				// Only this mode sets playbackPaused; the chosen id also becomes the project's
				// stored current transition.
				playbackPaused = true;

				FxTransEntityNew transition = new FxTransEntityNew();
				int transId = EffectLookup.getTransId(trPosition);
				transition.index = transId;
				transition.transId = transId;
				transition.index = trPosition;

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
			// Outside timeline calls, the preview jumps back to the start of the clip under the
			// render time and the video to its trim start. Message 10 goes to handler and the
			// draft is saved; a single-clip change also pauses the preview.
			mediaDatabase.transPosition = trPosition;
			if(!isTimeLine)
			{
				renderTime = videoPlayer.getRenderTime();
				clipStartSeconds = fxConfig.getClipStartTime(fxConfig.getClipIndex(renderTime));
				// fadeAlpha keeps the seconds already played in that clip, rounded: a render time
				// of 12.6 s in a clip starting at 10 s gives 3.
				fadeAlpha = videoPlayer.getRenderTime() - clipStartSeconds;
				fadeAlpha = Math.round(fadeAlpha);
				
				if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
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
				videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
				.setDraftBoxData(mediaDatabase,null,null,false);
				videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
						.saveDraftBoxData(null,false,false);
			}
		}
	}

	/**
	 * 是否为Vlc播放器
	 */
	private static boolean isVlcPlayer(Object obj) {
		// Exact class-name match, so a subclass of either player class does not count.
		if (obj.getClass().getName().compareTo(VlcMediaPlayer.class.getName()) == 0
				|| obj.getClass().getName()
						.compareTo(VlcMediaPlayerv6.class.getName()) == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Video clips expect exactly DefMediaPlayer and every other type exactly PicMediaPlayer;
	 * subclasses do not match.
	 */
	private static boolean isExpectedPlayer(Object obj, int type) {
		if (type == VideoEditData.VIDEO_TYPE) {
			if (obj.getClass().getName()
					.compareTo(DefMediaPlayer.class.getName()) == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			if (obj.getClass().getName()
					.compareTo(PicMediaPlayer.class.getName()) == 0) {
				return true;
			} else {
				return false;
			}
		}

	}

	/**
	 * 透明背景图，首次使用时加载
	 */
	public static Bitmap getTransparencyBitmap() {
		// Returns null while transparency is off and nothing was loaded. After onDestroy recycles
		// and clears the bitmap, the next call decodes it again.
		if (FxConfig.transparencyEnabled && cachedBitmap == null) {
			cachedBitmap = BitmapFactory.decodeResource(
					videomakerprovideoeditorApplication.getInstance().getResources(),
					R.drawable.video_transparency);
		}
		return cachedBitmap;
	}

	/**
	 * 底部编辑面板标题
	 * @param clip
	 * @return
	 */
	private String getPanelTitle(ClipItem panel) {
		// Any panel not listed, such as NONE, gives an empty title.
		String title = "";
		if (panel == ClipItem.trim)
			title = getResources().getString(R.string.editor_trim);
		else if (panel == ClipItem.text)
			title = getResources().getString(R.string.editor_text);
		else if (panel == ClipItem.sticker)
			title = getResources().getString(R.string.editor_sticker);
		else if (panel == ClipItem.music)
			title = getResources().getString(R.string.editor_music);
		else if (panel == ClipItem.trans)
			title = getResources().getString(R.string.editor_trans);
		else if (panel == ClipItem.fx)
			title = getResources().getString(R.string.editor_fx);
		else if (panel == ClipItem.music_set)
			title = getResources().getString(R.string.voice);
		else if (panel == ClipItem.rotate)
			title = getResources().getString(R.string.editor_rotate);
		else if (panel == ClipItem.theme)
			title = getResources().getString(R.string.editor_title_theme);
		return title;
	}

	/**
	 * 刷新转场/滤镜选中项和素材序号(clip count index)
	 * @param selection
	 */
	void updateClipCounter(int selection) {
		// Refreshes the transition or effect slider from the current clip when that slider is
		// visible, then shows a 1-based position: selection + 1, or the current clip's index + 1
		// when selection is -1. With 5 clips, selection 2 reads "3/5".
		if (currentClip == null) {
			currentClip = mediaDatabase.getCurrentClip();
			if (currentClip == null)
				return;
		}
		if (bottomSlidingLayout.getVisibility() == View.VISIBLE) {
			int dataType = EffectLookup.getTransIndex(currentClip.fxTransEntityNew.transId);
			bottomSlidingLayout.setSelection(dataType);
		}
		if (fxSliding.getVisibility() == View.VISIBLE) {
			int dataType = FxManager.getFilterIndex(currentClip.fxFilterEntity.filterId);
			fxSliding.setSelection(dataType);
		}
		if (clipCountText != null && clipCountText.getVisibility() == View.VISIBLE
				&& selection != -1) {
			clipCountText.setText(String.format("%d/%d", selection + 1,
					mediaDatabase.getClipArray().size()));
		} else if (clipCountText != null
				&& clipCountText.getVisibility() == View.VISIBLE
				&& selection == -1) {
			clipCountText.setText(String.format("%d/%d",
					currentClip.index + 1, mediaDatabase.getClipArray()
							.size()));
		}
	}



	/**
	 * 计算clipIndex之前所有素材的总时长
	 * @param clipIndex
	 * @return
	 */
	private int getClipsDurationBefore(int clipIndex) {
		// Sums the durations of clips 0 to clipIndex-1. Durations 3000, 5000 and 2000 with
		// clipIndex 2 give 8000, and clipIndex 0 gives 0.
		int clipTotal = 0;
		if (clipIndex != 0) {
			for (int i = 0; i < clipIndex; i++) {
				clipTotal += (mediaDatabase.getClip(i).duration);
			}
		}
		return clipTotal;
	}
	
	/**
	 * 重置分割点并停止播放
	 * @param clipIndex
	 */
	private void resetSeekOffset( int clipIndex) {
		// Clears the split point and stops the voice player.
		pendingSplitIndex = 0;
		stopPlayer();
	}

	/**
	 * 显示或隐藏底部面板
	 * @param show
	 */
	void setFxPanelVisible(boolean show) {
		// Showing hides the normal toolbars, strip and add button behind the effect panel. Hiding
		// restores them, returns to state 4, clears currentPanel and saves the draft; only hiding
		// saves.
		int audioLayoutVisibility = View.VISIBLE;
		
		if (show) {
			panelLayout.setVisibility(View.VISIBLE);
			bottomBar2.setVisibility(View.GONE);
			topToolbarLayout.setVisibility(View.GONE); 
			bottomBar.setVisibility(View.VISIBLE);
			clipListView.setVisibility(View.GONE);
			addImageButton.setVisibility(View.GONE);
			clipBarLayout.setVisibility(View.GONE);
		} else {
			panelLayout.setVisibility(View.GONE);
			bottomBar2.setVisibility(View.VISIBLE);
			topToolbarLayout.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.GONE);
			
			clipListView.setVisibility(View.VISIBLE);
			addImageButton.setVisibility(View.VISIBLE);
			
			setEditorState(4);
			clipBarLayout.setVisibility(audioLayoutVisibility);
			currentPanel = ClipItem.NONE;
			videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
					.setDraftBoxData(mediaDatabase, null, null, false);
			videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
					.saveDraftBoxData(null, false, false);
		}
	}

	/**
	 * 显示转场管理面板
	 * @param show
	 */
	void setTransitionPanelVisible(boolean show) {
		// Same pattern as setFxPanelVisible for the transition panel, except that showing leaves
		// the clip strip as it was.
		int audioLayoutVisibility = View.VISIBLE;
		
		if (show) {
			panelLayout.setVisibility(View.VISIBLE);
			bottomBar2.setVisibility(View.GONE);
			topToolbarLayout.setVisibility(View.GONE);
			transBottomLayout.setVisibility(View.VISIBLE);
			addImageButton.setVisibility(View.GONE);
			clipBarLayout.setVisibility(View.GONE);
		} else {
			panelLayout.setVisibility(View.GONE);
			bottomBar2.setVisibility(View.VISIBLE);
			topToolbarLayout.setVisibility(View.VISIBLE);
			transBottomLayout.setVisibility(View.GONE);
			addImageButton.setVisibility(View.VISIBLE);
			
			setEditorState(4);
			clipBarLayout.setVisibility(audioLayoutVisibility);
			currentPanel = ClipItem.NONE;
			videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
					.setDraftBoxData(mediaDatabase, null, null, false);
			videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
					.saveDraftBoxData(null, false, false);
		}
	}

	/**
	 * 显示主题面板
	 * @param show
	 */
	void setThemePanelVisible(boolean show) {
		// Same pattern for the theme panel; neither branch changes the clip strip.
		if (show) {
			panelLayout.setVisibility(View.VISIBLE);
			bottomBar2.setVisibility(View.GONE);
			topToolbarLayout.setVisibility(View.GONE);
			bottomThemeLayout.setVisibility(View.VISIBLE);
			addImageButton.setVisibility(View.GONE);
			clipBarLayout.setVisibility(View.GONE);
		} else {
			panelLayout.setVisibility(View.GONE);
			bottomBar2.setVisibility(View.VISIBLE);
			topToolbarLayout.setVisibility(View.VISIBLE);
			bottomThemeLayout.setVisibility(View.GONE);
			addImageButton.setVisibility(View.VISIBLE);
			clipBarLayout.setVisibility(View.VISIBLE);
			
			setEditorState(4);
			currentPanel = ClipItem.NONE;
			videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
					.setDraftBoxData(mediaDatabase, null, null, false);
			videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
					.saveDraftBoxData(null, false, false);
		}
	}

	/**
	 * 设置素材静音/音量，按需保存草稿
	 * @param volumeChecked
	 * @param dbCommit
	 */
	void updateVolumeAndSave(boolean volumeChecked, boolean dbCommit) {
		// Acts only when clip volume is enabled. Muted sets the clip player to 0; otherwise it
		// plays at the smaller of the project and clip volumes, so 0.8 and 0.5 give 0.5.
		// mediaPlayer must exist. The draft is saved only when dbCommit is true.
		if (videomakerprovideoeditorApplication.clipVolumeEnabled) {
				if(mediaDatabase.getCurrentClip().mediaType == VideoEditData.IMAGE_TYPE){
					
					soundMuteButton.setVisibility(View.INVISIBLE);
				}else{
					soundMuteButton.setVisibility(View.VISIBLE);
				}
				
				if (volumeChecked) {
					soundMuteButton.setBackgroundResource(R.drawable.media_clip_sound_mute);
					mediaPlayer.setVolume(0, 0);
				} else {
					soundMuteButton.setBackgroundResource(R.drawable.media_clip_sound_normal);
						MediaClip clip = mediaDatabase.getCurrentClip();
						if(mediaDatabase.f_video > clip.f_video){
							mediaPlayer.setVolume(clip.f_video, clip.f_video);
						}else{
							mediaPlayer.setVolume(mediaDatabase.f_video, mediaDatabase.f_video);
						}
				}
			if (dbCommit) {
				videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
						.setDraftBoxData(mediaDatabase, null, null, false);
				videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
						.saveDraftBoxData(null, false, false);
			}
		}
	}

	/**
	 * 切换编辑状态，显示对应面板
	 * @param state
	 */
	void setEditorState(int state) {
		editMode = state;
		// The overlay and the preview learn the state even when no clip is selected; all layout
		// work below needs currentClip.
		if(fxConfig != null){
			fxConfig.setEditorState(state);
		}

		if(videoPlayer!=null){
			videoPlayer.setEditorState(state);
		}
		if (currentClip != null) {
			// Leaving the normal state pauses the clip player, the music service and the voice
			// player, but only when the clip player is playing.
			if (state != 4) {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					
					if (mediaPlayer != null) {
						mediaPlayer.pause();
					}
					
					if (audioService != null) {
						audioService.pause();
					}
					
					if (audioPlayer != null) {
						audioPlayer.stop();
					}
					
					playButton.setBackgroundResource(R.drawable.btn_preview_play_select);
				}
			}
			switch (state) {
			case 2:
				sNormalMode = false;

				// The trim state works on the clip at selectedIndex, taken from the render time
				// when it is unset.
				if (selectedIndex < 0) {
					selectedIndex = fxConfig.getClipIndex(videoPlayer.getRenderTime());
				}
				trimChanged = false;
				trimStartRenderTime = fxConfig.getClipStartTime(selectedIndex);
				
				trimClipDuration = currentClip.getTotalDuration();
				trimMode = true;
				backgroundSeekBar.setMax(currentClip.duration);
				backgroundSeekBar.setSingleBackGround(true);

				DebugLog.info("VIDEO_EDIT_TRIM_STATE info",
						currentClip.toString());
				trimStartText
						.setText(SystemUtility.getTimeString(currentClip
								.getTrimStartTime()));
				// A trim end of 0 is treated as the whole clip, so the temporary range becomes
				// start..total.
				if (currentClip.getTrimEndTime() == 0) {
					trimEndText.setText(""
							+ SystemUtility.getTimeString(currentClip
									.getTotalDuration()));
					currentClip.updateTrimTempDuration(
							currentClip.getTrimStartTime(),
							currentClip.getTotalDuration());
				} else {
					trimEndText.setText(""
							+ SystemUtility.getTimeString(currentClip
									.getTrimEndTime()));
					currentClip.updateTrimTempDuration(
							currentClip.getTrimStartTime(),
							currentClip.getTrimEndTime());
				}
				trimTempStart = currentClip.getTrimTempStartTime();
				trimTempEnd = currentClip.getTrimTempEndTime();
				trimSeekBar.setNormalizedMinValue(0.0);
				trimSeekBar.setNormalizedMaxValue(1.0);
				Float pos_min;
				// Percent position of the trim start in integer math: 2500 of 10000 ms gives 25,
				// and a zero duration gives 0.
				if (trimClipDuration != 0) {
					pos_min = (float) (currentClip.getTrimStartTime() * 100
							/ trimClipDuration);

				} else {
					pos_min = (float) 0;
				}
				trimSeekBar.setSelectedMinValue(pos_min);
				if (currentClip.getTrimEndTime() == 0) {
					if (trimClipDuration != 0) {
						trimSeekBar.setSelectedMaxValue(trimClipDuration);
					}
				} else {
					float pos_max = (float) (currentClip.getTrimEndTime() * 100
							/ trimClipDuration);
					trimSeekBar.setSelectedMaxValue(pos_max);
				}

				bottomBar2.setVisibility(View.GONE);
				trimTitleLayout.setVisibility(View.VISIBLE);
				topToolbarLayout.setVisibility(View.GONE);
				clipBarLayout.setVisibility(View.GONE);
				clipListView.setVisibility(View.GONE);
				addImageButton.setVisibility(View.GONE);
				trimBottomLayout.setVisibility(View.VISIBLE);
				// The preview moves to the start of the selected clip, and the video to the
				// temporary trim start.
				videoPlayer.setRenderTime(trimStartRenderTime);
				DebugLog.debug("Seek",
						"EditorActivity.enterVideoEditState.VIDEO_EDIT_TRIM_STATE ~");
				videoPlayer.seekTo(trimTempStart);
				break;
			case 1:
				sNormalMode = false;

				// Text state: the timeline and range bars use the clip's available duration. Only
				// text tokens are shown, and any selected text token is deselected first.
				availableDuration = currentClip.getAvailableDuration();
				backgroundSeekBar.setMax(currentClip.getAvailableDuration());
				backgroundSeekBar.setSingleBackGround(true);
				sEditing = true;
				panelLayout.setVisibility(View.VISIBLE);
				bottomTextLayout.setVisibility(View.VISIBLE);
				bottomStickerPanel.setVisibility(View.GONE);
				addTextButton.setVisibility(View.VISIBLE);
				colorLayout.setVisibility(View.VISIBLE);

				bottomBar2.setVisibility(View.GONE);
				topToolbarLayout.setVisibility(View.GONE);
				clipBarLayout.setVisibility(View.GONE);
				clipListView.setVisibility(View.GONE);
				addImageButton.setVisibility(View.GONE);

				if (textPuzzleView != null && textPuzzleView.getTokenList() != null
						&& textPuzzleView.getTokenList().getSelectedToken() != null) {
					textPuzzleView.getTokenList().getSelectedToken().setSelected(false);
					textPuzzleView.postInvalidate();
				} 
				
				stickerPuzzleView.setVisibility(View.GONE);
				textPuzzleView.setVisibility(View.VISIBLE);

				break;
			case EDITOR_STATE_STICKER:
				// Sticker state mirrors the text state with the sticker panel and tokens, but
				// sEditing is left unchanged.
				sNormalMode = false;

				availableDuration = currentClip.getAvailableDuration();
				backgroundSeekBar.setMax(currentClip.getAvailableDuration());
				backgroundSeekBar.setSingleBackGround(true);
				panelLayout.setVisibility(View.VISIBLE);
				bottomTextLayout.setVisibility(View.GONE);
				bottomStickerPanel.setVisibility(View.VISIBLE);
				addStickerButton.setVisibility(View.VISIBLE);

				bottomBar2.setVisibility(View.GONE);
				topToolbarLayout.setVisibility(View.GONE);
				clipBarLayout.setVisibility(View.GONE);
				clipListView.setVisibility(View.GONE);
				addImageButton.setVisibility(View.GONE);

				if (stickerPuzzleView != null && stickerPuzzleView.getTokenList() != null
						&& stickerPuzzleView.getTokenList().getSelectedToken() != null) {
					stickerPuzzleView.getTokenList().getSelectedToken().setSelected(false);
					stickerPuzzleView.postInvalidate();
				}
				textPuzzleView.setVisibility(View.GONE);
				stickerPuzzleView.setVisibility(View.VISIBLE);
				break;
			case 7:
				// Voice state: the record bar spans the clip's available duration, and the normal
				// play button is swapped for the record play button.
				sNormalMode = false;

				recordBar2Text.setText(SystemUtility
						.getTimeString(currentClip.getAvailableDuration()));
				recordSeekBar.setMax(currentClip.getAvailableDuration());
				audioMode = true;
				
				clipListView.setVisibility(View.GONE);
				playButton.setVisibility(View.GONE);
				topToolbarLayout.setVisibility(View.GONE);
				addImageButton.setVisibility(View.GONE);
				bottomBar2.setVisibility(View.GONE);
				clipBarLayout.setVisibility(View.GONE);
				// A null or empty voice list opens in add mode with progress 0. Otherwise only the
				// first voice entry drives the progress display, through a runnable posted to
				// uiHandler.
				if (currentClip.getVoiceList() == null
						|| currentClip.getVoiceList().size() == 0) {
					recordBar1Text.setText("00:00:00");

					voiceAddButton.setVisibility(View.VISIBLE);
					voiceDeleteButton.setVisibility(View.GONE);
					
					if (recordSeekBar != null)
						recordSeekBar.setRecordProgress(0, true);
					voiceVolumeButton.setVisibility(View.GONE);
				} else {
					
					voiceDeleteButton.setVisibility(View.VISIBLE);
					voiceAddButton.setVisibility(View.GONE);
					VoiceEntity voice = currentClip.getVoiceList().get(0);
					
					if (recordSeekBar != null)
						uiHandler.post(new VoiceRunnable(this, voice));
					voiceVolumeButton.setVisibility(View.VISIBLE);
				}
				
				playButton2.setVisibility(View.VISIBLE);
				panelLayout.setVisibility(View.VISIBLE);
				recordSeekLayout.setVisibility(View.VISIBLE);
				break;
			case 12:
				setFxPanelVisible(true);
				break;
			case EDITOR_STATE_TRANSITION:
				setTransitionPanelVisible(true);
				break;
			case 8:
				// Rotate state only swaps the toolbars and play button for the rotate button.
				sNormalMode = false;
				rotateMode = true;
				
				clipListView.setVisibility(View.GONE);
				playButton.setVisibility(View.GONE);
				topToolbarLayout.setVisibility(View.GONE);
				addImageButton.setVisibility(View.GONE);
				bottomBar2.setVisibility(View.GONE);
				clipBarLayout.setVisibility(View.GONE);
				panelLayout.setVisibility(View.VISIBLE);
				rotateButton.setVisibility(View.VISIBLE);
				break;
			case EDITOR_STATE_THEME:
				setThemePanelVisible(true);
				break;
			case 4:
				clipBarLayout.setVisibility(View.VISIBLE);
				addImageButton.setVisibility(View.VISIBLE);
				bottomBar2.setVisibility(View.VISIBLE);

				trimBottomLayout.setVisibility(View.GONE);
				trimTitleLayout.setVisibility(View.GONE);
				panelLayout.setVisibility(View.GONE);
				addTextButton.setVisibility(View.GONE);
				bottomTextLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.GONE);
				bottomStickerPanel.setVisibility(View.GONE);
				// Order matters here. sNormalMode is still false if we arrive from another edit
				// state, so the rewind to 0 only happens when state 4 is re-entered from normal
				// mode, enteringFromPlayback is off, clips are ready and nothing is playing. Keep this check
				// above the assignment that follows it.
				if (sNormalMode && !enteringFromPlayback && clipsReady && !videoPlayer.isPlaying()) {
					videoPlayer.setRenderTime(0);
					selectClip(0, false);
					togglePlayback(videoPlayer.isPlaying(), false);
				}
				sNormalMode = true;
				// While the preview plays, the strip and top toolbar stay hidden.
				if (videoPlayer.isPlaying()) {
					clipListView.setVisibility(View.GONE);
					topToolbarLayout.setVisibility(View.GONE);
				} else {
					clipListView.setVisibility(View.VISIBLE);
					topToolbarLayout.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 重新绑定底部编辑面板的返回/确认点击事件
	 */
	private void bindPanelListeners( ClipItem panel) {
		// Back text and confirm button get separate listener instances for the same panel,
		// replacing any earlier ones.
		backText.setOnClickListener(new PanelClickListener(this, panel));
		confirmButton.setOnClickListener(new PanelClickListener(this, panel));
	}

	/**
	 * 添加贴图
	 */
	private void addStickerClip(int stickerResId, String resName,
			String pngPath) {
		// The first sticker is added directly. Otherwise the range of the sticker being edited is
		// first committed as a rect on the timeline view, and the new sticker follows only if that
		// rect was accepted.
		if (currentClip != null) {
			if (currentClip.getStickerList() == null
					|| currentClip.getStickerList().size() == 0) {
				addSticker(stickerResId, resName, pngPath);
			} else {
				if (currentSticker == null) {
					// 继续操作新加的贴图
					currentSticker = currentClip.getStickerList().get(currentClip.getStickerList().size() - 1);
				}
				// Same percent-to-ms scaling as for text: a selection of 30 on a 10000 ms clip
				// gives 3000.
				int stick_start = (int) (availableDuration * (stickerRangeSeekBar
						.getSelectedMinValue().floatValue() / 100f));
				int stick_end = (int) (availableDuration * (stickerRangeSeekBar
						.getSelectedMaxValue().floatValue() / 100f));
				
				float rect_start_x=stickerRangeSeekBar.normalizedToScreen(stickerRangeSeekBar.valueToNormalized(stickerRangeSeekBar.getSelectedMinValue()));
				float rect_end_x = stickerRangeSeekBar.normalizedToScreen(stickerRangeSeekBar.valueToNormalized(stickerRangeSeekBar.getSelectedMaxValue()));

				currentSticker.from_x = rect_start_x;
				currentSticker.end_x = rect_end_x;
				
				StickerRect rect = new StickerRect(
						appContext,
						rect_start_x,
						rect_end_x,
						stick_start, stick_end, rowIndex);
				currentStickerView.setpadding(stickerRangeSeekBar.getpadding());
				currentStickerView.addRect(rect);
				stickerRangeSeekBar.setVisibility(View.GONE);
				currentStickerView.refresh();
				HashMap<String, Float> pointList = currentStickerView.getRectPoints();
				// An empty rect list after adding shows the "sticker full" dialog.
				if (currentStickerView.getList().size() == 0) {
					// 贴纸已满，提示
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(
							R.layout.dialog_tip_ok, null);
					final Dialog dialog = new Dialog(this, R.style.Transparent);
					dialog.setContentView(layout);
					TextView tv = (TextView) dialog.findViewById(R.id.tv);
					tv.setText(R.string.editor_sticker_full);
					Button button = (Button) dialog.findViewById(R.id.btn_ok);
					button.setOnClickListener(new TipOkListener(this, rect, dialog));
					dialog.show();
					currentStickerView.refresh();
				}
				// After an accepted rect the range bar moves to the span that getRectPoints
				// reports, nudged inward by tiny amounts. For a video clip the span is made at
				// least 0.1 of the bar wide.
				if (currentStickerView.isRectAdded()) {
					currentSticker = null;
			
					rectStartX=pointList.get("rect_x1").floatValue();
					rectEndX=pointList.get("rect_x2").floatValue();
					float minValue = (float)stickerRangeSeekBar.screenToNormalized(rectStartX);
					float maxValue = (float)stickerRangeSeekBar.screenToNormalized(rectEndX);
					
					if(currentClip.mediaType==VideoEditData.VIDEO_TYPE && minValue+0.1>maxValue){
						stickerRangeSeekBar.setNormalizedRange(minValue+0.0001, minValue+0.1);
					}else{
						stickerRangeSeekBar.setNormalizedRange(minValue+0.0001, maxValue-0.0002);
					}
					stick_start = (int) (availableDuration * (stickerRangeSeekBar
							.getSelectedMinValue().floatValue() / 100f));
					stick_end = (int) (availableDuration * (stickerRangeSeekBar
							.getSelectedMaxValue().floatValue() / 100f));
					// The preview jumps to the middle of the new range: 2000..6000 ms shows clip
					// time 4.0 s.
					videoPlayer
							.setRenderTime(clipStartSeconds
									+ ((stick_start + stick_end) / 2) / 1000.0f);
					if (currentClip.mediaType == VideoEditData.VIDEO_TYPE){
						DebugLog.debug("Seek","EditorActivity.addStickerMethod ~");
						videoPlayer
						.seekTo((stick_start + stick_end) / 2
								+ (int) (videoStartSeconds * 1000));
					}
					
					currentStickerView.refresh();
					uiHandler.post(new EditorOverlayRefreshRunnable(this));
					
					addSticker(stickerResId, resName,
							pngPath);

				}
			}
		}

	}

    private int computeOrientationMode(boolean forceCustom)//计算动态横竖屏
    {
        int mode = 0; // 0：横竖混合（正方形输出）；1：统一横屏；2：统一竖屏；3：正方形模式

        if (mediaDatabase == null)
            return mode;

        ArrayList<MediaClip> list = mediaDatabase.getClipArray();
        if (list == null)
            return mode;

        int size = list.size();

        ArrayList<ClipDimension> dimensions = new ArrayList<>();

        // Square mode skips the clip scan and uses a square as wide as the screen, cut to a
        // multiple of 8. Mode 3 has no case in the switch below.
        if (mediaDatabase.squareModeEnabled) {
            // 正方形模式，特殊处理
            glOriginWidth = screenWidth - (screenWidth % 8);
            glOriginHeight = glOriginWidth;
            mode = 3;
        }
        else
        {
            for (int i = 0; i < size; i++) {
                MediaClip clip = list.get(i);

                ClipDimension dimension;
                dimension = new ClipDimension(this);
                dimension.width = clip.video_w_real;
                dimension.height = clip.video_h_real;
                dimension.rotation = clip.video_rotate;
                dimension.mediaType = clip.mediaType;

                boolean is_h;
                // Video clips treat rotation 0 and 2 as keeping the stored width and height, image
                // clips 0 and 180; any other rotation flips the test. A 1920 × 1080 video at
                // rotation 1 counts as portrait.
                if (dimension.mediaType == VideoEditData.VIDEO_TYPE) {
                    if ((dimension.rotation == 0) || (dimension.rotation == 2)) {
                        is_h = !(dimension.width < dimension.height);
                    }
                    else {
                        is_h = !(dimension.width >= dimension.height);
                    }
                }
                else {
                    if ((dimension.rotation == 0) || (dimension.rotation == 180)) {
                        is_h = !(dimension.width < dimension.height);
                    }
                    else {
                        is_h = !(dimension.width >= dimension.height);
                    }
                }

                // The first clip sets landscape (1) or portrait (2). Any later clip of the other
                // orientation drops the mode to mixed (0), and no later clip can leave 0.
                if (i == 0) {
                    if (is_h) {
                        mode = 1;
                    }
                    else {
                        mode = 2;
                    }
                }
                else {
                    if (is_h) {
                        if (mode != 1) {
                            mode = 0;
                        }
                    }
                    else {
                        if (mode != 2) {
                            mode = 0;
                        }
                    }
                }

                //重置即将用于绘制view的宽高
                if (is_h) {
                    // The stored size is reordered so width ≥ height for landscape and width <
                    // height otherwise, giving each clip's size as it is shown.
                    if (clip.video_w_real >= clip.video_h_real) {
                        dimension.width = clip.video_w_real;
                        dimension.height = clip.video_h_real;
                    } else {
                        dimension.width = clip.video_h_real;
                        dimension.height = clip.video_w_real;
                    }
                } else {
                    if (clip.video_w_real < clip.video_h_real) {
                        dimension.width = clip.video_w_real;
                        dimension.height = clip.video_h_real;
                    } else {
                        dimension.width = clip.video_h_real;
                        dimension.height = clip.video_w_real;
                    }
                }

                dimensions.add(dimension);
            }
        }

        //根据模式初始化预览区域的长宽
        switch (mode) {
            // Landscape: the width is the surface width cut to a multiple of 8, and the height
            // follows the clip with the largest height/width ratio, raised to a multiple of 8. A
            // 1080 surface with a 1920 × 1080 clip gives 1080 × 1080 / 1920 = 607, raised to 608.
            case 1:
                // With forceCustom the screen size is used, cut to multiples of 8, whatever the
                // clips are.
                if (forceCustom)
                {
                    //user define width / height
                    glOriginWidth = screenWidth - (screenWidth % 8);
                    glOriginHeight = screenHeight - (screenHeight % 8);
                }
                else {
                    //以短边为基准
                    glOriginWidth = glSurfaceWidth - (glSurfaceWidth % 8);
                    //取最大的长宽比例，求高
                    float minReferenceWidth = 0f;
                    int maxReferenceIdx = 0;
                    for (int i = 0; i < dimensions.size(); i++) {
                        ClipDimension dimension = dimensions.get(i);
                        if (dimension.width != 0) {
                            float single_rate = ((float) dimension.height / dimension.width);
                            if (single_rate > minReferenceWidth) {
                                minReferenceWidth = single_rate;
                                maxReferenceIdx = i;
                            }
                        }
                    }

                    ClipDimension dimension = dimensions.get(maxReferenceIdx);
                    int g_out_height = 0;
                    if (dimension.width == 0) {
                        g_out_height = glOriginHeight;
                    } else {
                        g_out_height = glOriginWidth * dimension.height / dimension.width;
                    }
                    if (g_out_height % 8 != 0) {
                        int y = g_out_height % 8;
                        glOriginHeight = g_out_height - y + 8;
                    } else {
                        glOriginHeight = g_out_height;
                    }
                }
                break;
            // Portrait: the height is the surface height cut to a multiple of 8, and the width
            // follows the largest width/height ratio, cut down to a multiple of 8. A height of
            // 1000 with a 720 × 1280 clip gives 562, cut to 560.
            case 2:
                if (forceCustom)
                {
                    //user define width / height
                    glOriginHeight = screenHeight - (screenHeight % 8);
                    glOriginWidth = screenWidth - (screenWidth % 8);
                }
                else {
                    glOriginHeight = glSurfaceHeight - (glSurfaceHeight % 8);
                    //取最大的宽高比例，求宽
                    float minReferenceHeight = 0f;
                    int maxReferenceIdx = 0;          //record idx

                    for (int i = 0; i < dimensions.size(); i++) {
                        ClipDimension dimension = dimensions.get(i);
                        if (dimension.height != 0) {
                            float single_rate = ((float) dimension.width / dimension.height);
                            if (single_rate > minReferenceHeight) {
                                minReferenceHeight = single_rate;
                                maxReferenceIdx = i;
                            }
                        }

                    }

                    ClipDimension dimension = dimensions.get(maxReferenceIdx);
                    int g_out_width = 0;
                    if (dimension.height == 0) {
                        g_out_width = glOriginWidth;
                    } else {
                        g_out_width = glOriginHeight * dimension.width / dimension.height;
                    }
                    if (g_out_width % 8 != 0) {
                        int y = g_out_width % 8;
                        glOriginWidth = g_out_width - y;
                    } else {
                        glOriginWidth = g_out_width;
                    }
                }
                break;
            // Mixed: a square as wide as the screen, cut to a multiple of 8.
            case 0:
                glOriginWidth = screenWidth - (screenWidth % 8);
                glOriginHeight = glOriginWidth;
                break;
            default:
                break;
        }

        // Final clamp, so the preview never exceeds the screen in either direction.
        if (glOriginWidth > screenWidth)
            glOriginWidth = screenWidth - (screenWidth % 8);
        if (glOriginHeight > screenHeight)
            glOriginHeight = screenHeight - (screenHeight % 8);

        return mode;
    }

    void updateClipDuration(int newDuration)
    {
        // Sets image durations to newDuration and stretches every text and sticker timing by
        // new/old to keep its place in the clip: from 5000 to 10000 ms, a 600..1500 text becomes
        // 1200..3000. durationMode 0 changes every image clip, 1 only the current clip if it is an
        // image. Video clips keep their length.
        boolean titleExist = fxConfig.hasTextEntities();
        boolean stickerExist = fxConfig.hasStickerEntities();

        if (durationMode == 0) {
            // GLOBAL DURATION adjust
            ArrayList<MediaClip> trimVector = mediaDatabase.getClipArray();
            if (trimVector != null) {
                Iterator it = trimVector.iterator();
                MediaClip curClip = null;
                while (it.hasNext()) {
                    curClip = (MediaClip) it.next();
                    if (curClip.mediaType == VideoEditData.IMAGE_TYPE) {
                        int oldDuration = curClip.getClipDuration();
                        curClip.duration = newDuration;
                        float ratio = (float) newDuration / (float) oldDuration;
                        if (titleExist && ratio != 1.0f) {
                            // 01 update entity
                            for (TextEntity textEntity : curClip.getTextList()) {
                                // Compound assignment to an int drops the fraction, so 1000 × 1.5
                                // gives 1500 but 333 × 1.5 gives 499.
                                textEntity.start_time *= ratio;
                                textEntity.end_time *= ratio;
                            }

                            // 02 update editor view
                            activeTextView = textViewMap.get(curClip.uuid);
                            if (activeTextView != null) {
                                for (StickerRect textRect : activeTextView.getList()) {
                                    textRect.startTime *= ratio;
                                    textRect.endTime *= ratio;
                                }
                            }

                            // 02b update editor view token
                            if (textPuzzleView != null) {
                                textPuzzleView.setTokenList(curClip.uuid);
                                if (textPuzzleView.getTokenList() != null) {
                                    textPuzzleView.getTokenList().forEach((token) -> {
                                        if (token != null) token.setTimeRange((int) (token.startTime * ratio), (int) (token.endTime * ratio));
                                    });
                                }
                            }
                        }

                        if (stickerExist && ratio != 1.0f) {
                            List<FxStickerEntity> stickerList = curClip.getStickerList();
                            if(stickerList != null) {
                                for (FxStickerEntity stickerEntry : stickerList) {
                                    stickerEntry.startTime *= ratio;
                                    stickerEntry.endTime *= ratio;
                                }
                            }

                            currentStickerView = stickerViewMap.get(curClip.uuid);
                            if(currentStickerView != null && currentStickerView.getList() != null) {
                                for (StickerRect stickerRect : currentStickerView.getList()) {
                                    stickerRect.startTime *= ratio;
                                    stickerRect.endTime *= ratio;
                                }
                            }

                            if (stickerPuzzleView != null) {
                                stickerPuzzleView.setTokenList(curClip.uuid);
                                if (stickerPuzzleView.getTokenList() != null) {
                                    stickerPuzzleView.getTokenList().forEach((token) -> {
                                        if (token != null) token.setTimeRange((int) (token.startTime * ratio), (int) (token.endTime * ratio));
                                    });
                                }
                            }
                        }
                    }
                }

                // The loop leaves the shared views pointing at the last image clip, so they are
                // pointed back at the current clip.
                if (currentClip != null) {
                    //refresh editors of the current clip
                    activeTextView = textViewMap.get(currentClip.uuid);
                    textPuzzleView.setTokenList(currentClip.uuid);
                    currentStickerView = stickerViewMap.get(currentClip.uuid);
                    stickerPuzzleView.setTokenList(currentClip.uuid);
                }
            }
        }
        else {
            // PIECEWISE DURATION adjust
            if (currentClip != null && currentClip.mediaType == VideoEditData.IMAGE_TYPE) {
                int oldDuration = currentClip.getClipDuration();
                currentClip.duration = newDuration;

                // An unchanged duration leaves all timings as they are.
                if (oldDuration != newDuration) {
                    float ratio = (float) newDuration / (float) oldDuration;
                    if (titleExist && currentClip.getTextList() != null) {
                        // 01 update entity
                        for (TextEntity textEntity : currentClip.getTextList()) {
                            textEntity.start_time *= ratio;
                            textEntity.end_time *= ratio;
                        }

                        // 02 update editor view
                        activeTextView = textViewMap.get(currentClip.uuid);
                        if(activeTextView != null && activeTextView.getList() != null) {
                            for (StickerRect textRect : activeTextView.getList()) {
                                textRect.startTime *= ratio;
                                textRect.endTime *= ratio;
                            }
                        }

                        // 02b update editor view token
                        if (textPuzzleView != null) {
                            textPuzzleView.setTokenList(currentClip.uuid);
                            if(textPuzzleView.getTokenList() != null)
                                textPuzzleView.getTokenList().forEach((token) ->{
                                    if(token != null) token.setTimeRange((int)(token.startTime * ratio), (int)(token.endTime * ratio));
                                });
                        }
                    }

                    if (stickerExist && currentClip.getStickerList() != null) {
                        for (FxStickerEntity stickerEntry : currentClip.getStickerList()) {
                            stickerEntry.startTime *= ratio;
                            stickerEntry.endTime *= ratio;
                        }

                        currentStickerView = stickerViewMap.get(currentClip.uuid);
                        if(currentStickerView != null && currentStickerView.getList() != null) {
                            for (StickerRect stickerRect : currentStickerView.getList()) {
                                stickerRect.startTime *= ratio;
                                stickerRect.endTime *= ratio;
                            }
                        }

                        if (stickerPuzzleView != null) {
                            stickerPuzzleView.setTokenList(currentClip.uuid);
                            if (stickerPuzzleView.getTokenList() != null) {
                                stickerPuzzleView.getTokenList().forEach((token) ->{
                                    if(token != null) token.setTimeRange((int)(token.startTime * ratio), (int)(token.endTime * ratio));
                                });
                            }
                        }
                    }
                }

            }
        }
        DebugLog.log("FX_STATE_PLAY_RESET_MEDIABASE","updateDuration");
        Message msg=new Message();
        msg.what=8;
        handler.sendMessage(msg);
    }

    final void showDurationDialog(int mode)//动态设置播放时间(0:for all,1:for one)
    {
        // durationMode decides what updateClipDuration changes: 0 for mode 0, 1 for any other
        // mode. The list preselects the saved duration setting.
        durationMode=0;//global
        String[] durationOptionArr = appContext.getResources().getStringArray(R.array.duration_option_message_new);

        LayoutInflater inflater = (LayoutInflater)appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 获取LayoutInflater对象
        View layout = inflater.inflate(R.layout.dialog_set_clip_time, null);// 由layout文件创建一个View对象

        Dialog timeDlg = new Dialog(appContext, R.style.Transparent);
        timeDlg.setContentView(layout);

        ListView mMenuList=(ListView)timeDlg.findViewById(R.id.dialog_time_clip_list);
        DurationOptionAdapter timeOptionAd = new DurationOptionAdapter(this , durationOptionArr, AppSettings.getClipDurationSetting(this));
        mMenuList.setAdapter(timeOptionAd);
        TextView titleView=(TextView)timeDlg.findViewById(R.id.tv_set_time_title);//标题
        if(mode==0){
            durationMode=0;
            titleView.setText(R.string.duration_all_photo);
        }else{
            titleView.setText(R.string.duration_this_photo);
            durationMode=1;
        }
        mMenuList.setOnItemClickListener(new DurationOptionClickListener(this, timeDlg, timeOptionAd));
        timeDlg.show();
    }

    public boolean isTapTooSoon() {
        // Rejects a tap less than 1000 ms after the last accepted one, and rejected taps do not
        // move the mark. For taps at 0, 600 and 1100 ms, the second is rejected and the third
        // accepted. A gap of zero or less counts as accepted.
        final long period = 1000;
        long tmpTime = System.currentTimeMillis();
        long delta = tmpTime - lastTextClickTime;
        if (0 < delta && delta < period) {
            return true;
        }
        lastTextClickTime = tmpTime;
        return false;
    }

    public boolean isStickerTapTooSoon() {
        // Same rule with its own mark, so text and sticker taps are counted apart.
        final long period = 1000;
        long tmpTime = System.currentTimeMillis();
        long delta = tmpTime - lastStickerClickTime;
        if (0 < delta && delta < period) {
            return true;
        }
        lastStickerClickTime = tmpTime;
        return false;
    }

    public void initClipView() {
        // Needs videoPlayer and trimDurationLabel, so it runs after initEditorViews and
        // initTrimViews. The label reads as duration editing when the first clip is an image and
        // as trim otherwise.
        addImageButton=((Button)findViewById(R.id.bt_add_img));//添加图片按键
        addImageButton.setOnClickListener(new AddImageClickListener(this));

        clipListView=(HorizontalListView)findViewById(R.id.hs_listview);//Clip的列表
        DebugLog.log("dbg","isone_clip="+isOneClip);
        // 单个视频不显示底部
        if(isOneClip.equals("true")) {
            if (mediaDatabase.getClipArray() != null && mediaDatabase.getClipArray().size() == 1) {
                clipListView.setVisibility(View.GONE);
            } else {
                clipListView.setVisibility(View.VISIBLE);
            }
        }else{
            clipListView.setVisibility(View.VISIBLE);
        }

        clipListView.setMediaDB(mediaDatabase);
        clipListView.setPreviewView(videoPlayer);
        clipAdapter=new ClipAdapter(this, 1, clipListView);
        clipAdapter.setClipList(mediaDatabase.getClipArray());
        clipListView.setAdapter(clipAdapter);
        clipListView.setStatusBarHeight(MainActivity.statusBarHeight);
        clipListView.setOnItemClickListener(new ClipItemClickListener(this));
        clipListView.setDeleteListener(new ClipDeleteListener(this));
        clipListView.setMoveListener(new ClipMoveListener(this));

        clipListView.setDateChangeListener(new ClipDateChangeListener(this));//滑动条左右侧拉动变化监听
        deleteButtonLayout=(FrameLayout)findViewById(R.id.ed_fm_delete);//滑动条拖动删除图标区域
        clipListView.setDeleteArea(deleteButtonLayout, false);
        if(mediaDatabase!=null && mediaDatabase.getClipArray()!=null && mediaDatabase.getClipArray().size()>0){
            MediaClip clip1= mediaDatabase.getClipArray().get(0);
            if (clip1!=null && clip1.mediaType == VideoEditData.IMAGE_TYPE){
                trimDurationLabel.setText(getResources().getString(R.string.editor_trim_duration));
            }else{
                trimDurationLabel.setText(getResources().getString(R.string.editor_trim));
            }
        }
    }

    public void showTextEditor()
    {
        // Shows the current clip's text range view, creating it on first use and caching it by
        // clip uuid so later visits reuse the same rects. Without a current clip it applies the
        // theme effects at the render time; if there is still no clip, or anything throws, the
        // text editor is closed.
        if(textViewMap == null) textViewMap = new HashMap<String, StickerRectView>();
        if(currentClip == null) {
            try {
                applyTitleEffects(fxConfig.findTitleAt(videoPlayer.getRenderTime()), true);
                if(currentClip == null) {
                    confirmTextEdit2();
                    return;
                }
            } catch(Exception e) {
                confirmTextEdit2();
                e.printStackTrace();
                return;
            }
        }

        activeTextView = textViewMap.get(currentClip.uuid);
        if(textPuzzleView != null) {
            textPuzzleView.getTokenList().setSelectedToken(null);
            textPuzzleView.setTokenList(currentClip.uuid);
        }

        if(activeTextView != null)
            DebugLog.log("dbg","texteditview="+activeTextView.getList().size());

        if(activeTextView == null) {
            activeTextView= new StickerRectView(appContext);
            textViewMap.put(currentClip.uuid, activeTextView);
        }

        // Tokens are built before the view is attached; addTextTokens returns early once the view
        // already has rects.
        addTextTokens();
        activeTextView.setOnTouchListener(new TextEditTouchListener(this));
        textEditContainer.removeAllViews();
        textEditContainer.addView(activeTextView);
    }

    public void showStickerEditor()
    {
        // Same flow for stickers; creating a new view also clears currentSticker.
        if(stickerViewMap == null) stickerViewMap = new HashMap<>();

        if(currentClip == null) {
            try {
                applyTitleEffects(fxConfig.findTitleAt(videoPlayer.getRenderTime()), true);
                if(currentClip == null) {
                    confirmStickerEdit();
                    return;
                }
            } catch(Exception e) {
                confirmStickerEdit();
                e.printStackTrace();
                return;
            }
        }


        if(stickerPuzzleView != null) {
            stickerPuzzleView.getTokenList().setSelectedToken(null);
            stickerPuzzleView.setTokenList(currentClip.uuid);
        }

        currentStickerView = stickerViewMap.get(currentClip.uuid);

        if(currentStickerView == null) {
            currentSticker = null;
            currentStickerView = new StickerRectView(appContext);
            stickerViewMap.put(currentClip.uuid, currentStickerView);
        }

        addStickerTokens();
        currentStickerView.setOnTouchListener(new StickerEditTouchListener(this));
        stickerEditContainer.removeAllViews();
        stickerEditContainer.addView(currentStickerView);
    }

    public void stopPlayer()
    {
        // Stops only the voice player (audioPlayer); the preview and clip players are not touched.
        if (audioPlayer != null)
            audioPlayer.stop();
    }

    public void onEditorIdle() { }

    public void syncTextSelection()
    {
        // Selects the latest range rect and the text at its middle: a 2000..6000 rect picks the
        // text at 4000 ms. Its size, color and range are loaded into the controls, and the preview
        // moves to clip start + 4.0 s. With no rects, currentText is cleared and the range bar
        // hidden.
        isPreviewing=false;

        if(activeTextView != null &&
           activeTextView.getList() != null &&
           activeTextView.getList().size() != 0
          ) {

            List<StickerRect> list = activeTextView.getList();
            StickerRect stickerRect = list.get(list.size() - 1); // the last sticker
            float left = stickerRect.left;
            float right = stickerRect.left + stickerRect.width;

            // middle of the rect's time range
            int time = (stickerRect.startTime + stickerRect.endTime) / 2;
            currentText = currentClip.findText(time);

            if(currentText == null)
                return;

            textSize= currentText.size;
            fontSizeSeekBar.setProgress((int) textSize);

            textColor=currentText.color;
            // The color value is used as the slider position.
            colorSliding.setSelection(textColor);

            textRangeSeekBar.setSelectedValues(
                textRangeSeekBar.toValue(left),
                textRangeSeekBar.toValue(right)
            );
            if (textRangeSeekBar.getVisibility() == View.GONE)
                textRangeSeekBar.setVisibility(View.VISIBLE);

            activeTextView.selectRect(stickerRect);
            videoPlayer.setRenderTime(time / 1000f + clipStartSeconds);

            if (currentClip.mediaType == VideoEditData.VIDEO_TYPE)
                videoPlayer.seekTo(((int)(videoStartSeconds*1000)+time)); // change videoplayer frame to make render effect change just follow range seek bar

            textPuzzleView.getTokenList().selectByTime(0, time, currentText.TextId);
            PuzzleToken token = textPuzzleView.getTokenList().getSelectedToken();

            // For a draft, a placed centre y that differs from the saved offset_y posts either an
            // align or a restore runnable, chosen by FxLibrary.textOffsetSync and the stored
            // change values.
            if(mediaDatabase.isDraft && token != null) {
                token.setLocked(false);

                int y = (int) token.getCenter().y;
                if((y != currentText.offset_y) && (FxLibrary.textOffsetSync || ( currentText.change_y != 0 || currentText.change_x != 0 ))) {
                    uiHandler.post(new DraftTextAlignRunnable(this));
                } else if(!FxLibrary.textOffsetSync && y != currentText.offset_y && ( currentText.change_y == 0 || currentText.change_x == 0)) {
                    uiHandler.post(new DraftTextRestoreRunnable(this));
                }
            }

            textPuzzleView.postInvalidate();
        }
        else {
            currentText = null;
            textRangeSeekBar.setVisibility(View.GONE);
        }
    }

    public void syncStickerSelection()
    {
        // Sticker twin of syncTextSelection. The entity is found at the midpoint in seconds, and
        // size and color controls are not touched.
        if(currentStickerView != null && currentStickerView.getList() != null && currentStickerView.getList().size()!=0) {

            List<StickerRect> list = currentStickerView.getList();
            StickerRect stickerRect = list.get(list.size() - 1); // the last sticker
            float left = stickerRect.left;
            float right = stickerRect.left + stickerRect.width;
            int time = (stickerRect.startTime + stickerRect.endTime) / 2;
            currentSticker = currentClip.findStickerEntity(time / 1000f);

            if(currentSticker == null) return;

            stickerRangeSeekBar.setSelectedValues(stickerRangeSeekBar.toValue(left), stickerRangeSeekBar.toValue(right));
            if (stickerRangeSeekBar.getVisibility() == View.GONE)
                stickerRangeSeekBar.setVisibility(View.VISIBLE);

            currentStickerView.selectRect(stickerRect);
            videoPlayer.setRenderTime(time / 1000f + clipStartSeconds);

            if (currentClip.mediaType == VideoEditData.VIDEO_TYPE)
                videoPlayer.seekTo(((int)(videoStartSeconds*1000)+time));

            stickerPuzzleView.getTokenList().selectByTime(1, time, currentSticker.id);
            stickerPuzzleView.postInvalidate();

        } else {
            currentSticker = null;
            stickerRangeSeekBar.setVisibility(View.GONE);
        }

    }

    public void addTextTokens() {
        // Builds one range rect and one canvas token for each text of the current clip. It returns
        // when the view already has rects, so tokens are added only once per view.
        if (currentClip == null || currentClip.getTextList() == null || activeTextView.getList().size() != 0) {
            return;
        }
        textPuzzleView.setTokenList(currentClip.uuid);

        for (TextEntity text : currentClip.getTextList()) {
            StickerRect freeSliderT = new StickerRect(appContext, text.from_x, text.end_x, text.start_time,
                    text.end_time, rowIndex);
            activeTextView.setpadding(textRangeSeekBar.getpadding());
            activeTextView.addRect(freeSliderT);

            // The border is measured again from the title, fontSizeValue and font when it is
            // missing or holds one of the tested values; the measured width and height go into
            // entries 2 and 3.
            if (text.border == null
                    || text.border[0] == 20 || text.border[2] == 0 || text.border[2] == 300) {
                int[] paddingR = TextMeasureUtil.getTextSize(text.title, fontSizeValue,
                        text.font_type);
                text.setBorder(new int[]{0, 0, paddingR[0], paddingR[1]});
            }

            PuzzleToken token = textPuzzleView.addToken(text.title, text.border, false);
            token.id = text.TextId;
            textPuzzleView.setOnCellActionListener(new TextPuzzleListener(this));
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

            // A stored initial rotation is given to the token, and the token's own rotation is
            // turned off.
            if (text.rotate_init != 0) {
                token.rotateInit = text.rotate_init;
                token.autoRotate = false;
            }

            // The nine saved matrix values put the token back where, and at the scale and angle,
            // it was left.
            Matrix matrix = new Matrix();
            matrix.setValues(text.matrix_value);
            token.setMatrix(matrix);
            token.setOffset(text.offset_x, text.offset_y);
            token.setBitmapSize(text.bmp_w, text.bmp_h);
            token.setOnTokenChangeListener(new TokenChangeListener(this, token));
        }


        textPuzzleView.setVisibility(View.VISIBLE);
        textPuzzleView.postInvalidate();

    }


    public void addStickerTokens() {
        // Sticker twin of addTextTokens. Times are stored in seconds and become ms for rects and
        // tokens, so 1.5 s gives 1500.
        if (currentClip == null || currentClip.getStickerList() == null || currentStickerView.getList().size() != 0) {
            return;
        }
        stickerPuzzleView.setTokenList(currentClip.uuid);
        for (FxStickerEntity sticker : currentClip.getStickerList()) {
            StickerRect rect = new StickerRect(appContext, sticker.from_x, sticker.end_x, (int) (sticker.startTime * 1000),
                    (int) (sticker.endTime * 1000), rowIndex);
            currentStickerView.setpadding(stickerRangeSeekBar.getpadding());
            currentStickerView.addRect(rect);

            // 贴纸边框统一为按屏宽缩放的正方形
            if ((sticker.border[0] != 0 || sticker.border[1] != 0) || sticker.border[2] != sticker.border[3]) {
                sticker.border[0] = 0;
                sticker.border[1] = 0;
                // The square edge is 128 scaled by glOriginWidth/720: 720 gives 128 and 1080 gives
                // 192.
                int width = (int) (128 * ((float) glOriginWidth / 720));
                sticker.border[2] = width;
                sticker.border[3] = width;
            }
            PuzzleToken token = stickerPuzzleView.addToken("s",sticker.border,true);
            token.id = sticker.id;
            stickerPuzzleView.setOnCellActionListener(new StickerPuzzleListener(this));
            token.setTimeRange((int) (sticker.startTime * 1000),
                    (int) (sticker.endTime * 1000));
            token.setOnTokenChangeListener(new StickerTokenCallback(this));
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

        // No token is left selected after the rebuild. Message 33 then goes to handler, the same
        // message deleteSticker sends.
        if (stickerPuzzleView.getTokenList() != null && stickerPuzzleView.getTokenList().getSelectedToken() != null) {
            stickerPuzzleView.getTokenList().setSelectedToken(null);
            stickerPuzzleView.refresh();
        }


        Message msg = new Message();
        msg.what = 33;
        handler.sendMessage(msg);
    }

    public void showTextEditDialog() {
        // Fills the field with the selected token's text and puts the cursor at its end. Focus is
        // requested through a runnable posted to messageHandler after the dialog shows.
        LayoutInflater factory = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myView = factory.inflate(R.layout.dialog_common_input_t, null);
        final Dialog dialog_o = new Dialog(appContext, R.style.TransparentT);
        dialog_o.setContentView(myView);
        final EditText edit = (EditText) dialog_o.findViewById(R.id.edit_text);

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
        messageHandler.post(new FocusRequestRunnable(this));
    }

    public TextEntity findTextAt(int fromMs, int toMs) {
        // currentClip must be non-null. The result is null when there is no text list or nothing
        // matches. Otherwise it is the first match after sorting with TextEndTimeComparator.
        ArrayList<TextEntity> fxT = currentClip
                .getTextList();
        List<TextEntity> fxTextEntities = new ArrayList<TextEntity>();
        if (fxT != null) {
            for (TextEntity text : fxT) {
                // Containment is strict at both ends: for 0..5000, a 1000..3000 text matches but a
                // 0..3000 text does not.
                if (fromMs < text.start_time && toMs > text.end_time) {
                        fxTextEntities.add(text);
                }
            }
        }
        if (fxTextEntities.size() > 1) {
            Collections.sort(fxTextEntities, new TextEndTimeComparator(this));
        }
        TextEntity resultText = null;
        if (fxTextEntities.size() > 0) {
            resultText = fxTextEntities.get(0);
        }
        return resultText;
    }

    public void showEditorGuide() {
        // Runs only once guides are ready. Any earlier guide is dismissed, and a new guide view is
        // added over the window. While the editop_menu preference is true it shows four steps: a
        // highlight and a caption for the export button, then the same for the add-image button.
        if (MainActivity.guideReady) {
            if (effectAdapter != null) {
                effectAdapter.dismiss();
                effectAdapter = null;
                if (guideSteps != null) {
                    guideSteps.clear();
                }
            }

            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            MainActivity.statusBarHeight = frame.top;
            MainActivity.scaleX = (videomakerprovideoeditorApplication.screenWidth / 480.0);
            MainActivity.scaleY = (videomakerprovideoeditorApplication.screenHeight / 800.0);
            effectAdapter = new EffectAdapter(this);
            effectAdapter.setOnTouchListener(new EditorTouchListener(this));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            addContentView(effectAdapter, lp);
            editorGuide = new EditorGuide(effectAdapter);
            SharedPreferences settingsGuide = videomakerprovideoeditorApplication.getPreferences();
            int[] location = new int[2];
            if (settingsGuide.getBoolean("editop_menu", true) && !this.isFinishing()) {
                exportButton.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                int x = location[0];
                int y = location[1];
                // 提示手势点击常用编辑操作
                GuideStep g1 = new GuideStep();
                g1.x = x;
                g1.y = y;
                g1.width = exportButton.getWidth();
                g1.height = exportButton.getHeight();
                g1.type = 0;
                guideSteps.add(g1);
                GuideStep g2 = new GuideStep();
                g2.text = getResources().getString(R.string.guide_info3);
                g2.align = Paint.Align.RIGHT;
                g2.x = (float) (videomakerprovideoeditorApplication.screenWidth - 10 * MainActivity.scaleX);
                g2.y = (float) (y + exportButton.getHeight() + 45 * MainActivity.scaleY);
                g2.type = 2;
                guideSteps.add(g2);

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
                guideSteps.add(g3);
                GuideStep g4 = new GuideStep();
                g4.text = getResources().getString(R.string.guide_editor_addclip);
                g4.align = Paint.Align.LEFT;
                g4.x = (float) (videomakerprovideoeditorApplication.screenWidth / 2 - 140 * MainActivity.scaleX);
                g4.y = (float) (y + 20 * MainActivity.scaleY);
                g4.type = 2;
                guideSteps.add(g4);

                effectAdapter.show(guideSteps, MainActivity.statusBarHeight);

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
        // One clip: the filter covers the whole clip (start 0, end 10000000000) and becomes the
        // project's current filter.
        if (mode == SetAllMode.SET_ONE_SELECT_VALUES) {
            //设置一个
            FxFilterEntity fxf = new FxFilterEntity();
            fxf.index = index;
            fxf.startTime = 0.0f;
            fxf.endTime = 10000000000.0f;
            fxf.filterId = FxManager.getFilterId(index);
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
            // Automatic: each clip gets a lookup index and a window from its start to its end in
            // seconds. Durations 3000 and 5000 give clip 1 the window 3.0..8.0.
            for (int i = 0; i < mediaDatabase.getClipArray().size(); i++) {
                MediaClip clip = mediaDatabase.getClipArray().get(i);
                if (isOne && !isdiffrent && clip.fxFilterEntity != null && clip.fxFilterEntity.index > -1) {
                    continue;
                }
                DebugLog.log("autoValues by FX", "" + vals[i]);
                FxFilterEntity fxf = new FxFilterEntity();
                fxf.index = vals[i];
                fxf.startTime = getClipsDurationBefore(i) / 1000f;
                fxf.endTime = fxf.startTime + (clip.duration / 1000f);
                fxf.filterId = FxManager.getFilterId(vals[i]);

                clip.setFxFilter(fxf);
                updateClipCounter(-1);
            }
        } else if (mode == SetAllMode.SET_ALL_SELECT_VALUES) {
            //设置全部为当前值
            FxFilterEntity fxf = new FxFilterEntity();
            // With isOne the index passed in is used, otherwise the project's current filter.
            // isOne with isdiffrent false keeps the filters that clips already have.
            fxf.index = FxManager.getFilterIndex(isOne ? index : mediaDatabase.getFX_CURRENT_VALUES());
            fxf.startTime = 0.0f;
            fxf.endTime = 10000000000.0f;
            if (isOne) {
                fxf.filterId = index;
            } else {
                fxf.filterId = mediaDatabase.getFX_CURRENT_VALUES();
            }

            // The same FxFilterEntity instance is passed to every clip that is not skipped.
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
            FxFilterEntity fxf = new FxFilterEntity();
            fxf.index = 0;
            fxf.filterId = FxManager.getFilterId(0);
            fxf.startTime = 0.0f;
            fxf.endTime = 10000000000.0f;

            for (int i = 0; i < mediaDatabase.getClipArray().size(); i++) {
                MediaClip clip = mediaDatabase.getClipArray().get(i);
                clip.setFxFilter(fxf);
            }
            mediaDatabase.setFX_CURRENT_VALUES(-1);
            fxSliding.setSelection(0);
        }

        // The index passed in is recorded as the filter mode in every mode.
        mediaDatabase.setmFilterMode(index);

        //如果是设置一个，不需要重置所有效果
        if (!isOne) {
            // Message 9 goes to handler. When the current clip has a transition, the preview moves
            // past it, to clip start + transition duration, before the draft is saved.
            Message msg = new Message();
            msg.what = 9;
            handler.sendMessage(msg);

            if (currentClip.fxTransEntityNew.transId > 0) {
                videoPlayer.setRenderTime(fxConfig.getClipStartTime(currentClip.index) + currentClip.fxTransEntityNew.duration);
            }

            //保存项目
            videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
            videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
            fxImageView.setImageResource(R.drawable.editor_icon_fx);
        }
    }

    public void selectClip(int index, boolean init) {
        // The old player is released before the current clip changes, because destroyMediaPlayer
        // tests the player against the clip it was made for.
        destroyMediaPlayer(true);
        mediaDatabase.setCurrentClip(index);
        currentClip = mediaDatabase.getCurrentClip();
        if (currentClip == null) {
            mediaDatabase.setCurrentClip(0);
            currentClip = mediaDatabase.getCurrentClip();
        }
        clipChanged = true;
        clipSelected = false;
        createMediaPlayer();
        if (!init) {
            if (audioService != null) {
                audioService.seekTo((int) (fxConfig.getClipStartTime(index) * 1000),
                        videoPlayer.isPlaying());
            }
            if (videoPlayer.isPlaying()) {
                if (currentClip != null) {
                    stopPlayer();
                    playVoice(currentClip.findVoice(), currentClip.f_voice);
                }
            }
        }
        // 图片片段多显示一个菜单项
        if (!flagQ && currentClip != null) {
            int count = toolItemCount;
            if (currentClip.mediaType == VideoEditData.IMAGE_TYPE) {
                rotateIcon.setVisibility(View.VISIBLE);
                bottomBar3.setVisibility(View.VISIBLE);
            } else {
                rotateIcon.setVisibility(View.GONE);
                bottomBar3.setVisibility(View.GONE);
                count--;
            }

            if (layoutAdjusted) {
                LinearLayout.LayoutParams lp_shape = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // With 8 tabs on a 1080-pixel screen, an image clip gets 135-pixel tabs, while a
                // video clip loses the rotate tab and gets 1080 / 7 = 154.
                lp_shape.width = videomakerprovideoeditorApplication.screenWidth / count;
                secondaryToolbarLayout.setLayoutParams(lp_shape);
                musicTopLayout.setLayoutParams(lp_shape);
                voiceTopLayout.setLayoutParams(lp_shape);
                textTopLayout.setLayoutParams(lp_shape);
                //文字贴纸的菜单栏
                stickerTopPanel.setLayoutParams(lp_shape);
                transTopLayout.setLayoutParams(lp_shape);
                fxTopLayout.setLayoutParams(lp_shape);
                bottomBar3.setLayoutParams(lp_shape);
            }
        }
        mediaDatabase.isExecution = true;
    }

    public void postPuzzleUpdate(PuzzleToken token) {
        // The update runs on uiHandler's thread, not on the caller's.
        uiHandler.post(new PuzzleUpdateRunnable(this, token));
    }

    @Override
    public void onPictureOptionSelected(Boolean isOk, String option, int pos) {
        if (stickerPopup != null && stickerPopup.isShowing()) {
            stickerPopup.dismiss();
        }
        if (isOk) {
            // "1" opens the camera and "2" opens the picker. "3" and any other value only close
            // the popup. option must be non-null when isOk is true.
            if (option.equals("1")) {
                MobclickAgent.onEvent(appContext, "STICKER_CLICK_TAKE_PICTURE");
                launchCamera();
            } else if (option.equals("2")) {
                MobclickAgent.onEvent(appContext, "STICKER_CLICK_SELECT_PICTURE");
                launchImagePicker();
            } else if (option.equals("3")) {
            }
        }
    }

    void clearExportFlag(String exportApkPath) {
        // Writes idle as export_flag, the value that saveExportState changes to exporting.
        SharedPreferences settings = videomakerprovideoeditorApplication.getInstance().getSharedPreferences("export", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("export_flag", "idle");
        editor.commit();
    }

    //文字、贴纸的选取
    @Override
    public void onEmojiSelected(String icon, int flag) {
        // flag 0 is a built-in sticker looked up by name, and 1 a downloaded sticker passed as a
        // path. Flag 2 carries a two-character prefix: "t0" marks a built-in name, and anything
        // else is treated as a path.
        if (stickerPopup != null && stickerPopup.isShowing()) {
            stickerPopup.dismiss();
        }

        if (flag == 0) {
            int id = videomakerprovideoeditorApplication.getStickerResId(icon);

            addStickerClip(id, icon, null);

            MobclickAgent.onEvent(appContext, "EMOJI_CLICK_" + icon.toUpperCase());
        } else if (flag == 1) {

            addStickerClip(0, "DownLoadSticker", icon);
        } else if (flag == 2) {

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
        // Records an export in progress: the flag, log path, type "3", up to five clip paths and
        // every background music path. All five slots are blanked first, so a three-clip export
        // leaves slots 3 and 4 empty instead of holding older paths.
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
        for (int i = 0; i < 5; i++) {
            editor.putString("export_file_" + i, "");
        }
        for (int i = 0; i < size && i < 5; i++) {
            MediaClip mc = cl.get(i);
            String id = mc.path;
            editor.putString("export_file_" + i, id);
        }

        //背景音乐的保存
        ArrayList<SoundEntity> ss = media.getBgMusicList();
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
        editor.commit();
    }

    //配音
    public void playVoice(VoiceEntity voiceEntity, float volume) {
        // Plays nothing for a null entry and does not restart a voice that is already playing. The
        // player is reused: stop and reset clear its old source before the new path is prepared
        // synchronously. Any failure is only printed.
        if (voiceEntity != null) {
            if (audioPlayer == null) {
                audioPlayer = new MediaPlayer();
            } else if(audioPlayer.isPlaying()){
                return;
            }
            try {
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


protected void destroyMediaPlayer(boolean matchingPlayer) {
    // Stops the player's timer, then releases it only when matchingPlayer equals whether its class
    // fits the current clip's type; callers here pass true. currentClip must be set.
    DebugLog.debug("TEST", "$$$ destroyMediaPlayer");
    if (mediaPlayer != null) {
        mediaPlayer.setTimerStop(true);
        boolean playerMatchesClip = isExpectedPlayer(mediaPlayer, currentClip.mediaType);
        if (matchingPlayer == playerMatchesClip) {
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
            mediaPlayer = null;
            DebugLog.debug("TEST", "$$$ destroyMediaPlayer ok");
        }
    }
}

/**
 * Makes the current clip's player, of the kind isExpectedPlayer expects for its type. It draws on
 * no display of its own (the preview is the engine's view); prepared, it joins a playing preview.
 */
void createMediaPlayer() {
    mediaPlayer = currentClip.mediaType == VideoEditData.VIDEO_TYPE ? AbsMediaPlayer.getMediaPlayer(true) : new PicMediaPlayer();
    // Listeners are attached before prepareAsync, so no callback can arrive before they are in
    // place.
    mediaPlayer.setOnBufferingUpdateListener(this);
    mediaPlayer.setOnCompletionListener(this);
    mediaPlayer.setOnErrorListener(this);
    mediaPlayer.setOnInfoListener(this);
    mediaPlayer.setOnPreparedListener(this);
    mediaPlayer.setOnProgressUpdateListener(this);
    mediaPlayer.setOnVideoSizeChangedListener(this);
    mediaPlayer.setDataSource(currentClip.path);
    mediaPlayer.prepareAsync();
}

    /**
     * Does nothing while needsRefresh is set. With paused true, it hands off to the handler
     * (message 16 while editing text, 35 while stickerPreviewPlaying) and pauses directly only when
     * neither flag is set. With paused false, it starts or resumes playback.
     */
    public void togglePlayback(boolean paused, boolean isProgCall) {
        DebugLog.debug("VIDEOSHOW", "$$$ click play/pause button");
        if (!needsRefresh) {
            if (paused) {
                if (sEditing) {
                    Message msg = new Message();
                    msg.what = 16;
                    handler.sendMessage(msg);
                }
                 else if (stickerPreviewPlaying) {
                    Message msg = new Message();
                    msg.what = 35;
                    handler.sendMessage(msg);
                } else {
                    // In trim state only the preview and its audio pause, and the trim bars stay.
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
                // Starting playback from the text or sticker editor sets that editor's preview
                // flag, hides its panel and plays the clip from its start.
                if (sEditing || editMode == EDITOR_STATE_STICKER) {

                    if (sEditing) {
                        textPreviewPlaying = true;

                        Message msg = new Message();
                        msg.what = 24;
                        handler.sendMessage(msg);
                        bottomTextLayout.setVisibility(View.GONE);
                        uiHandler.post(new EditorRefreshRunnable(this));

                    } else if (editMode == EDITOR_STATE_STICKER) {
                        stickerPreviewPlaying = true;
                        bottomStickerPanel.setVisibility(View.GONE);
                        uiHandler.post(new EditorOverlayRefreshRunnable(this));
                    }
                    renderTime = videoPlayer.getRenderTime();
                    DebugLog.debug("Record", "clipRenderTime:" + renderTime);
                    videoPlayer.setRenderTime(clipStartSeconds);


                    backgroundSeekBar.setProgress(clipStartSeconds);

                }
                playButton.setBackgroundResource(R.drawable.btn_preview_pause_select);
                // The trim state does not start here; it starts below, through message 28 when the
                // trim changed.
                if(2 !=editMode) {
                    videoPlayer.play();
                }
                if (editMode == 12) {
                    isEmojiVisible = true;
                }


                if (2 == editMode) {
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
                    // Normal playback also starts the clip's voice, the clip player and the music.
                    if (4 == editMode) {
                        videoPlayer.setAllTransOnlyShowIndex(-1);
                    }
                    if (currentClip != null) {
                        playVoice(currentClip.findVoice(), currentClip.f_voice);
                    }
                    // the clip's player starts with the preview, and the music with it
                    startPlayback();
                    // enteringFromPlayback is true only for the duration of this setEditorState(4) call, marking
                    // it as coming from playback.
                    if (isProgCall && 4 == editMode) {
                        enteringFromPlayback = true;
                        setEditorState(4);
                        enteringFromPlayback = false;
                    }
                }
            }
        }
    }

public boolean addSticker(int stickerResId, String resName, String pngPath) {
    // Adds a sticker token and entity to the current clip at the centre of the preview. Returns
    // false when neither a resource id nor a path is given, or when the clip gives back no entity.
    if (stickerResId > 0 || pngPath != null) {
        currentSticker = null;
        if (stickerRangeSeekBar.getVisibility() != View.VISIBLE) {
            stickerRangeSeekBar.setVisibility(View.VISIBLE);

        }
        if (currentClip.getStickerList().size() == 0) {
            DebugLog.debug("cxs", "mleng=" + availableDuration);
            if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                // For video clips the initial range covers half the length below 10000 and a tenth
                // at or above it. For example, 8000 gives newStickerEndMs 4000 with range 0..0.5, and 20000
                // gives newStickerEndMs 2000 with range 0..0.1.
                if (availableDuration < 10000) {
                    newStickerEndMs = availableDuration / 2;
                    stickerEndLabel.setText("" + SystemUtility.getTimeString(newStickerEndMs));
                    stickerRangeSeekBar.setNormalizedRange(0.0, 0.5);
                } else {
                    newStickerEndMs = availableDuration / 10;
                    stickerEndLabel.setText("" + SystemUtility.getTimeString(newStickerEndMs));
                    stickerRangeSeekBar.setNormalizedRange(0.0, 0.1);
                }
            } else {
                newStickerEndMs = availableDuration;
                stickerEndLabel.setText(SystemUtility.getTimeString(newStickerEndMs));
                stickerRangeSeekBar.setNormalizedRange(0.0, 1.0);
            }
        }

        stickerPuzzleView.setTokenList(currentClip.uuid);

        // Token square: 128 scaled by screenWidth/720, which is 192 on a 1080-pixel screen.
        int pad = (int) (128 * ((float) screenWidth / 720));
        int pad_t[] = {0, 0, pad, pad};
        PuzzleToken token = stickerPuzzleView.addToken("s", pad_t, true);

        RectF rf = token.getBounds();
        currentSticker = currentClip.addSticker(
                pngPath,
                stickerResId,
                resName,
                newStickerStartMs / 1000.0f,
                newStickerEndMs / 1000.0f,
                glWidth / 2,
                glHeight / 2,
                (rf.bottom - rf.top),
                (rf.bottom - rf.top),
                0, pad_t

        );

        if (currentSticker == null) {
            return false;
        }
        token.id = currentSticker.id;

        // The sticker's horizontal extent on the range bar is derived from the bar's current
        // selection, not from stickerResId.
        float from = stickerRangeSeekBar.normalizedToScreen(
                stickerRangeSeekBar.valueToNormalized(stickerRangeSeekBar.getSelectedMinValue()));
        float end = stickerRangeSeekBar.normalizedToScreen(
                stickerRangeSeekBar.valueToNormalized(stickerRangeSeekBar.getSelectedMaxValue()));

        currentSticker.from_x = from;
        currentSticker.end_x = end;

        // The preview shows the middle of the new sticker's time range.
        float renderTime = (currentSticker.startTime + currentSticker.endTime) / 2f;

        videoPlayer.setRenderTime(renderTime + clipStartSeconds);

        stickerPuzzleView.setOnCellActionListener(new StickerPuzzleListener(this));
        token.setTimeRange(newStickerStartMs, newStickerEndMs);
        token.setOnTokenChangeListener(new StickerTokenCallback(this));
        return true;
    }
    return false;
}

    public TextEntity findTextInRange(int from, int to) {
        // Same strict test and order as findTextAt, with the matches also written to the debug
        // log.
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
            DebugLog.debug("cxs", " ssss =" + t.end_time);
        }
        return tmpList.size() > 0 ? tmpList.get(0) : null;

    }

    public VoiceEntity findVoiceAt(int time) {
        // Returns the clip's voice at that time, or null.
        VoiceEntity voiceEntity = currentClip.findVoice(time);
        return voiceEntity != null ? voiceEntity : null;
    }

public void showTextGuide() {
    // Shown once: the editor_text preference is cleared before the steps are built. The steps are
    // a centred picture, two captions above and below it, and a highlighted add-text button with a
    // caption to its left. effectAdapter must exist, so showEditorGuide must have run first.
    if (MainActivity.guideReady) {
        effectAdapter.dismiss();
        guideSteps.clear();

        int[] opAddButton = new int[2];

        final SharedPreferences pref = videomakerprovideoeditorApplication.getPreferences();
        if (!pref.getBoolean("editor_text", true) || isFinishing()) {
            return;
        }
        pref.edit().putBoolean("editor_text", false).commit();
// image
        GuideStep image = new GuideStep();
        BitmapDrawable addTextImgBd = (BitmapDrawable) getResources().getDrawable(R.drawable.guide_img);
        Bitmap addTextImg = addTextImgBd.getBitmap();
        image.bitmap = addTextImg;
        int center = videomakerprovideoeditorApplication.screenWidth / 2 - addTextImg.getWidth() / 2;
        image.x = center;
        image.y = (float) (videomakerprovideoeditorApplication.screenHeight / 2 + 20.0 * MainActivity.scaleY);
        image.type = 3;
        guideSteps.add(image);

// anchor text
        GuideStep guideAccept = new GuideStep();
        guideAccept.text = getResources().getString(R.string.guide_info8);
        guideAccept.align = Paint.Align.CENTER;
        guideAccept.x = videomakerprovideoeditorApplication.screenWidth / 2;
        guideAccept.y = (float) (videomakerprovideoeditorApplication.screenHeight / 2 - addTextImg.getHeight() / 2
                - MainActivity.scaleY * 10.0);
        guideAccept.type = 2;
        guideSteps.add(guideAccept);

        GuideStep guideAccept2 = new GuideStep();
        guideAccept2.text = getResources().getString(R.string.guide_info8_1);
        guideAccept2.align = Paint.Align.CENTER;
        guideAccept2.x = videomakerprovideoeditorApplication.screenWidth / 2;
        guideAccept2.y = (float) (videomakerprovideoeditorApplication.screenHeight / 2 + 180.0 * MainActivity.scaleY);
        guideAccept2.type = 2;
        guideSteps.add(guideAccept2);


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
        guideSteps.add(guideSkip);

        GuideStep guideSkip2 = new GuideStep();
        guideSkip2.text = getResources().getString(R.string.guide_info8_2);
        guideSkip2.align = Paint.Align.RIGHT;
        guideSkip2.x = (float) (x - MainActivity.scaleX * 10.0);
        guideSkip2.y = y;
        guideSkip2.type = 2;
        guideSteps.add(guideSkip2);

        effectAdapter.show(guideSteps, MainActivity.statusBarHeight);
    }

}


public void deleteSticker(boolean isPlayingCall) {
    // Deletes the selected sticker unless the range view is locked, then selects the latest
    // remaining rect and moves the preview and the range bar onto it; with none left the bar
    // hides. isPlayingCall true keeps the canvas token. The draft is saved at the end unless no
    // entity is found at the new midpoint.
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
            float from = range.left;
            float end = range.left + range.width;
            int delta = (range.startTime + range.endTime) / 2;
            currentSticker = currentClip
                    .findStickerEntity(delta / 1000.0f);
            videoPlayer.setRenderTime(clipStartSeconds + delta / 1000.0f);
            if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                DebugLog.debug("Seek", "EditorActivity.deleteSticker ~");
                videoPlayer.seekTo((int) (videoStartSeconds * 1000) + delta);
            }

            if (currentSticker == null) {
                return;
            }
            if (null != currentSticker
                    && null != stickerPuzzleView.getTokenList()) {
                stickerPuzzleView.getTokenList().selectByTime(1, delta, currentSticker.id);
                PuzzleToken token = stickerPuzzleView.getTokenList().getSelectedToken();
                if (null != token) {
                    token.setLocked(false);
                    stickerPuzzleView.getTokenList().refresh();

                }

            }

            stickerRangeSeekBar.setNormalizedRange(stickerRangeSeekBar
                    .valueToNormalized(from),
                    stickerRangeSeekBar.valueToNormalized(end));
            currentStickerView.selectRect(range);

        }
        videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
                .setDraftBoxData(mediaDatabase, null, null, false);
        videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
                .saveDraftBoxData(null, false, false);
    }
}



    public FxStickerEntity findStickerInRange(int from, int to) {
        // Matches stickers whose end, in ms, lies strictly inside from..to; the start is not
        // checked. Several matches are ordered by StickerEndTimeComparator.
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
    public void showVoiceGuide() {
        // Shown once, through the editor_voice preference: a highlight on the record button and
        // two centred captions.
        if (MainActivity.guideReady) {
            effectAdapter.dismiss();
            guideSteps.clear();

            int[] opAddButton = new int[2];

            final SharedPreferences pref = videomakerprovideoeditorApplication.getPreferences();
            if (!pref.getBoolean("editor_voice", true) || isFinishing()) {
                return;
            }
            pref.edit().putBoolean("editor_voice", false).commit();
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
            guideSteps.add(guideSkip);

            GuideStep guideSkip2 = new GuideStep();
            guideSkip2.text = getResources().getString(R.string.voice_guide_info1);
            guideSkip2.align = Paint.Align.CENTER;
            guideSkip2.x = videomakerprovideoeditorApplication.screenWidth/2;
            guideSkip2.y = (float) (videomakerprovideoeditorApplication.screenHeight / 2 + 225.0 * MainActivity.scaleY);
            guideSkip2.type = 2;
            guideSteps.add(guideSkip2);

            GuideStep guideSkip3 = new GuideStep();
            guideSkip3.text = getResources().getString(R.string.voice_guide_info2);
            guideSkip3.align = Paint.Align.CENTER;
            guideSkip3.x = videomakerprovideoeditorApplication.screenWidth / 2;
            guideSkip3.y = (float) (videomakerprovideoeditorApplication.screenHeight / 2 - 10.0 * MainActivity.scaleY);
            guideSkip3.type = 2;
            guideSteps.add(guideSkip3);

            effectAdapter.show(guideSteps, MainActivity.statusBarHeight);
        }
    }

public void deleteText(boolean isPlayingCall) {
    // Text twin of deleteSticker. After deleting it restores the color, font and size controls
    // from the newly selected text, and places that text on the canvas when it was never placed. A
    // toast says when no text is left.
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
            ToastUtils.show(R.string.editor_text_all_deleted,-1,0);
            textRangeSeekBar.setVisibility(View.GONE);

        } else {
            List<StickerRect> rangeList = activeTextView.getList();
            range = rangeList.get(rangeList.size() - 1);
            float from = range.left;
            float end = range.left + range.width;
            int delta = (range.startTime + range.endTime) / 2;
            currentText = currentClip
                    .findText(delta);
            videoPlayer.setRenderTime(clipStartSeconds + delta / 1000.0f);
            if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                DebugLog.debug("Seek", "EditorActivity.deleteText ~");
                videoPlayer.seekTo((int) (videoStartSeconds * 1000) + delta);
            }
            if (currentText == null) {
                return;
            }
            textColor = currentText.color;
            colorSliding.setSelection(textColor);
            fontType = currentText.font_type;
            fontTypeSliding.setSelection(fontType);
            TextPuzzleListener.showSize(this);
            if (null != currentText
                    && null != textPuzzleView.getTokenList()) {
                textPuzzleView.getTokenList().selectByTime(0, delta, currentText.TextId);

                applyTextToCanvas();
                PuzzleToken token = textPuzzleView.getTokenList().getSelectedToken();
                if (null != token) {
                    token.setLocked(false);

                    // For drafts, the token's y is compared with the stored offset_y. Which
                    // runnable is posted depends on FxLibrary.textOffsetSync and the stored
                    // change_x and change_y.
                    if (mediaDatabase.isDraft) {

                        int yy = (int) token.getCenter().y;
                        if(yy != currentText.offset_y && (FxLibrary.textOffsetSync || currentText.change_y != 0 || currentText.change_x != 0)){
                            uiHandler.post(new DraftTextAlignRunnable(this));
                        }else if(!FxLibrary.textOffsetSync && yy != currentText.offset_y && (currentText.change_y ==0 || currentText.change_x ==0) ){
                            uiHandler.post(new DraftTextRestoreRunnable(this));
                        }

                    }
                    // currentText.color is used as an index into TextColorPalette.colors, so it
                    // must lie within that array.
                    token.setColor(TextColorPalette.colors[currentText.color]);
                    token.setFont(null, currentText.font_type);
                    textPuzzleView.getTokenList().refresh();

                }

            }

            textRangeSeekBar.setNormalizedRange(textRangeSeekBar
                    .valueToNormalized(from),
                    textRangeSeekBar.valueToNormalized(end));
            activeTextView.selectRect(range);

        }
        videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
                .setDraftBoxData(mediaDatabase, null, null, false);
        videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
                .saveDraftBoxData(null, false, false);
    }
}


    public FxStickerEntity findStickerStartingIn(int from, int to) {
        // Matches stickers whose start lies strictly inside from..to, ordered by
        // StickerStartTimeComparator.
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
            DebugLog.debug("cxs", " ssss =" + t.endTime);
        }

        return tmpList.size() > 0 ? tmpList.get(0) : null;

    }
    public void showVoiceSetGuide() {
        // Once-only guide for the volume button, keyed by editor_voice_set.
        if (MainActivity.guideReady) {
            effectAdapter.dismiss();
            guideSteps.clear();

            int[] opAddButton = new int[2];
            final SharedPreferences pref = videomakerprovideoeditorApplication.getPreferences();
            if (!pref.getBoolean("editor_voice_set", true) || isFinishing()) {
                return;
            }
            pref.edit().putBoolean("editor_voice_set", false).commit();
            voiceVolumeButton.getLocationInWindow(opAddButton);
            int x = opAddButton[0];
            int y = opAddButton[1];
// highlighted button area
            GuideStep guideSkip = new GuideStep();
            guideSkip.x = x;
            guideSkip.y = y;
            guideSkip.width = voiceVolumeButton.getWidth();
            guideSkip.height = voiceVolumeButton.getHeight();
            guideSkip.type = 0;
            guideSteps.add(guideSkip);


            GuideStep guideSkip3 = new GuideStep();
            guideSkip3.text = getResources().getString(R.string.voice_guide_info3);
            guideSkip3.align = Paint.Align.CENTER;
            guideSkip3.x = videomakerprovideoeditorApplication.screenWidth / 2;
            guideSkip3.y = (float) (videomakerprovideoeditorApplication.screenHeight / 2 + 225.0 * MainActivity.scaleY);
            guideSkip3.type = 2;
            guideSteps.add(guideSkip3);

            effectAdapter.show(guideSteps, MainActivity.statusBarHeight);
        }
    }

	public void initEditorViews() {

		// Reads the screen size, creates the preview player and wires the main controls. It reads
		// mediaDatabase's current clip, so the database must already be set.
		getTransparencyBitmap();

    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

		editingText = this.getIntent().getStringExtra("path");
		bottomBar2 = (RelativeLayout) this
				.findViewById(R.id.fm_title_editor);
		glContainer = (RelativeLayout) findViewById(R.id.rl_fx_openglview);
		overlayLayout = (RelativeLayout) findViewById(R.id.rl_fx_openglview_export);

		flagQ = true;
		DebugLog.debug("ClearVideoPath", "EditorActivity.init");
		EffectLookup.clear();
		// The effect lookup is cleared before the first preview player is made.
		videoPlayer = new MediaPlayerWrapper(this, handler);
		glContainer.addView(videoPlayer);

		if (false == FxLibrary.glViewEnabled) {
			videoPlayer.setVisibility(View.INVISIBLE);
		}

		topToolbarLayout = (LinearLayout) findViewById(R.id.ln_editor_top);
		musicTopLayout = (LinearLayout) findViewById(R.id.ln_top_music);
		trimBottomLayout = (LinearLayout) findViewById(R.id.ln_bottom_trim);
		clipBarLayout = (LinearLayout) findViewById(R.id.ln_seekbar);

		editorFrame = (FrameLayout) findViewById(R.id.fm_editor);
		editorFrame.setOnClickListener(new EditorFrameClickListener(this));

		bar1Text = (TextView) findViewById(R.id.tx_bar_1);
		statusText = (TextView) findViewById(R.id.tx_bar_2);
		backgroundSeekBar = (mSeekbar) findViewById(R.id.SeekBar01);
		backgroundSeekBar.setProgress(0f);
		backgroundSeekBar.setmOnSeekBarChangeListener(new PlaybackSeekBarListener(this));

		((TextView) findViewById(R.id.bt_back)).setOnClickListener(new BackClickListener(this));

		soundMuteButton = (Button) findViewById(R.id.bt_video_sound_mute);
		MediaClip mclip = mediaDatabase.getCurrentClip();
		// the mute button is only offered for video clips
		if (videomakerprovideoeditorApplication.videoSoundEnabled) {
			if (mclip.mediaType == VideoEditData.IMAGE_TYPE) {
				soundMuteButton.setVisibility(View.GONE);
			} else {
				soundMuteButton.setVisibility(View.VISIBLE);
			}
		} else {
			soundMuteButton.setVisibility(View.GONE);
		}

		soundMuteButton.setOnClickListener(new VideoSoundMuteClickListener(this));
		playButton = (Button) findViewById(R.id.img_video);
		playButton.setOnClickListener(new EditorPreviewClickListener(this));

		musicTopLayout.setOnClickListener(new EditorMusicClickListener(this));

		exportButton = (TextView) findViewById(R.id.btn_export);
		exportButton.setOnClickListener(new EditorExportClickListener(this));
		bannerLayout = (LinearLayout) findViewById(R.id.ly_banner);
		// The banner shows only when ads are enabled; otherwise its layout is removed.
		if (videomakerprovideoeditorApplication.isAdEnabled()) {
			DeviceInfo.showBanner(appContext);
		}
		else {
			bannerLayout.setVisibility(View.GONE);
		}

	}

	public void initRecordViews() {
		// Finds the voice panel views. The record button takes a touch listener, while the others
		// take click listeners.
		voiceTopLayout = (LinearLayout) findViewById(R.id.ln_top_music_set);
		voiceTopLayout.setOnClickListener(new TopMusicSetClickListener(this));
		recordSeekLayout = (LinearLayout) findViewById(R.id.ln_record_seekbar);
		recordBar1Text = (TextView) findViewById(R.id.record_bar_1);
		recordBar2Text = (TextView) findViewById(R.id.record_bar_2);
		recordSeekBar = (RecordSeekbar) findViewById(R.id.RecordSeekBar01);
		recordSeekBar.setmRecordSeekMoveListener(new RecordSeekbarMoveListener(this));
		playButton2 = (Button) findViewById(R.id.bt_record_play);
		playButton2.setOnClickListener(new RecordPlayClickListener(this));

		voiceAddButton = (Button) findViewById(R.id.bt_record);
		voiceAddButton.setOnTouchListener(new RecordTouchListener(this));

		voiceDeleteButton = (Button) findViewById(R.id.bt_record_delete);
		voiceDeleteButton.setOnClickListener(new RecordDeleteClickListener(this));

		voiceVolumeButton = (Button) findViewById(R.id.bt_record_music_set);
		voiceVolumeButton.setOnClickListener(new RecordMusicSetClickListener(this));

	}

	public void initSlidingAdapters() {
		// Needs colorSliding and fontTypeSliding from initTextViews. There is one color entry per
		// palette drawable, with 0 selected, and one font entry per digit label, with 2 selected.
		colorList = new ArrayList<>();
		for (int i = 0; i < TextColorPalette.drawables.length; i++) {
			HashMap<String, String> map = new HashMap<>();
			map.put("drawable", String.valueOf(TextColorPalette.drawables[i]));
			map.put("type", "1");
			colorList.add(map);
		}
		colorAdapter = new ColorAdapter(this, appContext);
		colorAdapter.setList(colorList);
		colorSliding.removeAllViews();
		colorSliding.setpadding(3);
		colorSliding.setAdapter(colorAdapter);
		colorSliding.setSelection(0);

		fontList = new ArrayList<>();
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
		fontTypeSliding.setSelection(2);
	}

	public void resetTrimPanel(){
		// Leaves trim mode, restores the normal bars and timeline, then enters state 4.
		trimMode=false;
		backgroundSeekBar.setSingleBackGround(false);
		clipBarLayout.setVisibility(View.VISIBLE);
		addImageButton.setVisibility(View.VISIBLE);
		trimBottomLayout.setVisibility(View.GONE);
		trimTitleLayout.setVisibility(View.GONE);
		bottomBar2.setVisibility(View.VISIBLE);
		setEditorState(4);
	}
	public void resetRecordPanel(){
		// Refused with a toast while recording. Otherwise it leaves voice mode, sends message 18
		// to handler, hides the voice buttons and enters state 4.
		if(recordingVoice){
			ToastUtils.show(getResources().getString(R.string.voice_info1), -1, 1);
			return;
		}
		muteVideo=false;
		audioMode = false;
		recordingVoice = false;
		Message msg = new Message();
		msg.what = 18;
		handler.sendMessage(msg);
		topToolbarLayout.setVisibility(View.VISIBLE);
		clipBarLayout.setVisibility(View.VISIBLE);
		addImageButton.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.VISIBLE);
		playButton2.setVisibility(View.GONE);
		voiceAddButton.setVisibility(View.GONE);
		voiceVolumeButton.setVisibility(View.GONE);
		voiceDeleteButton.setVisibility(View.GONE);
		panelLayout.setVisibility(View.GONE);
		recordSeekLayout.setVisibility(View.GONE);
		setEditorState(4);
	}
	public void resetRotatePanel(){
		// Leaves rotate mode, restores the strip and play button, then enters state 4.
		rotateMode = false;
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
		bottomStickerPanel.setVisibility(View.GONE);
		addStickerButton.setVisibility(View.GONE);
		setEditorState(4);
	}
	public void initTrimViews() {
		// The back button and the title share one listener.
		secondaryToolbarLayout = (LinearLayout) findViewById(R.id.ln_top_trim);
		secondaryToolbarLayout.setOnClickListener(new TopTrimClickListener(this));
		trimDurationLabel = (TextView) findViewById(R.id.tx_editor_top1);

		trimTitleLayout = (RelativeLayout) findViewById(R.id.fm_title_trim);

		backButton = (Button) findViewById(R.id.bt_trim_back);
		titleTextView = (TextView) findViewById(R.id.tv_trim_back);
		TrimBackClickListener listener = new TrimBackClickListener(this);
		backButton.setOnClickListener(listener);
		titleTextView.setOnClickListener(listener);

		trimOkButton = (Button) findViewById(R.id.btn_trim_ok);
		trimOkButton.setOnClickListener(new TrimOkClickListener(this));

		trimStartText = (TextView) findViewById(R.id.tx_trim_1);
		trimEndText = (TextView) findViewById(R.id.tx_trim_2);
		trimSeekBar = (TrimRangeSeekBar<Number>) findViewById(R.id.betweens);
		trimSeekBar
				.setOnRangeSeekBarChangeListener(new TrimRangeChangeListener(this));

	}

	protected boolean checkIncomingIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();
		String path = null;
		if (action != null && action.equals(Intent.ACTION_VIEW)) {
			if (intent.getData() != null)
				path = intent.getData().getPath();
			// A path without a dot is replaced by the full data string.
			if (path == null || path.indexOf(".") < 0)
				path = intent.getDataString();
			if (path == null) {
				DebugLog.debug("VIDEO EDITOR", "intent.getDataString is null!");
				return false;
			}
			if (path.indexOf("content://") >= 0) {
				Uri video = Uri.parse(path);
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(video,
						filePathColumn, null, null, null);
				if (cursor == null) {
					DebugLog.debug("VIDEO EDITOR", "intent.getDataString is null!111");
					return false;
				}

				if (cursor.getCount() == 0 || cursor.getColumnCount() == 0) {
					cursor.close();
					DebugLog.debug("VIDEO EDITOR",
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

			// The database lives in work folder 3, which is created when missing.
			String path_db = StoragePaths.getWorkPath(3);
			String key = videomakerprovideoeditorApplication.getTempPath();
			File mediaLib = new File(path_db);
			if (!mediaLib.exists())
				mediaLib.mkdirs();
			mediaDatabase = new MediaDatabase(path_db, key);
			int result = mediaDatabase.addClip(sample);

			if (result == 1) {
				int[] videoWidthHeight = DebugChecker
						.getVideoSize(sample);
				MobclickAgent.onEvent(this, "TOO_BIG_VIDEO_THISPHONE", Build.MODEL + ":" + "width:" + videoWidthHeight[0] + "height:" + videoWidthHeight[1]);
				ToastUtils.show(getResources().getString(
						R.string.video_too_big_not_support),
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
		// Requests 1, 3, 4 and 5 are handled whatever the result code; only the camera (21),
		// picker (22) and crop results need RESULT_OK.
		if(1==requestCode){
			if(data!=null&&data.getExtras()!=null){
				// Request 1 replaces the database with the returned one, selects clip 0, and
				// rebinds the strip, text view and timeline. The music flags come from its track.
				sNormalMode = true;
					  if(audioService!=null){
		               	  stopAudioService();
					  }
						mediaDatabase = (MediaDatabase) data
								.getSerializableExtra("serializableData");
						SoundEntity se=mediaDatabase.getBGM();
						// 设置当前媒体类为第一个
						mediaDatabase.setCurrentClip(0);
						currentClip = mediaDatabase.getCurrentClip();
						mediaDatabase.getCurrentClipIndex();
						mediaDatabase.isExecution = true;

						if (mediaDatabase.getClipArray().size() > 0) {
							clipAdapter.setClipList(mediaDatabase.getClipArray());
							clipListView.setMediaDB(mediaDatabase);
							clipAdapter.setSelectedPosition(0);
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
							// loop_play is 0 for a looping track and 1 otherwise. The first
							// parameter is 0 only when the whole track plays (start 0, end equal
							// to its duration). Both volumes default to 50.
							int loop_play=se.isLoop? 0 : 1;
							if(se.start_time==0 && se.end_time==se.duration){
								mediaDatabase.setBackgroundMusicParam(0, loop_play);
							}
							else{
								mediaDatabase.setBackgroundMusicParam(1, loop_play);
							}
							mediaDatabase.musicset_video = data.getIntExtra("musicset_video", 50);
							mediaDatabase.musicset_voice = data.getIntExtra("musicset_voice", 50);
						}
			}

		}
		if (3 == requestCode) {
			if (data != null) {
				Bundle b = data.getExtras();
				if (b != null) {
					// Request 3 applies the returned filter mode to the project and to video clips
					// only.
					int notify = b.getInt("filtermode");
					mediaDatabase.setmFilterMode(notify);
					if (mediaDatabase != null) {
						List<MediaClip> mediaclips = mediaDatabase
								.getClipArray();
						for (MediaClip clp : mediaclips) {
							if (clp.mediaType == VideoEditData.VIDEO_TYPE) {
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
				DebugLog.debug("cxs", "选取图片返回");
				// Request 4 replaces the database. Image clips take the filter mode only with
				// RenderScript on; video clips always take it.
				mediaDatabase = (MediaDatabase) data
						.getSerializableExtra("serializableImgData");
				DebugLog.debug("cxs",
						"list size = " + mediaDatabase.getClipArray().size());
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
					if (clp.mediaType == VideoEditData.IMAGE_TYPE) {
						if (MainActivity.renderScriptEnabled) {
							clp.setFilterMode(mediaDatabase.getmFilterMode());
						}
					} else {
						clp.setFilterMode(mediaDatabase.getmFilterMode());
					}
				}
				// 设置当前媒体类为第一个
				if (mediaDatabase.getClipArray().size() > 0) {
					clipAdapter.setClipList(mediaDatabase.getClipArray());
					clipListView.setMediaDB(mediaDatabase);
					clipAdapter.setSelectedPosition(0);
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
					videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
					videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);

				}
			}
		} else if (5 == requestCode) {
			if (data != null) {
				DebugLog.debug("cxs", "手绘图片返回");
				MediaDatabase dbPic = (MediaDatabase) data
						.getSerializableExtra("serializableImgData");
				DebugLog.debug("cxs",
						"list size = " + dbPic.getClipArray().size());
				for(int i = 0;i<dbPic.getClipArray().size();i++){
					// Request 5 appends each returned clip's path to the current database instead
					// of replacing it.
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
					if (clp.mediaType == VideoEditData.IMAGE_TYPE) {
						if (MainActivity.renderScriptEnabled) {
							clp.setFilterMode(mediaDatabase.getmFilterMode());
						}
					} else {
						clp.setFilterMode(mediaDatabase.getmFilterMode());
					}
				}
				// 设置当前媒体类为第一个
				if (mediaDatabase.getClipArray().size() > 0) {
					clipAdapter.setClipList(mediaDatabase.getClipArray());
					clipListView.setMediaDB(mediaDatabase);
					clipAdapter.setSelectedPosition(0);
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
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 21:
			// The camera result is read from inputUri, not from data, so inputUri must be set
			// before the capture is started.
			if (null != inputUri)
				cropImage(inputUri);
			break;

		case 22:
			if (data != null && data.getData() != null)
				cropImage(data.getData());
			break;

		case REQUEST_CROP_IMAGE: {
			// The crop wrote to userStickerPath; the sticker is added only when data is non-null.
			if (inputUri != null) {
				if(data != null){
					addStickerClip(0, "UserAddSticker", userStickerPath);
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
		if (PopupUtils.isShowing()) {
			PopupUtils.dismiss();
		} else {
			showExitDialog();
		}

	}

	@Override
	public void onBufferingUpdate(AbsMediaPlayer absMediaPlayer, int percent) {
		// Player callbacks only pass messages to messageHandler with the player in obj: buffering
		// 16385, completion 16386, error 16387, info 16388, prepared 16389, progress 16390, video
		// size 16391, image size 16392.
		Message msg = new Message();
		msg.obj = absMediaPlayer;
		msg.what = 16385;
		msg.arg1 = percent;
		messageHandler.sendMessage(msg);
	}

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            // Order matters here. Window flags come before setContentView. The database, from the
            // intent or checkIncomingIntent, comes before any view setup. initTextViews precedes
            // initSlidingAdapters, and initEditorViews and initTrimViews precede initClipView.
            super.onCreate(savedInstanceState);
        TimingLog.mark("EditorActivity onCreate before:");
        int iAPIVersion = android.os.Build.VERSION.SDK_INT;
        if (videomakerprovideoeditorApplication.isFullScreen()) {
            // Window features must be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        
        FxTitleEntity.getFxTitleEntityInstance().resetState();
        SharedPreferences preferences = getSharedPreferences("guide_info",
                Context.MODE_PRIVATE);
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
        // An earlier purchase sets the watermark flag.
        if (BillingHelper.isPurchasedBefore(this)) {
            videomakerprovideoeditorApplication.watermarkPurchased = true;
        }

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "videoshow");
        }


        // RenderScript is used from API 14 on, when the preference allows it.
        if (iAPIVersion >= 14) {
        	if (videomakerprovideoeditorApplication.getPreferences()
                    .getBoolean("useRenderScript", true) && !isFinishing()) {
                MainActivity.renderScriptEnabled = true;

            } else {
                MainActivity.renderScriptEnabled = false;
            }
        }
        else {
            MainActivity.renderScriptEnabled = false;
        }


        setContentView(R.layout.editor_activity_new);
        DebugChecker.check();
		// The statics are pointed at this activity before the views are built.
		appContext = this;
        instance = this;
        editMode = 4;
        String oneclip = getIntent().getStringExtra("isone_clip");
        DebugLog.log("cxs", "one_clip=" + oneclip);
        if (!TextUtils.isEmpty(oneclip)) {
            isOneClip = oneclip;
        }

        // Replaces the constructor's MainHandler with a plain Handler, which only runs posted
        // runnables.
        mainHandler = new Handler();

        mediaDatabase = (MediaDatabase) getIntent().getSerializableExtra(
                "serializableImgData");
        // With no database in the intent, a viewed file is tried; a failure ends the screen with a
        // toast.
        if (mediaDatabase == null && !checkIncomingIntent()) {
            ToastUtils.show( getResources().getString(R.string.unvailable_video), -1, 1);
            finish();
            return;
        }
        // the draft is saved once the project is known
        videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
                .setDraftBoxData(mediaDatabase, null, null, false);
        videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
                .saveDraftBoxData(null, false, false);

        initEditorViews();
        findSecondTitleViews();
        initTrimViews();
        initRecordViews();

        initRotateViews();
        createSelectClipsPopup();
        initMessageHandler();


        editMode = 4;


        String MIDheight = StoragePaths.getWorkPath(3);
        videomakerprovideoeditorApplication.ensureFolders();
        File mediaFile = new File(MIDheight);
        if (!mediaFile.exists()) {
            mediaFile.mkdirs();
        }

        backgroundSeekBar.setList(mediaDatabase);
        loadStage = 6;


        initTextViews();
        initStickerViews();
        initSlidingAdapters();
        initClipView();
        initFxViews();
        initTransitionViews();
        initThemeViews();
        if (mediaDatabase.getClipArray().size() > 0) {
            clipAdapter.setSelectedPosition(0);
        }
        // Clip 0 becomes current even when the adapter had nothing to select.
        mediaDatabase.setCurrentClip(0);
        currentClip = mediaDatabase.getCurrentClip();
        if(currentClip != null) {
            resetSeekOffset(currentClip.mediaType);
        }
        clipChanged = false;
        uiHandler = new EditorUiHandler(this);
        drawCount = 0;
        registerEmojiListeners();
        // The top toolbar stays hidden here; the first window focus sizes the preview.
        topToolbarLayout.setVisibility(View.INVISIBLE);

        TimingLog.mark("EditorActivity onCreate after:");
    }



    @Override
    protected void onDestroy() {
        // Unregisters the emoji listeners that onCreate added, frees the cached bitmap, guide and
        // clip adapter, and resets the effect state after the base call.
        unregisterEmojiListeners();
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
        // The rotation the player reports is kept unless the user rotated the clip; in that case
        // the clip's rotation is pushed back to the player.
        Message message = new Message();
        message.obj = mp;
        message.what = 16392;
        message.arg1 = what;
        message.arg2 = msg;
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

		// Back is handled in priority order: open popup, trim, text, voice, rotate, sticker,
		// theme, transition, effect panel, and otherwise onBackPressed. After handling, back
		// always returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (PopupUtils.isShowing()) {
				PopupUtils.dismiss();
			} else if (trimMode) {
				sNormalMode = true;
				resetTrimPanel();
			} else if (sEditing) {
                if (textPuzzleView.getTokenList() != null && textPuzzleView.getTokenList().getSelectedToken() != null) {
                    textPuzzleView.getTokenList().getSelectedToken().setLocked(true);
                }
				if (activeTextView != null && activeTextView.isEditing()) {
					syncTextSelection();
					activeTextView.finishEditing();
				}
                confirmTextEdit2();
			} else if (audioMode) {
				resetRecordPanel();
				if(effectAdapter!=null){
					effectAdapter.stop();
				}
				videoPlayer.setVideoMuteExt(false);
				onEditorIdle();
			} else if (rotateMode) {
				resetRotatePanel();
				if(effectAdapter!=null){
					effectAdapter.stop();
				}
				onEditorIdle();
			}
			else if(editMode == EDITOR_STATE_STICKER){
				confirmStickerEdit();
			}
			else if(editMode == EDITOR_STATE_THEME){
				setThemePanelVisible(false);
			}
			else if(editMode == EDITOR_STATE_TRANSITION){
				setTransitionPanelVisible(false);
			}
			else if(editMode == 12){
				setFxPanelVisible(false);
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
        // Passed to uiHandler as message 3 with no delay.
        uiHandler.sendEmptyMessageDelayed(3, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DebugLog.log("VIDEOEDIT", "EditorActivity onPause");

        TimingLog.mark("EditorActivity onPause before:");
        MobclickAgent.onPause(this);

		if (skipLifecycle) {
			return;
		}

        // Only the first matching state is acted on: voice recording (15), then text preview (16),
        // then muted preview, then sticker preview (35).
        if (recordingVoice) {
            Message msg = new Message();
            msg.what = 15;
            handler.sendMessage(msg);
        } else if (EditorActivity.textPreviewPlaying) {
            Message msg = new Message();
            msg.what = 16;
            handler.sendMessage(msg);
        } else if (this.muteVideo == true) {
            this.muteVideo = false;
            videoPlayer.pausePlay();
            videoPlayer.pauseAudio();
        } else if (stickerPreviewPlaying) {
            Message msg = new Message();
            msg.what = 35;
            handler.sendMessage(msg);
        }

        // resumeAfterPause records whether the preview was playing.
        if (videoPlayer.isPlaying()) {
            resumeAfterPause = true;
            videoPlayer.pausePlay();
            this.videoPlayer.pauseAudio();
        } else {
            resumeAfterPause = false;
        }

        // The clip player is released here and rebuilt in onResume; the music service is stopped
        // and unbound.
        this.isActive = false;
		if (mediaPlayer != null) {
			destroyMediaPlayer(true);
		}

		stopAudioService();

		stopPlayer();

		try {
			// Releases only while held, since releasing a wake lock that is not held throws.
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
		// font_seekBar: the size of the text on the range bar; confirmTextEdit2 writes it to the text.
		textSize = arg1;
		PuzzleToken token = textPuzzleView.getTokenList().getSelectedToken();
		if (currentText != null && token != null) {
			currentText.freeTextSize = arg1;
			token.setTextSize(arg1);
			textPuzzleView.postInvalidate();
		}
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

        // Mirrors onPause: takes the wake lock and rebuilds the clip player.
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        // onPause released the current clip's player.
        createMediaPlayer();

        // Once the preview has a size and no export dialog shows, the overlay exists and
        // sNormalMode follows the open editor. Only the normal screen rewinds the preview and
        // sends message 8.
        if (glOriginWidth != 0 && glOriginHeight != 0
                && (currentDialog == null || !currentDialog.isShowing())) {
			if (fxConfig == null) {
				fxConfig = new EditorOverlay(EditorActivity.this, videoPlayer,
						handler);
			}

			if (sEditing) {
				EditorActivity.sNormalMode = false;
            } else if (editMode == EDITOR_STATE_STICKER) {
				EditorActivity.sNormalMode = false;
			} else if (audioMode) {
				EditorActivity.sNormalMode = false;
            } else if (rotateMode) {
                EditorActivity.sNormalMode = false;
			} else if (trimMode) {
				EditorActivity.sNormalMode = false;
            } else {
				EditorActivity.sNormalMode = true;
                videoPlayer.setRenderTime(0);
			}
			if (sNormalMode) {
				DebugLog.log("FX_STATE_PLAY_RESET_MEDIABASE","Home onResume");
				Message msg = new Message();
				msg.what = 8;
				handler.sendMessage(msg);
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
        // Pauses the clip player and stops the music service.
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
		// First focus: the player's laid-out size becomes both the surface and preview size, and
		// the preview is sized. The theme tab is dropped when square mode is off, so 9 tabs become
		// 8. The tabs are widened to equal shares when they do not fill the screen: 1080 / 8 =
		// 135.
		if (hasFocus) {
			if (firstFocus) {
				firstFocus = false;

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


                if(!mediaDatabase.squareModeEnabled){
                    themeTopLayout.setVisibility(View.GONE);
                    themeTopIcon.setVisibility(View.GONE);
                    toolItemCount--;
                }

				if (bottomBar3.getRight() < videomakerprovideoeditorApplication.screenWidth) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					params.width = videomakerprovideoeditorApplication.screenWidth
							/ toolItemCount;
					secondaryToolbarLayout.setLayoutParams(params);
					voiceTopLayout.setLayoutParams(params);
					musicTopLayout.setLayoutParams(params);
					textTopLayout.setLayoutParams(params);
					stickerTopPanel.setLayoutParams(params);
					bottomBar3.setLayoutParams(params);
					transTopLayout.setLayoutParams(params);
                    fxTopLayout.setLayoutParams(params);
                    layoutAdjusted = true;
				}


                // clipsReady lets setEditorState(4) rewind from now on.
                clipsReady = true;
				topToolbarLayout.setVisibility(View.GONE);
				clipListView.setVisibility(View.GONE);

				DebugLog.log("FX_STATE_PLAY_RESET_MEDIABASE","onWindowFocusChanged");
				Message msg = new Message();
				msg.what = 8;
				handler.sendMessage(msg);
                // On the very first editor open, image clips are set to 10000 ms with the current
                // durationMode (0 unless changed), clip 0 is selected, and a delayed start is
                // posted after 3000 ms.
                if (videomakerprovideoeditorApplication.firstEditorOpen) {
                    selectedClipIndex = 0;
                    updateClipDuration(10 * 1000);
                    if (mediaDatabase.getClipArray().size() > 0) {
                        clipAdapter.setSelectedPosition(0);
                        selectClip(0, false);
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
            // On every focus gain, focusHandler receives message 0 after 200 ms.
            focusHandler.sendEmptyMessageDelayed(0, 200);
		}
	}

    /**
     * 新增文字
     */
    public void showAddTextDialog() {
        // Opens with an empty field. OK, cancel and a back-key cancel each have their own
        // listener, and focus is requested after the dialog shows.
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
        messageHandler.post(new FocusRequestRunnable(this));
    }

    /** 贴图 **/
    public void initStickerViews() {
        stickerViewMap = new HashMap<String, StickerRectView>();
        stickerEditContainer = (FrameLayout)findViewById(R.id.fm_sticker_edit);
        stickerTopPanel = (LinearLayout)findViewById(R.id.ln_top_sticker);
        addStickerButton = (Button)findViewById(R.id.bt_sticker_add);
        stickerRangeSeekBar = (TextRangeSeekBar<Number>)findViewById(R.id.rsb_sticker);
        // The selection starts at 0 until a sticker sets a range.
        stickerRangeSeekBar.setSelectedMaxValue(0);
        stickerRangeSeekBar.setTextTouch(true);
        bottomStickerPanel = (LinearLayout)findViewById(R.id.ln_bottom_sticker);
        stickerStartLabel = (TextView)findViewById(R.id.tx_sticker_1);
        stickerEndLabel = (TextView)findViewById(R.id.tx_sticker_2);

        addStickerButton.setOnClickListener(new AddStickerClickListener(this));
        stickerTopPanel.setOnClickListener(new StickerTopPanelClickListener(this));

        stickerPuzzleView = (FreePuzzleView) findViewById(R.id.freepuzzleview_sticker);
        stickerPuzzleView.setOnCellActionListener(new StickerPuzzleListener(this));

        stickerRangeSeekBar.setOnTouchListener(new StickerSeekBarTouchListener(this));
        stickerRangeSeekBar.setOnRangeSeekBarChangeListener(new StickerRangeChangeListener(this));
    }

    public void confirmStickerEdit() {
        // Sticker changes cannot be confirmed while the sticker preview plays; the user gets a toast and
        // nothing changes.
        if (stickerPreviewPlaying) {
            ToastUtils.show(getResources()
                    .getString(R.string.voice_info1), -1, 0);
            return;
        }

        // The view is fetched again for the current clip, so currentClip must be set. The
        // committed range becomes a new rect, the panel closes, the preview rewinds to the clip
        // start, and the draft is saved.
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
            int start = (int) (availableDuration * (stickerRangeSeekBar
                    .getSelectedMinValue().floatValue() / 100f));
            int end = (int) (availableDuration * (stickerRangeSeekBar
                    .getSelectedMaxValue().floatValue() / 100f));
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

        resetStickerPanel();
        videoPlayer.setRenderTime(clipStartSeconds);
        if(currentClip.mediaType == VideoEditData.VIDEO_TYPE){
            videoPlayer.seekTo((int)(videoStartSeconds*1000));
        }

        videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
                .setDraftBoxData(mediaDatabase, null, null, false);
        videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler()
                .saveDraftBoxData(null, false, false);
    }

    public void initTextViews() {
        textEditContainer = (FrameLayout) findViewById(R.id.fm_text_edit);
        textViewMap = new HashMap<>();
        textTopLayout = (LinearLayout) findViewById(R.id.ln_top_text);
        textTopLayout.setOnClickListener(new TopTextClickListener(this));
        textRangeSeekBar = (TextRangeSeekBar<Number>) findViewById(R.id.rsb_text);

        textRangeSeekBar.setSelectedMaxValue(0);
        textRangeSeekBar.setTextTouch(true);
        bottomTextLayout = (LinearLayout) findViewById(R.id.ln_bottom_text);
        textLabel1 = (TextView) findViewById(R.id.tx_text_1);
        textLabel2 = (TextView) findViewById(R.id.tx_text_2);
        colorLayout = (LinearLayout) findViewById(R.id.ln_editor_color);
        colorListLayout = (LinearLayout) findViewById(R.id.ln_editor_color_hsview);
        colorButton = (Button) findViewById(R.id.bt_editor_color);
        fontSizeLayout = (LinearLayout) findViewById(R.id.ln_editor_font_hsview);
        fontButton = (Button) findViewById(R.id.bt_editor_font);
        colorSliding = (SlidingLayout) findViewById(R.id.ln_color_sliding);
        fontTypeSliding = (SlidingLayout) findViewById(R.id.ln_fonttype_sliding);
        fontTypeButton = (Button) findViewById(R.id.bt_editor_fonttype);
        fontTypeListLayout = (LinearLayout) findViewById(R.id.ln_editor_fonttype_hsview);
        fontSizeSeekBar = (SeekBar) findViewById(R.id.font_seekBar);
        // The font size bar starts at 50 and reports to this activity's onProgressChanged.
        fontSizeSeekBar.setProgress(50);
        fontSizeSeekBar.setOnSeekBarChangeListener(this);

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
        rotateIcon = (ImageView) findViewById(R.id.imgView_ln_rotate);
        bottomBar3 = (LinearLayout) findViewById(R.id.ln_top_rotate);
        bottomBar3.setOnClickListener(new RotatePanelClickListener(this));
        rotateButton = (Button) findViewById(R.id.bt_rotate);
        rotateButton.setOnClickListener(new RotateButtonClickListener(this));
    }

    // Reapplies the last recorded text range and then drops it from the list
    public void restoreTextRange() {
        if (activeTextView == null) {
            return;
        }
        // With no rects left, the bar hides and the add-text dialog opens.
        if (activeTextView.getList().size() == 0) {
            textRangeSeekBar.setVisibility(View.GONE);
            uiHandler.post(new TextListEmptyRunnable(this));
            showAddTextDialog();
            return;
        }

        EditorActivity.isTextRangeEditing = false;
        List<StickerRect> list = activeTextView.getList();
        StickerRect stickerRect = list.get(list.size() - 1);
        float f = stickerRect.left;
        float f2 = stickerRect.left + stickerRect.width;
        int i = (stickerRect.startTime + stickerRect.endTime) / 2;
        currentText = currentClip.findText(i);
        videoPlayer.setRenderTime(((float) clipStartSeconds) + (((float) i) / 1000.0f));
        if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
            DebugLog.debug("Seek", "EditorActivity.backRangeseekbar ~");
            videoPlayer.seekTo(((int) (videoStartSeconds * 1000)) + i);
        }
        if (currentText == null) {
            return;
        }

        if (textPuzzleView != null && textPuzzleView.getTokenList() != null) {
            textPuzzleView.getTokenList().selectByTime(0, (currentText.start_time + currentText.end_time) / 2, currentText.TextId);
            applyTextToCanvas();
            PuzzleToken token = textPuzzleView.getTokenList().getSelectedToken();
            if (token != null) {
                token.setLocked(false);
                if (mediaDatabase.isDraft) {
                    int offsetY = (int) token.getCenter().y;
                    // Draft texts whose placed centre y differs from the saved offset_y get one of
                    // two follow-up posts, depending on FxLibrary.textOffsetSync and whether the
                    // text was moved.
                    if (offsetY != currentText.offset_y && (FxLibrary.textOffsetSync || currentText.change_y != 0F || currentText.change_x != 0F)) {
                        uiHandler.post(new DraftTextAlignRunnable(this));
                    } else if (!FxLibrary.textOffsetSync && (offsetY != currentText.offset_y && (currentText.change_y == 0F || currentText.change_x == 0F))) {
                        uiHandler.post(new DraftTextRestoreRunnable(this));
                    }

                    float cellWidth = token.getSize().x;
                    DebugLog.debug("FreeCell", "cellW:" + cellWidth
                            + "| findtext.cellWidth:"
                            + currentText.cellWidth);
                    // When the saved cell width differs from the token's after rounding, the cell
                    // is scaled by saved/current; 150 over 100 zooms by 1.5.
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
        colorSliding.setSelection(textColor);
        fontType = currentText.font_type;
        fontTypeSliding.setSelection(fontType);
        TextPuzzleListener.showSize(this);
        float selectedMinValue = (currentText.start_time - 10f) / availableDuration * 100;
        textRangeSeekBar.setSelectedMaxValue(selectedMinValue);
        textRangeSeekBar.setNormalizedRange(textRangeSeekBar.screenToNormalized(f), textRangeSeekBar.screenToNormalized(f2));
        textRangeSeekBar.setVisibility(View.VISIBLE);
        // The rect is removed last, after its range was loaded into the bar, and confirmTextEdit2
        // adds it back when the edit is confirmed.
        activeTextView.removeRect(stickerRect);
        DebugLog.debug("cxs", "back list size = " + activeTextView.getList().size());
    }

    // Reapplies the last recorded sticker range and then drops it from the list
    public void restoreStickerRange() {
        if (currentStickerView == null) {
            return;
        }
        // With no rects left, the bar hides and the sticker picker opens.
        if (currentStickerView.getList().size() == 0) {
            stickerRangeSeekBar.setVisibility(View.GONE);
            uiHandler.post(new StickerListEmptyRunnable(this));
            showStickerPopup(stickerPuzzleView);
            return;
        }
        List<StickerRect> list = currentStickerView.getList();
        StickerRect stickerRect = list.get(list.size() - 1);
        float f = stickerRect.left;
        float f2 = stickerRect.left + stickerRect.width;
        int i = (stickerRect.startTime + stickerRect.endTime) / 2;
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
            stickerPuzzleView.getTokenList().selectByTime(1, i, currentSticker.id);
            PuzzleToken token = stickerPuzzleView.getTokenList().getSelectedToken();
            if (token != null) {
                token.setLocked(false);
                stickerPuzzleView.postInvalidate();
            }
        }
        float selectedMinValue = ((currentSticker.startTime * 1000) - 10f) / availableDuration * 100;
        stickerRangeSeekBar.setSelectedMaxValue(selectedMinValue);
        stickerRangeSeekBar.setNormalizedRange(stickerRangeSeekBar.screenToNormalized(f), stickerRangeSeekBar.screenToNormalized(f2));
        stickerRangeSeekBar.setVisibility(View.VISIBLE);
        currentStickerView.removeRect(stickerRect);
    }

    public void applyTextToCanvas() {
        // Runs once per text: only while isNotOpgl is true, which it then clears. The text is
        // centred in the preview (a 1080 × 608 preview puts it at 540, 304), measured at
        // fontSizeValue, and given a canvas token.
        if (currentText == null || !currentText.isNotOpgl) {
            return;
        }
        currentTitle = currentText.title;
        int[] position = {glOriginWidth / 2, glOriginHeight / 2};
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
        int[] size = TextMeasureUtil.getTextSize(currentText.title, fontSizeValue, currentText.font_type);
        int[] border = {0, 0, size[0], size[1]};
        currentText.setBorder(border);
        textPuzzleView.getTokenList().selectByTime(0, (currentText.start_time + currentText.end_time) / 2, currentText.TextId);
        textPuzzleView.getTokenList().setSelectedToken(null);
        PuzzleToken token = textPuzzleView.addToken(currentTitle, border, false);
        token.id = currentText.TextId;
        currentText.texts = token.texts;
        currentText.tempH = token.tempHeight;
        currentText.hightLines = token.highLines;
        currentText.setBorder(border);
        currentClip.updateText(currentText);
        currentText.freeTextSize = currentText.size;
        token.setTextSize(currentText.size);
        // The token goes where the text was placed (offset_x/offset_y, its centre), moved by the canvas offset.
        token.setOffset(currentText.offset_x + canvasOffsetX, currentText.offset_y + canvasOffsetY);
        token.setOnTokenChangeListener(new TokenChangeListener(this, token));
    }

    public void initFxViews() {
        fxImageView = (ImageView) findViewById(R.id.imgViewFx);
        fxTopLayout = (LinearLayout) findViewById(R.id.ln_top_fx);
        autoFxView = (ImageView) findViewById(R.id.iv_autofx_editor_activity);
        bottomBar = (LinearLayout) findViewById(R.id.ln_bottom_fx);
        fxSliding = (SlidingLayout) findViewById(R.id.ln_editor_sliding);
        fxItems = new ArrayList<>();
        // fxNames must have at least as many entries as fxIcons. The drawable is stored as the
        // resource id in string form.
        for (int i = 0; i < fxIcons.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("drawable", String.valueOf(fxIcons[i]));
            map.put("text", appContext.getResources().getString(fxNames[i]));
            fxItems.add(map);
        }
        fxAdapter = new ClipTouchHelper(this, appContext);
        fxAdapter.setData(fxItems);
        fxSliding.removeAllViews();
        fxSliding.setAdapter(fxAdapter);
        // The project's filter mode is used as the slider position.
        fxSliding.setSelection(mediaDatabase.getmFilterMode());
        autoFxView.setOnClickListener(new AutoFxClickListener(this));
        fxTopLayout.setOnClickListener(new FxPanelClickListener(this));
        fxSliding.setOnSelectOnclickListener(new FxSelectListener(this));
    }

    public void confirmTextEdit2() {
        // A playing text preview blocks confirming. Only a toast is shown, and sEditing stays as it was.
        if (textPreviewPlaying) {
            ToastUtils.show(getResources().getString(R.string.voice_info1), -1, 0);
            return;
        }
        sEditing = false;
        backgroundSeekBar.setSingleBackGround(false);
        // Unlike confirmTextEdit, this also stores the size and color chosen in the editor, and it
        // neither calls updateText nor sends message 24.
        if (currentText != null) {
            int start = (int) (availableDuration * (textRangeSeekBar.getSelectedMinValue().floatValue() / 100.0f));
            int end = (int) (availableDuration * (textRangeSeekBar.getSelectedMaxValue().floatValue() / 100.0f));
            currentText.start_time = start;
            currentText.end_time = end;
            currentText.size = textSize;
            currentText.color = textColor;
            float startX = textRangeSeekBar.normalizedToScreen(textRangeSeekBar.valueToNormalized(textRangeSeekBar.getSelectedMinValue()));
            float endX = textRangeSeekBar.normalizedToScreen(textRangeSeekBar.valueToNormalized(textRangeSeekBar.getSelectedMaxValue()));
            currentText.from_x = startX;
            currentText.end_x = endX;
            StickerRect newSr = new StickerRect(appContext, startX, endX, start, end, rowIndex);
            if (activeTextView != null) {
                activeTextView.setpadding(textRangeSeekBar.getpadding());
                activeTextView.addRect(newSr);
            }
            uiHandler.post(new TextEditDoneRunnable(this));
        }
        setEditorState(4);
        videoPlayer.setRenderTime(clipStartSeconds);
        if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
            DebugLog.debug("Seek", "seekVideo EditorActivity.HidetextUI ~");
            videoPlayer.seekTo((int) (videoStartSeconds * 1000));
        }
        videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
        videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
    }

    protected void startPlayback() {
        // Does nothing without a clip player. Otherwise the clip player starts, its volume follows
        // the clip's mute flag without saving, music starts, and an open text editor gives way to
        // state 4.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            updateVolumeAndSave(mediaDatabase.getCurrentClip().isMute, false);
            playButton.setBackgroundResource(R.drawable.btn_preview_pause_select);
            startBackgroundMusic();
            if (EditorActivity.sEditing) {
                setEditorState(4);
            }
        }
    }
}
