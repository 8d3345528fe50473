/*
 * Runs a single-image editor screen: onCreate loads the image path from the "FilePath" intent
 * extra into two image views, stacks two overlay views on the main layout, and attaches blur,
 * text, emoji and filter fragments under the tags "Blur", "TextSticker", "Emoji" and "Filter".
 * Toolbar taps reach onClick, which shows the view flipper, picks a flipper child, calls a
 * show*Panel method that hides the other panels by tag lookup, and restyles the buttons through
 * highlightTool. currentBitmap, filePath, stickerView and the fragment fields are shared state
 * that public methods such as addTextSticker, addSticker, previewBlur and applyBlur read or
 * change. Saving draws the layout tree into a JPEG, stores its path in static fields of
 * TT_TTLMT_SwapAndEditActivity, then runs the back logic.
 */
package com.seltenex.vombo.TT_LyricalModule.LMTActivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_OtherUtils.BMLFWT_Sticker.TT_MagicStickerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import e.l.a.d.g.a.ox1;
import app.magic.editor.sticker.model.TextStickerData;
import app.editor.fragment.BlurFragment;
import app.editor.fragment.FilterFragment;
import app.editor.fragment.StickerFragment;
import app.editor.fragment.TextEditorFragment;
import app.magic.AdHelper;
import app.magic.editor.sticker.model.StickerIcon;
import app.magic.editor.sticker.model.StickerAnimator;
import app.magic.editor.sticker.model.StickerItem;
import app.magic.editor.sticker.model.StickerZoomAnimator;
import app.magic.editor.sticker.model.StickerFlipAnimator;
import app.ui.listener.PhotoEditorHideClickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class TT_LMT_PhotoEditorActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Created in createEmojiFragment and replaced by the "Emoji" tag lookup each time a panel
     * method hides or shows it.
     */
    public StickerFragment emojiFragment;
    public FilterFragment filterFragment;
    /**
     * Set in onCreate from the image path; null there means loading failed. previewBlur and
     * applyBlur replace it with a blurred copy rebuilt from filePath.
     */
    public Bitmap currentBitmap;
    public TextEditorFragment textFragment;
    public BlurFragment blurFragment;
    public ImageView backgroundView;
    public ImageView borderImage;
    public RelativeLayout mainAllLayout;
    /**
     * Built only when the image loads, from the ox1 values used for the overlays.
     */
    public FrameLayout.LayoutParams mainLayoutParams;
    public RelativeLayout mainLayout;
    public ImageView blurImage;
    public ImageView mainImage;
    public FrameLayout mirrorLayout;
    public ImageView saveIcon;
    /**
     * Read from the "FilePath" extra; the blur methods reload the image from this path, so each
     * blur starts from the file and not from an earlier blur.
     */
    public String filePath;
    public ImageView backIcon;
    public RelativeLayout filterContainer;
    public ViewFlipper viewFlipper;
    /**
     * Filled lazily by initToolViews; it has six slots but only indices 0 to 3 are assigned.
     */
    public View[] toolViews;
    public ImageView filterIcon;
    public ImageView addTextIcon;
    public ImageView blurIcon;
    public ImageView emojiIcon;
    public TextView filterLabel;
    public TextView addTextLabel;
    public TextView blurLabel;
    public TextView emojiLabel;
    /**
     * Configured by setupStickerIcons in onCreate; text and emoji stickers are added to it, and
     * onClick locks it before saving.
     */
    public TT_MagicStickerView stickerView;

    public TT_LMT_PhotoEditorActivity()
    {
    }

    /**
     * Adds a text sticker to the sticker view
     */
    public void addTextSticker(String text, int color, int background, int textstyle, Typeface font)
    {
        // A new sticker object tied to this activity as its context; every property below is set
        // on this one instance.
        TextStickerData textStickerData = new TextStickerData(this);
        textStickerData.text = text;
        textStickerData.textPaint.setColor(color);
        textStickerData.alignment = Layout.Alignment.ALIGN_CENTER;
        // The textstyle argument goes to the paint as its alpha value.
        textStickerData.textPaint.setAlpha(textstyle);
        textStickerData.textPaint.setTypeface(font);
        // The sticker goes into the view before its background, bounds and text size are set
        // below.
        stickerView.addSticker(textStickerData);
        // The tempdrawable resource, tinted with the background argument, becomes the sticker's
        // background.
        Drawable drawable = getDrawable(R.drawable.tempdrawable);
        drawable.setTint(background);
        textStickerData.background = drawable;
        // Both rectangles start at the origin and span the sticker's own width and height, so h
        // and w below are that size.
        textStickerData.bounds.set(0, 0, textStickerData.getWidth(), textStickerData.getHeight());
        textStickerData.textBounds.set(0, 0, textStickerData.getWidth(), textStickerData.getHeight());

        int h = textStickerData.textBounds.height();

        int w = textStickerData.textBounds.width();
        String str = textStickerData.text;

        // Shrink the text until it fits, then cut the last visible line with an ellipsis
        if (str != null && str.length() > 0 && h > 0 && w > 0 && textStickerData.textSize > 0)
        {
            // Fitting runs only for non-empty text, a positive box and a positive text size;
            // otherwise the size and layout stay as they were and control goes straight to hiding
            // the panel.
            float currentTextSize = textStickerData.textSize;
            // The result of measureLineCount is compared with the pixel height h, so it is used as
            // the text height at the given size and width.
            int textHeight = textStickerData.measureLineCount(str, w, currentTextSize);

            // Shrinks by 2 per pass, clamped to minTextSize, so the loop ends. Example: textSize
            // 40 and minTextSize 35 try 38, 36, then 35, and stop there even if the text is still
            // too tall.
            while (textHeight > h && currentTextSize > textStickerData.minTextSize)
            {
                currentTextSize = Math.max(currentTextSize - 2, textStickerData.minTextSize);
                textHeight = textStickerData.measureLineCount(str, w, currentTextSize);
            }
            // Exact equality holds because the clamp assigns minTextSize itself. If textSize
            // started below minTextSize the loop never runs, this test fails, and no ellipsis is
            // added.
            if (currentTextSize == textStickerData.minTextSize && textHeight > h)
            {
                // A copy of the sticker's paint at the reduced size, so measuring here leaves
                // textPaint itself unchanged.
                TextPaint textPaint = new TextPaint(textStickerData.textPaint);
                textPaint.setTextSize(currentTextSize);
                StaticLayout staticLayout = new StaticLayout(str, textPaint, w,
                        Layout.Alignment.ALIGN_NORMAL, textStickerData.lineSpacingMultiplier,
                        textStickerData.lineSpacingAdd, false);
                if (staticLayout.getLineCount() > 0)
                {
                    int lastLine = staticLayout.getLineForVertical(h) - 1;
                    if (lastLine >= 0)
                    {
                        int start = staticLayout.getLineStart(lastLine);
                        int end = staticLayout.getLineEnd(lastLine);
                        float lineWidth = staticLayout.getLineWidth(lastLine);
                        // Width of the single ellipsis character at the reduced size.
                        float ellipseWidth = textPaint.measureText("\u2026");
                        // Each pass lowers end by one and measures from start to end + 1, one
                        // character past the kept part; it stops once that width plus the ellipsis
                        // fits within w.
                        while (w < lineWidth + ellipseWidth)
                        {
                            lineWidth = textPaint.measureText(str.subSequence(start, --end + 1).toString());
                        }
                        // The text keeps everything before end, dropping the rest of the last line
                        // and every later line, and gains the ellipsis.
                        textStickerData.text = str.subSequence(0, end) + "\u2026";
                    }
                }
            }

            // Text and outline paints get the same size so the outline lines up with the fill.
            textStickerData.textPaint.setTextSize(currentTextSize);
            textStickerData.outlinePaint.setTextSize(currentTextSize);
            // The displayed layout uses the sticker's centred alignment and includes font padding,
            // unlike the measuring layout above.
            textStickerData.layout = new StaticLayout(textStickerData.text, textStickerData.textPaint, textStickerData.textBounds.width(),
                    textStickerData.alignment, textStickerData.lineSpacingMultiplier, textStickerData.lineSpacingAdd, true);
            StaticLayout layout = new StaticLayout(textStickerData.text, textStickerData.outlinePaint, textStickerData.textBounds.width(),
                    textStickerData.alignment, textStickerData.lineSpacingMultiplier, textStickerData.lineSpacingAdd, true);
        }

        // Afterwards the text panel closes, the flipper moves to child 5 and highlightTool(4)
        // shows every tool button unselected.
        textFragment.hidePanel();
        initToolViews();
        viewFlipper.setDisplayedChild(5);
        highlightTool(4);
    }

    /**
     * Hides the other panels and shows the blur panel
     */
    public void showBlurPanel()
    {
        // Each check reads the flag from the current field, then re-fetches the fragment by tag so
        // the call goes to the instance the fragment manager holds. A failure, such as a null
        // lookup, is printed and the next panel is still handled.
        if (emojiFragment.shown)
        {
            try
            {
                emojiFragment = (StickerFragment) getSupportFragmentManager().findFragmentByTag("Emoji");
                emojiFragment.hide();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (filterFragment.shown)
        {
            try
            {
                filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag("Filter");
                filterFragment.hide();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (textFragment.isPanelShown())
        {
            try
            {
                textFragment = (TextEditorFragment) getSupportFragmentManager().findFragmentByTag("TextSticker");
                textFragment.hidePanel();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // The blur panel is shown through a transaction built from the fragment's own context,
        // with its flag set first. That context must be a FragmentActivity; any other type throws
        // inside the try and the panel stays hidden.
        if (!blurFragment.shown)
        {
            try
            {
                blurFragment = (BlurFragment) getSupportFragmentManager().findFragmentByTag("Blur");
                blurFragment.shown = true;
                FragmentActivity fragmentActivity = (FragmentActivity) blurFragment.context;
                FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setTransition(4097);
                fragmentTransaction.show(blurFragment);
                fragmentTransaction.commit();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the text panel and resets the toolbar
     */
    public void closeTextPanel()
    {
        try
        {
            // Same closing sequence as the end of addTextSticker: hide the text panel, move the
            // flipper to child 5 and unselect every tool button.
            textFragment.hidePanel();
            initToolViews();
            viewFlipper.setDisplayedChild(5);
            highlightTool(4);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the filter panel
     */
    public void showFilterPanel()
    {
        // Only the text and emoji panels are hidden here; the blur panel's state is left as it is.
        if (textFragment.isPanelShown())
        {
            try
            {
                textFragment = (TextEditorFragment) getSupportFragmentManager().findFragmentByTag("TextSticker");
                textFragment.hidePanel();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (emojiFragment.shown)
        {
            try
            {
                emojiFragment = (StickerFragment) getSupportFragmentManager().findFragmentByTag("Emoji");
                emojiFragment.hide();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // The filter panel is shown only when its flag says it is hidden, so repeated taps do not
        // show it again.
        if (!filterFragment.shown)
        {
            try
            {
                filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag("Filter");
                filterFragment.show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the emoji panel
     */
    public void showEmojiPanel()
    {
        if (textFragment.isPanelShown())
        {
            try
            {
                textFragment = (TextEditorFragment) getSupportFragmentManager().findFragmentByTag("TextSticker");
                textFragment.hidePanel();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (filterFragment.shown)
        {
            try
            {
                filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag("Filter");
                filterFragment.hide();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // The blur panel is closed with dismiss(), not hide() as the other panels are.
        if (blurFragment.shown)
        {
            try
            {
                blurFragment = (BlurFragment) getSupportFragmentManager().findFragmentByTag("Blur");
                blurFragment.dismiss();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (!emojiFragment.shown)
        {
            try
            {
                emojiFragment = (StickerFragment) getSupportFragmentManager().findFragmentByTag("Emoji");
                emojiFragment.show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the text panel
     */
    public void showTextPanel()
    {
        if (emojiFragment.shown)
        {
            try
            {
                emojiFragment = (StickerFragment) getSupportFragmentManager().findFragmentByTag("Emoji");
                emojiFragment.hide();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (filterFragment.shown)
        {
            try
            {
                filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag("Filter");
                filterFragment.hide();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (blurFragment.shown)
        {
            try
            {
                blurFragment = (BlurFragment) getSupportFragmentManager().findFragmentByTag("Blur");
                blurFragment.dismiss();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // The text panel uses isPanelShown and showPanel instead of a shown flag.
        if (!textFragment.isPanelShown())
        {
            try
            {
                textFragment = (TextEditorFragment) getSupportFragmentManager().findFragmentByTag("TextSticker");
                textFragment.showPanel();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // A window flag is set before the content view is inflated.
        getWindow().setFlags(1024, 1024);
        // On Android P and later a further flag is set, and the cutout mode lets the window extend
        // into short-edge display cutouts.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
        {
            getWindow().setFlags(512, 512);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Must run before any findViewById call below, or each lookup returns null.
        setContentView(R.layout.tt_mbitt_magic_activity_photo_editor);
        // The banner ad is loaded into the llBanner container.
        AdHelper.loadAdaptiveBanner(this, findViewById(R.id.llBanner));
        mainImage = findViewById(R.id.img_main);
        blurImage = findViewById(R.id.ivBackgroundBlur);
        saveIcon = findViewById(R.id.iv_save);
        saveIcon.setOnClickListener(this);
        backIcon = findViewById(R.id.llBackMain);
        backIcon.setOnClickListener(this);
        mirrorLayout = findViewById(R.id.frameLayoutMirror);
        mainAllLayout = findViewById(R.id.rlMainALl);
        mainLayout = findViewById(R.id.rlMain);
        filterContainer = findViewById(R.id.iv_filter);
        viewFlipper = findViewById(R.id.view_flipper_editor);
        // The flipper starts on child 6; the tool taps in onClick later switch it to children 1,
        // 3, 4 or 5.
        viewFlipper.setDisplayedChild(6);
        // Init tool button UI references
        filterIcon = findViewById(R.id.iv_ic_filter);
        addTextIcon = findViewById(R.id.iv_ic_addtext);
        blurIcon = findViewById(R.id.iv_ic_blur);
        emojiIcon = findViewById(R.id.iv_ic_emoji);
        filterLabel = findViewById(R.id.txt_ic_filter);
        addTextLabel = findViewById(R.id.txt_ic_addtext);
        blurLabel = findViewById(R.id.txt_ic_blur);
        emojiLabel = findViewById(R.id.txt_ic_emoji);
        // Highlight default tool button
        highlightTool(4);
        // Setup sticker icons
        stickerView = findViewById(R.id.sticker_view);
        // Runs after stickerView is found, since the icons and flags are set on that view.
        setupStickerIcons();
        // Setup click listeners
        mainAllLayout.setOnClickListener(new PhotoEditorHideClickListener(this));
        // Initialize blur fragment
        createBlurFragment();
        // Load image from intent
        filePath = getIntent().getStringExtra("FilePath");
        getIntent().getIntExtra("position", 0);
        String imagePath = filePath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        filePath = imagePath;
        // ox1.a is called twice, the inner result feeding the outer call; a null result counts as
        // a failed load.
        currentBitmap = ox1.a(imagePath, ox1.a(imagePath, ox1.r_2));
        // On success Glide loads the same path into the main and blur image views, and two
        // ox1-made views are added to mainLayout; borderImage, added second, sits above
        // backgroundView.
        if (currentBitmap != null)
        {
            mainLayoutParams = new FrameLayout.LayoutParams(ox1.r_2, ox1.q);
            mainLayoutParams.gravity = Gravity.CENTER;
            com.bumptech.glide.Glide.with(getApplicationContext()).asDrawable().load(imagePath).into(mainImage);
            com.bumptech.glide.Glide.with(getApplicationContext()).asDrawable().load(imagePath).into(blurImage);
            // Initialize background overlay views
            backgroundView = ox1.a(this, ox1.r_2, ox1.q);
            mainLayout.addView(backgroundView);
            borderImage = ox1.a(this, ox1.r_2, ox1.r_2);
            mainLayout.addView(borderImage);
        }
        else
        {
            // filterContainer is the view with id iv_filter. In this branch backgroundView and
            // borderImage stay null, so setBackgroundOverlay later throws inside its try and only
            // prints the trace.
            filterContainer.setEnabled(false);
            Toast.makeText(this, "Images could not load", Toast.LENGTH_SHORT).show();
        }
        // Initialize remaining fragments
        createTextFragment();
        createEmojiFragment();
        createFilterFragment();
    }

    /**
     * Creates a blur fragment and hides it
     */
    public void createBlurFragment()
    {
        try
        {
            // Added to frame_blur and hidden in the same transaction, so it starts invisible;
            // showBlurPanel looks it up by the "Blur" tag.
            blurFragment = new BlurFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frame_blur, blurFragment, "Blur");
            fragmentTransaction.hide(blurFragment);
            fragmentTransaction.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Creates an emoji fragment and hides it
     */
    public void createEmojiFragment()
    {
        try
        {
            // Added to frame_emoji and hidden in one transaction; the panel methods find it by the
            // "Emoji" tag.
            emojiFragment = new StickerFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frame_emoji, emojiFragment, "Emoji");
            fragmentTransaction.hide(emojiFragment);
            fragmentTransaction.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Creates and adds the filter fragment
     */
    public void createFilterFragment()
    {
        try
        {
            filterFragment = new FilterFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Unlike the other three fragments, no hide() is queued before the commit, so this one
            // is added in its visible state.
            fragmentTransaction.add(R.id.frame_filter, filterFragment, "Filter");
            fragmentTransaction.commit();
            // Fills the tool view references during onCreate, since this method is called from
            // there.
            initToolViews();
            fragmentTransaction.show(filterFragment);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Creates a text fragment and hides it
     */
    public void createTextFragment()
    {
        try
        {
            // Added to frame_text and hidden in one transaction; the panel methods find it by the
            // "TextSticker" tag.
            textFragment = new TextEditorFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frame_text, textFragment, "TextSticker");
            fragmentTransaction.hide(textFragment);
            fragmentTransaction.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Renders the edit to a JPEG file, records its path and pending state in static fields of
     * TT_TTLMT_SwapAndEditActivity, then runs the back logic.
     */
    public void saveImage()
    {
        try
        {
            // The folder sits at the root of external storage; mkdirs also creates missing
            // parents, and its result is not checked.
            File directory = new File(Environment.getExternalStorageDirectory(), "com.lyricalvideo/");
            if (!directory.exists())
            {
                directory.mkdirs();
            }
            // listFiles can return null when the folder cannot be read. files.length then throws
            // inside the inner try, the bitmap is not written, and editedImagePath is left
            // unchanged.
            File[] files = directory.listFiles();
            try
            {
                // Width is taken from mainLayout and height from mainAllLayout. A zero size makes
                // createBitmap throw, which the inner catch absorbs.
                Bitmap bitmap = Bitmap.createBitmap(mainLayout.getWidth(), mainAllLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Draws the whole layout tree, including the image, overlays and stickers, into
                // the new bitmap.
                mainAllLayout.draw(canvas);
                int numFiles = files.length;
                while (new File(directory.getAbsoluteFile(), numFiles + ".jpeg").exists())
                {
                    numFiles++;
                }
                // The file name is the current count of entries in the folder. Example: 3 existing
                // files gives "3.jpeg"; if an entry with that name already exists, the number is
                // raised until the name is free.
                String filePath = String.valueOf(directory.getAbsoluteFile()) + "/" + numFiles + ".jpeg";
                File file = new File(filePath);
                String absolutePath = file.getAbsolutePath();
                String savedPath = null;
                try
                {
                    FileOutputStream outputStream = new FileOutputStream(new File(absolutePath));
                    // JPEG at quality 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    // Set only after the write and close succeed; if opening or writing fails,
                    // editedImagePath is set to null.
                    savedPath = absolutePath;
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e2)
                {
                    e2.printStackTrace();
                }
                TT_TTLMT_SwapAndEditActivity.editedImagePath = savedPath;
            }
            catch (Exception e3)
            {
                // Failures here are absorbed without printing.
                e3.getMessage();
            }
            // Set outside the inner try, so it becomes true even when rendering or writing failed.
            TT_TTLMT_SwapAndEditActivity.hasPendingEdit = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs even when saving failed: with the flipper visible it only hides the flipper; with
        // the flipper gone it finishes the activity.
        onBackPressed();
    }

    /**
     * Initializes sticker icons for the sticker view
     */
    public void setupStickerIcons()
    {
        // Each icon pairs a drawable, loaded by numeric resource id, with an int code and an
        // animator object.
        StickerIcon deleteIcon = new StickerIcon(androidx.core.content.ContextCompat.getDrawable(this, 2131231667), 0);
        deleteIcon.animator = new StickerAnimator();
        StickerIcon flipIcon = new StickerIcon(androidx.core.content.ContextCompat.getDrawable(this, 2131231669), 3);
        flipIcon.animator = new StickerFlipAnimator();
        StickerIcon resizeIcon = new StickerIcon(androidx.core.content.ContextCompat.getDrawable(this, 2131231668), 1);
        resizeIcon.animator = new StickerZoomAnimator();
        // The list order is delete, flip, resize.
        stickerView.setIcons(Arrays.asList(deleteIcon, flipIcon, resizeIcon));
        // Stickers stay editable until onClick locks the view before saving.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }

    /**
     * Blurs in place over passes whose offset halves each time (radius 8 gives passes 8, 4, 2, 1;
     * radius 0 or less gives none, so the result is an unblurred copy). Each inner pixel becomes
     * the channel average of the eight pixels at that offset around it, excluding itself. Pixels
     * within the offset of an edge are skipped, and because the array is updated in place, later
     * pixels in a pass read values already changed.
     */
    public final Bitmap boxBlur(Bitmap source, int radius)
    {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Integer halving ends the loop: 5 gives 5, 2, 1, then 0 stops it.
        for (int currentRadius = radius; currentRadius >= 1; currentRadius /= 2)
        {
            for (int y = currentRadius; y < height - currentRadius; y++)
            {
                for (int x = currentRadius; x < width - currentRadius; x++)
                {
                    // Row-major index of the pixel offset rows above; left and right neighbours
                    // sit offset columns to either side.
                    int top = (y - currentRadius) * width + x;
                    int topLeft = pixels[top - currentRadius];
                    int topRight = pixels[top + currentRadius];
                    int topMiddle = pixels[top];
                    int bottom = (y + currentRadius) * width + x;
                    int bottomLeft = pixels[bottom - currentRadius];
                    int bottomRight = pixels[bottom + currentRadius];
                    int bottomMiddle = pixels[bottom];
                    int middleLeft = pixels[(y * width) + x - currentRadius];
                    int middleRight = pixels[(y * width) + x + currentRadius];
                    // Each channel is masked, summed over eight pixels and shifted right by 3,
                    // which divides by 8; the masks keep channels apart. Example: blue values 10,
                    // 20 through 80 sum to 360, and 360 >> 3 = 45. The final constant is ORed into
                    // every result.
                    pixels[(width * y) + x] = (((topLeft & 0xFF00) + (topRight & 0xFF00) + (topMiddle & 0xFF00) + (bottomLeft & 0xFF00) + (bottomRight & 0xFF00) + (bottomMiddle & 0xFF00) + (middleLeft & 0xFF00) + (middleRight & 0xFF00)) >> 3) & 0xFF00
                            | (((topLeft & 0xFF) + (topRight & 0xFF) + (topMiddle & 0xFF) + (bottomLeft & 0xFF) + (bottomRight & 0xFF) + (bottomMiddle & 0xFF) + (middleLeft & 0xFF) + (middleRight & 0xFF)) >> 3) & 0xFF
                            | ((((topLeft & 0xFF0000) + (topRight & 0xFF0000) + (topMiddle & 0xFF0000) + (bottomLeft & 0xFF0000) + (bottomRight & 0xFF0000) + (bottomMiddle & 0xFF0000) + (middleLeft & 0xFF0000) + (middleRight & 0xFF0000)) >> 3) & 0xFF0000)
                            | -16777216;
                }
            }
        }
        Bitmap bitmap;
        // The output takes the source's size and config and receives the blurred pixels.
        Bitmap result = bitmap = Bitmap.createBitmap(width, height, source.getConfig());
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Adds an emoji sticker to the sticker view
     */
    public void addSticker(Integer resId)
    {
        // The drawable for resId is wrapped in a StickerItem. After adding, the emoji panel closes
        // and the flipper moves to child 5; the tool buttons are not restyled here.
        stickerView.addStickerAt(new StickerItem(androidx.core.content.ContextCompat.getDrawable(this, resId)), 1);
        emojiFragment.hide();
        initToolViews();
        viewFlipper.setDisplayedChild(5);
    }

    /**
     * Highlights the selected toolbar button and resets others
     */
    public void highlightTool(int tool)
    {
        // Codes 0 to 3 select the filter, text, blur and emoji buttons in turn, giving that one
        // its selected drawable and a white label and the rest gray labels. Code 4 leaves every
        // button unselected, and other values change nothing.
        switch (tool)
        {
            case 0:
                filterIcon.setImageDrawable(getDrawable(R.drawable.btn_filter_select));
                addTextIcon.setImageDrawable(getDrawable(R.drawable.btn_text));
                blurIcon.setImageDrawable(getDrawable(R.drawable.btn_blur));
                emojiIcon.setImageDrawable(getDrawable(R.drawable.btn_sticker));
                filterLabel.setTextColor(getResources().getColor(R.color.white));
                addTextLabel.setTextColor(getResources().getColor(R.color.gray_text));
                blurLabel.setTextColor(getResources().getColor(R.color.gray_text));
                emojiLabel.setTextColor(getResources().getColor(R.color.gray_text));
                break;
            case 1:
                filterIcon.setImageDrawable(getDrawable(R.drawable.btn_filter));
                addTextIcon.setImageDrawable(getDrawable(R.drawable.btn_text_select));
                blurIcon.setImageDrawable(getDrawable(R.drawable.btn_blur));
                emojiIcon.setImageDrawable(getDrawable(R.drawable.btn_sticker));
                filterLabel.setTextColor(getResources().getColor(R.color.gray_text));
                addTextLabel.setTextColor(getResources().getColor(R.color.white));
                blurLabel.setTextColor(getResources().getColor(R.color.gray_text));
                emojiLabel.setTextColor(getResources().getColor(R.color.gray_text));
                break;
            case 2:
                filterIcon.setImageDrawable(getDrawable(R.drawable.btn_filter));
                addTextIcon.setImageDrawable(getDrawable(R.drawable.btn_text));
                blurIcon.setImageDrawable(getDrawable(R.drawable.btn_blur_select));
                emojiIcon.setImageDrawable(getDrawable(R.drawable.btn_sticker));
                filterLabel.setTextColor(getResources().getColor(R.color.gray_text));
                addTextLabel.setTextColor(getResources().getColor(R.color.gray_text));
                blurLabel.setTextColor(getResources().getColor(R.color.white));
                emojiLabel.setTextColor(getResources().getColor(R.color.gray_text));
                break;
            case 3:
                filterIcon.setImageDrawable(getDrawable(R.drawable.btn_filter));
                addTextIcon.setImageDrawable(getDrawable(R.drawable.btn_text));
                blurIcon.setImageDrawable(getDrawable(R.drawable.btn_blur));
                emojiIcon.setImageDrawable(getDrawable(R.drawable.btn_text_alpha_select));
                filterLabel.setTextColor(getResources().getColor(R.color.gray_text));
                addTextLabel.setTextColor(getResources().getColor(R.color.gray_text));
                blurLabel.setTextColor(getResources().getColor(R.color.gray_text));
                emojiLabel.setTextColor(getResources().getColor(R.color.white));
                break;
            case 4:
                filterIcon.setImageDrawable(getDrawable(R.drawable.btn_filter));
                addTextIcon.setImageDrawable(getDrawable(R.drawable.btn_text));
                blurIcon.setImageDrawable(getDrawable(R.drawable.btn_blur));
                emojiIcon.setImageDrawable(getDrawable(R.drawable.btn_sticker));
                filterLabel.setTextColor(getResources().getColor(R.color.gray_text));
                addTextLabel.setTextColor(getResources().getColor(R.color.gray_text));
                blurLabel.setTextColor(getResources().getColor(R.color.gray_text));
                emojiLabel.setTextColor(getResources().getColor(R.color.gray_text));
                break;
        }
    }

    public void previewBlur(int mode)
    {
        try
        {
            // blurImage shows the bitmap held before this call. The new blur is stored in
            // currentBitmap and appears only on the next call or on refreshBackground.
            blurImage.setImageBitmap(currentBitmap);
            String imagePath = filePath;
            // The mode value is the blur radius; the image is reloaded from filePath first, so
            // blurs do not add up across calls.
            currentBitmap = boxBlur(ox1.a(imagePath, ox1.a(imagePath, ox1.r_2)), mode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void applyBlur(int mode)
    {
        try
        {
            // Same as previewBlur, except that blurImage is made visible first.
            blurImage.setVisibility(View.VISIBLE);
            blurImage.setImageBitmap(currentBitmap);
            String imagePath = filePath;
            currentBitmap = boxBlur(ox1.a(imagePath, ox1.a(imagePath, ox1.r_2)), mode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setBackgroundOverlay(int color)
    {
        try
        {
            // The argument is compared with a color resource id, so callers pass resource ids,
            // which Glide loads as a resource.
            if (color == android.R.color.transparent)
            {
                backgroundView.setVisibility(View.GONE);
            }
            else
            {
                backgroundView.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(this).load(Integer.valueOf(color)).into(backgroundView);
                // A visible overlay is drawn at 20% opacity over the image.
                backgroundView.setAlpha(0.2f);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void refreshBackground()
    {
        try
        {
            // Displays the bitmap most recently stored by previewBlur or applyBlur.
            blurImage.setImageBitmap(currentBitmap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back acts in two steps: a visible flipper is hidden first, and only a press with the
        // flipper gone finishes the activity.
        if (viewFlipper.getVisibility() == View.GONE)
        {
            finish();
        }
        else
        {
            viewFlipper.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Each tool case shows the flipper, picks a child (filter 1, emoji 3, text 4, blur 5),
            // opens its panel and highlights its button; failures are printed and the tap is
            // ignored.
            case R.id.llBackMain:
                onBackPressed();
                return;
            case R.id.iv_save:
                try
                {
                    // Locks stickers before the bitmap is drawn. saveImage already runs the back
                    // logic, and the text editor reset below happens after it.
                    stickerView.setLocked(true);
                    highlightTool(4);
                    saveImage();
                    // Static views of TextEditorFragment are reset: empty text, white color,
                    // background 0, adapter container shown, alpha seek bar hidden.
                    TextEditorFragment.textInput.setText("");
                    TextEditorFragment.textInput.setTextColor(getResources().getColor(R.color.white));
                    TextEditorFragment.textInput.setBackgroundColor(0);
                    TextEditorFragment.adapterContainer.setVisibility(View.VISIBLE);
                    TextEditorFragment.alphaSeekBar.setVisibility(View.GONE);
                    TextEditorFragment.alphaIcon.setImageDrawable(getDrawable(R.drawable.btn_text_alpha));
                    return;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return;
                }
            // R.id.iv_filter is the same view that onCreate stores in filterContainer and disables
            // when loading fails.
            case R.id.iv_filter:
                try
                {
                    viewFlipper.setVisibility(View.VISIBLE);
                    initToolViews();
                    viewFlipper.setDisplayedChild(1);
                    showFilterPanel();
                    highlightTool(0);
                    return;
                }
                catch (Exception e2)
                {
                    e2.printStackTrace();
                    return;
                }
            case R.id.iv_addtext:
                try
                {
                    viewFlipper.setVisibility(View.VISIBLE);
                    initToolViews();
                    viewFlipper.setDisplayedChild(4);
                    showTextPanel();
                    highlightTool(1);
                    // The text editor starts empty and white each time the text tool opens,
                    // matching the reset done after a save.
                    TextEditorFragment.textInput.setText("");
                    TextEditorFragment.textInput.setTextColor(getResources().getColor(R.color.white));
                    TextEditorFragment.textInput.setBackgroundColor(0);
                    TextEditorFragment.adapterContainer.setVisibility(View.VISIBLE);
                    TextEditorFragment.alphaSeekBar.setVisibility(View.GONE);
                    TextEditorFragment.alphaIcon.setImageDrawable(getDrawable(R.drawable.btn_text_alpha));
                    return;
                }
                catch (Exception e3)
                {
                    e3.printStackTrace();
                    return;
                }
            case R.id.iv_blur:
                try
                {
                    viewFlipper.setVisibility(View.VISIBLE);
                    initToolViews();
                    viewFlipper.setDisplayedChild(5);
                    showBlurPanel();
                    highlightTool(2);
                    return;
                }
                catch (Exception e4)
                {
                    e4.printStackTrace();
                    return;
                }
            case R.id.iv_emoji:
                try
                {
                    viewFlipper.setVisibility(View.VISIBLE);
                    initToolViews();
                    viewFlipper.setDisplayedChild(3);
                    showEmojiPanel();
                    highlightTool(3);
                    return;
                }
                catch (Exception e5)
                {
                    e5.printStackTrace();
                    return;
                }
            default:
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // The system UI visibility flags are set again on every resume.
            getWindow().getDecorView().setSystemUiVisibility(4098);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // An ad retry is scheduled on every resume; failures are printed only.
            AdHelper.scheduleAdRetry(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lazy initialization of tool view references
     */
    public final void initToolViews()
    {
        // Fills only on the first call: slots 0 to 3 hold the blur, filter, emoji and text
        // buttons, and slots 4 and 5 stay null. If a lookup throws, the array stays partly filled
        // and non-null, so it is never retried.
        if (toolViews == null)
        {
            try
            {
                toolViews = new View[6];
                toolViews[0] = findViewById(R.id.iv_blur);
                toolViews[1] = findViewById(R.id.iv_filter);
                toolViews[2] = findViewById(R.id.iv_emoji);
                toolViews[3] = findViewById(R.id.iv_addtext);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
