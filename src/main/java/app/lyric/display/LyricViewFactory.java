/*
 * Turns one line of comma-separated lyric text into styled TextViews and adds them to a
 * LinearLayout. Layout, colours and typeface come from the theme index, the direction index and
 * other static fields of TT_LMTVideoEditActivity. On each call the static lyricsText is split into
 * lines and stored in lyricLines. The chosen line is then either split on commas into one
 * single-line view per piece, or joined with newlines into one multi-line view. The static
 * alternate flag persists between calls and, for direction 0, flips each time so successive lines
 * swap between two positions. Any exception yields null instead of an array.
 */
package app.lyric.display;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMTVideoEditActivity;

import e.l.a.d.g.a.ox1;

import java.util.ArrayList;

/**
 * All members are static, so the fields below are shared by every caller and every activity that
 * uses the factory.
 */
public class LyricViewFactory {
    /**
     * When true, every branch upper-cases the lyric text before setting it on a view. It is read
     * on each call, so changing it affects only views built afterwards.
     */
    public static boolean upperCase;
    /**
     * Holds the split results of lyricsText, one array per createLyricViews call since the last
     * clearLyrics, with one string per newline-separated line. Every read uses index 0, the oldest
     * entry.
     */
    public static ArrayList<String[]> lyricLines = new ArrayList<>();
    public static String lyricsText = "";
    /**
     * Toggle for direction 0. While true, the next line takes the first of two positions and the
     * flag is set false, so consecutive calls alternate. It is one static value shared by themes 6
     * to 10 and the default theme.
     */
    public static Boolean alternate = true;

    /**
     * Replaces the list instead of emptying it, so a reference to the old list held elsewhere
     * keeps its entries. The next createLyricViews call stores its split at index 0.
     */
    public static void clearLyrics() {
        lyricLines = new ArrayList<>();
    }

    // Builds the TextViews for one lyric line, styled and placed according to the selected theme and direction.
    public static TextView[] createLyricViews(final Activity activity, final LinearLayout container, int lyricIndex, float textSize) {
        // Every branch runs inside this try. An exception, such as an out-of-range lyricIndex or a
        // failed cast, returns null, while views already added or queued to the container stay
        // there, so callers must null-check the result.
        try {
            // Appends a fresh split on each call, but all reads below use index 0. The text in
            // effect is therefore what lyricsText held at the first call after clearLyrics or
            // class load, and later changes to lyricsText are not seen until the list is reset.
            lyricLines.add(lyricsText.split("\\n"));
            // Number of comma pieces in the chosen line. String.split drops trailing empty pieces,
            // so "a,b,," counts 2, while an empty line still counts 1 because splitting "" yields
            // one empty string. A lyricIndex past the last line throws and ends in the catch.
            int countVals = ((String[]) lyricLines.get(0))[lyricIndex].split(",").length;
            // Same split as countVals, kept as the piece texts. Its length equals countVals, so
            // rawVals[i] is in range in every loop below.
            String[] rawVals = lyricLines.get(0)[lyricIndex].split(",");
            // Sized for the per-piece layouts; each single-view theme replaces it with a
            // one-element array.
            TextView[] views = new TextView[countVals];
            // Theme 3 gives one view per piece, all anchored at the bottom centre.
            if (TT_LMTVideoEditActivity.themeIndex == 3) {
                // -2 is LayoutParams.WRAP_CONTENT for both sides. One object is created before the
                // loop and set on every view, so any change ox1.a makes to it is shared by all
                // pieces of the line.
                final LayoutParams lParam = new LayoutParams(-2, -2);
                // 81 is Gravity.BOTTOM (80) combined with CENTER_HORIZONTAL (1), applied to the
                // container so its children gather at the bottom centre.
                container.setGravity(81);
                // Builds the views in text order, and the adds are posted in the same order, so
                // pieces appear in the container as they appear in the line.
                for (int i = 0; i < countVals; i++) {
                    final TextView newLyric = new TextView(activity);
                    // The two branches differ only in the case of the text and the debug message
                    // logged under tag AAAA.
                    if (upperCase) {
                        Log.d("AAAA", "getAllLyricsArraymagic11 : " + rawVals[i].toUpperCase());
                        newLyric.setText(rawVals[i].toUpperCase());
                    } else {
                        Log.d("AAAA", "getAllLyricsArraymagic : " + rawVals[i]);
                        newLyric.setText(rawVals[i]);
                    }
                    // Colours and typeface are read from TT_LMTVideoEditActivity at build time, so
                    // a later change to those fields does not restyle views already built.
                    newLyric.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                    newLyric.setBackgroundColor(TT_LMTVideoEditActivity.selectedBackColor);
                    newLyric.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                    newLyric.setTextSize(textSize);
                    // Single-line keeps each piece on one row. textSize is the caller's value here
                    // and, as with any setTextSize(float) call, is taken in sp.
                    newLyric.setSingleLine(true);
                    // ox1.a receives the view, the shared lParam and four numbers; setLayoutParams
                    // follows, so the params are applied after that call returns.
                    ox1.a(newLyric, lParam, 0, 0, 0, 10);
                    newLyric.setLayoutParams(lParam);
                    // runOnUiThread runs the add at once on the UI thread and otherwise queues it,
                    // so when called off the UI thread the returned views may not yet be attached.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            container.addView(newLyric);
                        }
                    });
                    // The slot is filled whether or not the add is still pending, so the caller
                    // always gets the view object.
                    views[i] = newLyric;
                }
            } else {
                // Themes 6 and 9 skip this whole block and go to the final else. Every other theme
                // is tested below in the order 7, 8, 10 and 11, and anything else falls to a
                // default per-piece layout.
                if (!(TT_LMTVideoEditActivity.themeIndex == 6 || TT_LMTVideoEditActivity.themeIndex == 9)) {
                    // Theme 7 turns the whole line into one multi-line view inside a square sized
                    // from the screen width, with a different background and padding per
                    // direction.
                    if (TT_LMTVideoEditActivity.themeIndex == 7) {
                        // Width in pixels of the display, taken from the activity's resources.
                        int w = activity.getResources().getDisplayMetrics().widthPixels;
                        // Paddings are scaled from a 1080-pixel reference width. At w=1080 this
                        // gives px=25 and h=60; at w=720, integer division gives px=16
                        // (18000/1080) and h=40 (43200/1080).
                        int px = (w * 25) / 1080;
                        int h = (w * 60) / 1080;
                        // Only one view is produced, so the array shrinks to one slot. If
                        // directionIndex is not 0 to 4, no branch fills it and the caller gets an
                        // array holding null.
                        views = new TextView[1];
                        double TextViewSize = (double) w;
                        // The square side is 45 percent of the width, truncated to int: 1080
                        // pixels gives 486 by 486.
                        final LayoutParams lParams = new LayoutParams((int) (TextViewSize * 0.45d), (int) (TextViewSize * 0.45d));
                        // Commas become newlines, so "sun,moon" shows as two rows inside one view.
                        String newLyricsVal = lyricLines.get(0)[lyricIndex].replace(",", "\n");
                        // Direction 0 alternates between two corners, while directions 1 to 4 each
                        // pin one fixed corner.
                        if (TT_LMTVideoEditActivity.directionIndex == 0) {
                            // First of the pair takes top-left placement and clears the flag, so
                            // the next call takes the bottom-right branch.
                            if (alternate) {
                                alternate = Boolean.valueOf(false);
                                // 51 is Gravity.TOP (48) plus LEFT (3).
                                container.setGravity(51);
                                final TextView lyricView = new TextView(activity);
                                if (upperCase) {
                                    newLyricsVal = newLyricsVal.toUpperCase();
                                } else {
                                    Log.d("AAAA", "getAllLyricsArraymagic : " + newLyricsVal);
                                }
                                lyricView.setText(newLyricsVal);
                                lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                // Theme 7 ignores the caller's textSize and always uses 16.
                                lyricView.setTextSize(16.0f);
                                // Multi-line is needed so the newline-joined pieces show as
                                // separate rows.
                                lyricView.setSingleLine(false);
                                // Paddings for the top-left case are px-3 on the left and h on the
                                // right, so at w=1080 the text sits 22 pixels from the left edge
                                // and 60 from the right.
                                lyricView.setBackgroundResource(R.drawable.circle_top_left);
                                // 17 is Gravity.CENTER, centring the text inside the square.
                                lyricView.setGravity(17);
                                lyricView.setPadding(px - 3, 0, h, 0);
                                lyricView.setLayoutParams(lParams);
                                // Added through runOnUiThread as in theme 3, so attachment may be
                                // deferred.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        container.addView(lyricView);
                                    }
                                });
                                views[0] = lyricView;
                            } else {
                                // Second of the pair takes bottom-right placement and sets the
                                // flag back to true.
                                alternate = Boolean.valueOf(true);
                                // 85 is Gravity.BOTTOM (80) plus RIGHT (5).
                                container.setGravity(85);
                                final TextView lyricView = new TextView(activity);
                                if (upperCase) {
                                    newLyricsVal = newLyricsVal.toUpperCase();
                                } else {
                                    Log.d("AAAA", "getAllLyricsArraymagic : " + newLyricsVal);
                                }
                                lyricView.setText(newLyricsVal);
                                lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                lyricView.setTextSize(16.0f);
                                lyricView.setSingleLine(false);
                                lyricView.setBackgroundResource(R.drawable.circle_bottom_right);
                                lyricView.setGravity(17);
                                // The right-hand cases swap the sides and drop the -3, giving h=60
                                // on the left and px=25 on the right at w=1080.
                                lyricView.setPadding(h, 0, px, 0);
                                lyricView.setLayoutParams(lParams);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        container.addView(lyricView);
                                    }
                                });
                                views[0] = lyricView;
                            }
                        } else if (TT_LMTVideoEditActivity.directionIndex == 1) {
                            // Direction 1 always uses the same top-left layout as the first half
                            // of direction 0 and leaves alternate untouched.
                            container.setGravity(51);
                            final TextView lyricView = new TextView(activity);
                            if (upperCase) {
                                newLyricsVal = newLyricsVal.toUpperCase();
                            } else {
                                Log.d("AAAA", "getAllLyricsArraymagic : " + newLyricsVal);
                            }
                            lyricView.setText(newLyricsVal);
                            lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                            lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                            lyricView.setTextSize(16.0f);
                            lyricView.setSingleLine(false);
                            lyricView.setBackgroundResource(R.drawable.circle_top_left);
                            lyricView.setGravity(17);
                            lyricView.setPadding(px - 3, 0, h, 0);
                            lyricView.setLayoutParams(lParams);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    container.addView(lyricView);
                                }
                            });
                            views[0] = lyricView;
                        } else {
                            if (TT_LMTVideoEditActivity.directionIndex == 2) {
                                // 53 is Gravity.TOP (48) plus RIGHT (5).
                                container.setGravity(53);
                                final TextView lyricView = new TextView(activity);
                                if (upperCase) {
                                    newLyricsVal = newLyricsVal.toUpperCase();
                                } else {
                                    Log.d("AAAA", "getAllLyricsArraymagic : " + newLyricsVal);
                                }
                                lyricView.setText(newLyricsVal);
                                lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                lyricView.setTextSize(16.0f);
                                lyricView.setSingleLine(false);
                                lyricView.setGravity(17);
                                lyricView.setBackgroundResource(R.drawable.circle_top_right);
                                lyricView.setGravity(17);
                                // The right side gets the smaller px padding and the left the
                                // larger h.
                                lyricView.setPadding(h, 0, px, 0);
                                lyricView.setLayoutParams(lParams);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        container.addView(lyricView);
                                    }
                                });
                                views[0] = lyricView;
                            } else {
                                if (TT_LMTVideoEditActivity.directionIndex == 3) {
                                    // 83 is Gravity.BOTTOM (80) plus LEFT (3).
                                    container.setGravity(83);
                                    final TextView lyricView = new TextView(activity);
                                    if (upperCase) {
                                        newLyricsVal = newLyricsVal.toUpperCase();
                                    } else {
                                        Log.d("AAAA", "getAllLyricsArraymagic : " + newLyricsVal);
                                    }
                                    lyricView.setText(newLyricsVal);
                                    lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                    lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                    lyricView.setTextSize(16.0f);
                                    lyricView.setSingleLine(false);
                                    lyricView.setBackgroundResource(R.drawable.circle_bottom_left);
                                    lyricView.setGravity(17);
                                    // Unlike the top-left case, the left padding here is px
                                    // without subtracting 3.
                                    lyricView.setPadding(px, 0, h, 0);
                                    lyricView.setLayoutParams(lParams);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            container.addView(lyricView);
                                        }
                                    });
                                    views[0] = lyricView;
                                } else if (TT_LMTVideoEditActivity.directionIndex == 4) {
                                    // Direction 4 matches the second half of direction 0 but does
                                    // not flip alternate.
                                    container.setGravity(85);
                                    final TextView lyricView = new TextView(activity);
                                    if (upperCase) {
                                        newLyricsVal = newLyricsVal.toUpperCase();
                                    } else {
                                        Log.d("AAAA", "getAllLyricsArraymagic : " + newLyricsVal);
                                    }
                                    lyricView.setText(newLyricsVal);
                                    lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                    lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                    lyricView.setTextSize(16.0f);
                                    lyricView.setSingleLine(false);
                                    lyricView.setBackgroundResource(R.drawable.circle_bottom_right);
                                    lyricView.setGravity(17);
                                    lyricView.setPadding(h, 0, px, 0);
                                    lyricView.setLayoutParams(lParams);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            container.addView(lyricView);
                                        }
                                    });
                                    views[0] = lyricView;
                                }
                            }
                        }
                    } else {
                        // Theme 8 uses the same single view, 45-percent square and direction rules
                        // as theme 7. Every direction uses one background that is recoloured, and
                        // no padding is set.
                        if (TT_LMTVideoEditActivity.themeIndex == 8) {
                            // Width is held as a double so the 0.45 multiply happens in floating
                            // point before truncation.
                            double xDim = (double) activity.getResources().getDisplayMetrics().widthPixels;
                            // At 1080 pixels the square is 486 by 486; at 720 it is 324 by 324.
                            LayoutParams params = new LayoutParams((int) (xDim * 0.45d), (int) (xDim * 0.45d));
                            String newLyricsVal = lyricLines.get(0)[lyricIndex].replace(",", "\n");
                            // One slot, left holding null if directionIndex is outside 0 to 4.
                            views = new TextView[1];
                            if (TT_LMTVideoEditActivity.directionIndex == 0) {
                                // Uses the same shared alternate flag as themes 7, 10, 6/9 and the
                                // default theme, so switching between them continues the sequence
                                // instead of restarting it.
                                if (alternate) {
                                    alternate = Boolean.valueOf(false);
                                    container.setGravity(51);
                                    final TextView lyricView = new TextView(activity);
                                    // Upper-casing is done inline here, and theme 8 writes no
                                    // debug log.
                                    lyricView.setText(upperCase ? newLyricsVal.toUpperCase() : newLyricsVal);
                                    lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                    lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                    lyricView.setTextSize(16.0f);
                                    lyricView.setSingleLine(false);
                                    // The background must be set before the cast below.
                                    // getBackground returns this drawable and getCurrent returns
                                    // the drawable currently shown, which for a plain drawable is
                                    // itself. If the result is not a GradientDrawable the cast
                                    // throws, which ends in the catch and returns null. setColor
                                    // then fills the shape with selectedBackColor in place of the
                                    // colour defined in the resource.
                                    lyricView.setBackgroundResource(R.drawable.textview_bg_circle);
                                    lyricView.setGravity(17);
                                    lyricView.setLayoutParams(params);
                                    ((GradientDrawable) lyricView.getBackground().getCurrent()).setColor(TT_LMTVideoEditActivity.selectedBackColor);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            container.addView(lyricView);
                                        }
                                    });
                                    views[0] = lyricView;
                                } else {
                                    alternate = Boolean.valueOf(true);
                                    // Bottom-right half of the alternation, which sets alternate
                                    // back to true.
                                    container.setGravity(85);
                                    final TextView lyricView = new TextView(activity);
                                    lyricView.setText(upperCase ? newLyricsVal.toUpperCase() : newLyricsVal);
                                    lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                    lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                    lyricView.setTextSize(16.0f);
                                    lyricView.setSingleLine(false);
                                    lyricView.setBackgroundResource(R.drawable.textview_bg_circle);
                                    lyricView.setGravity(17);
                                    lyricView.setLayoutParams(params);
                                    ((GradientDrawable) lyricView.getBackground().getCurrent()).setColor(TT_LMTVideoEditActivity.selectedBackColor);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            container.addView(lyricView);
                                        }
                                    });
                                    views[0] = lyricView;
                                }
                            } else if (TT_LMTVideoEditActivity.directionIndex == 1) {
                                // Direction 1 always uses the top-left placement and leaves
                                // alternate unchanged.
                                container.setGravity(51);
                                final TextView lyricView = new TextView(activity);
                                lyricView.setText(upperCase ? newLyricsVal.toUpperCase() : newLyricsVal);
                                lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                lyricView.setTextSize(16.0f);
                                lyricView.setSingleLine(false);
                                lyricView.setBackgroundResource(R.drawable.textview_bg_circle);
                                lyricView.setGravity(17);
                                lyricView.setLayoutParams(params);
                                ((GradientDrawable) lyricView.getBackground().getCurrent()).setColor(TT_LMTVideoEditActivity.selectedBackColor);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        container.addView(lyricView);
                                    }
                                });
                                views[0] = lyricView;
                            } else {
                                if (TT_LMTVideoEditActivity.directionIndex == 2) {
                                    // Fixed top-right placement (53 = TOP | RIGHT).
                                    container.setGravity(53);
                                    final TextView lyricView = new TextView(activity);
                                    lyricView.setText(upperCase ? newLyricsVal.toUpperCase() : newLyricsVal);
                                    lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                    lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                    lyricView.setTextSize(16.0f);
                                    lyricView.setSingleLine(false);
                                    lyricView.setGravity(17);
                                    lyricView.setBackgroundResource(R.drawable.textview_bg_circle);
                                    lyricView.setGravity(17);
                                    ((GradientDrawable) lyricView.getBackground().getCurrent()).setColor(TT_LMTVideoEditActivity.selectedBackColor);
                                    lyricView.setLayoutParams(params);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            container.addView(lyricView);
                                        }
                                    });
                                    views[0] = lyricView;
                                } else {
                                    if (TT_LMTVideoEditActivity.directionIndex == 3) {
                                        // Fixed bottom-left placement (83 = BOTTOM | LEFT).
                                        container.setGravity(83);
                                        final TextView lyricView = new TextView(activity);
                                        lyricView.setText(upperCase ? newLyricsVal.toUpperCase() : newLyricsVal);
                                        lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                        lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                        lyricView.setTextSize(16.0f);
                                        lyricView.setSingleLine(false);
                                        lyricView.setBackgroundResource(R.drawable.textview_bg_circle);
                                        lyricView.setGravity(17);
                                        lyricView.setLayoutParams(params);
                                        ((GradientDrawable) lyricView.getBackground().getCurrent()).setColor(TT_LMTVideoEditActivity.selectedBackColor);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                container.addView(lyricView);
                                            }
                                        });
                                        views[0] = lyricView;
                                    } else if (TT_LMTVideoEditActivity.directionIndex == 4) {
                                        // Fixed bottom-right placement (85 = BOTTOM | RIGHT),
                                        // without touching alternate.
                                        container.setGravity(85);
                                        final TextView lyricView = new TextView(activity);
                                        lyricView.setText(upperCase ? newLyricsVal.toUpperCase() : newLyricsVal);
                                        lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                        lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                        lyricView.setTextSize(16.0f);
                                        lyricView.setSingleLine(false);
                                        lyricView.setBackgroundResource(R.drawable.textview_bg_circle);
                                        lyricView.setGravity(17);
                                        lyricView.setLayoutParams(params);
                                        ((GradientDrawable) lyricView.getBackground().getCurrent()).setColor(TT_LMTVideoEditActivity.selectedBackColor);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                container.addView(lyricView);
                                            }
                                        });
                                        views[0] = lyricView;
                                    }
                                }
                            }
                        } else {
                            // Theme 10 follows the same flow as theme 8, with a different shape
                            // resource recoloured to selectedBackColor. The same rule applies: if
                            // the drawable is not a GradientDrawable, the cast fails and the
                            // method returns null.
                            if (TT_LMTVideoEditActivity.themeIndex == 10) {
                                double xDim = (double) activity.getResources().getDisplayMetrics().widthPixels;
                                LayoutParams params = new LayoutParams((int) (xDim * 0.45d), (int) (xDim * 0.45d));
                                String newLyricsVal = lyricLines.get(0)[lyricIndex].replace(",", "\n");
                                // One slot, and null remains in it if directionIndex is outside 0
                                // to 4.
                                views = new TextView[1];
                                if (TT_LMTVideoEditActivity.directionIndex == 0) {
                                    if (alternate) {
                                        alternate = Boolean.valueOf(false);
                                        container.setGravity(51);
                                        final TextView lyricView = new TextView(activity);
                                        lyricView.setText(upperCase ? newLyricsVal.toUpperCase() : newLyricsVal);
                                        lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                        lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                        lyricView.setTextSize(16.0f);
                                        lyricView.setSingleLine(false);
                                        // The colour is applied right after the background is set,
                                        // before the layout params, since the cast needs this
                                        // drawable already installed.
                                        lyricView.setBackgroundResource(R.drawable.textview_bg_red_sq);
                                        lyricView.setGravity(17);
                                        ((GradientDrawable) lyricView.getBackground().getCurrent()).setColor(TT_LMTVideoEditActivity.selectedBackColor);
                                        lyricView.setLayoutParams(params);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                container.addView(lyricView);
                                            }
                                        });
                                        views[0] = lyricView;
                                    } else {
                                        alternate = Boolean.valueOf(true);
                                        // The second call of the pair goes to the bottom-right and
                                        // resets alternate to true.
                                        container.setGravity(85);
                                        final TextView lyricView = new TextView(activity);
                                        lyricView.setText(upperCase ? newLyricsVal.toUpperCase() : newLyricsVal);
                                        lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                        lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                        lyricView.setTextSize(16.0f);
                                        lyricView.setSingleLine(false);
                                        lyricView.setBackgroundResource(R.drawable.textview_bg_red_sq);
                                        lyricView.setGravity(17);
                                        ((GradientDrawable) lyricView.getBackground().getCurrent()).setColor(TT_LMTVideoEditActivity.selectedBackColor);
                                        lyricView.setLayoutParams(params);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                container.addView(lyricView);
                                            }
                                        });
                                        views[0] = lyricView;
                                    }
                                } else if (TT_LMTVideoEditActivity.directionIndex == 1) {
                                    // Fixed top-left placement; alternate is not changed.
                                    container.setGravity(51);
                                    final TextView lyricView = new TextView(activity);
                                    lyricView.setText(upperCase ? newLyricsVal.toUpperCase() : newLyricsVal);
                                    lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                    lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                    lyricView.setTextSize(16.0f);
                                    lyricView.setSingleLine(false);
                                    lyricView.setBackgroundResource(R.drawable.textview_bg_red_sq);
                                    lyricView.setGravity(17);
                                    ((GradientDrawable) lyricView.getBackground().getCurrent()).setColor(TT_LMTVideoEditActivity.selectedBackColor);
                                    lyricView.setLayoutParams(params);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            container.addView(lyricView);
                                        }
                                    });
                                    views[0] = lyricView;
                                } else {
                                    if (TT_LMTVideoEditActivity.directionIndex == 2) {
                                        // Fixed top-right placement.
                                        container.setGravity(53);
                                        final TextView lyricView = new TextView(activity);
                                        lyricView.setText(upperCase ? newLyricsVal.toUpperCase() : newLyricsVal);
                                        lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                        lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                        lyricView.setTextSize(16.0f);
                                        lyricView.setSingleLine(false);
                                        lyricView.setGravity(17);
                                        lyricView.setBackgroundResource(R.drawable.textview_bg_red_sq);
                                        lyricView.setGravity(17);
                                        ((GradientDrawable) lyricView.getBackground().getCurrent()).setColor(TT_LMTVideoEditActivity.selectedBackColor);
                                        lyricView.setLayoutParams(params);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                container.addView(lyricView);
                                            }
                                        });
                                        views[0] = lyricView;
                                    } else {
                                        if (TT_LMTVideoEditActivity.directionIndex == 3) {
                                            // Fixed bottom-left placement.
                                            container.setGravity(83);
                                            final TextView lyricView = new TextView(activity);
                                            lyricView.setText(upperCase ? newLyricsVal.toUpperCase() : newLyricsVal);
                                            lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                            lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                            lyricView.setTextSize(16.0f);
                                            lyricView.setSingleLine(false);
                                            lyricView.setBackgroundResource(R.drawable.textview_bg_red_sq);
                                            lyricView.setGravity(17);
                                            ((GradientDrawable) lyricView.getBackground().getCurrent()).setColor(TT_LMTVideoEditActivity.selectedBackColor);
                                            lyricView.setLayoutParams(params);
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    container.addView(lyricView);
                                                }
                                            });
                                            views[0] = lyricView;
                                        } else if (TT_LMTVideoEditActivity.directionIndex == 4) {
                                            // Fixed bottom-right placement.
                                            container.setGravity(85);
                                            final TextView lyricView = new TextView(activity);
                                            lyricView.setText(upperCase ? newLyricsVal.toUpperCase() : newLyricsVal);
                                            lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                            lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                            lyricView.setTextSize(16.0f);
                                            lyricView.setSingleLine(false);
                                            lyricView.setBackgroundResource(R.drawable.textview_bg_red_sq);
                                            lyricView.setGravity(17);
                                            ((GradientDrawable) lyricView.getBackground().getCurrent()).setColor(TT_LMTVideoEditActivity.selectedBackColor);
                                            lyricView.setLayoutParams(params);
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    container.addView(lyricView);
                                                }
                                            });
                                            views[0] = lyricView;
                                        }
                                    }
                                }
                            } else {
                                // Theme 11 gives one multi-line box at the bottom centre, ignoring
                                // directionIndex and the alternate flag. Its size depends on
                                // whether the caller passed a text size of exactly 12.
                                if (TT_LMTVideoEditActivity.themeIndex == 11) {
                                    double screenWidth = (double) activity.getResources().getDisplayMetrics().widthPixels;
                                    LayoutParams params;
                                    // This is an exact float comparison, so only 12.0f takes the
                                    // smaller box; 12.5 or 11.9 take the other branch.
                                    if (textSize == 12.0f) {
                                        // Shrinks the reference width by 1.5: at 1080 pixels the
                                        // box becomes 504 by 216 (720 x 0.7 by 720 x 0.3).
                                        screenWidth /= 1.5d;
                                        params = new LayoutParams((int) (screenWidth * 0.7d), (int) (screenWidth * 0.3d));
                                    } else {
                                        // Uses the full width as the basis: at 1080 pixels the box
                                        // is 756 by 324.
                                        params = new LayoutParams((int) (screenWidth * 0.7d), (int) (0.3d * screenWidth));
                                        // Overrides the caller's size with 18 for the larger box.
                                        // textSize is a local copy, so the caller's variable is
                                        // unchanged.
                                        textSize = 18.0f;
                                    }
                                    // 15 pixels of bottom margin keep the box off the container's
                                    // lower edge.
                                    params.setMargins(0, 0, 0, 15);
                                    String newLyricsVal = lyricLines.get(0)[lyricIndex].replace(",", "\n");
                                    views = new TextView[1];
                                    // 81 = BOTTOM | CENTER_HORIZONTAL, the same anchor as theme 3.
                                    container.setGravity(81);
                                    final TextView lyricView = new TextView(activity);
                                    lyricView.setText(upperCase ? newLyricsVal.toUpperCase() : newLyricsVal);
                                    lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                    lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                    // Uses textSize, which is 12 in the small case and 18
                                    // otherwise.
                                    lyricView.setTextSize(textSize);
                                    lyricView.setSingleLine(false);
                                    // The background resource is used as is and not recoloured, so
                                    // selectedBackColor has no effect in theme 11.
                                    lyricView.setBackgroundResource(R.drawable.textview_bg_theme4);
                                    lyricView.setGravity(17);
                                    lyricView.setLayoutParams(params);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            container.addView(lyricView);
                                        }
                                    });
                                    views[0] = lyricView;
                                } else {
                                    // Default layout for every theme not matched above: one
                                    // single-line view per comma piece, as in theme 3, but placed
                                    // by directionIndex. A direction outside 0 to 4 adds nothing
                                    // and returns an array of nulls of length countVals.
                                    if (TT_LMTVideoEditActivity.directionIndex == 0) {
                                        if (alternate) {
                                            alternate = Boolean.valueOf(false);
                                            // WRAP_CONTENT params shared by all pieces of the
                                            // line, so changes made through ox1 apply to all of
                                            // them.
                                            LayoutParams lParams = new LayoutParams(-2, -2);
                                            // 3 is Gravity.LEFT alone, with no vertical component.
                                            container.setGravity(3);
                                            for (int i = 0; i < countVals; i++) {
                                                final TextView newLyric = new TextView(activity);
                                                // rawVals[i] is in range because the loop runs to
                                                // countVals, the length of rawVals.
                                                newLyric.setText(upperCase ? rawVals[i].toUpperCase() : rawVals[i]);
                                                newLyric.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                                newLyric.setBackgroundColor(TT_LMTVideoEditActivity.selectedBackColor);
                                                newLyric.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                                // The per-piece layouts use the caller's textSize.
                                                newLyric.setTextSize(textSize);
                                                newLyric.setSingleLine(true);
                                                // Only the first two pieces get an ox1 call, with 50
                                                // for the first and 10 for the second. Pieces from
                                                // index 2 on get the shared params as the earlier
                                                // calls left them.
                                                if (i == 0) {
                                                    ox1.d(newLyric, lParams, 0, 50, 0, 0);
                                                } else if (i == 1) {
                                                    ox1.d(newLyric, lParams, 0, 10, 0, 0);
                                                    // swapFlag on TT_LMTVideoEditActivity is set true
                                                    // only when the line has at least two pieces; a
                                                    // single-piece line leaves it as it was.
                                                    TT_LMTVideoEditActivity.swapFlag = true;
                                                }
                                                newLyric.setLayoutParams(lParams);
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        container.addView(newLyric);
                                                    }
                                                });
                                                views[i] = newLyric;
                                            }
                                        } else {
                                            // Second of the pair sends the pieces to the
                                            // bottom-right (85) and returns alternate to true.
                                            alternate = Boolean.valueOf(true);
                                            LayoutParams lParams = new LayoutParams(-2, -2);
                                            container.setGravity(85);
                                            for (int i = 0; i < countVals; i++) {
                                                final TextView newLyric = new TextView(activity);
                                                newLyric.setText(upperCase ? rawVals[i].toUpperCase() : rawVals[i]);
                                                newLyric.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                                newLyric.setBackgroundColor(TT_LMTVideoEditActivity.selectedBackColor);
                                                newLyric.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                                newLyric.setTextSize(textSize);
                                                newLyric.setSingleLine(true);
                                                if (i == 0) {
                                                    // The first and second pieces get the same ox1.c
                                                    // call with 0, 0, 0, 10.
                                                    ox1.c(newLyric, lParams, 0, 0, 0, 10);
                                                } else if (i == 1) {
                                                    ox1.c(newLyric, lParams, 0, 0, 0, 10);
                                                    // Cleared only when a second piece exists, mirroring
                                                    // how the other half sets it.
                                                    TT_LMTVideoEditActivity.swapFlag = false;
                                                }
                                                newLyric.setLayoutParams(lParams);
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        container.addView(newLyric);
                                                    }
                                                });
                                                views[i] = newLyric;
                                            }
                                        }
                                    } else if (TT_LMTVideoEditActivity.directionIndex == 1) {
                                        // Direction 1 places the pieces top-left (51). Every piece
                                        // gets an ox1.d call, with 50 for the first and 10 for the
                                        // rest.
                                        LayoutParams lParams = new LayoutParams(-2, -2);
                                        container.setGravity(51);
                                        for (int i = 0; i < countVals; i++) {
                                            final TextView newLyric = new TextView(activity);
                                            newLyric.setText(upperCase ? rawVals[i].toUpperCase() : rawVals[i]);
                                            newLyric.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                            newLyric.setBackgroundColor(TT_LMTVideoEditActivity.selectedBackColor);
                                            newLyric.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                            newLyric.setTextSize(textSize);
                                            newLyric.setSingleLine(true);
                                            if (i == 0) {
                                                ox1.d(newLyric, lParams, 0, 50, 0, 0);
                                            } else {
                                                ox1.d(newLyric, lParams, 0, 10, 0, 0);
                                            }
                                            newLyric.setLayoutParams(lParams);
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    container.addView(newLyric);
                                                }
                                            });
                                            views[i] = newLyric;
                                        }
                                    } else if (TT_LMTVideoEditActivity.directionIndex == 2) {
                                        // Direction 2 places the pieces top-right (53), using
                                        // ox1.e with the same 50-then-10 pattern.
                                        LayoutParams lParams = new LayoutParams(-2, -2);
                                        container.setGravity(53);
                                        for (int i = 0; i < countVals; i++) {
                                            final TextView newLyric = new TextView(activity);
                                            newLyric.setText(upperCase ? rawVals[i].toUpperCase() : rawVals[i]);
                                            newLyric.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                            newLyric.setBackgroundColor(TT_LMTVideoEditActivity.selectedBackColor);
                                            newLyric.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                            newLyric.setTextSize(textSize);
                                            newLyric.setSingleLine(true);
                                            if (i == 0) {
                                                ox1.e(newLyric, lParams, 0, 50, 0, 0);
                                            } else {
                                                ox1.e(newLyric, lParams, 0, 10, 0, 0);
                                            }
                                            newLyric.setLayoutParams(lParams);
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    container.addView(newLyric);
                                                }
                                            });
                                            views[i] = newLyric;
                                        }
                                    } else if (TT_LMTVideoEditActivity.directionIndex == 3) {
                                        // Direction 3 places the pieces bottom-left (83), and
                                        // every piece gets the same ox1.b call.
                                        LayoutParams lParams = new LayoutParams(-2, -2);
                                        container.setGravity(83);
                                        for (int i = 0; i < countVals; i++) {
                                            final TextView newLyric = new TextView(activity);
                                            newLyric.setText(upperCase ? rawVals[i].toUpperCase() : rawVals[i]);
                                            newLyric.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                            newLyric.setBackgroundColor(TT_LMTVideoEditActivity.selectedBackColor);
                                            newLyric.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                            newLyric.setTextSize(textSize);
                                            newLyric.setSingleLine(true);
                                            ox1.b(newLyric, lParams, 0, 0, 0, 10);
                                            newLyric.setLayoutParams(lParams);
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    container.addView(newLyric);
                                                }
                                            });
                                            views[i] = newLyric;
                                        }
                                    } else if (TT_LMTVideoEditActivity.directionIndex == 4) {
                                        // Direction 4 places the pieces bottom-right (85), and
                                        // every piece gets the same ox1.c call. Neither alternate
                                        // nor swapFlag is touched.
                                        LayoutParams lParams = new LayoutParams(-2, -2);
                                        container.setGravity(85);
                                        for (int i = 0; i < countVals; i++) {
                                            final TextView newLyric = new TextView(activity);
                                            newLyric.setText(upperCase ? rawVals[i].toUpperCase() : rawVals[i]);
                                            newLyric.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                                            newLyric.setBackgroundColor(TT_LMTVideoEditActivity.selectedBackColor);
                                            newLyric.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                                            newLyric.setTextSize(textSize);
                                            newLyric.setSingleLine(true);
                                            ox1.c(newLyric, lParams, 0, 0, 0, 10);
                                            newLyric.setLayoutParams(lParams);
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    container.addView(newLyric);
                                                }
                                            });
                                            views[i] = newLyric;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Themes 6 and 9 add the view directly instead of posting to the UI thread.
                    String newLyricsVal = lyricLines.get(0)[lyricIndex].replace(",", "\n");
                    // Themes 6 and 9 produce one multi-line view; null remains in the slot if
                    // directionIndex is outside 0 to 4.
                    views = new TextView[1];
                    // Direction 0 alternates between left and bottom-right using the same
                    // alternate flag as the other themes.
                    if (TT_LMTVideoEditActivity.directionIndex == 0) {
                        if (alternate) {
                            alternate = Boolean.valueOf(false);
                            // Fresh WRAP_CONTENT params on each call, so the box sizes to its text
                            // plus padding.
                            LayoutParams paramx = new LayoutParams(-2, -2);
                            // Gravity 3 (LEFT) with no vertical part, unlike the 51 used for
                            // direction 1.
                            container.setGravity(3);
                            TextView lyricView = new TextView(activity);
                            if (upperCase) {
                                lyricView.setText(newLyricsVal.toUpperCase());
                            } else {
                                lyricView.setText(newLyricsVal);
                            }
                            lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                            // A fixed background resource, so selectedBackColor is not used in
                            // themes 6 and 9.
                            lyricView.setBackgroundResource(R.drawable.textview_bg_black);
                            lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                            // A fixed 16, so the caller's textSize has no effect here.
                            lyricView.setTextSize(16.0f);
                            lyricView.setSingleLine(false);
                            lyricView.setGravity(17);
                            // ox1.d receives -30 as its first number here, where the default theme
                            // passes 0.
                            ox1.d(lyricView, paramx, -30, 50, 0, 0);
                            // Padding is in pixels: 60 on the left and 30 elsewhere. The
                            // right-hand placements mirror this with 60 on the right.
                            lyricView.setPadding(60, 30, 30, 30);
                            lyricView.setLayoutParams(paramx);
                            // Because the add happens immediately, the returned view already has
                            // the container as its parent.
                            container.addView(lyricView);
                            views[0] = lyricView;
                        } else {
                            alternate = Boolean.valueOf(true);
                            LayoutParams paramx = new LayoutParams(-2, -2);
                            // 85 = BOTTOM | RIGHT for the second half of the pair.
                            container.setGravity(85);
                            TextView lyricView = new TextView(activity);
                            if (upperCase) {
                                lyricView.setText(newLyricsVal.toUpperCase());
                            } else {
                                lyricView.setText(newLyricsVal);
                            }
                            lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                            lyricView.setBackgroundResource(R.drawable.textview_bg_black);
                            lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                            lyricView.setTextSize(16.0f);
                            lyricView.setGravity(17);
                            lyricView.setSingleLine(false);
                            // ox1.c receives -30 as its third number here, where the left-side
                            // calls put -30 first.
                            ox1.c(lyricView, paramx, 0, 0, -30, 10);
                            // Padding mirrors the left case, with 60 on the right side.
                            lyricView.setPadding(30, 30, 60, 30);
                            lyricView.setLayoutParams(paramx);
                            container.addView(lyricView);
                            views[0] = lyricView;
                        }
                    } else if (TT_LMTVideoEditActivity.directionIndex == 1) {
                        LayoutParams paramx = new LayoutParams(-2, -2);
                        // Direction 1 uses top-left (51) with the same params and padding as the
                        // first half of direction 0.
                        container.setGravity(51);
                        TextView lyricView = new TextView(activity);
                        if (upperCase) {
                            lyricView.setText(newLyricsVal.toUpperCase());
                        } else {
                            lyricView.setText(newLyricsVal);
                        }
                        lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                        lyricView.setBackgroundResource(R.drawable.textview_bg_black);
                        lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                        lyricView.setGravity(17);
                        lyricView.setTextSize(16.0f);
                        lyricView.setSingleLine(false);
                        ox1.d(lyricView, paramx, -30, 50, 0, 0);
                        lyricView.setPadding(60, 30, 30, 30);
                        lyricView.setLayoutParams(paramx);
                        container.addView(lyricView);
                        views[0] = lyricView;
                    } else if (TT_LMTVideoEditActivity.directionIndex == 2) {
                        LayoutParams paramx = new LayoutParams(-2, -2);
                        // Direction 2 uses top-right (53).
                        container.setGravity(53);
                        TextView lyricView = new TextView(activity);
                        if (upperCase) {
                            lyricView.setText(newLyricsVal.toUpperCase());
                        } else {
                            lyricView.setText(newLyricsVal);
                        }
                        lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                        lyricView.setBackgroundResource(R.drawable.textview_bg_black);
                        lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                        lyricView.setGravity(17);
                        lyricView.setTextSize(16.0f);
                        lyricView.setSingleLine(false);
                        // For this right-hand placement, -30 moves to the third number and padding
                        // puts 60 on the right.
                        ox1.e(lyricView, paramx, 0, 50, -30, 0);
                        lyricView.setPadding(30, 30, 60, 30);
                        lyricView.setLayoutParams(paramx);
                        container.addView(lyricView);
                        views[0] = lyricView;
                    } else if (TT_LMTVideoEditActivity.directionIndex == 3) {
                        LayoutParams paramx = new LayoutParams(-2, -2);
                        // Direction 3 uses bottom-left (83).
                        container.setGravity(83);
                        TextView lyricView = new TextView(activity);
                        if (upperCase) {
                            lyricView.setText(newLyricsVal.toUpperCase());
                        } else {
                            lyricView.setText(newLyricsVal);
                        }
                        lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                        lyricView.setBackgroundResource(R.drawable.textview_bg_black);
                        lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                        lyricView.setTextSize(16.0f);
                        lyricView.setSingleLine(false);
                        lyricView.setGravity(17);
                        // ox1.b receives -30 first and 10 last, and padding keeps 60 on the left.
                        ox1.b(lyricView, paramx, -30, 0, 0, 10);
                        lyricView.setPadding(60, 30, 30, 30);
                        lyricView.setLayoutParams(paramx);
                        container.addView(lyricView);
                        views[0] = lyricView;
                    } else if (TT_LMTVideoEditActivity.directionIndex == 4) {
                        LayoutParams paramx = new LayoutParams(-2, -2);
                        // Direction 4 uses bottom-right (85), the same as the second half of
                        // direction 0 but without flipping alternate.
                        container.setGravity(85);
                        TextView lyricView = new TextView(activity);
                        if (upperCase) {
                            lyricView.setText(newLyricsVal.toUpperCase());
                        } else {
                            lyricView.setText(newLyricsVal);
                        }
                        lyricView.setTextColor(TT_LMTVideoEditActivity.selectedTextColor);
                        lyricView.setBackgroundResource(R.drawable.textview_bg_black);
                        lyricView.setTypeface(TT_LMTVideoEditActivity.customTypeface);
                        lyricView.setTextSize(16.0f);
                        lyricView.setSingleLine(false);
                        lyricView.setGravity(17);
                        ox1.c(lyricView, paramx, 0, 0, -30, 10);
                        lyricView.setPadding(30, 30, 60, 30);
                        lyricView.setLayoutParams(paramx);
                        container.addView(lyricView);
                        views[0] = lyricView;
                    }
                }
            }
            // Length is countVals for theme 3 and the default per-piece theme, and 1 for every
            // single-view theme. Elements can be null when no direction branch matched.
            return views;
        } catch (Exception ex) {
            // The stack trace is printed to standard error, and the null return is the only signal
            // the caller receives.
            ex.printStackTrace();
            return null;
        }
    }
}
