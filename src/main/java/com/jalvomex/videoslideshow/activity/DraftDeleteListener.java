/*
 * Removes the tapped work from the adapter and redraws the list. When the MediaDatabase clip list
 * is then empty, it disables the works button and hides all panels.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.HorizontalListView;

/**
 * 作品列表上点叉：把这幅作品移出作品列表（图片文件保留）；列表空了就收起。
 */
class DraftDeleteListener implements HorizontalListView.OnDeleteListener {
	final PaintPadActivity activity;

	DraftDeleteListener(PaintPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDelete(int position) {
		// the adapter's list is the MediaDatabase's own clip list
		activity.draftAdapter.removeItem(position);
		activity.draftAdapter.notifyDataSetChanged();
		// Checked on mediaDb, because the adapter removed the item from that same list.
		if (activity.mediaDb.getClipArray().isEmpty()) {
			activity.worksButton.setEnabled(false);
			activity.hideAllPanels();
		}
	}
}
