/*
 * Stand-in for the Google Mobile Ads SDK (no registry serves it): it loads no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** The banner slot: an empty view. */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
