/*
 * Connects the callbacks of e to StylesActivity. b() sets billingReady. The two-argument a() with
 * product id "all_masks_01" and the no-argument a(), when billingHelper.e() contains that id, both
 * call onAllMasksUnlocked; other ids are ignored. The error a() logs only the code.
 */
package com.soltevel.oldbooth.activities;

import android.util.Log;

import com.a.a.a.a.e;
import com.a.a.a.a.h;

class StylesBillingListener implements e {

    final StylesActivity activity;

    @Override
    public void b() {
        activity.billingReady = true;
    }

    @Override
    public void a(String productId, h lastTransactionDetails) {
        if (productId.equals("all_masks_01")) {
            activity.onAllMasksUnlocked();
        }
    }

    @Override
    public void a(int errorCode, Throwable throwable) {
        Log.e(StylesActivity.TAG, "Billing Error: " + Integer.toString(errorCode));
    }

    @Override
    public void a() {
        if (activity.billingHelper.e().contains("all_masks_01")) {
            activity.onAllMasksUnlocked();
        }
    }

    StylesBillingListener(StylesActivity activity) {
        this.activity = activity;
    }

}
