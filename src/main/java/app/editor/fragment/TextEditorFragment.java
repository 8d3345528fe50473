/*
 * A panel where the user types text, picks a font, text and background colors and an alpha value,
 * then hands the result to the host photo editor as a text sticker. onCreate stores the host
 * activity as both context and editor; onCreateView needs that context to list the font assets.
 * Color choices go through color picker dialogs, are kept in textColor and textBgColor, and are
 * previewed on textInput, while font choices arrive through onFontSelected. Done passes the text,
 * colors, seek bar progress and typeface to addTextSticker and resets the input; cancel closes the
 * panel through the editor and resets. Several views are static, so they always refer to the most
 * recently inflated instance.
 */
package app.editor.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMT_PhotoEditorActivity;
import com.seltenex.vombo.TT_OtherUtils.BMLFWT_Colorpickerview.TT_MagicColorPickerView;

import app.fontpicker.FontAdapter;

import app.colorpicker.ColorEnvelope;
import app.colorpicker.ColorPickerBuilder;
import app.colorpicker.ColorPickerDoneListener;
import app.colorpicker.flag.FlagView;
import app.colorpicker.listeners.ColorChangeListener;

import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;

/**
 * The fragment for add texts.
 */
public class TextEditorFragment extends Fragment implements View.OnClickListener, FontAdapter.OnFontSelectedListener {
    /**
     * Static, so these hold the views of the most recently inflated instance of this fragment.
     */
    public static EditText textInput;
    public static RelativeLayout adapterContainer;
    public static SeekBar alphaSeekBar;
    public static ImageView alphaIcon;

    public ImageView cancelIcon;
    public ImageView doneIcon;
    public ImageView textColorIcon;
    public ImageView bgColorIcon;

    public LinearLayout textColorButton;
    public LinearLayout bgColorButton;
    public LinearLayout alphaButton;

    public RecyclerView fontList;
    public Context context;
    public Typeface typeface;
    /**
     * Tracks only calls to showPanel and hidePanel, not visibility changed by other code.
     */
    public boolean panelShown;
    /**
     * File names listed under assets/fonts; null if listing fails.
     */
    public String[] fontNames;
    /**
     * The defaults that done and cancel restore.
     */
    public int textColor = Color.WHITE;
    public int textBgColor = Color.TRANSPARENT;
    public float alpha;
    /**
     * Set by casting the host in onCreate, so hosting this fragment in any other activity throws
     * ClassCastException.
     */
    public TT_LMT_PhotoEditorActivity editor;

    public TextView textColorLabel, bgColorLabel, alphaLabel;

    /**
     * Hides the text editor panel.
     */
    public void hidePanel() {
        panelShown = false;
        // context must be a FragmentActivity, set in onCreate. This uses commitAllowingStateLoss,
        // so hiding still works after the activity has saved its state, whereas showPanel's commit
        // throws IllegalStateException in that case.
        FragmentTransaction supportFragmentTransaction = ((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        supportFragmentTransaction.setTransition(8194);
        supportFragmentTransaction.hide(this);
        supportFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Shows the text editor panel.
     */
    public void showPanel() {
        panelShown = true;
        FragmentTransaction supportFragmentTransaction = ((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        supportFragmentTransaction.setTransition(4097);
        supportFragmentTransaction.show(this);
        supportFragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Restores the colors to their defaults but leaves the chosen typeface and the alpha
            // seek bar as they were.
            case R.id.iv_cancel_text:
                editor.closeTextPanel();
                textInput.setText("");
                textInput.setTextColor(getResources().getColor(R.color.white));
                textInput.setBackgroundColor(Color.TRANSPARENT);
                textColor = Color.WHITE;
                textBgColor = Color.TRANSPARENT;
                break;
            case R.id.iv_done_text:
                String text = textInput.getText().toString();
                // Only empty text is rejected; whitespace-only text such as "  " passes.
                if (text == null || text.equalsIgnoreCase("") || text.isEmpty()) {

                    textInput.setError("Please enter text ");
                } else {

                    // Alpha is passed as the raw seek bar progress in 0–255, for example 255 for
                    // fully opaque. typeface is null until a font has been picked.
                    editor.addTextSticker(text, textColor, textBgColor, alphaSeekBar.getProgress(), typeface);
                    textInput.setText("");
                    textInput.setTextColor(getResources().getColor(R.color.white));
                    textInput.setBackgroundColor(Color.TRANSPARENT);
                    textColor = Color.WHITE;
                    textBgColor = Color.TRANSPARENT;
                }
                break;
            // The picker is rebuilt on every tap. Tab 1 stays highlighted while the dialog is
            // open, and picking or cancelling calls selectTab(3) to clear all highlights.
            case R.id.rl_bg_color:
                selectTab(1);
                adapterContainer.setVisibility(View.VISIBLE);
                alphaSeekBar.setVisibility(View.GONE);
                ColorPickerBuilder colorPickerDialog = new ColorPickerBuilder(getActivity(), 4);
                colorPickerDialog.dialogBuilder.setTitle("Text Background Color");
                TT_MagicColorPickerView colorPickerView = colorPickerDialog.colorPickerView;
                if (colorPickerView != null) {
                    colorPickerView.setPreferenceName("Test");
                }
                // Handed to ColorPickerDoneListener, which is registered as the Done button, so
                // the color is applied from that button.
                ColorChangeListener colorChangeListener = new ColorChangeListener() {
                    @Override
                    public void onColorChanged(ColorEnvelope colorEnvelope, boolean z) {
                        try {
                            int i = colorEnvelope.color;
                            textBgColor = i;
                            textInput.setBackgroundColor(i);
                            selectTab(3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                ColorPickerDoneListener colorPickerDoneListener = new ColorPickerDoneListener(colorPickerDialog, colorChangeListener);
                AlertDialog.Builder bVar = colorPickerDialog.dialogBuilder;
                bVar.setPositiveButton("Done", colorPickerDoneListener);
                colorPickerDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        selectTab(3);
                    }
                });
                FlagView flagView = new FlagView(getActivity(), R.layout.tt_mbitt_magic_flag_layout);
                colorPickerDialog.colorPickerView.setFlagView(flagView);
                colorPickerDialog.show();
                return;
            case R.id.rl_alpha:
                // The alpha tab shows the seek bar and hides adapterContainer; both color tabs do
                // the reverse.
                selectTab(2);
                adapterContainer.setVisibility(View.GONE);
                alphaSeekBar.setVisibility(View.VISIBLE);
                break;

            case R.id.rl_textcolor:
                selectTab(0);
                adapterContainer.setVisibility(View.VISIBLE);
                alphaSeekBar.setVisibility(View.GONE);
                ColorPickerBuilder colorPickerDialog2 = new ColorPickerBuilder(getActivity(), 4);
                colorPickerDialog2.dialogBuilder.setTitle("Text Color");
                TT_MagicColorPickerView colorPickerView2 = colorPickerDialog2.colorPickerView;
                if (colorPickerView2 != null) {
                    colorPickerView2.setPreferenceName("Test");
                }
                ColorChangeListener colorChangeListener2 = new ColorChangeListener() {
                    @Override
                    public void onColorChanged(ColorEnvelope colorEnvelope, boolean z) {
                        try {
                            int i = colorEnvelope.color;
                            textColor = i;
                            textInput.setTextColor(i);
                            selectTab(3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                ColorPickerDoneListener colorPickerDoneListener2 = new ColorPickerDoneListener(colorPickerDialog2, colorChangeListener2);
                AlertDialog.Builder bVar2 = colorPickerDialog2.dialogBuilder;
                bVar2.setPositiveButton("Done", colorPickerDoneListener2);
                colorPickerDialog2.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        selectTab(3);
                    }
                });

                FlagView flagView2 = new FlagView(getActivity(), R.layout.tt_mbitt_magic_flag_layout);
                colorPickerDialog2.colorPickerView.setFlagView(flagView2);
                colorPickerDialog2.show();
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.tt_mbitt_magic_fragment_add_text, container, false);
        if (rootView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {


            cancelIcon = rootView.findViewById(R.id.iv_cancel_text);
            doneIcon = rootView.findViewById(R.id.iv_done_text);
            textColorIcon = rootView.findViewById(R.id.iv_textcolor);
            bgColorIcon = rootView.findViewById(R.id.iv_bgcolor);
            alphaIcon = rootView.findViewById(R.id.iv_alpha);
            textInput = rootView.findViewById(R.id.ed_add_text);

            bgColorButton = rootView.findViewById(R.id.rl_bg_color);
            alphaButton = rootView.findViewById(R.id.rl_alpha);
            textColorButton = rootView.findViewById(R.id.rl_textcolor);

            fontList = rootView.findViewById(R.id.recyclerView_font);
            adapterContainer = rootView.findViewById(R.id.rl_adepter);
            alphaSeekBar = rootView.findViewById(R.id.seekBar);
            textColorLabel = rootView.findViewById(R.id.tv_textcolor);
            bgColorLabel = rootView.findViewById(R.id.tv_bgcolor);
            alphaLabel = rootView.findViewById(R.id.tv_alpha);

            // Range 0–255, starting at fully opaque.
            alphaSeekBar.setMax(255);
            alphaSeekBar.setProgress(255);

            cancelIcon.setOnClickListener(this);
            doneIcon.setOnClickListener(this);
            bgColorButton.setOnClickListener(this);
            textColorButton.setOnClickListener(this);
            alphaButton.setOnClickListener(this);
            // context is already set because onCreate runs before onCreateView in the fragment
            // lifecycle.
            try {
                fontNames = context.getAssets().list("fonts");
            } catch (IOException e) {
                e.printStackTrace();
                fontNames = null;
            }

            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // The adapter receives the colors as int values at creation time; later changes to
            // textColor or textBgColor do not reach it.
            FontAdapter fontAdapter = new FontAdapter(
                    TextEditorFragment.this,
                    fontNames, textColor, textBgColor);
            fontList.setLayoutManager(layoutManager);
            fontList.setAdapter(fontAdapter);
            fontList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                    alpha = ((i * 100) / 255) / 100;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            return rootView;
        }
    }


    /**
     * Tabs 0, 1 and 2 highlight text color, background color and alpha respectively, each with its
     * "select" drawable and a blue label. Tab 3 greys all three, and any other value changes
     * nothing.
     */
    public void selectTab(int i) {
        if (i == 0) {
            textColorIcon.setImageDrawable(getActivity().getDrawable(R.drawable.btn_text_color_select));
            bgColorIcon.setImageDrawable(getActivity().getDrawable(R.drawable.btn_text_bg_color));
            alphaIcon.setImageDrawable(getActivity().getDrawable(R.drawable.btn_text_alpha));

            textColorLabel.setTextColor(getResources().getColor(R.color.selected_blue));
            bgColorLabel.setTextColor(getResources().getColor(R.color.gray_text));
            alphaLabel.setTextColor(getResources().getColor(R.color.gray_text));
        } else if (i == 1) {
            textColorIcon.setImageDrawable(getActivity().getDrawable(R.drawable.btn_text_color));
            bgColorIcon.setImageDrawable(getActivity().getDrawable(R.drawable.btn_text_bg_color_select));
            alphaIcon.setImageDrawable(getActivity().getDrawable(R.drawable.btn_text_alpha));

            textColorLabel.setTextColor(getResources().getColor(R.color.gray_text));
            bgColorLabel.setTextColor(getResources().getColor(R.color.selected_blue));
            alphaLabel.setTextColor(getResources().getColor(R.color.gray_text));
        } else if (i == 2) {
            textColorIcon.setImageDrawable(getActivity().getDrawable(R.drawable.btn_text_color));
            bgColorIcon.setImageDrawable(getActivity().getDrawable(R.drawable.btn_text_bg_color));
            alphaIcon.setImageDrawable(getActivity().getDrawable(R.drawable.btn_text_alpha_select));

            textColorLabel.setTextColor(getResources().getColor(R.color.gray_text));
            bgColorLabel.setTextColor(getResources().getColor(R.color.gray_text));
            alphaLabel.setTextColor(getResources().getColor(R.color.selected_blue));
        } else if (i == 3) {
            textColorIcon.setImageDrawable(getActivity().getDrawable(R.drawable.btn_text_color));
            bgColorIcon.setImageDrawable(getActivity().getDrawable(R.drawable.btn_text_bg_color));
            alphaIcon.setImageDrawable(getActivity().getDrawable(R.drawable.btn_text_alpha));

            textColorLabel.setTextColor(getResources().getColor(R.color.gray_text));
            bgColorLabel.setTextColor(getResources().getColor(R.color.gray_text));
            alphaLabel.setTextColor(getResources().getColor(R.color.gray_text));
        }
    }

    @Override
    public void onFontSelected(Typeface typeface) {

        textInput.setTypeface(typeface);
        this.typeface = typeface;
    }

    public boolean isPanelShown() {
        return panelShown;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        editor = (TT_LMT_PhotoEditorActivity) getActivity();
    }
}
