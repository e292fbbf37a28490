package com.dormefen.mylibrary;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Binds each native-ad asset view once, so the adapter can refill the same UnifiedNativeAdView
 * when this holder is reused.
 */
public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

    private UnifiedNativeAdView adView;

    public UnifiedNativeAdView getAdView() {

        return adView;

    }

    UnifiedNativeAdViewHolder(View view) {

        super(view);



        // The row layout must contain a UnifiedNativeAdView with id ad_view; otherwise the
        // following calls fail.
        adView = view.findViewById(R.id.ad_view);



        // The MediaView will display a video asset if one is present in the ad, and the

        // first image asset otherwise.

        adView.setMediaView(adView.findViewById(R.id.ad_media));



        // Register the view used for each individual asset.

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));

        adView.setBodyView(adView.findViewById(R.id.ad_body));

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        adView.setIconView(adView.findViewById(R.id.ad_icon));

        adView.setPriceView(adView.findViewById(R.id.ad_price));



        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

        adView.setStoreView(adView.findViewById(R.id.ad_store));

        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));





    }

}
