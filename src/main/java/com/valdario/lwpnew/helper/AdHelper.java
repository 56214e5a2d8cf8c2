/*
 * Keeps one shared instance, and each getInstance call points it at the calling activity. The
 * banner, the exit ad's finish and the consent check in request() all use that activity. Native
 * ads load into one list, which each new load empties first and which getAdMobNativeAds hands out.
 * onReload loads the exit interstitial and resumes the banner, and onStop pauses the banner. On
 * exit, the interstitial is shown if it has loaded; otherwise the activity finishes at once.
 */
package com.valdario.lwpnew.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ads, banner and exit ad, for the activity that asked last.
 */
public class AdHelper {

    public static final int EXIT_AD_ONLY = 1;
    private static final AdHelper instance = new AdHelper();

    public interface AdsListener {
        void nativeLoaded();
        void nativeFailed();
    }

    private Activity activity;
    private final List<UnifiedNativeAd> nativeAds = new ArrayList<UnifiedNativeAd>();
    private AdView banner;
    private InterstitialAd exitAd;

    public static AdHelper getInstance(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        instance.activity = (Activity) context;
        return instance;
    }

    public void initializeAdMobNative(final AdsListener listener, int count) {
        nativeAds.clear();
        new AdLoader(new AdListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                nativeAds.add(ad);
                listener.nativeLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.nativeFailed();
            }
        }).loadAds(request(), count);
    }

    public List<UnifiedNativeAd> getAdMobNativeAds() {
        return nativeAds;
    }

    // Called for each native ad; a holder keeps its banner.
    public void addAdMobBanner(RelativeLayout holder) {
        // A holder that already has a child is left alone, so repeated calls add only one banner.
        // The banner field always refers to the last banner created.
        if (holder.getChildCount() == 0) {
            banner = new AdView(activity);
            holder.addView(banner);
            banner.loadAd(request());
        }
    }

    public void showAppExitInterstitial() {
        if (exitAd != null && exitAd.isLoaded()) {
            exitAd.show();
        } else {
            activity.finish();
        }
    }

    public void onReload(int type) {
        // A loaded exit ad is kept. A new one is built only when none exists or the last has not
        // loaded, and it finishes the activity once it is closed.
        if (type == EXIT_AD_ONLY && (exitAd == null || !exitAd.isLoaded())) {
            exitAd = new InterstitialAd(new AdListener() {
                @Override
                public void onAdClosed() {
                    activity.finish();
                }
            });
            exitAd.loadAd(request());
        }
        if (banner != null) {
            banner.resume();
        }
    }

    public void onStop() {
        if (banner != null) {
            banner.pause();
        }
    }

    private AdRequest request() {
        // Without consent to personalised ads, the request is non-personalised.
        return new AdRequest(!ConsentAds.isPersonalized(activity));
    }
}
