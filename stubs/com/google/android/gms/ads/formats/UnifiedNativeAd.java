package com.google.android.gms.ads.formats;

// Stand-in for the ad SDK's native ad (not served here).
public class UnifiedNativeAd {

    private final String headline;
    private final String callToAction;

    public UnifiedNativeAd(String headline, String callToAction) {
        this.headline = headline;
        this.callToAction = callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public String getCallToAction() {
        return callToAction;
    }
}
