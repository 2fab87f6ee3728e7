package com.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the billing library's helper: Google Play's billing service is not here. It reports
 * itself ready, owns nothing and answers every purchase as not paid. The key it is given is never
 * checked. Only a test's own call to {@link #setOwnedProductsForTest} makes it report a product as
 * bought, both for a purchase and for the purchases restored when it starts.
 */
public class c_2 {

    /** The error code a purchase is answered with: the product was not paid for. */
    private static final int NOT_PAID = 1;

    private static final Set<String> ownedProducts = new LinkedHashSet<String>();

    private final e listener;

    public c_2(Context context, String licenseKey, final e listener) {
        this.listener = listener;
        // Like the service connection, readiness is reported after the constructor returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.b();
                if (!e().isEmpty()) {
                    listener.a();
                }
            }
        });
    }

    /** For tests only: the products this stand-in reports as bought from now on. */
    public static void setOwnedProductsForTest(String... productIds) {
        synchronized (ownedProducts) {
            ownedProducts.clear();
            for (String productId : productIds) {
                ownedProducts.add(productId);
            }
        }
    }

    /** Starts a purchase; the listener hears the product bought or the NOT_PAID error. */
    public boolean a(Activity activity, String productId) {
        if (e().contains(productId)) {
            listener.a(productId, new h());
            return true;
        }
        listener.a(NOT_PAID, null);
        return false;
    }

    /** Handles an activity result; no purchase screen is ever started, so none is its own. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** The identifiers of the owned products. */
    public List<String> e() {
        synchronized (ownedProducts) {
            return new ArrayList<String>(ownedProducts);
        }
    }

    /** Releases the helper; there is no service connection to close. */
    public void c() {
    }
}
