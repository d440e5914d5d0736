/*
 * Fills the share screen's quick-share row, and first produces a video when the screen was opened
 * without one. run checks ShareActivity.videoPath; if it is empty, it reads the MediaDatabase
 * extra "date" and cuts its current clip into a timestamped .mp4. That path is stored in
 * videoPath, the path text is updated, the file is scanned and a thumbnail is shown. run then adds
 * one centred TextView per app from queryShareTargets, each tagged with its ResolveInfo, and
 * onClick hands that tag to shareTo.
 */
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

import com.jalvomex.videoslideshow.service.MediaScanner;
import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.videos.slideshows.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.stagex.danmaku.player.VideoMuxer;

/**
 * 快速分享：把能接收视频的应用（图标和名字）排进快速分享区，点一个就通过 shareTo 分享给它。
 * The editor's quick path hands over one video clip without text, sticker or filter and an empty
 * path: the transcoder cuts the clip's trim range into a new file in the export folder, as the trim
 * screen does, and that file is shown, scanned and shared.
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
			// Without a database or a current clip, run returns here, so nothing is cut and no
			// share targets are listed either.
			if (mediaDatabase == null || mediaDatabase.getCurrentClip() == null)
				return;
			MediaClip clip = mediaDatabase.getCurrentClip();
			File outFile = new File(StoragePaths.getWorkPath(3), "video_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4");
			// The export folder is created if needed before the transcoder writes into it; mkdirs
			// does nothing when it already exists.
			outFile.getParentFile().mkdirs();
			// the range the user left; an untrimmed clip (start and end 0) is cut whole
			if (!VideoMuxer.trim(clip.path, outFile.getPath(), clip.getTrimStartTime(), clip.getTrimStartTime() + clip.getAvailableDuration(), false)) {
				// A failed cut may leave a partial file, so it is removed; videoPath stays empty
				// and the share row is not built.
				outFile.delete();
				ToastUtils.show(activity.getResources().getString(R.string.unregnizeformat), -1, 1);
				return;
			}
			activity.videoPath = outFile.getPath();
			activity.sharePathText.setText(activity.getResources().getString(R.string.share_info2) + activity.videoPath);
			new MediaScanner(activity, outFile);
			// createVideoThumbnail returns null for a file the platform cannot decode, and the
			// preview then keeps its previous image.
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
			// Width 0 with weight 1 gives every target an equal share of the row; four targets
			// each take a quarter of its width.
			quickShareLayout.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	//快速分享区的一项被点中
	@Override
	public void onClick(View v) {
		// The tag set in run carries the ResolveInfo of the app that was tapped.
		activity.shareTo((ResolveInfo) v.getTag());
	}
}
