/*
 * Reacts to the scanner connection: a non-empty pendingPath is scanned with a null MIME type, so
 * the scanner infers the type from the file extension. The connection is dropped when that scan
 * completes, or at once when there is no path.
 */
package com.jalvomex.videoslideshow.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Client of MainActivity.mediaScanner: once connected it scans MainActivity.pendingPath into the
 * media store, then lets the connection go.
 */
class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
	final MainActivity activity;

	MediaScanClient(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMediaScannerConnected() {
		if (MainActivity.pendingPath.length() > 0)
			activity.mediaScanner.scanFile(MainActivity.pendingPath, null);
		else
			activity.mediaScanner.disconnect();
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		activity.mediaScanner.disconnect();
	}
}
