/*
 * Retrofit description of one search call. It is a GET on the API path whose query carries the
 * key, search words, orientation, page number, page size and safe-search flag, and the response is
 * decoded as an image list.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Images.api_services;

import com.seltenex.vombo.TT_Wallpaper_Module.Images.models.TT_PixabayImageList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TT_PixabayApi {
    @GET("/api/")
    Call<TT_PixabayImageList> getImageResults(
            @Query("key")         String TTPixabayKey,
            @Query("q")           String TTKeyword,
            @Query("orientation") String TTPhotoOrientation,
            @Query("page")        int    TTPage,
            @Query("per_page")    int    TTPerPage,
            @Query("safesearch")  boolean TTSafeSearch
    );
}
