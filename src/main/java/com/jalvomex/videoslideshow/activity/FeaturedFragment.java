/*
 * Inflates the featured layout and sets no listeners; whenever its state is saved, it stores one
 * marker flag.
 */
package com.jalvomex.videoslideshow.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.videos.slideshows.R;

/**
 * Featured page of the main screen.
 */
public class FeaturedFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_featured, container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// support-v4 r7 fails to save a page that is not shown (this one, while the home tab is open)
		// unless the page keeps some state of its own; without it the main screen can't be recreated
		outState.putBoolean("featured_page", true);
		super.onSaveInstanceState(outState);
	}
}
