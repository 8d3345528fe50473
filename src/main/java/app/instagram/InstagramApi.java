package app.instagram;

/**
 * Each call receives its full url along with the Cookie and User-Agent values.
 */
public interface InstagramApi {
    @p.o0.d_2
    h.a.e_2<e.l.c.l_2> fetchPostData(
            @p.o0.t String url,
            @p.o0.g_2("Cookie") String cookie,
            @p.o0.g_2("User-Agent") String userAgent
    );

    @p.o0.d_2
    h.a.e_2<StoryTray> fetchStoryReel(@p.o0.t String url, @p.o0.g_2("Cookie") String cookie, @p.o0.g_2("User-Agent") String userAgent);
}
