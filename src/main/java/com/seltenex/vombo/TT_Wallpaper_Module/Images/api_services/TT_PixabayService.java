/*
 * Builds the Retrofit client for that API, decoding JSON with Gson. The base URL comes from the
 * vombo.pixabay.url system property, or else the built-in default.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Images.api_services;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TT_PixabayService {
    public static TT_PixabayApi createPixabayService() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create());

        builder.baseUrl(System.getProperty("vombo.pixabay.url", "https://pixabay.com/"));

        return builder.build().create(TT_PixabayApi.class);
    }
}
