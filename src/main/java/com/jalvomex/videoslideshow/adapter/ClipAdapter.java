/*
 * Feeds a horizontal list of clips with square thumbnails. The clip list is shared with its owner
 * and replaced through setClipList. getView sizes each item to the list's height and, in mode 1,
 * frames the selected one with a white background showing through the padding. Bitmaps come from a
 * path-keyed cache that getThumbnail fills lazily and release empties.
 */
package com.jalvomex.videoslideshow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalvomex.videoslideshow.tool.HorizontalListView;

import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.VideoEditData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 片段列表的适配器：每个片段一张缩略图。
 * mode 1 is the editor's timeline, where the selected clip is framed; mode 0 is the paint pad's
 * works list, which has no selection.
 */
public class ClipAdapter extends BaseAdapter {
	private Context context;
	private int mode;
	private HorizontalListView listView;
	private ArrayList<MediaClip> clipList;
	/**
	 * -1 means no selection; only mode 1 draws the selection.
	 */
	private int selectedPosition = -1;
	//缩略图缓存，按文件路径
	private HashMap<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();

	public ClipAdapter(Context context, int mode, HorizontalListView listView) {
		this.context = context;
		this.mode = mode;
		this.listView = listView;
	}

	/** The list is kept, not copied: it is the database's clip array. */
	public void setClipList(ArrayList<MediaClip> clipList) {
		this.clipList = clipList;
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * 删除一个片段，并重新编号；选中的片段在它后面时跟着前移
	 */
	public void removeItem(int position) {
		if (clipList == null || position < 0 || position >= clipList.size())
			return;
		clipList.remove(position);
		// Renumbering keeps each clip's index equal to its new position in the list.
		for (int i = 0; i < clipList.size(); i++)
			clipList.get(i).index = i;
		// Example with five clips, selected 3: removing 1 moves the selection to 2. Removing 3
		// keeps 3, so the next clip is framed. Removing the last clip while it is selected at 4
		// gives 3.
		if (selectedPosition >= clipList.size() || selectedPosition > position)
			selectedPosition--;
	}

	/** Recycles the thumbnails; they are made again when the list is shown. */
	public void release() {
		for (Bitmap b : thumbnails.values()) {
			if (b != null && !b.isRecycled())
				b.recycle();
		}
		thumbnails.clear();
	}

	@Override
	public int getCount() {
		return clipList == null ? 0 : clipList.size();
	}

	@Override
	public Object getItem(int position) {
		return clipList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// Square items as high as the list.
		int size = listView.getHeight() > 0 ? listView.getHeight() : (int) (64 * context.getResources().getDisplayMetrics().density);
		view.setLayoutParams(new AbsListView.LayoutParams(size, size));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Padding of one twentieth of the side exposes the background as the frame; for example,
		// 128 px gives 6 px.
		int frame = size / 20;
		view.setPadding(frame, frame, frame, frame);
		view.setBackgroundColor(mode == 1 && position == selectedPosition ? Color.WHITE : Color.TRANSPARENT);
		view.setImageBitmap(getThumbnail(clipList.get(position), size));
		return view;
	}

	private Bitmap getThumbnail(MediaClip clip, int size) {
		// Clips with the same path share one bitmap, and a recycled bitmap is decoded again.
		Bitmap b = thumbnails.get(clip.path);
		if (b != null && !b.isRecycled())
			return b;
		if (clip.mediaType == VideoEditData.IMAGE_TYPE) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(clip.path, options);
			// A bounds-only pass runs first. The sample size is the shorter side divided by the
			// item size, and the decoder rounds it down to a power of two. Example: 4000x3000 at
			// 128 gives 23, decoded as 16.
			options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, size));
			options.inJustDecodeBounds = false;
			b = BitmapFactory.decodeFile(clip.path, options);
		} else {
			// Video thumbnails come from the platform at mini size, whatever size is. A null
			// result is cached but retried on the next call, because null misses the cache check.
			b = ThumbnailUtils.createVideoThumbnail(clip.path, MediaStore.Images.Thumbnails.MINI_KIND);
		}
		thumbnails.put(clip.path, b);
		return b;
	}
}
