/*
 * Edits the text item that is currently selected in a TemplateView: font, size, alignment, colour,
 * text, animation timing, and duplication. Making the panel visible reads the selected item from
 * templateView and copies its values into the controls, so setTemplateView must be called before
 * it is first shown. A single RecyclerView switches between the font and colour adapters. Each
 * sub-panel shows one of three controls (that list, the size bar or the time range bar) and hides
 * the other two. Size changes can also arrive by the "action_text_size_change" broadcast, whose
 * receiver registration is tracked by receiverRegistered across attach and detach.
 */
package com.seltenex.vombo.TT_Cover_Grid.vistories.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Cover_Grid.seekbar.TT_RangeSeekBar;

import app.animation.ColorAdapter;
import app.animation.EditCallback;
import app.animation.EditTextDialog;
import app.animation.FontAdapter;
import app.view.text.TextSelectView;

import e.l.a.d.g.a.ox1;

import java.util.ArrayList;

public class EditTextView extends LinearLayout {

	/**
	 * The host is told through onToggleKeyboard when the text input dialog is dismissed.
	 */
	public interface OnEditTextViewListener {

		 void onToggleKeyboard();
	}

	/**
	 * Choosing a colour updates both the toolbar swatch and the text. The default entry calls
	 * onColorPickerClosed, which has an empty body.
	 */
	public class ColorPickerListener implements ColorAdapter.ColorSelectListener {

		 @Override
		 public void onDefaultSelected() {
			  EditTextView.this.onColorPickerClosed();
		 }

		 @Override
		 public void onColorSelected(int i) {
			  EditTextView.this.applyTextColor(i);
		 }
	}

	public class DialogDismissListener implements DialogInterface.OnDismissListener {

		 public void onDismiss(DialogInterface dialogInterface) {
			  if (EditTextView.this.listener != null) {
					EditTextView.this.listener.onToggleKeyboard();
			  }
		 }
	}

	/**
	 * Reads the float extra "text_size_change", which falls back to 0 when absent, and truncates
	 * it, so 18.9 becomes 18. It updates only the bar and the label, not selectedText.
	 */
	public class TextSizeReceiver extends BroadcastReceiver {

		 public void onReceive(Context context, Intent intent) {
			  EditTextView.this.textSize = (int) intent.getFloatExtra("text_size_change", 0.0f);
			  EditTextView.this.textSizeSeekBar.setProgress(EditTextView.this.textSize);
			  EditTextView.this.sizeText.setText(EditTextView.this.textSize + " " + EditTextView.this.getResources().getString(R.string.pt));
		 }
	}

	public class TextSizeListener implements SeekBar.OnSeekBarChangeListener {

		 public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
			  // Only changes made by the user reach the text. This way, setProgress calls from the
			  // receiver or from setVisibility do not write back into the item.
			  if (z) {
					EditTextView.this.textSize = i;
					EditTextView.this.selectedText.setTextSize(EditTextView.this.textSize, false);
					EditTextView.this.sizeText.setText(EditTextView.this.textSize + " " + EditTextView.this.getResources().getString(R.string.pt));
			  }
		 }

		 public void onStartTrackingTouch(SeekBar seekBar) {
		 }

		 public void onStopTrackingTouch(SeekBar seekBar) {
		 }
	}

	/**
	 * The range bar works in seconds and the text item in milliseconds. A range of 1.5 to 4.25
	 * gives a delay of 1500 and a duration of 4250 − 1500 = 2750.
	 */
	public class TimeRangeListener implements TT_RangeSeekBar.RangeChangeListener {
		 public EditTextView editTextView = EditTextView.this;

		 public void onRangeChanged(TT_RangeSeekBar rangeSeekBar, float f, float f2, boolean z) {
			  int i = (int) (f * 1000.0f);
			  EditTextView.this.selectedText.setAnimationTimes(i, ((int) (f2 * 1000.0f)) - i);
		 }

		 public void onRangeTouchStarted(TT_RangeSeekBar rangeSeekBar) {
		 }
	}

	/**
	 * One handler serves every toolbar button and dispatches on view identity. Only one panel
	 * opens per click.
	 */
	public class ToolbarClickListener implements OnClickListener {

		 public void onClick(View view) {
			  if (view == EditTextView.this.fontButton) {
					EditTextView.this.showFontPanel();
			  } else if (view == EditTextView.this.sizeText) {
					EditTextView.this.showSizePanel();
			  } else if (view == EditTextView.this.alignButton) {
					EditTextView.this.toggleAlignment();
			  } else if (view == EditTextView.this.colorView) {
					EditTextView.this.showColorPanel();
			  } else if (view == EditTextView.this.duplicateButton) {
					// Asks the template to add a copy of the selected text item.
					EditTextView.this.templateView.addCopiedTextView(EditTextView.this.selectedText);
			  } else if (view == EditTextView.this.editTextButton) {
					EditTextView.this.showTextInput();
			  } else if (view == EditTextView.this.timeButton) {
					EditTextView.this.showTimePanel();
			  }
		 }
	}

	/**
	 * Does the reverse conversion of TimeRangeListener. A delay of 1500 ms and an animation of
	 * 2750 ms put the left handle at 1.5 and the right handle at 4.25. The right value is an end
	 * time, not a length.
	 */
	public class TimeRangeRefresher implements Runnable {

		 public void run() {
			  float timeDelay = ((float) EditTextView.this.selectedText.getTimeDelay()) / 1000.0f;
			  float timeAnimation = (((float) EditTextView.this.selectedText.getTimeAnimation()) / 1000.0f) + timeDelay;
			  EditTextView.this.timeRangeSeekBar.setProcessLeft(timeDelay);
			  EditTextView.this.timeRangeSeekBar.setProcessRight(timeAnimation);
		 }
	}

	/**
	 * Same conversion as TimeRangeRefresher, but any exception is caught and logged, so a failure
	 * while showing the panel does not propagate.
	 */
	public class TimeRangeUpdater implements Runnable {

		 public void run() {
			  try {
					float timeDelay = ((float) EditTextView.this.selectedText.getTimeDelay()) / 1000.0f;
					float timeAnimation = (((float) EditTextView.this.selectedText.getTimeAnimation()) / 1000.0f) + timeDelay;
					EditTextView.this.timeRangeSeekBar.setProcessLeft(timeDelay);
					EditTextView.this.timeRangeSeekBar.setProcessRight(timeAnimation);
					Log.e("seekBarTime", "timeDelay----" + timeDelay + "----timeAnimation----" + timeAnimation);
			  } catch (Exception e) {
					Log.e("Exceptionsasdsa", "--" + e);
			  }
		 }
	}

	public RecyclerView textEditRecycler;
	public TT_RangeSeekBar timeRangeSeekBar;
	public ImageView editTextButton;
	public TextView fontButton;
	public TextView sizeText;
	public ImageView alignButton;
	public ColorSelectedView colorView;
	public ImageView timeButton;
	public ImageView duplicateButton;
	public SeekBar textSizeSeekBar;
	public ArrayList<String> fonts;
	public FontAdapter fontAdapter;
	/**
	 * Colour values are read from the color_text resource array in init and handed to the colour
	 * adapter.
	 */
	public int[] colors;
	public ColorAdapter colorAdapter;
	public TemplateView templateView;
	public TextSelectView selectedText;
	/**
	 * Holds the current font file name. The preview loads it from "fonts/" + font in the assets.
	 */
	public String font = "";
	public int textSize;
	public EditTextDialog textInputDialog;
	public OnEditTextViewListener listener;
	public TextSizeReceiver sizeReceiver;
	public IntentFilter sizeFilter;
	/**
	 * Set only together with a register call and cleared only together with an unregister call, so
	 * the two stay paired.
	 */
	private boolean receiverRegistered;

	public SeekBar.OnSeekBarChangeListener seekBarListener = new TextSizeListener();
	public TT_RangeSeekBar.RangeChangeListener rangeListener = new TimeRangeListener();
	public EditCallback fontClickListener = new FontItemListener();
	public OnClickListener clickListener = new ToolbarClickListener();
	public ColorAdapter.ColorSelectListener colorListener = new ColorPickerListener();
	public FontAdapter.FontSelectListener fontListener = new FontPickListener();

	@Override
	public void onAttachedToWindow() {
		 super.onAttachedToWindow();
		 if (!this.receiverRegistered) {
			  getContext().registerReceiver(this.sizeReceiver, this.sizeFilter);
			  this.receiverRegistered = true;
		 }
	}

	@Override
	public void onDetachedFromWindow() {
		 super.onDetachedFromWindow();
		 // Pairs with the registration in init or on attach. The receiver is only unregistered
		 // while it is registered.
		 if (this.receiverRegistered) {
			  getContext().unregisterReceiver(this.sizeReceiver);
			  this.receiverRegistered = false;
		 }
	}

	public void setOnEditTextViewListener(OnEditTextViewListener onEditTextViewListener) {
		 this.listener = onEditTextViewListener;
	}

	public void setTemplateView(TemplateView templateView) {
		 this.templateView = templateView;
	}

	/**
	 * Keeps the swatch and the text colour in step.
	 */
	public final void applyTextColor(int i) {
		 this.colorView.setColorSelect(i);
		 this.selectedText.setTextColor(i);
	}

	/**
	 * Every toolbar button shares clickListener, and the range bar gets rangeListener. This must
	 * run after inflate.
	 */
	public final void bindViews() {
		 this.textEditRecycler = (RecyclerView) findViewById(R.id.rcvEditText);
		 this.textSizeSeekBar = (SeekBar) findViewById(R.id.seekBarTextSize);
		 this.timeRangeSeekBar = (TT_RangeSeekBar) findViewById(R.id.seekBarTime);
		 this.editTextButton = (ImageView) findViewById(R.id.actionEditText);
		 this.fontButton = (TextView) findViewById(R.id.actionEditFont);
		 this.sizeText = (TextView) findViewById(R.id.actionEditSize);
		 this.alignButton = (ImageView) findViewById(R.id.actionAlign);
		 this.colorView = (ColorSelectedView) findViewById(R.id.actionEditColor);
		 this.timeButton = (ImageView) findViewById(R.id.actionEditTime);
		 this.duplicateButton = (ImageView) findViewById(R.id.actionDuplicate);
		 this.editTextButton.setOnClickListener(this.clickListener);
		 this.fontButton.setOnClickListener(this.clickListener);
		 this.sizeText.setOnClickListener(this.clickListener);
		 this.alignButton.setOnClickListener(this.clickListener);
		 this.colorView.setOnClickListener(this.clickListener);
		 this.timeButton.setOnClickListener(this.clickListener);
		 this.duplicateButton.setOnClickListener(this.clickListener);
		 this.timeRangeSeekBar.setOnSeekBarChangeListener(this.rangeListener);
	}

	@SuppressLint("WrongConstant")
	public final void init() {
		 inflate(getContext(), R.layout.view_edit_text, this);
		 this.textInputDialog = new EditTextDialog(getContext());
		 this.textInputDialog.listener = this.fontClickListener;
		 this.textInputDialog.setOnDismissListener(new DialogDismissListener());
		 Log.d("DDDD", "f5415m : Dialog");
		 bindViews();
		 this.textEditRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		 this.fonts = ox1.c(getContext(), "fonts");
		 this.fontAdapter = new FontAdapter(getContext(), this.fonts, this.fontListener);
		 this.colors = getResources().getIntArray(R.array.color_text);
		 this.colorAdapter = new ColorAdapter(getContext(), this.colors, this.colorListener);
		 this.textSizeSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
		 this.sizeReceiver = new TextSizeReceiver();
		 this.sizeFilter = new IntentFilter("action_text_size_change");
		 getContext().registerReceiver(this.sizeReceiver, this.sizeFilter);
		 this.receiverRegistered = true;
	}

	public final void onColorPickerClosed() {
	}

	/**
	 * Each show method makes one of the three controls visible and hides the other two.
	 */
	public final void showColorPanel() {
		 this.textEditRecycler.setAdapter(this.colorAdapter);
		 this.textEditRecycler.setVisibility(View.VISIBLE);
		 this.textSizeSeekBar.setVisibility(View.GONE);
		 this.timeRangeSeekBar.setVisibility(View.GONE);
	}

	public final void showFontPanel() {
		 this.textEditRecycler.setAdapter(this.fontAdapter);
		 // Marks the current font so that the adapter can highlight it.
		 this.fontAdapter.selected = this.font;
		 this.timeRangeSeekBar.setVisibility(View.GONE);
		 this.textEditRecycler.setVisibility(View.VISIBLE);
		 this.textSizeSeekBar.setVisibility(View.GONE);
	}

	public final void showSizePanel() {
		 this.timeRangeSeekBar.setVisibility(View.GONE);
		 this.textEditRecycler.setVisibility(View.GONE);
		 this.textSizeSeekBar.setVisibility(View.VISIBLE);
		 // Sets the bar from the stored size. This call is not made by the user, so the text is
		 // not changed.
		 this.textSizeSeekBar.setProgress(this.textSize);
	}

	public final void showTimePanel() {
		 this.textSizeSeekBar.setVisibility(View.GONE);
		 this.textEditRecycler.setVisibility(View.GONE);
		 this.timeRangeSeekBar.setVisibility(View.VISIBLE);
		 // Posting defers the handle update until the range bar has been laid out.
		 this.timeRangeSeekBar.post(new TimeRangeRefresher());
	}

	@Override
	public void setVisibility(int i) {
		 super.setVisibility(i);
		 this.textEditRecycler.setVisibility(View.GONE);
		 this.textSizeSeekBar.setVisibility(View.GONE);
		 if (i == 0) {
			  this.selectedText = (TextSelectView) this.templateView.getCurrentMojooView();
			  this.font = this.selectedText.getFont();
			  this.textSize = (int) this.selectedText.getTextSize();
			  TextView textView = this.fontButton;
			  AssetManager assets = getContext().getAssets();
			  StringBuilder stringBuilder = new StringBuilder();
			  stringBuilder.append("--");
			  stringBuilder.append(this.font);
			  Log.e("AssetManager", stringBuilder.toString());
			  try {
					// If the font asset cannot be loaded, the error is swallowed and the button
					// keeps its previous typeface.
					textView.setTypeface(Typeface.createFromAsset(assets, "fonts/" + this.font));
			  } catch (Exception unused) {
			  }
			  TextView textView2 = this.sizeText;
			  StringBuilder stringBuilder2 = new StringBuilder();
			  stringBuilder2.append(this.textSize);
			  stringBuilder2.append(" ");
			  stringBuilder2.append(getResources().getString(R.string.pt));
			  textView2.setText(stringBuilder2.toString());
			  updateAlignIcon();
			  this.colorView.setColorSelect(this.selectedText.getTextColor());
			  this.textSizeSeekBar.setProgress(this.textSize);
			  // Attaches the font adapter in advance, but the list stays hidden until a panel is
			  // opened.
			  this.textEditRecycler.setAdapter(this.fontAdapter);
			  this.fontAdapter.selected = this.font;
			  this.timeRangeSeekBar.post(new TimeRangeUpdater());
		 }
	}

	public final void toggleAlignment() {
		 // Cycles the alignment through the values paired with the left, centre and right icons,
		 // in that order. Any other gravity value leaves both the text and the icon unchanged.
		 if (this.selectedText.getGravityTextView() == 8388627) {
			  this.selectedText.setGravityTextView(17);
			  this.alignButton.setImageResource(R.drawable.ic_align_center);
		 } else if (this.selectedText.getGravityTextView() == 17) {
			  this.selectedText.setGravityTextView(8388629);
			  this.alignButton.setImageResource(R.drawable.ic_align_right);
		 } else if (this.selectedText.getGravityTextView() == 8388629) {
			  this.selectedText.setGravityTextView(8388627);
			  this.alignButton.setImageResource(R.drawable.ic_align_left);
		 }
	}

	public final void updateAlignIcon() {
		 // Only sets the icon to match the current gravity, using the same three values as
		 // toggleAlignment.
		 if (this.selectedText.getGravityTextView() == 8388627) {
			  this.alignButton.setImageResource(R.drawable.ic_align_left);
		 } else if (this.selectedText.getGravityTextView() == 17) {
			  this.alignButton.setImageResource(R.drawable.ic_align_center);
		 } else if (this.selectedText.getGravityTextView() == 8388629) {
			  this.alignButton.setImageResource(R.drawable.ic_align_right);
		 }
	}

	/**
	 * Every constructor runs init, so the receiver is registered from construction onward.
	 */
	public EditTextView(Context context) {
		 super(context);
		 init();
	}

	public EditTextView(Context context, AttributeSet attributeSet) {
		 super(context, attributeSet);
		 init();
	}

	public EditTextView(Context context, AttributeSet attributeSet, int i) {
		 super(context, attributeSet, i);
		 init();
	}

	public void showTextInput() {
		 // The dialog is shown first and then filled with the current text, with the caret placed
		 // at the end. Any exception while filling it is swallowed, and the dialog stays open.
		 this.textInputDialog.show();
		 try {
			  EditTextDialog editTextDialog = this.textInputDialog;
			  String text = this.selectedText.getText();
			  editTextDialog.editText.setText(text);
			  editTextDialog.editText.requestFocus();
			  editTextDialog.editText.setSelection(text.length());
			  ((InputMethodManager) editTextDialog.context.getSystemService("input_method")).toggleSoftInput(2, 0);
		 } catch (Exception unused) {
		 }
	}
	/**
	 * Receives the text entered in the dialog and writes it into the selected item.
	 */
	public class FontItemListener implements EditCallback {
		 public void onEdit(String str) {
			  Log.d("DDDD", "ClickText");
			  EditTextView.this.selectedText.setText(str, false);
		 }
	}

	public class FontPickListener implements FontAdapter.FontSelectListener {

		 /**
		  * Applies the chosen font to the text and previews it on the font button, loading it from
		  * "fonts/" + the file name.
		  */
		 public void onFontSelected(String str) {
			  EditTextView.this.selectedText.setFont(str, false);
			  EditTextView.this.fontButton.setTypeface(Typeface.createFromAsset(EditTextView.this.getContext().getAssets(), "fonts/" + str));
		 }
	}

}
