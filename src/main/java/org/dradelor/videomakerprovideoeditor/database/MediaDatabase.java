/*
 * Holds the state of one video-editing project: an ordered list of media clips, background-music
 * entries, title, filter, transition and output settings, with the clip and sound lists kept in a
 * MediaCollection this object owns. Clips enter through addClip, which classifies each file by its
 * extension, reads video size, rotation and duration or image info, and appends the clip. Every
 * add, delete or swap then calls updateIndex so that each clip's index equals its list position.
 * Playback walks the list through mPlayIndex using setToNextClip and getCurrentClip, and time
 * lookups such as getDuration and getIndex sum clip durations in list order.
 */
package org.dradelor.videomakerprovideoeditor.database;

import com.umeng.analytics.MobclickAgent;
import com.jalvomex.videoslideshow.activity.DebugChecker;
import com.jalvomex.videoslideshow.image.ImageInfoUtils;
import com.jalvomex.videoslideshow.editor.EffectLookup;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Implements Serializable so a whole project, including its collection and entities, can be
 * written out in one step; every object it references must also be serializable for that to
 * succeed.
 */
public class MediaDatabase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Log tag for the DebugLog messages written by the sound-list methods.
     */
    private final String TAG = "MediaDatabase";

    /** TEMP_FOLDER_PATH 临时文件主目录 */
    public String tempDir = null;
    /** EXPORT_FOLDER_PATH 视频导出目录 */
    public String outputFilePath = null;
    public int mTransMode;
    /**
     * 输出视频的质量
     */
    private int mOutputQuality = 1;
    public boolean isExecution = false;
    /**
     * Owns the clip and sound lists; created in the constructor and not replaced by any method
     * here, though its clipArray reference can be swapped through setClipArray.
     */
    private MediaCollection mMediaCollection = null;
    /**
     * Position in the clip list read by getCurrentClip, which resets it to 0 once it points past
     * the end.
     */
    private int mPlayIndex = 0;

    /**
     * 相框音乐与视频音量控制大小设定 视频
     */
    public float f_video = 0.5f;

    /**
     * 相框音乐与视频音量控制大小设定 音乐
     */
    public float f_music = 0.5f;

    public int voiceset_video = 50;
    public int voiceset_voice = 50;
    public int musicset_video = 50;
    public int musicset_voice = 50;

    /**
     * Source of soundId values for addBGM; it only increases, so ids stay distinct even after
     * deleteBGM removes entries.
     */
    private int mSoundCount = 0;
    public FxTitleEntity titleEntity;
    /**
     * getConvertType treats -1 as no filter; any other value forces a full conversion.
     */
    public int mFilterMode = -1;

    public float mWaterMarkFirstScale = 0.0f;
    public int mWaterMarkFirstVideoWidth = 0;
    public int mWaterMarkFirstVideoHeight = 0;
    public int mWaterMarkFirstHeight = 0;
    public int mWaterMarkFirstBottomGap = 0;
    public int mWaterMarkFirstRotate = 0;
    public boolean isDraft = false;
    public boolean isDraftNewOpgl = true;
    /**
     * 第几个转场位置
     */
    public int transPosition = 0;
    /**
     * 1:1比例
     */
    public boolean squareModeEnabled = false;
    public boolean isComplete;

    /**
     * Both paths are stored as given and passed to every new MediaClip; tempDir is later joined to
     * file names with no separator added, so it should already end with one.
     */
    public MediaDatabase(String projPath, String tmpdir) {
        mMediaCollection = new MediaCollection();
        mMediaCollection.clipArray = new ArrayList<MediaClip>();
        this.outputFilePath = projPath;
        this.tempDir = tmpdir;
    }

    /**
     * Add the media clip
     *
     * @param srcPath :
     *            the source video path
     * @return 0:success 2:Unsupport mimeType 4:Can't support more
     * video/photo
     */
    public int addClip(String srcPath) {
        // A null list is recreated here, so the 100-clip limit is only checked when a list already
        // exists.
        if (mMediaCollection.clipArray == null) {
            mMediaCollection.clipArray = new ArrayList<MediaClip>();
        } else {
            // Caps the project at 100 clips: once 100 are present, a further call returns 4
            // without touching the list.
            if (mMediaCollection.clipArray.size() >= 100) {
                return 4;
            }
        }

        MediaClip mClip = new MediaClip(outputFilePath, tempDir);
        mClip.path = srcPath;
        mMediaCollection.clipTotalNum += 1;
        // Classification rests only on the extension string; a null result is rejected with code
        // 2.
        String mimeType = DebugChecker.getFileExtension(srcPath);
        if (mimeType == null) {
            return 2;
        } else if (mimeType.equals("bmp") || mimeType.equals("png") || mimeType.equals("jpg") || mimeType.equals("jpeg") || mimeType.equals("3gp") || mimeType.equals("mp4") || mimeType.equals("m4v")) { // support
            // bmp,png,jpg,jpeg,3gp,mp4,m4v
            if (mimeType.equals("3gp") || mimeType.equals("mp4") || mimeType.equals("m4v")) {
                mClip.mediaType = VideoEditData.VIDEO_TYPE;
                int[] alloldInfo = DebugChecker.getVideoInfo(mClip.path);
                // 返回0：视频宽；1：视频高；2：角度；3：时长；4：视频是否含有音轨
                DebugChecker.releaseRetriever();
                // A rotation of 90 or 270 swaps width and height for display. For example, a
                // 1920x1080 stream rotated 90 gives video_w 1080 and video_h 1920. The *_real
                // fields keep the stored size.
                if (alloldInfo[2] == 0 || alloldInfo[2] == 180) {
                    mClip.video_w = alloldInfo[0];
                    mClip.video_h = alloldInfo[1];
                } else {
                    mClip.video_h = alloldInfo[0];
                    mClip.video_w = alloldInfo[1];
                }
                mClip.video_w_real = alloldInfo[0];
                mClip.video_h_real = alloldInfo[1];
                mClip.video_rotate = alloldInfo[2];
                mClip.duration = alloldInfo[3];
                // A video without an audio track is still added; the missing track is only
                // reported as an analytics event.
                if (alloldInfo[4] == 0) {
                    MobclickAgent.onEvent(videomakerprovideoeditorApplication.getContext(), "ADD_VIDEO_HAS_NOT_AUDIO");
                }
            } else {
                mClip.mediaType = VideoEditData.IMAGE_TYPE;
                // default image duration
                mClip.duration = 2000;
                // For images only the *_real size and the rotation are filled in; video_w and
                // video_h are not assigned.
                int[] imageinfo = ImageInfoUtils.getImageInfo(mClip.path);
                mClip.video_w_real = imageinfo[0];
                mClip.video_h_real = imageinfo[1];
                mClip.video_rotate = imageinfo[2];
                // Zero start and end mark the clip as untrimmed, which getPreviousClipsDuration
                // reads as "use duration".
                mClip.startTime = 0;
                mClip.endTime = 0;
            }
            // Add the clip to the list
            mMediaCollection.clipArray.add(mClip);
            // Renumbers every clip so the new one's index matches its position at the end of the
            // list.
            updateIndex();
            return 0;
        } else {
            return 2;
        }
    }

    /**
     * Like addClip(String), but without the extension whitelist; returns 3
     * when the video has no audio track.
     */
    public int addClip(String srcPath, int index) {
        if (mMediaCollection.clipArray == null) {
            mMediaCollection.clipArray = new ArrayList<MediaClip>();
        } else {
            // index only enters this sum, so it acts as a count of clips about to be added: with
            // 95 clips, an index of 5 already returns 4.
            if (mMediaCollection.clipArray.size() + index >= 100) {
                return 4;
            }
        }

        MediaClip mClip = new MediaClip(outputFilePath, tempDir);
        mClip.path = srcPath;
        mMediaCollection.clipTotalNum += 1;
        String mimeType = DebugChecker.getFileExtension(srcPath);
        if (mimeType == null) {
            return 2;
        } else if (mimeType.equals("3gp") || mimeType.equals("mp4") || mimeType.equals("m4v")) {
            mClip.mediaType = VideoEditData.VIDEO_TYPE;
            int[] alloldInfo = DebugChecker.getVideoInfo(mClip.path);
            // 返回0：视频宽；1：视频高；2：角度；3：时长；4：视频是否含有音轨
            DebugChecker.releaseRetriever();
            if (alloldInfo[2] == 0 || alloldInfo[2] == 180) {
                mClip.video_w = alloldInfo[0];
                mClip.video_h = alloldInfo[1];
            } else {
                mClip.video_h = alloldInfo[0];
                mClip.video_w = alloldInfo[1];
            }
            mClip.video_w_real = alloldInfo[0];
            mClip.video_h_real = alloldInfo[1];
            mClip.video_rotate = alloldInfo[2];
            mClip.duration = alloldInfo[3];
            // Returning 3 here leaves the clip out of the list, unlike the one-argument overload,
            // which adds it and only logs an event.
            if (alloldInfo[4] == 0) {
                return 3;
            }
        } else {
            mClip.mediaType = VideoEditData.IMAGE_TYPE;
            // default image duration
            mClip.duration = 2000;
            int[] imageinfo = ImageInfoUtils.getImageInfo(mClip.path);
            mClip.video_w_real = imageinfo[0];
            mClip.video_h_real = imageinfo[1];
            mClip.video_rotate = imageinfo[2];
            mClip.startTime = 0;
            mClip.endTime = 0;
        }
        // Add the clip to the list
        mMediaCollection.clipArray.add(mClip);
        updateIndex();
        return 0;
    }

    /**
     * Derives three scratch paths from the extension of the last sound entry, for example tempDir
     * + "trim_input.mp3" for an mp3; with no sound entry or no extension, the previous paths are
     * left unchanged.
     */
    public void updateTrimMusicInfo() {
        SoundEntity mSoundEntity = getBGM();
        if (mSoundEntity != null) {
            String mimeType = DebugChecker.getFileExtension(mSoundEntity.path);
            if (mimeType != null) {
                mMediaCollection.backgroundMusicTrimInputPath = tempDir + "trim_input." + mimeType;
                mMediaCollection.backgroundMusicTrimOutputPath = tempDir + "trim_output." + mimeType;
                mMediaCollection.tmpBackgroundMusicInputFilePath = tempDir + "trim_inputs.txt";
            }
        }
    }

    /**
     * delete the clip @param srcPath: the clip source path
     */
    public void deleteClip(String srcPath) {
        if (mMediaCollection.clipArray != null) {
            // Stops at the first clip with a matching path, so only one of several duplicates is
            // removed; the break also ends the loop right after remove, before the iterator would
            // step over the changed list.
            for (MediaClip clip : mMediaCollection.clipArray) {
                if (clip.path.equals(srcPath)) {
                    mMediaCollection.clipArray.remove(clip);
                    break;
                }
            }

            updateIndex();
        }
    }

    /**
     * swap the clip @param srcPath1: the first clip source path @param
     * srcPath2: the second clip source path
     */
    public void swapClip(String srcPath1, String srcPath2) {
        if (mMediaCollection.clipArray != null) {
            MediaClip firstAndSecondClipswap1 = null, firstAndSecondClipswap2 = null;

            // When several clips share a path, the last match is used for each argument. Both
            // paths must be present: a missing one leaves its variable null, indexOf returns -1
            // and Collections.swap throws.
            for (MediaClip clip : mMediaCollection.clipArray) {
                if (clip.path.equals(srcPath1)) {
                    firstAndSecondClipswap1 = clip;
                }
            }
            for (MediaClip clip : mMediaCollection.clipArray) {
                if (clip.path.equals(srcPath2)) {
                    firstAndSecondClipswap2 = clip;
                }
            }

            int index1 = mMediaCollection.clipArray.indexOf(firstAndSecondClipswap1);
            int index2 = mMediaCollection.clipArray.indexOf(firstAndSecondClipswap2);

            Collections.swap(mMediaCollection.clipArray, index1, index2);
            updateIndex();
        }

    }

    /**
     * 更新片段index，确保多个方法调用之后index联动更新
     */
    public void updateIndex() {
        // After this pass, indexes run from 0 to size-1 in list order; getIndex reports these
        // values.
        if (mMediaCollection.clipArray != null) {
            int indexOfClip = 0;
            for (MediaClip clip : mMediaCollection.clipArray) {
                clip.index = indexOfClip;
                indexOfClip++;
            }
        }
    }

    /**
     * Only square mode changes anything: it sets title theme 1 and gives each existing clip the
     * transition with id 2010, looked up through EffectLookup. All clips share one
     * FxTransEntityNew instance, so changing its fields through one clip changes it for every
     * clip; clips added after this call get nothing from it.
     */
    public void addThemeDefault(boolean isSquareModeEnabled) {
        this.squareModeEnabled = isSquareModeEnabled;
        if (isSquareModeEnabled) {
            setTitleEntity(EffectLookup.getThemeTitleEntity(1));
            ArrayList<MediaClip> clipList = getClipArray();
            FxTransEntityNew fxTransEntityNew = new FxTransEntityNew();
            int index = EffectLookup.getTransIndex(2010);
            fxTransEntityNew.index = index;
            fxTransEntityNew.transId = 2010;
            for (int i = 0; i < clipList.size(); i++) {
                MediaClip clip = clipList.get(i);
                clip.fxTransEntityNew = fxTransEntityNew;
            }
        }

    }

    /**
     * @return 当前片段的索引
     */
    public int getCurrentClipIndex() {
        return mPlayIndex;
    }

    public void setCurrentClip(int index) {
        mPlayIndex = index;
    }

    /**
     * Replaces the list reference itself; indexes are not renumbered here.
     */
    public void setClipArray(ArrayList<MediaClip> clipArray) {
        mMediaCollection.clipArray = clipArray;
    }

    /**
     * 增加背景音乐
     */
    public SoundEntity addBGM(String name, String path, int start_time, int end_time, int duration, boolean isLoop,
                              int volume) {

        // The list is created lazily on the first sound added.
        if (mMediaCollection.soundList == null) {
            mMediaCollection.soundList = new ArrayList<SoundEntity>();
        }
        SoundEntity entity = new SoundEntity();
        entity.soundId = mSoundCount;
        entity.name = name;
        entity.path = path;
        entity.local_path = path;
        entity.start_time = start_time;
        // An end at or before the start means there is no trim end. For example, start 0, end 0
        // and duration 30000 give end_time 30000.
        if (end_time <= start_time) {
            entity.end_time = duration;
        } else {
            entity.end_time = end_time;
        }
        entity.duration = duration;
        entity.isLoop = isLoop;
        // The volume argument is stored in the entity's musicset_video, not in this object's
        // fields of the same name.
        entity.musicset_video = volume;

        mMediaCollection.soundList.add(entity);
        mSoundCount++;
        return entity;
    }

    /**
     * update sound
     */
    public void updateBGM(SoundEntity soundEntity) {
        // Matches on soundId and copies the path, trim window, loop flag, name and volume;
        // duration and local_path keep their old values.
        if (mMediaCollection.soundList != null) {
            for (SoundEntity item : mMediaCollection.soundList) {
                if (item.soundId == soundEntity.soundId) {
                    item.path = soundEntity.path;
                    item.start_time = soundEntity.start_time;
                    item.end_time = soundEntity.end_time;
                    item.isLoop = soundEntity.isLoop;
                    item.name = soundEntity.name;
                    item.musicset_video = soundEntity.musicset_video;

                    return;
                }
            }
            DebugLog.debug(TAG, "updateBGM can't find Text, id=" + soundEntity.soundId);
        } else {
            DebugLog.debug(TAG, "updateBGM textList is NULL");
        }
    }

    /**
     * delete sound
     */
    public void deleteBGM(SoundEntity soundEntity) {
        if (mMediaCollection.soundList != null) {
            for (SoundEntity item : mMediaCollection.soundList) {
                if (item.soundId == soundEntity.soundId) {

                    DebugLog.debug(TAG, "delete text,path:" + soundEntity.path);

                    // Returning right after remove keeps the for-each loop from advancing over the
                    // modified list.
                    mMediaCollection.soundList.remove(item);

                    return;
                }
            }
            DebugLog.debug(TAG, "deleteBGM cant find Sound, id=" + soundEntity.soundId);
        } else {
            DebugLog.debug(TAG, "deleteText textList is NULL");
        }
    }

    /**
     * Walks the whole list and keeps the last entry, so the most recently added sound counts as
     * the background music; returns null when the list is null or empty.
     */
    public SoundEntity getBGM() {
        SoundEntity entity = null;
        if (mMediaCollection.soundList != null) {
            for (SoundEntity item : mMediaCollection.soundList) {
                entity = item;
            }
        }
        return entity;
    }

    public void addMultiBgMusicEntity(MultiBgMusicEntity multiBgMusicEntity) {
        if (mMediaCollection == null || multiBgMusicEntity == null) {
            return;
        }
        if (mMediaCollection.mulBgEntitiesList == null) {
            mMediaCollection.mulBgEntitiesList = new ArrayList<MultiBgMusicEntity>();
        }
        mMediaCollection.mulBgEntitiesList.add(multiBgMusicEntity);
    }

    public ArrayList<MultiBgMusicEntity> getMultiBgMusicEntity() {
        return mMediaCollection == null ? null : mMediaCollection.mulBgEntitiesList;
    }

    /**
     * Both flags are stored as passed; in this class only their getters read them.
     */
    public void setBackgroundMusicParam(int backgroundMusicTrimorNot, int backgroundMusicZeroFill) {
        mMediaCollection.backgroundMusicTrimorNot = backgroundMusicTrimorNot;
        mMediaCollection.backgroundMusicZeroFill = backgroundMusicZeroFill;

    }

    public int getBackgroundMusicTrimorNot() {
        return mMediaCollection.backgroundMusicTrimorNot;
    }

    public int getBackgroundMusicZeroFill() {
        return mMediaCollection.backgroundMusicZeroFill;
    }

    public ArrayList<SoundEntity> getBgMusicList() {
        return mMediaCollection.soundList;
    }

    /**
     * -1: a single untrimmed video without any edits, 0: a single trimmed
     * video without any edits, 1: everything else
     */
    public int getConvertType() {
        // Trace for a single video with no filter, text, stickers, sound entries or voice, and not
        // muted: startTime and endTime both 0 give -1, while a trim such as 1000..4000 gives 0. A
        // muted clip falls through to 1, and any clip count other than one gives 1.
        if (getClipArray().size() == 1) {
            MediaClip item = getClipArray().get(0);
            if (getmFilterMode() != -1) {
                return 1;
            }
            if (item.textList != null && item.textList.size() != 0) {
                return 1;
            }
            if (item.stickerList != null && item.stickerList.size() != 0) {
                return 1;
            }
            if (getBgMusicList() != null && getBgMusicList().size() != 0) {
                return 1;
            }
            if (item.mediaType != VideoEditData.VIDEO_TYPE) {
                return 1;
            } else {
                if (item.voiceList != null && item.voiceList.size() != 0) {
                    return 1;
                } else {
                    if (!item.isMute) {
                        if (item.startTime == 0 && item.endTime == 0) {
                            return -1;
                        }
                        return 0;
                    }
                }
            }
            return 1;
        } else {
            return 1;
        }
    }

    public String getResultFilePath() {
        return mMediaCollection.resultFilePath;
    }

    public void setResultFilePath(String resultFilePath) {
        mMediaCollection.resultFilePath = resultFilePath;
    }

    public void setOutputWidthHeight(int width, int height) {
        mMediaCollection.outputVideoWidth = width;
        mMediaCollection.outputVideoHeight = height;
    }

    public int getOutputWidth() {
        return mMediaCollection.outputVideoWidth;
    }

    public int getOutputHeight() {
        return mMediaCollection.outputVideoHeight;
    }

    public void setDisplaySize(int width, int height)
    {
        // Rounds each side down to a multiple of 8, so 1085x726 becomes 1080x720.
        width -= width%8;
        height -=height%8;
        mMediaCollection.display_width = width;
        mMediaCollection.display_height = height;
    }

    public int getDisplayWidth()
    {
        return mMediaCollection.display_width;
    }

    public int getDisplayHeight()
    {
        return mMediaCollection.display_height;
    }

    /**
     * delete text temp file
     */
    public void deleteTextTempFile() {
        if (mMediaCollection != null) {
            if (mMediaCollection.clipArray != null && mMediaCollection.clipArray.size() >= 1) {
                // Deletes the rendered image file of every text entity on every clip; the entities
                // themselves stay in their textList.
                for (MediaClip item : mMediaCollection.clipArray) {
                    if (item.textList != null && item.textList.size() > 0) {
                        for (TextEntity entity : item.textList) {
                            String path = entity.png_path;
                            File file = new File(path);
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        }
    }

    public MediaClip getCurrentClip() {
        MediaClip clip = null;
        if (mMediaCollection.clipArray != null && mMediaCollection.clipArray.size() != 0) {
            // Wraps an index that setToNextClip pushed past the end back to the first clip; the
            // result is null only when there are no clips.
            if (mPlayIndex >= mMediaCollection.clipArray.size()) {
                mPlayIndex = 0;
            }
            clip = mMediaCollection.clipArray.get(mPlayIndex);
        }
        return clip;
    }

    public MediaClip getClip(int start) {
        MediaClip mediaClip = null;
        // Out-of-range or negative positions return null instead of throwing.
        if (mMediaCollection.clipArray != null && start < mMediaCollection.clipArray.size() && start >= 0) {
            mediaClip = mMediaCollection.clipArray.get(start);
        }
        return mediaClip;
    }

    public ArrayList<MediaClip> getClipArray() {
        return mMediaCollection.clipArray;
    }

    public int getTotalDuration() {
        int totalDuration = 0;
        if (mMediaCollection.clipArray != null && mMediaCollection.clipArray.size() != 0) {

            for (MediaClip clip : mMediaCollection.clipArray) {
                // Images count their full duration; videos count their trimmed span unless both
                // trim marks are 0. For example, a 2000 image plus a 10000 video trimmed to
                // 2000..5000 totals 5000.
                if (clip.mediaType == VideoEditData.IMAGE_TYPE) {
                    totalDuration += clip.duration;
                } else {
                    if (clip.startTime == 0 && clip.endTime == 0) {
                        totalDuration += clip.duration;
                    } else {
                        totalDuration += clip.endTime - clip.startTime;
                    }
                }
            }
        }
        return totalDuration;
    }

    public void setMTransMode(int mTransMode) {
        this.mTransMode = mTransMode;
    }

    public int getMTransMode() {
        return mTransMode;
    }

    public int getPreviousClipsDuration(int endClipIndex) {

        if (mMediaCollection.clipArray == null || mMediaCollection.clipArray.size() == 0) {
            return 0;
        }

        int duration = 0;

        // Sums the clips before endClipIndex. indexOf returns the first equal element, and an
        // endClipIndex at or past the size sums every clip.
        for (MediaClip clip : mMediaCollection.clipArray) {
            if (mMediaCollection.clipArray.indexOf(clip) == endClipIndex) {
                break;
            } else {
                if (clip.startTime == 0 && clip.endTime == 0) {
                    duration += clip.duration;
                } else {
                    duration += clip.endTime - clip.startTime;
                }
            }
        }

        return duration;
    }

    public void setOutputQuality(int quality) {
        mOutputQuality = quality;
    }

    public int getOutputQuality() {
        return mOutputQuality;
    }

    public int getDuration(int start) {
        // if do not have mediaclip return 0
        int duration = 0;
        if (mMediaCollection.clipArray != null) {
            // Clamps start to the list size, so getDuration(size) or any larger value gives the
            // full length, while start 0 or below gives 0.
            if (start > mMediaCollection.clipArray.size()) {
                start = mMediaCollection.clipArray.size();
            }

            for (int i = 0; i < start; i++) {
                duration += mMediaCollection.clipArray.get(i).getAvailableDuration();
            }
        }

        return duration;
    }

    /**
     * Returns the index of the clip whose time range strictly contains the given time, or 0.
     */
    public int getIndex(int timeMs) {

        int indexClip = 0;
        int start, end;
        if (mMediaCollection.clipArray != null) {
            for (int i = 0; i < mMediaCollection.clipArray.size(); i++) {
                // Each step re-sums from the first clip, so clip i spans getDuration(i) to
                // getDuration(i + 1). With available durations of 2000 and 3000, a time of 2500
                // returns the second clip's index, while exactly 2000, 0 or 6000 all fall back to
                // 0.
                start = getDuration(i);
                end = getDuration(i + 1);
                if (start < timeMs && timeMs < end) {
                    indexClip = mMediaCollection.clipArray.get(i).index;
                    break;
                }
            }
        }
        return indexClip;
    }

    /**
     * Starts at -1 and is only read and written through its getter and setter in this class.
     */
    private int FX_CURRENT_VALUES = -1;

    public int getFX_CURRENT_VALUES() {
        return FX_CURRENT_VALUES;
    }

    public void setFX_CURRENT_VALUES(int FX_CURRENT_VALUES) {
        this.FX_CURRENT_VALUES = FX_CURRENT_VALUES;
    }

    /**
     * Starts at -1 and is only read and written through its getter and setter in this class.
     */
    private int TR_CURRENT_VALUES = -1;

    public int getTR_CURRENT_VALUES() {
        return TR_CURRENT_VALUES;
    }

    public void setTR_CURRENT_VALUES(int TR_CURRENT_VALUES) {
        this.TR_CURRENT_VALUES = TR_CURRENT_VALUES;
    }

    public FxTitleEntity getTitleEntity() {
        return titleEntity;
    }

    public void setTitleEntity(FxTitleEntity titleEntity) {
        this.titleEntity = titleEntity;
    }

    public int getmFilterMode() {
        return mFilterMode;
    }

    public void setmFilterMode(int mFilterMode) {
        this.mFilterMode = mFilterMode;
    }

    /**
     * No bounds check here; getCurrentClip resets the index to 0 on its next read once the index
     * passes the end.
     */
    public void setToNextClip() {
        mPlayIndex++;
    }

}
