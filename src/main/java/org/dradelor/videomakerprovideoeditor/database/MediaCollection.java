/*
 * Groups a project's clips, sound and background music entries with the output paths and display
 * and output video sizes, as one object that can be serialized.
 */
package org.dradelor.videomakerprovideoeditor.database;

import java.io.Serializable;
import java.util.ArrayList;

public class MediaCollection implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Left null until assigned, unlike mulBgEntitiesList, which starts as an empty list.
	 */
	public ArrayList<MediaClip> clipArray = null;									/*image or movie clip*/
	public ArrayList<SoundEntity> soundList;
	public ArrayList<MultiBgMusicEntity> mulBgEntitiesList = new ArrayList<MultiBgMusicEntity>();		/*存放多个背景音乐*/
	public int backgroundMusicTrimorNot = 0 ;
	public int backgroundMusicZeroFill = 0 ;
	public String backgroundMusicTrimInputPath = null  ;
	public String backgroundMusicTrimOutputPath = null  ;
	
	public String tmpBackgroundMusicInputFilePath = null  ;		
	public int clipTotalNum = 0;													/*the number of clip array*/
	public String tempDir = null;
	public String resultFilePath = null;
	public int display_width = 0;													/*phone display width*/
	public int display_height = 0;													/*phone display height*/
	public int outputVideoWidth = 0;
	public int outputVideoHeight = 0;

}
