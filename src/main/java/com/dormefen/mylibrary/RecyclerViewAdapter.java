/*
 * Turns a shared list of mixed objects into RecyclerView rows. getItemViewType makes each entry an
 * ad row when it is a UnifiedNativeAd and a menu row otherwise, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. Menu rows take a colour by position from
 * DirFactory.colors and their text from MenuItem.getName. Ad rows are filled from the ad's assets
 * and bound to it. The caller's list is kept by reference, so changes to it show once the adapter
 * is notified, and taps on menu rows go to the listener with the row's current position.
 */
package com.dormefen.mylibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.dormefen.mylibrary.topics.DirFactory;

import java.util.List;

/**
 * Shows a live list holding MenuItems and UnifiedNativeAds. Menu rows take their colour from
 * DirFactory.colors and report taps to the listener; ad rows do not.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kinds returned by getItemViewType and checked again in onCreateViewHolder and
     * onBindViewHolder; the two values only need to differ.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;

    private final Context mContext;
    private final List<Object> mRecyclerViewItems;
    private final CustomItemClickListner listener;

    public RecyclerViewAdapter(Context context, List<Object> recyclerViewItems, CustomItemClickListner listener) {
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
        this.listener = listener;
    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private final View menuItemColor;
        private final TextView menuItemName;

        MenuItemViewHolder(View view) {
            super(view);
            menuItemColor = view.findViewById(R.id.menu_item_color);
            menuItemName = view.findViewById(R.id.menu_item_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the row is bound, so it
                    // reflects rows added or removed since then.
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry that is not a UnifiedNativeAd is treated as a menu row and later cast to
        // MenuItem, so the list must hold only these two types.
        if (mRecyclerViewItems.get(position) instanceof UnifiedNativeAd) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }
        return MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == UNIFIED_NATIVE_AD_VIEW_TYPE) {
            return new UnifiedNativeAdViewHolder(inflater.inflate(R.layout.ad_unified, viewGroup, false));
        }
        return new MenuItemViewHolder(inflater.inflate(R.layout.menu_item_container, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == UNIFIED_NATIVE_AD_VIEW_TYPE) {
            populateNativeAdView((UnifiedNativeAd) mRecyclerViewItems.get(position),
                    ((UnifiedNativeAdViewHolder) holder).getAdView());
        } else {
            MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
            MenuItem menuItem = (MenuItem) mRecyclerViewItems.get(position);
            // The colour cycles by adapter position, ad rows included: with five colours, position
            // 7 takes colors.get(2). The colours list needs at least one entry, or the modulo
            // divides by zero.
            menuItemHolder.menuItemColor.setBackgroundColor(DirFactory.colors.get(position % DirFactory.colors.size()));
            menuItemHolder.menuItemName.setText(menuItem.getName());
        }
    }

    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        RatingBar stars = (RatingBar) adView.getStarRatingView();
        // A missing rating hides the bar with INVISIBLE, which keeps its space in the layout,
        // instead of showing zero stars.
        if (nativeAd.getStarRating() == null) {
            stars.setVisibility(View.INVISIBLE);
        } else {
            stars.setRating(nativeAd.getStarRating().floatValue());
            stars.setVisibility(View.VISIBLE);
        }
        // Runs after every asset view is filled and registers this ad with its view.
        adView.setNativeAd(nativeAd);
    }
}
