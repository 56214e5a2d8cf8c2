/*
 * Starts MainActivity and finishes itself at once, so pressing back does not return to it.
 */
package com.valdario.lwpnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the home screen.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
