/*
 * Callback interface with one method, set on a SelectablePhotoView through
 * setOnPhotoViewClickListener.
 */
package app.story.editor.template.animation;

import android.view.MotionEvent;

/**
 * Told about a single tap on a SelectablePhotoView; the event's coordinates are relative to the
 * view.
 */
public interface OnPhotoViewClickListener {
    void onPhotoViewClick(MotionEvent event);
}
