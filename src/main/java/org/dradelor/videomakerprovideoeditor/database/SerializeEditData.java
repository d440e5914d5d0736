/*
 * Serializable holder for the parameters of trim, split and merge jobs: counts, arrays of start
 * times and durations, and lists of input, output and temporary file paths. Numbers start at 0 and
 * arrays and lists at null, so users must create them before filling.
 */
package org.dradelor.videomakerprovideoeditor.database;

import java.io.Serializable;
import java.util.ArrayList;

public class SerializeEditData implements Serializable{
	/**
	 * A fixed serialVersionUID keeps saved objects readable across builds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	public int 			editType = 0;
	public int[]     	trimStartTime = null;
	public int[]     	trimDuration = null;
	public int      	inputFileTotalNum = 0;
	public int      	splitTotalNum = 0;
	public int      	trimTotalNum = 0;
	public int          trimOnlyAudioOrNot = 0;
	//Merge struct
	public int          mergeTotalNum = 0;	
	public int[]        splitStartTime = null;
	public int[]        splitDuration = null;	
	public ArrayList<String> inputFilePath = null;
	public ArrayList<String> trimFilePath = null;
	public ArrayList<String> splitOutputFilePath = null;
	public ArrayList<String> mergeOutputFilePath = null;
	public ArrayList<String> mergeTmpFilePath = null;
	public int trimMode = 0;
	public ArrayList<String> trimTmpFilePath = null;
	public ArrayList<String> trimTsFilePath = null;
	public ArrayList<String> trimTmpInputListFilePath = null;
	
	//merge
	public int MergeVideoWidth 					= 0;//final Merged video output width
	public int MergeVideoHeight 				= 0;
	public int MergeVideoSizePreset 			= 0;	
	public int MediaMergeType                    = 0;
	public int MergeForceAccuracy;
	

}
