/*
 * Keeps the settings of one video edit in a serializable SerializeProj and offers setters, getters
 * and list operations over it. The constructor fills in defaults, a timestamped output path that
 * skips existing files, and helper paths under the temp directory. Text overlays are copied in
 * with ids from a per-instance counter and kept sorted by start time, which getBlankRegion relies
 * on to find gaps in one pass. Background sounds sit in a second list, and the last one added is
 * the one updateTrimMusicInfo and getBGM use. checkEditResultType reads the lists, filter and trim
 * values to classify the edit.
 */
package org.dradelor.videomakerprovideoeditor.database;

import common.text.util.TextMeasureUtil;

import com.jalvomex.videoslideshow.activity.DebugChecker;
import com.jalvomex.videoslideshow.tool.DebugLog;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class ProjectDatabase implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Public, so callers can read and change the project data directly, past the checks and
	 * sorting done here.
	 */
	public SerializeProj mProjdata;
	
	/**
	 * Next id for AddText; it only grows, so a deleted text's id is never handed out again by this
	 * instance.
	 */
	private int mTextCount = 0;
	/**
	 * Next id for addBGM, following the same rule as mTextCount.
	 */
	private int mSoundCount = 0;
	
    private final String TAG = "ProjectDatabase";
	private String transparency_png = null;
	public ProjectDatabase(String inputFilePath, String outPutPath, String tempdirpath) {
		mProjdata = new SerializeProj();
		mProjdata.projectId  			= 0;
		mProjdata.name 					= "test";
		mProjdata.Fx_mode 				= 0;
		mProjdata.videoStartTime 		= 0;
		mProjdata.videoEndTime 			= 0;
		mProjdata.inputFilePath 		= inputFilePath;
		mProjdata.tempDir = tempdirpath;
		// The stamp has no year and goes down to milliseconds; the jpg and mp4 paths share it.
		// outPutPath is joined without a separator, so it must already end with one.
		String time = (new SimpleDateFormat("MMddHHmmssSSS")).format(new Date());
		mProjdata.ProcessedPicFilePath	= outPutPath + "vshow_" + time + ".jpg";
		mProjdata.outputFilePath 		= outPutPath + "vshow_" + time + ".mp4";
		
		// pick a file name that does not exist yet, trying at most 20 suffixes
		int index = 0;
		// Each pass tests the path set by the pass before, so if the base and the _0 to _18 names
		// all exist, the loop stops on the _19 path without testing it. The jpg path gets no
		// suffix.
		while(index < 20){
			if(new File(mProjdata.outputFilePath).exists()){
				mProjdata.outputFilePath = outPutPath + "vshow_" + time + "_" + index + ".mp4";
			}else {
				break;
			}
			index++;
		}
		
		// tempdirpath is joined directly too, so it must end with a separator.
		mProjdata.logoPath    	= tempdirpath + "logo.png";
		mProjdata.blankPngPath = tempdirpath + "blank.png";
		mProjdata.blank0PngPath = tempdirpath + "blank0.png";
		mProjdata.tmpBackgroundMusicInputFilePath = tempdirpath + "trim_inputs.txt";	
	}
	
	/**
	 * Rounds each side down to a multiple of 8, e.g. 1084x606 becomes 1080x600.
	 */
	public void setOutputWidthHeight(int width, int height){
		//must align to 8
		int w = width - width%8;
		int h = height - height%8; 
		mProjdata.outputVideoWidth = w;
		mProjdata.outputVideoHeight = h;
	}
	public void setOutputDuration(int duration){
		mProjdata.videoDuration = duration;
	}
	public void setVideoRotation(int rotation){
		mProjdata.video_rotate = rotation;
	}
	/**
	 * Kept apart from the output size and read back only through getVideoWH.
	 */
	public void setVideoWHForLogo(int w, int h){
		mProjdata.video_w = w;
		mProjdata.video_h = h;
	}
	
	private void printTextStatus(){
		if(mProjdata.textList != null){
			for(TextEntity text : mProjdata.textList){
				DebugLog.log("EDITOR", "printTextStatus text ,size:" + text.size + text.title + ",starttime:" + text.start_time + "," + text.end_time);
				DebugLog.log("EDITOR", "printTextStatus text pngpath:" +text.png_path );
			}
		}
	}
	
	
	/**
	 * Stores a copy, not the argument, and gives it the next TextId; callers must keep the
	 * returned entity, since deleteText and updateText match on that id.
	 */
	public TextEntity AddText(TextEntity text){
		if(mProjdata.textList == null){
			mProjdata.textList = new ArrayList<TextEntity>();
		}
		TextEntity textE        = new TextEntity();
		textE.TextId 			= mTextCount;
		textE.title 			= text.title;
		textE.size 				= text.size;
		textE.text_width 		= text.text_width;
		textE.text_height 		= text.text_height;
		textE.color 			= text.color;		
		// A nonzero mode takes the savebmp sizes as the bitmap size.
		if(text.mode!=0){
			textE.bmp_w 			= text.savebmp_w;
			textE.bmp_h 			= text.savebmp_h;
		}else {
			textE.bmp_w 			= text.bmp_w;
			textE.bmp_h 			= text.bmp_h;
		}

		textE.offset_x 		= text.offset_x;
		textE.offset_y 		= text.offset_y;
		textE.rotate 			= text.rotate;
		textE.display_width 	= text.display_width;
		textE.displaye_height 	= text.displaye_height;
		textE.screen_width 		= text.screen_width;
		textE.screen_height 	= text.screen_height;
		textE.video_width = text.video_width;
		textE.video_height = text.video_height;

		textE.start_time = text.start_time;	
		textE.end_time = text.end_time;
		textE.font_type = text.font_type;
		
		textE.matrix_value = text.matrix_value;
		textE.png_path = text.png_path;
		textE.ratio_x = text.ratio_x;
		textE.ratio_y = text.ratio_y;
		textE.offset_topleft_x = text.offset_topleft_x;
		textE.offset_topleft_y = text.offset_topleft_y;
		
		mProjdata.textList.add(textE);
		// keep texts ordered by start time
		Collections.sort(mProjdata.textList, new Comparator<TextEntity>(){
			@Override
			public int compare(TextEntity lhs, TextEntity rhs) {
				return lhs.start_time - rhs.start_time;
			}
		});
		mTextCount++;
        
	    DebugLog.log("EDITOR", "addText ok");
	    printTextStatus();

		return textE;
	}
	
	public void deleteText(TextEntity delete){
		int size = 0;		
		if(mProjdata.textList != null){
			size = mProjdata.textList.size();
		}else {
			DebugLog.log(TAG, "deleteText textList is NULL");
			return;
		}
		
		// Stops right after the removal, so the for-each iterator is never advanced over the
		// changed list.
		for(TextEntity text : mProjdata.textList){
			if(text.TextId == delete.TextId){
				 DebugLog.log(TAG, "delete text,name:" + delete.title);
				mProjdata.textList.remove(text);
				
			    DebugLog.log("EDITOR", "deleteText ok");
			    printTextStatus();

				return;
			}
		}
		
		// Reached only when no id matched, since a match returns above.
		if(mProjdata.textList.size() == size){
			DebugLog.log(TAG, "updateText cant find Text, id=" + delete.TextId);			
		}
	}
	
	
	/**
	 * Matches by TextId and copies only the editable fields; bitmap, display and matrix values
	 * stay as AddText set them.
	 */
	public void updateText(TextEntity text){			
		if(mProjdata.textList != null){
		}else {
			DebugLog.log(TAG, "updateText textList is NULL");
			return;
		}
		
		DebugLog.log("VIDEOEDIT", "$$$ updateText title:" + text.title + "size:" + text.size);
		int size = mProjdata.textList.size();
		for(TextEntity textE : mProjdata.textList){
			if(textE.TextId == text.TextId){
				textE.title = text.title;
				textE.size  = text.size;
				// The text size is measured again from the new title and size with the stored
				// font_type, not copied from the argument.
				int[] result = TextMeasureUtil.getTextSize(textE.title, textE.size, textE.font_type);
				textE.text_width = result[0];
				textE.text_height = result[1];	
				textE.color = text.color;
				textE.offset_x = text.offset_x;
				textE.offset_y = text.offset_y;
				textE.rotate = text.rotate;

				textE.start_time = text.start_time;	
				textE.end_time = text.end_time;
				textE.png_path = text.png_path;
				// keep texts ordered by start time
				Collections.sort(mProjdata.textList, new Comparator<TextEntity>(){
					@Override
					public int compare(TextEntity lhs, TextEntity rhs) {
						return lhs.start_time - rhs.start_time;
					}
				});
			    DebugLog.log("EDITOR", "updateText ok");
			    printTextStatus();

				return;
			}
		}
		
		if(mProjdata.textList.size() == size){
			DebugLog.log(TAG, "updateText cant find Text, id=" + text.TextId);		
			return;
		}
	}
	
	/**
	 * Returns the first text whose inclusive range holds currTime; with the list sorted, the
	 * earliest start wins on overlap, e.g. texts 0–5000 and 3000–8000 at time 4000 give the first.
	 */
	public TextEntity findText(int currTime){
		TextEntity text = null;
		if(mProjdata.textList != null){
		}else {
			return text;
		}
		for(TextEntity textE : mProjdata.textList){
			if(currTime >= textE.start_time && currTime <= textE.end_time){
				return textE;
			}
		}
		return null;
	}
	
	public String getProcessedPicFilePath(){
		return mProjdata.ProcessedPicFilePath;
	}
	
	
	/**
	 * Returns the time ranges not covered by any text, each as a map with "start" and "end".
	 */
	public ArrayList<HashMap<String, String>> getBlankRegion(){
		printTextStatus();
		
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		// With no texts, no region is returned, not the whole duration.
		if(mProjdata.textList == null || mProjdata.textList.size() == 0){
			return result;
		}
		
		// protText holds the text with the latest end so far, starting from a 0–0 dummy so a gap
		// before the first text is reported. E.g. duration 10000, texts 1000–3000, 2000–2500 and
		// 4000–6000 give gaps 0–1000, 3000–4000 and 6000–10000.
		TextEntity protText = new TextEntity();
		protText.start_time = 0;
		protText.end_time 	= 0;
		for(TextEntity text : mProjdata.textList){
			if(text.start_time > protText.end_time){
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("start", Integer.toString(protText.end_time));
				hashMap.put("end", Integer.toString(text.start_time));
				result.add(hashMap);
			}
			// a text that ends inside the previous one leaves the previous end in place
			if(text.end_time > protText.end_time){
				protText = text;
			}
		}
		
		// Duration comes from setOutputDuration; while it is 0 no trailing gap is added.
		int duration = mProjdata.videoDuration;
		if(protText.end_time < duration){
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("start", Integer.toString(protText.end_time));
			hashMap.put("end", Integer.toString(duration));
			result.add(hashMap);
		}
		
		for(HashMap<String, String> hash : result){
			DebugLog.log("dev", "start = " + hash.get("start"));
			DebugLog.log("dev", "end = " + hash.get("end"));
		}
		
		return result;
	}
	
	/**
	 * Stored inverted, so mode 1 sets isAudioMixing to 0; getMuteMode inverts it back.
	 */
	public void setMuteMode(int mode){
		mProjdata.isAudioMixing 		= 1 -mode;	
	}
	
	public int getMuteMode(){
		return 1 - mProjdata.isAudioMixing;
	}
	
	/**
	 * Writes the same field as setFilterMode.
	 */
	public void updateFXMode(int fxMode){
		mProjdata.Fx_mode = fxMode;
	}
	
	public int getFilterMode(){
		return mProjdata.Fx_mode;
	}
	
	public void setFilterMode(int fxMode){
		mProjdata.Fx_mode = fxMode;
	}
	
	public void updateTrimDuration(int startTime, int endTime){
		mProjdata.videoStartTime = startTime;
		mProjdata.videoEndTime = endTime;
	}
	
	public String getOutputFilePath(){		
		return mProjdata.outputFilePath;
	}
	
	public int getOutputWidth(){		
		return mProjdata.outputVideoWidth;
	}
	
	public int getOutputHeight(){		
		return mProjdata.outputVideoHeight;
	}
	
	public String getOutDir(){
		return mProjdata.tempDir;
	}
	
	
	public String getInputFilePath(){
		return mProjdata.inputFilePath;
	}
	
	public int getTrimStartTime(){
		return mProjdata.videoStartTime;
	}
	
	public int getTrimEndTime(){
		return mProjdata.videoEndTime;
	}
	
	public int getVideoRotation(){
		return mProjdata.video_rotate;
	}	
	
	/**
	 * A new array each call, width first.
	 */
	public int[] getVideoWH(){
		int[] w_h = new int[]{mProjdata.video_w,  mProjdata.video_h};
		return w_h;
	}
	
	public String getLogoPath(){
		return mProjdata.logoPath;
	}
	
	public void setLogoPosition(int x, int y){
		mProjdata.logoPositionX = x;
		mProjdata.logoPositionY = y;
	}
	
	/**
	 * The live list, null until a text is added; changes made through it skip the start-time sort.
	 */
	public ArrayList<TextEntity> getTextList(){
		return mProjdata.textList;
	}
	
	/**
	 * Nothing in this class sets isOutputWithLogo back.
	 */
	public void disableWatermark(){
		mProjdata.isOutputWithLogo = 0;
	}
	
	public String getBlankImage(){
		return mProjdata.blankPngPath;
	}
	
	public String getBlank0Image(){
		return mProjdata.blank0PngPath;
	}
	
	
	public int checkEditResultType(){
		/* 0: texts, sounds or a filter were added
		1: only the trim range was set
		2: nothing was edited */
		if(mProjdata.textList != null && mProjdata.textList.size() != 0){
			return 0;
		}
		if(mProjdata.soundList != null && mProjdata.soundList.size() != 0){
			return 0;
		}
		if(mProjdata.Fx_mode != 0){
			return 0;
		}
		// The checks run in order, so any text, sound or filter gives 0 first; trim counts as set
		// if either bound is nonzero, e.g. 0 and 0 give 2, 0 and 5000 give 1.
		if(!(mProjdata.videoStartTime != 0 || mProjdata.videoEndTime != 0)){
			return 2;
		}
		return 1;		
	}
	
	public void setBackgroundMusicParam(int backgroundMusicTrimorNot, int backgroundMusicZeroFill){
		mProjdata.backgroundMusicTrimorNot = backgroundMusicTrimorNot;
		mProjdata.backgroundMusicZeroFill = backgroundMusicZeroFill;
	}
	
	/**
	 * Uses the extension of the last added sound; with no sound or no extension, the trim paths
	 * stay as they were.
	 */
	public void updateTrimMusicInfo(){
		SoundEntity sound = getBGM();
		if(sound != null){
			String subfix = DebugChecker.getFileExtension(sound.path);
			if(subfix != null){
				mProjdata.backgroundMusicTrimInputPath   = mProjdata.tempDir + "trim_input." + subfix;
				mProjdata.backgroundMusicTrimOutputPath  = mProjdata.tempDir + "trim_output." + subfix;
				mProjdata.tmpBackgroundMusicInputFilePath = mProjdata.tempDir + "trim_inputs.txt";
			}		
		}
	}
	
	public void setBlackImage(String path){
		transparency_png = path;
	}
	
	/**
	 * Appends without sorting, so the newest sound becomes the one getBGM returns.
	 */
	public SoundEntity addBGM(String path, int start_time, int end_time, int duration, boolean isLoop){
		if(mProjdata.soundList == null){
			mProjdata.soundList = new ArrayList<SoundEntity>();
		}
		
		SoundEntity sound      = new SoundEntity();
		sound.soundId 			= mSoundCount;
		sound.path 				= path;
		sound.start_time 		= start_time;
		sound.end_time 		= end_time;
		sound.duration 			= duration;
		sound.isLoop 			= isLoop;
		
		mProjdata.soundList.add(sound);

		mSoundCount++;
		return sound;
	}
	
	/**
	 * Matches by soundId; duration is not copied.
	 */
	public void updateBGM(SoundEntity sound){
		if(mProjdata.soundList != null){
		}else {
			DebugLog.log(TAG, "updateBGM textList is NULL");
			return;
		}
		
		for(SoundEntity soundE : mProjdata.soundList){
			if(soundE.soundId == sound.soundId){
				soundE.path = sound.path;
				soundE.start_time = sound.start_time;	
				soundE.end_time = sound.end_time;
				soundE.isLoop = sound.isLoop;
				return;
			}
		}
		
		DebugLog.log(TAG, "updateBGM can't find Text, id=" + sound.soundId);
	}
	
	public void deleteBGM(SoundEntity sound){
		int size = 0;		
		if(mProjdata.soundList != null){
			size = mProjdata.soundList.size();
		}else {
			DebugLog.log(TAG, "deleteText textList is NULL");
			return;
		}
		
		// Returns right after removal, so the iterator is not used again on the changed list.
		for(SoundEntity soundE : mProjdata.soundList){
			if(soundE.soundId == sound.soundId){
				 DebugLog.log(TAG, "delete text,path:" + sound.path);
				mProjdata.soundList.remove(soundE);
				return;
			}
		}
		
		if(mProjdata.soundList.size() == size){
			DebugLog.log(TAG, "deleteBGM cant find Sound, id=" + sound.soundId);			
		}
	}

	
	/**
	 * Walks to the last element; null when the list is null or empty.
	 */
	public SoundEntity getBGM(){
		SoundEntity sound = null;				
		if(mProjdata.soundList != null){
			Iterator<SoundEntity> soundIter = mProjdata.soundList.iterator();
			while(soundIter.hasNext()) {
			    sound = soundIter.next();
			}
		}			
		return sound;		
	}
	
	/**
	 * The project part comes from SerializeProj's own toString.
	 */
	public String toString(){
		String ret = "";
		ret += "\n********************Begin***************\n";
		ret += "ProjectDatabase Object Info:\n";
		ret += "mTextCount:" + mTextCount +"\n";
		ret += "mSoundCount:" + mSoundCount +"\n";
		ret += "transparency_png:" + transparency_png +"\n";
		if(mProjdata != null){
			ret += mProjdata.toString();
		}else {
			ret += "mProjdata is null";
		}
		ret += "\n*********************End**************\n";
		
		return ret;
	}
}
