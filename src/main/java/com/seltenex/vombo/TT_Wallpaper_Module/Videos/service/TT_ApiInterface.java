/*
 * Declares one Retrofit GET call on /api/videos/ that yields a TT_PixabayVideoList. Each parameter
 * is sent as a query parameter of the annotated name, so page and per_page select one slice of the
 * results.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Videos.service;

import com.seltenex.vombo.TT_Wallpaper_Module.Videos.model.TT_PixabayVideoList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TT_ApiInterface {
    /**
     * The leading slash makes the path absolute, so Retrofit resolves it from the host root and
     * drops any path segment in the base URL.
     */
    @GET("/api/videos/")
    Call<TT_PixabayVideoList> getRandomQuestions(@Query("key") String key,
                                                 @Query("q") String q,
                                                 @Query("orientation") String orientation,
                                                 @Query("page") int page,
                                                 @Query("per_page") int per_page,
                                                 @Query("safesearch") boolean safe_search);
}
