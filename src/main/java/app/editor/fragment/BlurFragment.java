/*
 * Drives two seek bars for the photo editor host: the size bar resizes the editor's mirrorLayout
 * through its mainLayoutParams as the value moves, and the blur bar applies a blur once the user
 * lets go. The host activity must be a TT_LMT_PhotoEditorActivity, cast in onCreate; dismiss hides
 * the fragment again.
 */
package app.editor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMT_PhotoEditorActivity;

import e.l.a.d.g.a.ox1;

public class BlurFragment extends Fragment {
    public Context context;
    public TT_LMT_PhotoEditorActivity editor;

    public boolean shown = false;
    public int blurRadius = 0;
    public int scale = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        editor = (TT_LMT_PhotoEditorActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tt_mbitt_magic_fragment_blur_florance, container, false);
        if (v == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        sizeSeekBar = (SeekBar) v.findViewById(R.id.sb_size);
        blurSeekBar = (SeekBar) v.findViewById(R.id.sb_blur);


        // The final maximum is 150, set after progress is reset to 0.
        sizeSeekBar.setMax(ox1.r_2);
        sizeSeekBar.setProgress(0);
        sizeSeekBar.setMax(150);

        sizeSeekBar.setOnSeekBarChangeListener(new SizeChangeListener());

        // Integer division drops any remainder below 100 before the result scales the size values.
        scale = (ox1.q - 200) / 100;

        blurSeekBar.setMax(25);

        editor.previewBlur(0);

        blurSeekBar.setOnSeekBarChangeListener(new BlurChangeListener());
        blurSeekBar.setProgress(0);

        return v;
    }

    public SeekBar sizeSeekBar, blurSeekBar;

    public class SizeChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0 collapses the layout to 0 by 0; a failure there is only logged.
            if (progress == 0) {
                try {
                    editor.mainLayoutParams.height = 0;
                    editor.mainLayoutParams.width = 0;
                    editor.mirrorLayout.setLayoutParams(editor.mainLayoutParams);
                    editor.mirrorLayout.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Odd values round up to even. Example: progress 7 with scale 2 becomes 8,
                // blurRadius 16, height 8 and width 5 after integer division.
                if (progress % 2 != 0)
                    progress = progress + 1;
                blurRadius = progress * scale;
                editor.mainLayoutParams.height = blurRadius / 2;
                editor.mainLayoutParams.width = blurRadius / 3;
                editor.mirrorLayout.setLayoutParams(editor.mainLayoutParams);
                editor.mirrorLayout.invalidate();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seek) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seek) {

        }
    }

    public class BlurChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seek) {

        }

        /**
         * Blur runs only on release, not on each change; the id check limits it to the blur bar,
         * whose range is 0 to 25.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seek) {
            if (seek.getId() == R.id.sb_blur) {
                int radius = seek.getProgress();
                // Zero restores the unblurred background; a negative value falls back to radius 1.
                if (radius == 0) {
                    editor.refreshBackground();
                } else if (radius > 0) {
                    editor.applyBlur(radius);
                } else {
                    editor.applyBlur(1);
                }

            }
        }
    }

    /**
     * commitAllowingStateLoss lets the hide run even after the activity saved its state; context
     * must be the FragmentActivity set in onCreate.
     */
    public void dismiss() {
        shown = false;
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.hide(this);
        transaction.commitAllowingStateLoss();
    }
}
