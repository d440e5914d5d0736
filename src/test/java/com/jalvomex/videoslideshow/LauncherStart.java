/*
 * Starts MainActivity under Robolectric with native graphics, the way the launcher would. It then
 * waits until the update check has stored its answer in the update_info preferences, or about two
 * seconds have passed. After that it lists the visible text and draws the decor view into a PNG.
 * ConfigStandInServer is started and pointed at before the activity is built, because startup
 * talks to it, and it is stopped before the output is written.
 */
package com.jalvomex.videoslideshow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvomex.videoslideshow.activity.MainActivity;
import com.jalvomex.videoslideshow.server.ConfigStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs the launcher screen under Robolectric as a tap on the launcher icon would, lets the
 * startup work run, prints what the screen shows and saves a picture of it to target/start.png.
 * The app's server is played by ConfigStandInServer on this machine (the app is its newest version).
 * Run it with: mvn test -Dtest=LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

	@Test
	public void start() throws Exception {
		ConfigStandInServer server = new ConfigStandInServer(1, new File("target/native/libffmpeg.so"));
		server.pointConfigServer();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup runs the activity through create, start, resume and visible; window focus is then
		// given, because some startup work is timed from it.
		Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().windowFocusChanged(true).get();
		// the startup work runs 500 ms after onCreate, the focus work 200 ms after the focus; the update checks answer on their own threads
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Polls up to 100 times, 20 ms apart (about two seconds in all). Each pass idles the main
		// looper so that callbacks posted from the update threads run. The loop stops as soon as
		// need_update is stored.
		for (int i = 0; i < 100 && !activity.getSharedPreferences("update_info", 0).contains("need_update"); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		server.stop();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		print(root, "");
		// Width and height are kept at least 1, because a bitmap cannot be created with a zero
		// size when the window was never laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved target/start.png");
	}

	private static void print(View view, String indent) {
		// A view that is not visible is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		// Each level of nesting adds two spaces, so the printout follows the view tree.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
