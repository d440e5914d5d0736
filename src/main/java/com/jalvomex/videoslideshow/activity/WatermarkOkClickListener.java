/*
 * Watermark prompt's buy button: closes the prompt, then starts the same purchase as the settings
 * row, with a callback bound to the main screen.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

import com.photo.pay.billing.BillingHelper;

/**
 * "Remove" in the watermark prompt: starts buying the product that removes the watermark.
 */
class WatermarkOkClickListener implements View.OnClickListener {
	final MainActivity activity;
	final Dialog dialog;

	WatermarkOkClickListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		BillingHelper.getInstance().purchase(activity, BillingCallback.PRODUCT_ID, 4,
				new BillingCallback(activity));
	}
}
