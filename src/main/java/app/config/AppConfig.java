/*
 * Two static values shared across the process; screens read and write them directly, with no
 * synchronisation.
 */
package app.config;

import android.graphics.Typeface;

/**
 * Shared settings of the video tools. The hub screen stores the number of the chosen tool in
 * toolType; the video lists, pickers and album tabs read it to title themselves and to open that
 * tool.
 */
public class AppConfig {
    public static int toolType = 0;
    /**
     * Typeface of the cropper's title; null keeps the default typeface.
     */
    public static Typeface titleTypeface;
}
