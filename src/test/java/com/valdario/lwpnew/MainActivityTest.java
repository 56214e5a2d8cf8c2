/*
 * Robolectric tests that drive MainActivity and check what it does through preferences, alarm and
 * notification shadows, started intents, toasts, dialogs and the main looper's clock. They read
 * and write the same "LwpPrefs" preferences the app uses. Steps that depend on time advance the
 * paused main looper with idle, which runs posted work such as the ad stubs' delayed answers.
 */
package com.valdario.lwpnew;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences("LwpPrefs", 0);

    static MainActivity start() {
        return buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Moves the main looper's clock forward and runs each task due by then; idle(0) runs only
     * tasks already due.
     */
    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the intent the click started, or null if it started none.
     */
    static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    int pref(String key) {
        return prefs.getInt(key, 0);
    }

    /**
     * On first launch, 15 backgrounds are unlocked and an alarm is scheduled. After versionCode
     * changes, starting schedules the alarm again. The first firing raises 15 to 16. The count is
     * then set to 19, so the next firing gives 20 and the alarm is cancelled.
     */
    @Test
    public void launchAndFirstRunOrUpgradeStartUnlockAlarm() throws Exception {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        MainActivity main = (MainActivity) StartApp.launch();
        assertTrue(main.settings.getAnimation().hasStarted());
        assertEquals("More\nWallpapers", main.moreAppsText.getText());
        assertEquals(15, pref("Unlocked"));
        // getNextScheduledAlarm also removes the alarm, so the null check after the second start
        // shows that this start scheduled nothing.
        assertNotNull(alarms.getNextScheduledAlarm());
        start();
        assertNull(alarms.peekNextScheduledAlarm());
        prefs.edit().putInt("versionCode", 2).commit();
        start();
        for (int unlocked : new int[] {16, 20}) {
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            idle(0);
            assertEquals(unlocked, pref("Unlocked"));
            prefs.edit().putInt("Unlocked", 19).commit();
        }
        assertEquals(2, shadowOf(app.getSystemService(NotificationManager.class)).size());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void entriesOpenStoreShareAndSettings() {
        // Marks background 18 unlocked even though it is above the 15 unlocked by count, so
        // picking it must succeed.
        prefs.edit().putStringSet("UnlockedBgs", Collections.singleton("18")).commit();
        MainActivity main = start();
        assertEquals("market://details?id=com.valdario.lwpnew", click(main, R.id.rateLayout).getDataString());
        assertEquals(100, pref("rateCounter"));
        Intent share = click(main, R.id.shareLayout).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.valdario.lwpnew"));
        assertEquals("market://search?q=pub:LWP Studio", click(main, R.id.moreAppsLayout).getDataString());
        GridViewActivity grid = buildActivity(GridViewActivity.class, click(main, R.id.settingsLayout)).setup().get();
        for (int number : new int[] {18, 15}) {
            grid.gridView.performItemClick(null, number - 1, 0);
            assertEquals(number, pref("SelectedBg"));
        }
        // Position 15 is background 16, which is neither counted nor listed as unlocked.
        grid.gridView.performItemClick(null, 15, 0);
        assertEquals(grid.getString(R.string.bg_locked), getTextOfLatestToast());
    }

    @Test
    public void nativeAdsScrollUntilTouchedOrDestroyedBesideOneBanner() {
        MainActivity main = start();
        idle(1000);
        // After the ads' 300 ms answers arrive, the page advances every 4 seconds and wraps from 2
        // back to 0; after a touch it stays put.
        for (int page : new int[] {1, 2, 0}) {
            idle(4000);
            assertEquals(page, main.mRecyclerView.getCurrentPosition());
        }
        main.mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(4000);
        assertEquals(0, main.mRecyclerView.getCurrentPosition());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.rlAdViewHolder)).getChildCount());
        main = start();
        // Once the activity is recreated, no scroll callback is left pending on its handler.
        main.recreate();
        idle(4000);
        assertFalse(main.animateLoopHandler.hasCallbacks(main.animateCallback));
    }

    /**
     * After a second of idling the exit ad has loaded, so back shows it, and the stub's close one
     * delay later finishes the activity. Without idling, no exit ad is ready and back finishes at
     * once.
     */
    @Test
    public void backLeavesThroughExitAdOrAtOnce() {
        MainActivity main = start();
        idle(1000);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idle(1000);
        assertTrue(main.isFinishing());
        main = buildActivity(MainActivity.class).create().start().resume().get();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void privacyLinkRestartsAppOnChangedConsent() {
        MainActivity main = start();
        // -1 is BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE. Consent defaults to personalised, so
        // yes changes nothing, while no changes it and restarts the app through StartActivity.
        for (int button : new int[] {-1, -2}) {
            main.privacyPolicyTextView.performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            idle(0);
            assertEquals(button == -2, main.isFinishing());
        }
        assertEquals(".StartActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
    }
}
