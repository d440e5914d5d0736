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
		return inflater.inflate(R.layout.fragment_featured, container, false);
	}
}
