package com.google.android.gms.ads;

// Stand-in for the ad SDK's interstitial (not served here): once shown, it reports itself closed.
public class InterstitialAd {

    private final AdListener listener;
    private boolean loaded;

    public InterstitialAd(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Closes itself; real interstitials wait for users.
     */
    public void show() {
        loaded = false;
        AdRequest.answer(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
