/*
 * Asks whether ads may be personalised and stores the answer as the "PersonalizedAds" preference.
 * isPersonalized reads it as true until an answer is stored. The activity must implement
 * ConsentListener, and it is told only when a button press changes the stored answer.
 */
package com.valdario.lwpnew.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valdario.lwpnew.R;

/**
 * The privacy-policy dialog: may ads be personalised?
 */
public class ConsentAds implements DialogInterface.OnClickListener {

    public interface ConsentListener {
        void consentUpdated();
    }

    private final Activity activity;

    public ConsentAds(Activity activity) {
        this.activity = activity;
    }

    public static boolean isPersonalized(Context context) {
        return context.getSharedPreferences(UIApplication.SHARED_PREFS_NAME, 0).getBoolean("PersonalizedAds", true);
    }

    /**
     * When cancelling is allowed, a cancelled dialog stores nothing.
     */
    public void showMyConsentDialog(boolean cancelable) {
        new AlertDialog.Builder(activity).setTitle(R.string.privacy_policy).setMessage(R.string.consent).setCancelable(cancelable)
                .setPositiveButton(android.R.string.yes, this).setNegativeButton(android.R.string.no, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than yes counts as no.
        boolean personalized = which == DialogInterface.BUTTON_POSITIVE;
        if (personalized != isPersonalized(activity)) {
            activity.getSharedPreferences(UIApplication.SHARED_PREFS_NAME, 0).edit().putBoolean("PersonalizedAds", personalized).apply();
            ((ConsentListener) activity).consentUpdated();
        }
    }
}
