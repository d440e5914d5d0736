/*
 * Shows a five-column grid whose first two cells are the camera and gallery options and whose
 * remaining cells are the built-in stickers. setContext must run before anything shows, because it
 * fills stickerNames, stores the context that getView inflates with, and installs the adapter.
 * Taps go to the listener as a picture option or as a sticker name with flag 0.
 */
package com.jalvomex.videoslideshow.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

import java.util.ArrayList;

/**
 * 贴纸面板：第一格拍照，第二格从相册选图片，后面是内置贴纸（sticker1, sticker2 ...，
 * as many as the application knows a drawable for）。
 */
public class EmojiView extends GridView implements AdapterView.OnItemClickListener {
	private static final int COLUMNS = 5;
	private static final int[] PICTURE_ICONS = { android.R.drawable.ic_menu_camera, android.R.drawable.ic_menu_gallery };

	private final ArrayList<String> stickerNames = new ArrayList<String>();
	private EmojiActionListener eventListener;
	private Context context;
	private int itemSize = AbsListView.LayoutParams.WRAP_CONTENT;

	public EmojiView(Context context) {
		this(context, null);
	}

	public EmojiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(COLUMNS);
		setOnItemClickListener(this);
	}

	public void setEventListener(EmojiActionListener listener) {
		eventListener = listener;
	}

	public void setScreenWidth(int screenWidth) {
		// Each cell becomes a square one column wide, e.g. 1080 / 5 = 216 pixels; until this is
		// called cells wrap their content, and only views bound afterwards get the new size.
		itemSize = screenWidth / COLUMNS;
	}

	/** Builds the grid; the sticker names are looked up once. */
	public void setContext(Context context) {
		this.context = context;
		stickerNames.clear();
		// The search stops at the first number with no resource, so stickers must be numbered
		// without gaps: with sticker1 to sticker3 present and sticker4 missing, sticker5 is never
		// shown.
		for (int i = 1; videomakerprovideoeditorApplication.getStickerResId("sticker" + i) != 0; i++)
			stickerNames.add("sticker" + i);
		setAdapter(new EmojiAdapter());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (eventListener == null)
			return;
		// Positions 0 and 1 report options "1" and "2"; position 2 maps to the first sticker,
		// since the offset subtracts the two picture cells.
		if (position < PICTURE_ICONS.length)
			eventListener.onPictureOptionSelected(true, String.valueOf(position + 1), position);
		else
			eventListener.onEmojiSelected(stickerNames.get(position - PICTURE_ICONS.length), 0);
	}

	private class EmojiAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return PICTURE_ICONS.length + stickerNames.size();
		}

		@Override
		public Object getItem(int position) {
			return position < PICTURE_ICONS.length ? null : stickerNames.get(position - PICTURE_ICONS.length);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
			view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setImageResource(position < PICTURE_ICONS.length ? PICTURE_ICONS[position]
					: videomakerprovideoeditorApplication.getStickerResId((String) getItem(position)));
			return view;
		}
	}
}
