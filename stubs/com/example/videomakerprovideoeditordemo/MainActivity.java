// Stand-in for the video engine's demo host screen, the type of ShareActivity.exitDialogHost:
// it holds the exit dialog and the engine's players; stopAll, release and destroy close the dialog.
package com.example.videomakerprovideoeditordemo;

import android.app.Dialog;

public class MainActivity {
	public Dialog dialog;

	public void stopAll() {
	}

	public void release() {
	}

	public void destroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
