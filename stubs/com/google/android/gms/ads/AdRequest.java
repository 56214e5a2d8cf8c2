package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

// Stand-in for the ad SDK (not served here): a request, answered later on the main looper.
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;
    static final long LATENCY = 300;
    final boolean nonPersonalized;

    public AdRequest(boolean nonPersonalized) {
        this.nonPersonalized = nonPersonalized;
    }

    static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, LATENCY);
    }
}
