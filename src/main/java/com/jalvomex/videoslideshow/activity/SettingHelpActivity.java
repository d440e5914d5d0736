/*
 * Shows the help page in a WebView. initViews builds helpUrl from ConfigServer.getAdsUrl() plus
 * the application's language code, sets the cache mode by connectivity and posts HelpLoadRunnable,
 * so loading starts only after onCreate returns. The "more" button has its own listener. The back
 * key walks the WebView history before leaving the screen.
 */
package com.jalvomex.videoslideshow.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.util.DeviceInfo;
import com.videos.slideshows.R;

import org.dradelor.videomakerprovideoeditor.database.ConfigServer;

/**
 * 帮助详情
 */
@SuppressLint("JavascriptInterface")
public class SettingHelpActivity extends Activity{

	private Button backButton;
	private TextView titleView;
	WebView webView;
	Handler handler;
	/**
	 * Built in initViews, before the load runnable is posted.
	 */
	String helpUrl;
	ProgressDialog progressDialog = null;

	
	private Button moreButton;
	Context context;
	
	public void initViews() {
		// The language code is appended after "getSettingHelp&lang=", so the server returns the
		// help page in the app's language.
		helpUrl = ConfigServer.getAdsUrl() + "getSettingHelp&lang=" + videomakerprovideoeditorApplication.languageCode;
		HelpBackClickListener clickListener = new HelpBackClickListener(this);
		backButton = (Button) findViewById(R.id.bt_back);
		backButton.setOnClickListener(clickListener);

		titleView = (TextView) findViewById(R.id.textViewTitle);
		titleView.setOnClickListener(clickListener);

		handler = new Handler();
		webView = (WebView) findViewById(R.id.webview);
		
		// Online, the page is always fetched fresh; offline, only the cached copy is used, so help
		// shows only if it was loaded before.
		if (DeviceInfo.isNetworkConnected(context)) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);   
		}else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		}
		
		// Posted rather than run directly, so the load runs on the main thread after onCreate
		// finishes and helpUrl and webView are set.
		handler.post(new HelpLoadRunnable(this));

		moreButton = (Button) findViewById(R.id.bt_help_more);
		moreButton.setOnClickListener(new HelpMoreClickListener(this));
		DebugLog.debug("help", "url=" + helpUrl);
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.setting_help_layout);
		context = this;
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the WebView history first; only with no history left does it fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
