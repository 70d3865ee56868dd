/* Stand-in for Google Play billing's Purchase (see BillingClient); nothing is ever purchased. */
package com.android.billingclient.api;

public final class Purchase { }
