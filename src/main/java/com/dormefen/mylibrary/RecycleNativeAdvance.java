/*
 * Shows a list of menu items read from the launching intent's extras, mixed with native ads, above
 * a bottom banner. onCreate gets a RecycleBuilder and prepares two interstitials and a rewarded
 * ad. It then sets up the list and the banner, fills the items and calls loadNativeAds, which
 * sizes the ad request from the item count and hands off to insertAdsInMenuItems. That method
 * spreads the ads through the list and has loadMenu build the adapter. A tap goes through the
 * builder to an intent, which is shown behind an interstitial unless the item is a directory, and
 * the native ads are destroyed on back press and on destroy.
 */
package com.dormefen.mylibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.dormefen.mylibrary.builder.RecycleBuilder;
import com.dormefen.mylibrary.topics.DirFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Its public members are read by RecyclerViewFragment, which casts its host to this class and uses
 * recycleBuilder and getRecyclerViewItems.
 */
public class RecycleNativeAdvance extends AppCompatActivity {

    /**
     * The {@link AdLoader} used to load ads.
     */
    public AdLoader adLoader;

    /**
     * List of MenuItem objects.
     */
    public List<Object> mRecyclerViewItems = new ArrayList<>();

    /**
     * List of native ads that have been successfully loaded.
     */
    public List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    public static int NUMBER_OF_ADS = 1;
    /**
     * Tried first when a non-directory item is tapped; mInterstitialAd_img is the fallback when
     * this one has not loaded.
     */
    public InterstitialAd mInterstitialAd;
    public InterstitialAd mInterstitialAd_img;

    public AsyncTaskRunner asyncTaskRunner;
    public AdView adView;
    public RecycleBuilder recycleBuilder=null;
    /**
     * Kept so the builder can both fill the items from them and build the next screen's intent
     * from them on a tap.
     */
    public Bundle extras;
    public RewardedVideoAd rewardedAd;

    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recycle_native_advance);
        // The ads SDK is initialised before any ad object below is built.
        MobileAds.initialize(this,DirFactory.APP_ID);


        extras = getIntent().getExtras();
        // Any exception during setup, including one from the builder, is reported through
        // DirFactory.showErrorMessage instead of ending the activity, so the screen may be left
        // partly built.
        try
        {
            // The builder supplies every ad unit id and the item data, and every later step reads
            // from it, so it must be set first.
            recycleBuilder = (RecycleBuilder) ObjectFactory.recycleBuilder.getBuilder(this);
//all ads builders
            mInterstitialAd = MyListner.getmInterstitialAd(getApplicationContext(), recycleBuilder.getInterstitialId());
            mInterstitialAd_img=MyListner.getmInterstitialAd_img(getApplicationContext(),recycleBuilder.getInterstitialImgId());
            rewardedAd=MyListner.getRewardedAd(getApplicationContext(), recycleBuilder.getRewardedId());


            mRecyclerView = findViewById(R.id.recycler_view2);

            // A fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
            // change.
            mRecyclerView.setHasFixedSize(true);
            LinearLayoutManager lLayout = new LinearLayoutManager(getApplicationContext());
            mRecyclerView.setLayoutManager(lLayout);

            RelativeLayout adContainer = this.findViewById(R.id.fragment_container);
            // The banner is built in code and pinned full-width to the bottom of the container.
            adView=new AdView(this);

            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(recycleBuilder.getBottomBannerAdUnitId());
            RelativeLayout.LayoutParams adParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adContainer.addView(adView, adParams);
            adView.loadAd(new AdRequest.Builder().build());
// Items and native ads are loaded on every creation, a rotation's too. Items must be filled first,
// because the ad count is derived from their number.
    recycleBuilder.addMenuItemsFromJson(extras,mRecyclerViewItems);
    loadNativeAds();

        }
        catch (Exception e )
        {
            DirFactory.showErrorMessage(this,e);
        }

    }


    public  List<Object> getRecyclerViewItems() {
        return mRecyclerViewItems;
    }




    /**
     * Spaces the ads evenly: offset is the item count divided by the ad count, plus one, and ads
     * go at 0, offset, 2·offset and so on. With 12 items and 2 ads, offset is 12/2+1 = 7, so the
     * ads land at positions 0 and 7 of the 14-entry list. Indexes count earlier inserts, so each
     * gap holds offset-1 items. Both branches call loadMenu, so an empty ad list still shows the
     * items.
     */
    protected void insertAdsInMenuItems() {
        if (mNativeAds != null && mNativeAds.size() > 0) {
            int offset=(mRecyclerViewItems.size() / mNativeAds.size())+1;
            int index = 0;
            for (UnifiedNativeAd ad : mNativeAds) {
                mRecyclerViewItems.add(index, ad);
                index = index + offset;
            }
            loadMenu();
        }
        else
        {
            loadMenu();
        }
    }

    /**
     * Loads the native ads.
     */
    protected void loadNativeAds() {

        // One ad per five items, clamped to 1..5: 3 items gives 0, raised to 1; 12 gives 2; 40
        // gives 8, cut to 5.
        int adcount=mRecyclerViewItems.size()/5;
        if(adcount<=0)
            adcount=1;
        else if(adcount>5)
            adcount=5;


        // The returned list replaces mNativeAds and is inserted into the items straight away.
        mNativeAds=MyListner.getAd(getApplicationContext(),adcount, recycleBuilder.getNativeAdId());
        insertAdsInMenuItems();

    }

    /**
     * Creates RecyclerView.
     */
    public void loadMenu() {
        // Create an instance of RecyclerViewAdapter and pass in the List of MenuItems
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(getApplicationContext(), mRecyclerViewItems,
                new CustomItemClickListner() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // The position indexes the shared list, and the builder turns the tapped
                        // entry and the extras into the next screen's intent.
                        final Intent fIntent = recycleBuilder.getRecycleNextActivityIntent(position,(MenuItem) mRecyclerViewItems.get(position),extras, RecycleNativeAdvance.this);
                        // Listeners are set on every tap before any show, so closing either
                        // interstitial reloads it and opens the latest tap's intent.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                MyListner.reload(getApplicationContext(), mInterstitialAd);
                                startActivity(fIntent);
                            }
                        });

                        mInterstitialAd_img.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                MyListner.reload_img(getApplicationContext(), mInterstitialAd_img);
                                startActivity(fIntent);
                            }
                        });

                        // Directory items open at once with no interstitial. Other items try the
                        // main interstitial, then the image one, and open directly only when
                        // neither has loaded.
                        if(((MenuItem) mRecyclerViewItems.get(position)).dirInfo.isDir)
                        {
                           startActivity(fIntent);
                        }
                        else {

                            if(mInterstitialAd.isLoaded())
                            {
                                mInterstitialAd.show();

                            }
                            else if(mInterstitialAd_img.isLoaded())
                            {
                                mInterstitialAd_img.show();

                            }
                            else {
                                startActivity(fIntent);
                            }

                            }

                    }
                });

        // Connect the adapter with the RecyclerView
        mRecyclerView.setAdapter(adapter);


    }

    @Override
    public void onBackPressed() {
        // super runs first; the native ads are then released here as well as in onDestroy.
        super.onBackPressed();
        if (mNativeAds != null) {
            destroy();
        }
    }

    /**
     * Destroys every loaded native ad and is null-safe.
     */
    public void destroy() {
        if (mNativeAds != null) {
            for (UnifiedNativeAd nativeAd : mNativeAds) {
                nativeAd.destroy();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner and the native ads when the activity ends, including when a rotation
        // recreates it, after which onCreate loads new ones.
        super.onDestroy();
        if (adView!= null) {
            adView.destroy();
        }
        destroy();
    }
}
