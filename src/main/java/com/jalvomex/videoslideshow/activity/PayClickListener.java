/*
 * Closes the pay dialog, then starts a purchase through the shared BillingHelper. A new
 * BillingCallback on the settings screen receives the outcome.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

import com.photo.pay.billing.BillingHelper;

/**
 * Buy button of the pay dialog (type statePay or stateMaster): closes it and starts buying the
 * product that removes the watermark, the purchase the store offers.
 */
class PayClickListener implements View.OnClickListener {
	final SettingActivity activity;
	final Dialog dialog;
	final int type;

	PayClickListener(SettingActivity activity, Dialog dialog, int type) {
		this.activity = activity;
		this.dialog = dialog;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The product id and 4 are passed as they stand; the same product is bought whatever type
		// the dialog has.
		BillingHelper.getInstance().purchase(activity, BillingCallback.PRODUCT_ID, 4,
				new BillingCallback(activity));
	}
}
