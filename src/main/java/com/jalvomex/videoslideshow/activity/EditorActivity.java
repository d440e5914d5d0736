package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvomex.videoslideshow.EditorOverlay;
import com.jalvomex.videoslideshow.adapter.FxAdapter;
import com.jalvomex.videoslideshow.data.ItemEntry;
import com.jalvomex.videoslideshow.data.ItemStore;
import com.jalvomex.videoslideshow.emoji.EmojiActionListener;
import com.jalvomex.videoslideshow.emoji.EmojiView;
import com.jalvomex.videoslideshow.event.EditorEventBus;
import com.jalvomex.videoslideshow.tool.FreePuzzleView;
import com.jalvomex.videoslideshow.tool.HorizontalListView;
import com.jalvomex.videoslideshow.tool.RecordSeekbar;
import com.jalvomex.videoslideshow.tool.SlidingLayout;
import com.jalvomex.videoslideshow.tool.StickerRectView;
import com.jalvomex.videoslideshow.tool.TextEditHelper;
import com.jalvomex.videoslideshow.tool.TextRangeSeekBar;
import com.jalvomex.videoslideshow.tool.TrimRangeSeekBar;
import com.jalvomex.videoslideshow.tool.mSeekbar;
import com.jalvomex.videoslideshow.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import hl.productor.engine.RenderEngine;
import hl.productor.fxlib.FxLibrary;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.dradelor.videomakerprovideoeditor.database.FxStickerEntity;
import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.dradelor.videomakerprovideoeditor.database.TextEntity;

/**
 * Editor screen. The activity itself is the click, touch, seek bar, emoji and player listener, so
 * every one of those callbacks arrives on this one object.
 */
public class EditorActivity extends Activity implements
        View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        EmojiActionListener, AbsMediaPlayer.OnBufferingUpdateListener, AbsMediaPlayer.OnCompletionListener, AbsMediaPlayer.OnErrorListener, AbsMediaPlayer.OnImageSizeChangedListener, AbsMediaPlayer.OnInfoListener, AbsMediaPlayer.OnOutOfMemoryErrorListener, AbsMediaPlayer.OnPreparedListener, AbsMediaPlayer.OnProgressUpdateListener, AbsMediaPlayer.OnVideoSizeChangedListener {
    /**
     * These fields are static, so their values are shared by every instance of this activity in
     * the process and keep their values after an instance is gone. A new instance starts from
     * whatever the last one left, not from these initial values.
     */
    public static int previewWidth;
    public static int previewHeight;
    public static Context appContext;
    public static EditorActivity instance;
    public static boolean textEditing;
    public static boolean stickerEditing;
    public static Bitmap cachedBitmap = null;
    public static boolean needsRefresh = false;
    public static boolean hasPendingChange = false;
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
     * Engine effect ids, parallel to fxIcons, fxNames, fxOutputKeys and fxClickKeys; all five
     * arrays hold 11 entries and must grow together, or a lookup by one index will overrun a
     * shorter array. Entry 0 pairs with the "none" effect and holds -1 rather than an id, so code
     * reading this array must not pass index 0 to the engine as if it were a real effect.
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
    /**
     * Index into the theme arrays; 0 selects the "none" entry. The value must stay below 6, the
     * length of those arrays.
     */
    public static int selectedThemeIndex = 0;
    /**
     * Index into the transition arrays; 0 selects the "none" entry. The value must stay below 10,
     * the length of those arrays.
     */
    public static int selectedTransIndex = 0;
    public static float previewOffsetX = 0.0F;
    public static float previewOffsetY = 0.0F;
    public static float previewScaleX = 0.0F;
    public static float previewScaleY = 0.0F;
    /**
     * Static like the fields above, so once changed it stays changed for every later instance in
     * the process.
     */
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
    FxAdapter fxAdapter;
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
    private LinearLayout toolbarLayout;
    boolean musicChanged;
    boolean textChanged;
    boolean stickerChanged;
    float musicVolume;
    private Button backButton;
    private RelativeLayout titleBar;
    private Button saveButton;
    private Button cancelButton;
    private TrimRangeSeekBar<Number> trimSeekBar;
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
    LinearLayout textLayout;
    SlidingLayout themeSliding;
    private ThemeSlideListener themeSlideListener;
    StickerRectView currentStickerView;
    StickerRectView currentTextView;
    int selectedTextIndex;
    private SlidingLayout transSliding;
    private PanelSlideListener transSlideListener;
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
    float textSize;
    private Button fontButton;
    String editingText;
    private LinearLayout fontLayout;
    LinearLayout colorLayout;
    private Button colorButton;
    SlidingLayout textSliding;
    private TextSlideListener textSlideListener;
    int textColor;
    private Button addTextButton;
    LinearLayout textToolLayout;
    private Button addStickerButton;
    private FrameLayout stickerFrame;
    private FrameLayout textFrame;
    PopupWindow stickerPopup;
    EmojiView emojiView;
    EmojiPanelAdapter emojiAdapter;
    private RelativeLayout voiceLayout;
    private TextView voiceTimeText;
    private TextView voiceDurationText;
    private Button recordButton;
    private FrameLayout voiceFrame;
    private LinearLayout voiceToolLayout;
    private SlidingLayout fxSliding;
    private PanelSlideListener fxSlideListener;
    private boolean isRecording;
    private ImageView recordIcon;
    ImageView voiceIcon;
    private String tempPath;
    private File stickerFile;
    private File cacheFile;
    private Uri cameraUri;
    private Uri cropUri;
    private SlidingLayout stickerSliding;
    private PanelSlideListener stickerSlideListener;
    float voiceVolume;
    private TextView voiceText;
    private Button voiceButton;
    private LinearLayout voiceTab;
    private ImageView voiceDeleteIcon;
    private long lastTextClickTime;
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
     * Labels indexed by digit value: digitLabels[d] is the text for d, where 0 ≤ d ≤ 9.
     */
    String[] digitLabels = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    /**
     * Ten font preview images; any font index used with this array must be below 10.
     */
    int[] fontIcons = {com.videos.slideshows.R.drawable.aa_normal, com.videos.slideshows.R.drawable.birth_of_a_hero,
            com.videos.slideshows.R.drawable.cyrillic_font_lobster, com.videos.slideshows.R.drawable.didot,
            com.videos.slideshows.R.drawable.futura_md_bt, com.videos.slideshows.R.drawable.helvetica_neue_lt_pro_bd,
            com.videos.slideshows.R.drawable.impact, com.videos.slideshows.R.drawable.sketchetik,
            com.videos.slideshows.R.drawable.un_finished, com.videos.slideshows.R.drawable.pointy};
    int selectedFontIndex = 0;
    float stickerRotation = 0.0F;
    private boolean isTextRangeEditing = false;
    private int textColorIndex = 0;
    /**
     * Click keys, one per effect, in the same order as fxIcons and fxTypeIds; adding an effect
     * without a key here makes that index throw when looked up.
     */
    String[] fxClickKeys = {"CLICK_EDITOR_SCREEN_FX_NONE", "CLICK_EDITOR_SCREEN_FX_MONOCHROME",
            "CLICK_EDITOR_SCREEN_FX_TONECURVE", "CLICK_EDITOR_SCREEN_FX_LOOKUP", "CLICK_EDITOR_SCREEN_FX_VIGNETTE",
            "CLICK_EDITOR_SCREEN_FX_POLAROID", "CLICK_EDITOR_SCREEN_FX_GEORGIA", "CLICK_EDITOR_SCREEN_FX_SAHARA",
            "CLICK_EDITOR_SCREEN_FX_RECHO", "CLICK_EDITOR_SCREEN_FX_SEPIA", "CLICK_EDITOR_SCREEN_FX_SKETCH_1"};
    AbsMediaPlayer mediaPlayer = null;
    PlayerController playerController = null;
    private boolean isPrepared = false;
    boolean hasAudio = true;
    boolean isFinished = false;
    boolean clipChanged = false;
    MediaDatabase mediaDatabase = null;
    MediaClip currentClip = null;
    boolean clipSelected = false;
    int currentIndex = 0;
    /**
     * Field initializers run before the constructor body, so this path is fixed when the instance
     * is created. It ends with a separator, so a file name can be appended to it directly.
     */
    private String tempDir = new StringBuilder(String.valueOf(FileUtil.getRootPath()))
            .append(File.separator).append("Temp").append(File.separator).toString();
    /**
     * Built the same way as tempDir: fixed at construction and ending with a separator.
     */
    private String userStickerDir = new StringBuilder(String.valueOf(FileUtil.getRootPath()))
            .append(File.separator).append("UserSticker").append(File.separator).toString();
    private String stickerColor = "transparent";
    int clipIndex = 0;
    int startOffset = 0;
    int selectedClipIndex = -1;
    int selectedPieceIndex = -1;
    int dragStartX = 0;
    int dragStartY = 0;
    private boolean isActive = true;
    private int pendingAction = 0;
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
    private String isOneClip = "false";
    private boolean guideShown = false;
    private PowerManager.WakeLock wakeLock = null;
    boolean isDragging = false;
    float fromX = 0.0F;
    float fromY = 0.0F;
    float fromScale = 0.0F;
    int selectedIndex = -1;
    boolean isMoving = false;
    /**
     * Final, so it is assigned exactly once, in the constructor.
     */
    private final String tag;
    private EmojiEventListener emojiEventListener;
    float lastPointX;
    float lastPointY;
    int touchMode;
    float startDistance;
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
    private boolean clipsReady;
    boolean skipLifecycle;
    private int fxMode;
    Handler overlayHandler;
    boolean isReleased;
    Dialog currentDialog;
    SeekBar dialogSeekBar;
    TextView dialogValueText;
    boolean dialogShown;
    boolean durationChanged;

    /**
     * Java initializers have already run when this body starts. The helper objects built here
     * receive this activity before any lifecycle callback runs, so their constructors get an
     * instance whose views are not yet set up.
     */
    public EditorActivity() {
        tag = "EditorActivity";
        emojiEventListener = new EmojiEventListener(this);
        lastPointX = 0.0F;
        lastPointY = 0.0F;
        touchMode = 0;
        startDistance = 0.0F;
        mainHandler = new MainHandler(this);
        isZooming = false;
        isRotating = false;
        // Six keys, in the same order as themeIcons, themeNames and themeOutputKeys.
        themeClickKeys = new String[]{"CLICK_EDITOR_SCREEN_THEME_NONE", "CLICK_EDITOR_SCREEN_THEME_FADE",
                "CLICK_EDITOR_SCREEN_THEME_SHUFFLE", "CLICK_EDITOR_SCREEN_THEME_SUNSHINE",
                "CLICK_EDITOR_SCREEN_THEME_NIGHT", "CLICK_EDITOR_SCREEN_THEME_TIMEFLY"};
        // Ten keys, in the same order as transIcons, transNames and transOutputKeys.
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
        // Unlike the other counters, this one starts at -1 rather than 0.
        lastSeekPosition = -1;
        clipsReady = false;
        skipLifecycle = false;
        // Copies the library default once, when the instance is created. A later change to
        // FxLibrary.defaultFxMode does not reach an existing editor.
        fxMode = FxLibrary.defaultFxMode;
        overlayHandler = new OverlayHandler(this);
        isReleased = false;
        currentDialog = null;
        dialogSeekBar = null;
        dialogValueText = null;
        dialogShown = false;
        durationChanged = false;
    }

    /**
     * Registers the same listener for four emoji action ids. unregisterEmojiListeners must name
     * exactly the same ids, or the listener stays attached to the bus under the missing id.
     */
    private void registerEmojiListeners() {
        EditorEventBus.getInstance().register("ACTION_ID_EMOJI_ADD", emojiEventListener);
        EditorEventBus.getInstance().register("ACTION_ID_EMOJI_DELETE", emojiEventListener);
        EditorEventBus.getInstance().register("ACTION_ID_EMOJI_UPDATE", emojiEventListener);
        EditorEventBus.getInstance().register("ACTION_ID_EMOJI_SORT", emojiEventListener);
    }

    /**
     * Mirrors registerEmojiListeners id for id; keep the two lists identical when adding an
     * action.
     */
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
        // widthPixels is an int but 4.5 is a double, so the division is done in floating point.
        // For example, 1000 / 4.5 = 222.2, which the cast below cuts to 222. With eight tabs the
        // row totals about 8 / 4.5 ≈ 1.78 screen widths.
        float panelWidth = (float) (displayMetrics.widthPixels / 4.5);
        // One LayoutParams object is shared by all eight tabs, so changing it later through any
        // one tab changes the width of every tab.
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
}
