/*
 * Serializable snapshot of one input video's edit settings: trim times, file paths, output size,
 * rotation, captions, music and watermark flags. Callers set the fields directly, and toString
 * gives a short summary for logs.
 */
package org.dradelor.videomakerprovideoeditor.database;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ProjectDatabase 的可序列化数据：单个输入视频的编辑状态
 */
public class SerializeProj implements Serializable {
	private static final long serialVersionUID = 1L;

	public int projectId = 0;
	public String name = null;
	public int Fx_mode = 0;
	public int videoStartTime = 0;
	public int videoEndTime = 0;
	public String inputFilePath = null;
	public String tempDir = null;
	public String ProcessedPicFilePath = null;
	public String outputFilePath = null;
	public String logoPath = null;
	public String blankPngPath = null;
	public String blank0PngPath = null;
	public String tmpBackgroundMusicInputFilePath = null;
	public int outputVideoWidth = 0;
	public int outputVideoHeight = 0;
	public int videoDuration = 0;
	public int video_rotate = 0;
	public int video_w = 0;
	public int video_h = 0;
	/**
	 * Declared as ArrayList so the concrete list type is written along with the record.
	 */
	public ArrayList<TextEntity> textList = null;
	public ArrayList<SoundEntity> soundList = null;
	public int isAudioMixing = 1;
	public int logoPositionX = 0;
	public int logoPositionY = 0;
	public int isOutputWithLogo = 1;//0 没有水印
	public int backgroundMusicTrimorNot = 0;
	public int backgroundMusicZeroFill = 0;
	public String backgroundMusicTrimInputPath = null;
	public String backgroundMusicTrimOutputPath = null;

	/**
	 * Prints a summary only: lists appear as their sizes (0 when null) and the output as
	 * WIDTHxHEIGHT, for example "output:1280x720".
	 */
	public String toString() {
		return "projectId:" + projectId + "\ninputFilePath:" + inputFilePath + "\noutputFilePath:" + outputFilePath
				+ "\nvideoStartTime:" + videoStartTime + "\nvideoEndTime:" + videoEndTime + "\nFx_mode:" + Fx_mode
				+ "\noutput:" + outputVideoWidth + "x" + outputVideoHeight + "\ntextList:"
				+ (textList == null ? 0 : textList.size()) + "\nsoundList:" + (soundList == null ? 0 : soundList.size());
	}
}
