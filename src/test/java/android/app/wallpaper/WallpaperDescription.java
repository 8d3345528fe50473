// Stand-in for Android 16's android.app.wallpaper.WallpaperDescription, which Robolectric 4.18's ShadowWallpaperManager names but SDK 35 lacks.
package android.app.wallpaper;

/**
 * Robolectric's ShadowWallpaperManager declares members of this type (added in API 36); without
 * the class the shadow cannot be read on SDK 35 and WallpaperManager fails to initialise. Nothing
 * on SDK 35 makes or reads one.
 */
public final class WallpaperDescription {
    /**
     * The only constructor is private, so no code can create an instance; only the type itself is
     * used.
     */
    private WallpaperDescription() {
    }
}
