/*
 * Retained fragment that shows its host RecycleNativeAdvance's item list and, on a tap, opens a
 * description or PDF screen for the item. onCreate takes the host's builder to prepare two
 * interstitials and a rewarded ad, and onCreateView rebinds to the current host and its list and
 * wires the adapter. Each tap builds the intent first and installs close listeners on all three
 * ads. It then shows the first ad that has loaded, or starts the intent directly when none has.
 * The host must be a RecycleNativeAdvance whose recycleBuilder is already set.
 */
package com.dormefen.mylibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.List;

public class RecyclerViewFragment extends Fragment {



    // Store menu items in a List



    private List<Object> mRecyclerViewItems;
    /**
     * Reassigned in onCreateView because a retained fragment outlives its host; the rewarded
     * listener reads the builder through it.
     */
    RecycleNativeAdvance activity;
    /**
     * The ad objects are built once in onCreate and stay with the retained instance across host
     * changes.
     */
    InterstitialAd mInterstitialAd;
    InterstitialAd mInterstitialAd_img;
    RewardedVideoAd rewardedAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In order to be able to change configurations, like a device turning, this
        // method will not get called because we will take control of devise changes
        setRetainInstance(true);
        // The cast requires a RecycleNativeAdvance host, and the three unit ids come from its
        // recycleBuilder, which must already be set.
        activity = (RecycleNativeAdvance) getActivity();
        mInterstitialAd = MyListner.getmInterstitialAd(activity.getApplicationContext(), activity.recycleBuilder.getInterstitialId());
        mInterstitialAd_img=MyListner.getmInterstitialAd_img(activity.getApplicationContext(), activity.recycleBuilder.getInterstitialImgId());
        rewardedAd=MyListner.getRewardedAd(activity.getApplicationContext(), activity.recycleBuilder.getRewardedId());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        // A retained fragment outlives its activity: a rotation brings a new host and its list.
        // This is the same list object as the activity's, so native ads inserted there also appear
        // here.
        activity = (RecycleNativeAdvance) getActivity();
        mRecyclerViewItems = activity.getRecyclerViewItems();
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager lLayout = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(lLayout);
        // Captured once for the click and close callbacks, which build and start the intent.
        final Context mContext = getContext();
        // Create an instance of RecyclerViewAdapter and pass in the List of MenuItems
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(getActivity(), mRecyclerViewItems,
                new CustomItemClickListner() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // The item's name picks the target: any name containing "hindipre" opens
                        // DescriptionActivity_lib and every other name opens PDFActivity_lib; both
                        // receive the name as the "titles" extra.
                        String titles=((MenuItem) mRecyclerViewItems.get(position)).getName();
                        final Intent intent;
                        if(titles.contains("hindipre")) {
                             intent = new Intent(mContext, DescriptionActivity_lib.class);
                            intent.putExtra("titles", titles);
                        }
                        else
                        {
                            intent= new Intent(mContext, PDFActivity_lib.class);
                            intent.putExtra("titles", titles);
                        }

                        // All close listeners are installed before any show, so whichever ad is
                        // shown reloads itself on close and then starts this tap's intent.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                MyListner.reload(mContext, mInterstitialAd);
                                startActivity(intent);
                            }
                        });

                        mInterstitialAd_img.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                MyListner.reload_img(mContext, mInterstitialAd_img);
                                startActivity(intent);
                            }
                        });
                        addRewardedListener(intent);


                        // The order of preference is main interstitial, image interstitial, then
                        // rewarded. The intent starts here only when none has loaded; otherwise it
                        // waits for a close callback.
                        if(mInterstitialAd.isLoaded())
                        {
                            mInterstitialAd.show();

                        }
                        else if(mInterstitialAd_img.isLoaded())
                        {
                            mInterstitialAd_img.show();

                        }
                        else if(rewardedAd.isLoaded())
                        {
                            rewardedAd.show();

                        }



                        else
                            startActivity(intent);


                    }
                });

        // Connect the adapter with the RecyclerView
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Replaces any earlier rewarded listener. Close, leaving the app, load failure and completion
     * each reload the rewarded ad; only the close starts the intent, as it ends every showing.
     */
    private void addRewardedListener(final Intent intent) {
        // reloadReward is given the current context and the host's rewarded unit id, not the ad
        // object as the interstitial reloads are.
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Starts the intent captured for the tap that showed this ad.
                MyListner.reloadReward(getContext(), activity.recycleBuilder.getRewardedId());
                startActivity(intent);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

                MyListner.reloadReward(getContext(), activity.recycleBuilder.getRewardedId());
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

                MyListner.reloadReward(getContext(), activity.recycleBuilder.getRewardedId());
            }

            @Override
            public void onRewardedVideoCompleted() {
                MyListner.reloadReward(getContext(), activity.recycleBuilder.getRewardedId());
            }
        });
    }
}
