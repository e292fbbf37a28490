/*
 * Runs one piece of ad work on an AsyncTask worker thread. In destroy mode it releases every
 * native ad in the list it was given. Otherwise it starts a load through adLoader when that field
 * is set, or through interstitialAd when only that one is. The constructor sets only the list and
 * the flag, so adLoader, numberOfAds and interstitialAd are package-visible fields that must be
 * assigned before execute.
 */
package com.dormefen.mylibrary;

import android.os.AsyncTask;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class AsyncTaskRunner extends AsyncTask<String, String, String> {
    AdLoader adLoader;
    int numberOfAds;
    boolean destroy;
    InterstitialAd interstitialAd;

    List<UnifiedNativeAd> unifiedNativeAds=new ArrayList<UnifiedNativeAd>();

    public AsyncTaskRunner(List<UnifiedNativeAd> unifiedNativeAds, boolean destroy) {
        this.unifiedNativeAds= unifiedNativeAds;
        this.destroy=destroy;
    }

    @Override
    protected String doInBackground(String... params)
    {
        try
        {

            // Destroy mode returns here, so no load branch runs; an empty list just skips the
            // loop.
            if (destroy){
                if (!unifiedNativeAds.isEmpty()){
                    for (UnifiedNativeAd ad : unifiedNativeAds) {
                        ad.destroy();
                    }
                }
                return "";
            }
            else if(adLoader!=null)
            adLoader.loadAds(new AdRequest.Builder().build(), numberOfAds);
            else if(interstitialAd!=null){

                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
        catch (Exception e) {
           // Any exception is printed, and the task still returns an empty string.
           e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {


            System.out.println();
    }



    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onProgressUpdate(String... text) {
     }

    /**
     * Starts a separate task in destroy mode for the given list; this instance's own fields play
     * no part.
     */
    public void destroy(List<UnifiedNativeAd> list) {
        new AsyncTaskRunner(list,true).execute();
    }
}
