package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

// Stand-in for the ad SDK's banner (not served here): "Ad" on grey once loaded.
public class AdView extends TextView {

    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            setText("Ad");
            setBackgroundColor(0xFFCCCCCC);
        }
    };

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest request) {
        postDelayed(answer, AdRequest.LATENCY);
    }

    public void pause() {
        removeCallbacks(answer);
    }

    public void resume() {
        if (getText().length() == 0) {
            loadAd(null);
        }
    }
}
