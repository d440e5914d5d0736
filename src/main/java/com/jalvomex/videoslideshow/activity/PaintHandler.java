/*
 * Receives SaveRunnable's results on the handler's thread and adds the saved PNG path from obj to
 * mediaDb. Code 1 leaves the screen, code 2 stays on it.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.videos.slideshows.R;

/**
 * SaveRunnable 的结果（obj 是保存的PNG路径）。1：加进作品列表后带着所有作品进入编辑器，
 * 不是从主界面打开时以结果码5返回给调用者；2：加进作品列表；0：保存失败。
 */
class PaintHandler extends Handler {
	final PaintPadActivity activity;

	PaintHandler(PaintPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// The new picture is added before the project is packed, so the editor gets it as its
			// last clip.
			activity.mediaDb.addClip((String) msg.obj);
			Intent in = new Intent(activity, EditorActivity.class);
			Bundle b = new Bundle();
			// The whole project travels as one Serializable extra.
			b.putSerializable("serializableImgData", activity.mediaDb);
			in.putExtras(b);
			// Opened from elsewhere, the caller gets result 5 carrying the editor intent and the
			// editor is not started here.
			if (!activity.fromMainActivity)
				activity.setResult(5, in);
			else
				activity.startActivity(in);
			MobclickAgent.onEvent(activity, "SUCCESS_SAVE_DRAW_INTO_EDITOR");
			// Finishes in both cases, so the paint pad leaves the back stack.
			activity.finish();
			break;
		}
		case 2:
			activity.mediaDb.addClip((String) msg.obj);
			// The works list is refreshed from the clip array, so the new picture appears there.
			activity.draftAdapter.setClipList(activity.mediaDb.getClipArray());
			// Enabled because the project now has at least one work.
			activity.worksButton.setEnabled(true);
			break;
		case 0:
			ToastUtils.show(activity.getResources().getString(R.string.sd_card_unavailable), -1, 1);
			break;
		default:
			break;
		}
	}
}
