package com.google.android.gms.ads.formats;

// Stand-in for the ad SDK's native ad (not served here).
public class UnifiedNativeAd {

    private final String headline;

    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }
}
