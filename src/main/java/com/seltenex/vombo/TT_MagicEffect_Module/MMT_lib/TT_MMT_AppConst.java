/*
 * Loads native-lib once, on first use of the class, then fills serverUrl from the native URLSERVER
 * call and sets isConfigured to false.
 */
package com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib;

public class TT_MMT_AppConst {

    public static boolean isEnabled;

    //Url Server
    public static String serverUrl;

    public static boolean isConfigured;
    static {
        System.loadLibrary("native-lib");
        serverUrl = URLSERVER();
        isConfigured = false;
    }
    public static native String URLSERVER();

}
