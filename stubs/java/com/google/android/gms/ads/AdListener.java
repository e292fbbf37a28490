/*
 * Stand-in for the Google Mobile Ads SDK (no registry serves it): it loads no ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
