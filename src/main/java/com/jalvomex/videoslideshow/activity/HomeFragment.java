/*
 * Wires the home page's five buttons to this fragment as their one click listener. Each time its
 * view is built, it hands the record and paint buttons to the main activity and raises that
 * activity's guideReady flag. Taps are sorted by view id: recording asks the camera app for a
 * result, and the other buttons start a screen.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.videos.slideshows.R;

/**
 * Home page of the main screen: record a video, draw a picture into the editor, open my studio, or
 * trim a video or music. Its record and paint buttons are the ones the main screen's first-use guide points at.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		Button recordButton = (Button) view.findViewById(R.id.bt_home_record);
		Button paintButton = (Button) view.findViewById(R.id.bt_home_paint);
		recordButton.setOnClickListener(this);
		paintButton.setOnClickListener(this);
		view.findViewById(R.id.bt_home_studio).setOnClickListener(this);
		view.findViewById(R.id.bt_home_trim).setOnClickListener(this);
		view.findViewById(R.id.bt_home_trim_music).setOnClickListener(this);
		// The guide highlights at the first button's place with the second's size; both buttons
		// are the same size.
		MainActivity activity = (MainActivity) getActivity();
		activity.guideFirstButton = recordButton;
		activity.guideSecondButton = paintButton;
		// guideReady is static and stays set once raised; the two button fields are replaced with
		// the new buttons each time the view is rebuilt.
		MainActivity.guideReady = true;
		return view;
	}

	@Override
	public void onClick(View v) {
		// Every start goes through the activity, not the fragment, so the request 2 result is
		// delivered to the activity's onActivityResult.
		Activity activity = getActivity();
		switch (v.getId()) {
		case R.id.bt_home_record:
			// MainActivity.onActivityResult takes request 2 and opens the video in the editor.
			activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 2);
			break;
		case R.id.bt_home_paint:
			// PaintPadActivity gets the string type "isFromMainActivity" to tell which screen
			// opened it.
			activity.startActivity(new Intent(activity, PaintPadActivity.class).putExtra("type",
					"isFromMainActivity"));
			break;
		case R.id.bt_home_studio:
			activity.startActivity(new Intent(activity, MyStudioActivity.class));
			break;
		case R.id.bt_home_trim:
			// type 0: the file list shows videos
			activity.startActivity(new Intent(activity, TrimFileManager.class).putExtra("type", "0"));
			break;
		case R.id.bt_home_trim_music:
			// type 1: the file list shows music, trimmed by the trim screen's music mode
			activity.startActivity(new Intent(activity, TrimFileManager.class).putExtra("type", "1"));
			break;
		// Any other id does nothing.
		default:
			break;
		}
	}
}
