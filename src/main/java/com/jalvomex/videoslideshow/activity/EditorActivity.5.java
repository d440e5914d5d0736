package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.jalvomex.videoslideshow.VolumeTransitionActivity;
import com.jalvomex.videoslideshow.adapter.EffectAdapter;
import com.jalvomex.videoslideshow.effect.EffectLookup;
import com.jalvomex.videoslideshow.emoji.EmojiActionListener;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.tool.FreePuzzleView;
import com.jalvomex.videoslideshow.tool.HorizontalListView;
import com.jalvomex.videoslideshow.tool.RecordSeekbar;
import com.jalvomex.videoslideshow.tool.SlidingLayout;
import com.jalvomex.videoslideshow.tool.StickerRect;
import com.jalvomex.videoslideshow.tool.StickerRectView;
import com.jalvomex.videoslideshow.tool.TextRangeSeekBar;
import com.jalvomex.videoslideshow.tool.TrimRangeSeekBar;
import com.jalvomex.videoslideshow.tool.mSeekbar;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.videos.slideshows.R;
import java.util.HashMap;

import hl.productor.fxlib.FxConfig;
import hl.productor.render.Hl_VideoSDK;
import org.stagex.danmaku.helper.SystemUtility;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.stagex.danmaku.player.DefMediaPlayer;
import org.stagex.danmaku.player.PicMediaPlayer;
import org.stagex.danmaku.player.VlcMediaPlayer;
import org.stagex.danmaku.player.VlcMediaPlayerv6;
import org.dradelor.videomakerprovideoeditor.database.FxStickerEntity;
import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.dradelor.videomakerprovideoeditor.database.TextEntity;
import org.dradelor.videomakerprovideoeditor.database.VideoEditData;
import org.dradelor.videomakerprovideoeditor.database.VoiceEntity;

/**
 * Video Editor editing activity
 */
public class EditorActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, SeekBar.OnSeekBarChangeListener, EmojiActionListener,
		AbsMediaPlayer.OnBufferingUpdateListener, AbsMediaPlayer.OnCompletionListener,
		AbsMediaPlayer.OnErrorListener, AbsMediaPlayer.OnImageSizeChangedListener,
		AbsMediaPlayer.OnInfoListener, AbsMediaPlayer.OnOutOfMemoryErrorListener,
		AbsMediaPlayer.OnPreparedListener, AbsMediaPlayer.OnProgressUpdateListener,
		AbsMediaPlayer.OnVideoSizeChangedListener {

	/**
	 * 请注意该对象是一个静态对象，有可能在应用termin的时候没有被释放
	 */
	public static Context appContext;

	public static int screenWidth;

	/**
	 * This is static and is passed to every new StickerRect.
	 */
	public static int rowIndex;

	/** 进入截取状态时的渲染时间 */
	float glRefreshFlag;
	
	/**
	 * 当前文字
	 */
	TextEntity currentText;

	/**
	 * 当前贴纸
	 */
	FxStickerEntity currentSticker;

	/**
	 * 贴纸矩形的左右位置
	 */
	float lastPointX;
	float lastPointY;
	
	/**
	 * 播放按钮
	 */
	Button playButton;

	/**
	 * 素材声音开关按钮
	 */
	private Button closeButton;
	
	/**
	 * 透明背景图
	 */
	public static Bitmap cachedBitmap = null;
	
	Hl_VideoSDK videoPlayer = null;

	EffectAdapter effectAdapter;
	
	public boolean dirty = false;
	
	/**
	 * 声音播放器
	 */
	MediaPlayer audioPlayer;

	/**
	 * 媒体播放器
	 */
	AbsMediaPlayer mediaPlayer = null;

	Handler uiHandler2;
	
	/**
	 * 素材集合
	 */
	MediaDatabase mediaDatabase = null;

	/**
	 * 缓存当前素材
	 */
	MediaClip currentClip = null;

	/**
	 * 当前素材可用时间长度
	 */
	int availableDuration = -1;

	/**
	 * 分割点
	 */
	int pendingSplitIndex = 0;

	/**
	 * 当前素材索引
	 */
	int selectedIndex = -1;
	
	/**
	 * This is in seconds on the render timeline and is added to ms/1000 offsets.
	 */
	float clipStartSeconds;

	/**
	 * This is in seconds and is scaled by 1000 when added to a seek position in ms.
	 */
	float videoStartSeconds;

	/**
	 * 预览时间轴clips列表
	 */
	HorizontalListView clipListView;
	
	boolean flagR;
	
	private int pendingTimeline;
	
	private Button addTextButton, addStickerButton;

	private RelativeLayout textLayout, panelLayout;

	/**
	 * 文字PuzzleView-textPuzzleView,
	 * 贴纸PuzzleView-stickerPuzzleView
	 */
	FreePuzzleView textPuzzleView, stickerPuzzleView;
	
	StickerRectView currentStickerView;

	LinearLayout bottomTextLayout;

	LinearLayout bottomStickerPanel;

	private LinearLayout colorLayout;

	/**
	 * 顶部返回操作
	 */
	private TextView backText;

	/**
	 * 素材序号
	 */
	private TextView clipCountText;

	/**
	 * 顶部确认操作
	 */
	private Button confirmButton;

	/**
	 * 缓存trim start,trim end
	 */
	int trimTempStart, trimTempEnd;

	/**
	 * 转场/滤镜选择
	 */
	private SlidingLayout bottomSlidingLayout, fxSliding;
	
	mSeekbar backgroundSeekBar;

	ClipItem currentPanel;

	LinearLayout recordSeekLayout;

	private Button recordButton;

	Button playButton2;

	RecordSeekbar progressBar2;

	TextView recordBar1Text, recordBar2Text;

	private LinearLayout clipBarLayout;

	LinearLayout bottomBarLayout;

	Button voiceAddButton, voiceEditButton, voiceDeleteButton;

	Button addImageButton;
	
	private LinearLayout bottomThemeLayout;
	LinearLayout transBottomLayout;
	LinearLayout themeLayout;
	private LinearLayout bottomBar;
	private RelativeLayout bottomBar2;
	
	private LinearLayout audioLayout;

	VolumeTransitionActivity fxConfig;
			
	/**
	 * This gates the rewind to 0 when returning to state 4.
	 */
	boolean clipsReady;

	/**
	 * The default of 4 is the normal state that every panel returns to on close.
	 */
	public static int editMode = 4;

	public static boolean sNormalMode = true;

	/**
	 * 是否是可编辑状态
	 */
	public static boolean sEditing = false;
	
	/**
	 * In the trim state this holds the clip's total duration and is the denominator for the range
	 * percentages.
	 */
	int pendingTrimIndex = 0;

	boolean titleMode;
	
	boolean audioMode;
	
	boolean fxMode;
	
	AudioService audioService = null;
	
	boolean trimChanged;

	/**
	 * 贴纸范围时间轴
	 */
	TextRangeSeekBar<Number> stickerRangeSeekBar;

	/**
	 * 视频截取起止时间
	 */
	TextView trimStartText, trimEndText;

	/**
	 * 视频截取SeekBar
	 */
	private TrimRangeSeekBar<Number> trimSeekBar;

	/**
	 * 是否为Vlc播放器
	 */
	private static boolean isVlcPlayer(Object obj) {
		// The class names must match exactly, so subclasses do not count. obj must be non-null.
		if (obj.getClass().getName().compareTo(VlcMediaPlayer.class.getName()) == 0
				|| obj.getClass().getName()
						.compareTo(VlcMediaPlayerv6.class.getName()) == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * VIDEO_TYPE expects exactly DefMediaPlayer, and every other type expects exactly
	 * PicMediaPlayer. Subclasses never match, and obj must be non-null.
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
		// The bitmap is decoded once and cached in a static field. When transparency is disabled,
		// this returns whatever is cached, possibly null.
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
	private String getPanelTitle(ClipItem clip) {
		// Any panel not listed, such as NONE, gets an empty title.
		String title = "";
		if (clip == ClipItem.trim)
			title = (String) getResources().getString(R.string.editor_trim);
		else if (clip == ClipItem.text)
			title = (String) getResources().getString(R.string.editor_text);
		else if (clip == ClipItem.sticker)
			title = (String) getResources().getString(R.string.editor_sticker);
		else if (clip == ClipItem.music)
			title = (String) getResources().getString(R.string.editor_music);
		else if (clip == ClipItem.trans)
			title = (String) getResources().getString(R.string.editor_trans);
		else if (clip == ClipItem.fx)
			title = (String) getResources().getString(com.facebook.R.style.CardView);
		else if (clip == ClipItem.music_set)
			title = (String) getResources().getString(R.string.voice);
		else if (clip == ClipItem.rotate)
			title = (String) getResources().getString(R.string.editor_rotate);
		else if (clip == ClipItem.theme)
			title = (String) getResources().getString(R.string.editor_title_theme);
		return title;
	}

	/**
	 * 刷新转场/滤镜选中项和素材序号(clip count index)
	 * @param selection
	 */
	private void updateClipCounter(int selection) {
		// Without a cached clip, the database's current clip is cached. If there is none, nothing
		// is refreshed.
		if (currentClip == null) {
			currentClip = mediaDatabase.getCurrentClip();
			if (currentClip == null)
				return;
		}
		if (bottomSlidingLayout.getVisibility() == View.VISIBLE) {
			int dataType = EffectLookup.getTransPosition(currentClip.fxTransEntityNew.transId);
			bottomSlidingLayout.setSelection(dataType);
		}
		if (fxSliding.getVisibility() == View.VISIBLE) {
			int dataType = EffectLookup.getFilterPosition(currentClip.fxFilterEntity.filterId);
			fxSliding.setSelection(dataType);
		}
		// A selection of -1 means use the cached clip's own index. The counter is 1-based, e.g.
		// index 2 of 5 clips shows "3/5".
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
		int clipTotal = 0;
		// This sums the durations of clips 0 to clipIndex-1. For example, durations 3000, 2000 and
		// 4000 with clipIndex 2 give 5000. An index of 0 or below returns 0.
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
		// The split point is reset before playback stops.
		pendingSplitIndex = 0;
		stopPlayer();
	}

	/**
	 * 显示或隐藏底部面板
	 * @param show
	 */
	private void setPreviewPanelVisible(boolean show) {
		int audioLayoutVisibility = View.VISIBLE;
		
		if (show) {
			panelLayout.setVisibility(View.VISIBLE);
			bottomBar2.setVisibility(View.GONE);
			bottomBarLayout.setVisibility(View.GONE); 
			bottomThemeLayout.setVisibility(View.VISIBLE);
			clipListView.setVisibility(View.GONE);
			addImageButton.setVisibility(View.GONE);
			clipBarLayout.setVisibility(View.GONE);
		} else {
			panelLayout.setVisibility(View.GONE);
			bottomBar2.setVisibility(View.VISIBLE);
			bottomBarLayout.setVisibility(View.VISIBLE);
			bottomThemeLayout.setVisibility(View.GONE);
			
			clipListView.setVisibility(View.VISIBLE);
			addImageButton.setVisibility(View.VISIBLE);
			
			// State 4 never reopens a panel, so calling it from the close path does not loop back
			// here. The draft data is set before it is saved.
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
	private void setTransitionPanelVisible(boolean show) {
		int audioLayoutVisibility = View.VISIBLE;
		
		if (show) {
			panelLayout.setVisibility(View.VISIBLE);
			bottomBar2.setVisibility(View.GONE);
			bottomBarLayout.setVisibility(View.GONE);
			transBottomLayout.setVisibility(View.VISIBLE);
			addImageButton.setVisibility(View.GONE);
			clipBarLayout.setVisibility(View.GONE);
		} else {
			panelLayout.setVisibility(View.GONE);
			bottomBar2.setVisibility(View.VISIBLE);
			bottomBarLayout.setVisibility(View.VISIBLE);
			transBottomLayout.setVisibility(View.GONE);
			addImageButton.setVisibility(View.VISIBLE);
			
			// Same close sequence as the preview panel: return to state 4, clear the panel, then
			// set and save the draft.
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
	private void setThemePanelVisible(boolean show) {
		if (show) {
			panelLayout.setVisibility(View.VISIBLE);
			bottomBar2.setVisibility(View.GONE);
			bottomBarLayout.setVisibility(View.GONE);
			themeLayout.setVisibility(View.VISIBLE);
			addImageButton.setVisibility(View.GONE);
			clipBarLayout.setVisibility(View.GONE);
		} else {
			panelLayout.setVisibility(View.GONE);
			bottomBar2.setVisibility(View.VISIBLE);
			bottomBarLayout.setVisibility(View.VISIBLE);
			themeLayout.setVisibility(View.GONE);
			addImageButton.setVisibility(View.VISIBLE);
			clipBarLayout.setVisibility(View.VISIBLE);
			
			// Same close sequence as the other panels: return to state 4, clear the panel, then
			// set and save the draft.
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
	private void updateVolumeAndSave(boolean volumeChecked, boolean dbCommit) {
		// When clip volume is disabled, this does nothing at all, including no draft save even if
		// dbCommit is true.
		if (videomakerprovideoeditorApplication.clipVolumeEnabled) {
				if(mediaDatabase.getCurrentClip().mediaType == 1){
					
					closeButton.setVisibility(View.INVISIBLE);
				}else{
					closeButton.setVisibility(View.VISIBLE);
				}
				
				if (volumeChecked) {
					closeButton.setBackgroundResource(R.drawable.media_clip_sound_mute);
					mediaPlayer.setVolume(0, 0);
				} else {
					closeButton.setBackgroundResource(R.drawable.media_clip_sound_normal);
						MediaClip clip = mediaDatabase.getCurrentClip();
						// When unmuted, the player uses the smaller of the project and clip
						// volumes, e.g. project 0.8 and clip 0.5 play at 0.5. mediaPlayer must be
						// non-null here.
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
	private void setEditorState(int state) {
		// editMode is static and shared by every instance. fxConfig and videoPlayer are told about
		// the new state even when there is no current clip, but panels only change when
		// currentClip is set.
		editMode = state;
		if(fxConfig != null){
			fxConfig.setEditorState(state);
		}

		if(videoPlayer!=null){
			videoPlayer.setEditorState(state);
		}
		if (currentClip != null) {
			if (state != 4) {
				// Any state other than 4 pauses video and voice and stops the audio player. This
				// only happens if playback is running.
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

				// A negative selectedIndex is resolved from the current render time. fxConfig and
				// videoPlayer must be set before entering this state.
				if (selectedIndex < 0) {
					selectedIndex = fxConfig.getClipIndex(videoPlayer.getRenderTime());
				}
				trimChanged = false;
				glRefreshFlag = fxConfig.getClipStartTime(selectedIndex);
				
				pendingTrimIndex = currentClip.getTotalDuration();
				titleMode = true;
				backgroundSeekBar.setMax(currentClip.duration);
				backgroundSeekBar.setSingleBackGround(true);

				DebugLog.info("VIDEO_EDIT_TRIM_STATE info",
						currentClip.toString());
				trimStartText
						.setText(SystemUtility.getTimeString(currentClip
								.getTrimStartTime()));
				// A trim end of 0 means no end trim has been set, so the full total duration is
				// used as the end.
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
				// The trim start is shown as a percentage of the clip's total duration, e.g. 2000
				// of 8000 gives 25. The guard avoids dividing by a zero duration.
				if (pendingTrimIndex != 0) {
					pos_min = (float) (currentClip.getTrimStartTime() * 100
							/ pendingTrimIndex);

				} else {
					pos_min = (float) 0;
				}
				trimSeekBar.setSelectedMinValue(pos_min);
				if (currentClip.getTrimEndTime() == 0) {
					if (pendingTrimIndex != 0) {
						trimSeekBar.setSelectedMaxValue(pendingTrimIndex);
					}
				} else {
					// An explicit trim end maps to a percentage the same way, e.g. 6000 of 8000
					// gives 75.
					float pos_max = (float) (currentClip.getTrimEndTime() * 100
							/ pendingTrimIndex);
					trimSeekBar.setSelectedMaxValue(pos_max);
				}

				bottomBar2.setVisibility(View.GONE);
				textLayout.setVisibility(View.VISIBLE);
				bottomBarLayout.setVisibility(View.GONE);
				clipBarLayout.setVisibility(View.GONE);
				clipListView.setVisibility(View.GONE);
				addImageButton.setVisibility(View.GONE);
				audioLayout.setVisibility(View.VISIBLE);
				// Rendering is first placed at the clip's start time, then the player seeks to the
				// cached temporary trim start.
				videoPlayer.setRenderTime(glRefreshFlag);
				DebugLog.debug("Seek",
						"EditorActivity.enterVideoEditState.VIDEO_EDIT_TRIM_STATE ~");
				videoPlayer.seekTo(trimTempStart);
				break;
			case 1:
				sNormalMode = false;

				availableDuration = currentClip.getAvailableDuration();
				backgroundSeekBar.setMax(currentClip.getAvailableDuration());
				backgroundSeekBar.setSingleBackGround(true);
				// Only the text state sets sEditing, and it is static.
				sEditing = true;
				panelLayout.setVisibility(View.VISIBLE);
				bottomTextLayout.setVisibility(View.VISIBLE);
				bottomStickerPanel.setVisibility(View.GONE);
				addTextButton.setVisibility(View.VISIBLE);
				colorLayout.setVisibility(View.VISIBLE);

				bottomBar2.setVisibility(View.GONE);
				bottomBarLayout.setVisibility(View.GONE);
				clipBarLayout.setVisibility(View.GONE);
				clipListView.setVisibility(View.GONE);
				addImageButton.setVisibility(View.GONE);

				// Any selected text token is deselected so nothing appears selected on entry.
				// postInvalidate redraws the view.
				if (textPuzzleView != null && textPuzzleView.getTokenList() != null
						&& textPuzzleView.getTokenList().getSelectedToken() != null) {
					textPuzzleView.getTokenList().getSelectedToken().setSelected(false);
					textPuzzleView.postInvalidate();
				} 
				
				stickerPuzzleView.setVisibility(View.GONE);
				textPuzzleView.setVisibility(View.VISIBLE);

				break;
			case 9:
				sNormalMode = false;

				availableDuration = currentClip.getAvailableDuration();
				backgroundSeekBar.setMax(currentClip.getAvailableDuration());
				backgroundSeekBar.setSingleBackGround(true);
				panelLayout.setVisibility(View.VISIBLE);
				bottomTextLayout.setVisibility(View.GONE);
				bottomStickerPanel.setVisibility(View.VISIBLE);
				addStickerButton.setVisibility(View.VISIBLE);

				bottomBar2.setVisibility(View.GONE);
				bottomBarLayout.setVisibility(View.GONE);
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
				sNormalMode = false;

				recordBar2Text.setText(SystemUtility
						.getTimeString(currentClip.getAvailableDuration()));
				progressBar2.setMax(currentClip.getAvailableDuration());
				audioMode = true;
				
				clipListView.setVisibility(View.GONE);
				playButton.setVisibility(View.GONE);
				bottomBarLayout.setVisibility(View.GONE);
				addImageButton.setVisibility(View.GONE);
				bottomBar2.setVisibility(View.GONE);
				clipBarLayout.setVisibility(View.GONE);
				// A null or empty voice list opens in add mode with progress 0. Otherwise only the
				// first voice entry drives the progress display, through a runnable posted to
				// uiHandler2.
				if (currentClip.getVoiceList() == null
						|| currentClip.getVoiceList().size() == 0) {
					recordBar1Text.setText("00:00:00");

					voiceAddButton.setVisibility(View.VISIBLE);
					voiceEditButton.setVisibility(View.GONE);
					
					if (progressBar2 != null)
						progressBar2.setRecordProgress(0, true);
					voiceDeleteButton.setVisibility(View.GONE);
				} else {
					
					voiceEditButton.setVisibility(View.VISIBLE);
					voiceAddButton.setVisibility(View.GONE);
					VoiceEntity voice = currentClip.getVoiceList().get(0);
					
					if (progressBar2 != null)
						uiHandler2.post(new VoiceRunnable(this, voice));
					voiceDeleteButton.setVisibility(View.VISIBLE);
				}
				
				playButton2.setVisibility(View.VISIBLE);
				panelLayout.setVisibility(View.VISIBLE);
				recordSeekLayout.setVisibility(View.VISIBLE);
				break;
			case 12:
				setPreviewPanelVisible(true);
				break;
			case 11:
				setTransitionPanelVisible(true);
				break;
			case 8:
				sNormalMode = false;
				fxMode = true;
				
				clipListView.setVisibility(View.GONE);
				playButton.setVisibility(View.GONE);
				bottomBarLayout.setVisibility(View.GONE);
				addImageButton.setVisibility(View.GONE);
				bottomBar2.setVisibility(View.GONE);
				clipBarLayout.setVisibility(View.GONE);
				panelLayout.setVisibility(View.VISIBLE);
				recordButton.setVisibility(View.VISIBLE);
				break;
			case 10:
				setThemePanelVisible(true);
				break;
			case 4:
				clipBarLayout.setVisibility(View.VISIBLE);
				addImageButton.setVisibility(View.VISIBLE);
				bottomBar2.setVisibility(View.VISIBLE);

				audioLayout.setVisibility(View.GONE);
				textLayout.setVisibility(View.GONE);
				panelLayout.setVisibility(View.GONE);
				addTextButton.setVisibility(View.GONE);
				bottomTextLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.GONE);
				bottomStickerPanel.setVisibility(View.GONE);
				// Order matters here. sNormalMode is still false if we arrive from another edit
				// state, so the rewind to 0 only happens when state 4 is re-entered from normal
				// mode, flagR is off, clips are ready and nothing is playing. Keep this check
				// above the assignment that follows it.
				if (sNormalMode && !flagR && clipsReady && !videoPlayer.isPlaying()) {
					videoPlayer.setRenderTime(0);
					seekPlayer(0, false);
					updatePlaybackState(videoPlayer.isPlaying(), false);
				}
				sNormalMode = true;
				// While the video plays, the clip list and bottom bar stay hidden.
				if (videoPlayer.isPlaying()) {
					clipListView.setVisibility(View.GONE);
					bottomBarLayout.setVisibility(View.GONE);
				} else {
					clipListView.setVisibility(View.VISIBLE);
					bottomBarLayout.setVisibility(View.VISIBLE);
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
		// Each button gets its own listener bound to the same panel. This replaces any earlier
		// listener.
		backText.setOnClickListener(new PanelClickListener(this, panel));
		confirmButton.setOnClickListener(new PanelClickListener(this, panel));
	}

	/**
	 * 添加贴图
	 */
	private void addStickerClip(int ATTRIBUTE_TRIM_TYPE, String path,
			String effectpath) {
		// Nothing happens without a current clip. An empty sticker list inserts directly and skips
		// the range and rect handling.
		if (currentClip != null) {
			if (currentClip.getStickerList() == null
					|| currentClip.getStickerList().size() == 0) {
				insertStickerClip(ATTRIBUTE_TRIM_TYPE, path, effectpath);
			} else {
				// With no sticker selected, work continues on the last sticker in the clip's list.
				if (currentSticker == null) {
					// 继续操作新加的贴图
					currentSticker = currentClip.getStickerList().get(currentClip.getStickerList().size() - 1);
				}
				// The range bar's selected values are percentages from 0 to 100 of
				// availableDuration. For example, 10000 ms at 20 gives stick_start = 2000.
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
				// An empty rect list after adding means the rect did not fit. TipOkListener
				// receives both the rect and the dialog.
				if (currentStickerView.getRectList().size() == 0) {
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
				// currentSticker is cleared so the next add starts from the last sticker in the
				// list again.
				if (currentStickerView.isRectAdded()) {
					currentSticker = null;
			
					// The keys "rect_x1" and "rect_x2" hold the screen x positions of the placed
					// rect. They are mapped back to normalized values for the range bar.
					lastPointX=pointList.get("rect_x1").floatValue();
					lastPointY=pointList.get("rect_x2").floatValue();
					float minValue = (float)stickerRangeSeekBar.screenToNormalized(lastPointX);
					float maxValue = (float)stickerRangeSeekBar.screenToNormalized(lastPointY);
					
					// For video clips the new selection is at least 0.1 wide in normalized units.
					// Otherwise it is nudged 0.0001 and 0.0002 inside the placed rect's edges.
					if(currentClip.mediaType==VideoEditData.VIDEO_TYPE && minValue+0.1>maxValue){
						stickerRangeSeekBar.setSelectedRange(minValue+0.0001, minValue+0.1);
					}else{
						stickerRangeSeekBar.setSelectedRange(minValue+0.0001, maxValue-0.0002);
					}
					stick_start = (int) (availableDuration * (stickerRangeSeekBar
							.getSelectedMinValue().floatValue() / 100f));
					stick_end = (int) (availableDuration * (stickerRangeSeekBar
							.getSelectedMaxValue().floatValue() / 100f));
					// Render time is in seconds, while stick_start and stick_end are in ms. For
					// example, clipStartSeconds 4.0 with a range of 2000 to 6000 gives 4.0 +
					// 4000/1000 = 8.0. The midpoint uses integer division before the float divide.
					videoPlayer
							.setRenderTime(clipStartSeconds
									+ ((stick_start + stick_end) / 2) / 1000.0f);
					// Only video clips seek the player. The target in ms is the sticker midpoint
					// plus the video start offset, e.g. 4000 + 1.5 * 1000 = 5500.
					if (currentClip.mediaType == VideoEditData.VIDEO_TYPE){
						DebugLog.debug("Seek","EditorActivity.addStickerMethod ~");
						videoPlayer
						.seekTo((stick_start + stick_end) / 2
								+ (int) (videoStartSeconds * 1000));
					}
					
					currentStickerView.refresh();
					// The refresh is posted, so it runs after the current message finishes.
					uiHandler2.post(new StickerRefreshRunnable(this));
					
					insertStickerClip(ATTRIBUTE_TRIM_TYPE, path,
							effectpath);

				}
			}
		}

	}
}
