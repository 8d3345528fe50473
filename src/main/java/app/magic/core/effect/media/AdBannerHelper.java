/*
 * VideoEncodeTask calls onStart from onPreExecute and onFinish from onPostExecute. A null result
 * reaches onFinish as false.
 */
package app.magic.core.effect.media;

/**
 * Hears when a VideoEncodeTask starts and how it ends. Both calls arrive on the main thread.
 */
public interface AdBannerHelper {
    void onStart();

    /**
     * success is true when the output video was written.
     */
    void onFinish(boolean success);
}
