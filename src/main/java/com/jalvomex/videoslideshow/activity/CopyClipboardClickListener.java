/*
 * Puts shareHashtag on the clipboard as plain text labelled "share", replacing what was there; the
 * value is read from the share screen at tap time.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

/**
 * 复制分享文字（话题标签）到剪贴板，发帖时粘贴。
 */
class CopyClipboardClickListener implements View.OnClickListener {
	final ShareActivity activity;

	CopyClipboardClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("share", activity.shareHashtag));
	}
}
