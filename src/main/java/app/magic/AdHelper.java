/*
 * Loads ad unit ids from a remote configuration into static fields, then uses them to load a
 * banner, a native ad and an interstitial. Each loader first checks its id; when the id is null or
 * empty it starts another fetch and calls itself again 2000 ms later, so loaders can be called
 * before any fetch has finished. A failed banner falls back to a native ad in the same
 * LinearLayout. The interstitial object and the admobLoaded flag are shared: the load callbacks
 * write them, and showInterstitial and scheduleAdRetry read them. Every retry uses new Handler(),
 * which binds to the calling thread's Looper, so these methods must run on a thread that has one,
 * such as the main thread.
 */
package app.magic;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.seltenex.vombo.R;

import e.l.a.b.m1.c0;
import e.l.a.d.a.c_2;
import e.l.a.d.a.d_2;
import e.l.a.d.a.l_2;
import e.l.a.d.a.y.b;
import com.google.android.gms.ads.MobileAds;
import e.l.a.d.g.a.ox1;

public class AdHelper {
    /**
     * Reassigned by every fetchRemoteConfig call; the completion callback reads this static field,
     * not the local copy.
     */
    public static e.l.b.x.g_2 remoteConfig;

    /**
     * Null until a fetch first succeeds; every loader treats null and "" alike and retries instead
     * of loading.
     */
    public static String appOpenId;
    public static String interstitialId;
    public static String nativeAdvanceId;
    public static String adaptiveBannerId;
    public static String nativeId;

    /**
     * True after the interstitial's no-arg d() callback and false after a(int); scheduleAdRetry
     * acts only while it is false.
     */
    public static boolean admobLoaded;

    /**
     * Replaced with a new object on each loadInterstitial call, so delayed callbacks that read
     * this field may see a newer object than the one that scheduled them.
     */
    public static l_2 interstitialAd;

    /**
     * Starts an asynchronous fetch and returns at once. The ids change only inside the callback
     * and only when task.d() is true, so on failure they keep their old values and only a log line
     * is written.
     */
    public static void fetchRemoteConfig() {
        remoteConfig = e.l.b.x.g_2.b();
        e.l.b.x.g_2 config = remoteConfig;
        e.l.b.x.l_2.b configSettings =
                new e.l.b.x.l_2.b();
        configSettings.a(0L);
        e.l.b.x.l_2 configSettings1 = new e.l.b.x.l_2(configSettings, null);

        // Apply the settings on the remote config executor
        config.setConfigSettingsAsync(configSettings1);
        remoteConfig.a(0L);
        remoteConfig.a().a(new e.l.a.d.k.d_2<Boolean>() {
            @Override
            public void a(e.l.a.d.k.i_2<Boolean> task) {
                if (task.d()) {
                    boolean updated = task.b();
                    appOpenId = remoteConfig.a("admob_app_open");
                    // Each key must match the remote entry character for character; a missing
                    // entry leaves that id unusable, and its loader keeps retrying.
                    interstitialId = remoteConfig.a("admob_intestitial_id");
                    nativeAdvanceId = remoteConfig.a("admob_native_advance");
                    adaptiveBannerId = remoteConfig.a("admob_adaptive_banner");
                    nativeId = remoteConfig.a("admob_native");

                } else {
                    Log.d("FirebaseRemoteConfigLog", "Fetch Failed");
                }
            }
        });
    }

    /**
     * Needs adaptiveBannerId; otherwise it refetches and calls itself every 2000 ms for as long as
     * the id stays null or empty. Each call initializes MobileAds, builds a new view, puts it in
     * the layout in place of any earlier child, sizes it to the layout width and starts a request.
     */
    public static void loadAdaptiveBanner(Activity activity, LinearLayout linearLayout) {
        if (adaptiveBannerId !=null && !adaptiveBannerId.equals("")) {
        e.l.a.d.a.y.c_2 initListener = new e.l.a.d.a.y.c_2() {
            public void a(b initializationStatus) {
            }
        };
        MobileAds.initialize(activity, initListener);

        e.l.a.d.a.g_2 adView = new e.l.a.d.a.g_2(activity);
        adView.setAdUnitId(adaptiveBannerId);
        // Clears any earlier banner or native ad view, so the layout holds one ad view at a time.
        linearLayout.removeAllViews();
        linearLayout.addView(adView);

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // getWidth() is 0 until the layout has been measured, which is why the screen width is
        // used as a fallback.
        float adWidthPixels = linearLayout.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to density-independent units and drops the fraction, for example 1080 px
        // at density 2.75 gives 392.7, so 392.
        int adWidth = (int) (adWidthPixels / density);


        e.l.a.d.a.f_2 adSize = e.l.a.d.a.f_2.a(activity, adWidth);

        adView.setAdSize(adSize);

        e.l.a.d.a.e_2 adRequest = new e.l.a.d.a.e_2.a().a();
        adView.a(adRequest);

            adView.setAdListener(new c_2() {
                @Override
                public void d() {
                    // The no-arg d() callback is the only place that makes the container visible
                    // again.
                    linearLayout.setVisibility(View.VISIBLE);
                    Log.d("Adshow", "Adaptivebanner-onAdLoaded");
                }

                @Override
                public void e() {
                }

                @Override
                public void a(int i) {
                    // On a(int) the container is hidden and a native ad is requested for the same
                    // layout; loadNativeAd makes it visible and replaces its children only if that
                    // ad arrives.
                    linearLayout.setVisibility(View.GONE);
                    loadNativeAd(activity, linearLayout);
                }

                @Override
                public void a() {
                }
            });

        } else {
            fetchRemoteConfig();
            Log.d("HelloBanner", "reload ");
            // The retry runs on the calling thread's Looper, and each pass starts one more fetch.
            Handler hn = new Handler();
            hn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAdaptiveBanner(activity, linearLayout);
                }
            }, 2000);


        }

    }

    /**
     * Identical to showBanner: both start the adaptive banner load, and the banner appears only
     * when its load callback fires.
     */
    public static void loadBanner(Activity activity, LinearLayout linearLayout) {
        loadAdaptiveBanner(activity, linearLayout);
    }

    public static void showBanner(Activity activity, LinearLayout linearLayout) {
        loadAdaptiveBanner(activity, linearLayout);
    }

    /**
     * Needs nativeAdvanceId and a connected network. It hides the container, configures a loader
     * with a loaded listener, a failure listener and default options, then requests an ad. On
     * success the listener inflates the native layout, fills the title, text, icon and button from
     * the ad's e(), c(), getIcon() and d(), and puts that view in the layout in place of its
     * children.
     */
    public static void loadNativeAd(Activity activity, LinearLayout linearLayout) {
        if (nativeAdvanceId != null && !nativeAdvanceId.equals("")) {
            try {
                if (isNetworkConnected(activity)) {
                    // Kept hidden until an ad is bound, so an empty or stale container is not
                    // shown while loading.
                    linearLayout.setVisibility(View.GONE);
                    String adUnitId = nativeAdvanceId;
                    c0.a(activity, "context cannot be null");
                    // Native ad loader builder for the native advance unit
                    d_2.Builder builder = new d_2.Builder(activity, adUnitId);
                    e.l.a.d.a.v.j_2.a adLoadedListener = nativeAd -> {
                            linearLayout.setVisibility(View.VISIBLE);
                            Log.d("Adshow", "Admobnative-onAdLoaded");
                            // Inflated without a parent, then added as the layout's only child
                            // below.
                            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) LayoutInflater.from(activity).inflate(R.layout.tt_mbitt_native_advance, null);

                            TextView headline = unifiedNativeAdView.findViewById(R.id.native_ad_title);
                            headline.setText(nativeAd.e());
                            unifiedNativeAdView.setHeadlineView(headline);

                            TextView body = unifiedNativeAdView.findViewById(R.id.native_ad_text);
                            body.setText(nativeAd.c());
                            unifiedNativeAdView.setBodyView(body);

                            AppCompatImageView icon = unifiedNativeAdView.findViewById(R.id.native_ad_icon_image);
                            // The icon may be missing, so any
                            // failure just leaves the icon blank.
                            try {
                                icon.setImageDrawable(nativeAd.getIcon().getDrawable());
                            } catch (Exception e) {
                            }
                            unifiedNativeAdView.setIconView(icon);

                            Button btnCTA = unifiedNativeAdView.findViewById(R.id.native_call_to_action);
                            btnCTA.setText(nativeAd.d());
                            unifiedNativeAdView.setCallToActionView(btnCTA);
                            // Called after all asset views are assigned, so the ad view has them
                            // when the ad is attached.
                            unifiedNativeAdView.setNativeAd(nativeAd);

                            linearLayout.removeAllViews();
                            linearLayout.addView(unifiedNativeAdView);

                    };
                    // Each builder step is caught on its own, so one failing step does not stop
                    // the remaining setup.
                    try {
                        builder.forUnifiedNativeAd(adLoadedListener);
                    } catch (RuntimeException e) {
                        c0.d("Failed to add google native ad listener", e);
                    }
                    c_2 adListener = new c_2() {
                        @Override
                        public void a(int errorCode) {
                            // Failure only hides the container; unlike the banner path, nothing is
                            // retried here.
                            linearLayout.setVisibility(View.GONE);

                        }
                    };
                    try {
                        builder.withAdListener(adListener);
                    } catch (RuntimeException e) {
                        c0.d("Failed to set AdListener.", e);
                    }
                    e.l.a.d.a.v.c_2 adOptions = new e.l.a.d.a.v.c_2.a().a();
                    try {
                        builder.withNativeAdOptions(adOptions);
                    } catch (RuntimeException e) {
                        c0.d("Failed to specify native ad options", e);
                    }
                    d_2 adLoader;
                    try {
                        adLoader = builder.build();
                    } catch (RuntimeException e) {
                        c0.c("Failed to build AdLoader.", e);
                        adLoader = null;
                    }
                    adLoader.a(new e.l.a.d.a.e_2.a().a());


                } else {
                    // Without a network the container stays hidden and no retry is scheduled.
                    linearLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            fetchRemoteConfig();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNativeAd(activity, linearLayout);
                }
            }, 2000);
        }
    }

    /**
     * Needs interstitialId; otherwise it refetches and retries every 2000 ms. Each call makes a
     * new interstitial, sets its unit id, starts a request and attaches a listener that keeps
     * admobLoaded in step with the load result.
     */
    public static void loadInterstitial(Context context) {
        if(interstitialId !=null && !interstitialId.equals("")) {
            new Bundle().putString("npa", "1");
            interstitialAd = new l_2(context );
            interstitialAd.a(interstitialId);
            e.l.a.d.a.e_2 adRequest = new e.l.a.d.a.e_2.a().a();
            interstitialAd.loadAd(adRequest);

            interstitialAd.a(new e.l.a.d.a.c_2() {
                @Override
                public void a(int errorCode) {
                    Log.d("Adshow", "Admob-onAdFailedToLoad-" + errorCode);
                    // A load failure closes any interstitialDialog still showing.
                    AppUtils.dismissInterstitialDialog();
                    admobLoaded = false;
                }

                @Override
                public void c() {
                }

                @Override
                public void d() {
                    Log.d("Adshow", "AdmobonAdLoaded");
                    admobLoaded = true;
                }

                @Override
                public void a() {
                    // The no-arg a() callback waits 10000 ms and then requests again, but only if
                    // interstitialAd.a() still returns false at that moment.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!interstitialAd.a()) {
                                e.l.a.d.a.e_2 adRequest = new e.l.a.d.a.e_2
                                        .a().a();
                                interstitialAd.loadAd(adRequest);
                                Log.d("Adshow","AdmobLoaded 10 sec load");
                            }
                        }
                    }, 10000);
                }

                @Override
                public void e() {

                }
            });
        } else {
            fetchRemoteConfig();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInterstitial(context);
                }
            }, 2000);
        }
    }

    /**
     * True only when an active network exists and reports itself connected; a null active network
     * gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * Always closes the interstitial dialog first, whether or not an ad is shown. If there is no
     * object or a() is false it only logs, and no load is started.
     */
    public static void showInterstitial() {
        AppUtils.dismissInterstitialDialog();
        if((interstitialAd!=null) && interstitialAd.a()){
            interstitialAd.show();
            Log.d("Adshow","AdmobShow");
        } else{
            Log.d("Adshow","Both not loaded");
        }
    }

    /**
     * Does nothing once admobLoaded is true. Otherwise, after 10000 ms, it calls loadInterstitial
     * if no interstitial object exists yet, or if the existing one's a() still returns false.
     * admobLoaded is read when the retry is scheduled, not when it runs.
     */
    public static void scheduleAdRetry(Activity activity) {
        try {
            if (!admobLoaded) {

                // Null here means loadInterstitial has not created an object yet, for example
                // while the id was still missing.
                if (interstitialAd == null) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            loadInterstitial(activity);
                        }
                    }, 10000);
                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (interstitialAd!=null && !interstitialAd.a()) {
                                Log.d("Adshow","admob ErrorActivityLoad");
                                loadInterstitial(activity);
                            }
                        }
                    }, 10000);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
