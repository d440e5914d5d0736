/*
 * Only a positive answer changes anything: a null list, or one without PRODUCT_ID, leaves the flag
 * as it was, so a failed query never turns a bought watermark back on. The flag lives in the
 * application, so every screen sees it; only the settings screen also has a row to hide.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.view.View;

import com.photo.pay.billing.BillingHelper;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

import java.util.List;

/**
 * Answer of the billing store to a purchase query or a purchase of the "wipe off watermark"
 * product (MainActivity, the watermark listeners): marks the watermark removed only when the store
 * lists the product as owned; on the settings screen it also hides the watermark row.
 */
class BillingCallback implements BillingHelper.QueryCallback {
	static final String PRODUCT_ID = "android.xvideostdio.billing.wipeoffwatermark";
	final Activity activity;

	BillingCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryFinished(int requestCode, List<String> purchasedIds) {
		if (purchasedIds == null || !purchasedIds.contains(PRODUCT_ID))
			return;
		videomakerprovideoeditorApplication.watermarkPurchased = true;
		if (activity instanceof SettingActivity)
			((SettingActivity) activity).watermarkLayout.setVisibility(View.GONE);
	}
}
