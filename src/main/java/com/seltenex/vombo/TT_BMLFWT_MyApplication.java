package com.seltenex.vombo;

import android.app.Application;

/**
 * The application class the manifest names; the app's screens and adapters reach the shared
 * state through {@link #instance}.
 */
public class TT_BMLFWT_MyApplication extends Application {
    public static TT_BMLFWT_MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
