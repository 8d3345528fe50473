/*
 * Builds a Retrofit implementation of the video search interface, with Gson turning JSON responses
 * into model objects.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Videos.service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TT_ApiClient {

    public static TT_ApiInterface createPixabayService() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create());
        // When the system property vombo.pixabay.url is set, its value replaces the built-in
        // default base URL.
        builder.baseUrl(System.getProperty("vombo.pixabay.url", "https://pixabay.com/"));
        return builder.build().create(TT_ApiInterface.class);
    }

}
