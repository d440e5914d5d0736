// Stand-in for the native transcoder (org.stagex.danmaku.player.VideoMuxer). The editor only aborts a running
// transcode: the stand-in's one long export job is the encoder's (hl.productor.fxlib.VideoEncoder), so this stops it.
// The trim screen and the editor's quick share cut startMs..endMs of a file (only its sound when audioOnly) into a
// new file with trim(): the stand-in cuts nothing, it copies the whole source to the new path and keeps the range
// asked for (lastRange); false when the source cannot be read or the new file not written.
package org.stagex.danmaku.player;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import hl.productor.fxlib.VideoEncoder;

public class VideoMuxer {
	public static int[] lastRange;

	public static void nativeAbortTranscodingRunningInfo() {
		VideoEncoder.AbortEncode();
	}

	public static boolean trim(String srcPath, String dstPath, int startMs, int endMs, boolean audioOnly) {
		lastRange = new int[] { startMs, endMs };
		try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dstPath)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
