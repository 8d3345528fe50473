/*
 * Retrofit GET endpoints that take a full URL plus Cookie and User-Agent headers; fetchPostData
 * returns raw JSON and fetchStoryReel a StoryTray, both as RxJava2 Observables.
 */
package app.instagram;

public interface InstagramApi {
    @retrofit2.http.GET
    io.reactivex.Observable<com.google.gson.JsonObject> fetchPostData(
            @retrofit2.http.Url String url,
            @retrofit2.http.Header("Cookie") String cookie,
            @retrofit2.http.Header("User-Agent") String userAgent
    );

    @retrofit2.http.GET
    io.reactivex.Observable<StoryTray> fetchStoryReel(@retrofit2.http.Url String url, @retrofit2.http.Header("Cookie") String cookie, @retrofit2.http.Header("User-Agent") String userAgent);
}
