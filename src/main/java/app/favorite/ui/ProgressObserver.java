/*
 * Receives the integer emitted after extraction and, unless the guard in accept stops it, calls
 * buildVideo on the TT_FMT_CreateActivity it holds. It keeps a strong reference to that activity
 * for as long as the consumer itself is referenced.
 */
package app.favorite.ui;

import android.util.Log;

import com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity.TT_FMT_CreateActivity;

import io.reactivex.functions.Consumer;

public class ProgressObserver implements Consumer<Integer> {
    public final TT_FMT_CreateActivity activity;

    public ProgressObserver(TT_FMT_CreateActivity TT_FMT_CreateActivity) {
        this.activity = TT_FMT_CreateActivity;
    }

    @Override
    public void accept(final Integer progress) {
        // progress is 7z's exit code; the theme is extracted, so the render can start, unless
        // the screen has gone or a render has already begun (outputPath is set by buildVideo).
        Log.d("gtuh", "extracted " + progress);
        if (activity.isFinishing() || activity.outputPath != null) {
            return;
        }
        activity.buildVideo();
    }
}
