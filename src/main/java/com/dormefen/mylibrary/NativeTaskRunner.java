/*
 * Asks an AdLoader for count native ads of the ad unit nativeId and feeds each one that arrives
 * into MyListner.adsQueue, where MyListner.getAd picks them up. The loader is built and started
 * inside doInBackground. Results arrive later through its callbacks, so the task returns null
 * without waiting for them.
 */
package com.dormefen.mylibrary;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeTaskRunner extends AsyncTask<String, String, String> {


    Context context;
    AdLoader adLoader;
    public String nativeId;
    int count;
    public NativeTaskRunner(Context context, int n, String adUnitId) {
        this.context=context;
        this.count=n;
        this.nativeId=adUnitId;
    }

    @Override
    protected String doInBackground(String... params)
    {
        adLoader = new AdLoader.Builder(context, nativeId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Runs on the main thread, so it must not wait: with the queue already
                        // holding 100 ads, the new ad is released instead.
                        if (!MyListner.adsQueue.offer(unifiedNativeAd)) {
                            unifiedNativeAd.destroy();
                        }


                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed load is only logged; this listener starts no further request.
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                    }
                })
                .build();

        // count is the n that MyListner.getAd passed to the constructor.
        adLoader.loadAds(new AdRequest.Builder().build(), count);

        return null;
    }
}
