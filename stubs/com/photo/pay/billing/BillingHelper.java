// Stand-in for the in-app billing SDK (com.photo.pay.billing.BillingHelper, also called as
// com.photo.billing.helper.BillingManager and com.photo.billing.util.BillingManager). It is a store
// where nothing was bought: every query answers unpaid and a purchase flow ends cancelled. Only a
// test may record a purchase, through setPurchasedForTest.
package com.photo.pay.billing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class BillingHelper {
	/** Answer of a purchase query or a purchase flow: the product ids the user owns (empty when none). */
	public interface QueryCallback {
		void onQueryFinished(int requestCode, List<String> purchasedIds);
	}

	private static BillingHelper instance;
	private static final Set<String> purchased = new HashSet<String>();

	/** For tests only: records (or drops) a purchase of productId. */
	public static synchronized void setPurchasedForTest(String productId, boolean bought) {
		if (bought) {
			purchased.add(productId);
		} else {
			purchased.remove(productId);
		}
	}

	public static synchronized BillingHelper getInstance() {
		if (instance == null) {
			instance = new BillingHelper();
		}
		return instance;
	}

	// the store stand-in is always reachable
	public static boolean isReady() {
		return true;
	}

	/**
	 * The context is ignored: any recorded product counts as bought before.
	 */
	public static synchronized boolean isPurchasedBefore(Context context) {
		return !purchased.isEmpty();
	}

	/** Returns productId when it was bought, "" otherwise. */
	public String getPurchaseState(Activity activity, String productId) {
		synchronized (BillingHelper.class) {
			return purchased.contains(productId) ? productId : "";
		}
	}

	/** Asks the store for the user's purchases; the answer comes on the main thread. */
	public void queryPurchase(Activity activity, final QueryCallback callback, final int requestCode) {
		final List<String> owned = owned();
		// The list is copied before posting, so the answer reflects the purchases as of this call.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onQueryFinished(requestCode, owned);
			}
		});
	}

	/** Same query, answered to a Handler: message what = requestCode, obj = List<String> of owned ids. */
	public void queryProducts(Activity activity, Handler handler, int requestCode) {
		handler.sendMessage(handler.obtainMessage(requestCode, owned()));
	}

	/** Starts buying productId. The stand-in sells nothing: the flow ends as cancelled, owning nothing new. */
	public void purchase(Activity activity, String productId, int requestCode, QueryCallback callback) {
		// productId is ignored: the callback gets only what tests recorded.
		queryPurchase(activity, callback, requestCode);
	}

	/** No store screen is ever opened, so no activity result belongs to billing. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Only the singleton is dropped; recorded purchases stay.
	 */
	public void release() {
		synchronized (BillingHelper.class) {
			instance = null;
		}
	}

	private static synchronized List<String> owned() {
		return new ArrayList<String>(purchased);
	}
}
