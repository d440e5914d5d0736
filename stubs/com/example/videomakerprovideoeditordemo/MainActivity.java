// Stand-in for the video engine's demo host screen, the type of ShareActivity.exitDialogHost:
// it holds the exit dialog; stopAll, release and destroy have nothing of the engine to stop here.
package com.example.videomakerprovideoeditordemo;

import android.app.Dialog;

public class MainActivity {
	public Dialog dialog;

	public void stopAll() {
	}

	public void release() {
	}

	public void destroy() {
	}
}
