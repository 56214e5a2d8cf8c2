/*
 * Holds app-wide constants, mutable static state about unlocked backgrounds, and a typeface
 * helper.
 */
package com.valdario.lwpnew.helper;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import java.util.HashSet;
import java.util.Set;

/**
 * The app, with its preferences' name, background counts and typefaces.
 */
public class UIApplication extends Application {

    public static final String SHARED_PREFS_NAME = "LwpPrefs";
    public static final int TOTAL_NUM_OF_BGDS = 20;
    public static final int NUM_OF_NOTIFICATIONS = 5;
    /**
     * Zero until set; AlarmService writes it at each firing.
     */
    public static int NUM_OF_UNLOCKED_BGDS;
    public static Set<String> UNLOCKED_BGS = new HashSet<String>();

    public static Typeface getTypeface(Context context, int style) {
        // Ignores context: style 1 gives bold sans-serif, and any other value gives normal.
        return Typeface.create(Typeface.SANS_SERIF, style == 1 ? Typeface.BOLD : Typeface.NORMAL);
    }
}
