/*
 * Builds the settings screen and reacts to its rows. onCreate reads the install channel from
 * manifest metadata and checks the watermark purchase through BillingHelper before initViews runs.
 * initViews then gives each row its listener and hides rows based on version, purchase state and
 * channel. showSettingListDialog opens a list dialog, and initList fills it with whichever list
 * the static settingType selects, marking the stored choice. A language broadcast receiver lives
 * from onCreate to onDestroy, and the back key first closes an open list dialog.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.photo.pay.billing.BillingHelper;
import com.umeng.analytics.MobclickAgent;
import com.jalvomex.videoslideshow.tool.AdModeUtil;
import com.jalvomex.videoslideshow.tool.AppSettings;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.tool.MySwichView;
import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.jalvomex.videoslideshow.umengpush.PushIntentUtil;
import com.jalvomex.videoslideshow.util.DeviceInfo;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.videos.slideshows.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.dradelor.videomakerprovideoeditor.database.ConfigServer;

/**
 * Settings screen. Most rows get their own listener object, while the social buttons go through
 * this activity's onClick. The list dialog opened by showSettingListDialog picks its content from the
 * static settingType.
 */
public class SettingActivity extends Activity implements View.OnClickListener{
	TextView titleView  =  null;
	boolean dialogShowing = false;
	LinearLayout watermarkLayout;
	private LinearLayout pushLayout;
	private ImageView updateBadge;
	private LinearLayout feedbackLayout;
	private LinearLayout buyProLayout;
	private LinearLayout rateLayout;
	private LinearLayout aboutLayout;
	private RelativeLayout updateLayout;
	private Button facebookButton;
	private Button twitterButton;
	private LinearLayout tipsLayout;
	private Button instagramButton;
	private Button youtubeButton;
	private LinearLayout editorLayout;
	private LinearLayout pathLayout;
	private LinearLayout languageLayout;
	/**
	 * Values for proState; initViews assigns the matching literals 1 to 3 rather than these names.
	 */
	final int stateNone = 0;
	final int statePay = 1;
	final int stateMaster = 2;
	final int stateBeta = 3;
	int proState = stateNone;
	private LinearLayout squareModeLayout;
	Dialog dialog = null;
	int pendingIndex;
	/**
	 * Selects the list initList builds: 1 export quality, 2 output path, 3 language, 4 push
	 * messages, 5 square mode; any other value leaves the dialog list empty. It is static, so it
	 * is shared by every instance of this screen.
	 */
	static int settingType = 1;
	private TextView proText;
	private Button backButton;
	/**
	 * Each list is filled once and kept for the activity's life, so later dialog opens reuse the
	 * same maps.
	 */
	List<HashMap<String, String>> qualityItems = new ArrayList<HashMap<String, String>>();
	List<HashMap<String, String>> pathItems = new ArrayList<HashMap<String, String>>();
	List<HashMap<String, String>> languageItems = new ArrayList<HashMap<String, String>>();
	List<HashMap<String, String>> pushItems = new ArrayList<HashMap<String, String>>();
	List<HashMap<String, String>> squareItems = new ArrayList<HashMap<String, String>>();
	Handler handler;
	TextView dialogTitle=null;
	SettingListAdapter adapter;
	private ListView listView;
	String channel;//渠道
	Handler uiHandler = new Handler();
	private LinearLayout guideLayout;
	private LinearLayout helpLayout;
	private LinearLayout fxLayout;
	private LinearLayout changelogLayout;
	private Button colorEggButton;
	Context context;
	MySwichView switchView;
	/**
	 * Set in onCreate from the launching intent; onKeyDown reads it to decide whether to start
	 * MainActivity on back.
	 */
	boolean openedFromPush;

	/**
	 * Writes the dim fraction into the dialog window's layout params; the behind-window dimming
	 * runs from 0 for none to 1 for fully dark.
	 */
	public static void setDialogDimAmount(Dialog dialog, float amount) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = amount; 
		dialog.getWindow().setAttributes(lp);
	}
	
	/**
	 * A null url opens nothing; without an app store to open it, a toast says so.
	 */
	final void openMarketUrl(String url) {
		if (url != null) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			try {
				// Uses the context field, so this only works after onCreate has assigned it.
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				ToastUtils.show(R.string.share_app_not_installed, -1, 1);
			}
		}
	}
	
	/**
	 * type picks the button, header and body texts for statePay or stateMaster; any other value
	 * keeps the layout's own texts. The buy listener gets the same type. This dialog is a local,
	 * so onKeyDown's check of the dialog field never sees it.
	 */
	final void showPayDialog(int type) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog_pay_beta, null);
		final Button buyButton = (Button)layout.findViewById(R.id.bt_dialog_ok);
		final Button cancelButton = (Button)layout.findViewById(R.id.bt_dialog_cancel);
		final TextView headerText = (TextView) layout.findViewById(R.id.text_header_tips);
		final TextView contentText = (TextView) layout.findViewById(R.id.text_content_tips);
		
		final Dialog dialog = new Dialog(this,R.style.Transparent);
		dialog.setContentView(layout);
		
		switch (type) {
		case statePay:
			buyButton.setText(R.string.setting_pay);
			headerText.setText(R.string.setting_pay);
			contentText.setText(R.string.setting_pro_content);
			break;
		case stateMaster:
			buyButton.setText(R.string.setting_master);
			headerText.setText(R.string.setting_master);
			contentText.setText(R.string.setting_master_content);
			break;
		
		}
		
		cancelButton.setOnClickListener(new DismissClickListener(this,dialog));
		
		buyButton.setOnClickListener(new PayClickListener(this,dialog,type));
		
		dialog.show();
	}
	//编辑
	final void showSettingListDialog() {
		// A second call while the list dialog is still showing does nothing; otherwise a fresh
		// Dialog replaces the field so onKeyDown can dismiss it.
		if (dialog == null || !dialog.isShowing()) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogView;
			dialogView = inflater.inflate(R.layout.setting_editor_dialog, null);
			
			dialog=null;
			dialog = new Dialog(this,R.style.Transparent);
			dialogTitle = (TextView)dialogView.findViewById(R.id.tv_set_time_title);
			dialog.setContentView(dialogView);
			listView  = (ListView)dialogView.findViewById(R.id.st_editor_listview);
			// Must come after dialogTitle and listView are assigned, because initList writes to
			// both.
			initList();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	final void reportDefaultLanguage() {
		String country = Locale.getDefault().getCountry();
		String lang = Locale.getDefault().getLanguage();
		// Event value is language and country joined by an underscore, e.g. "en" and "US" give
		// "en_US".
		MobclickAgent.onEvent(context,"SETTING_LANGUAGE_DEFAULT", lang+"_"+country);
	}
	public void initViews(){
		// One listener instance serves both the back button and the title text.
		BackClickListener clickListener = new BackClickListener(this);
		backButton = (Button) findViewById(R.id.bt_back);
		backButton.setOnClickListener(clickListener);

		titleView = (TextView)findViewById(R.id.textViewTitle);
		titleView.setOnClickListener(clickListener);

		colorEggButton = (Button) findViewById(R.id.btn_color_egg);
		colorEggButton.setOnClickListener(new ColorEggClickListener(this));

		buyProLayout=(LinearLayout) findViewById(R.id.ln_setting_buyprobeta);
		proText = (TextView) findViewById(R.id.tex_setting_probeta);
		watermarkLayout = (LinearLayout)findViewById(R.id.ln_wipeoff_watermark);
		// Pro or paid builds get proState 1 and keep the buy row visible; master (2), beta (3) and
		// every other build hide it.
		if (videomakerprovideoeditorApplication.isProVersion() || videomakerprovideoeditorApplication.isPaidVersion()) {
			proState = 1;
			proText.setText(R.string.setting_pay);
		}else if (videomakerprovideoeditorApplication.isMasterVersion()) {
			proState = 2;
			proText.setText(R.string.setting_master);
			buyProLayout.setVisibility(View.GONE);
		}else if (videomakerprovideoeditorApplication.isBetaVersion()) {
			proState = 3;
			buyProLayout.setVisibility(View.GONE);
		}else {
			buyProLayout.setVisibility(View.GONE);
		}
		// The watermark row starts hidden; the purchase checks below only hide it again or attach
		// a listener.
		watermarkLayout.setVisibility(View.GONE);
		editorLayout = (LinearLayout)findViewById(R.id.ln_setting_editor);
		pathLayout = (LinearLayout)findViewById(R.id.ln_setting_path);
		languageLayout = (LinearLayout)findViewById(R.id.ln_setting_language);
		feedbackLayout =(LinearLayout)findViewById(R.id.ln_setting_feekback);
		rateLayout =(LinearLayout)findViewById(R.id.ln_setting_rate);
		updateLayout =(RelativeLayout)findViewById(R.id.ln_setting_update);
		updateBadge = (ImageView) findViewById(R.id.iv_need_update_setting);
		aboutLayout =(LinearLayout)findViewById(R.id.ln_setting_about);
		pushLayout = (LinearLayout)findViewById(R.id.ln_setting_push_z);
		facebookButton =(Button)findViewById(R.id.setting_follow_facebook);
		twitterButton =(Button)findViewById(R.id.setting_follow_twitter);
		instagramButton =(Button)findViewById(R.id.setting_follow_instagram);
		youtubeButton =(Button)findViewById(R.id.setting_follow_youtube);
		//guide
		guideLayout =(LinearLayout)findViewById(R.id.ln_setting_guide);

		helpLayout = (LinearLayout)findViewById(R.id.ln_setting_help);
		tipsLayout =(LinearLayout)findViewById(R.id.ln_setting_tips);
		changelogLayout= (LinearLayout) findViewById(R.id.ln_setting_changelog);

		if (!videomakerprovideoeditorApplication.watermarkPurchased) {			
			// The row counts as bought only when getPurchaseState returns the same product id.
			if (BillingHelper.getInstance().getPurchaseState(this, "android.xvideostdio.billing.wipeoffwatermark").equals("android.xvideostdio.billing.wipeoffwatermark")) {
				watermarkLayout.setVisibility(View.GONE);
			}else if(videomakerprovideoeditorApplication.watermarkBillingEnabled){
				watermarkLayout.setOnClickListener(new WatermarkClickListener(this));
			}else{
				// When watermark billing is off, the unpurchased case attaches a listener to the
				// buy row instead.
				buyProLayout.setOnClickListener(new BuyProClickListener(this));
			}

		}
		else{
			watermarkLayout.setVisibility(View.GONE);
		}

		feedbackLayout.setVisibility(View.GONE);
		editorLayout.setOnClickListener(new EditorClickListener(this));
		pathLayout.setOnClickListener(new PathClickListener(this));
		if(AdModeUtil.isLanguageSettingEnabled()){
			languageLayout.setOnClickListener(new LanguageClickListener(this));
		}else {
			languageLayout.setVisibility(View.GONE);
		}
		rateLayout.setOnClickListener(new RateClickListener(this));
		final SharedPreferences sharedPreferences = getSharedPreferences("update_info", Context.MODE_PRIVATE);
		String languageTag = DeviceInfo.getLanguageCountry(context);
		String updateStringUrl;

		// The stored "app_down_url" wins when present. The fallback for a zh-CN device is a
		// server-built apk path; every other locale uses the application's download url.
		if(languageTag.equals("zh-CN")){
			updateStringUrl=sharedPreferences.getString("app_down_url", ConfigServer.SERVER_URL+"/download/"+"X-videomakerprovideoeditor_latest.apk");
		}else{
			updateStringUrl = sharedPreferences.getString("app_down_url", videomakerprovideoeditorApplication.appDownloadUrl);

		}
		Boolean needUpdateValue=sharedPreferences.getBoolean("need_update", false);
		//检测版本更新
		if (needUpdateValue) {
			updateBadge.setVisibility(View.VISIBLE);
		}

		// The flag and url are read once here, so a later change to "update_info" is not seen
		// until the screen is rebuilt.
		updateLayout.setOnClickListener(new UpdateClickListener(this, needUpdateValue, updateStringUrl));
		aboutLayout.setOnClickListener(new AboutClickListener(this));
		//Social share 
		facebookButton.setOnClickListener(this);
		twitterButton.setOnClickListener(this);
		instagramButton.setOnClickListener(this);
		youtubeButton.setOnClickListener(this);
		guideLayout.setOnClickListener(new GuideClickListener(this));
		tipsLayout.setOnClickListener(new TipsClickListener(this));
		tipsLayout.setVisibility(View.GONE);
		changelogLayout.setOnClickListener(new ChangelogClickListener(this));
		fxLayout = (LinearLayout)findViewById(R.id.ln_setting_fx);
		helpLayout.setOnClickListener(new HelpClickListener(this));

		// On API 14 and above the switch starts on only when "useRenderScript" (default true) is
		// set and the activity is not finishing.
		if (Build.VERSION.SDK_INT >= 14) {	
			fxLayout.setVisibility(View.GONE);
			switchView = (MySwichView) findViewById(R.id.myswichview);
			SharedPreferences sPreferences = videomakerprovideoeditorApplication.getPreferences();	
			boolean isUserGpuRender=sPreferences.getBoolean("useRenderScript", true);
			if (isUserGpuRender&&!isFinishing()) {
				switchView.setValue(true);
			}else {
				switchView.setValue(false);
			}	
			switchView.setOnSwitchChangeListener(new SwitchChangeListener(this));
		}else{
			fxLayout.setVisibility(View.GONE);
		}


		if (languageTag.equals("zh-CN")) {
			youtubeButton.setVisibility(View.GONE);
		}else{
			youtubeButton.setVisibility(View.GONE);
		}

		// The "CHUANYIN" channel hides both purchase rows, whatever the earlier checks decided.
		if(channel.equals("CHUANYIN")){
			watermarkLayout.setVisibility(View.GONE);
			buyProLayout.setVisibility(View.GONE);
		}
		pushLayout.setOnClickListener(new PushClickListener(this));
		squareModeLayout = (LinearLayout)findViewById(R.id.ln_square_mode);
		squareModeLayout.setOnClickListener(new SquareClickListener(this));
	}
	
	public void showMainDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		View dialogView;
		// MainActivity.useNewDialogLayout picks between two layouts; both must contain
		// bt_dialog_ok, which is looked up below.
		if (!MainActivity.useNewDialogLayout) {
	   	 dialogView = inflater.inflate(R.layout.main_activity_dialog, null);
		}else {
			dialogView = inflater.inflate(R.layout.main_activity_dialog_new, null);	
		}		
		// Kept local rather than in the dialog field, so onKeyDown's dismiss logic does not apply
		// to it.
		Dialog dialog=new Dialog(context,R.style.Transparent);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dialogView);
		setDialogDimAmount(dialog,0.7f);
		
		Button bt_dialog_ok = (Button) dialog.findViewById(R.id.bt_dialog_ok);
		bt_dialog_ok.setOnClickListener(new OkDialogClickListener(this,dialog));
		dialog.show();
	}
	
	/**
	 * Receives the "SETTING_LANGUAGE_BROADER" action; it is registered in onCreate.
	 */
	private BroadcastReceiver languageReceiver = new LanguageReceiver(this);

	/**
	 * Each list is built only once, on first use, and reused on later opens; the stored choice is
	 * marked by putting "true" in its "check" entry. Needs dialogTitle and listView from
	 * showSettingListDialog.
	 */
	public void initList() {
		// A new adapter is made on each call, but it is handed the same cached item maps.
		adapter = new SettingListAdapter(this, context);
		List<HashMap<String, String>> items = null;
		SharedPreferences sPreferences =videomakerprovideoeditorApplication.getPreferences();

		switch (settingType) {
		case 1://导出质量
			//初始化导出质量
			if (qualityItems.size() == 0) {
				String[] texts = {
						context.getString(R.string.export_mode_manual),
						context.getString(R.string.export_mode_fast),
						context.getString(R.string.export_mode_hd),
				};
				for (int i = 0; i < texts.length; i++) {
					HashMap<String, String> textDataMap = new HashMap<String, String>();
					textDataMap.put("text", texts[i]);
					textDataMap.put("check", "");
					qualityItems.add(textDataMap);			
				}
			}
			items = qualityItems;
			dialogTitle.setText(R.string.set_quality_info1);
			adapter.setItems(items);
			int exportMode = sPreferences.getInt("export_type", 0);
			// The stored export mode is used directly as a row index: 0 manual, 1 fast, 2 HD.
			adapter.getItemMap(exportMode).put("check","true");
			break;
		case 2://输出路径
			if (pathItems.size() == 0) {
				String[] pathTexts = getResources().getStringArray(R.array.set_path_list);
				int length=pathTexts.length;
				// With only one SD card just the first path entry is shown.
				if (!videomakerprovideoeditorApplication.hasTwoSdCards) {
					length=1;
				}
				pathItems.clear();
				for (int i = 0; i <length; i++) {	
					HashMap<String, String> patdDataMap = new HashMap<String, String>();
					patdDataMap.put("text", pathTexts[i]);			
					patdDataMap.put("check", "");
					patdDataMap.put("ispress", "");
					pathItems.add(patdDataMap);			
				}
			}
			items = pathItems;
			dialogTitle.setText(R.string.export_output_set);
			adapter.setItems(items);
			int pathId = sPreferences.getInt("output_path_type", 0);
			// A stored index beyond the list falls back to 0; e.g. a stored 1 with a single card
			// marks row 0.
			if (pathId>=items.size()) {
				pathId=0;
			}
			adapter.getItemMap(pathId).put("check","true");
			break;
		case 3: //语言
			if (languageItems.size() == 0) {
				String[] languageTexts = {
						getResources().getString(R.string.setting_language_auto),
						getResources().getString(R.string.setting_language_english),
				};
				for (int i = 0; i < languageTexts.length; i++) {
					HashMap<String, String> textDataMap = new HashMap<String, String>();
					textDataMap.put("text", languageTexts[i]);
					textDataMap.put("check", "");
					languageItems.add(textDataMap);			
				}
			}
			items = languageItems;
			dialogTitle.setText(R.string.setting_language);
			adapter.setItems(items);
			int languageId = AdModeUtil.getLanguageIndex(context);
			adapter.getItemMap(languageId).put("check","true");
			break;
		case 4:
			if (pushItems.size() == 0) {
				String[] pushTexts = {
						getResources().getString(R.string.setting_push_message_open),
						getResources().getString(R.string.setting_push_message_close),
				};
				for (int i = 0; i < pushTexts.length; i++) {
					HashMap<String, String> textDataMap = new HashMap<String, String>();
					textDataMap.put("text", pushTexts[i]);
					textDataMap.put("check", "");
					pushItems.add(textDataMap);			
				}
			}
			items = pushItems;
			dialogTitle.setText(R.string.setting_push_message);
			adapter.setItems(items);
			//read pushstate
			String pushState=AppSettings.getPushState(context);
			int position=0;
			// Only the exact string "false" marks the close row (1); null or any other value marks
			// the open row (0).
			if (pushState!=null&&pushState.equals("false")) {
				position=1;
			}
			adapter.getItemMap(position).put("check","true");
			break;
		case 5:
			if (squareItems.size() == 0) {
				String[] squareTexts = {
						getResources().getString(R.string.setting_square_mode_no),
						getResources().getString(R.string.setting_square_mode_off),
				};
				for (int i = 0; i < squareTexts.length; i++) {
					HashMap<String, String> textDataMap = new HashMap<String, String>();
					textDataMap.put("text", squareTexts[i]);
					textDataMap.put("check", "");
					squareItems.add(textDataMap);			
				}
			}
			items = squareItems;
			dialogTitle.setText(R.string.setting_square_mode);
			adapter.setItems(items);

			// Square mode on marks row 0, off marks row 1.
			int squareId = AppSettings.isSquareModeOn(context)==true?0:1;
			adapter.getItemMap(squareId).put("check","true");
			break;
		default:
			// Returns before the adapter is attached, so the dialog shows with an empty list.
			return;
		}

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SettingItemClickListener(this));
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//内购事件回调处理
		DebugLog.info("onActivityResult", "onActivityResult("+requestCode+","+resultCode+","+data);
		// While the watermark is unpurchased and billing is ready, BillingHelper gets the result
		// first and super runs only if it did not handle it; in every other case the result is not
		// forwarded at all.
		if (!videomakerprovideoeditorApplication.watermarkPurchased && BillingHelper.isReady()) {
			if (!BillingHelper.getInstance().handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}


	@Override
	public void onClick(View v) {
		// The three social buttons each open a fixed store details page; youtubeButton and any
		// other id reach default and do nothing.
		switch (v.getId()) {
		case R.id.setting_follow_facebook:
			openMarketUrl("market://details?id=com.example.firstgame");
			break;

		case R.id.setting_follow_twitter:
			openMarketUrl("market://details?id=com.example.thirdgame");
			break;

		case R.id.setting_follow_instagram:
			openMarketUrl("market://details?id=com.example.secondgame");
			break;

		default:
			break;
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_activity);
		handler = new Handler();
		context=this;
		 try { 
			 // The channel comes from the UMENG_CHANNEL manifest meta-data; on
			 // NameNotFoundException it stays null.
			 channel = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
		    } catch (PackageManager.NameNotFoundException e) {
		        e.printStackTrace();
		       
		    }
		// A matching purchase state marks the watermark as bought for the whole app, which makes
		// initViews hide its row. Otherwise products are queried with this screen's handler, but
		// only when watermark billing is enabled.
		if (videomakerprovideoeditorApplication.watermarkPurchased == false && BillingHelper.isReady()) {
			 if (BillingHelper.getInstance().getPurchaseState(this, "android.xvideostdio.billing.wipeoffwatermark").equals("android.xvideostdio.billing.wipeoffwatermark")) {
				 videomakerprovideoeditorApplication.watermarkPurchased = true;
			 }else {
				 if (videomakerprovideoeditorApplication.watermarkBillingEnabled) {
					 //查询商品信息
					 BillingHelper.getInstance().queryProducts(this,handler, 4);
				 }
			 }
		}
		
		// Runs after channel and the purchase flag are set, because initViews reads both.
		initViews();

		openedFromPush=PushIntentUtil.isFromPush(context, getIntent());
		// Registered once for the screen's life; released in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("SETTING_LANGUAGE_BROADER");
		registerReceiver(languageReceiver, filter);
	}
	
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(languageReceiver);
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dialog != null) {
				// A showing list dialog is closed and the method returns without calling super, so
				// the screen stays open.
				if (dialog.isShowing()) {
					dialog.dismiss();
					return false;
				}
			}
			if(openedFromPush){
				// When opened from a push and the main screen has not been launched ("false"),
				// MainActivity is started before the default back handling runs.
				if(AppSettings.getMainLaunchedState(context).equals("false")){
					Intent intent = new Intent();
					intent.setClass(this, MainActivity.class);
					startActivity(intent);
				}	
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override public void onPause() {
		super.onPause();
		// Paired with onResume so MobclickAgent can track this screen's session.
		MobclickAgent.onPause(this); 
	}
	
	
	@Override 
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
	}
}
