/*
 * Keeps the preview player's timeline in step with the project. setMediaDatabase binds the clips
 * and sets the player's total length. The time lookups then walk the same clip list in order,
 * adding each clip's available duration in milliseconds and converting to seconds. Until a
 * database is bound, clips() reads as empty, so every time maps to clip 0 and the timeline is zero
 * seconds long.
 */
package com.jalvomex.videoslideshow;

import android.content.Context;
import android.os.Handler;

import org.dradelor.videomakerprovideoeditor.database.FxTitleEntity;
import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;

import java.util.ArrayList;

import hl.productor.player.MediaPlayerWrapper;

/**
 * 编辑器的特效配置，叠在播放器上：片段在时间轴上的位置、主题、文字和贴纸是否存在。
 * Times are in seconds on the player's timeline, where each clip takes its available (trimmed)
 * duration, one after the other.
 */
public class EditorOverlay {
	/**
	 * Null is allowed; every method that drives it checks first.
	 */
	private MediaPlayerWrapper player;
	private MediaDatabase mediaDatabase;

	/**
	 * The context and handler are the editor's; the overlay only drives the player.
	 */
	public EditorOverlay(Context context, MediaPlayerWrapper player, Handler handler) {
		this.player = player;
	}

	/** Binds the project: the player's timeline becomes as long as its clips. */
	public void setMediaDatabase(MediaDatabase mediaDatabase) {
		this.mediaDatabase = mediaDatabase;
		// getClipStartTime(size) sums every clip, so clips of 3000 and 2500 ms give a 5.5 s
		// timeline.
		if (player != null)
			player.setTotalDuration(getClipStartTime(clips().size()));
	}

	private ArrayList<MediaClip> clips() {
		return mediaDatabase == null || mediaDatabase.getClipArray() == null ? new ArrayList<MediaClip>()
				: mediaDatabase.getClipArray();
	}

	/**
	 * 回到 time 秒处；pause 为 true 时先暂停播放
	 */
	public void resetPlay(boolean pause, int time) {
		if (player == null)
			return;
		if (pause && player.isPlaying())
			player.pause();
		player.setRenderTime(time);
	}

	/**
	 * 4 is the normal (preview) state; entering any editing state pauses the preview.
	 */
	public void setEditorState(int state) {
		if (state != 4 && player != null && player.isPlaying())
			player.pause();
	}

	//片段的开始时间（秒）
	public float getClipStartTime(int clipIndex) {
		int ms = 0;
		ArrayList<MediaClip> clips = clips();
		// The bound on size means an index past the end gives the whole length, and index 0 gives
		// 0.
		for (int i = 0; i < clipIndex && i < clips.size(); i++)
			ms += clips.get(i).getAvailableDuration();
		return ms / 1000f;
	}

	/**
	 * 某一时刻（秒）所在片段的序号；过了结尾算最后一个片段
	 */
	public int getClipIndex(float renderTime) {
		ArrayList<MediaClip> clips = clips();
		int end = 0;
		for (int i = 0; i < clips.size(); i++) {
			end += clips.get(i).getAvailableDuration();
			// Example: with clips of 2000 and 3000 ms, 2.5 s is 2500 ms, which is not below 2000
			// but is below 5000, so clip 1. A time exactly on a boundary belongs to the next clip,
			// and a negative time to clip 0.
			if (renderTime * 1000 < end)
				return i;
		}
		return Math.max(0, clips.size() - 1);
	}

	public boolean hasTextEntities() {
		for (MediaClip clip : clips()) {
			if (clip.getTextList() != null && !clip.getTextList().isEmpty())
				return true;
		}
		return false;
	}

	public boolean hasStickerEntities() {
		for (MediaClip clip : clips()) {
			if (!clip.getStickerList().isEmpty())
				return true;
		}
		return false;
	}

	/**
	 * 某一时刻的主题：主题覆盖整个时间轴，所以在时间轴内就是工程的主题，之外为 null
	 */
	public FxTitleEntity findTitleAt(float renderTime) {
		if (mediaDatabase == null || renderTime < 0 || renderTime > getClipStartTime(clips().size()))
			return null;
		return mediaDatabase.getTitleEntity();
	}
}
