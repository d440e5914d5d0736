package com.jalvomex.videoslideshow.activity;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videos.slideshows.R;

import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;

/**
 * 快速分享：把能接收视频的应用（图标和名字）排进快速分享区，点一个就通过 shareTo 分享给它。
 * The editor's quick path hands over one untouched video clip and an empty path: that clip's own
 * file is then the video to share, and the delete button goes, since the file is the user's own.
 */
class QuickShareRunnable implements Runnable, View.OnClickListener {
	final ShareActivity activity;

	QuickShareRunnable(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.videoPath == null || activity.videoPath.length() == 0) {
			MediaDatabase mediaDatabase = (MediaDatabase) activity.getIntent().getSerializableExtra("date");
			if (mediaDatabase == null || mediaDatabase.getCurrentClip() == null)
				return;
			activity.videoPath = mediaDatabase.getCurrentClip().path;
			activity.deleteButton.setVisibility(View.GONE);
			Bitmap frame = ThumbnailUtils.createVideoThumbnail(activity.videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
			if (frame != null)
				activity.videoFrame.setImageBitmap(frame);
		}
		LinearLayout quickShareLayout = (LinearLayout) activity.findViewById(R.id.ln_share_ex);
		PackageManager pm = activity.getPackageManager();
		for (ResolveInfo resolveInfo : activity.queryShareTargets()) {
			TextView item = new TextView(activity);
			item.setText(resolveInfo.loadLabel(pm));
			item.setCompoundDrawablesWithIntrinsicBounds(null, resolveInfo.loadIcon(pm), null, null);
			item.setGravity(Gravity.CENTER);
			item.setTag(resolveInfo);
			item.setOnClickListener(this);
			quickShareLayout.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	//快速分享区的一项被点中
	@Override
	public void onClick(View v) {
		activity.shareTo((ResolveInfo) v.getTag());
	}
}
