/*
 * Runs the lyric-video editing screen. A ViewPager shows eight background images while lyric
 * lines, built by LyricViewFactory into textContainer, are animated page by page in step with a
 * MediaPlayer song. startMusic resets the page counter, starts the song and posts
 * autoAdvanceRunnable. Every 3500 ms that runnable moves the pager, rebuilds the lyric views and
 * calls applyTextAnimation with a case chosen from the static themeIndex and directionIndex.
 * stopAnimations cancels all of this and releases the player, and restartPreview runs
 * stopAnimations and then startMusic. The bottom bar opens panels for themes, text colour, text
 * direction and music; the music panel's category tabs and song lists are fetched over HTTP by
 * loadCategories and loadSongs. The user's choices live in static fields such as themeIndex,
 * directionIndex, selectedTextColor and songCategories, so they are held at class level rather
 * than per instance.
 */
package com.seltenex.vombo.TT_LyricalModule.LMTActivity;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.UpdateAppearance;
import android.util.Log;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.magic.AdHelper;
import app.photoedit.animation.AnimationType;
import app.photoedit.animation.AnimatorHelper.AnimationBuilder;
import app.dialogs.EmptyMarker;
import app.dialogs.LoadingDialog;
import media.lyric.app.magic.effect.EffectBuilder;
import media.lyric.app.magic.effect.EffectState;
import media.lyric.app.magic.effect.EffectTask;
import app.ui.listener.VideoEditItemClickListener;
import app.ui.listener.VideoEditPositionClickListener;
import app.ui.listener.VideoEditSelectClickListener;
import app.model2.ImageInfo;
import app.photoedit.adapter.PhotoSelectable;
import app.lyric.display.LyricViewFactory;
import app.lyric.display.OptionTwoAction;
import media.lyric.app.magic.transformer.DefaultPageTransformer;
import media.lyric.app.magic.transformer.StackPageTransformer;

import e.g.a.h_2;
import e.g.a.i_2;
import e.g.a.j_2;
import e.g.a.k_2;
import e.g.a.l_2;
import e.g.a.o_2;
import e.g.a.p_2;
import e.g.a.q;
import e.g.a.r;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.photoedit.animation.AnimatorHelper.create;

/**
 * Serves as the click listener for the toolbar, back, next and direction views registered in
 * onCreate; onClick switches on the id of the tapped view.
 */
public class TT_LMTVideoEditActivity extends AppCompatActivity implements View.OnClickListener, PhotoSelectable, EmptyMarker {

    /**
     * Category list from the latest loadCategories reply, one entry per music tab. loadSongs
     * indexes it with selectedCategory, so the tab order and this list's order must stay the same.
     */
    public static ArrayList<ImageInfo> songCategories = new ArrayList<>();
    /**
     * Set in onCreate from a bundled Montserrat asset; no other code in this class assigns it.
     */
    public static Typeface customTypeface;
    /**
     * Text direction chosen in the position panel: 0 random, 1 top-left, 2 top-right, 3
     * bottom-left, 4 bottom-right. The same mapping is used by setDirectionColors and by the
     * onClick cases. It starts at 0 and onCreate does not reset it, so a new screen keeps the last
     * direction chosen.
     */
    public static int directionIndex;
    /**
     * Lyric text colour. applyTheme sets it for most themes, and every change of the text colour
     * picker overwrites it with the picker's colour.
     */
    public static int selectedTextColor = Color.WHITE;
    /**
     * Background colour taken from the background picker or from a theme. Theme 0 puts back
     * Integer.MIN_VALUE, and themes 6, 7, 9 and 11 leave whatever value was there before.
     */
    public static int selectedBackColor = Integer.MIN_VALUE;
    /**
     * Read only by autoAdvanceRunnable, for theme 1 with random direction: true picks animation
     * case 1 and false picks case 2. No code in this class changes it.
     */
    public static Boolean swapFlag = true;
    /**
     * Current theme, 0 to 11. applyTheme sets it, and onCreate and the opening of the theme panel
     * reset it to 0. It chooses the applyTextAnimation case in autoAdvanceRunnable and the inner
     * branch of case 0. It also decides in startMusic whether an effect task runs, which happens
     * for 6, 9 and 11.
     */
    public static int themeIndex;
    /**
     * Filled once by the static block below with seventeen entries; each entry keeps only the
     * simple name of its class.
     */
    public static ArrayList<ThemeClassEntry> themeClasses = new ArrayList<>();
    /**
     * Lets ObjectAnimator read and write RainbowSpan.offset directly; the theme 6 branch of
     * applyTextAnimation animates it from 0 to 100.
     */
    public static final Property<TT_LMTVideoEditActivity.RainbowSpan, Float> ANIMATED_COLOR_SPAN_PROPERTY = new Property<RainbowSpan, Float>(Float.class, "ANIMATED_COLOR_SPAN_FLOAT_PROPERTY") {
        @Override
        public Float get(TT_LMTVideoEditActivity.RainbowSpan object) {
            return object.offset;
        }

        @Override
        public void set(TT_LMTVideoEditActivity.RainbowSpan object, Float value) {
            object.offset = value;
        }
    };
    /**
     * Music panel and its toolbar icon and label, held in static fields. The click on languageText
     * hides the panel and greys the icon and label before it opens the language picker.
     */
    public static LinearLayout addMusicLayout;
    public static SongAdapter songAdapter;
    public static ImageView musicIcon;
    public static TextView musicText;
    public static LinearLayout themeContainer;

    static {
        // Runs once when the class is loaded, so the list is built a single time however many
        // screens are created; the order of these calls is the order of themeClasses.
        themeClasses.add(new ThemeClassEntry(e.g.a.f_2.class));
        themeClasses.add(new ThemeClassEntry(e.g.a.a.class));
        themeClasses.add(new ThemeClassEntry(e.g.a.b.class));
        themeClasses.add(new ThemeClassEntry(e.g.a.g_2.class));
        themeClasses.add(new ThemeClassEntry(k_2.class));
        themeClasses.add(new ThemeClassEntry(e.g.a.d_2.class));
        themeClasses.add(new ThemeClassEntry(e.g.a.e_2.class));
        themeClasses.add(new ThemeClassEntry(i_2.class));
        themeClasses.add(new ThemeClassEntry(j_2.class));
        themeClasses.add(new ThemeClassEntry(l_2.class));
        themeClasses.add(new ThemeClassEntry(e.g.a.m_2.class));
        themeClasses.add(new ThemeClassEntry(e.g.a.n_2.class));
        themeClasses.add(new ThemeClassEntry(o_2.class));
        themeClasses.add(new ThemeClassEntry(p_2.class));
        themeClasses.add(new ThemeClassEntry(r.class));
        themeClasses.add(new ThemeClassEntry(q.class));
        themeClasses.add(new ThemeClassEntry(h_2.class));
        songCategories = new ArrayList<>();
    }

    /**
     * Number of leading characters that typingRunnable colours red. It runs from 0 up to the line
     * length and goes back to 0 when a line is finished or a new typing run starts.
     */
    public int charIndex = 0;
    /**
     * Gate checked by autoAdvanceRunnable on every tick: when false, the next tick clears the
     * lyric animations and ends without rescheduling. applyTheme and restartPreview set it back to
     * true before the new run, and the runnable sets it to false after the eighth page.
     */
    public Boolean autoAdvance = true;
    public AudioManager audioManager;
    public FrameLayout animationLayout;
    public Animation arrowFadeAnim;
    public RelativeLayout bottomLeftLayout;
    public Animation bottomToOriginalAnim;
    public LinearLayout bottomContainer;
    public ImageView bottomLeftIcon;
    public RelativeLayout bottomRightLayout;
    public ImageView bottomRightIcon;
    public ImageView capIcon;
    public RelativeLayout capLayout;
    public Animation centerZoomRotateAnim;
    public ColorSeekBar colorPickerBackground;
    public Animation crossCome1Anim;
    public Animation crossCome2Anim;
    public Animation crossCome3Anim;
    public Animation crossCome4Anim;
    /**
     * Decoded once in onCreate. applyTheme hands these bitmaps to EffectState.overlayBitmap: the
     * like image for themes 6 and 9 and the love image for theme 11.
     */
    public Bitmap loveBitmap;
    public Animation handComeRightAnim;
    public RelativeLayout randomLayout;
    public ImageView randomIcon;
    public LinearLayout textDirectionAdapter;
    public Animation handComeLeftAnim;
    public Animation headInAnim;
    public Bitmap likeBitmap;
    public LinearLayoutManager linearLayoutManager;
    public TabLayout tabLayout;
    public Animation swipeLeftAnim;
    public Animation swipeRightAnim;
    public ImageView swapIcon;
    public TextView swapText;
    public ImageView themeIcon;
    public ImageView textIcon;
    public ImageView positionIcon;
    public TextView themeText;
    public TextView textStyleText;
    public TextView positionText;
    public RecyclerView themeRecycler;
    public ImageView volumeIcon;
    public ImageView volumeTwoIcon;
    public ImageView galleryIcon;
    public ImageView themeBackButton;
    public ImageView backButton;
    public ImageView backButtonSecondary;
    public LinearLayout themeAdapterLayout;
    /**
     * Colours passed to EffectBuilder.create each time startMusic starts an effect for theme 6, 9
     * or 11.
     */
    public int[] gradientColors = {Color.YELLOW, Color.GREEN, Color.WHITE, Color.RED};
    /**
     * Effect tasks added by startMusic. stopAnimations, startMusic for themes without an effect,
     * and the song completion listeners each stop every task and then empty the list.
     */
    public final List<EffectTask> activeTasks = new ArrayList<>();
    public RelativeLayout topLeftLayout;
    public RelativeLayout topRightLayout;
    public ImageView topLeftIcon;
    public ImageView topRightIcon;
    public ThemePagerAdapter pagerAdapter;
    public Animation topToOriginalAnim;
    public RelativeLayout.LayoutParams textLayoutParams;
    public Animation zoomInTextAnim;
    /**
     * Lyric line views for the page on screen, as returned by LyricViewFactory.createLyricViews.
     * Every use checks the array for null and checks its length before it touches the second and
     * third entries, so pages with one to three lines all work.
     */
    public TextView[] textViews;
    public Animation zoomOutTextAnim;
    public LinearLayout textColorContainer;
    public ColorSeekBar textColorPicker;
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public int currentPage = 0;
    /**
     * Main-thread handler that runs autoAdvanceRunnable. stopAnimations clears it and then
     * replaces it with a new Handler, so code must read this field at the moment of posting and
     * must not keep an old reference.
     */
    public Handler handler = new Handler();
    /**
     * Next pager page to show. autoAdvanceRunnable shows this page and then increments the
     * counter; startMusic and the end of the last page put it back to 0.
     */
    public int pageIndex = 0;
    public RelativeLayout colorLayout;
    public RelativeLayout positionLayout;
    public RelativeLayout textColorLayout;
    public RelativeLayout themeLayout;
    public RelativeLayout swapLayout;
    public ViewPager viewPager;
    /**
     * Switches the swipe direction in case 4 of applyTextAnimation. startMusic sets it to true, so
     * the first page of every run swipes right.
     */
    public Boolean isAnimating = true;
    public RelativeLayout playPauseLayout;
    public ImageView playPauseButton;
    public RelativeLayout loadingSongView;
    /**
     * Whether the preview counts as playing. The play/pause handlers flip it, onPause and onStop
     * set it to false, and the completion listeners flip it when the song ends.
     */
    public Boolean isPlaying = true;
    /**
     * Song player. stopAnimations, onPause and onStop release it; startMusic then builds a new one
     * from the URI string in TT_LyricalMainActivity.lastCategoryName.
     */
    public MediaPlayer mediaPlayer;
    public RecyclerView songRecycler;
    public String currentLyrics = "";
    public TextView languageText;
    public RelativeLayout loadingView;
    public ImageView nextButton;
    /**
     * Posts typingRunnable. applyTextAnimation removes the pending runnable and then creates a new
     * handler for each typing run.
     */
    public Handler typingHandler = new Handler();

    // Shows the lyric lines of the current page with the animation of the current theme and direction.
    public void applyTextAnimation(int index) {


        // Cancels the rainbow animator of the previous page. Its update listener sets text on
        // whatever textViews[0] is at the time, so if it kept running it would overwrite the new
        // page's first line with the old line's text.
        try {
            if (textAnimator != null) {
                try {
                    textAnimator.cancel();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stops any typing run still posting for the previous line. typingRunnable also writes
        // into the current textViews[0], so an old run would mix the old line into the new page.
        try {
            if (typingHandler != null && typingRunnable != null) {
                try {
                    typingHandler.removeCallbacks(typingRunnable);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }




        // index selects an animation family. 0 branches again on themeIndex; 1 to 6 animate all
        // lines the same way whatever the theme; any other value does nothing. autoAdvanceRunnable
        // maps each theme to one of these cases.
        switch (index) {
            case 0:
                // Theme 6 paints the first line with a sliding rainbow gradient and fades in the
                // second and third lines.
                if (themeIndex == 6) {
                    if (textViews != null) {
                        if (textViews[0] != null) {

                                // The span covers the whole line, and the animator changes only
                                // the span's offset. The update listener sets the same
                                // SpannableString again on every frame, which makes the view
                                // redraw and call updateDrawState with the new offset.
                                String text = textViews[0].getText().toString();
                                RainbowSpan colorSpan = new RainbowSpan(TT_LMTVideoEditActivity.this);
                                final SpannableString spannableString = new SpannableString(text);
                                spannableString.setSpan(colorSpan, 0, text.length(), 0);
                                textAnimator = ObjectAnimator.ofFloat(colorSpan, TT_LMTVideoEditActivity.ANIMATED_COLOR_SPAN_PROPERTY, new float[]{0.0f, 100.0f});
                                textAnimator.setEvaluator(new FloatEvaluator());
                                textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        textViews[0].setText(spannableString);
                                    }
                                });
                                textAnimator.setInterpolator(new LinearInterpolator());
                                // 3 * 60000 ms is three minutes. With a repeat count of 1 the
                                // animation plays twice, six minutes in all, so it outlasts the
                                // 3500 ms page. It is ended by the cancel at the top of the next
                                // call or by stopAnimations.
                                textAnimator.setDuration(3 * 60000);
                                textAnimator.setRepeatCount(1);
                                textAnimator.start();
                                if (textViews.length > 1) {
                                    if (textViews[1] != null) {
                                        // The second and third lines fade in over 2500 ms. The
                                        // third line is reached only when a second line exists.
                                        AnimationBuilder builder = create(AnimationType.FadeIn);
                                        builder.duration = 2500;
                                        builder.playOn(textViews[1]);

                                        if (textViews.length > 2) {
                                            if (textViews[2] != null) {
                                                AnimationBuilder builder1 = create(AnimationType.FadeIn);
                                                builder1.duration = 2500;
                                                builder1.playOn(textViews[2]);
                                            }
                                        }
                                    }
                                }

                        }
                    }
                }
                else if (themeIndex == 7) {
                    // Theme 7 slides only the first line in from the chosen direction. For random
                    // direction, LyricViewFactory.alternate picks between the fourth and the first
                    // cross animation; onCreate flips that flag each time, so the choice changes
                    // from one visit to the next.
                    if (textViews != null) {
                        if (textViews[0] != null) {
                            if (directionIndex == 0) {
                                if (LyricViewFactory.alternate) {
                                    textViews[0].startAnimation(crossCome4Anim);
                                } else {
                                    textViews[0].startAnimation(crossCome1Anim);
                                }

                            } else if (directionIndex == 1) {
                                textViews[0].startAnimation(crossCome1Anim);
                            } else if (directionIndex == 2) {
                                textViews[0].startAnimation(crossCome2Anim);
                            } else if (directionIndex == 3) {
                                textViews[0].startAnimation(crossCome3Anim);
                            } else if (directionIndex == 4) {
                                textViews[0].startAnimation(crossCome4Anim);
                            }
                        }
                    }
                } else if (themeIndex == 8) {
                    // Theme 8 plays the same centre zoom-rotate animation on the first line for
                    // every direction value from 0 to 4.
                    if (textViews != null) {
                        if (textViews[0] != null) {
                            if (directionIndex == 0) {
                                if (LyricViewFactory.alternate) {
                                    textViews[0].startAnimation(centerZoomRotateAnim);
                                } else {
                                    textViews[0].startAnimation(centerZoomRotateAnim);
                                }

                            } else if (directionIndex == 1) {
                                textViews[0].startAnimation(centerZoomRotateAnim);
                            } else if (directionIndex == 2) {
                                textViews[0].startAnimation(centerZoomRotateAnim);
                            } else if (directionIndex == 3) {
                                textViews[0].startAnimation(centerZoomRotateAnim);
                            } else if (directionIndex == 4) {
                                textViews[0].startAnimation(centerZoomRotateAnim);
                            }
                        }
                    }
                }
                else if (themeIndex == 9) {
                    // Theme 9 reveals the first line by colouring it red one character at a time
                    // through typingRunnable.
                    if (textViews != null) {
                        if (textViews[0] != null) {


                            // charIndex and typingText must be set before the post, because
                            // typingRunnable reads both on its first run.
                            charIndex = 0;
                            typingText = textViews[0].getText().toString();
                            int length = typingText.length();
                            int totalDuration;
                            if (length > 40) {
                                totalDuration = 1500;
                            } else if (length < 40 && length > 30) {
                                totalDuration = 2000;
                            } else {
                                totalDuration = 2500;
                            }
                            // The per-character delay spreads the whole line over a fixed total
                            // time. For example, 45 characters over 1500 ms gives 33 ms per
                            // character, and 20 characters over 2500 ms gives 125 ms. Lines of
                            // exactly 40 characters fall through to the 2500 ms branch. An empty
                            // line uses the whole total time as its delay.
                            typingDelay = length > 0 ? totalDuration / length : totalDuration;

                            // Each line gets a new Handler; the callbacks on the old one were
                            // already removed at the top of this method.
                            typingHandler = new Handler();
                            typingHandler.post(typingRunnable);
                        }
                    }
                }
                else if (themeIndex == 10) {
                    // Theme 10 zooms the first line in, whatever direction is set.
                    if (textViews != null) {
                        if (textViews[0] != null) {
                            if (directionIndex == 0) {
                                if (LyricViewFactory.alternate) {
                                    textViews[0].startAnimation(zoomInTextAnim);
                                } else {
                                    textViews[0].startAnimation(zoomInTextAnim);
                                }

                            } else if (directionIndex == 1) {
                                textViews[0].startAnimation(zoomInTextAnim);
                            } else if (directionIndex == 2) {
                                textViews[0].startAnimation(zoomInTextAnim);
                            } else if (directionIndex == 3) {
                                textViews[0].startAnimation(zoomInTextAnim);
                            } else if (directionIndex == 4) {
                                textViews[0].startAnimation(zoomInTextAnim);
                            }
                        }
                    }
                }
                else if (themeIndex == 11) {
                    // Theme 11 plays the zoom-out animation on the first line only.
                    if (textViews != null) {
                        if (textViews[0] != null) {
                            textViews[0].startAnimation(zoomOutTextAnim);
                        }
                    }
                } else {
                    // Theme 0, and any theme without its own branch, fades in up to three lines
                    // over 2500 ms each.
                    if (textViews != null) {
                        if (textViews[0] != null) {
                            AnimationBuilder builder2 = create(AnimationType.FadeIn);
                            builder2.duration = 2500;
                            builder2.playOn(textViews[0]);
                            if (textViews.length > 1) {
                                if (textViews[1] != null) {
                                    AnimationBuilder builder2xx = create(AnimationType.FadeIn);
                                    builder2xx.duration = 2500;
                                    builder2xx.playOn(textViews[1]);

                                    if (textViews.length > 2) {
                                        if (textViews[2] != null) {
                                            AnimationBuilder builder132 = create(AnimationType.FadeIn);
                                            builder132.duration = 2500;
                                            builder132.playOn(textViews[2]);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            // Used by theme 1: head-in on the first and third lines and hand-come-left on the
            // second. autoAdvanceRunnable picks this case for directions 1 and 3, and for random
            // direction when swapFlag is true.
            case 1:
                if (textViews != null) {
                    if (textViews[0] != null) {
                        textViews[0].startAnimation(headInAnim);
                        if (textViews.length > 1) {
                            if (textViews[1] != null) {
                                textViews[1].startAnimation(handComeLeftAnim);
                            }
                        }
                    }
                }
                if (textViews != null) {
                    if (textViews[0] != null) {
                        textViews[0].startAnimation(headInAnim);
                        if (textViews.length > 1) {
                            if (textViews[1] != null) {
                                textViews[1].startAnimation(handComeLeftAnim);

                                if (textViews.length > 2) {
                                    if (textViews[2] != null) {

                                        textViews[2].startAnimation(headInAnim);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            // Used by theme 1 for directions 2 and 4: it matches case 1, except that the second
            // line enters with hand-come-right.
            case 2:
                if (textViews != null) {
                    if (textViews[0] != null) {
                        textViews[0].startAnimation(headInAnim);
                        if (textViews.length > 1) {
                            if (textViews[1] != null) {
                                textViews[1].startAnimation(handComeRightAnim);

                                if (textViews.length > 2) {
                                    if (textViews[2] != null) {

                                        textViews[2].startAnimation(headInAnim);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            // Used by theme 2: every line plays the arrow fade animation, whatever the direction.
            case 3:
                if (textViews != null) {
                    if (textViews[0] != null) {
                        textViews[0].startAnimation(arrowFadeAnim);
                        if (textViews.length > 1) {
                            if (textViews[1] != null) {
                                textViews[1].startAnimation(arrowFadeAnim);

                                if (textViews.length > 2) {
                                    if (textViews[2] != null) {

                                        textViews[2].startAnimation(arrowFadeAnim);
                                    }
                                }
                            }
                        }
                    }
                }


                return;
            // Used by theme 3, which alternates the swipe direction on each page. When isAnimating
            // is true, this page swipes right and the flag turns false, so the next page swipes
            // left and sets the flag back. Example: after startMusic, pages 1, 3 and 5 swipe right
            // and pages 2, 4 and 6 swipe left.
            case 4:
                if (isAnimating) {
                    isAnimating = false;
                    if (textViews != null) {
                        if (textViews[0] != null) {
                            textViews[0].startAnimation(swipeRightAnim);
                            if (textViews.length > 1) {
                                if (textViews[1] != null) {
                                    textViews[1].startAnimation(swipeRightAnim);

                                    if (textViews.length > 2) {
                                        if (textViews[2] != null) {

                                            textViews[2].startAnimation(swipeRightAnim);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    return;
                }
                isAnimating = true;
                if (textViews != null) {
                    if (textViews[0] != null) {
                        textViews[0].startAnimation(swipeLeftAnim);
                        if (textViews.length > 1) {
                            if (textViews[1] != null) {
                                textViews[1].startAnimation(swipeLeftAnim);

                                if (textViews.length > 2) {
                                    if (textViews[2] != null) {

                                        textViews[2].startAnimation(swipeLeftAnim);
                                    }
                                }
                            }
                        }
                    }
                }

                return;
            // Used by theme 4: a 700 ms rubber-band on each line, much shorter than the 3500 ms a
            // page stays on screen.
            case 5:

                if (textViews != null) {
                    if (textViews[0] != null) {
                        AnimationBuilder builder3 = create(AnimationType.RubberBand);
                        builder3.duration = 700;
                        builder3.playOn(textViews[0]);
                        if (textViews.length > 1) {
                            if (textViews[1] != null) {
                                AnimationBuilder builder3zz = create(AnimationType.RubberBand);
                                builder3zz.duration = 700;
                                builder3zz.playOn(textViews[1]);

                                if (textViews.length > 2) {
                                    if (textViews[2] != null) {
                                        AnimationBuilder builder33 = create(AnimationType.RubberBand);
                                        builder33.duration = 700;
                                        builder33.playOn(textViews[2]);
                                    }

                                }
                            }
                        }
                    }
                }
                return;
            // Used by theme 5: the same 2500 ms fade-in as the default branch of case 0.
            case 6:
                if (textViews != null) {
                    if (textViews[0] != null) {
                        AnimationBuilder builder3 = create(AnimationType.FadeIn);
                        builder3.duration = 2500;
                        builder3.playOn(textViews[0]);
                        if (textViews.length > 1) {
                            if (textViews[1] != null) {
                                AnimationBuilder builder3zz = create(AnimationType.FadeIn);
                                builder3zz.duration = 2500;
                                builder3zz.playOn(textViews[1]);

                                if (textViews.length > 2) {
                                    if (textViews[2] != null) {
                                        AnimationBuilder builder3zzz = create(AnimationType.FadeIn);
                                        builder3zzz.duration = 2500;
                                        builder3zzz.playOn(textViews[2]);
                                    }
                                }
                            }
                        }
                    }
                }
        }

    }

    /**
     * Fetches the song categories without blocking. On success it refills songCategories and
     * builds the tabs through setupTabs. The request path ends with
     * TT_LyricalMainActivity.savedCount. songCategories is replaced with an empty list at once,
     * before the reply arrives, so it stays empty while the request is pending and stays empty if
     * the request fails.
     */
    public void loadCategories() {
        String url;
        Log.d("AAAAA", "" + TT_BMTDrawerActivity.lyricalUrl+"/Get_Category_Magical.php/"+TT_LyricalMainActivity.savedCount);

        url = TT_BMTDrawerActivity.lyricalUrl+"/Get_Category_Magical.php/"+TT_LyricalMainActivity.savedCount;
        songCategories = new ArrayList<>();
        new ArrayList();
        try {
            com.androidnetworking.common.ANRequest.GetRequestBuilder networkRequest = new com.androidnetworking.common.ANRequest.GetRequestBuilder<>(url);
            networkRequest.setTag("test");
            networkRequest.setPriority(com.androidnetworking.common.Priority.LOW);
            // The listener runs after the request completes; onCreate and onActivityResult call
            // this method and carry on without waiting.
            new com.androidnetworking.common.ANRequest<>(networkRequest).getAsJSONObject(new com.androidnetworking.interfaces.JSONObjectRequestListener() {
                @Override
                public void onError(com.androidnetworking.error.ANError anError) {
                    Log.e("AndroidNetworking", anError.getErrorDetail());
                    try {
                        // A failure is not retried; without a network the user sees a toast.
                        if (!isNetworkAvailable()) {
                            Toast.makeText(TT_LMTVideoEditActivity.this, "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("catch111", String.valueOf(e.getMessage()));
                    }


                }

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The loading view is hidden as soon as any reply arrives, even one that
                        // has no data array.
                        loadingView.setVisibility(View.GONE);
                        // The expected reply is an object whose data array holds entries with id,
                        // name, icon and color_code. If there is no data key, or data is not an
                        // array, no tabs are added.
                        if (response.has("data")) {

                            JSONArray data=null;
                            try {
                                data = response.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (data == null) {
                                return;
                            }
                            songCategories.clear();
                            songCategories = new ArrayList<>();
                            // A JSONException on any entry jumps to the outer catch. The entries
                            // read so far stay in the list, and setupTabs is not called.
                            for (int i = 0; i < data.length(); i++) {
                                songCategories.add(new ImageInfo(data.getJSONObject(i).getInt("id"), data.getJSONObject(i).getString("name"), data.getJSONObject(i).getString("icon"), data.getJSONObject(i).getString("color_code")));
                            }

                            // Tabs are built only after the whole list is filled, so each tab
                            // position matches its index in songCategories.
                            setupTabs();


                        }
                    } catch (JSONException e) {
                        Log.e("catch", String.valueOf(e.getMessage()));
                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the screen in this order: views, animations, fonts, the first lyric views, the pager,
     * the song player, the listeners, then the first preview run through startMusic and the
     * category request. The order matters: loadFonts must run before FontAdapter binds, textViews
     * must exist before the first tick, and mediaPlayer is created before startMusic so that the
     * first start reuses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // full screen
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.tt_mbitt_magic_activity_edit_video);
        Log.d("AAAA", "onCreate Video Edit" + TT_LyricalMainActivity.lastCategoryName);
        loadFonts();
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        AdHelper.fetchRemoteConfig();
        AdHelper.showBanner(this, (LinearLayout) findViewById(R.id.llBanner));
        themeIndex = 0;
        viewPager = (ViewPager) findViewById(R.id.container);
        themeLayout = (RelativeLayout) findViewById(R.id.lv_theme);
        colorLayout = (RelativeLayout) findViewById(R.id.lv_color);
        textColorLayout = (RelativeLayout) findViewById(R.id.lv_text_color);
        positionLayout = (RelativeLayout) findViewById(R.id.lv_position);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButtonSecondary = (ImageView) findViewById(R.id.iv_back1);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        swapLayout = (RelativeLayout) findViewById(R.id.lv_swapImage);
        fontListView = (RecyclerView) findViewById(R.id.listviewview);
        LinearLayoutManager fontLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        fontListView.setLayoutManager(fontLayoutManager);
        fontListView.setAdapter(new FontAdapter(this));
        swapIcon = (ImageView) findViewById(R.id.imgSwap);
        themeIcon = (ImageView) findViewById(R.id.imgTheme);
        musicIcon = (ImageView) findViewById(R.id.imgMusic);
        textIcon = (ImageView) findViewById(R.id.imgText);
        positionIcon = (ImageView) findViewById(R.id.imgPosition);
        swapText = (TextView) findViewById(R.id.txt_Swap);
        themeText = (TextView) findViewById(R.id.txt_Theme);
        musicText = (TextView) findViewById(R.id.txt_Music);
        textStyleText = (TextView) findViewById(R.id.txt_Text);
        positionText = (TextView) findViewById(R.id.txt_Position);
        volumeIcon = (ImageView) findViewById(R.id.volume);
        volumeTwoIcon = (ImageView) findViewById(R.id.volumetwo);
        galleryIcon = (ImageView) findViewById(R.id.gallery);
        themeBackButton = (ImageView) findViewById(R.id.theme_back);
        playPauseLayout = (RelativeLayout) findViewById(R.id.rl_playpauseview);
        playPauseButton = (ImageView) findViewById(R.id.btn_playpause);
        capIcon = (ImageView) findViewById(R.id.iv_cap);
        capLayout = (RelativeLayout) findViewById(R.id.lv_cap);
        animationLayout = (FrameLayout) findViewById(R.id.animation_lv);
        RelativeLayout rootAnimationLayout = (RelativeLayout) findViewById(R.id.root_animation_lv);
        themeContainer = (LinearLayout) findViewById(R.id.lv_theme1);
        randomLayout = (RelativeLayout) findViewById(R.id.lv_direction_random);
        topLeftLayout = (RelativeLayout) findViewById(R.id.lv_direction_top_left);
        topRightLayout = (RelativeLayout) findViewById(R.id.lv_direction_top_right);
        bottomLeftLayout = (RelativeLayout) findViewById(R.id.lv_direction_bottom_left);
        bottomRightLayout = (RelativeLayout) findViewById(R.id.lv_direction_bottom_right);
        themeAdapterLayout = (LinearLayout) findViewById(R.id.theme_adepter);
        bottomContainer = (LinearLayout) findViewById(R.id.lv_bottom_container);
        textDirectionAdapter = (LinearLayout) findViewById(R.id.textDirection_adepter);
        GridView themeGridView = (GridView) findViewById(R.id.theme_gridview);
        themeRecycler = (RecyclerView) findViewById(R.id.rvThemes);
        addMusicLayout = (LinearLayout) findViewById(R.id.ll_addMusic);
        textColorContainer = (LinearLayout) findViewById(R.id.colorpicktextcolor);
        themeRecycler.setHasFixedSize(false);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        themeRecycler.setLayoutManager(linearLayoutManager);
        // Each theme icon gets 8 px on all four sides, so two neighbouring icons end up 16 px
        // apart.
        themeRecycler.addItemDecoration(new SpacingItemDecoration(8));
        try {
            getIntent().getStringArrayListExtra("patharray");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnimationUtils.loadAnimation(this, R.anim.center_zoom);
        swipeRightAnim = AnimationUtils.loadAnimation(this, R.anim.swipe_right);
        swipeLeftAnim = AnimationUtils.loadAnimation(this, R.anim.swipe_left);
        AnimationUtils.loadAnimation(this, R.anim.enter_anim_rtl);
        AnimationUtils.loadAnimation(this, R.anim.exit_anim_rtl);
        AnimationUtils.loadAnimation(this, R.anim.shake);
        AnimationUtils.loadAnimation(this, R.anim.anim_left);
        headInAnim = AnimationUtils.loadAnimation(this, R.anim.head_in);
        handComeLeftAnim = AnimationUtils.loadAnimation(this, R.anim.hand_come_left);
        handComeRightAnim = AnimationUtils.loadAnimation(this, R.anim.hand_come_right);
        arrowFadeAnim = AnimationUtils.loadAnimation(this, R.anim.arrow_fadein_out);
        bottomToOriginalAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_to_original);
        topToOriginalAnim = AnimationUtils.loadAnimation(this, R.anim.top_to_original);
        zoomInTextAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_in_text);
        zoomOutTextAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_out_text);
        crossCome1Anim = AnimationUtils.loadAnimation(this, R.anim.cross_come1);
        crossCome2Anim = AnimationUtils.loadAnimation(this, R.anim.cross_come2);
        crossCome4Anim = AnimationUtils.loadAnimation(this, R.anim.cross_come4);
        crossCome3Anim = AnimationUtils.loadAnimation(this, R.anim.cross_come3);
        centerZoomRotateAnim = AnimationUtils.loadAnimation(this, R.anim.center_zoom_rotate);
        textContainer = (LinearLayout) findViewById(R.id.rlText);
        colorPickerBackground = (ColorSeekBar) findViewById(R.id.ColorPickerView2);
        textColorPicker = (ColorSeekBar) findViewById(R.id.ColorPicker_txtcolor);
        new LoadingDialog().setCancelable(false);
        if (e.l.a.d.g.a.ox1.a(this, "9")) {
            // one-time hint on the lyrical theme button
            View themeButton = findViewById(R.id.lv_theme);
            com.getkeepsafe.taptargetview.TapTarget tapTarget = com.getkeepsafe.taptargetview.TapTarget.forView(themeButton, "Choose Lyrical Theme",
                    "Click here to set new lyrical theme to Create your video");
            tapTarget.outerCircleColor(R.color.white);
            tapTarget.outerCircleAlpha(0.96F);
            tapTarget.targetCircleColor(R.color.app_tranparent);
            tapTarget.titleTextSize(22);
            tapTarget.titleTextColor(R.color.blue);
            tapTarget.descriptionTextColor(R.color.blue);
            tapTarget.descriptionTextColor(R.color.brown);
            tapTarget.descriptionTextSize(18);
            Typeface typeface = Typeface.DEFAULT_BOLD;
            if (typeface == null) {
                throw new IllegalArgumentException("Cannot use a null typeface");
            }
            tapTarget.titleTypeface(typeface);
            tapTarget.drawShadow(true);
            tapTarget.cancelable(false);
            tapTarget.tintTarget(false);
            tapTarget.transparentTarget(false);
            tapTarget.targetRadius(30);
            com.getkeepsafe.taptargetview.TapTargetView.showFor(this, tapTarget, new OptionTwoAction(this));
        }
        try {
            // The lyric container gets a fixed width from a dimension resource. Any exception here
            // is only logged, and the container keeps its inflated layout.
            int width = (int) getResources().getDimension(R.dimen.viewpagetwidthtemp);
            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeFile(e.l.a.d.g.a.ox1.u + "/0.jpg", options);
            textLayoutParams = new RelativeLayout.LayoutParams(width, -1);
            textLayoutParams.addRule(17);
            textContainer.setLayoutParams(textLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // LyricViewFactory.clearLyrics runs before createLyricViews builds the views for page 0 at
        // text size 18, and those views are ready before the first tick.
        LyricViewFactory.clearLyrics();
        customTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular_0.otf");
        textViews = LyricViewFactory.createLyricViews(this, textContainer, pageIndex, 18.0F);
        pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager());
        viewPager.setPageTransformer(true, new DefaultPageTransformer());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPositionIndex);
        try {
            // MediaPlayer.create returns null when the song cannot be opened, and Uri.parse throws
            // NullPointerException when lastCategoryName is null. In either case startMusic tries
            // to create the player again.
            mediaPlayer = MediaPlayer.create(this, Uri.parse(TT_LyricalMainActivity.lastCategoryName));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        ArrayList<Integer> themeIcons = new ArrayList<>();
        themeIcons.add(R.drawable.none);
        themeIcons.add(R.drawable.ic_theme1);
        themeIcons.add(R.drawable.ic_theme2);
        themeIcons.add(R.drawable.ic_theme3);
        themeIcons.add(R.drawable.ic_theme4);
        themeIcons.add(R.drawable.ic_theme5);
        themeIcons.add(R.drawable.ic_theme6);
        themeIcons.add(R.drawable.ic_theme7);
        themeIcons.add(R.drawable.ic_theme8);
        themeIcons.add(R.drawable.ic_theme9);
        themeIcons.add(R.drawable.ic_theme10);
        themeIcons.add(R.drawable.ic_theme11);
        themeRecycler.setAdapter(new ThemeAdapter(themeIcons));
        swapLayout.setOnClickListener(this);
        themeLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        textColorLayout.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backButtonSecondary.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        themeBackButton.setOnClickListener(this);
        randomLayout.setOnClickListener(this);
        topLeftLayout.setOnClickListener(this);
        topRightLayout.setOnClickListener(this);
        bottomLeftLayout.setOnClickListener(this);
        bottomRightLayout.setOnClickListener(this);
        try {
            // This listener is set on the first player only. Players that startMusic recreates get
            // their own completion listeners there.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        isPlaying = !isPlaying;
                        try {
                            stopAnimations();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        playPauseButton.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tapping the preview area shows a hidden play button with the pause icon, or hides a
        // visible button while the preview is playing.
        playPauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (playPauseButton.getVisibility() == View.VISIBLE) {
                        if (isPlaying) {
                            playPauseButton.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        playPauseButton.setImageResource(R.drawable.btn_pause_song);
                        playPauseButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Switches between paused and playing. Pausing stops the ticks, effects and song through
        // stopAnimations, which releases the player. Resuming calls restartPreview, which starts a
        // new player, so the song plays again from the beginning rather than from where it
        // stopped.
        playPauseButton.setOnClickListener(view -> {
            if (playPauseButton.getVisibility() == View.VISIBLE) {
                if (isPlaying) {
                    playPauseButton.setImageResource(R.drawable.btn_play_song);
                    try {
                        isPlaying = !isPlaying;
                        try {
                            stopAnimations();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        playPauseButton.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    playPauseButton.setImageResource(R.drawable.btn_pause_song);
                    try {
                        isPlaying = !isPlaying;
                        restartPreview();
                        playPauseButton.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                playPauseButton.setVisibility(View.VISIBLE);
            }
        });
        // The cap icon shows the current LyricViewFactory.upperCase value here and again after
        // every toggle.
        if (LyricViewFactory.upperCase) {
            capIcon.setImageResource(R.drawable.ic_capall);
        } else {
            capIcon.setImageResource(R.drawable.ic_cap);
        }
        // Flips upper-case lyrics and saves the choice in the CapAll_SettingL preferences under
        // CapAll_. It then restarts the preview, so every page's lyric views are built again from
        // the first page with the new setting.
        capLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LyricViewFactory.upperCase) {
                    LyricViewFactory.upperCase = false;
                } else {
                    LyricViewFactory.upperCase = true;
                }
                Activity activity = TT_LMTVideoEditActivity.this;
                activity.getSharedPreferences("CapAll_SettingL", 0).edit().putBoolean("CapAll_", LyricViewFactory.upperCase).apply();
                if (LyricViewFactory.upperCase) {
                    capIcon.setImageResource(R.drawable.ic_capall);
                } else {
                    capIcon.setImageResource(R.drawable.ic_cap);
                }
                restartPreview();
            }
        });
        volumeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mutes the whole music stream through AudioManager, not only mediaPlayer; the
                // second icon sets the stream back to unmuted.
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                volumeTwoIcon.setVisibility(View.VISIBLE);
                volumeIcon.setVisibility(View.GONE);
            }
        });
        volumeTwoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                volumeTwoIcon.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.VISIBLE);
            }
        });
        galleryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TT_LMTVideoEditActivity.this, TT_LMT_ImagePickerActivity.class);
                startActivity(intent);
            }
        });
        loveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loves);
        likeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.like);
        // The overlay image starts as the like bitmap; applyTheme replaces it for theme 11.
        EffectState.overlayBitmap = likeBitmap;
        // Flipped each time the screen is created, so theme 7 with random direction alternates
        // between two entry animations from one visit to the next.
        LyricViewFactory.alternate = !LyricViewFactory.alternate;
        // Starts the first run with themeIndex 0 and reuses the player created above; autoAdvance
        // is still true from its field initializer.
        startMusic();
        colorPickerBackground.setMaxPosition(100);
        colorPickerBackground.setShowAlphaBar(true);
        colorPickerBackground.setThumbHeight(25.0F);
        colorPickerBackground.setDisabledColor(-7829368);
        colorPickerBackground.setColor(R.color.black);
        textColorPicker.setMaxPosition(100);
        textColorPicker.setShowAlphaBar(true);
        textColorPicker.setThumbHeight(15.0F);
        textColorPicker.setDisabledColor(-7829368);
        textColorPicker.setColor(R.color.white);
        // Only records the background colour; unlike the text colour picker, it does not restart
        // the preview.
        colorPickerBackground.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                Log.d("TAG", "fgfd" + colorPickerBackground.getColor());
                selectedBackColor = colorPickerBackground.getColor();
            }
        });
        randomIcon = (ImageView) findViewById(R.id.img_direction_random);
        topLeftIcon = (ImageView) findViewById(R.id.img_direction_top_left);
        topRightIcon = (ImageView) findViewById(R.id.img_direction_top_right);
        bottomLeftIcon = (ImageView) findViewById(R.id.img_direction_bottom_left);
        bottomRightIcon = (ImageView) findViewById(R.id.img_direction_bottom_right);
        languageText = (TextView) findViewById(R.id.imglang);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        songRecycler = (RecyclerView) findViewById(R.id.songdatarcylr);
        loadingView = (RelativeLayout) findViewById(R.id.loading);
        loadingSongView = (RelativeLayout) findViewById(R.id.loadingsong);
        songRecycler = (RecyclerView) findViewById(R.id.songdatarcylr);
        songRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        songRecycler.addItemDecoration(new widget.SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));
        songAdapter = new SongAdapter(this);
        pendingObjects = new ArrayList<>();
        // Categories are requested only when TT_BMLFWT_MyApplication reports a connection.
        // Otherwise a toast is shown, and no tabs exist until a language is picked.
        try {
            if (TT_BMLFWT_MyApplication.isNetworkConnected(this)) {
                loadCategories();
            } else {
                Toast.makeText(this, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        // Opens the language category picker with request code 1111; onActivityResult checks for
        // that code before it reloads the categories.
        languageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMusicLayout.setVisibility(View.GONE);
                musicIcon.setImageDrawable(getDrawable(R.drawable.btn_music));
                musicText.setTextColor(getResources().getColor(R.color.gray_text));
                Intent intent = new Intent(TT_LMTVideoEditActivity.this, TT_AddMusic_LanguageCatActivity.class);
                startActivityForResult(intent, 1111);
            }
        });
    }

    /**
     * Appends one tab per songCategories entry, titled from the entry, in list order, so a tab's
     * position is also its index in songCategories. Tabs are only added here, so callers must
     * empty the TabLayout first, as onActivityResult does. The same selection listener is set on
     * every pass, and the last one set stays in effect.
     */
    public void setupTabs() {
        Log.d("AAAA", "" + "setupTabIconsmagic" + songCategories.size());
        for (int i = 0; i < songCategories.size(); i++) {
            try {
                // The listener is set before the first addTab. TabLayout selects the first tab
                // added to an empty layout, so that selection fires onTabSelected and loads the
                // songs for category 0.
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        Log.e("juikjui", "  " + tab.getPosition());

                        // The tab position becomes selectedCategory, and loadSongs uses it as the
                        // index into songCategories.
                        selectedCategory = tab.getPosition();
                        songAdapter.notifyDataSetChanged();
                        loadSongs();
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                String title = "" + songCategories.get(i).title;
                Log.e("kkkkk123", "---" + title);
                tabLayout.addTab(tabLayout.newTab().setText(title));


            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }
        }

    }

    /**
     * Holds the lyric line views; autoAdvanceRunnable empties it before the next page's views are
     * created.
     */
    public LinearLayout textContainer;
    /**
     * Theme 6's rainbow animator, kept in a field so that applyTextAnimation and stopAnimations
     * can cancel it.
     */
    public ObjectAnimator textAnimator;

    // Colours the typed part of the lyric line one character further on each run.
    public Runnable typingRunnable =  new Runnable() {
        @Override
        public void run() {
            // Runs length + 1 times for one line: charIndex goes 0, 1, up to the length, and the
            // run after that resets it. Example: a 5-character line has a 2500 ms total and a 500
            // ms delay. It shows 0 to 5 red characters between 0 and 2.5 s, and the run at 3 s
            // resets the index and stops.
            if (charIndex <= typingText.length()) {

                SpannableString spannableString = new SpannableString(typingText);

                ForegroundColorSpan spanToColor = new ForegroundColorSpan(Color.RED);
                // With SPAN_INCLUSIVE_EXCLUSIVE and end charIndex, exactly the first charIndex
                // characters turn red; at 0 the span is empty and the whole line keeps its normal
                // colour.
                spannableString.setSpan(spanToColor, 0, charIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // setText goes through runOnUiThread; when this runnable is already on the main
                // thread, the update runs at once.
                runOnUiThread(new Runnable() {
                    public void run() {
                        textViews[0].setText(spannableString);
                    }
                });

                charIndex++;
                // Reposts itself on the handler the field holds at this moment, which
                // applyTextAnimation may have replaced since the run began.
                if (typingHandler != null) {
                    typingHandler.postDelayed(this, typingDelay);
                } else {
                    charIndex = 0;
                }


            } else {
                // Past the end of the line the index goes back to 0 and the runnable stops
                // reposting itself.
                charIndex = 0;
                if (typingHandler != null) {
                    typingHandler.removeCallbacks(this);
                }
            }

        }
    };

    // Moves the preview to the next page and animates its lyric lines; stops after the last page.
    public Runnable autoAdvanceRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Clears the previous page's view animations before those views are removed.
                if (textViews != null && textViews[0] != null) {
                    textViews[0].clearAnimation();
                    if (textViews.length > 1 && textViews[1] != null) {
                        textViews[1].clearAnimation();
                        if (textViews.length > 2 && textViews[2] != null) {
                            textViews[2].clearAnimation();
                        }
                    }
                }
                // With autoAdvance off, the tick ends here and is not reposted. isAnimating
                // returns to true, so the next run starts with a right swipe.
                if (!autoAdvance) {
                    isAnimating = true;
                    return;
                }
                // Shows page pageIndex and moves the counter on. The lyric views below use
                // pageIndex - 1, which is the page just shown. Example: the first tick shows page
                // 0 with lyric index 0 and leaves pageIndex at 1.
                int page = pageIndex;
                pageIndex = page + 1;
                viewPager.setCurrentItem(page, true);
                // Sets the app-wide preview flag on every tick; no code in this class clears it.
                TT_BMLFWT_MyApplication.isPreviewRunning = true;
                // The container is emptied before createLyricViews is given it again for the new
                // page.
                if (textContainer.getChildCount() > 0) {
                    textContainer.removeAllViews();
                    textContainer.removeAllViewsInLayout();
                }
                if (textViews != null && textViews[0] != null) {
                    textViews[0].setVisibility(View.GONE);
                    if (textViews.length > 1 && textViews[1] != null) {
                        textViews[1].setVisibility(View.GONE);
                        if (textViews.length > 2 && textViews[2] != null) {
                            textViews[2].setVisibility(View.GONE);
                        }
                    }
                }
                textViews = new TextView[2];
                textViews = LyricViewFactory.createLyricViews(TT_LMTVideoEditActivity.this, textContainer, pageIndex - 1, 18.0F);
                if (textViews != null && textViews[0] != null) {
                    textViews[0].setVisibility(View.VISIBLE);
                    if (textViews != null && textViews.length > 1 && textViews[1] != null) {
                        textViews[1].setVisibility(View.VISIBLE);
                        if (textViews.length > 2 && textViews[2] != null) {
                            textViews[2].setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Maps theme and direction to an applyTextAnimation case. Themes 0 and 6 to 11 use
                // case 0, which branches on themeIndex itself. Theme 1 uses case 1 for directions
                // 1 and 3 and case 2 for directions 2 and 4, with swapFlag deciding for random.
                // Themes 2 to 5 use cases 3 to 6 whatever the direction. A directionIndex outside
                // 0 to 4 leaves themes 0, 1 and 6 to 10 unanimated.
                if (themeIndex == 0 || themeIndex == 6 || themeIndex == 7 || themeIndex == 8 || themeIndex == 9 || themeIndex == 10) {
                    if (directionIndex == 0) {
                        if (swapFlag) {
                            applyTextAnimation(0);
                        } else {
                            applyTextAnimation(0);
                        }
                    } else if (directionIndex == 1 || directionIndex == 2 || directionIndex == 3 || directionIndex == 4) {
                        applyTextAnimation(0);
                    }
                } else if (themeIndex == 1) {
                    if (directionIndex == 0) {
                        if (swapFlag) {
                            applyTextAnimation(1);
                        } else {
                            applyTextAnimation(2);
                        }
                    } else if (directionIndex == 1) {
                        applyTextAnimation(1);
                    } else if (directionIndex == 2) {
                        applyTextAnimation(2);
                    } else if (directionIndex == 3) {
                        applyTextAnimation(1);
                    } else if (directionIndex == 4) {
                        applyTextAnimation(2);
                    }
                } else if (themeIndex == 2) {
                    applyTextAnimation(3);
                } else if (themeIndex == 3) {
                    applyTextAnimation(4);
                } else if (themeIndex == 4) {
                    applyTextAnimation(5);
                } else if (themeIndex == 5) {
                    applyTextAnimation(6);
                } else if (themeIndex == 11) {
                    applyTextAnimation(0);
                }
                // The run stops after the eighth page, when pageIndex reaches 8, which matches
                // ThemePagerAdapter's eight pages. The counter goes back to 0 and autoAdvance
                // turns off, so a new run needs restartPreview or applyTheme. Otherwise the next
                // tick comes 3500 ms later, so pages 0 to 7 appear at about 0.1 s, 3.6 s and so on
                // up to 24.6 s after startMusic.
                int current = pageIndex;
                pagerAdapter.getCount();
                if (current == 8) {
                    pageIndex = 0;
                    autoAdvance = false;
                    return;
                }
                handler.postDelayed(this, 3500L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Page the pager opens on in onCreate; no code in this class changes it from 0.
     */
    public int currentPositionIndex = 0;
    public int pendingIndex = 0;

    /**
     * Line being typed, copied from textViews[0] when a typing run starts. typingRunnable rebuilds
     * the coloured text from this string on every step.
     */
    public String typingText = "";
    /**
     * Milliseconds between typing steps, worked out in applyTextAnimation from the line length.
     */
    public int typingDelay = 0;
    /**
     * Fonts offered in the font strip; FontAdapter shows one row per entry, in this order.
     */
    public ArrayList<Typeface> fontTypefaces = new ArrayList<>();
    public RecyclerView fontListView;

    /**
     * Loads up to 28 bundled fonts in a fixed order. If an asset is missing, createFromAsset
     * throws and the catch keeps only the fonts loaded before it, so the font strip gets shorter
     * while the rest of the screen keeps working.
     */
    public void loadFonts() {
        try {
            fontTypefaces = new ArrayList<>();
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/default_font.ttf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (2).otf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (3).otf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (5).ttf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (6).otf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (6).ttf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (7).otf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (7).ttf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (8).otf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (8).TTF"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (9).ttf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (10).ttf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (11).ttf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (12).TTF"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (13).ttf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (14).ttf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (15).ttf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (16).TTF"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (17).ttf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (18).ttf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (19).ttf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (20).TTF"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (21).ttf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (22).ttf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (23).TTF"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (24).ttf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (4).otf"));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (5).otf"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Horizontal strip of font samples. Each row draws its label in the fontTypefaces entry at the
     * same position and marks the row equal to selectedPosition, which starts at 0.
     */
    public class FontAdapter extends RecyclerView.Adapter {
        public Context context;
        public TT_LMTVideoEditActivity activity = TT_LMTVideoEditActivity.this;
        public int selectedPosition;

        public FontAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontViewHolder(LayoutInflater.from(context).inflate(R.layout.tt_mbitt_magic_item_recyler_font_florance, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
            final FontViewHolder zoomHolder = (FontViewHolder) holder;
            zoomHolder.tv_font.setTypeface(fontTypefaces.get(pos));

            // Only the row at selectedPosition shows the selected frame. Every other row shows the
            // plain frame, so recycled rows never keep an old mark.
            if (selectedPosition == pos) {
                zoomHolder.viewFont.setVisibility(View.GONE);
                zoomHolder.viewFont_select.setVisibility(View.VISIBLE);

            } else {
                zoomHolder.viewFont.setVisibility(View.VISIBLE);
                zoomHolder.viewFont_select.setVisibility(View.GONE);
            }
            // A click is passed to VideoEditItemClickListener together with this adapter and the
            // row position.
            zoomHolder.itemView.setOnClickListener(new VideoEditItemClickListener(this, pos));
        }

        @Override
        public int getItemCount() {
            return fontTypefaces.size();
        }

        public class FontViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_font;
            public View viewFont, viewFont_select;

            public FontViewHolder(View view) {
                super(view);
                tv_font = (TextView) view.findViewById(R.id.tv_font);
                viewFont = view.findViewById(R.id.viewFont);
                viewFont_select = view.findViewById(R.id.viewFont_select);

            }
        }

    }



    /**
     * Switches the preview to theme 0 to 11. Each branch stops the running preview and sets the
     * colours, themeIndex and a page transformer; the shared tail then reattaches the pager
     * adapter and restarts the song and the ticks. autoAdvance is turned off inside the branch and
     * back on at the end, so it is true by the time startMusic posts the first tick. Any other
     * position only hides the play button.
     */
    public void applyTheme(int themePosition) {
        if (themePosition == 0) {
            try {
                stopAnimations();
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            selectedTextColor = Color.WHITE;
            selectedBackColor = Integer.MIN_VALUE;
            themeIndex = 0;
            autoAdvance = false;
            bitmaps = new ArrayList<>();
            viewPager.setPageTransformer(true, new DefaultPageTransformer());

        } else if (themePosition == 1) {
            try {
                stopAnimations();
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            selectedTextColor = getResources().getColor(R.color.theme1text);
            selectedBackColor = getResources().getColor(R.color.theme1back);
            themeIndex = 1;
            autoAdvance = false;
            bitmaps = new ArrayList<>();
            viewPager.setPageTransformer(true, new r());

        } else if (themePosition == 2) {
            try {
                stopAnimations();
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            selectedTextColor = getResources().getColor(R.color.theme2text);
            selectedBackColor = getResources().getColor(R.color.theme2back);
            themeIndex = 2;
            autoAdvance = false;
            bitmaps = new ArrayList<>();

            viewPager.setPageTransformer(true, new StackPageTransformer());

        } else if (themePosition == 3) {
            try {
                stopAnimations();
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            selectedTextColor = getResources().getColor(R.color.theme3text);
            selectedBackColor = getResources().getColor(R.color.theme3back);
            themeIndex = 3;
            autoAdvance = false;
            bitmaps = new ArrayList<>();

            viewPager.setPageTransformer(true, new e.g.a.n_2());

        } else if (themePosition == 4) {
            try {
                stopAnimations();
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            selectedTextColor = getResources().getColor(R.color.theme4text);
            selectedBackColor = getResources().getColor(R.color.theme4back);
            themeIndex = 4;
            autoAdvance = false;
            bitmaps = new ArrayList<>();

            viewPager.setPageTransformer(true, new i_2());

        } else if (themePosition == 5) {
            try {
                stopAnimations();
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            selectedTextColor = getResources().getColor(R.color.theme5text);
            selectedBackColor = getResources().getColor(R.color.theme5back);
            themeIndex = 5;
            autoAdvance = false;
            bitmaps = new ArrayList<>();
            viewPager.setPageTransformer(true, new e.g.a.g_2());

        } else if (themePosition == 6) {
            // Theme 6 keeps both colours from before and uses the like overlay.
            // EffectState.overlayBitmap is set before startMusic creates the effect task for this
            // theme.
            EffectState.overlayBitmap = likeBitmap;
            try {
                stopAnimations();
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            themeIndex = 6;
            autoAdvance = false;
            bitmaps = new ArrayList<>();
            viewPager.setPageTransformer(true, new DefaultPageTransformer());

        } else if (themePosition == 7) {

            try {
                stopAnimations();
            } catch (Exception e) {
                e.printStackTrace();
            }
            selectedTextColor = getResources().getColor(R.color.theme7text);
            themeIndex = 7;
            autoAdvance = false;
            bitmaps = new ArrayList<>();
            viewPager.setPageTransformer(true, new DefaultPageTransformer());

        } else if (themePosition == 8) {

            try {
                stopAnimations();
            } catch (Exception e) {
                e.printStackTrace();
            }
            selectedTextColor = getResources().getColor(R.color.theme8text);
            selectedBackColor = getResources().getColor(R.color.theme8back);
            themeIndex = 8;
            autoAdvance = false;
            bitmaps = new ArrayList<>();
            viewPager.setPageTransformer(true, new DefaultPageTransformer());

        } else if (themePosition == 9) {
            EffectState.overlayBitmap = likeBitmap;
            try {
                stopAnimations();
            } catch (Exception e) {
                e.printStackTrace();
            }
               selectedTextColor = getResources().getColor(R.color.theme9text);
            themeIndex = 9;
            autoAdvance = false;
            bitmaps = new ArrayList<>();
            viewPager.setPageTransformer(true, new DefaultPageTransformer());

        } else if (themePosition == 10) {
            try {
                stopAnimations();
            } catch (Exception e) {
                e.printStackTrace();
            }
            selectedTextColor = getResources().getColor(R.color.theme10text);
            selectedBackColor = getResources().getColor(R.color.theme10back);
            themeIndex = 10;
            autoAdvance = false;
            bitmaps = new ArrayList<>();
            viewPager.setPageTransformer(true, new DefaultPageTransformer());

        }
        else if (themePosition == 11) {
            // Theme 11 uses the love overlay and ends with black text; the theme11text colour read
            // first is replaced two statements later.
            EffectState.overlayBitmap = loveBitmap;
            try {
                stopAnimations();
            } catch (Exception e) {
                e.printStackTrace();
            }
            selectedTextColor = getResources().getColor(R.color.theme11text);
            themeIndex = 11;
            selectedTextColor=Color.BLACK;
            autoAdvance = false;
            bitmaps = new ArrayList<>();
            viewPager.setPageTransformer(true, new DefaultPageTransformer());

        } else {
            // Positions outside 0 to 11 leave the theme, colours, player and ticks as they were.
            playPauseButton.setVisibility(View.INVISIBLE);
            return;
        }
        // Reattaching the adapter recreates the pages and returns the pager to the first item, so
        // the new transformer and run start from page 0.
        viewPager.setAdapter(pagerAdapter);
        autoAdvance = true;
        startMusic();
        playPauseButton.setVisibility(View.INVISIBLE);

    }

    /**
     * Marks one toolbar entry white with its selected icon and greys the other four: 0 swap, 1
     * theme, 2 music, 3 text, 4 position. 5 greys all five entries, and any other value changes
     * nothing.
     */
    public void highlightTab(int tab) {
        if (tab == 0) {
            swapIcon.setImageDrawable(getDrawable(R.drawable.btn_swap_select));
            swapText.setTextColor(getResources().getColor(R.color.white));
            themeIcon.setImageDrawable(getDrawable(R.drawable.btn_lyric_theme));
            themeText.setTextColor(getResources().getColor(R.color.gray_text));
            musicIcon.setImageDrawable(getDrawable(R.drawable.btn_music));
            musicText.setTextColor(getResources().getColor(R.color.gray_text));
            textIcon.setImageDrawable(getDrawable(R.drawable.btn_text_style));
            textStyleText.setTextColor(getResources().getColor(R.color.gray_text));
            positionIcon.setImageDrawable(getDrawable(R.drawable.btn_position));
            positionText.setTextColor(getResources().getColor(R.color.gray_text));
        } else if (tab == 1) {
            swapIcon.setImageDrawable(getDrawable(R.drawable.btn_swap));
            swapText.setTextColor(getResources().getColor(R.color.gray_text));
            themeIcon.setImageDrawable(getDrawable(R.drawable.btn_lyric_theme_select));
            themeText.setTextColor(getResources().getColor(R.color.white));
            musicIcon.setImageDrawable(getDrawable(R.drawable.btn_music));
            musicText.setTextColor(getResources().getColor(R.color.gray_text));
            textIcon.setImageDrawable(getDrawable(R.drawable.btn_text_style));
            textStyleText.setTextColor(getResources().getColor(R.color.gray_text));
            positionIcon.setImageDrawable(getDrawable(R.drawable.btn_position));
            positionText.setTextColor(getResources().getColor(R.color.gray_text));
        } else if (tab == 2) {
            swapIcon.setImageDrawable(getDrawable(R.drawable.btn_swap));
            swapText.setTextColor(getResources().getColor(R.color.gray_text));
            themeIcon.setImageDrawable(getDrawable(R.drawable.btn_lyric_theme));
            themeText.setTextColor(getResources().getColor(R.color.gray_text));
            musicIcon.setImageDrawable(getDrawable(R.drawable.btn_music_select));
            musicText.setTextColor(getResources().getColor(R.color.white));
            textIcon.setImageDrawable(getDrawable(R.drawable.btn_text_style));
            textStyleText.setTextColor(getResources().getColor(R.color.gray_text));
            positionIcon.setImageDrawable(getDrawable(R.drawable.btn_position));
            positionText.setTextColor(getResources().getColor(R.color.gray_text));
        } else if (tab == 5) {
            swapIcon.setImageDrawable(getDrawable(R.drawable.btn_swap));
            swapText.setTextColor(getResources().getColor(R.color.gray_text));
            themeIcon.setImageDrawable(getDrawable(R.drawable.btn_lyric_theme));
            themeText.setTextColor(getResources().getColor(R.color.gray_text));
            musicIcon.setImageDrawable(getDrawable(R.drawable.btn_music));
            musicText.setTextColor(getResources().getColor(R.color.gray_text));
            textIcon.setImageDrawable(getDrawable(R.drawable.btn_text_style));
            textStyleText.setTextColor(getResources().getColor(R.color.gray_text));
            positionIcon.setImageDrawable(getDrawable(R.drawable.btn_position));
            positionText.setTextColor(getResources().getColor(R.color.gray_text));
        } else if (tab == 4) {
            swapIcon.setImageDrawable(getDrawable(R.drawable.btn_swap));
            swapText.setTextColor(getResources().getColor(R.color.gray_text));
            themeIcon.setImageDrawable(getDrawable(R.drawable.btn_lyric_theme));
            themeText.setTextColor(getResources().getColor(R.color.gray_text));
            musicIcon.setImageDrawable(getDrawable(R.drawable.btn_music));
            musicText.setTextColor(getResources().getColor(R.color.gray_text));
            textIcon.setImageDrawable(getDrawable(R.drawable.btn_text_style));
            textStyleText.setTextColor(getResources().getColor(R.color.gray_text));
            positionIcon.setImageDrawable(getDrawable(R.drawable.btn_position_select));
            positionText.setTextColor(getResources().getColor(R.color.white));
        } else if (tab == 3) {
            swapIcon.setImageDrawable(getDrawable(R.drawable.btn_swap));
            swapText.setTextColor(getResources().getColor(R.color.gray_text));
            themeIcon.setImageDrawable(getDrawable(R.drawable.btn_lyric_theme));
            themeText.setTextColor(getResources().getColor(R.color.gray_text));
            musicIcon.setImageDrawable(getDrawable(R.drawable.btn_music));
            musicText.setTextColor(getResources().getColor(R.color.gray_text));
            textIcon.setImageDrawable(getDrawable(R.drawable.btn_text_style_select));
            textStyleText.setTextColor(getResources().getColor(R.color.white));
            positionIcon.setImageDrawable(getDrawable(R.drawable.btn_position));
            positionText.setTextColor(getResources().getColor(R.color.gray_text));
        }
    }

    /**
     * Restarts the preview from page 0 with the current settings. stopAnimations runs after
     * autoAdvance is back to true, so the gate is open when startMusic posts the first tick.
     * Because stopAnimations releases the player, startMusic builds a new one through its
     * IllegalStateException path, and the song starts again from the beginning.
     */
    public void restartPreview() {
        try {
            autoAdvance = false;
            bitmaps.clear();
            bitmaps = new ArrayList<>();
            viewPager.setAdapter(pagerAdapter);
            autoAdvance = true;
            try {
                stopAnimations();
            } catch (Exception e) {
                e.printStackTrace();
            }
            startMusic();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Keeps only the simple name of a class; toString returns that name.
     */
    public static final class ThemeClassEntry {
        public final String simpleName;

        public ThemeClassEntry(Class<? extends ViewPager.PageTransformer> clazz) {
            this.simpleName = clazz.getSimpleName();
        }

        @Override
        public String toString() {
            return this.simpleName;
        }
    }

    /**
     * Always eight pages. Page p gets EXTRA_POSITION p + 1, which ImagePageFragment turns back
     * into imageNames[p], so page 0 shows 0.jpg and page 7 shows 7.jpg.
     */
    public final class ThemePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        public ThemePagerAdapter(androidx.fragment.app.FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putInt(TT_LMTVideoEditActivity.ImagePageFragment.EXTRA_POSITION, position + 1);
            Fragment fragment = new ImagePageFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay in step with the eight imageNames and with the 8 that ends
            // autoAdvanceRunnable.
            return 8;
        }
    }

    /**
     * One pager page: it inflates its layout and puts the image named by its position argument
     * into the ImageView.
     */
    public static class ImagePageFragment extends Fragment {
        private static final String EXTRA_POSITION = "EXTRA_POSITION";
        public String[] imageNames = {"0.jpg", "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg"};
        public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup  container, Bundle savedInstanceState) {
            // Expects the arguments that ThemePagerAdapter sets, with position from 1 to 8. A
            // value outside that range makes the imageNames lookup throw, and the page is shown
            // without an image.
            int position = getArguments().getInt(EXTRA_POSITION);
            RelativeLayout llBg = (RelativeLayout) inflater.inflate(R.layout.tt_mbitt_magic_adepter_viewpager, container, false);
            try {
                ImageView imageView = (ImageView) llBg.findViewById(R.id.imageview);
                System.gc();
                try {
                    String path = e.l.a.d.g.a.ox1.u;
                    String file = imageNames[position - 1];
                    // The file is decoded to a bitmap on the calling thread and the bitmap is
                    // handed to Glide. If anything throws, the page is returned without an image.
                    com.bumptech.glide.Glide.with(getContext()).load(BitmapFactory.decodeFile(path + "/" + file, this.decodeOptions)).into(imageView);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }




            return llBg;
        }
    }


    /**
     * Opens the save screen; both next buttons call stopAnimations first, so the song and ticks
     * are stopped before it opens.
     */
    public void openSaveScreen() {
        startActivity(new Intent(getApplicationContext(),TT_LMT_SaveActivity.class));
    }

    /**
     * Tints the five direction icons with MULTIPLY. The icon matching index (0 random, 1 top-left,
     * 2 top-right, 3 bottom-left, 4 bottom-right) gets selected_blue and the rest get white. Any
     * other index leaves the tints as they were.
     */
    public void setDirectionColors(int index) {

        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        if (index == 4) {

                            randomIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
                            topLeftIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
                            topRightIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
                            bottomLeftIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
                            bottomRightIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.selected_blue), PorterDuff.Mode.MULTIPLY);
                            return;
                        }
                        return;
                    }

                    randomIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
                    topLeftIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
                    topRightIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
                    bottomLeftIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.selected_blue), PorterDuff.Mode.MULTIPLY);
                    bottomRightIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
                    return;
                }

                randomIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
                topLeftIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
                topRightIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.selected_blue), PorterDuff.Mode.MULTIPLY);
                bottomLeftIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
                bottomRightIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
                return;
            }

            randomIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
            topLeftIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.selected_blue), PorterDuff.Mode.MULTIPLY);
            topRightIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
            bottomLeftIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
            bottomRightIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
            return;
        }
        randomIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.selected_blue), PorterDuff.Mode.MULTIPLY);
        topLeftIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
        topRightIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
        bottomLeftIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
        bottomRightIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Fetches the songs for the selected category tab and shows them in songRecycler. The path is
     * /Get_Data.php/ followed by TT_LyricalMainActivity.categoryId and the count of that category.
     * No request is sent when loadingSongView or TT_BMTDrawerActivity.lyricalUrl is null. songs is
     * replaced with an empty list at once, and the adapter reads this field.
     */
    public void loadSongs() {
        Log.e("pppppp", currentLyrics);

        String url;

        songs = new ArrayList<>();
        try {

                if (loadingSongView != null) {
                    loadingSongView.setVisibility(View.VISIBLE);
                    if (TT_BMTDrawerActivity.lyricalUrl!=null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(TT_BMTDrawerActivity.lyricalUrl);
                        stringBuilder.append("/Get_Data.php");
                        stringBuilder.append("/" + TT_LyricalMainActivity.categoryId);
                        // selectedCategory must be a valid index into songCategories. An
                        // out-of-range value throws here, and the outer catch ends the call with
                        // the loading view still showing.
                        stringBuilder.append("/" + songCategories.get(selectedCategory).count);

                        int value = songCategories.get(selectedCategory).count;
                        Log.e("SecondMusic", "callTaskListmagic" + stringBuilder.toString());
                        url = stringBuilder.toString();

                        com.androidnetworking.common.ANRequest.GetRequestBuilder networkRequest = new com.androidnetworking.common.ANRequest.GetRequestBuilder<>(url);
                        networkRequest.setTag("test");
                        networkRequest.setPriority(com.androidnetworking.common.Priority.LOW);
                        new com.androidnetworking.common.ANRequest<>(networkRequest).getAsJSONObject(new com.androidnetworking.interfaces.JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {

                                try {
                                    songs.clear();
                                    if (response.has("data")) {
                                        // data is read as an array only when it is not an object.
                                        // When data is missing or is an object, the list stays
                                        // empty and only the loading view is hidden.
                                        if (response.optJSONObject("data") == null) {

                                            JSONArray dataArray = response.getJSONArray("data");

                                            for (int i = 0; i < dataArray.length(); i++) {
                                                // A bad entry is logged and skipped, and the
                                                // remaining entries still load.
                                                try {
                                                    SongModel song = new SongModel(i, dataArray.getJSONObject(i).getString("name"), dataArray.getJSONObject(i).getString("lyrics"), dataArray.getJSONObject(i).getString("audio"), dataArray.getJSONObject(i).getInt("audio_size"));
                                                    songs.add(song);
                                                    Log.e("SecondMusic", "list---" + i + "---" + song.name);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Log.e("SecondMusic", "Exce---" + e.getMessage());
                                                }
                                            }
                                            try {
                                                Log.e("SecondMusic", "Arraysize---" + songs.size());
                                                // allSongs collects the songs of every category
                                                // loaded and is never emptied in this class, while
                                                // songs holds only the latest category.
                                                allSongs.addAll(songs);
                                                songRecycler.setAdapter(songAdapter);
                                                songAdapter.notifyDataSetChanged();
                                            } catch (Exception e2) {
                                                Log.e("SecondMusic", "Exce2---" + e2.getMessage());
                                                e2.printStackTrace();
                                            }
                                        }
                                    }
                                } catch (JSONException e3) {
                                    e3.printStackTrace();
                                    Log.d("Volly", "" + e3);
                                }
                                // The loading view is hidden after every reply, whether or not it
                                // could be parsed.
                                try {
                                    loadingSongView.setVisibility(View.GONE);
                                } catch (Exception e4) {
                                    e4.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(com.androidnetworking.error.ANError anError) {

                                try {
                                    // On failure the loading view is hidden and a toast appears
                                    // only when isNetworkAvailable reports no connection.
                                    Log.e("SecondMusic", "onError---" + anError.getMessage());
                                    loadingSongView.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Song loading is not retried either.
                                    if (!isNetworkAvailable()) {
                                        Toast.makeText(TT_LMTVideoEditActivity.this, "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }

                            }
                        });
                    }
                }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SecondMusic", "Final catch---" + e.getMessage());
        }
    }

    public ArrayList<SongModel> songs = new ArrayList<>();
    public ArrayList<SongModel> allSongs = new ArrayList<>();
    public ArrayList<Object> pendingObjects = new ArrayList<>();
    public int selectedCategory = 0;

    /**
     * Handles the language picker result with code 1111. catid must be an integer string, or
     * parseInt throws. The new id goes into TT_LyricalMainActivity.categoryId, then the tabs are
     * removed and the categories are fetched again, which in turn loads the songs of the new first
     * tab.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String categoryName;
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {

            categoryName = data.getStringExtra("catid");
            TT_LyricalMainActivity.categoryId = Integer.parseInt(categoryName);

            Log.e("AAAA", "onActivityResult"+categoryName);

            tabLayout.removeAllTabs();
            loadCategories();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the first open panel, checking in the order theme, text colour, direction, music, and
     * plays the top-to-original animation on it. Only when no panel is open does back leave the
     * screen. The animation is cancelled before it starts again, so a run already in progress
     * restarts from its beginning.
     */
    @Override
    public void onBackPressed() {
        LinearLayout closingLayout;
        if (themeContainer.getVisibility() == View.VISIBLE) {
            themeContainer.setVisibility(View.GONE);
            if (topToOriginalAnim != null) {
                topToOriginalAnim.cancel();
            }
            closingLayout = themeContainer;
        } else if (textColorContainer.getVisibility() == View.VISIBLE) {
            textColorContainer.setVisibility(View.GONE);
            if (topToOriginalAnim != null) {
                topToOriginalAnim.cancel();
            }
            closingLayout = textColorContainer;
        } else if (textDirectionAdapter.getVisibility() == View.VISIBLE) {
            textDirectionAdapter.setVisibility(View.GONE);
            if (topToOriginalAnim != null) {
                topToOriginalAnim.cancel();
            }
            closingLayout = textDirectionAdapter;
        } else {
            if (addMusicLayout.getVisibility() != View.VISIBLE) {
                super.onBackPressed();
                return;
            }
            addMusicLayout.setVisibility(View.GONE);
            if (topToOriginalAnim != null) {
                topToOriginalAnim.cancel();
            }
            closingLayout = addMusicLayout;
        }
        closingLayout.startAnimation(topToOriginalAnim);
    }

    /**
     * One handler for every view registered in onCreate with this listener. Each case returns when
     * done, and unknown ids do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back, swap and the title bar stop the preview, which releases the player, before the
            // activity finishes.
            case R.id.iv_back:
                try {
                    stopAnimations();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                return;
            case R.id.iv_back1:
                // The secondary back button only closes an open theme panel; the preview keeps
                // running.
                if (themeContainer.getVisibility() == View.VISIBLE) {
                    themeContainer.setVisibility(View.GONE);
                    if (topToOriginalAnim != null) {
                        topToOriginalAnim.cancel();
                    }
                    themeContainer.startAnimation(topToOriginalAnim);
                }
                return;
            case R.id.iv_next: {
                // Both next buttons stop the preview before opening the save screen; this one also
                // greys every toolbar entry.
                highlightTab(5);
                int direction = directionIndex;
                try {
                    stopAnimations();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                openSaveScreen();
                return;
            }
            // lv_color opens the music panel: the other three panels are hidden and the music
            // panel slides in.
            case R.id.lv_color:
                highlightTab(2);
                addMusicLayout.setVisibility(View.VISIBLE);
                themeContainer.setVisibility(View.GONE);
                textDirectionAdapter.setVisibility(View.GONE);
                textColorContainer.setVisibility(View.GONE);
                if (bottomToOriginalAnim != null) {
                    bottomToOriginalAnim.cancel();
                }
                addMusicLayout.startAnimation(bottomToOriginalAnim);
                return;
            // Each direction choice tints its icon, stores directionIndex and restarts the
            // preview, so every page of the new run uses the new direction. It then closes the
            // direction panel and shows the bottom bar.
            case R.id.lv_direction_bottom_left:
                setDirectionColors(3);
                highlightTab(5);
                try {
                    directionIndex = 3;
                    restartPreview();
                    textDirectionAdapter.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.lv_direction_bottom_right:
                setDirectionColors(4);
                highlightTab(5);
                try {
                    directionIndex = 4;
                    restartPreview();
                    textDirectionAdapter.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.lv_direction_random:
                setDirectionColors(0);
                highlightTab(5);
                try {
                    directionIndex = 0;
                    restartPreview();
                    textDirectionAdapter.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.lv_direction_top_left:
                setDirectionColors(1);
                highlightTab(5);
                try {
                    directionIndex = 1;
                    restartPreview();
                    textDirectionAdapter.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.lv_direction_top_right:
                setDirectionColors(2);
                highlightTab(5);
                try {
                    directionIndex = 2;
                    restartPreview();
                    textDirectionAdapter.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.lv_position:
                highlightTab(4);
                themeContainer.setVisibility(View.GONE);
                textColorContainer.setVisibility(View.GONE);
                addMusicLayout.setVisibility(View.GONE);
                // Theme 3 ignores direction, because its case 4 only alternates swipes. For theme
                // 3 the panel stays hidden and a toast explains this; every other theme opens the
                // panel.
                if (themeIndex != 3) {
                    textDirectionAdapter.setVisibility(View.VISIBLE);
                    return;
                }
                if (bottomToOriginalAnim != null) {
                    bottomToOriginalAnim.cancel();
                }
                textDirectionAdapter.startAnimation(bottomToOriginalAnim);
                Toast.makeText(getApplicationContext(), "can't change text diection in this theme", Toast.LENGTH_SHORT).show();
                return;
            case R.id.lv_swapImage:
                highlightTab(0);
                try {
                    stopAnimations();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                return;
            case R.id.lv_text_color:
                highlightTab(3);
                themeContainer.setVisibility(View.GONE);
                addMusicLayout.setVisibility(View.GONE);
                textDirectionAdapter.setVisibility(View.GONE);
                textColorContainer.setVisibility(View.VISIBLE);
                textColorPicker.setColor(R.color.white);
                // Every change of the picker sets selectedTextColor and restarts the whole preview
                // from page 0, so dragging the picker restarts the preview many times.
                textColorPicker.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
                    @Override
                    public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                        Log.d("TAG", "fgfd" + textColorPicker.getColor());
                        selectedTextColor = textColorPicker.getColor();
                        restartPreview();
                    }
                });
                if (bottomToOriginalAnim != null) {
                    bottomToOriginalAnim.cancel();
                }
                textColorContainer.startAnimation(bottomToOriginalAnim);
                return;
            // Opening the theme panel stops the preview and resets themeIndex to 0; applyTheme
            // later sets the chosen theme and restarts the run.
            case R.id.lv_theme:
                highlightTab(1);
                stopAnimations();
                themeContainer.setVisibility(View.VISIBLE);
                textColorContainer.setVisibility(View.GONE);
                textDirectionAdapter.setVisibility(View.GONE);
                addMusicLayout.setVisibility(View.GONE);
                if (bottomToOriginalAnim != null) {
                    bottomToOriginalAnim.cancel();
                }
                themeContainer.startAnimation(bottomToOriginalAnim);
                themeIndex = 0;
                return;
            // Closes the theme adapter view and shows the bottom bar again, without touching the
            // preview.
            case R.id.theme_back:
                try {
                    themeAdapterLayout.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.titleappbar:
                try {
                    stopAnimations();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                return;
            case R.id.tv_next: {
                int direction = directionIndex;
                try {
                    stopAnimations();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                openSaveScreen();
                return;
            }
            default:
                return;
        }
    }

    /**
     * Releases the song and stops the preview whenever the screen leaves the foreground. The play
     * button is shown, and pressing it calls restartPreview, which creates a new player.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            mediaPlayer.release();
            isPlaying = false;
            try {
                stopAnimations();
            } catch (Exception e) {
                e.printStackTrace();
            }
            playPauseButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same system UI visibility flags every time the screen returns, then hands the
     * activity to AdHelper.scheduleAdRetry; each step has its own catch.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            getWindow().getDecorView().setSystemUiVisibility(4098);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AdHelper.scheduleAdRetry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same clean-up as onPause: release, isPlaying set to false, stopAnimations, play
     * button shown.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            mediaPlayer.release();
            isPlaying = false;
            try {
                stopAnimations();
            } catch (Exception e) {
                e.printStackTrace();
            }
            playPauseButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Starts the preview from the first page and (re)starts the song; themes 6, 9 and 11 add the overlay effect.
    public void startMusic() {
        try {
            // Resets the page counter and the swipe toggle, then posts the first tick 100 ms
            // ahead. The tick checks autoAdvance itself, so callers must set it to true first, as
            // applyTheme and restartPreview do.
            this.pageIndex = 0;
            isAnimating = true;
            this.handler.postDelayed(this.autoAdvanceRunnable, 100);
            playPauseButton.setVisibility(View.INVISIBLE);
            try {
                // This path is for a player that has not been released: it restarts the song from
                // 0. seekTo on a released player throws IllegalStateException, which sends control
                // to the catch below.
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.seekTo(0);
                    this.mediaPlayer.start();
                    // Effects run only for themes 6, 9 and 11. For every other theme, any tasks
                    // left in activeTasks are stopped and the list is emptied.
                    if (themeIndex == 6 || themeIndex == 9 || themeIndex == 11) {

                        try {
                            EffectState.active = false;
                        } catch (Exception ef) {
                            ef.printStackTrace();
                        }
                        // applyTheme and restartPreview call stopAnimations first, which stops and
                        // empties the older tasks, so from those callers the new task does not
                        // join one that is still running.
                        activeTasks.add(EffectBuilder.create(animationLayout, gradientColors).build());
                    } else {
                        try {
                            if (this.activeTasks.size() != 0) {
                                try {
                                    for (EffectTask task : this.activeTasks) {
                                        task.stop();
                                    }
                                    this.activeTasks.clear();
                                } catch (Exception ef) {
                                    ef.printStackTrace();
                                }
                            }
                        } catch (Exception ef) {
                            ef.printStackTrace();
                        }
                    }
                    return;
                }
            } catch (IllegalStateException e2) {
                // A released player, as after stopAnimations, onPause or onStop: a new player is
                // created from the same URI and started, and it gets a completion listener that
                // also stops the effect tasks.
                e2.printStackTrace();
                try {
                    this.mediaPlayer = MediaPlayer.create(this, Uri.parse(TT_LyricalMainActivity.lastCategoryName));
                    this.mediaPlayer.start();

                    if (themeIndex == 6 || themeIndex == 9 || themeIndex == 11) {
                        try {
                            EffectState.active = false;
                        } catch (Exception ef) {
                            ef.printStackTrace();
                        }
                        activeTasks.add(EffectBuilder.create(animationLayout, gradientColors).build());

                    }
                    else {
                        try {
                            if (this.activeTasks.size() != 0) {
                                try {
                                    for (EffectTask task3 : this.activeTasks) {
                                        task3.stop();
                                    }
                                    this.activeTasks.clear();

                                } catch (Exception ef) {
                                    ef.printStackTrace();
                                }
                            }
                        } catch (Exception ef) {
                            ef.printStackTrace();
                        }
                    }

                    // When the song ends, the preview stops, the play button is shown and the
                    // effect tasks are stopped and removed.
                    this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            try {
                                isPlaying = !isPlaying;
                                try {
                                    stopAnimations();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                playPauseButton.setVisibility(View.VISIBLE);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {

                                if (activeTasks.size() != 0) {
                                    try {
                                        for (EffectTask task : activeTasks) {
                                            task.stop();
                                        }
                                        activeTasks.clear();
                                    } catch (Exception ef) {
                                        ef.printStackTrace();
                                    }
                                }
                            } catch (Exception ef) {
                                ef.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Reached when mediaPlayer is null, for example when creation failed in onCreate; it
            // tries once more to create and start the player. If create returns null again, start
            // throws, and the tick posted above still runs the lyrics without sound.
            try {
                this.mediaPlayer = MediaPlayer.create(this, Uri.parse(TT_LyricalMainActivity.lastCategoryName));
                this.mediaPlayer.start();
                if (themeIndex == 6 || themeIndex == 9 || themeIndex == 11) {
                    try {
                        EffectState.active = false;
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                    activeTasks.add(EffectBuilder.create(animationLayout, gradientColors).build());

                } else {
                    try {
                        if (this.activeTasks.size() != 0) {
                            try {
                                for (EffectTask task2 : this.activeTasks) {
                                    task2.stop();
                                }
                                this.activeTasks.clear();
                            } catch (Exception ef) {
                                ef.printStackTrace();
                            }
                        }
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                }
                this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            isPlaying = !isPlaying;
                            try {
                                stopAnimations();
                            } catch (Exception ef) {
                                ef.printStackTrace();
                            }
                            playPauseButton.setVisibility(View.VISIBLE);
                            // With no effect tasks, the listener returns once the play button is
                            // shown.
                            if (activeTasks.size() == 0) {
                                return;
                            }
                        } catch (Exception ef) {
                            ef.printStackTrace();
                            return;
                        }
                        try {
                            for (EffectTask task : activeTasks) {
                                task.stop();
                            }
                            activeTasks.clear();
                        } catch (Exception ef) {
                            ef.printStackTrace();
                        }
                    }
                });
            } catch (Exception ef) {
                ef.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Stops everything the preview runs: pending ticks, the song, view animations, effect tasks,
     * the rainbow animator and the typing run. The player is released, not paused, so any later
     * start has to create a new one. All steps sit in one outer try, so if release throws, for
     * example when mediaPlayer is null, the steps after it are skipped.
     */
    public void stopAnimations() {
        try {
            this.handler.removeCallbacks(this.autoAdvanceRunnable);
            // Removes every message and callback on this handler, not only the tick; then a new
            // Handler replaces it.
            this.handler.removeCallbacksAndMessages((Object) null);
            this.handler = null;
            this.handler = new Handler();
            this.mediaPlayer.release();
            try {
                if (textViews != null && textViews[0] != null) {
                    try {
                        textViews[0].clearAnimation();
                        if (textViews.length > 1) {
                            if (textViews[1] != null) {
                                textViews[1].clearAnimation();

                                if (textViews.length > 2) {
                                    if (textViews[2] != null) {
                                        textViews[2].clearAnimation();
                                    }

                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try {
                if (activeTasks.size() != 0) {
                    try {
                        for (EffectTask task : activeTasks) {
                            task.stop();
                        }
                        activeTasks.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try {

                if (textAnimator != null) {
                    try {
                        textAnimator.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try {
                if (typingHandler != null&&typingRunnable!=null) {
                    try {
                        typingHandler.removeCallbacks(typingRunnable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public TT_LMTVideoEditActivity() {
        Boolean.valueOf(true);
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Returns true at once when the active network is connected or connecting. Otherwise it goes
     * through the branches below, scanning every network for a WIFI or MOBILE one that is both
     * connected and available.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnectedOrConnecting()) {
            if (ni == null || !ni.isConnected() || !cm.getActiveNetworkInfo().isAvailable()) {
                if (ni == null || !ni.isConnected()) {
                    // The first WIFI or MOBILE network that is connected and available gives true;
                    // if the loop finds none, the method returns false.
                    for (NetworkInfo netInfo : cm.getAllNetworkInfo()) {
                        System.out.println("get network type :::" + netInfo.getTypeName());
                        if ((netInfo.getTypeName().equalsIgnoreCase("WIFI") || netInfo.getTypeName().equalsIgnoreCase("MOBILE")) && netInfo.isConnected() && netInfo.isAvailable()) {
                            return true;
                        }
                    }
                    return false;
                }

                try {
                    HttpURLConnection urlc = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if (urlc.getResponseCode() == 200) {
                        return true;
                    }
                    return false;
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Gives each item the same offset on all four sides. With the 8 passed in onCreate, two
     * neighbours are 16 apart and the ends of the list get 8.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            outRect.set(0, 0, 0, 0);
            outRect.set(this.spacing, this.spacing, this.spacing, this.spacing);
        }
    }

    /**
     * Shows one icon per theme. onCreate passes twelve icons, one for each position 0 to 11 that
     * applyTheme handles.
     */
    public class ThemeAdapter extends RecyclerView.Adapter {
        public ArrayList<Integer> themeIcons;
        public TT_LMTVideoEditActivity activity = TT_LMTVideoEditActivity.this;

        public ThemeAdapter(ArrayList<Integer> themeIcons) {
            this.themeIcons = themeIcons;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tt_mbitt_magic_adepter_themes1, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThemeViewHolder themeViewHolder = (ThemeViewHolder) holder;
            themeViewHolder.imageView.setImageResource(themeIcons.get(position).intValue());
            // A click is passed to VideoEditPositionClickListener together with this adapter and
            // the row position.
            themeViewHolder.itemView.setOnClickListener(new VideoEditPositionClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return themeIcons.size();
        }

        public class ThemeViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public ThemeViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.imageview);
            }
        }
    }

    /**
     * One song from the Get_Data reply: its display name, lyrics, audio reference and audio_size,
     * stored as the server sent them.
     */
    public class SongModel {
        public String name;
        public String lyrics;
        public String audio;
        public int audioSize;

        public SongModel(int index, String name, String lyrics, String audio, int audioSize) {
            this.name = name;
            this.lyrics = lyrics;
            this.audio = audio;
            this.audioSize = audioSize;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Lists the songs of the current category. The row whose name equals
     * TT_LyricalMainActivity.searchText gets the select image, the btn_bg dot and a clockwise
     * rotation. Every other row has all three cleared, so recycled rows never keep the mark.
     */
    public class SongAdapter extends RecyclerView.Adapter {
        public Context context;
        public TT_LMTVideoEditActivity activity = TT_LMTVideoEditActivity.this;

        public SongAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SongViewHolder(LayoutInflater.from(context).inflate(R.layout.tt_mbitt_addmusic_itemlayout, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            SongViewHolder songViewHolder = (SongViewHolder) holder;


            Log.e("kkkkkkk1234", "tabAdepterModelsmagic.get(position) " + songs.get(position).name);
            Log.e("kkkkkkk1234", "tabAdepterModelsmagic.getsongname " + songs.get(position).getName());

            Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_clockwise);
            songViewHolder.songname.setText(songs.get(position).name);
            // searchText must not be null, because equals is called on it for every row bound.
            if (TT_LyricalMainActivity.searchText.equals(songs.get(position).name)) {
                songViewHolder.imgSelect.setVisibility(View.VISIBLE);
                songViewHolder.imgDot.setBackground(context.getResources().getDrawable(R.drawable.btn_bg));
                songViewHolder.imgDisplay.startAnimation(rotateAnimation);

            } else {
                songViewHolder.imgSelect.setVisibility(View.GONE);
                songViewHolder.imgDot.setBackground(context.getResources().getDrawable(R.drawable.blackdot));
                songViewHolder.imgDisplay.clearAnimation();
            }
            holder.itemView.setOnClickListener(new VideoEditSelectClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        public class SongViewHolder extends RecyclerView.ViewHolder {
            public TextView songname;
            public ImageView imgDisplay, imgSelect, imgDot;

            public SongViewHolder(View itemView) {
                super(itemView);
                songname = (TextView) itemView.findViewById(R.id.tv_lyrics_name);
                ImageView arrowIcon = (ImageView) itemView.findViewById(R.id.arrow);
                imgDisplay = (ImageView) itemView.findViewById(R.id.imgDisplay);
                imgSelect = (ImageView) itemView.findViewById(R.id.imgSelect);
                imgDot = (ImageView) itemView.findViewById(R.id.imgDot);

            }
        }
    }

    /**
     * Character style that fills text with a gradient from the rainbow colour array, shifted
     * sideways by offset. ObjectAnimator changes offset through ANIMATED_COLOR_SPAN_PROPERTY, and
     * each redraw calls updateDrawState, which applies the current shift.
     */
    public static class RainbowSpan extends CharacterStyle implements UpdateAppearance {
        public final int[] colors;
        public Shader gradient = null;
        public Matrix gradientMatrix = new Matrix();
        public float offset = 0.0f;

        public RainbowSpan(Context context) {
            this.colors = context.getResources().getIntArray(R.array.rainbow);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setStyle(Paint.Style.FILL);
            // One gradient period is the text size times the number of colours. Example: 40 px
            // text with 5 colours gives a 200 px period.
            float length = textPaint.getTextSize() * ((float) this.colors.length);
            // The shader is built once, on the first draw, using that draw's text size, and later
            // draws only move it.
            if (this.gradient == null) {
                this.gradient = new LinearGradient(0.0f, 0.0f, 0.0f, length, this.colors, null, Shader.TileMode.MIRROR);
            }
            this.gradientMatrix.reset();
            // The gradient is built vertically and rotated 90 degrees, so its colours run across
            // the text; MIRROR repeats it back and forth past one period.
            this.gradientMatrix.setRotate(90.0f);
            // The shift is the period times offset. With offset going from 0 to 100 over 180000
            // ms, the colours slide one period every 1800 ms; at offset 0.5 in the 200 px example,
            // the gradient moves 100 px.
            this.gradientMatrix.postTranslate(length * this.offset, 0.0f);
            this.gradient.setLocalMatrix(this.gradientMatrix);
            textPaint.setShader(this.gradient);
        }
    }
}
