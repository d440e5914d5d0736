/*
 * Holds one clip of an editing project: where its media is, its trim window, frame size and
 * rotation, audio mix settings, effect entities, and the text, voice and sticker overlays placed
 * on its timeline. Add and update keep the text and sticker lists sorted by start time, so the
 * find methods return the earliest-starting overlay that covers a time, and getBlankRegion walks
 * the text list in that order to find uncovered stretches. Ids for new texts and stickers come
 * from textCount and stickerCount, which the shown code only increments, so a deleted id is not
 * handed out again. The constructor creates the lists and effect entities that the setters later
 * write into.
 */
package org.dradelor.videomakerprovideoeditor.database;

import com.jalvomex.videoslideshow.entity.FxAnimationEntity;
import com.jalvomex.videoslideshow.entity.FxFilterEntity;
import com.jalvomex.videoslideshow.entity.bar2Text;
import com.jalvomex.videoslideshow.tool.DebugLog;

import common.text.util.TextMeasureUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

public class MediaClip implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String TAG = "MediaClip";
	public int index = 0;
	public String path = null;
	public String outputFilePath = null;
	public String muteFilePath = null;
	public boolean isMute = false;
	public boolean isselect;
	public float local_max;
	public float local_min;
	public int mediaType = 0;
	/**
	 * Full media length, in the same unit as the trim times; it is the fallback when no trim is
	 * set and the end of the last blank region.
	 */
	public int duration = 0;
	/**
	 * startTime and endTime both zero means the clip is untrimmed.
	 */
	public int startTime = 0;
	public int endTime = 0;

	/**
	 * Next TextId for AddText; it only grows, so deleting a text leaves a gap rather than reusing
	 * its id.
	 */
	public int textCount = 0;
	public ArrayList<TextEntity> textList;

	public String uuid;

	public int fxMode = 0;//filter mode
	public int logoPositionX = 0;//LOGO position
	public int logoPositionY = 0;//LOGO position
	public int video_w = 0;
	public int video_h = 0;
	public int video_w_real = 0;
	public int video_h_real = 0;
	public int video_rotate = 0;
	public boolean rotate_changed = false;
	public String tempDir = null;
	public String tempOutPath = null;
	/**
	 * Stored as the inverse of the mute mode: setMuteMode(1) stores 0 and getMuteMode turns it
	 * back into 1.
	 */
	public int isAudioMixing = 1;//是否与配乐混合输出 0 和 1
	public int videoDuration = 0;
	public float f_video = 0.5f;//视频音量，缺省值为0.5
	public float f_voice = 0.5f;//配乐音量，缺省值为0.5

	public bar2Text fxTransEntity;// 转场特效
	
	public FxTransEntityNew fxTransEntityNew;// 转场特效
	
	public FxFilterEntity fxFilterEntity;// 滤镜特效
	public FxAnimationEntity fxAnimationEntity;// 场景特效AnimationEntity 动画实体码类
	
	
	/**
	 * A second trim pair kept apart from startTime and endTime; it uses the same rule that both
	 * being zero means the full duration.
	 */
	public int trimTempstartTime = 0;
	public int trimTempendTime = 0;

	/*
	 * 文字及语音相关
	 */
	public ArrayList<VoiceEntity> voiceList;// 语音 support muti voice
	public ArrayList<FxStickerEntity> stickerList;//用来添加贴纸的list
	/**
	 * Next sticker id for addSticker, handed out the same way textCount hands out text ids.
	 */
	public int stickerCount = 0;//用于生成stickerId

	/**
	 * textList and stickerList start empty, but voiceList stays null until setVoiceList or
	 * addVoice assigns it.
	 */
	public MediaClip(String path, String tempDir) {
		this.path = path;
		this.tempDir = tempDir;
		textList = new ArrayList<TextEntity>();
		stickerList = new ArrayList<FxStickerEntity>();
		uuid = getID();//唯一标识mediacilp
		fxTransEntity = new bar2Text();
		fxTransEntityNew = new FxTransEntityNew();
		fxFilterEntity = new FxFilterEntity();
		fxAnimationEntity = new FxAnimationEntity();
		fxAnimationEntity.init();
	}

	/**
	 * Takes the low 64 bits of a random UUID as a decimal string and drops a leading minus sign:
	 * "-123" splits into "" and "123", so index 1 is picked, while a positive value has no dash
	 * and is returned whole.
	 */
	public String getID() {
		String id = String.valueOf(UUID.randomUUID().getLeastSignificantBits());
		String[] split = id.split("-");
		int index = split.length > 1 ? 1 : 0;
		return split[index];
	}
	
	/**
	 * Set the trim start time and end time
	 * 
	 * @param startTime
	 * @param endTime
	 */
	public void updateTrimDuration(int startTime, int endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}
	
	public void updateTrimTempDuration(int startTime, int endTime) {
		this.trimTempstartTime = startTime;
		this.trimTempendTime = endTime;
	}

	/**
	 * trim start time point
	 */
	public int getTrimStartTime() {
		return startTime;
	}

	/**
	 * trim end time point
	 */
	public int getTrimEndTime() {
		return endTime;
	}
	
	public int getTrimTempStartTime() {
		return trimTempstartTime;
	}
	
	public int getTrimTempEndTime() {
		return trimTempendTime;
	}

	/**
	 * get all duration of media
	 */
	public int getTotalDuration() {
		return duration;
	}

	/**
	 * get available duration of (start time and end time)
	 */
	public int getAvailableDuration() {
		// Only the exact pair (0, 0) means no trim; for example, duration 5000 with start 1000 and
		// end 3000 gives 2000, while start 0 with end 3000 still gives 3000.
		if (startTime == 0 && endTime == 0) {
			return duration;
		} else {
			return endTime - startTime;
		}
	}
	public int getAvailableTrimTempDuration() {
		if (trimTempstartTime == 0 && trimTempendTime == 0) {
			return duration;
		} else {
			return trimTempendTime - trimTempstartTime;
		}
	}
	/**
	 * get the duration of the clip, images ignore the trim times
	 */
	public int getClipDuration() {
		// A clip whose mediaType is VideoEditData.IMAGE_TYPE always reports its whole duration,
		// even when trim times are set.
		if (mediaType == VideoEditData.IMAGE_TYPE) {//if image duration is the whole duration
			return duration;
		} else {
			if (startTime == 0 && endTime == 0) {
				return duration;
			} else {
				return endTime - startTime;
			}
		}
	}

	/**
	 * get filter mode
	 */
	public int getFilterMode() {
		return fxMode;
	}

	/**
	 * set filter mode 
	 * @param mode
	 */
	public void setFilterMode(int mode) {
		fxMode = mode;
	}

	public void setFxFilter(FxFilterEntity filterEntity) {
		// The existing filter entity is updated in place instead of being replaced, so any
		// reference to it sees the change; null marks "no filter" by setting filterId to -1.
		if (filterEntity == null) {
			fxFilterEntity.filterId = -1;
		} else {
			fxFilterEntity.index = filterEntity.index;
			fxFilterEntity.filterId = filterEntity.filterId;
			fxFilterEntity.startTime = filterEntity.startTime;
			fxFilterEntity.endTime = filterEntity.endTime;
		}
	}

	public void setVideoWHForLogo(int w, int h) {
		video_w = w;
		video_h = h;		
	}

	public void setVideoRealWH(int w, int h) {
		video_w_real = w;
		video_h_real = h;
	}

	public void setVideoRotation(int rotate) {
		video_rotate = rotate;
	}

	public int getVideoRotation() {
		return video_rotate;
	}

	public int getWidth() {
		return video_w;
	}

	public int getHeight() {
		return video_h;
	}

	public int getWidthReal() {
		return video_w_real;
	}

	public int getHeightReal() {
		return video_h_real;
	}

	public void setOutputDuration(int duration) {
		videoDuration = duration;
	}

	public void setMuteMode(int mode) {
		// Expects mode to be 0 or 1; any other value would give isAudioMixing outside 0 and 1.
		isAudioMixing = 1 - mode;
	}

	public int getMuteMode() {
		return 1 - isAudioMixing;
	}

	/**
	 * setting music list 
	 * @param voiceList
	 */
	public void setVoiceList(ArrayList<VoiceEntity> voiceList) {
		this.voiceList = voiceList;
	}

	/**
	 * get the music list
	 */
	public ArrayList<VoiceEntity> getVoiceList() {
		// Returns null while no voice has been added, so callers must check for it.
		if (voiceList != null) {
			return voiceList;
		} else {
			return null;
		}

	}

	/**
	 * add one music
	 * @param voice
	 */
	public void addVoice(VoiceEntity voice) {
		// The list is created on the first add, so the list never exists empty before a voice is
		// added.
		if (voiceList == null) {
			voiceList = new ArrayList<VoiceEntity>();
		}
		voiceList.add(voice);
	}

	/**
	 * delete all music
	 */
	public void deleteVoice() {
		if (voiceList != null) {

			voiceList.clear();
		}

	}

	/**
	 * find the specify time point of audio
	 * @param timestamp
	 * @return
	 */
	public VoiceEntity findVoice(int timestamp) {

		// Returns the first voice in insertion order whose bounds contain timestamp, both ends
		// inclusive; voiceList is never sorted here, so overlapping voices resolve by the order
		// they were added.
		if (voiceList != null) {
			
			Iterator<VoiceEntity> it = voiceList.iterator();
			while(it.hasNext()){
				VoiceEntity entity = it.next();
				DebugLog.debug("cxs", "timestamp="+timestamp);
				DebugLog.debug("cxs", "voiceEntity.starttime="+entity.starttime);
				DebugLog.debug("cxs", "voiceEntity.endtime="+entity.endtime);				
				if(timestamp >= entity.starttime && timestamp<= entity.endtime){
					return entity;
				}
				
			}
		}
		return null;
	}
	/**
	 * Returns the first voice in the list without any time check, or null when there is none.
	 */
	public VoiceEntity findVoice() {
		if (voiceList != null) {
			Iterator<VoiceEntity> it = voiceList.iterator();
			if(it.hasNext()){
				VoiceEntity entity = it.next();
				DebugLog.debug("cxs", "voiceEntity.starttime="+entity.starttime);
				DebugLog.debug("cxs", "voiceEntity.endtime="+entity.endtime);				
					return entity;				
			}
		}
		return null;
	}
	/**
	 * get all text list entity
	 */
	public ArrayList<TextEntity> getTextList() {
		return textList;
	}

	/**
	 * add one text entity info
	 * @param text size, color, font, d, x, y, etc...
	 */
	public TextEntity AddText(String title, float size, int color, 
			int offset_x, int offset_y, int rotate,
			int display_width, int displaye_height, int screen_width,
			int screen_height, int video_width, int video_height, int start, int end, int font) {
		if (textList == null) {
			textList = new ArrayList<TextEntity>();
		}
		TextEntity entity = new TextEntity();

		// The same counter value fills both the numeric TextId and the string id.
		entity.TextId = this.textCount;
		entity.id = String.valueOf(textCount);
		entity.title = title;//字符串
		entity.size = size;
		// The measured size sets both the text and the cell dimensions at first; later updates set
		// them separately.
		int[] widthHeight = TextMeasureUtil.getTextSize(title, size, font);
		entity.text_width = widthHeight[0];
		entity.text_height = widthHeight[1];
		entity.cellWidth = widthHeight[0];
		entity.cellHeight = widthHeight[1];
		entity.color = color;
		entity.offset_x = offset_x;
		entity.offset_y = offset_y;
		entity.rotate = rotate;
		entity.display_width = display_width;
		entity.displaye_height = displaye_height;
		entity.screen_width = screen_width;
		entity.screen_height = screen_height;
		entity.video_width = video_width;
		entity.video_height = video_height;
		entity.start_time = start;
		entity.end_time = end;
		entity.font_type = font;
		entity.local_x = offset_x;//初始时local_x就等于offset_x.
		entity.local_y = offset_y;//初始时local_y就等于offset_y.

		SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		String datetime = formatter.format(curDate);

		// tempDir is joined with no separator, so it must already end in one; the timestamp plus
		// TextId keeps names apart, e.g. TextId 3 gives a name ending in "3.png".
		entity.png_path = tempDir + "text" + datetime + entity.TextId + ".png";//每个Entity都有自己地bmp，id从0开始，每个新的entity就会在原id的基础上+1
		textList.add(entity);//添加到集合中

		Comparator<TextEntity> comparator = new Comparator<TextEntity>() {
			public int compare(TextEntity s1, TextEntity s2) {
				return s1.start_time - s2.start_time;
			}
		};
		// Ascending by start_time; Collections.sort is stable, so texts with equal starts keep the
		// order they were added in.
		Collections.sort(textList, comparator);
		// Incremented only after the id has been used, so the first text gets id 0.
		textCount++;
		DebugLog.debug("EDITOR", "addText ok");
		printTextStatus();
		return entity;
	}

	/**
	 * Finds the stored text with the same TextId and copies the argument's fields onto it instead
	 * of swapping objects; width and height are measured again, while fields not copied here, such
	 * as the screen and video sizes and local_x/local_y, keep their old values.
	 */
	public void updateText(TextEntity entity) {
		if ((textList != null)) {
			DebugLog.debug("VIDEOEDIT", "$$$ updateText title:" + entity.title  + "size:" + entity.size);

			Iterator<TextEntity> it = textList.iterator();
			while (it.hasNext()) {
				TextEntity temp = it.next();
				if (temp.TextId == entity.TextId) {//在集合中遍历，直到找到相应id的文字
					temp.title = entity.title;
					temp.size = entity.size;
					int[] widthHeight = TextMeasureUtil.getTextSize(temp.title,
							temp.size, entity.font_type);
					temp.text_width = widthHeight[0];
					temp.text_height = widthHeight[1];
					temp.color = entity.color;
					temp.offset_x = entity.offset_x;
					temp.offset_y = entity.offset_y;

					temp.rotate = entity.rotate;
					temp.rotate_rest = entity.rotate_rest;
					temp.rotate_init = entity.rotate_init;
					temp.start_time = entity.start_time;
					temp.end_time = entity.end_time;
					temp.png_path = entity.png_path;
					temp.font_type = entity.font_type;

					temp.points = entity.points;
					temp.bmp_w = entity.bmp_w;
					temp.bmp_h = entity.bmp_h;
					temp.scale_sx = entity.scale_sx;
					temp.scale_sy = entity.scale_sy;
					temp.rotate_degrees = entity.rotate_degrees;
					temp.mode = entity.mode;
					temp.savebmp_w = entity.savebmp_w;
					temp.savebmp_h = entity.savebmp_h;

					temp.saveoffset_x = entity.saveoffset_x;
					temp.saveoffset_y = entity.saveoffset_y;

					temp.from_x = entity.from_x;
					temp.end_x = entity.end_x;

					temp.matrix_value = entity.matrix_value;

					temp.freeTextSize = entity.freeTextSize;
					temp.texts = entity.texts;
					temp.tempH = entity.tempH;
					temp.hightLines = entity.hightLines;
					temp.border = entity.border;
					temp.cellWidth = entity.cellWidth;
					temp.cellHeight = entity.cellHeight;
					
					temp.change_y = entity.change_y;
					temp.change_x = entity.change_x;
					
					temp.isRelText = entity.isRelText;
					
					// The list is re-sorted because start_time may have changed.
					Collections.sort(textList, new Comparator<TextEntity>() {
						public int compare(TextEntity s1, TextEntity s2) {
							return s1.start_time - s2.start_time;
						}
					});

					DebugLog.debug("EDITOR", "updateText ok");
					return;
				}
			}
			// Reached only when no stored text matched the id.
			if (it.hasNext() == false)
				DebugLog.debug("MediaClip", "updateText cant find Text, id="
						+ entity.TextId);
		} else {
			DebugLog.debug("MEDIACLIP TEXT", "updateText textList is NULL");
		}
	}

	public void deleteText(TextEntity entity) {

		if (textList != null) {
			Iterator<TextEntity> it = textList.iterator();
			while (it.hasNext()) {

				TextEntity temp = it.next();
				if (temp.TextId == entity.TextId) {
					DebugLog.debug(TAG, "delete text,name:" + entity.title);
					// Returns right after the removal, so the iterator is never advanced once the
					// list has changed.
					textList.remove(temp);
					DebugLog.debug("EDITOR", "deleteText ok");
					return;
				}
			}
			DebugLog.debug(TAG, "updateText cant find Text, id=" + entity.TextId);
		} else {
			DebugLog.debug(TAG, "deleteText textList is NULL");
		}
	}

	public void printTextStatus() {
		if (textList != null) {
			for (TextEntity temp : textList) {
				DebugLog.debug("cxs", "printTextStatus text ,size:" + temp.size
						+ temp.title + "," + "starttime:" + temp.start_time
						+ "," + temp.end_time);
				DebugLog.debug("cxs",
						"printTextStatus text pngpath:" + temp.png_path);
			}
		}
	}

   
	public TextEntity findText(int time) {

		if (textList != null) {
			Iterator<TextEntity> it = textList.iterator();
			while (it.hasNext()) {
				TextEntity Text = it.next();
				// Both bounds are inclusive, and because the list is sorted by start, the
				// earliest-starting text covering the time wins.
				if (time >= Text.start_time && time <= Text.end_time) {
					return Text;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * @return ArrayList<HashMap<String, String> 返回一个集合，集合里面装的是
	 *         图片无文字区域的字符串信息(开始或结束时间)
	 */
	public ArrayList<HashMap<String, String>> getBlankRegion() {

		// Only writes the current texts to the debug log.
		this.printTextStatus();

		ArrayList<HashMap<String, String>> blank = new ArrayList<HashMap<String, String>>();

		// 如果textList为null或者大小为0，直接返回空的集合
		if (textList == null || textList.size() == 0) {
			return blank;
		}
		// A placeholder that ends at 0, so a first text starting after 0 produces a leading gap
		// that begins at 0.
		TextEntity prev = new TextEntity();
		prev.start_time = 0;
		prev.end_time = 0;
		for (TextEntity now : textList) {
			// 如果当前文字的开始时间大于前一个的结束时间，也就是说，两者在时间线上不连
			if (now.start_time > prev.end_time) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("start", Integer.toString(prev.end_time));
				map.put("end", Integer.toString(now.start_time));
				blank.add(map);
			}
			// A text that ends inside the previous one leaves the previous end in place.
			if (now.end_time > prev.end_time) {
				prev = now;
			}
		}
		// Adds the tail after the latest text end; in the example above, 6000-10000.
		if (prev.end_time < this.duration) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("start", Integer.toString(prev.end_time));
			map.put("end", Integer.toString(duration));
			blank.add(map);
		}

		Iterator<HashMap<String, String>> it = blank.iterator();
		while (it.hasNext()) {

			HashMap<String, String> temp = it.next();
			DebugLog.debug("cxs", "start = " + temp.get("start"));
			DebugLog.debug("cxs", "end = " + temp.get("end"));

		}

		return blank;
	}

	public ArrayList<FxStickerEntity> getStickerList() {
		// Never returns null, because a missing list is created here.
		if (stickerList == null) {
			stickerList = new ArrayList<FxStickerEntity>();
		}
		return stickerList;
	}

	public FxStickerEntity addSticker(String pngPath, int id, String resName, float start_time,
			float end_time, float stickerPosX, float stickerPosY,
			float stickerWidth, float stickerHeight, int stickerRotation, int[]border) {
		if (stickerList == null) {
			stickerList = new ArrayList<FxStickerEntity>();
		}
		FxStickerEntity sticker = new FxStickerEntity();
		sticker.id = this.stickerCount;
		sticker.path = pngPath;
		sticker.resId = id;
		sticker.resName = resName;
		sticker.startTime = start_time;
		sticker.endTime = end_time;
		sticker.stickerPosX = stickerPosX;
		sticker.stickerPosY = stickerPosY;
		sticker.stickerWidth = stickerWidth;
		sticker.stickerHeight = stickerHeight;
		// The starting size and rotation are kept apart from the current ones; updateStickerEntity
		// never overwrites them.
		sticker.stickerInitWidth = stickerWidth;
		sticker.stickerInitHeight = stickerHeight;
		sticker.stickerRotation = stickerRotation;
		sticker.stickerInitRotation = stickerRotation;
		sticker.border = border;
		stickerList.add(sticker);//添加到集合

		Comparator<FxStickerEntity> comparator = new Comparator<FxStickerEntity>() {
			public int compare(FxStickerEntity s1, FxStickerEntity s2) {
				// Start times are scaled by 1000 and cut to int before comparing, so starts closer
				// than about a thousandth compare equal: 0.5 and 0.5004 both become 500.
				return (int) (s1.startTime * 1000) - (int) (s2.startTime * 1000);
			}
		};
		Collections.sort(stickerList, comparator);//队列排序

		stickerCount++;
		return sticker;
	}
	//resName 是当前sticker的名称，删除时必须去匹配名称
	public void deleteSticker(String name) {
		if (stickerList != null && name != null) {
			Iterator<FxStickerEntity> it = stickerList.iterator();
			while (it.hasNext()) {
				FxStickerEntity temp = it.next();
				if (name.equals(temp.resName)) {
					stickerList.remove(temp);
					return;
				}
			}
		}
	}
	
	/**
	 * Matches on the id given out by addSticker and removes only the first match.
	 */
	public void deleteSticker(FxStickerEntity entity) {

		if (stickerList != null && entity != null) {
			Iterator<FxStickerEntity> it = stickerList.iterator();
			while (it.hasNext()) {
				FxStickerEntity temp = it.next();
				if (temp.id == entity.id) {
					stickerList.remove(temp);
					return;
				}
			}
		}
	}

	public FxStickerEntity findStickerEntity(float time) {

		if (stickerList != null) {
			Iterator<FxStickerEntity> it = stickerList.iterator();
			while (it.hasNext()) {
				FxStickerEntity sticker = it.next();
				// Inclusive bounds; the sorted list makes the earliest-starting sticker win.
				if (time >= sticker.startTime && time <= sticker.endTime) {
					return sticker;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Copies the changed fields onto the stored sticker with the same id; resName, border and the
	 * initial size and rotation stay as they were, and an id that is not found is ignored without
	 * a log message.
	 */
	public void updateStickerEntity(FxStickerEntity entity) {
		if ((stickerList != null)) {
			Iterator<FxStickerEntity> it = stickerList.iterator();

			while (it.hasNext()) {
				FxStickerEntity temp = it.next();
				if (temp.id == entity.id) {
					temp.path = entity.path;
					temp.resId = entity.resId;
					temp.startTime = entity.startTime;
					temp.endTime = entity.endTime;
					temp.stickerPosX = entity.stickerPosX;
					temp.stickerPosY = entity.stickerPosY;
					temp.stickerWidth = entity.stickerWidth;
					temp.stickerHeight = entity.stickerHeight;
					temp.stickerRotation = entity.stickerRotation;
					temp.change_x = entity.change_x;
					temp.change_y = entity.change_y;
					temp.matrix_value = entity.matrix_value;
					temp.rotate_init = entity.rotate_init;

					Comparator<FxStickerEntity> comparator = new Comparator<FxStickerEntity>() {
						public int compare(FxStickerEntity s1,
								FxStickerEntity s2) {
							return (int) (s1.startTime * 1000) - (int) (s2.startTime * 1000);
						}
					};
					Collections.sort(stickerList, comparator);
					
					return;
				}
			}
		}
	}
	
}
