/*
 * Keeps process-wide static ads: one interstitial, one image interstitial and one rewarded video
 * ad, each created and first loaded on demand. It also holds a queue of preloaded native ads.
 * NativeTaskRunner fills the queue from its load callback, and getAd drains it. getAd starts a new
 * load when it finds the queue empty at the start, or when it finishes taking n ads. The reload
 * methods request a fresh ad on an instance the caller already holds.
 */
package com.dormefen.mylibrary;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public  class MyListner {


    /**
     * Bounded to 100 ads. The loader callback releases an ad that finds the queue full.
     */
    public static BlockingQueue<UnifiedNativeAd> adsQueue = new LinkedBlockingQueue<UnifiedNativeAd>(100);

    private static InterstitialAd mInterstitialAd;

    /**
     * Exceptions are swallowed; if construction throws, mInterstitialAd may stay null and the next
     * getter call tries again.
     */
    private static void createAd(Context context, String interstitialAdId) {
        try {
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(interstitialAdId);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

        } catch (Exception e) {

        }
    }

    private static InterstitialAd mInterstitialAd_img;

    private static void createAd_img(Context context, String interstitialAdId) {
        try {
            mInterstitialAd_img = new InterstitialAd(context);
            mInterstitialAd_img.setAdUnitId(interstitialAdId);
            mInterstitialAd_img.loadAd(new AdRequest.Builder().build());

        } catch (Exception e) {

        }
    }


    private static RewardedVideoAd rewardedAd;


    private static void createRewardedAd(Context context, String rewardedId) {
        try {
            rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
            rewardedAd.loadAd(rewardedId,new AdRequest.Builder().build());
        } catch (Exception e) {

        }
    }

    /**
     * Only the first call creates the ad, as with both interstitial getters; later calls return
     * the same instance and ignore the context and id given.
     */
    public static RewardedVideoAd getRewardedAd(Context context,String rewardedId) {
        if (rewardedAd == null)
            createRewardedAd(context,rewardedId);
        return rewardedAd;
    }



    public static InterstitialAd getmInterstitialAd_img(Context context,String interstitialId) {
        if (mInterstitialAd_img == null)
            createAd_img(context,interstitialId);
        return mInterstitialAd_img;
    }


    /**
     * The context is not used; the given ad is simply loaded again with a new request.
     */
    public static void reload(Context context,  InterstitialAd ad)
    {
        ad.loadAd( new AdRequest.Builder().build());
    }

    /**
     * Uses rewardedAd directly, so getRewardedAd must have run first.
     */
    public static void reloadReward(Context context, String rewardedId)
    {
        rewardedAd.loadAd(rewardedId,new AdRequest.Builder().build());
    }

    public static void reload_img(Context context,  InterstitialAd ad)
    {
        ad.loadAd( new AdRequest.Builder().build());
    }


    public static InterstitialAd getmInterstitialAd(Context context,String interstitialAdId) {
        if (mInterstitialAd == null)
            createAd(context,interstitialAdId);
        return mInterstitialAd;
    }


    // Takes up to n preloaded native ads from the queue and starts loading more
    public static List<UnifiedNativeAd> getAd( Context context, int n,String adUnitId) {

        // Example: with 3 ads queued and n = 5, the loop takes 3, finds the queue empty and
        // returns them at once without starting a load. With 7 queued it returns 5 and then starts
        // loading 5 more. With an empty queue the list comes back empty and only the load is
        // started.
        List<UnifiedNativeAd> nativeAds= new ArrayList<>();
        if (adsQueue.isEmpty())
                {

                    new NativeTaskRunner(context,n,adUnitId).execute();
                }
        else {
            for (int i = 0; i < n; i++) {

                if (adsQueue.isEmpty())
                    return nativeAds;
                else {
                    try {
                        System.out.println("getting ad from queue in thread***************");
                        // Waits up to 500 ms. A null result, when another caller took the ad
                        // first, and an interrupt both leave that slot unfilled while the loop
                        // goes on.
                        UnifiedNativeAd nativeAd = adsQueue.poll(500, TimeUnit.MILLISECONDS);
                        if (nativeAd != null) {
                            nativeAds.add(nativeAd);
                        }
                        System.out.println("got thread from queue in thread***************");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            new NativeTaskRunner(context,n,adUnitId).execute();
        }
    return nativeAds;
    }

}
