/*
 * Stand-in for Google Play billing's BillingClient (not served here; billing is not rebuilt). It
 * has only the members the app calls and always answers unpaid: the connection reports
 * BILLING_UNAVAILABLE and nothing is ever purchased.
 */
package com.android.billingclient.api;

import android.content.Context;

public class BillingClient {
    public static final int BILLING_UNAVAILABLE = 3;

    private BillingClient() { }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BILLING_UNAVAILABLE));
    }

    public static final class Builder {
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
