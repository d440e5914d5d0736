/*
 * Handles a tap in either list of the studio screen. The drafts list opens the editor with the
 * tapped draft. Any other list opens the share screen for the tapped video's path.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.videos.slideshows.R;

import org.dradelor.videomakerprovideoeditor.database.DraftBoxEntity;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;

/**
 * 我的作品里点一项：草稿在编辑器里打开（作为草稿，导出后删掉），导出的视频打开它的分享页（不带删除按钮）。
 */
class StudioItemClickListener implements AdapterView.OnItemClickListener {
	final MyStudioActivity activity;

	StudioItemClickListener(MyStudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.lv_studio_drafts) {
			// Here position indexes activity.drafts, and below it indexes activity.videos, so each
			// list must match its field's order.
			DraftBoxEntity draft = activity.drafts.get(position);
			MediaDatabase mediaDatabase = draft.getPreviewProjectDatabase();
			// The flag is set before the database is put into the intent, so the editor receives
			// it marked as a draft.
			mediaDatabase.isDraft = true;
			activity.startActivity(new Intent(activity, EditorActivity.class).putExtra("draftboxentity", draft)
					.putExtra("serializableImgData", mediaDatabase));
		} else {
			// shareState is reset before the share screen starts.
			videomakerprovideoeditorApplication.shareState = 0;
			activity.startActivity(new Intent(activity, ShareActivity.class)
					.putExtra("path", activity.videos.get(position).getPath()).putExtra("tag", "MyVideoItemFragment"));
		}
	}
}
