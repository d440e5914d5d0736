// Stand-in for the native transcoder (org.stagex.danmaku.player.VideoMuxer): the editor only aborts a running
// transcode. The stand-in's one export job is the encoder's (hl.productor.fxlib.VideoEncoder), so this stops it.
package org.stagex.danmaku.player;

import hl.productor.fxlib.VideoEncoder;

public class VideoMuxer {
	public static void nativeAbortTranscodingRunningInfo() {
		VideoEncoder.AbortEncode();
	}
}
