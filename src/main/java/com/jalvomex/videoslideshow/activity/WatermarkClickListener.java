/*
 * Settings watermark row: each click starts a purchase of BillingCallback.PRODUCT_ID. A new
 * BillingCallback bound to the settings screen handles the store's answer.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import com.photo.pay.billing.BillingHelper;

/**
 * "Remove watermark" row of the settings: starts buying the product that removes the watermark;
 * the row goes when the store reports it bought.
 */
class WatermarkClickListener implements View.OnClickListener {
	final SettingActivity activity;

	WatermarkClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BillingHelper.getInstance().purchase(activity, BillingCallback.PRODUCT_ID, 4,
				new BillingCallback(activity));
	}
}
