/*
 * Records a lyric video in two stages and shows the progress of both. Stage one begins from the
 * save dialog, or from onResume after an interruption. startRendering resets the pager and posts
 * progressTicker, which moves a ViewPager through eight image pages, one every 5 seconds. For each
 * page it rebuilds the lyric lines and plays the text animation chosen by
 * TT_LMTVideoEditActivity.themeIndex and directionIndex, while screenshotTicker writes videoFrame
 * to numbered JPEG files. After the eighth page both tickers stop and, if an output file was
 * chosen, TT_LMT_BackgroundService is started for stage two. Its encoder statistics reach the
 * second progress bar through taskQueue and taskPoller.
 */
package com.seltenex.vombo.TT_LyricalModule.LMTActivity;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.UpdateAppearance;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_BMTActivity.TT_BMT_MainActivity;
import com.seltenex.vombo.TT_LyricalModule.LMT_Service.TT_LMT_BackgroundService;
import com.seltenex.vombo.TT_LyricalModule.LMT_utils.TT_LMT_CustomViewPager;

import app.photoedit.animation.AnimationType;
import app.photoedit.animation.AnimatorHelper;
import media.lyric.app.magic.effect.EffectTask;
import media.lyric.app.magic.effect.EffectBuilder;
import media.lyric.app.magic.effect.EffectState;
import app.lyric.display.LyricViewFactory;
import media.lyric.app.magic.transformer.DefaultPageTransformer;
import media.lyric.app.magic.transformer.StackPageTransformer;
import e.g.a.h_2;
import e.g.a.i_2;
import e.g.a.j_2;
import e.g.a.k_2;
import e.g.a.l_2;
import e.g.a.q;
import e.g.a.r;
import e.l.a.d.g.a.ox1;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TT_LMT_SaveActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * When true, onCreate only binds the progress screen and a home button and then returns, and
     * onResume, onStop and the dialog's restart path all skip their capture work.
     */
    public static Boolean backgroundMode;
    /**
     * Simple names of seventeen ViewPager.PageTransformer classes, filled once by the static block
     * below; PageType.toString returns the stored name.
     */
    public static ArrayList<PageType> pageTypes;
    /**
     * Built in onCreate around the progress dialog layout; dialogProgress is its bar, with a
     * maximum of 10000.
     */
    public static AlertDialog progressDialog;
    /**
     * Latest encoder snapshot, written by the callable that enableStatistics queues and read by
     * updateStatistics; it is null until the first callback has been applied.
     */
    public static Statistics encodeStatistics;
    public static ProgressBar dialogProgress;
    /**
     * Static so the static updateProgressText and animateProgress can reach the bars and labels;
     * each onCreate overwrites them with the views of the newest instance. subProgress tracks
     * stage two.
     */
    public static ProgressBar subProgress;
    /**
     * Stage-one bar, with a maximum of 10000, so progress values are percentages times 100.
     */
    public static ProgressBar mainProgress;
    public static TextView percentText;
    public static TextView renderText;
    public static TextView titleText;
    /**
     * Exposes RainbowSpan.shiftFraction as an animatable float, so ObjectAnimator in playAnimation
     * can drive a span that is not a View.
     */
    public static final Property<RainbowSpan, Float> animatedColorProperty;

    static {
        backgroundMode = Boolean.valueOf(false);
        pageTypes = new ArrayList();
        animatedColorProperty = new Property<RainbowSpan, Float>(Float.class, "ANIMATED_COLOR_SPAN_FLOAT_PROPERTY") {
            public Float get(RainbowSpan span) {
                // The getter and setter touch only the public field, so the animator needs no
                // reflection on the span.
                return Float.valueOf(span.shiftFraction);
            }

            public void set(RainbowSpan span, Float value) {
                span.shiftFraction = value.floatValue();
            }
        };
        // Only the simple class name is kept for each entry; no transformer instance is created
        // here.
        pageTypes.add(new PageType(e.g.a.f_2.class));
        pageTypes.add(new PageType(e.g.a.a.class));
        pageTypes.add(new PageType(e.g.a.b.class));
        pageTypes.add(new PageType(e.g.a.g_2.class));
        pageTypes.add(new PageType(k_2.class));
        pageTypes.add(new PageType(e.g.a.d_2.class));
        pageTypes.add(new PageType(e.g.a.e_2.class));
        pageTypes.add(new PageType(i_2.class));
        pageTypes.add(new PageType(j_2.class));
        pageTypes.add(new PageType(l_2.class));
        pageTypes.add(new PageType(e.g.a.m_2.class));
        pageTypes.add(new PageType(e.g.a.n_2.class));
        pageTypes.add(new PageType(e.g.a.o_2.class));
        pageTypes.add(new PageType(e.g.a.p_2.class));
        pageTypes.add(new PageType(r.class));
        pageTypes.add(new PageType(q.class));
        pageTypes.add(new PageType(h_2.class));
    }

    /**
     * Effect tasks waiting to run. startRendering adds one for some themes and then executes and
     * clears the list, and progressTicker drains it again before starting stage two.
     */
    public final List<EffectTask> pendingTasks = new ArrayList();
    /**
     * Output .mp4 chosen in the save dialog; it stays null until Done is pressed with a name, and
     * a non-null value is what lets onResume restart capture and lets progressTicker start stage
     * two.
     */
    public File com_test_dir = null;
    /**
     * onBackPressed ignores the back key while this is false.
     */
    public Boolean canExit = Boolean.valueOf(false);
    public Animation centerZoomRotate;
    /**
     * crossAnim1 to crossAnim4 are picked by directionIndex for theme 7; crossAnim4 also plays for
     * direction 0 when LyricViewFactory.alternate is set.
     */
    public Animation crossAnim1;
    public Animation crossAnim2;
    public Animation crossAnim3;
    public Animation crossAnim4;
    /**
     * True while stage one may still run. It is set false when stage two starts, after which
     * onStop resets nothing, onResume restarts nothing and the Run in Background button starts to
     * act.
     */
    public Boolean isReady = Boolean.valueOf(true);
    /**
     * While true, progressTicker and screenshotTicker keep rescheduling; onStop clears it, and
     * onResume or the dialog set it again before calling startRendering.
     */
    public Boolean isRecording = Boolean.valueOf(true);
    /**
     * Colour ints handed to EffectBuilder.create for the overlay effect that startRendering queues
     * for themes 6, 9 and 11.
     */
    public int[] gradientColors = new int[]{-256, -16711936, -1, -65536};
    public Animation handComeLeft;
    public Animation handComeRight;
    public Animation headIn;
    /**
     * Runs progressTicker; created with the activity, set to null when stage one ends and replaced
     * by startRendering.
     */
    public Handler mainHandler = new Handler();
    /**
     * Set when stage one ends without a save request; the dialog's Done then starts stage two at
     * once instead of capturing the pages again.
     */
    public Boolean processDone = Boolean.valueOf(false);
    public PageAdapter mAdapterSave;
    public BitmapFactory.Options options;
    /**
     * Set by the dialog's Done; at the end of stage one progressTicker reads it to choose between
     * starting the service and only setting processDone.
     */
    public Boolean saveRequested = Boolean.valueOf(false);
    /**
     * Shows the eight image pages; onCreate sets its page transformer from themeIndex.
     */
    public TT_LMT_CustomViewPager pager;
    /**
     * Colour animator for theme 6; playAnimation cancels it on every call, so at most one runs at
     * a time.
     */
    public ObjectAnimator textAnimator;
    /**
     * Page the pager returns to before each run; nothing here changes it from 0.
     */
    public int startPage = 0;
    /**
     * Runs screenshotTicker; set to null when stage one ends and replaced by startRendering.
     */
    public Handler screenshotHandler = new Handler();
    public LinearLayout progressLayout;
    /**
     * View whose drawing cache becomes each frame image.
     */
    public View videoFrame;
    /**
     * Makes progressTicker start the frame loop only on the first page of a run; onResume and the
     * dialog set it back to true before startRendering.
     */
    public Boolean firstCapture = Boolean.valueOf(true);
    /**
     * Drives typewriterTicker for theme 9; playAnimation replaces it with a new Handler for each
     * lyric line.
     */
    public Handler typewriterHandler = new Handler();
    public String typedText = "";
    /**
     * Milliseconds between typed characters, worked out in playAnimation from the line length.
     */
    public int typeDelay = 0;
    /**
     * Index of the next page to show. Each progressTicker run shows this item and then adds 1, so
     * after run k it equals k and the lyrics are built for page k - 1.
     */
    public int pageIndex = 0;
    public Animation swipeLeft;
    public Animation swipeRight;
    /**
     * screenshotTicker reposts only while this and isRecording are both true; progressTicker
     * clears it when the eight pages are done.
     */
    public Boolean captureActive = Boolean.valueOf(true);
    /**
     * Number for the next frame file, Image-<n>.jpg. onStop resets it to 0; startRendering does
     * not.
     */
    public int screenshotCount = 0;
    /**
     * Run in Background button; in the normal path its click does something only once isReady is
     * false.
     */
    public Button backProcessButton;
    public Animation arrowFadeAnim;

    /**
     * Hidden in background mode and again as soon as stage two starts.
     */
    public TextView redLabel;
    /**
     * Sent to TT_LMT_BackgroundService as the setSave extra; both places that start the service
     * set it to false just before.
     */
    public Boolean saveOnFinish = Boolean.valueOf(true);

    /**
     * Container that the overlay effect for themes 6, 9 and 11 is built on.
     */
    public FrameLayout animationLayout;

    /**
     * Count of characters already coloured by typewriterTicker. It runs from 0 up to the text
     * length inclusive and then goes back to 0.
     */
    public int charIndex = 0;

    /**
     * zoomInText plays for theme 10 and zoomOutText for theme 11.
     */
    public Animation zoomInText;
    public Animation zoomOutText;

    /**
     * Holds only the simple name of a page transformer class, not the class itself.
     */
    public static final class PageType {
        public final String simpleName;

        public PageType(Class<? extends ViewPager.PageTransformer> pageTypeClass) {
            this.simpleName = pageTypeClass.getSimpleName();
        }

        public String toString() {
            return this.simpleName;
        }
    }

    /**
     * Character style that paints text with a multi-colour linear gradient whose offset follows
     * shiftFraction. Changing the field does not repaint the text by itself; playAnimation's
     * update listener sets the text again on each frame so the new offset is drawn.
     */
    public static class RainbowSpan extends CharacterStyle implements UpdateAppearance {
        public final int[] rainbowColors;
        public Matrix gradientMatrix = new Matrix();
        public Shader gradientShader = null;
        /**
         * Offset measured in whole gradient lengths; the animator moves it from 0 to 100.
         */
        public float shiftFraction = 0.0f;

        public RainbowSpan(Context context) {
            this.rainbowColors = context.getResources().getIntArray(R.array.rainbow);
        }

        /**
         * Builds the shader only once, from the text size seen on the first draw, and on every
         * draw resets its matrix, turns it a quarter turn and shifts it along x by shiftFraction
         * gradient lengths.
         */
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setStyle(Paint.Style.FILL);
            // Band length is text size times colour count: 40 px text with a 7-colour array gives
            // a 280 px band, and a shiftFraction of 0.5 then shifts it by 140 px.
            float numberOfColors = textPaint.getTextSize() * ((float) this.rainbowColors.length);
            if (this.gradientShader == null) {
                // MIRROR tiling repeats the band back and forth, so the text is still fully
                // coloured however far the shift goes.
                this.gradientShader = new LinearGradient(0.0f, 0.0f, 0.0f, numberOfColors, this.rainbowColors, null, Shader.TileMode.MIRROR);
            }
            this.gradientMatrix.reset();
            // A 90 degree rotation turns the vertical gradient axis horizontal, so the colours
            // change along the line of text; the translation is applied after the rotation.
            this.gradientMatrix.setRotate(90.0f);
            this.gradientMatrix.postTranslate(numberOfColors * this.shiftFraction, 0.0f);
            this.gradientShader.setLocalMatrix(this.gradientMatrix);
            textPaint.setShader(this.gradientShader);
        }
    }

    /**
     * Supplies the eight image pages; each getItem builds a new PageFragment that carries only its
     * 1-based position.
     */
    public final class PageAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        public PageAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        public int getCount() {
            // Fixed at 8, matching the eight names in PageFragment.image and the eight pages
            // progressTicker shows.
            return 8;
        }

        public Fragment getItem(int position) {
            try {
                Bundle bundle = new Bundle();
                // Stored 1-based and turned back into an index by PageFragment: position 0 becomes
                // 1 and loads 0.jpg, and position 7 becomes 8 and loads 7.jpg.
                bundle.putInt("EXTRA_POSITION", position + 1);
                Fragment fragment = new TT_LMT_SaveActivity.PageFragment();
                fragment.setArguments(bundle);
                return fragment;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

    }

    /**
     * Shows one image from the directory ox1.u. The file name is image[EXTRA_POSITION - 1], so
     * valid positions are 1 to 8.
     */
    public static class PageFragment extends Fragment {
        public String[] image = new String[]{"0.jpg", "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg"};

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int position = getArguments().getInt("EXTRA_POSITION");
            RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.tt_mbitt_magic_adepter_save_viewpager, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
            System.gc();
            try {
                // The file is decoded to a full-size Bitmap first, and that Bitmap is what Glide
                // loads; any exception from decoding or loading is only printed, and the view is
                // still returned.
                com.bumptech.glide.Glide.with(getContext()).load(BitmapFactory.decodeFile(ox1.u + "/" + this.image[position - 1])).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }


    public TT_LMT_SaveActivity() {
    }

    /**
     * Starts the text animation for one page. i picks a family: 0 for the per-theme effects, 1 and
     * 2 for headIn with a hand animation, 3 for arrow fade, 4 for alternating swipes, 5 for rubber
     * band, 6 for fade in. Case 0 branches again on themeIndex for themes 6 to 11. textViews holds
     * up to three lines, and each line animates only when every earlier line exists.
     */
    public void playAnimation(int i) {
        try {
            if (textAnimator != null) {
                try {
                    textAnimator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (i) {
            case 0:
                // Theme 6: the first line gets an animated rainbow span and any further lines fade
                // in over 2500 ms.
                if (TT_LMTVideoEditActivity.themeIndex == 6) {
                    if (textViews != null && textViews[0] != null) {
                        String text = textViews[0].getText().toString();
                        RainbowSpan span = new RainbowSpan(this);
                        final SpannableString spannable = new SpannableString(text);
                        spannable.setSpan(span, 0, text.length(), 0);
                        // shiftFraction rises linearly from 0 to 100 over 180000 ms and then plays
                        // once more, so the colours slide 100 band lengths in each 3-minute pass.
                        textAnimator = ObjectAnimator.ofFloat(span, animatedColorProperty, new float[]{0.0f, 100.0f});
                        textAnimator.setEvaluator(new FloatEvaluator());
                        textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // Setting the same spannable again makes the TextView redraw with
                                // the span's new offset; without it the colours would not move.
                                TT_LMT_SaveActivity.this.textViews[0].setText(spannable);
                            }
                        });
                        textAnimator.setInterpolator(new LinearInterpolator());
                        textAnimator.setDuration(180000);
                        textAnimator.setRepeatCount(1);
                        textAnimator.start();
                        if (textViews.length > 1 && textViews[1] != null) {
                            AnimatorHelper.AnimationBuilder builder = AnimatorHelper.forType(AnimationType.FadeIn);
                            builder.duration = 2500;
                            builder.playOn(textViews[1]);
                            if (textViews.length > 2 && textViews[2] != null) {
                                AnimatorHelper.AnimationBuilder builder2 = AnimatorHelper.forType(AnimationType.FadeIn);
                                builder2.duration = 2500;
                                builder2.playOn(textViews[2]);
                            }
                        }
                    }
                    // Every theme branch returns, so the default fade-in at the end of case 0 runs
                    // only for themes without a branch.
                    return;
                }

                if (TT_LMTVideoEditActivity.themeIndex == 7) {
                    if (textViews != null && textViews[0] != null) {
                        // Direction 0 picks crossAnim4 when LyricViewFactory.alternate is set and
                        // crossAnim1 otherwise; directions 1 to 4 map to crossAnim1, 2, 3 and 4,
                        // and any other direction plays nothing.
                        if (TT_LMTVideoEditActivity.directionIndex == 0) {
                            if (!LyricViewFactory.alternate) {
                                textViews[0].startAnimation(crossAnim1);
                            } else {
                                textViews[0].startAnimation(crossAnim4);
                            }
                        } else if (TT_LMTVideoEditActivity.directionIndex == 1) {
                            textViews[0].startAnimation(crossAnim1);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 2) {
                            textViews[0].startAnimation(crossAnim2);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 3) {
                            textViews[0].startAnimation(crossAnim3);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 4) {
                            textViews[0].startAnimation(crossAnim4);
                        }
                    }
                    return;
                }

                if (TT_LMTVideoEditActivity.themeIndex == 8) {
                    if (textViews != null && textViews[0] != null) {
                        // Theme 8 plays centerZoomRotate for every direction from 0 to 4; any
                        // other direction plays nothing.
                        if (TT_LMTVideoEditActivity.directionIndex == 0) {
                            if (!LyricViewFactory.alternate) {
                                textViews[0].startAnimation(centerZoomRotate);
                            } else {
                                textViews[0].startAnimation(centerZoomRotate);
                            }
                        } else if (TT_LMTVideoEditActivity.directionIndex == 1) {
                            textViews[0].startAnimation(centerZoomRotate);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 2) {
                            textViews[0].startAnimation(centerZoomRotate);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 3) {
                            textViews[0].startAnimation(centerZoomRotate);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 4) {
                            textViews[0].startAnimation(centerZoomRotate);
                        }
                    }
                    return;
                }

                if (TT_LMTVideoEditActivity.themeIndex == 9) {
                    if (textViews != null && textViews[0] != null) {
                        // Restarting from 0 means the new line is typed from the start even if the
                        // previous line was cut short.
                        charIndex = 0;
                        typedText = textViews[0].getText().toString();
                        int length = typedText.length();

                        // longer lines get less total typing time
                        int totalTime = length > 40 ? 1500 : length < 40 && length > 30 ? 2000 : 2500;

                        // This divides by the line length, and an empty lyric line uses the whole
                        // total time as its delay; a line of exactly 40 characters falls into the 2500
                        // ms bucket; for example 50 chars give 1500 / 50 = 30 ms per character.
                        typeDelay = length > 0 ? totalTime / length : totalTime;
                        // Posted with no delay, so the first frame shows the line with no
                        // characters coloured yet.
                        typewriterHandler = new Handler();
                        typewriterHandler.post(typewriterTicker);
                    }
                    return;
                }

                if (TT_LMTVideoEditActivity.themeIndex == 10) {
                    if (textViews != null && textViews[0] != null) {
                        // Theme 10 plays zoomInText for every direction from 0 to 4; any other
                        // direction plays nothing.
                        if (TT_LMTVideoEditActivity.directionIndex == 0) {
                            if (!LyricViewFactory.alternate) {
                                textViews[0].startAnimation(zoomInText);
                            } else {
                                textViews[0].startAnimation(zoomInText);
                            }
                        } else if (TT_LMTVideoEditActivity.directionIndex == 1) {
                            textViews[0].startAnimation(zoomInText);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 2) {
                            textViews[0].startAnimation(zoomInText);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 3) {
                            textViews[0].startAnimation(zoomInText);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 4) {
                            textViews[0].startAnimation(zoomInText);
                        }
                    }
                    return;
                }

                if (TT_LMTVideoEditActivity.themeIndex == 11) {
                    if (textViews != null && textViews[0] != null) {
                        // Theme 11 ignores directionIndex.
                        textViews[0].startAnimation(zoomOutText);
                    }
                    return;
                }

                // Reached for theme 0 and any theme without its own branch above: every existing
                // line fades in over 2500 ms.
                if (textViews != null && textViews[0] != null) {
                    AnimatorHelper.AnimationBuilder builder = AnimatorHelper.forType(AnimationType.FadeIn);
                    builder.duration = 2500;
                    builder.playOn(textViews[0]);
                    if (textViews.length > 1 && textViews[1] != null) {
                        AnimatorHelper.AnimationBuilder builder2 = AnimatorHelper.forType(AnimationType.FadeIn);
                        builder2.duration = 2500;
                        builder2.playOn(textViews[1]);
                        if (textViews.length > 2 && textViews[2] != null) {
                            AnimatorHelper.AnimationBuilder builder3 = AnimatorHelper.forType(AnimationType.FadeIn);
                            builder3.duration = 2500;
                            builder3.playOn(textViews[2]);
                        }
                    }
                }
                break;
            case 1:
                // Case 1: the first and third lines enter with headIn and the second with
                // handComeLeft.
                if (textViews != null && textViews[0] != null) {
                    textViews[0].startAnimation(headIn);
                    if (textViews.length > 1 && textViews[1] != null) {
                        textViews[1].startAnimation(handComeLeft);
                    }
                }
                if (textViews != null && textViews[0] != null) {
                    textViews[0].startAnimation(headIn);
                    if (textViews.length > 1 && textViews[1] != null) {
                        textViews[1].startAnimation(handComeLeft);
                        if (textViews.length > 2 && textViews[2] != null) {
                            textViews[2].startAnimation(headIn);
                        }
                    }
                }
                break;
            case 2:
                // Case 2 matches case 1 except that the second line uses handComeRight.
                if (textViews != null && textViews[0] != null) {
                    textViews[0].startAnimation(headIn);
                    if (textViews.length > 1 && textViews[1] != null) {
                        textViews[1].startAnimation(handComeRight);
                        if (textViews.length > 2 && textViews[2] != null) {
                            textViews[2].startAnimation(headIn);
                        }
                    }
                }
                break;
            case 3:
                // Case 3: every existing line plays arrowFadeAnim.
                if (textViews != null && textViews[0] != null) {
                    textViews[0].startAnimation(arrowFadeAnim);
                    if (textViews.length > 1 && textViews[1] != null) {
                        textViews[1].startAnimation(arrowFadeAnim);
                        if (textViews.length > 2 && textViews[2] != null) {
                            textViews[2].startAnimation(arrowFadeAnim);
                        }
                    }
                }
                break;
            case 4:
                // toggled flips on each call, so pages alternate: starting from true, page 1 uses
                // swipeRight, page 2 swipeLeft and page 3 swipeRight again.
                if (toggled.booleanValue()) {
                    toggled = Boolean.valueOf(false);
                    if (textViews != null && textViews[0] != null) {
                        textViews[0].startAnimation(swipeRight);
                        if (textViews.length > 1 && textViews[1] != null) {
                            textViews[1].startAnimation(swipeRight);
                            if (textViews.length > 2 && textViews[2] != null) {
                                textViews[2].startAnimation(swipeRight);
                            }
                        }
                    }
                } else {
                    toggled = Boolean.valueOf(true);
                    if (textViews != null && textViews[0] != null) {
                        textViews[0].startAnimation(swipeLeft);
                        if (textViews.length > 1 && textViews[1] != null) {
                            textViews[1].startAnimation(swipeLeft);
                            if (textViews.length > 2 && textViews[2] != null) {
                                textViews[2].startAnimation(swipeLeft);
                            }
                        }
                    }
                }
                break;
            case 5:
                // Case 5: every existing line plays a 700 ms RubberBand.
                if (textViews != null && textViews[0] != null) {
                    AnimatorHelper.AnimationBuilder builder = AnimatorHelper.forType(AnimationType.RubberBand);
                    builder.duration = 700;
                    builder.playOn(textViews[0]);
                    if (textViews.length > 1 && textViews[1] != null) {
                        AnimatorHelper.AnimationBuilder builder2 = AnimatorHelper.forType(AnimationType.RubberBand);
                        builder2.duration = 700;
                        builder2.playOn(textViews[1]);
                        if (textViews.length > 2 && textViews[2] != null) {
                            AnimatorHelper.AnimationBuilder builder3 = AnimatorHelper.forType(AnimationType.RubberBand);
                            builder3.duration = 700;
                            builder3.playOn(textViews[2]);
                        }
                    }
                }
                break;
            case 6:
                // Case 6: every existing line fades in over 2500 ms.
                if (textViews != null && textViews[0] != null) {
                    AnimatorHelper.AnimationBuilder builder = AnimatorHelper.forType(AnimationType.FadeIn);
                    builder.duration = 2500;
                    builder.playOn(textViews[0]);
                    if (textViews.length > 1 && textViews[1] != null) {
                        AnimatorHelper.AnimationBuilder builder2 = AnimatorHelper.forType(AnimationType.FadeIn);
                        builder2.duration = 2500;
                        builder2.playOn(textViews[1]);
                        if (textViews.length > 2 && textViews[2] != null) {
                            AnimatorHelper.AnimationBuilder builder3 = AnimatorHelper.forType(AnimationType.FadeIn);
                            builder3.duration = 2500;
                            builder3.playOn(textViews[2]);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Saves one frame of videoFrame per run and reposts itself 45 ms after the save finishes, so
     * the real interval is 45 ms plus the capture time. It stops rescheduling as soon as
     * isRecording or captureActive is false.
     */
    public Runnable screenshotTicker = new Runnable() {
        public void run() {
            try {
                if (TT_LMT_SaveActivity.this.isRecording.booleanValue() && TT_LMT_SaveActivity.this.captureActive.booleanValue()) {
                    try {
                        TT_LMT_SaveActivity.this.takeScreenShotOfViewmagic(TT_LMT_SaveActivity.this.videoFrame);
                    } catch (Exception e2) {
                        // A failed capture is only printed, and the loop still goes on to the next
                        // frame.
                        e2.printStackTrace();
                    }
                    TT_LMT_SaveActivity.this.screenshotHandler.postDelayed(this, 45);
                }
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        }
    };
    /**
     * Colours one more character of typedText on each run, from none up to the full line, so a
     * line of n characters takes n + 1 runs: 50 characters at 30 ms take 51 runs, about 1.5 s.
     * After the last run it resets charIndex and removes its own posts.
     */
    public Runnable typewriterTicker = new Runnable() {
        public void run() {
            // charIndex may equal the length, so the run that colours the whole line still happens
            // before the loop ends.
            if (TT_LMT_SaveActivity.this.charIndex <= TT_LMT_SaveActivity.this.typedText.length()) {
                // colour the already typed part of the line
                final SpannableString spannable = new SpannableString(TT_LMT_SaveActivity.this.typedText);
                // The span covers characters 0 to charIndex - 1, so charIndex 0 colours nothing
                // and charIndex equal to the length colours the full line.
                spannable.setSpan(new ForegroundColorSpan(-65536), 0, TT_LMT_SaveActivity.this.charIndex, 17);
                TT_LMT_SaveActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        TT_LMT_SaveActivity.this.textViews[0].setText(spannable);
                    }
                });
                TT_LMT_SaveActivity.this.charIndex++;
                Handler handler = TT_LMT_SaveActivity.this.typewriterHandler;
                // With no handler left, the loop stops here and charIndex goes back to 0, so a
                // later line starts clean.
                if (handler != null) {
                    handler.postDelayed(this, TT_LMT_SaveActivity.this.typeDelay);
                } else {
                    TT_LMT_SaveActivity.this.charIndex = 0;
                }
            } else {
                TT_LMT_SaveActivity.this.charIndex = 0;
                Handler handler = TT_LMT_SaveActivity.this.typewriterHandler;
                if (handler != null) {
                    handler.removeCallbacks(this);
                }
            }
        }
    };
    /**
     * Moves stage one forward by one page per run. The first run comes 100 ms after startRendering
     * and each later run 5000 ms after the previous one. Runs with tickCount 0 to 7 each show a
     * page, rebuild the lyrics and add 12.5 percent, and the run that finds tickCount at 8 ends
     * stage one. While isRecording is false it returns without reposting.
     */
    public Runnable progressTicker = new Runnable() {
        public void run() {
            if (TT_LMT_SaveActivity.this.isRecording.booleanValue()) {
                if (TT_LMT_SaveActivity.this.tickCount < 8) {
                    if (!(TT_LMT_SaveActivity.this.textViews == null || TT_LMT_SaveActivity.this.textViews[0] == null)) {
                        // Running view animations on the old lines are stopped before those lines
                        // are hidden and replaced.
                        TT_LMT_SaveActivity.this.textViews[0].clearAnimation();
                        if (TT_LMT_SaveActivity.this.textViews.length > 1 && TT_LMT_SaveActivity.this.textViews[1] != null) {
                            TT_LMT_SaveActivity.this.textViews[1].clearAnimation();
                            if (TT_LMT_SaveActivity.this.textViews.length > 2 && TT_LMT_SaveActivity.this.textViews[2] != null) {
                                TT_LMT_SaveActivity.this.textViews[2].clearAnimation();
                            }
                        }
                    }
                    // Post-increment shows item pageIndex and leaves pageIndex one ahead: the
                    // first run shows item 0 and leaves 1, the eighth shows item 7 and leaves 8.
                    TT_LMT_SaveActivity.this.pager.setCurrentItem(TT_LMT_SaveActivity.this.pageIndex++, true);
                    // The container is emptied so the lines built below are the only lyrics on
                    // screen.
                    if (TT_LMT_SaveActivity.this.textLayout.getChildCount() > 0) {
                        TT_LMT_SaveActivity.this.textLayout.removeAllViews();
                        TT_LMT_SaveActivity.this.textLayout.removeAllViewsInLayout();
                    }
                    if (!(TT_LMT_SaveActivity.this.textViews == null || TT_LMT_SaveActivity.this.textViews[0] == null)) {
                        TT_LMT_SaveActivity.this.textViews[0].setVisibility(View.GONE);
                        if (TT_LMT_SaveActivity.this.textViews.length > 1 && TT_LMT_SaveActivity.this.textViews[1] != null) {
                            TT_LMT_SaveActivity.this.textViews[1].setVisibility(View.GONE);
                            if (TT_LMT_SaveActivity.this.textViews.length > 2 && TT_LMT_SaveActivity.this.textViews[2] != null) {
                                TT_LMT_SaveActivity.this.textViews[2].setVisibility(View.GONE);
                            }
                        }
                    }
                    // pageIndex - 1 is the page just shown, so each page gets its own lines, at
                    // text size 12.
                    TT_LMT_SaveActivity.this.textViews = LyricViewFactory.createLyricViews(TT_LMT_SaveActivity.this, TT_LMT_SaveActivity.this.textLayout, TT_LMT_SaveActivity.this.pageIndex - 1, 12.0f);

                    if (!(TT_LMT_SaveActivity.this.textViews == null || TT_LMT_SaveActivity.this.textViews[0] == null)) {
                        TT_LMT_SaveActivity.this.textViews[0].setVisibility(View.VISIBLE);
                        if (TT_LMT_SaveActivity.this.textViews.length > 1 && TT_LMT_SaveActivity.this.textViews[1] != null) {
                            TT_LMT_SaveActivity.this.textViews[1].setVisibility(View.VISIBLE);
                            if (TT_LMT_SaveActivity.this.textViews.length > 2 && TT_LMT_SaveActivity.this.textViews[2] != null) {
                                TT_LMT_SaveActivity.this.textViews[2].setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Theme to case: themes 0 and 6 to 11 use case 0, theme 1 uses case 1 or 2,
                    // and themes 2, 3, 4 and 5 use cases 3, 4, 5 and 6. With directionIndex
                    // outside 0 to 4, themes 0, 1 and 6 to 10 play nothing on that page.
                    if (TT_LMTVideoEditActivity.themeIndex == 0) {
                        if (TT_LMTVideoEditActivity.directionIndex == 0) {
                            TT_LMTVideoEditActivity.swapFlag.booleanValue();
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 1) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 2) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 3) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 4) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        }
                    } else if (TT_LMTVideoEditActivity.themeIndex == 1) {
                        if (TT_LMTVideoEditActivity.directionIndex == 0) {
                            // For direction 0, theme 1 follows swapFlag: false gives case 2 with
                            // handComeRight, true gives case 1 with handComeLeft; directions 1 and
                            // 3 use case 1, and 2 and 4 use case 2.
                            Boolean z3 = TT_LMTVideoEditActivity.swapFlag;
                            if (!z3.booleanValue()) {
                                TT_LMT_SaveActivity.this.playAnimation(2);
                            } else {
                                TT_LMT_SaveActivity.this.playAnimation(1);
                            }
                        } else if (TT_LMTVideoEditActivity.directionIndex == 1) {
                            TT_LMT_SaveActivity.this.playAnimation(1);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 2) {
                            TT_LMT_SaveActivity.this.playAnimation(2);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 3) {
                            TT_LMT_SaveActivity.this.playAnimation(1);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 4) {
                            TT_LMT_SaveActivity.this.playAnimation(2);
                        }
                    } else if (TT_LMTVideoEditActivity.themeIndex == 2) {
                        TT_LMT_SaveActivity.this.playAnimation(3);
                    } else if (TT_LMTVideoEditActivity.themeIndex == 3) {
                        TT_LMT_SaveActivity.this.playAnimation(4);
                    } else if (TT_LMTVideoEditActivity.themeIndex == 4) {
                        TT_LMT_SaveActivity.this.playAnimation(5);
                    } else if (TT_LMTVideoEditActivity.themeIndex == 5) {
                        TT_LMT_SaveActivity.this.playAnimation(6);
                    } else if (TT_LMTVideoEditActivity.themeIndex == 6) {
                        if (TT_LMTVideoEditActivity.directionIndex == 0) {
                            TT_LMTVideoEditActivity.swapFlag.booleanValue();
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 1) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 2) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 3) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 4) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        }
                    } else if (TT_LMTVideoEditActivity.themeIndex == 7) {
                        if (TT_LMTVideoEditActivity.directionIndex == 0) {
                            TT_LMTVideoEditActivity.swapFlag.booleanValue();
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 1) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 2) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 3) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 4) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        }
                    } else if (TT_LMTVideoEditActivity.themeIndex == 8) {
                        if (TT_LMTVideoEditActivity.directionIndex == 0) {
                            TT_LMTVideoEditActivity.swapFlag.booleanValue();
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 1) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 2) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 3) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 4) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        }
                    } else if (TT_LMTVideoEditActivity.themeIndex == 9) {
                        if (TT_LMTVideoEditActivity.directionIndex == 0) {
                            TT_LMTVideoEditActivity.swapFlag.booleanValue();
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 1) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 2) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 3) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 4) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        }
                    } else if (TT_LMTVideoEditActivity.themeIndex == 10) {
                        if (TT_LMTVideoEditActivity.directionIndex == 0) {
                            TT_LMTVideoEditActivity.swapFlag.booleanValue();
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 1) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 2) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 3) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        } else if (TT_LMTVideoEditActivity.directionIndex == 4) {
                            TT_LMT_SaveActivity.this.playAnimation(0);
                        }
                    } else if (TT_LMTVideoEditActivity.themeIndex == 11) {
                        TT_LMT_SaveActivity.this.playAnimation(0);
                    }
                    // The frame loop is started only on the first page and then keeps itself
                    // going; firstCapture stays false until onResume or the dialog set it again.
                    if (TT_LMT_SaveActivity.this.firstCapture.booleanValue()) {
                        TT_LMT_SaveActivity.this.firstCapture = Boolean.valueOf(false);

                        TT_LMT_SaveActivity.this.screenshotHandler.postDelayed(TT_LMT_SaveActivity.this.screenshotTicker, 45);
                    }

                    // each of the 8 pages adds 12.5% to the first stage
                    TT_LMT_SaveActivity.this.tickCount++;
                    TT_LMT_SaveActivity.this.progressPercent = (float) (((double) TT_LMT_SaveActivity.this.progressPercent) + 12.5d);
                    // animateProgress scales the truncated percent by 100 to fit the 10000-step
                    // bar: after the first page 12.5 becomes 12 and the bar moves to 1200, and
                    // after the third 37.5 becomes 37.
                    TT_LMT_SaveActivity.animateProgress(TT_LMT_SaveActivity.mainProgress, (int) TT_LMT_SaveActivity.this.progressPercent);
                    // Eight steps of 12.5 add up to exactly 100.0 as a float, so the last page
                    // shows (100%).
                    if (TT_LMT_SaveActivity.this.progressPercent >= 100.0f) {
                        TT_LMT_SaveActivity.percentText.setText("(100%)");
                    } else {
                        TT_LMT_SaveActivity.percentText.setText("(" + (int) TT_LMT_SaveActivity.this.progressPercent + "%)");
                    }
                    System.gc();
                    // At one page every 5000 ms, the eight pages are shown over about 35 s, and
                    // the run that ends stage one comes about 40 s after startRendering.
                    TT_LMT_SaveActivity.this.mainHandler.postDelayed(this, 5000);
                    return;
                }
                // Stage one is over: frame capture is switched off, and every pending post on both
                // handlers is dropped before the handlers are set to null.
                TT_LMT_SaveActivity.this.captureActive = Boolean.valueOf(false);
                TT_LMT_SaveActivity tt_lmt_SaveActivity = TT_LMT_SaveActivity.this;
                tt_lmt_SaveActivity.screenshotHandler.removeCallbacks(tt_lmt_SaveActivity.screenshotTicker);
                TT_LMT_SaveActivity.this.screenshotHandler.removeCallbacksAndMessages(null);
                TT_LMT_SaveActivity.this.mainHandler.removeCallbacks(this);
                TT_LMT_SaveActivity.this.mainHandler.removeCallbacksAndMessages(null);
                try {
                    // A running typewriter loop for theme 9 is stopped as well, so no line keeps
                    // changing after the last frame.
                    if (!(TT_LMT_SaveActivity.this.typewriterHandler == null || TT_LMT_SaveActivity.this.typewriterTicker == null)) {
                        try {
                            TT_LMT_SaveActivity.this.typewriterHandler.removeCallbacks(TT_LMT_SaveActivity.this.typewriterTicker);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } catch (Exception e22) {
                    e22.printStackTrace();
                }
                // With these fields null, the null checks in onStop skip them.
                TT_LMT_SaveActivity.this.screenshotHandler = null;
                TT_LMT_SaveActivity.this.mainHandler = null;
                TT_LMT_SaveActivity.this.screenshotTicker = null;
                // With no save request, only processDone is set, and stage two waits for the
                // dialog's Done.
                if (!TT_LMT_SaveActivity.this.saveRequested.booleanValue()) {
                    TT_LMT_SaveActivity.this.processDone = Boolean.valueOf(true);
                } else if (TT_LMT_SaveActivity.this.com_test_dir != null) {
                    TT_LMT_SaveActivity.this.isReady = Boolean.valueOf(false);
                    TT_LMT_SaveActivity.this.redLabel.setVisibility(View.INVISIBLE);
                    TT_LMT_SaveActivity.this.backProcessButton.setEnabled(true);
                    TT_LMT_SaveActivity.this.backProcessButton.setTextColor(-1);
                    TT_LMT_SaveActivity.this.backProcessButton.setText("Run in Background");
                    TT_LMT_SaveActivity.this.saveOnFinish = Boolean.valueOf(false);
                    TT_LMT_SaveActivity.this.backgroundRunning = Boolean.valueOf(true);

                    titleText.setText("Process Running (2/2) ");
                    try {
                        // Tasks queued since startRendering are run once and the list is cleared,
                        // so none runs twice.
                        if (TT_LMT_SaveActivity.this.pendingTasks.size() != 0) {
                            try {
                                for (EffectTask p : TT_LMT_SaveActivity.this.pendingTasks) {
                                    p.execute();
                                }

                                TT_LMT_SaveActivity.this.pendingTasks.clear();
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        }
                    } catch (Exception e222) {
                        e222.printStackTrace();
                    }
                    // startForegroundService is used on API 26 and later and startService below;
                    // both branches send the same three extras.
                    boolean backg = TT_LMT_SaveActivity.this.isApi26();
                    try {
                        if (backg) {
                            Intent intent;
                            intent = new Intent(TT_LMT_SaveActivity.this, TT_LMT_BackgroundService.class);
                            // audiopath carries TT_LyricalMainActivity.lastCategoryName,
                            // OutputPath the chosen File as a Serializable, and setSave the
                            // Boolean saveOnFinish.
                            intent.putExtra("audiopath", TT_LyricalMainActivity.lastCategoryName);
                            intent.putExtra("OutputPath", TT_LMT_SaveActivity.this.com_test_dir);
                            intent.putExtra("setSave", TT_LMT_SaveActivity.this.saveOnFinish);
                            TT_LMT_SaveActivity.this.startForegroundService(intent);
                        } else {
                            Intent intent;
                            intent = new Intent(TT_LMT_SaveActivity.this, TT_LMT_BackgroundService.class);
                            intent.putExtra("audiopath", TT_LyricalMainActivity.lastCategoryName);
                            intent.putExtra("OutputPath", TT_LMT_SaveActivity.this.com_test_dir);
                            intent.putExtra("setSave", TT_LMT_SaveActivity.this.saveOnFinish);
                            TT_LMT_SaveActivity.this.startService(intent);
                        }
                    } catch (Exception e2222) {
                        e2222.printStackTrace();
                    }
                }

                // toggled goes back to true, so the swipes of a later run start with swipeRight
                // again.
                TT_LMT_SaveActivity.this.toggled = Boolean.valueOf(true);
            }
        }
    };

    /**
     * Thread-safe hand-off between the statistics callback and taskPoller; callables can be added
     * from any thread and are run only by taskPoller.
     */
    public static final Queue<Callable<Object>> taskQueue = new ConcurrentLinkedQueue();
    /**
     * Static handler created on the thread that first loads this class; taskPoller runs on it.
     */
    public static final Handler taskHandler = new Handler();
    // runs queued statistics updates on the main thread every 250 ms
    public static final Runnable taskPoller = new Runnable() {
        public void run() {
            // Each run empties the whole queue, polling and calling until poll returns null, then
            // reposts itself once after 250 ms. An exception from a callable is dropped, so one
            // bad update does not end the loop.
            while (true) {
                Callable<Object> read = TT_LMT_SaveActivity.taskQueue.poll();
                if (read != null) {
                    try {
                        read.call();
                    } catch (Exception e) {
                    }
                }
                if (read == null) {
                    TT_LMT_SaveActivity.taskHandler.postDelayed(this, 250);
                    return;
                }
            }
        }
    };
    /**
     * Pages shown in the current run; only onStop resets it to 0.
     */
    public int tickCount = 0;
    public Boolean toggled = Boolean.valueOf(true);
    /**
     * Stage-one percent in steps of 12.5; only onStop resets it to 0.
     */
    public float progressPercent = 0.0f;
    /**
     * Starts null and is set true when stage two starts.
     */
    public Boolean backgroundRunning;
    public LinearLayout textLayout;

    /**
     * Lyric lines for the current page from LyricViewFactory; the code treats the array as holding
     * up to three lines and checks length and null before using each one.
     */
    public TextView[] textViews;

    /**
     * Queues a callable that does nothing, so taskPoller simply consumes it.
     */
    public static void queueNoOp() {
        taskQueue.add(new Callable<Object>() {
            public Object call() {
                return null;
            }
        });
    }


    /**
     * Does nothing unless canExit is true. Then it returns to TT_BMT_MainActivity with the given
     * intent flags and the anim_right/anim_left transition and finishes this activity.
     */
    public void onBackPressed() {
        if (this.canExit.booleanValue()) {
            super.onBackPressed();
            System.gc();
            Intent intent = new Intent(this, TT_BMT_MainActivity.class);
            intent.setFlags(67141632);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_right, R.anim.anim_left);
            finish();
        }
    }

    /**
     * Reposts taskPoller, marks the app visible, restarts stage one if onStop interrupted it, and
     * registers the statistics callback again.
     */
    public void onResume() {
        super.onResume();
        try {
            getWindow().getDecorView().setSystemUiVisibility(4098);
        } catch (Exception e) {
            e.printStackTrace();
        }

        taskHandler.postDelayed(taskPoller, 250);
        TT_BMLFWT_MyApplication.isActivityVisible = true;
        // A restart needs background mode off, stage two not started, an output file chosen and
        // recording stopped; recording is stopped only after onStop, so a first resume does not
        // start a second run.
        if (!(backgroundMode.booleanValue() || !this.isReady.booleanValue() || this.com_test_dir == null || this.isRecording.booleanValue())) {
            try {
                ox1.c();
                // The run flags are reset just as in the dialog's restart path, so the new run
                // starts its frame loop from its first page.
                this.isRecording = Boolean.valueOf(true);
                this.captureActive = Boolean.valueOf(true);
                this.firstCapture = Boolean.valueOf(true);
                startRendering();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Runs on every resume, so the statistics callback is registered again each time.
        setupStatistics();
    }

    /**
     * The bars here have a maximum of 10000, so the percent is multiplied by 100 and animated from
     * the bar's current value over 500 ms with deceleration: 45 ends at 4500.
     */
    public static void animateProgress(final ProgressBar progressBar, int newProgress) {
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", new int[]{progressBar.getProgress(), newProgress * 100});
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    public Boolean isApi26() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /**
     * Static entry point for progress from either stage. true updates the stage-one label and bar.
     * false shows stage two: the label reads (100%), the first bar is set full at 10000, and the
     * second bar animates to the given percent. If a static view is still null, the exception is
     * printed and nothing else happens.
     */
    public static void updateProgressText(Boolean mainProgressChange, int percentageComplete) {
        try {
            if (mainProgressChange.booleanValue()) {
                String percent = "(" + percentageComplete + "%)";
                percentText.setText(percent);
                Log.d("Hellooo botttoom", percent);

                animateProgress(mainProgress, percentageComplete);
            } else {
                renderText.setText("(" + percentageComplete + "%)");
                percentText.setText("(100%)");
                titleText.setText("Process Running (2/2) ");
                mainProgress.setProgress(10000);
                animateProgress(subProgress, percentageComplete);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the output name in a full-screen dialog that cannot be cancelled. Done with a name
     * fixes com_test_dir and then either starts stage two directly, when the pages were already
     * captured, or starts a fresh stage one. Cancel closes the dialog and finishes the activity.
     */
    public void showSaveDialog() {
        try {
            final Dialog dialog = new Dialog(this, R.style.myFullscreenAlertDialogStyle);


            dialog.setContentView(R.layout.tt_mbitt_magic_dialog_save);    //xml layout for dialog
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            LinearLayout llDone = (LinearLayout) dialog.findViewById(R.id.llDone);
            LinearLayout llCancel = (LinearLayout) dialog.findViewById(R.id.llCancel);
            final EditText outputVideoName = (EditText) dialog.findViewById(R.id.editText);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setLayout(-1, -1);
            dialog.getWindow().clearFlags(2);
            // Only on API 28 and later, the level that added layoutInDisplayCutoutMode to the
            // window attributes.
            if (Build.VERSION.SDK_INT >= 28) {
                dialog.getWindow().setFlags(512, 512);
                dialog.getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
            }
            try {
                dialog.getWindow().getDecorView().setSystemUiVisibility(4098);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.currentTimeMillis();
            SimpleDateFormat sdf = null;
            Time time = null;
            // The default name is day, month, year, minutes and seconds in that order; mm means
            // minutes in SimpleDateFormat, so the hour is not in the name.
            sdf = new SimpleDateFormat("ddMMyyyymmss");
            time = new Time(System.currentTimeMillis());
            // The MyPic_Lyrical_ prefix depends on TT_LyricalMainActivity.searchText; otherwise
            // only the timestamp is used.
            if (TT_LyricalMainActivity.searchText != "") {

                outputVideoName.setText("MyPic_Lyrical_" + sdf.format(time));
            } else {

                outputVideoName.setText(sdf.format(time));
            }

            llDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // An empty name keeps the dialog open and shows an error on the field.
                    if (outputVideoName.getText().toString().isEmpty()) {
                        outputVideoName.setError("Enter Files Name ");

                    } else {
                        // The file is placed in the directory ox1.t with .mp4 appended. An
                        // existing file of that name is deleted first, so saving again under one
                        // name replaces the earlier video.
                        TT_LMT_SaveActivity.this.com_test_dir = new File(ox1.t, outputVideoName.getText().toString() + ".mp4");


                        if (com_test_dir.exists()) {
                            com_test_dir.delete();
                        }
                        saveRequested = Boolean.valueOf(true);
                        // processDone means the pages were captured before any save was requested,
                        // so only stage two is started, with the same UI changes and service
                        // extras as progressTicker uses.
                        if (processDone) {
                            isReady = Boolean.valueOf(false);
                            redLabel.setVisibility(View.INVISIBLE);
                            backProcessButton.setEnabled(true);
                            backProcessButton.setTextColor(-1);
                            backProcessButton.setText("Run in Background");
                            saveOnFinish = Boolean.valueOf(false);
                            backgroundRunning = Boolean.valueOf(true);


                            titleText.setText("Process Running (2/2) ");
                            boolean z = isApi26();
                            Intent intent;
                            if (z) {
                                intent = new Intent(TT_LMT_SaveActivity.this, TT_LMT_BackgroundService.class);
                                intent.putExtra("audiopath", TT_LyricalMainActivity.lastCategoryName);
                                intent.putExtra("OutputPath", com_test_dir);
                                intent.putExtra("setSave", saveOnFinish);
                                TT_LMT_SaveActivity.this.startForegroundService(intent);
                            } else {

                                intent = new Intent(TT_LMT_SaveActivity.this, TT_LMT_BackgroundService.class);
                                intent.putExtra("audiopath", TT_LyricalMainActivity.lastCategoryName);
                                intent.putExtra("OutputPath", com_test_dir);
                                intent.putExtra("setSave", saveOnFinish);
                                TT_LMT_SaveActivity.this.startService(intent);
                            }
                        } else if (!(ox1.u == null || TT_LMT_SaveActivity.backgroundMode.booleanValue() || !isReady.booleanValue())) {
                            try {
                                ox1.c();
                                isRecording = Boolean.valueOf(true);
                                captureActive = Boolean.valueOf(true);
                                firstCapture = Boolean.valueOf(true);
                                startRendering();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The dialog closes and the progress area is shown whichever branch ran.
                        dialog.dismiss();
                        progressLayout.setVisibility(View.VISIBLE);

                    }
                }
            });


            llCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Cancel leaves the screen altogether rather than returning to an idle state.
                    TT_LMT_SaveActivity.this.finish();

                }
            });
            // Back and outside touches cannot dismiss the dialog, so only Done or Cancel closes
            // it.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Registers a statistics callback with the mobile-ffmpeg Config. Each snapshot is wrapped in a
     * callable on taskQueue, so it is stored and shown only when taskPoller runs on taskHandler's
     * thread.
     */
    public void enableStatistics() {
        Config.enableStatisticsCallback(new StatisticsCallback() {
            public void apply(final Statistics newStatistics) {
                taskQueue.add(new Callable<Object>() {
                    public Object call() {
                        // The static field is set before updateStatistics runs, because
                        // updateStatistics reads only the field.
                        TT_LMT_SaveActivity.encodeStatistics = newStatistics;
                        TT_LMT_SaveActivity.this.updateStatistics();
                        return null;
                    }
                });
                throw new AndroidRuntimeException("I am test exception thrown by test application");
            }
        });
    }

    /**
     * Resets the pager and lyric views for a run from page 0 and posts the first progressTicker
     * run after 100 ms; that run starts the frame loop. tickCount, progressPercent and
     * screenshotCount are not reset here, only in onStop.
     */
    public void startRendering() {
        // New handlers replace any set to null at the end of an earlier run.
        mainHandler = new Handler();
        screenshotHandler = new Handler();
        this.mainHandler.removeCallbacks(this.progressTicker);
        this.mainHandler.removeCallbacksAndMessages(null);


        Handler handler = this.mainHandler;
        if (handler != null && this.progressTicker != null) {
            handler.removeCallbacks(progressTicker);
        }
        Handler handler2 = this.screenshotHandler;
        if (handler2 != null && this.screenshotTicker != null) {
            handler2.removeCallbacks(screenshotTicker);
        }
        this.pageIndex = 0;
        this.toggled = Boolean.valueOf(true);
        // Lines from an earlier page are removed so the first ticker run adds to an empty
        // container.
        if (this.textLayout.getChildCount() > 0) {
            this.textLayout.removeAllViews();
        }
        // A new adapter makes the pager build fresh page fragments before it is put back on
        // startPage.
        this.mAdapterSave = new PageAdapter(getSupportFragmentManager());
        this.pager.setAdapter(this.mAdapterSave);
        this.pager.setCurrentItem(this.startPage);

        if (!(this.textViews == null || this.textViews[0] == null)) {
            this.textViews[0].clearAnimation();
            if (this.textViews.length > 1 && this.textViews[1] != null) {
                this.textViews[1].clearAnimation();
                if (this.textViews.length > 2 && this.textViews[2] != null) {
                    this.textViews[2].clearAnimation();
                }
            }
        }

        // Without a handler or ticker, the run cannot be scheduled and nothing more is done.
        if (this.mainHandler == null || this.progressTicker == null) {
            return;
        }

        try {

            // For themes 6, 9 and 11 an overlay task is queued; the progress ticker is posted once,
            // below.
            if (TT_LMTVideoEditActivity.themeIndex == 6  || TT_LMTVideoEditActivity.themeIndex == 9 || TT_LMTVideoEditActivity.themeIndex == 11) {
                try {
                    // EffectState.active is switched on before the effect is built; a failure
                    // there is printed and the effect is still queued.
                    EffectState.active = true;
                } catch (Exception e32) {
                    e32.printStackTrace();
                }
                // The effect is built on animationLayout with gradientColors and is run by the
                // loop just below.
                pendingTasks.add(EffectBuilder.create(this.animationLayout, this.gradientColors).build());
            }

            try {
                // Every queued task runs once and the list is then cleared, so the drain in
                // progressTicker finds nothing left from this run.
                if (this.pendingTasks.size() != 0) {
                    try {
                        for (EffectTask p : this.pendingTasks) {
                            p.execute();
                        }

                        this.pendingTasks.clear();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }

            // The first page change comes 100 ms later; progressTicker then reposts itself every
            // 5000 ms.
            this.mainHandler.postDelayed(this.progressTicker, 100);
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }


    public void setupStatistics() {
        enableStatistics();
    }

    /**
     * Inflates the screen and builds the progress dialog, then takes one of two paths. In
     * background mode it only binds the progress views and a home button. Otherwise it loads the
     * text animations, builds page 0's lyric lines, picks the page transformer for the theme,
     * attaches the page adapter, sets both bars to 10000 steps and opens the save dialog. Capture
     * starts only from that dialog or from onResume.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(128);
        setContentView(R.layout.tt_mbitt_magic_activity_save);

        ox1.a(this, (LinearLayout) findViewById(R.id.banner_ads));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View alertLayout = getLayoutInflater().inflate(R.layout.tt_mbitt_progress_dialog_layout, null);
        builder.setView(alertLayout);
        final TextView progressDialogText = (TextView) alertLayout.findViewById(R.id.progressDialogText);
        dialogProgress = (ProgressBar) alertLayout.findViewById(R.id.progressBardialog);
        // A 10000-step scale, like the main bars, so percentages go in multiplied by 100.
        dialogProgress.setMax(10000);
        progressDialog = builder.create();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        TT_BMLFWT_MyApplication.isActivityVisible = true;

        // Background mode: the progress screen is shown with no pager, lyric or capture setup, and
        // the method returns early.
        if (backgroundMode.booleanValue()) {
            titleText = (TextView) findViewById(R.id.tv_title);
            RelativeLayout mainProgressLayout = (RelativeLayout) findViewById(R.id.rl_back_process_btn);
            renderText = (TextView) findViewById(R.id.tv_randder);
            percentText = (TextView) findViewById(R.id.tv_effects);
            redLabel = (TextView) findViewById(R.id.tv_red);
            backProcessButton = (Button) findViewById(R.id.btn_backprocess);

            progressLayout = (LinearLayout) findViewById(R.id.progress_lv);
            LinearLayout progressLayout1 = (LinearLayout) findViewById(R.id.progress_lv1);

            mainProgress = (ProgressBar) findViewById(R.id.progressBar);
            subProgress = (ProgressBar) findViewById(R.id.progressBar1);
            redLabel.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.VISIBLE);

            // In a new activity com_test_dir is still null, so in background mode the first bar is
            // always driven to full and labelled (100%).
            if (this.com_test_dir == null) {
                Log.d("11BackGround", "noull");
                animateProgress(mainProgress, 100);
                mainProgress.setProgress(100);
                percentText.setText("(100%)");

            }
            mainProgress.setMax(10000);
            subProgress.setMax(10000);
            mainProgress.setProgressDrawable(getResources().getDrawable(R.drawable.curved_progress_bar_main));
            subProgress.setProgressDrawable(getResources().getDrawable(R.drawable.curved_progress_bar_main));

            backProcessButton.setEnabled(true);
            backProcessButton.setTextColor(-1);
            backProcessButton.setText("Run in Background");
            // Here the button always sends the user to the home screen, with no isReady check.
            backProcessButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent startMain;
                    if (TT_LMT_SaveActivity.this.isApi26()) {
                        startMain = new Intent();
                        startMain.setAction("android.intent.action.MAIN");
                        startMain.addCategory("android.intent.category.HOME");
                        startMain.setFlags(268435456);
                    } else {
                        startMain = new Intent();
                        startMain.setAction("android.intent.action.MAIN");
                        startMain.addCategory("android.intent.category.HOME");
                    }
                    TT_LMT_SaveActivity.this.startActivity(startMain);
                }
            });
            return;
        }
        // Normal path: capture views, lyric views and animations are set up below.
        this.pager = (TT_LMT_CustomViewPager) findViewById(R.id.container);
        RelativeLayout videoFrameLayout = (RelativeLayout) findViewById(R.id.video_frame);
        this.videoFrame = findViewById(R.id.video_frame);
        RelativeLayout lvTouch = (RelativeLayout) findViewById(R.id.lv_touch);
        RelativeLayout llEdit = (RelativeLayout) findViewById(R.id.lv_hide);

        ImageView imgPlay = (ImageView) findViewById(R.id.play_button);

        renderText = (TextView) findViewById(R.id.tv_randder);
        percentText = (TextView) findViewById(R.id.tv_effects);
        titleText = (TextView) findViewById(R.id.tv_title);


        this.backProcessButton = (Button) findViewById(R.id.btn_backprocess);
        // Animations are loaded once here and reused for every page; playAnimation picks among
        // them by case and theme.
        this.swipeRight = AnimationUtils.loadAnimation(this, R.anim.swipe_right);
        this.swipeLeft = AnimationUtils.loadAnimation(this, R.anim.swipe_left);
        AnimationUtils.loadAnimation(this, R.anim.enter_anim_rtl);
        AnimationUtils.loadAnimation(this, R.anim.exit_anim_rtl);
        AnimationUtils.loadAnimation(this, R.anim.shake);
        AnimationUtils.loadAnimation(this, R.anim.anim_left);
        this.headIn = AnimationUtils.loadAnimation(this, R.anim.head_in);
        this.handComeLeft = AnimationUtils.loadAnimation(this, R.anim.hand_come_left);
        this.handComeRight = AnimationUtils.loadAnimation(this, R.anim.hand_come_right);
        this.arrowFadeAnim = AnimationUtils.loadAnimation(this, R.anim.arrow_fadein_out);
        this.crossAnim1 = AnimationUtils.loadAnimation(this, R.anim.cross_come1);
        this.crossAnim2 = AnimationUtils.loadAnimation(this, R.anim.cross_come2);
        this.crossAnim4 = AnimationUtils.loadAnimation(this, R.anim.cross_come4);
        this.crossAnim3 = AnimationUtils.loadAnimation(this, R.anim.cross_come3);
        this.centerZoomRotate= AnimationUtils.loadAnimation(this, R.anim.center_zoom_rotate);
        this.zoomInText = AnimationUtils.loadAnimation(this, R.anim.zoom_in_text);
        this.zoomOutText = AnimationUtils.loadAnimation(this, R.anim.zoom_out_text);

        this.animationLayout = (FrameLayout) findViewById(R.id.animation_lv);

        this.textLayout = (LinearLayout) findViewById(R.id.rlText);

        LyricViewFactory.clearLyrics();

        getResources().getDimension(R.dimen.textsize);

        // Lines for page 0 exist before the first run, so the first progressTicker run has views
        // to clear and replace.
        this.textViews = LyricViewFactory.createLyricViews(this, this.textLayout, this.pageIndex, 12.0f);
        this.options = new BitmapFactory.Options();
        this.options.inSampleSize = 8;
        // Clears anything still posted on the handlers created with the activity before any run
        // begins.
        this.mainHandler.removeCallbacksAndMessages(null);
        this.screenshotHandler.removeCallbacksAndMessages(null);


        // Transformer per theme: themes 0 and 6 to 11 use DefaultPageTransformer, theme 2 uses
        // StackPageTransformer, and themes 1, 3, 4 and 5 use the imported letter-named classes.
        // Nothing is set when ox1.u is null or themeIndex is outside 0 to 11.
        if (ox1.u != null) {
            if (TT_LMTVideoEditActivity.themeIndex == 0) {
                pager.setPageTransformer(true, new DefaultPageTransformer());

            } else if (TT_LMTVideoEditActivity.themeIndex == 1) {
                pager.setPageTransformer(true, new r());

            } else if (TT_LMTVideoEditActivity.themeIndex == 2) {
                pager.setPageTransformer(true, new StackPageTransformer());

            } else if (TT_LMTVideoEditActivity.themeIndex == 3) {
                pager.setPageTransformer(true, new e.g.a.n_2());

            } else if (TT_LMTVideoEditActivity.themeIndex == 4) {
                pager.setPageTransformer(true, new i_2());

            } else if (TT_LMTVideoEditActivity.themeIndex == 5) {
                this.pager.setPageTransformer(true, new e.g.a.g_2());
            } else if (TT_LMTVideoEditActivity.themeIndex == 6) {
                this.pager.setPageTransformer(true, new DefaultPageTransformer());
            } else if (TT_LMTVideoEditActivity.themeIndex == 7) {
                this.pager.setPageTransformer(true, new DefaultPageTransformer());
            } else if (TT_LMTVideoEditActivity.themeIndex == 8) {
                this.pager.setPageTransformer(true, new DefaultPageTransformer());
            } else if (TT_LMTVideoEditActivity.themeIndex == 9) {
                this.pager.setPageTransformer(true, new DefaultPageTransformer());
            } else if (TT_LMTVideoEditActivity.themeIndex == 10) {
                this.pager.setPageTransformer(true, new DefaultPageTransformer());
            } else if (TT_LMTVideoEditActivity.themeIndex == 11) {
                this.pager.setPageTransformer(true, new DefaultPageTransformer());
            }
        }
        // The adapter is attached only when the image directory is set; startRendering attaches a
        // fresh one at the start of each run.
        if (ox1.u != null) {
            this.mAdapterSave = new PageAdapter(getSupportFragmentManager());
            this.pager.setAdapter(this.mAdapterSave);
            this.pager.setCurrentItem(this.startPage);
        }

        RelativeLayout rlBackProcessBtn = (RelativeLayout) findViewById(R.id.rl_back_process_btn);

        this.progressLayout = (LinearLayout) findViewById(R.id.progress_lv);
        LinearLayout progressLayout1 = (LinearLayout) findViewById(R.id.progress_lv1);

        mainProgress = (ProgressBar) findViewById(R.id.progressBar);
        subProgress = (ProgressBar) findViewById(R.id.progressBar1);
        // 10000 steps, filled by animateProgress multiplying each percent by 100.
        mainProgress.setMax(10000);
        subProgress.setMax(10000);


        mainProgress.setProgressDrawable(getResources().getDrawable(R.drawable.curved_progress_bar_main));
        subProgress.setProgressDrawable(getResources().getDrawable(R.drawable.curved_progress_bar_main));


        this.redLabel = (TextView) findViewById(R.id.tv_red);


        // Acts only after stage two has started, when isReady is false. It sets
        // TT_LMT_BackgroundService.rendering, hides the red label and goes to the home screen;
        // before that, clicks do nothing.
        this.backProcessButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (!TT_LMT_SaveActivity.this.isReady.booleanValue()) {
                    try {
                        TT_LMT_SaveActivity.this.isReady = Boolean.valueOf(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        TT_LMT_BackgroundService.rendering = true;
                        TT_LMT_SaveActivity.this.redLabel.setVisibility(View.INVISIBLE);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    boolean z = TT_LMT_SaveActivity.this.isApi26();
                    Intent startMain;
                    if (z) {
                        try {
                            startMain = new Intent();
                            startMain.setAction("android.intent.action.MAIN");
                            startMain.addCategory("android.intent.category.HOME");
                            startMain.setFlags(268435456);
                            TT_LMT_SaveActivity.this.startActivity(startMain);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    } else {
                        try {
                            startMain = new Intent();
                            startMain.setAction("android.intent.action.MAIN");
                            startMain.addCategory("android.intent.category.HOME");
                            TT_LMT_SaveActivity.this.startActivity(startMain);
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                    }
                }
            }
        });


        // The dialog opens and the title shows stage 1 of 2, but no pages are captured until Done
        // is pressed.
        promptSave();
        titleText.setText("Process Running (1/2) ");
    }


    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Marks the app as not visible. While stage one can still run and background mode is off, it
     * drops the current run: both tickers stop, animations are cleared, and the counters, first
     * bar and label go back to zero. onResume later restarts from page 0 if an output file is set.
     * Once stage two has started, nothing is reset.
     */
    public void onStop() {
        super.onStop();
        TT_BMLFWT_MyApplication.isActivityVisible = false;
        if (!(backgroundMode.booleanValue() || !this.isReady.booleanValue())) {
            try {
                this.isRecording = Boolean.valueOf(false);
                if (!(this.mainHandler == null || this.progressTicker == null)) {
                    this.mainHandler.removeCallbacks(this.progressTicker);
                }
                if (!(this.screenshotHandler == null || this.screenshotTicker == null)) {
                    this.screenshotHandler.removeCallbacks(this.screenshotTicker);
                }
                if (!(this.textViews == null || this.textViews[0] == null)) {
                    this.textViews[0].clearAnimation();
                    if (this.textViews.length > 1 && this.textViews[1] != null) {
                        this.textViews[1].clearAnimation();
                        if (this.textViews.length > 2 && this.textViews[2] != null) {
                            this.textViews[2].clearAnimation();
                        }
                    }
                }
                // These resets are the only place tickCount, progressPercent and screenshotCount
                // return to 0, so a restarted run counts its pages and numbers its frames from the
                // start.
                this.tickCount = 0;
                this.progressPercent = 0.0f;
                this.screenshotCount = 0;
                mainProgress.setProgress(0);
                percentText.setText("(0%)");
                ox1.c();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void promptSave() {
        showSaveDialog();
    }

    /**
     * Shows stage-two progress from the latest statistics; it returns at once when there are none,
     * and changes nothing while the reported time is not positive.
     */
    public void updateStatistics() {

        try {
            if (encodeStatistics == null) {
                Log.d("BackGround", "statistics Activated null");
                return;
            }
            new TT_LMT_BackgroundService();
            if (encodeStatistics.getTime() > 0) {

                // Percent is the video frame number over 10 (frame / 100 * 10), truncated: frame
                // 455 shows 45% and animates subProgress to 4500, and frame 1200 would show 120%.
                renderText.setText(String.valueOf(((int)(((encodeStatistics.getVideoFrameNumber() / 100.0F)* 10F)) +"%")));
                animateProgress(subProgress,(int)(((encodeStatistics.getVideoFrameNumber() / 100.0F)* 10F)));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies v's drawing cache into a new Bitmap, writes it as a JPEG at quality 90 to
     * Image-<screenshotCount>.jpg in the directory ox1.w_2, and recycles the copy. The counter is
     * increased before the write, so calls give Image-0.jpg, Image-1.jpg and so on, and a failed
     * write still uses up its number.
     */
    public void takeScreenShotOfViewmagic(View v) {
        try {
            System.gc();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        try {
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache(true);
            // A copy is taken because the cache is switched off on the next line, before the image
            // is compressed.
            Bitmap screenshot = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);
            File imagePath = new File(ox1.w_2, "Image-" + this.screenshotCount++ + ".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(imagePath);
                // Errors from opening, compressing or closing, including OutOfMemoryError, are
                // printed, and the frame loop goes on.
                screenshot.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.close();
            } catch (FileNotFoundException e4) {
                e4.printStackTrace();
            } catch (IOException e5) {
                e5.printStackTrace();
            } catch (OutOfMemoryError e6) {
                e6.printStackTrace();
            } catch (Exception e7) {
                e7.printStackTrace();
            }
            if (screenshot != null) {
                // The copy is recycled after every frame, saved or not, so frames do not pile up
                // in memory over a run of several hundred captures.
                screenshot.recycle();
            }
        } catch (OutOfMemoryError e3) {
            e3.printStackTrace();
        } catch (Exception e7) {
            e7.printStackTrace();
        }
    }
}
