/*
 * A two-thumb millisecond range bar that is the same as the video slice bar in every respect but
 * colour. Its constructors pass everything through to the parent and then replace the slice and
 * playback-line colours.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Two-thumb bar over the chosen song, in milliseconds: the left thumb sets where the song starts
 * under the video. It works like the video slice bar and is drawn in the accent colour.
 */
public class TT_VM_EditorAudioSeekBar extends TT_VM_EditorVideoSliceSeekBar {

    public TT_VM_EditorAudioSeekBar(Context context) {
        this(context, null);
    }

    public TT_VM_EditorAudioSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TT_VM_EditorAudioSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after super so these values replace the parent's field defaults; onDraw reads the
        // fields each time it draws.
        sliceColor = 0xFFFF4081;
        playbackColor = 0xFF1565C0;
    }
}
