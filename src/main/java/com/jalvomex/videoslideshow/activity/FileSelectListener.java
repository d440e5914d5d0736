/*
 * Callback given the full path and the display name of one chosen file.
 */
package com.jalvomex.videoslideshow.activity;

/**
 * Told by the file browser which file the user picked.
 */
public interface FileSelectListener {
	void onPathChosen(String path, String name);
}
