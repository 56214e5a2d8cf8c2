package com.google.android.gms.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

// Stand-in for the ad SDK (not served here): the ad events.
public abstract class AdListener {

    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
