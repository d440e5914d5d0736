package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.jalvomex.videoslideshow.EditorOverlay;
import com.jalvomex.videoslideshow.adapter.ClipAdapter;
import com.jalvomex.videoslideshow.adapter.DurationOptionAdapter;
import com.jalvomex.videoslideshow.emoji.EmojiActionListener;
import com.jalvomex.videoslideshow.tool.AppSettings;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.tool.FreePuzzleView;
import com.jalvomex.videoslideshow.tool.HorizontalListView;
import com.jalvomex.videoslideshow.tool.PuzzleToken;
import com.jalvomex.videoslideshow.tool.SlidingLayout;
import com.jalvomex.videoslideshow.tool.StickerRect;
import com.jalvomex.videoslideshow.tool.StickerRectView;
import com.jalvomex.videoslideshow.tool.TextRangeSeekBar;
import com.videos.slideshows.R;
import hl.productor.player.MediaPlayerWrapper;
import hl.productor.fxlib.FxLibrary;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.dradelor.videomakerprovideoeditor.database.FxStickerEntity;
import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.dradelor.videomakerprovideoeditor.database.TextEntity;
import org.dradelor.videomakerprovideoeditor.database.VideoEditData;

/**
 * The editor screen. It is its own listener for clicks, touches, seek bars, emoji actions and
 * every player callback.
 */
public class EditorActivity extends Activity
        implements View.OnClickListener,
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
        AbsMediaPlayer.OnVideoSizeChangedListener
{
    public static boolean isPreviewing = false;

    public static int screenWidth;      // 屏幕的宽度
    public static int screenHeight;     // 屏幕的高度

    public static int glOriginHeight = 0; // 预览区域的统一高度
    public static int glOriginWidth = 0; // 预览区域的统一宽度

    public static Context appContext;
    List<HashMap<String, String>> clipInfoListA;
    List<HashMap<String, String>> clipInfoListB;

    EditorOverlay fxConfig;     // 特效配置
    boolean isPaused;
    int selectedClipIndex = -1;
    String[] stringArrayCache;

    SeekBar fontSizeSeekBar; //字幕字号的控制seekbar
    float textSize = 50.0F;
    SlidingLayout colorSliding; //字幕颜色容器
    int textColor;
    Button addImageButton;
    TextView titleView2;
    TextRangeSeekBar<Number> textRangeSeekBar; // text滑动条
    TextRangeSeekBar<Number> stickerRangeSeekBar; // sticker滑动条
    private FrameLayout textEditContainer;//字幕遮罩容器
    private FrameLayout stickerEditContainer;//贴纸遮罩容器
    private SlidingLayout bottomSlidingLayout;
    TextEntity currentText;
    FxStickerEntity currentSticker; //选中的贴纸
    ClipAdapter clipAdapter;
    HorizontalListView clipListView; // clip list(底部导航条)
    private ClipTouchHelper clipTouchHelper;
    private FrameLayout deleteButtonLayout; //滑动条拖动删除区域
    private TextView trimDurationLabel; //片段操作标题（编辑/编辑视频时间段）
    private TextView titleTextView;
    StickerRectView currentStickerView; //贴纸显示区域的view，代理贴纸touch事件
    StickerRectView activeTextView; //字幕显示区域的view，代理字幕touch事件
    HashMap<String, StickerRectView> stickerViewMap; //每个片段对应的贴纸StickerRectView
    HashMap<String, StickerRectView> textViewMap; //每个片段对应的字幕StickerRectView
    FreePuzzleView textPuzzleView;
    FreePuzzleView stickerPuzzleView;
    private long lastTextClickTime;//字幕的点击事件防护时间
    private long lastStickerClickTime;//贴纸的点击事件防护时间
    private int lastOffsetY = 0;
    private int lastOffsetX = 0;
    private String isOneClip = "false";

    int glSurfaceWidth;//预览区域的宽度
    int glSurfaceHeight;//预览区域的高度
    int durationMode; //片段时间编辑事件时的Mode，值为0：编辑全部图，值为1：编辑当前图
    MediaDatabase mediaDatabase; //视频数据库，管理视频编辑信息
    MediaClip currentClip = null;
    MediaPlayerWrapper videoPlayer = null; //特效层播放器
    /**
     * Returns the orientation mode and, as a side effect, rewrites the static glOriginWidth and
     * glOriginHeight. A null database or clip list returns 0 with the sizes untouched; an empty
     * list also gives 0 and the square screen-width preview.
     */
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

        // Square mode ignores the clips. Mode 3 lands in the default branch, so these sizes only
        // pass through the final clamp.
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
                // Videos and images are checked against different rotation values: for videos 0
                // and 2 keep the stored width and height, for images 0 and 180 do, and any other
                // value swaps them. A clip with equal sides counts as horizontal when unrotated
                // and as vertical when rotated.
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

                // The first clip sets the mode to 1 or 2. Any later clip with the other
                // orientation drops it to 0, and 0 stays 0 for the rest of the loop, so a mixed
                // list always ends in the square preview of case 0.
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

                // Each stored dimension has its long side matching is_h, so the ratio loops below
                // compare like with like. For example, a rotated 1920x1080 video is marked
                // vertical and stored as 1080 wide and 1920 high.
                dimensions.add(dimension);
            }
        }

        //根据模式初始化预览区域的长宽
        switch (mode) {
            case 1:
                // With forceCustom the clip sizes are ignored and the whole screen, rounded down
                // to multiples of 8, is used.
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
                    // Picks the clip with the largest height/width ratio, the tallest frame, so
                    // every clip fits the shared width. Zero-width clips are skipped; if all are
                    // skipped, index 0 is used and the previous glOriginHeight is kept.
                    for (int i = 0; i < dimensions.size(); i++) {
                        ClipDimension dimension = dimensions.get(i);
                        if (dimension.width != 0) {
                            float single_rate = ((float) (dimension.height * 1.0) / dimension.width);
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
                    // Height is rounded up to the next multiple of 8, so the preview can be
                    // slightly taller than the exact ratio. For example, width 1080 with a
                    // 1920x1080 reference clip gives 1080*1080/1920 = 607 in integer math, then
                    // 607 - 7 + 8 = 608.
                    if (g_out_height % 8 != 0) {
                        int y = g_out_height % 8;
                        glOriginHeight = g_out_height - y + 8;
                    } else {
                        glOriginHeight = g_out_height;
                    }
                }
                break;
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

                    // Picks the clip with the largest width/height ratio, the widest frame, so
                    // every clip fits the shared height. Zero-height clips are skipped.
                    for (int i = 0; i < dimensions.size(); i++) {
                        ClipDimension dimension = dimensions.get(i);
                        if (dimension.height != 0) {
                            float single_rate = ((float) (dimension.width * 1.0) / dimension.height);
                            if (single_rate > minReferenceHeight) {
                                minReferenceHeight = single_rate;
                                maxReferenceIdx = i;
                            }
                        }

                    }

                    ClipDimension dimension = dimensions.get(maxReferenceIdx);
                    int g_out_width = 0;
                    if (dimension.width == 0) {
                        g_out_width = glOriginWidth;
                    } else {
                        g_out_width = glOriginHeight * dimension.width / dimension.height;
                    }
                    // Unlike the landscape case, width is rounded down here. For example, height
                    // 1496 with a 1080x1920 reference clip gives 1496*1080/1920 = 841, trimmed to
                    // 840.
                    if (g_out_width % 8 != 0) {
                        int y = g_out_width % 8;
                        glOriginWidth = g_out_width - y;
                    } else {
                        glOriginWidth = g_out_width;
                    }
                }
                break;
            case 0:
                glOriginWidth = screenWidth - (screenWidth % 8);
                glOriginHeight = glOriginWidth;
                break;
            default:
                break;
        }

        // Final clamp to the screen; both fallbacks are multiples of 8, so the alignment from the
        // switch is kept.
        if (glOriginWidth > screenWidth)
            glOriginWidth = screenWidth - (screenWidth % 8);
        if (glOriginHeight > screenHeight)
            glOriginHeight = screenHeight - (screenHeight % 8);

        return mode;
    }

    Handler handler;
    MediaPlayer audioPlayer;
    Handler uiHandler2;
    float previewOffsetX = 0.0F;
    float videoStartSeconds;    // video trim start time in seconds
    float clipStartSeconds;     // clip start time on the timeline in seconds
    float textBaseY = 0.0F;

    int dragOffsetX;
    int dragOffsetY;
    float lastPointX;
    float lastPointY;
    float seekFraction;

    /**
     * Sets a new duration on image clips, all of them when durationMode is 0 and only currentClip
     * otherwise; video clips never change. Every text and sticker time on a changed clip is scaled
     * by new/old: 2000 to 3000 gives 1.5, moving a text at 400–1000 to 600–1500. The scale is
     * applied to three copies that must stay in step: the database entities, the StickerRectView
     * rects and the puzzle tokens.
     */
    private void updateClipDuration(int newDuration)
    {
        boolean titleExist = fxConfig.hasTextEffects();
        boolean stickerExist = fxConfig.hasStickerEffects();

        if (durationMode == 0) {
            // GLOBAL DURATION adjust
            ArrayList<MediaClip> trimVector = mediaDatabase.getClipArray();
            if (trimVector != null) {
                Iterator it = trimVector.iterator();
                MediaClip curClip = null;
                while (it.hasNext()) {
                    curClip = (MediaClip) it.next();
                    if (curClip.mediaType == VideoEditData.IMAGE_TYPE) {
                        // The old duration has to be read before duration is overwritten, or the
                        // ratio would always be 1.
                        int oldDuration = curClip.getClipDuration();
                        curClip.duration = newDuration;
                        float ratio = (float) newDuration / (float) oldDuration;
                        if (titleExist && ratio != 1.0f) {
                            // 01 update entity
                            for (TextEntity textEntity : curClip.getTextList()) {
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
                                // The puzzle view is pointed at curClip's uuid before its tokens
                                // are scaled.
                                textPuzzleView.setTokenList(curClip.uuid);
                                if (textPuzzleView.getTokenList() != null) {
                                    textPuzzleView.getTokenList().forEach((token) -> {
                                        // Token times are cast to int after scaling.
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

                // The loop leaves activeTextView, currentStickerView and both puzzle views on the
                // last image clip it handled, so they are pointed back at the current clip here.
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

                // Scaling is skipped when the duration is unchanged, so picking the same value
                // again leaves all times as they are.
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
        // Message 8 is sent after every call, even when no clip changed.
        Message msg=new Message();
        msg.what=8;
        handler.sendMessage(msg);
    }

    final void showDurationDialog(int mode)//动态设置播放时间(0:for all,1:for one)
    {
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
        // Any mode other than 0 sets durationMode to 1, which makes updateClipDuration change only
        // currentClip.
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

    /**
     * Debounces text taps to one per second. The timestamp moves only on an accepted tap, so a
     * burst stays blocked until a full second after the tap that was let through. A zero or
     * negative delta, such as after the clock moves back, counts as accepted.
     */
    public boolean isTapTooSoon() {
        final long period = 1000;
        long tmpTime = System.currentTimeMillis();
        long delta = tmpTime - lastTextClickTime;
        if (0 < delta && delta < period) {
            return true;
        }
        lastTextClickTime = tmpTime;
        return false;
    }

    /**
     * Same one-second debounce as isTapTooSoon with its own timestamp, so text and sticker taps
     * never block each other.
     */
    public boolean isTouchTooSoon() {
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
        clipListView.setMyView(videoPlayer);
        clipAdapter=new ClipAdapter(this, 1, clipListView);
        clipAdapter.setClipList(mediaDatabase.getClipArray());
        clipListView.setAdapter(clipAdapter);
        clipListView.setBarHeight(MainActivity.statusBarHeight);
        clipListView.setOnItemClickListener(new ClipItemClickListener(this));
        clipListView.setDeleteListener(new ClipDeleteListener(this));
        clipListView.setMoveListener(new ClipMoveListener(this));

        clipListView.setDateChangeListener(new ClipDateChangeListener(this));//滑动条左右侧拉动变化监听
        deleteButtonLayout=(FrameLayout)findViewById(R.id.ed_fm_delete);//滑动条拖动删除图标区域
        clipListView.setDeleteArea(deleteButtonLayout, false);
        // The label depends on the first clip's type only; with no clips it keeps its current
        // text. trimDurationLabel is dereferenced here, so it has to be assigned before this runs.
        if(mediaDatabase!=null && mediaDatabase.getClipArray()!=null && mediaDatabase.getClipArray().size()>0){
            MediaClip clip1= (MediaClip) mediaDatabase.getClipArray().get(0);
            if (clip1!=null && clip1.mediaType == VideoEditData.IMAGE_TYPE){
                trimDurationLabel.setText(getResources().getString(R.string.editor_trim_duration));
            }else{
                trimDurationLabel.setText(getResources().getString(R.string.editor_trim));
            }
        }
    }

    public void showTextEditor()
    {
        if(textViewMap == null) textViewMap = new HashMap<String, StickerRectView>();
        // applyTitleEffects is tried for the title at the current render time. If it throws, or
        // currentClip is still null afterwards, confirmTextEdit2 runs and the editor is not shown.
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
            // The current token is cleared before the puzzle view is pointed at this clip's uuid.
            textPuzzleView.getTokenList().setCurrentToken(null);
            textPuzzleView.setTokenList(currentClip.uuid);
        }

        if(activeTextView != null)
            DebugLog.log("dbg","texteditview="+activeTextView.getList().size());

        // One StickerRectView is kept per clip uuid and created on first use, so rects survive
        // switching between clips.
        if(activeTextView == null) {
            activeTextView= new StickerRectView(appContext);
            textViewMap.put(currentClip.uuid, activeTextView);
        }

        refreshTextEditor();
        activeTextView.setOnTouchListener(new TextEditTouchListener(this));
        // The container only ever holds the view of the current clip.
        textEditContainer.removeAllViews();
        textEditContainer.addView(activeTextView);
    }

    public void showStickerEditor()
    {
        if(stickerViewMap == null) stickerViewMap = new HashMap<>();

        // Same fallback as showTextEditor, also based on the title at the render time, but it
        // closes through confirmStickerEdit.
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
            stickerPuzzleView.getTokenList().setCurrentToken(null);
            stickerPuzzleView.setTokenList(currentClip.uuid);
        }

        currentStickerView = stickerViewMap.get(currentClip.uuid);

        if(currentStickerView == null) {
            // A newly created view has no rects, so the previously selected sticker is dropped.
            currentSticker = null;
            currentStickerView = new StickerRectView(appContext);
            stickerViewMap.put(currentClip.uuid, currentStickerView);
        }

        refreshStickerEditor();
        currentStickerView.setOnTouchListener(new StickerEditTouchListener(this));
        stickerEditContainer.removeAllViews();
        stickerEditContainer.addView(currentStickerView);
    }

    /**
     * Only the audio player is stopped; videoPlayer is not touched.
     */
    public void stopPlayer()
    {
        if (audioPlayer != null)
            audioPlayer.stop();
    }

    public void onEditorIdle() { }

    public void syncTextSelection()
    {
        isPreviewing=false;

        if(activeTextView != null &&
           activeTextView.getList() != null &&
           activeTextView.getList().size() != 0
          ) {

            // The last rect in the list is taken as the selection.
            List<StickerRect> list = activeTextView.getList();
            StickerRect stickerRect = list.get(list.size() - 1); // the last sticker
            float left = stickerRect.left;
            float right = stickerRect.left + stickerRect.width;

            // middle of the rect's time range
            int time = (stickerRect.startTime + stickerRect.endTime) / 2;
            // time is in milliseconds on the clip's own timeline. A rect from 1000 to 3000 gives
            // 2000, and the render time becomes 2.0 plus clipStartSeconds.
            currentText = currentClip.findText(time);

            // With no text at that time, the font size, color and range bar keep their previous
            // state.
            if(currentText == null)
                return;

            textSize= currentText.size;
            fontSizeSeekBar.setProgress((int) textSize);

            textColor=currentText.color;
            colorSliding.setSelectedColor(textColor);

            textRangeSeekBar.setSelectedValues(
                textRangeSeekBar.toValue(left),
                textRangeSeekBar.toValue(right)
            );
            if (textRangeSeekBar.getVisibility() == View.GONE)
                textRangeSeekBar.setVisibility(View.VISIBLE);

            activeTextView.selectRect(stickerRect);
            videoPlayer.setRenderTime(time / 1000f + clipStartSeconds);

            // The seek target is in milliseconds from the trimmed start: videoStartSeconds 1.5 and
            // time 2000 seek to 3500.
            if (currentClip.mediaType == VideoEditData.VIDEO_TYPE)
                videoPlayer.seekTo(((int)(videoStartSeconds*1000)+time)); // change videoplayer frame to make render effect change just follow range seek bar

            textPuzzleView.getTokenList().selectByTime(0, time);
            PuzzleToken token = textPuzzleView.getTokenList().getCurrentToken();

            // Only drafts compare the token's y position with the stored offset_y; the token's
            // update flag is cleared first.
            if(mediaDatabase.isDraft && token != null) {
                token.setNeedUpdate(false);

                int y = (int) token.getPosition().y;
                if((y != currentText.offset_y) && (FxLibrary.textOffsetSync || ( currentText.change_y != 0 || currentText.change_x != 0 ))) {
                    uiHandler2.post(new TextPreviewRunnable(this));
                } else if(!FxLibrary.textOffsetSync && y != currentText.offset_y && ( currentText.change_y == 0 || currentText.change_x == 0)) {
                    uiHandler2.post(new StickerPreviewRunnable(this));
                }
            }

            textPuzzleView.postInvalidate();
        }
        else {
            // With no rects the selection is cleared and the range bar hidden.
            currentText = null;
            textRangeSeekBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sticker counterpart of syncTextSelection; unlike it, it leaves isPreviewing alone and has no
     * draft handling.
     */
    public void syncStickerSelection()
    {
        if(currentStickerView != null && currentStickerView.getList() != null && currentStickerView.getList().size()!=0) {

            List<StickerRect> list = currentStickerView.getList();
            StickerRect stickerRect = list.get(list.size() - 1); // the last sticker
            float left = stickerRect.left;
            float right = stickerRect.left + stickerRect.width;
            int time = (stickerRect.startTime + stickerRect.endTime) / 2;
            // findStickerEntity is given seconds, unlike findText above, hence time / 1000f.
            currentSticker = currentClip.findStickerEntity(time / 1000f);

            if(currentSticker == null) return;

            stickerRangeSeekBar.setSelectedValues(stickerRangeSeekBar.toValue(left), stickerRangeSeekBar.toValue(right));
            if (stickerRangeSeekBar.getVisibility() == View.GONE)
                stickerRangeSeekBar.setVisibility(View.VISIBLE);

            currentStickerView.selectRect(stickerRect);
            videoPlayer.setRenderTime(time / 1000f + clipStartSeconds);

            if (currentClip.mediaType == VideoEditData.VIDEO_TYPE)
                videoPlayer.seekTo(((int)(videoStartSeconds*1000)+time));

            stickerPuzzleView.getTokenList().selectByTime(1, time);
            stickerPuzzleView.postInvalidate();

        } else {
            currentSticker = null;
            stickerRangeSeekBar.setVisibility(View.GONE);
        }

    }

}
