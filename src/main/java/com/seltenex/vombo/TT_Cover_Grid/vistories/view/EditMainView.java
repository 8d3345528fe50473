/*
 * Main editing toolbar with text, image, background and music buttons plus a color swatch. All
 * four buttons share one click listener that forwards each tap to the registered listener, cast to
 * TT_CreateVideoStoryActivityTT.MainEditListener, and ignores taps while no listener is set. The
 * swatch is exposed, so callers can read its color, set it, or pass it to another view.
 */
package com.seltenex.vombo.TT_Cover_Grid.vistories.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_CreateVideoStoryActivityTT;

import java.io.IOException;

public class EditMainView extends LinearLayout {


    /**
     * At runtime this must be a TT_CreateVideoStoryActivityTT.MainEditListener, since every branch
     * of the click handler casts to that type; any other implementation fails the cast on its
     * first tap.
     */
    public MainEditClickListener listener;
    public RelativeLayout backgroundButton, musicButton, textButton,imageButton;

    public ColorSelectedView colorSelector;

    public interface MainEditClickListener {


    }

    public EditMainView(Context context) {
        super(context);
        initViews();
    }

    public EditMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EditMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public class MainClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Taps made before setOnMainEditClickListener is called are dropped.
            if (listener == null) {
                return;
            }
            if (v == textButton) {
                ((TT_CreateVideoStoryActivityTT.MainEditListener) listener).selectTextStyle();
            } else if (v == imageButton) {
                ((TT_CreateVideoStoryActivityTT.MainEditListener) listener).editImage();
            } else if (v == backgroundButton) {
                ((TT_CreateVideoStoryActivityTT.MainEditListener) listener).editBackground();
            } else if (v == musicButton) {
                // editMusic can throw IOException; it is caught here and only printed, so the
                // click handler never throws it.
                try {
                    ((TT_CreateVideoStoryActivityTT.MainEditListener) listener).editMusic();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Field initializers run after super() returns and before each constructor calls initViews, so
     * the buttons receive a non-null listener.
     */
    public View.OnClickListener clickListener = new MainClickListener();

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_edit, this, true);
        textButton = findViewById(R.id.rl_text);
        imageButton = findViewById(R.id.rl_editImage);
        backgroundButton = findViewById(R.id.rl_background);
        musicButton = findViewById(R.id.rl_editMusic);
        // getColorSelected, setColorSelected and getColorSelectedView all go through this view, so
        // the inflated layout must contain it.
        colorSelector = findViewById(R.id.colorSelectedView);
        textButton.setOnClickListener(clickListener);
        imageButton.setOnClickListener(clickListener);
        backgroundButton.setOnClickListener(clickListener);
        musicButton.setOnClickListener(clickListener);
        TextView tv_addtext = findViewById(R.id.tv_addtext);
        TextView tv_image = findViewById(R.id.tv_image);
        TextView tv_background = findViewById(R.id.tv_background);
        TextView tv_music = findViewById(R.id.tv_music);
    }

    public int getColorSelected() {
        return colorSelector.getColor();
    }

    public ColorSelectedView getColorSelectedView() {
        return colorSelector;
    }

    public void setColorSelected(int color) {
        colorSelector.setColorSelect(color);
    }

    public void setOnMainEditClickListener(MainEditClickListener listener) {
        this.listener = listener;
    }
}
