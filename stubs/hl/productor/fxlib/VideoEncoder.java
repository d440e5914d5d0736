// Stand-in for the engine's video encoder (hl.productor.fxlib.VideoEncoder): it encodes nothing.
// Encode(path, handler) counts the export on the handler from 0 to 100 % (MSG_EXPORT_PROGRESS, arg1 =
// percent, every STEP_MS), then writes a small file at path (the head of an MP4, one ftyp box) and sends
// MSG_EXPORT_DONE with arg1 = 1 and obj = path. After AbortEncode(), or when the file cannot be written,
// MSG_EXPORT_DONE comes with arg1 = 0 and no file.
package hl.productor.fxlib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.os.Handler;

public class VideoEncoder implements Runnable {
	public static final int MSG_EXPORT_PROGRESS = 42;
	public static final int MSG_EXPORT_DONE = 43;
	private static final int STEP_MS = 100;
	private static final byte[] FTYP = { 0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm' };
	private static VideoEncoder running = null;

	private final String path;
	private final Handler handler;
	private int percent = 0;
	private boolean aborted = false;

	private VideoEncoder(String path, Handler handler) {
		this.path = path;
		this.handler = handler;
	}

	public static void Encode(String path, Handler handler) {
		running = new VideoEncoder(path, handler);
		handler.post(running);
	}

	public static void AbortEncode() {
		if (running != null)
			running.aborted = true;
	}

	public void run() {
		if (aborted) {
			done(0);
			return;
		}
		handler.sendMessage(handler.obtainMessage(MSG_EXPORT_PROGRESS, percent, 0));
		if (percent < 100) {
			percent += 10;
			handler.postDelayed(this, STEP_MS);
		} else {
			done(write() ? 1 : 0);
		}
	}

	private boolean write() {
		File file = new File(path);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(FTYP);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private void done(int written) {
		if (running == this)
			running = null;
		handler.sendMessage(handler.obtainMessage(MSG_EXPORT_DONE, written, 0, path));
	}
}
