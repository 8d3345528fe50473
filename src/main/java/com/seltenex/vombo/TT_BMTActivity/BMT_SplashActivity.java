/*
 * Shows a full-screen splash, refreshes ad unit IDs from remote config, tries to load and show an
 * ad through loadCallback, and opens TT_BMTDrawerActivity from whichever of several paths runs.
 * onCreate starts a 7000 ms timeoutRunnable that opens the main screen unconditionally, and a 1000
 * ms refresh whose success calls fetchAd2. A load failure schedules its own 3000 ms start instead.
 * The static flags mainStarted, adFailed, adShowing and adsRefreshed are public and outlive this
 * instance; once mainStarted is true, fetchAd2 skips the load and showAdIfAvailable skips the show
 * call. A successful load cancels the timeout and hands control to showAdIfAvailable, whose
 * callback opens the main screen after the ad closes or fails.
 */
package com.seltenex.vombo.TT_BMTActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.seltenex.vombo.R;

import e.l.a.d.a.e_2;
import e.l.a.d.a.k_2;
import e.l.a.d.a.m_2;
import e.l.a.d.a.t.a;
import e.l.a.d.g.a.ox1;
import e.l.a.d.k.d_2;
import e.l.a.d.k.i_2;
import e.l.b.c_2;
import e.l.b.x.g_2;
import e.l.b.x.l_2;
import app.magic.AdHelper;
import app.magic.core.listeners.RemoteConfigFetchListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BMT_SplashActivity extends Activity {

    /**
     * Static, so it survives this activity instance; this file only ever sets it to true, in
     * timeoutRunnable and in the can't-show branch of showAdIfAvailable.
     */
    public static boolean mainStarted = false;
    public static boolean adsRefreshed = false;
    /**
     * Set true on load failure, on timeout and on failure to show, and false once an ad is shown
     * or dismissed.
     */
    public static boolean adFailed = false;
    /**
     * Set by the show callback's b() override and cleared by its a() override; showAdIfAvailable
     * will not start another show while it is true.
     */
    public static boolean adShowing = false;
    /**
     * Uses a 12-hour clock (hh) with an AM/PM marker (aa) and Locale.US, so text produced by
     * format parses back in recordFirstLaunch whatever the device language.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.US);
    public a.a_2 loadCallback;
    public a appOpenAd = null;
    /**
     * Instance flag set only by the load failure callback; showAdIfAvailable's fallback branch
     * checks it before opening the main screen.
     */
    public boolean loadFailed = false;
    /**
     * Kept in fields together with handler so both load callbacks can remove the pending 7000 ms
     * timeout.
     */
    public Runnable timeoutRunnable;
    public Handler handler;
    public LinearLayout bannerLayout;

    /**
     * Returns at once when appOpenAd already holds a result; otherwise builds loadCallback and
     * starts a load with AdHelper.appOpenId, but only while mainStarted is false. Called from the
     * 1000 ms refresh in onCreate after updated IDs have been copied.
     */
    public void fetchAd2() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            Log.d("EditMagicalAds splash", "isAdAvailable return");
            Log.d("AppOpenManager", "isAdAvailable return");
            return;
        }

        loadCallback =
                new a.a_2() {

                    // The result is stored before showAdIfAvailable runs so that isAdAvailable
                    // returns true there, and the timeout is removed so it cannot open the main
                    // screen while the ad is up.
                    @Override
                    public void a(a ad) {
                        Log.d("AppOpenManager", "isAdAvailable load");
                        appOpenAd = ad;

                        if (handler != null || timeoutRunnable != null)
                            handler.removeCallbacks(timeoutRunnable);

                        showAdIfAvailable();
                    }

                    @Override
                    public void a(m_2 loadAdError) {
                        super.a(loadAdError);
                        Log.d(
                                "AppOpenManager",
                                "error in loading--"
                                        +loadAdError.b);
                        adFailed = true;
                        loadFailed = true;
                        if (handler != null || timeoutRunnable != null)
                            handler.removeCallbacks(timeoutRunnable);
                        if (mainStarted)
                            return;
                        // This post is not kept in a field, so nothing in this class can cancel it
                        // the way timeoutRunnable is cancelled.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.d("StartIntent", "onAppOpenAdFailedToLoad");
                                    final Intent intent = new Intent(BMT_SplashActivity.this, TT_BMTDrawerActivity.class);
                                    startActivity(intent);
                                    finish();
                                } catch (Exception e) {
                                    e.getLocalizedMessage();
                                }
                            }
                        }, 3000);
                    }
                };
        // Request built with no calls between constructing e_2.a and its a().
        e_2 request = new e_2.a().a();

        if (!mainStarted) {
            // Re-checks appOpenAd; together with the early return above, no second load starts
            // while a result is held.
            if (appOpenAd == null) {
                a.a(
                        this, AdHelper.appOpenId,request, 1,
                        loadCallback);
            }
        } else {
            Log.d("AppOpenManager", "Open Ads Not load");
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView. From API 28 the layout also extends
        // into display cutouts on the short edges; the cutout field exists only from that level,
        // hence the version check.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.tt_mbitt_magic_activity_splash);

        bannerLayout = (LinearLayout) findViewById(R.id.llBanner);

        c_2.a(this);
        // Stores the instance in AdHelper.remoteConfig, applies settings built with a zero value,
        // then runs the same a(0L).a() chain used again at 1000 ms, here reporting to a
        // RemoteConfigFetchListener for this activity.
        AdHelper.remoteConfig = g_2.b();
        g_2 firebaseRemoteConfig = AdHelper.remoteConfig;
        l_2.b builder = new l_2.b();
        builder.a(0L);
        l_2 settings = new l_2(builder, null);
        firebaseRemoteConfig.setConfigSettingsAsync(settings);
        AdHelper.remoteConfig.a(0L);
        AdHelper.remoteConfig
                .a()
                .a(new RemoteConfigFetchListener(this));
        // Fallback that opens the main screen whatever the ad state, 7000 ms after onCreate unless
        // a load callback removes it first. Setting mainStarted makes a later load result skip the
        // show call in showAdIfAvailable and stops fetchAd2 from loading.
        timeoutRunnable =
                new Runnable() {
                    @Override
                    public void run() {
                        Log.d("AppOpenManager", "finish 10 second then");
                        Log.d("AppOpenManager", "finish 10 second start main");
                        adFailed = true;
                        mainStarted = true;
                        loadCallback = null;
                        Intent intent = new Intent(BMT_SplashActivity.this, TT_BMTDrawerActivity.class);
                        startActivity(intent);
                        finish();
                    }
                };

        handler = new Handler();
        handler.postDelayed(timeoutRunnable, 7000);

        // After 1000 ms the remote-config chain runs again. Only when task.d() and task.b() are
        // both true are the IDs copied, the interstitial and banner loaded, and fetchAd2 started.
        // Example: if task.b() is false, no load starts here, so the 7000 ms timeout opens the
        // main screen.
        new Handler()
                .postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {

                                AdHelper.remoteConfig.a(0L);
                                AdHelper.remoteConfig
                                        .a()
                                        .a(new d_2<Boolean>() {
                                            @Override
                                            public void a(i_2<Boolean> task) {
                                                String message;
                                                if (task.d()) {
                                                    boolean updated = task.b();
                                                    Log.d("AppOpenManager", "update  refresh--" + updated);
                                                    if (updated) {

                                                        // fetchAd2 reads AdHelper.appOpenId, so these copies
                                                        // must come before the call below.
                                                        AdHelper.appOpenId = AdHelper.remoteConfig.a("admob_app_open");
                                                        AdHelper.interstitialId = AdHelper.remoteConfig.a("admob_intestitial_id");
                                                        AdHelper.nativeAdvanceId = AdHelper.remoteConfig.a("admob_native_advance");
                                                        AdHelper.adaptiveBannerId = AdHelper.remoteConfig.a("admob_adaptive_banner");
                                                        AdHelper.nativeId = AdHelper.remoteConfig.a("admob_native");

                                                        AdHelper.loadInterstitial((Context) BMT_SplashActivity.this);
                                                        AdHelper.loadAdaptiveBanner(BMT_SplashActivity.this, bannerLayout);

                                                        // Set only here, after the refreshed IDs and loads
                                                        // are in place.
                                                        adsRefreshed = true;
                                                        if (!mainStarted) {
                                                            Log.d("AppOpenManager", "start fetchAd()-refresh");
                                                            fetchAd2();
                                                        }
                                                        Log.d("AppOpenManager", "refresh Fetch Succeeded...");
                                                        Log.d("AppOpenManager", "refresh admob_app_open------" + AdHelper.appOpenId);
                                                        Log.d("AppOpenManager", "refresh admob_interstial_id---" + AdHelper.interstitialId);
                                                        Log.d("AppOpenManager", "refresh admob_native_advance---" + AdHelper.nativeAdvanceId);
                                                        Log.d("AppOpenManager", "refresh admob_adaptive_banner--" + AdHelper.adaptiveBannerId);
                                                        message = "refresh admob_native---" + AdHelper.nativeId;

                                                    } else {
                                                        message = "not update adsid";
                                                    }

                                                } else {
                                                    message = "Fetch Failed";
                                                }
                                                Log.d("AppOpenManager", message);

                                            }
                                        });
                            }
                        },
                        1000);

        // Runs on every onCreate, independent of the timers above.
        recordFirstLaunch();
    }

    /**
     * True while a loaded result is held; the load success callback sets appOpenAd, and the
     * dismissal callback and the can't-show branch clear it.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null;
    }


    /**
     * Saves the launch time through PrefsStore only while the "firstRecentMagicData" preference is
     * missing or true, then writes false so later launches skip it. Formatting and parsing with
     * dateFormat drops milliseconds: 02:05:09.873 PM is saved as 02:05:09.000 PM. A ParseException
     * is only printed, and the flag is still cleared.
     */
    public void recordFirstLaunch() {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Boolean firstRecentMagicData;
        firstRecentMagicData = pref.getBoolean("firstRecentMagicData", true);
        if (firstRecentMagicData) {
            try {
                app.magic.PrefsStore.saveLastDate(getApplicationContext(), dateFormat.
                        parse(dateFormat.
                                format(Calendar.getInstance().getTime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("firstRecentMagicData", false);
            editor.apply();
        }

    }

    /**
     * Show the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        Log.d("AppOpenManager", "call showAdIfAvailable.");
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!adShowing
                && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");


            // Callback for the show: a() (logged as dismissal) clears the held result and opens
            // the main screen, a(e.l.a.d.a.a) (logged as failure to show) opens it too, and b()
            // records that the ad is on screen.
            k_2 fullScreenContentCallback =
                    new k_2() {
                        @Override
                        public void a() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            adShowing = false;

                            Log.d("AppOpenManager", "onAdDismissedFullScreenContent.");
                            adFailed = false;
                            try {
                                final Intent intent = new Intent(BMT_SplashActivity.this, TT_BMTDrawerActivity.class);
                                startActivity(intent);
                                finish();
                            } catch (Exception e) {
                                e.getLocalizedMessage();
                            }

                        }

                        @Override
                        public void a(e.l.a.d.a.a adError) {
                            Log.d("AppOpenManager", "onAdFailedToShowFullScreenContent.");
                            adFailed = true;

                            try {
                                final Intent intent = new Intent(BMT_SplashActivity.this, TT_BMTDrawerActivity.class);
                                startActivity(intent);
                                finish();
                            } catch (Exception e) {
                                e.getLocalizedMessage();
                            }


                        }

                        @Override
                        public void b() {
                            Log.d("AppOpenManager", "onAdShowedFullScreenContent.");
                            adShowing = true;
                            adFailed = false;
                        }
                    };
            // With a result held but mainStarted already true, nothing is shown here and no
            // callback from this method opens the main screen.
            if (!mainStarted) {
                appOpenAd.a(BMT_SplashActivity.this, fullScreenContentCallback);
            }
        } else {
            // Reached when an ad is already on screen or nothing is held. It clears the held
            // result, sets mainStarted so later loads and shows are skipped, and opens the main
            // screen only when loadFailed is false; after a failed load, the 3000 ms post in the
            // failure callback is what starts it.
            Log.d("AppOpenManager", "Can not show ad.");
            adFailed = false;
            appOpenAd = null;
            adShowing = false;
            adFailed = true;
            mainStarted = true;
            try {
                Log.d("StartIntent", "Handler else.");
                if (!loadFailed) {
                    startActivity(new Intent(BMT_SplashActivity.this, TT_BMTDrawerActivity.class));
                    finish();
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
    }

    /**
     * Re-applies immersive sticky mode with the navigation bar hidden each time the activity
     * returns to the foreground; any exception is only printed.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
