/*
 * Stand-in for the Google Mobile Ads SDK (no registry serves it): it loads no ad.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
