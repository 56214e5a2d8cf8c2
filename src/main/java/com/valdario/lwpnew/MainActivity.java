/*
 * Main screen of the live wallpaper app. It wires the rate, share, more-apps and settings buttons
 * and styles its texts. On first launch, or after an upgrade, it schedules AlarmService and
 * records unlock counters in shared preferences. Ads go through the AdHelper singleton: it is
 * asked to load native ads on a fresh start and reports back through nativeLoaded or nativeFailed.
 * Loaded ads fill a looping horizontal pager that animateNative advances on a timer until the user
 * touches it, while the privacy policy link opens the ConsentAds dialog and consentUpdated
 * restarts the app through StartActivity.
 */
package com.valdario.lwpnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.valdario.lwpnew.adapter.NativeAdsAdapter;
import com.valdario.lwpnew.helper.AdHelper;
import com.valdario.lwpnew.helper.AlarmService;
import com.valdario.lwpnew.helper.ConsentAds;
import com.valdario.lwpnew.helper.UIApplication;

import java.util.HashSet;

/**
 * Acts as the click listener for its own buttons, as AdHelper's ads listener and as ConsentAds'
 * listener, so both helpers report back by calling methods on this instance.
 */
public class MainActivity extends Activity implements View.OnClickListener, AdHelper.AdsListener, ConsentAds.ConsentListener {

    LinearLayout rateLayout, shareLayout;
    ImageView settings;
    LoopRecyclerViewPager mRecyclerView;
    TextView moreAppsText;
    TextView privacyPolicyTextView;

    /**
     * A null handler means no auto-scroll loop is running; animateNative starts one only in that
     * state, and the pager's touch listener puts it back there.
     */
    Handler animateLoopHandler;
    Runnable animateCallback;
    Animation settingsAnimation;
    /**
     * Mirrors the "PrviPut" preference, which stays true until the first-run setup in onCreate has
     * run.
     */
    public boolean prviPut;
    /**
     * Shared by onCreate and the rate button; onCreate saves with apply, while the rate branches
     * use commit, which writes synchronously.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    /**
     * Set when back is pressed and reset on a fresh creation; nothing else in this class reads it.
     */
    boolean backClicked = false;

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_main);
        // Native ads are requested only on a fresh start, so recreating the activity from saved
        // state, for example after rotation, does not ask AdHelper for a new batch.
        if(savedInstanceState==null) {
            backClicked = false;
            AdHelper.getInstance(this).initializeAdMobNative(this, getResources().getInteger(R.integer.nativeMainNo));
        }
        init();

        prefs = getSharedPreferences(UIApplication.SHARED_PREFS_NAME, MODE_PRIVATE);
        editor = prefs.edit();

        UIApplication.UNLOCKED_BGS = prefs.getStringSet("UnlockedBgs", new HashSet<String>());

        prviPut = prefs.getBoolean("PrviPut", true);
        // Read before any write below, so on first launch this is the default, the same value the
        // first-run branch then stores; with 10 backgrounds and 3 notifications it would be 10 - 3
        // = 7.
        int unlocked = prefs.getInt("Unlocked", (UIApplication.TOTAL_NUM_OF_BGDS - UIApplication.NUM_OF_NOTIFICATIONS));


        // Setup runs on the first launch, or when the stored versionCode is older than this build
        // and at least one background is still locked; an upgrade with every background unlocked
        // skips it.
        if (prviPut || (prefs.getInt("versionCode", 1) < BuildConfig.VERSION_CODE && unlocked <= UIApplication.TOTAL_NUM_OF_BGDS - 1)) {
            AlarmService alarmService =  new AlarmService(this);
            alarmService.startAlarm();

            // Only the first launch seeds the unlocked count; an upgrade keeps the stored progress
            // and only reschedules the alarm and refreshes BgNumber and versionCode.
            if (prviPut) {
                editor.putInt("Unlocked", (UIApplication.TOTAL_NUM_OF_BGDS - UIApplication.NUM_OF_NOTIFICATIONS));
            }
            prviPut=false;

            editor.putInt("BgNumber", UIApplication.TOTAL_NUM_OF_BGDS);
            editor.putInt("versionCode", BuildConfig.VERSION_CODE);
            editor.putBoolean("PrviPut", false);
            editor.apply();
        }
        // Publishes the counters through UIApplication's static fields; the unlocked set is read
        // again after the edits have been applied.
        UIApplication.NUM_OF_UNLOCKED_BGDS = unlocked;
        UIApplication.UNLOCKED_BGS = prefs.getStringSet("UnlockedBgs", new HashSet<String>());
        adjustPrivacyPolicyText();
    }

    private void init() {
        rateLayout = (LinearLayout) findViewById(R.id.rateLayout);
        shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
        settings = (ImageView) findViewById(R.id.settings);
        moreAppsText = (TextView)findViewById(R.id.moreText);

        rateLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        findViewById(R.id.moreAppsLayout).setOnClickListener(this);
        findViewById(R.id.settingsLayout).setOnClickListener(this);

        settingsAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.icon_animate);
        settings.startAnimation(settingsAnimation);
        moreAppsText.setText(correctIconText(moreAppsText.getText().toString()));
        // Compares the bg_pattern string resource with the literal "YES"; any other value keeps
        // the layout's own background.
        if(getString(R.string.bg_pattern).equals("YES")){
            findViewById(R.id.activity_main).setBackgroundResource(R.drawable.pattern_bg);
        }

        Typeface myTypefaceBold = UIApplication.getTypeface(this, 1);
        Typeface myTypefaceRegular = UIApplication.getTypeface(this, 2);

        ((TextView) findViewById(R.id.title)).setTypeface(myTypefaceBold);
        ((TextView) findViewById(R.id.description)).setTypeface(myTypefaceRegular);
        ((TextView) findViewById(R.id.rateText)).setTypeface(myTypefaceRegular);
        ((TextView) findViewById(R.id.shareText)).setTypeface(myTypefaceRegular);
        ((TextView) findViewById(R.id.moreText)).setTypeface(myTypefaceRegular);
        ((TextView) findViewById(R.id.settingsText)).setTypeface(myTypefaceRegular);
        ((TextView) findViewById(R.id.privacyPolicyTextView)).setTypeface(myTypefaceRegular);
        // The pager stays hidden until nativeAdsSetup reveals it after ads arrive, and it stays
        // hidden if they fail.
        mRecyclerView = (LoopRecyclerViewPager) findViewById(R.id.native_view);
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Splitting on runs of word characters keeps only the separators, so a length of 2 means a
     * leading empty piece plus one gap between two words; "More Wallpapers" gives ["", " "], is
     * longer than 10 characters, and becomes "More\nWallpapers".
     */
    private String correctIconText(String text) {
        String [] words = text.split("\\w+");
        if(words.length==2 && text.length()>10){
            text = text.replace(" ","\n");
        }
        return text;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after the activities started from
        // onClick, and passes AdHelper the EXIT_AD_ONLY mode.
        AdHelper.getInstance(this).onReload(AdHelper.EXIT_AD_ONLY);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity does not finish here; leaving is left
        // to AdHelper's showAppExitInterstitial.
        backClicked = true;
        AdHelper.getInstance(this).showAppExitInterstitial();
    }

    private void nativeAdsSetup(){

        // The first call configures the pager: a horizontal layout, a low trigger offset and fling
        // factor, non-single-page flinging and a touch listener. Later calls only swap in a new
        // adapter built from AdHelper's current native ad list.
        if (mRecyclerView !=null && mRecyclerView.getAdapter() == null) {
            LinearLayoutManager mLayoutManger = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setTriggerOffset(0.1f);
            mRecyclerView.setFlingFactor(0.1f);

            mRecyclerView.setLayoutManager(mLayoutManger);
            mRecyclerView.setAdapter(new NativeAdsAdapter(this, AdHelper.getInstance(this).getAdMobNativeAds()));
            mRecyclerView.setSinglePageFling(false);
            mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touching the pager cancels the pending scroll and clears the handler, so the
                    // loop stops unless nativeAdsSetup later calls animateNative again; returning
                    // false lets the pager still handle the touch itself.
                    if (animateLoopHandler != null) {
                        animateLoopHandler.removeCallbacks(animateCallback);
                    }
                    animateLoopHandler = null;
                    return false;
                }
            });

            findViewById(R.id.nativeProgress).setVisibility(View.INVISIBLE);
            findViewById(R.id.native_view).setVisibility(View.VISIBLE);
        }else{
            mRecyclerView.setAdapter(new NativeAdsAdapter(this, AdHelper.getInstance(this).getAdMobNativeAds()));
        }
        // Called on both branches, but animateNative does nothing while a loop is already running,
        // so repeated loads do not stack timers.
        animateNative(getResources().getInteger(R.integer.nativeScrollTime));
    }

    public void animateNative(final long scrollItemTimeInMillisec)
    {
        if (animateLoopHandler == null)
        {
            animateCallback = new Runnable() {
                @Override
                public void run()
                {
                    // The modulo wraps back to the first item: with 5 ads and a current position
                    // of 4, (4 + 1) % 5 = 0.
                    int scrollTo = (mRecyclerView.getCurrentPosition() + 1) % mRecyclerView.getAdapter().getItemCount();
                    mRecyclerView.smoothScrollToPosition(scrollTo);
                    // The runnable reposts itself, so the loop runs until its callbacks are
                    // removed or the activity is destroyed.
                    if (!isDestroyed()) {
                        animateLoopHandler.postDelayed(this, scrollItemTimeInMillisec);
                    }
                }
            };
            animateLoopHandler = new Handler();
            animateLoopHandler.postDelayed(animateCallback, scrollItemTimeInMillisec);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // REORDER_TO_FRONT brings an existing GridViewActivity forward instead of stacking
            // another copy.
            case R.id.settingsLayout:
                Intent intent = new Intent(this, GridViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                break;
            case R.id.moreAppsLayout:
                Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
                moreAppsIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Tries a market: search for the publisher first; if starting it throws, the same
                // search is opened as a web URL, and a toast appears only if that also fails.
                moreAppsIntent.setData(Uri.parse("market://search?q=pub:" + getString(R.string.moreLWPsChannelName)));
                try {
                    startActivity(moreAppsIntent);
                } catch (Exception e) {
                    try {
                        moreAppsIntent.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + getString(R.string.moreLWPsChannelName)));
                        startActivity(moreAppsIntent);
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rateLayout:
                // Disabling the button for one second keeps rapid taps from launching the store
                // several times.
                rateLayout.setEnabled(false);
                rateLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rateLayout.setEnabled(true);
                    }
                }, 1000);
                try {
                    Intent gpIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + this.getPackageName()));
                    startActivity(gpIntent);
                    // rateCounter becomes 100 when a store page opened and 1 when both attempts
                    // failed; commit writes it before the click handler returns.
                    editor.putInt("rateCounter", 100);
                    editor.commit();

                } catch (ActivityNotFoundException ex) {
                    // Only ActivityNotFoundException reaches this web fallback, while the
                    // more-apps branch falls back on any Exception.
                    try {
                        Intent gpIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName()));
                        startActivity(gpIntent);
                        editor.putInt("rateCounter", 100);
                        editor.commit();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.rating_error), Toast.LENGTH_SHORT).show();
                        editor.putInt("rateCounter", 1);
                        editor.commit();
                    }
                }
                break;
            case R.id.shareLayout:
                shareLayout.setEnabled(false);
                shareLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareLayout.setEnabled(true);
                    }
                }, 1000);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                sharingIntent.setType("text/plain");
                // The shared text is the https store link for this package; if the chooser cannot
                // be started, the share_error toast is shown instead.
                String shareBodyText = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
                try {
                    startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.share_error), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        // AdHelper is stopped before the framework's own onStop runs.
        AdHelper.getInstance(this).onStop();
        super.onStop();
    }

    @Override
    public void nativeLoaded() {
        // On success the ad pager is built and its auto-scroll started before the banner is added
        // to rlAdViewHolder. On failure only the banner is added and the spinner hidden, so the
        // pager stays invisible.
        nativeAdsSetup();
        AdHelper.getInstance(this).addAdMobBanner((RelativeLayout) findViewById(R.id.rlAdViewHolder));
    }


    @Override
    public void nativeFailed() {
        AdHelper.getInstance(this).addAdMobBanner((RelativeLayout) findViewById(R.id.rlAdViewHolder));
        findViewById(R.id.nativeProgress).setVisibility(View.INVISIBLE);
    }

    private void adjustPrivacyPolicyText(){
        privacyPolicyTextView = ((TextView) findViewById(R.id.privacyPolicyTextView));
        // ORs in the underline flag, keeping the paint flags already set.
        privacyPolicyTextView.setPaintFlags(privacyPolicyTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new ConsentAds is created on every tap and bound to this activity, which
                // implements ConsentListener.
                ConsentAds consentAds = new ConsentAds(MainActivity.this);
                consentAds.showMyConsentDialog(true);
            }
        });
    }

    @Override
    public void consentUpdated() {
        // Finishing first and then launching StartActivity replaces this screen rather than
        // stacking on top of it, with a fade covering the switch.
        finish();
        startActivity(new Intent(this,StartActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
