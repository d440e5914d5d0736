package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 版权提示的确定：用户知晓后分享到 Facebook。
 */
class CopyrightDialogOkListener implements View.OnClickListener {
	final ShareActivity activity;
	final Dialog dialog;

	CopyrightDialogOkListener(ShareActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed first so it does not stay over the activity while the share
		// starts.
		dialog.dismiss();
		activity.shareToFacebook();
	}
}
