package com.google.android.gms.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

// Stand-in for the ad SDK's native-ad loader (not served here): n numbered ads, or no fill.
public class AdLoader {

    private final AdListener listener;

    public AdLoader(AdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub always delivers one numbered headline per requested ad after a fixed delay, and
     * fails only when count is 0. The real loader fetches ads over the network and may deliver
     * fewer or fail for other reasons.
     */
    public void loadAds(AdRequest request, final int count) {
        final String kind = request.nonPersonalized ? "Non-personalised ad " : "Ad ";
        for (int i = 1; i <= Math.max(count, 1); i++) {
            final UnifiedNativeAd ad = new UnifiedNativeAd(kind + i);
            AdRequest.answer(new Runnable() {
                @Override
                public void run() {
                    if (count == 0) {
                        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    } else {
                        listener.onUnifiedNativeAdLoaded(ad);
                    }
                }
            });
        }
    }
}
