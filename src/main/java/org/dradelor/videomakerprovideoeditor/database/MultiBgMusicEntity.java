/*
 * Describes one music segment of a project: its source file and length, the trimmed part of that
 * file, and where the segment sits on the video timeline in milliseconds, both as absolute times
 * and relative to the clip playing there. Instances are serializable for saving with a project.
 */
package org.dradelor.videomakerprovideoeditor.database;

import java.io.Serializable;

/**
 * 功能：多段配乐以及背景音乐实体类
 */
public class MultiBgMusicEntity implements Serializable{
    private static final long serialVersionUID = 1L;

    /**背景音乐是原文件本身还是它的一个副本文件*/
    public  boolean musicFileIsACopy = false;
    /**配乐或者背景音乐的唯一ID**/
    public int soundId =0;
    /**配乐或背景音乐的路径**/
    public String musicPath = null;
    /**配乐或背景音乐的持续时间**/
    public int musicDuration = 0;
    /** 配乐或背景音乐的裁剪的开始时间 **/
    public int musicTrimStartTime = 0;
    /** 配乐或背景音乐的裁剪的结束时间 **/
    public int musicTrimEndTime = 0;

    /**
     * Static, so all instances share one value, and it is not written when an entity is
     * serialized.
     */
    public static int videoDuration = 0;
    /**配乐或背景音乐要放在视频的哪一段作为开始时间，单位ms.**/
    public int atVideoStartTime = 0;
    /**配乐或背景音乐要放在视频的哪一段作为结束时间,单位ms.**/
    public int atVideoEndTime = 0;
    /**开始时间当前播放的视频段的开始处与视频中的开始处的时间差,单位ms**/
    public int atMediaClipStartTime = 0;
    /**结束时间当前播放的视频段的开始处与视频中的开始处的时间差,单位ms**/
    public int atMediaClipEndTime = 0;


    @Override
    public String toString(){
        // Lists the instance fields one per line for logging, leaving out musicFileIsACopy and
        // videoDuration.
        String str = "MultiBgMusicEntity Object Info:\n";
        str += "serialVersionUID:"+serialVersionUID+"\n";
        str += "soundId:"+soundId+"\n";
        str += "musicPath:"+musicPath+"\n";
        str += "musicDuration:"+musicDuration+"\n";
        str += "musicTrimStartTime:"+musicTrimStartTime+"\n";
        str += "musicTrimEndTime:"+musicTrimEndTime+"\n";
        str += "atVideoStartTime:"+atVideoStartTime+"\n";
        str += "atVideoEndTime:"+atVideoEndTime+"\n";
        str += "atMediaClipStartTime:"+atMediaClipStartTime+"\n";
        str += "atMediaClipEndTime:"+atMediaClipEndTime+"\n";
        return str;
    }
}
