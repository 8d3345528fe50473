/*
 * A RelativeLayout that builds an animated story template from a JSON description, keeps its
 * animated image, overlay and text children in views, and plays them back or exports them as a
 * video. loadTemplate places each item at fractions of the given width and height and attaches an
 * animation chosen by its name. Playback posts PlayheadTask on handler, which restarts the music
 * and every child once per cycle; stopAnimations pauses and stops them. Export runs resetPlayback,
 * then AudioMixer when music comes from a file path, then exportVideo, then FrameRenderer, which
 * steps all children by 20 ms and hands one drawn bitmap per step to VideoEncoder. The selection
 * handlers cast listener to the activity's TemplateCallbacks to toggle its edit panels, so the
 * listener must be set before any child is selected or an export starts.
 */
package com.seltenex.vombo.TT_Cover_Grid.vistories.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_CreateVideoStoryActivityTT;

import e.l.a.d.g.a.ox1;
import app.view.image.PhotoPreviewView;
import app.view.overlay.MaskView;
import app.view.text.TextSelectView;
import app.animation.ViewActionListener;
import app.animation.AlphaImageAnimation;
import app.animation.EvaporateTextAnimation;
import app.animation.OverlayType;
import app.animation.ExpandImageAnimation;
import app.animation.TextZoomInEffect;
import app.animation.AnimationEffect;
import app.animation.ScaleClipEffect;
import app.animation.RippleEffect;
import app.animation.TranslateImageAnimation;
import app.animation.ExpandOverlayAnimation;
import app.animation.RotateSlideAnimation;
import app.animation.ScaleClipAnimation;
import app.animation.SeparateOverlayAnimation;
import app.animation.VideoEncoder;
import app.animation.OpacityText;
import app.animation.Axis;
import app.animation.AudioMixer;
import app.animation.StoragePaths;
import app.animation.TextAnimationBase;
import app.animation.TyperTextAnimation;
import app.animation.SlideDirection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateView
        extends RelativeLayout {
    /**
     * The child in edit mode, or null. setCurrentView clears the previous child's edit flag before
     * replacing it, so at most one child is marked through this field.
     */
    public app.ui.base.TemplateView currentView;
    /**
     * Template length in ms, read from the JSON "duration" and moved to the longest child by
     * syncDuration. Playback cycles, the export stop point and the mixed audio length all add 2000
     * ms (1500 + 500) to it.
     */
    public int duration;
    /**
     * Created anew by each exportVideo call; FrameRenderer reads its frames queue and calls finish
     * on it.
     */
    public VideoEncoder encoder;
    /**
     * Export playhead in ms: reset to 0 by resetPlayback and advanced by 20 for each frame
     * FrameRenderer renders.
     */
    public int frameTime;
    /**
     * Drives only the export loop. It is kept apart from handler so releasePlayer can cancel each
     * task on its own handler.
     */
    public Handler frameHandler = new Handler();
    public Runnable frameTask = new FrameRenderer();
    /**
     * Drives PlayheadTask for on-screen playback.
     */
    public Handler handler = new Handler();
    public MediaPlayer mediaPlayer;
    /**
     * The children that play, stop, seek and count toward duration. The loops here use this list,
     * not the layout's child list, so a child added with addView but left out of this list stays
     * static.
     */
    public ArrayList<app.ui.base.TemplateView> views;

    /**
     * Set only in the CircleExpandOverlay branch that is reached when the name's hash does not
     * match the first overlay case.
     */
    public RippleEffect circleExpandAnimation;

    /**
     * One shared instance, given to every image, overlay and text child this layout creates, so
     * child taps come back to this layout.
     */
    public ViewActionListener actionListener = new ViewActionHandler();

    /**
     * Every call site casts this to TT_CreateVideoStoryActivityTT.TemplateCallbacks, so any other
     * implementation of the empty interface fails with ClassCastException.
     */
    public TemplateListener listener;

    public Runnable playheadTask = new PlayheadTask();

    /**
     * Empty means no music: pauseMusic and resumeMusic do nothing, and resetPlayback exports
     * without audio.
     */
    public String musicPath = "";
    /**
     * Offset in ms into the track. resumeMusic seeks here at the start of every playback cycle,
     * and resetPlayback passes it to AudioMixer.
     */
    public int musicStart = 0;
    /**
     * When true, setMusic opens the path as an asset unless a file exists there, and resetPlayback
     * passes the path straight to exportVideo instead of mixing it.
     */
    public boolean musicIsUri;

    /**
     * Pixel size given to loadTemplate. Item positions, sizes and the bitmap captured by getBitmap
     * all use it.
     */
    public int viewHeight;
    public int viewWidth;

    /**
     * Guard that makes startPlayback and stopAnimations do nothing when called twice in a row.
     */
    public boolean playing;

    /**
     * Holds the last image item built by loadTemplate; each image item replaces it.
     */
    public PhotoPreviewView imageView;
    /**
     * Hold the last translate and translate-rotate animations created by loadTemplate, if any.
     */
    public TranslateImageAnimation translateAnimation;
    public RotateSlideAnimation translateRotateAnimation;
    /**
     * Color string of the last overlay read; each overlay item overwrites it before parsing it
     * with Color.parseColor.
     */
    public String overlayColor;
    /**
     * Set by exportVideo. EncodeListener hands its path to the media scanner.
     */
    public File outputFile;

    /**
     * Each constructor calls initViews, so views exists before any other method runs.
     */
    public TemplateView(Context context) {
        super(context);
        initViews();
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Finds the largest getTotalTime among the children in views. For totals 3000 and 4500 the
     * duration becomes 4500, and each child gets it through setDurationTemplate. If the list is
     * empty or every child reports 0, duration is left as it was. The result can also be lower
     * than the old duration.
     */
    public void syncDuration() {
        Log.e("duration", "duration");
        int newDuration = 0;

        for (int i = 0; i < views.size(); i += 1) {
            if (views.get(i).getTotalTime() > newDuration) {
                newDuration = views.get(i).getTotalTime();
            }
        }
        if (newDuration != 0) {
            Log.e("duration", "duration1111111");
            duration = newDuration;

            for (int i = 0; i < views.size(); i += 1) {
                views.get(i).setDurationTemplate(duration);
            }
        }
    }

    /**
     * Maps three names to RelativeLayout centering rules. A null, empty or unknown name adds no
     * rule, so the margins alone place the child.
     */
    public final void applyAlignmentRule(RelativeLayout.LayoutParams childLayoutParams, String align) {
        int rule = 0;
        if (align != null) {
            if (!align.equals("")) {
                if (align.equals("CENTER_HORIZONTAL")) {
                    rule = RelativeLayout.CENTER_HORIZONTAL;
                } else if (align.equals("CENTER_VERTICAL")) {
                    rule = RelativeLayout.CENTER_VERTICAL;
                } else if (!align.equals("CENTER_IN_PARENT")) {
                    // An unknown name returns here, before addRule, so no rule with value 0 is
                    // added.
                    return;
                } else {
                    rule = RelativeLayout.CENTER_IN_PARENT;
                }
                childLayoutParams.addRule(rule);
                return;
            }
        }
    }

    /**
     * With clipping off, children are still drawn where they extend past their own or this
     * layout's bounds.
     */
    public final void initViews() {
        views = new ArrayList<>();
        setClipToPadding(false);
        setClipChildren(false);
    }

    /**
     * Does nothing when no music is set or the player has not been created.
     */
    public final void pauseMusic() {
        if (!musicPath.equals("")) {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }
    }

    public final void refreshViews() {
        for (int i = 0; i < views.size(); i += 1) {
            app.ui.base.TemplateView view = views.get(i);
            view.refresh();
        }
    }

    /**
     * Seeks back to musicStart before starting, so every playback cycle replays the same part of
     * the track instead of continuing from where it paused.
     */
    public final void resumeMusic() {
        if (!musicPath.equals("")) {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(musicStart);
                this.mediaPlayer.start();
            }
        }
    }

    /**
     * Posted to the view's message queue, so it runs after the caller returns and the new child is
     * already the last entry in views.
     */
    public final void selectLastView() {
        post(new SelectLastViewTask());
    }

    /**
     * Duplicates a text child. The animation comes from copy() and gets the template's duration,
     * then text, font, size and color are applied again. The copy sits 50 px right of and below
     * the source: a source with left 120 and top 300 gives a copy at 170, 350. The source's layout
     * params must be RelativeLayout.LayoutParams.
     */
    public void addCopiedTextView(TextSelectView textSelectView) {
        Log.e("MojooTextView", "mo7477a");
        TextSelectView copyView = new TextSelectView(getContext());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textSelectView.getLayoutParams();
        TextAnimationBase animate = textSelectView.getAnimate();
        String text = animate.text.toString();
        String font = animate.fontName;
        float textSize = animate.textSize;
        int currentTextColor = animate.textView.getCurrentTextColor();
        TextAnimationBase copy = animate.copy();
        copy.duration = duration;
        copyView.setAnimate(copy, false);
        copyView.setText(text, true);
        copyView.setFont(font, true);
        copyView.setTextSize(textSize, true);
        copyView.setTextColor(currentTextColor);
        copyView.setOnMojooViewActionListener(actionListener);
        // -2 is WRAP_CONTENT for both width and height.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams2.leftMargin = layoutParams.leftMargin + 50;
        layoutParams2.topMargin = layoutParams.topMargin + 50;
        layoutParams2.rightMargin = layoutParams.rightMargin;
        layoutParams2.bottomMargin = layoutParams.bottomMargin;
        addView(copyView, layoutParams2);
        Log.e("mojoview", "mojoview");
        views.add(copyView);
        selectLastView();
    }

    /**
     * Stops playback first, centers the new text in the parent and gives the supplied animation
     * the template's duration. The post from selectLastView then puts the text into edit mode.
     */
    public void addTextItem(TextAnimationBase textAnimationBase) {
        Log.d("DDDD", "mo7479a : Text Select");
        stopAnimations();
        TextSelectView textView = new TextSelectView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        applyAlignmentRule(layoutParams, "CENTER_IN_PARENT");
        textAnimationBase.duration = duration;
        textView.setAnimate(textAnimationBase, false);
        String text = textAnimationBase.text.toString();
        String font = textAnimationBase.fontName;
        float textSize = textAnimationBase.textSize;
        int currentTextColor = textAnimationBase.textView.getCurrentTextColor();
        textView.setText(text, true);
        textView.setFont(font, true);
        textView.setTextSize(textSize, true);
        textView.setTextColor(currentTextColor);
        textView.setOnMojooViewActionListener(actionListener);
        addView(textView, layoutParams);
        views.add(textView);
        selectLastView();
    }

    /**
     * Draws the whole layout at viewWidth by viewHeight and scales the result to 720 x 1280, the
     * size exportVideo opens the encoder with. A 1080 x 1920 view is scaled by 2/3. The aspect
     * ratio is not kept unless the view is 9:16. Both sizes must be positive, or createBitmap
     * throws.
     */
    public Bitmap getBitmap() {
        Bitmap createBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        draw(new Canvas(createBitmap));
        return Bitmap.createScaledBitmap(createBitmap, 720, 1280, false);
    }

    public app.ui.base.TemplateView getCurrentMojooView() {
        return currentView;
    }

    /**
     * Full cycle length including the 2000 ms tail. A duration of 8000 gives 10000, the same
     * period PlayheadTask uses and the length passed to AudioMixer.
     */
    public int getDuration() {
        return duration + 1500 + 500;
    }

    public ArrayList<app.ui.base.TemplateView> getViews() {
        Log.e("BaseMojooView", "getViews--->" + views.size());
        return views;
    }

    /**
     * Rebuilds the template from JSON. Keys read are background, duration and items, and each item
     * needs type, animation, left, top, time_animation, time_delay and rule; a missing key throws
     * JSONException. When showPreview is true, the layout's own size is set and image items load a
     * preview drawable. autoPlay decides whether the delayed ResumeTask starts playback or shows
     * every child at its end state.
     */
    public void loadTemplate(String templatePath, int width, int height, boolean autoPlay, boolean showPreview) throws JSONException {
        Log.e("setTemplate", "setTemplate---->" + templatePath + "int--->" + width + "int222--->" + height);
        Log.e("setTemplate", "setstring---->" + templatePath);
        if (showPreview) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
        // Old children and their entries in views are removed before the new items are built.
        removeAllViews();
        views.clear();
        // Set before the items are read, so fractional positions use the new size.
        viewWidth = width;
        viewHeight = height;
        JSONObject template = new JSONObject(ox1.d(getContext(), templatePath));
        // Color.parseColor throws IllegalArgumentException for an unparseable background string.
        setBackgroundColor(Color.parseColor(template.getString("background")));
        duration = template.getInt("duration");
        JSONArray items = template.getJSONArray("items");
        // null while reading the first item, "type" for every later one
        String typeKey = null;
        int index = 0;
        while (index < items.length()) {
            Log.d("lplplp", "if start " + items.length());
            JSONObject item = items.getJSONObject(index);
            String type = item.getString("type");
            String animation = item.getString("animation");
            // left and top are fractions of the view size: left 0.25 on a 1080 px width gives a
            // margin of 270.
            float left = (float) item.getDouble("left");
            float top = (float) item.getDouble("top");
            int timeAnimation = item.getInt("time_animation");
            int timeDelay = item.getInt("time_delay");
            String rule = item.getString("rule");
            Log.e("setTemplate", "image------" + type);
            if (type.equals("image")) {
                Log.d("lplplp", "if image equla");
                JSONObject animationData = item.getJSONObject("animation_data");
                float itemWidth = (float) item.getDouble("width");
                float itemHeight = (float) item.getDouble("height");
                Log.e("setTemplate", "width---" + itemWidth + "--height--" + itemHeight);
                String border = item.getString("border");
                imageView = new PhotoPreviewView(getContext());
                // Width and height are fractions too, truncated by the int cast: 0.333 of 1080
                // gives 359.
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams((int) (((float) viewWidth) * itemWidth), (int) (((float) viewHeight) * itemHeight));
                imageParams.leftMargin = (int) (((float) viewWidth) * left);
                imageParams.topMargin = (int) (((float) viewHeight) * top);
                applyAlignmentRule(imageParams, rule);
                imageView.setOnMojooViewActionListener(actionListener);
                // A border is applied only when the string is present and not empty.
                if (border != null) {
                    if (!border.equals("")) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("jasone--");
                        sb.append(border);
                        sb.append("--width---");
                        sb.append(imageParams.width);
                        sb.append("--width---");
                        sb.append(imageParams.height);
                        Log.e("setborderrr", sb.toString());
                        imageView.setBorder(border);
                    }
                }
                if (showPreview) {
                    // The preview drawable is looked up by name in this package; getIdentifier
                    // returns 0 when no such resource exists.
                    imageView.setImagePreview(getResources().getIdentifier(item.getString("image"), "drawable", getContext().getPackageName()));
                }
                // The child is added before its animation is chosen. An unmatched name therefore
                // leaves a visible image that is not in views and never animates.
                addView(imageView, imageParams);
                Log.e("imagehasecode", "------>" + animation.hashCode());
                // Stays null unless one of the names below matches.
                AnimationEffect imageAnimation = null;
                // a case whose name does not match falls through to the next one
                switch (animation.hashCode()) {
                    // Each case is reached by the string's hashCode and then confirmed with
                    // equals, so equal hashes from other names do not pick the wrong animation.
                    case -2033830707:
                        if (animation.equals("TranslateImage")) {
                            Log.e("hashCodeddfa", "TranslateImage");
                            String translation = animationData.getString("translation");
                            float from = (float) animationData.getDouble("from");
                            float to = (float) animationData.getDouble("to");
                            // Axis.valueOf throws IllegalArgumentException if translation is not
                            // the exact name of an Axis constant.
                            Axis axis = Axis.valueOf(translation);
                            translateAnimation = new TranslateImageAnimation(timeAnimation, timeDelay, duration, axis, from, to);
                            imageAnimation = translateAnimation;
                            break;
                        }
                    case -658693848:
                        if (animation.equals("ZoomImage")) {
                            float zoomFrom = (float) animationData.getDouble("zoom_from");
                            float zoomTo = (float) animationData.getDouble("zoom_to");
                            imageAnimation = new ScaleClipAnimation(timeAnimation, timeDelay, duration, zoomFrom, zoomTo);
                            break;
                        }
                    case -530764572:
                        Log.e("FreezeImageddd", "01");
                        if (animation.equals("FreezeImage")) {
                            Log.e("FreezeImageddd", "02");
                            // Takes only the timing values; animation_data is read but none of its
                            // keys are used for this name.
                            imageAnimation = new ScaleClipEffect(timeAnimation, timeDelay, duration);
                            break;
                        }
                    case 760090301:
                        if (animation.equals("AlphaImage")) {
                            imageAnimation = new AlphaImageAnimation(timeAnimation, timeDelay, duration);
                            break;
                        }
                    case 1209897665:
                        if (animation.equals("ExpandImage")) {
                            Log.e("hashCodeddfa", "ExpandImage");
                            // type_expand must name a SlideDirection constant exactly.
                            SlideDirection expandType = SlideDirection.valueOf(animationData.getString("type_expand"));
                            imageAnimation = new ExpandImageAnimation(timeAnimation, timeDelay, duration, expandType);
                            break;
                        }
                    case 2066066098:
                        if (animation.equals("TranslateRotateImage")) {
                            Log.e("hashCodeddfa", "TranslateRotateImage");
                            int rotateFrom = animationData.getInt("rotate_from");
                            int rotateTo = animationData.getInt("rotate_to");
                            String translation = animationData.getString("translation");
                            float translationFrom = (float) animationData.getDouble("translation_from");
                            float translationTo = (float) animationData.getDouble("translation_to");
                            Axis axis = Axis.valueOf(translation);
                            // Rotation bounds are read as ints, while the translation bounds are
                            // read as floats like the other image animations.
                            translateRotateAnimation = new RotateSlideAnimation(timeAnimation, timeDelay, duration, rotateFrom, rotateTo, axis, translationFrom, translationTo);
                            imageAnimation = translateRotateAnimation;
                            break;
                        }
                    default:
                        break;
                }
                // Only animated image items enter views.
                if (imageAnimation != null) {
                    imageView.setAnimate(imageAnimation);
                    views.add(imageView);
                }
            } else if (!type.equals("text")) {
                Log.d("lplplp", "else ===========" + type);
                if (type.equals("overlay")) {
                    Log.e("lplplpoverlay", "overlay1111111");
                    JSONObject animationData = item.getJSONObject("animation_data");
                    float overlayWidth = (float) item.getDouble("width");
                    float overlayHeight = (float) item.getDouble("height");
                    // The overlay color comes from animation_data, not from the item itself.
                    overlayColor = animationData.getString("color");
                    Log.d("lplplp", "overlay222222222");
                    MaskView maskView = new MaskView(getContext());
                    // Sized and placed like image items, as fractions of the view size.
                    RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams((int) (((float) viewWidth) * overlayWidth), (int) (((float) viewHeight) * overlayHeight));
                    Log.d("lplplp", "overlay33333333");
                    overlayParams.leftMargin = (int) (((float) viewWidth) * left);
                    overlayParams.topMargin = (int) (((float) viewHeight) * top);
                    applyAlignmentRule(overlayParams, rule);
                    addView(maskView, overlayParams);
                    Log.d("lplplp", "overlay4444444444  " + animation + "string2.hashCode()" + animation.hashCode());
                    int overlayHash = animation.hashCode();
                    Log.d("lplplp222222222", "--" + overlayHash);
                    if (overlayHash == -1550923450) {
                        Log.e("sadasdasddad", "00000");
                        if (animation.equals("CircleExpandOverlay")) {
                            Log.e("CircleExpandOverlay11", "CircleExpandOverlay");
                            int firstDuration = animationData.getInt("time_animation1");
                            int firstDelay = animationData.getInt("time_delay_animation1");
                            int secondDuration = animationData.getInt("time_animation2");
                            int secondDelay = animationData.getInt("time_delay_animation2");
                            Log.e("lplplp444455", "opopopopop2222" + firstDuration + "+" + firstDelay + "+" + secondDuration + "+" + secondDelay);
                            // RippleEffect takes two phases, each with its own duration and delay
                            // from time_animation1/2 and time_delay_animation1/2. The item's
                            // time_animation and time_delay are not used here.
                            maskView.setup(new RippleEffect(firstDuration, firstDelay, secondDuration, secondDelay), Color.parseColor(overlayColor));
                            views.add(maskView);
                        }
                        if (overlayHash != -1393044595) {
                            Log.d("lplplp22", "overlay55555555");
                            if (overlayHash == 67267638 && animation.equals("ExpandOverlay")) {
                                Log.d("ExpandOverlay", "ExpandOverlay");
                                SlideDirection expandType = SlideDirection.valueOf(animationData.getString("type"));
                                maskView.setup(new ExpandOverlayAnimation(timeAnimation, timeDelay, expandType), Color.parseColor(overlayColor));
                                Log.d("lplplp", "fdfdfdfdf");
                                views.add(maskView);
                            }
                        } else if (animation.equals("SeparateOverlay")) {
                            Log.d("lplplp", "SeparateOverlay inner if  " + animationData.getString(typeKey));
                            Log.d("lplplp", "SeparateOverlay enum if  " + SlideDirection.valueOf(animationData.getString(typeKey)));
                            SlideDirection expandType = SlideDirection.valueOf(animationData.getString("type"));
                            maskView.setup(new ExpandOverlayAnimation(timeAnimation, timeDelay, expandType), Color.parseColor(overlayColor));
                            Log.d("lplplp22222222", "22222fdfdfdfdf");
                            views.add(maskView);
                            Log.e("arraylist", "-------" + views.size());
                        }
                    } else if (animation.equals("CircleExpandOverlay")) {
                        Log.e("CircleExpandOverlay11", "CircleExpandOverlay");
                        int firstDuration = animationData.getInt("time_animation1");
                        int firstDelay = animationData.getInt("time_delay_animation1");
                        int secondDuration = animationData.getInt("time_animation2");
                        int secondDelay = animationData.getInt("time_delay_animation2");
                        Log.e("lplplp444455", "opopopopop2222" + firstDuration + "+" + firstDelay + "+" + secondDuration + "+" + secondDelay);
                        circleExpandAnimation = new RippleEffect(firstDuration, firstDelay, secondDuration, secondDelay);
                        maskView.setup(circleExpandAnimation, Color.parseColor(overlayColor));
                        views.add(maskView);
                    } else if (!animation.equals("SeparateOverlay")) {
                        Log.d("lplplp288882", "00111lplplplpl");
                    } else {
                        // The SeparateOverlay type must name an OverlayType constant, not a
                        // SlideDirection.
                        OverlayType overlayType = OverlayType.valueOf(animationData.getString("type"));
                        maskView.setup(new SeparateOverlayAnimation(timeAnimation, timeDelay, overlayType), Color.parseColor(overlayColor));
                        Log.d("lplplp22222222", "111lplplplpl");
                        views.add(maskView);
                    }
                    // ExpandOverlay is set up here; the branches above handle the other two.
                    if (animation.equals("ExpandOverlay")) {
                    maskView.setup(new ExpandOverlayAnimation(timeAnimation, timeDelay, SlideDirection.valueOf(animationData.getString("type"))), Color.parseColor(overlayColor));
                    views.add(maskView);
                    }
                }
            } else {
                Log.d("lplplp", "if equls---->" + "text");
                // Text items carry text_size, font, text_color and text in place of width and
                // height.
                int textSize = item.getInt("text_size");
                String font = item.getString("font");
                String textColor = item.getString("text_color");
                String text = item.getString("text");
                Rect rect = new Rect();
                Paint paint = new Paint();
                float textSizeValue = (float) textSize;
                Log.e("text_size", "------->" + textSizeValue);
                paint.setTextSize(textSizeValue);
                // Measures the text at the item's size with the default Paint typeface; the
                // bounds' height is used below to lift the text by half its height.
                paint.getTextBounds(text, 0, text.length(), rect);
                TextSelectView textSelectView = new TextSelectView(getContext());
                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
                // A fraction of 0 puts the text at the edge with no offset. Otherwise, for left
                // 0.3 of width 1080 the margin is 324 - 55 = 269. For top 0.5 of height 1920 with
                // a 40 px text height it is 960 - 20 - 55 = 885.
                textParams.leftMargin = left == 0.0f ? 0 : (((int) (((float) viewWidth) * left)) - 55);
                textParams.topMargin = top == 0.0f ? 0 : (((int) (((float) viewHeight) * top)) - (rect.height() / 2) - 55);
                // EvaporateTextAnimation is set first as the default. Text animations take
                // duration first, then time_animation and time_delay, unlike the image animations.
                textSelectView.setAnimate(new EvaporateTextAnimation(duration, timeAnimation, timeDelay), false);
                textSelectView.setText(text, true);
                textSelectView.setFont(font, true);
                textSelectView.setTextSize(textSizeValue, true);
                textSelectView.setTextColor(Color.parseColor(textColor));
                textSelectView.setOnMojooViewActionListener(actionListener);
                addView(textSelectView, textParams);
                views.add(textSelectView);
                TextAnimationBase textAnimation = null;
                // a case whose name does not match falls through to the next one
                switch (animation.hashCode()) {
                    case -2100040996:
                        if (animation.equals("EvaporateText")) {
                            Log.e("textanimation", "EvaporateText");
                            textAnimation = new EvaporateTextAnimation(duration, timeAnimation, timeDelay);
                            break;
                        }
                    case -1755040347:
                        if (animation.equals("TyperText")) {
                            Log.e("textanimation", "TyperText");
                            textAnimation = new TyperTextAnimation(duration, timeAnimation, timeDelay);
                            break;
                        }
                    case -1410835528:
                        if (animation.equals("OpacityText")) {
                            Log.e("textanimation", "OpacityText");
                            textAnimation = new OpacityText(duration, timeAnimation, timeDelay);
                            break;
                        }
                    case -902507523:
                        if (animation.equals("ExpandScaleText")) {
                            Log.e("textanimation", "ExpandScaleText");
                            textAnimation = new TextZoomInEffect(duration, timeAnimation, timeDelay);
                            break;
                        }
                    default:
                        break;
                }
                // A matched name replaces the default animation, and text, font, size and color
                // are applied again after the new animation is set.
                if (textAnimation != null) {
                    textSelectView.setAnimate(textAnimation, false);
                    textSelectView.setText(text, true);
                    textSelectView.setFont(font, true);
                    textSelectView.setTextSize(textSizeValue, true);
                    textSelectView.setTextColor(Color.parseColor(textColor));
                    views.add(textSelectView);
                }
            }
            index += 1;
            typeKey = "type";
        }
        Log.e("arrraysize_settemplet", "---->" + views.size());
        // Runs 200 ms later on the view's queue. It either starts playback or shows every child at
        // its final frame.
        postDelayed(new ResumeTask(autoPlay), 200);
    }

    /**
     * Makes the image the current view without putting it in edit mode. The listener's
     * onImageSelected is called only when the image already holds a picture.
     */
    public void onImageViewSelected(PhotoPreviewView photoPreviewView) {
        boolean equals = photoPreviewView.getCurrentImage().equals("");
        setCurrentView(photoPreviewView);
        if (!equals) {
            ((TT_CreateVideoStoryActivityTT.TemplateCallbacks) listener).onImageSelected(photoPreviewView);
        }
    }

    /**
     * Starts an export. It tells the listener, leaves edit mode, rewinds frameTime, stops playback
     * and empties the Image folder in the external cache. With no music, or music given as a URI
     * or asset, it exports directly; otherwise AudioMixer cuts the track and ExportListener
     * continues. Any exception is only logged, so a failed start gives the caller no callback.
     */
    public void resetPlayback() {
        try {
            if (listener != null) {
                ((TT_CreateVideoStoryActivityTT.TemplateCallbacks) listener).onReset();
            }
            if (currentView != null) {
                currentView.setInEdit(false);
                currentView = null;
            }
            frameTime = 0;
            stopAnimations();
            File imageCacheDir = new File(getContext().getExternalCacheDir() + "/Image/");
            if (imageCacheDir.exists()) {
                File[] listFiles = imageCacheDir.listFiles();
                for (File cachedFile : listFiles) {
                    cachedFile.delete();
                }
            }
            if (musicPath.equals("") || musicIsUri) {
                exportVideo(musicPath);
            } else {
                // The mixer gets the start offset, the export length of duration + 2000 ms and the
                // full track length from mediaPlayer, so setMusic must have created and prepared
                // the player.
                new AudioMixer(new ExportListener()).mix(getContext(), musicPath, musicStart, duration + 1500 + 500, mediaPlayer.getDuration());
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("startExc--");
            sb.append(e.getMessage());
            Log.d("RunnableExc", sb.toString());
        }
    }

    /**
     * An empty audioPath gives a video without audio. Otherwise the encoder is told the audio path
     * and whether it is a URI.
     */
    public final void exportVideo(String audioPath) {
        encoder = new VideoEncoder(getContext(), new EncodeListener());
        if (!audioPath.equals("")) {
            encoder.hasAudio = true;
            encoder.audioPath = audioPath;
            encoder.audioIsUri = musicIsUri;
        }
        // The base name is a fixed prefix plus the current time in ms. Exports started in
        // different milliseconds get different names, and the JPEG below shares the video's name.
        String fileName = "CoverGrid_" + Calendar.getInstance().getTimeInMillis();
        File file = new File(StoragePaths.videoDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StoragePaths.videoDir);
        sb.append(fileName);
        sb.append(".mp4");
        outputFile = new File(sb.toString());
        // Opened at 720 x 1280 to match the frames getBitmap produces.
        encoder.open(720, 1280, outputFile);
        // Moves every child to its end state, so the still image written below shows the finished
        // template. FrameRenderer then seeks each frame itself.
        setFrameInTime(duration);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(getBitmap(), viewWidth / 2, viewHeight / 2, false);
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(getBitmap(), viewWidth / 2, viewHeight / 2, false);
        File file2 = new File(StoragePaths.imageDir);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(new File(file2, fileName + ".jpeg"));
            // JPEG at quality 100. A write failure is only printed, and the video export
            // continues.
            createScaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The first frame is posted with no delay; FrameRenderer posts every later step
            // itself.
            frameHandler.postDelayed(frameTask, 0);
        } catch (Exception e2) {
            e2.printStackTrace();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("---ex1--");
            sb2.append(e2.getMessage());
            Log.d("RunnableExc", sb2.toString());
        }
    }

    /**
     * Stops playback, releases the player and cancels both posted tasks, so no task keeps firing
     * on this layout after it is detached.
     */
    public void releasePlayer() {
        stopAnimations();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        handler.removeCallbacks(playheadTask);
        frameHandler.removeCallbacks(frameTask);
    }

    /**
     * view must not be null, since it is put into edit mode right after it becomes current.
     */
    public void setCurrentMojooView(app.ui.base.TemplateView view) {
        setCurrentView(view);
        currentView.setInEdit(true);
    }

    /**
     * Only the previous view leaves edit mode; the new one keeps whatever edit state it already
     * had.
     */
    public void setCurrentView(app.ui.base.TemplateView view) {
        app.ui.base.TemplateView previousView = currentView;
        if (previousView != null) {
            previousView.setInEdit(false);
        }
        currentView = view;
    }

    /**
     * Seeks every animated child to time ms without playing.
     */
    public void setFrameInTime(int time) {
        for (int i = 0; i < views.size(); i += 1) {
            views.get(i).setFrameInTime(time);
        }
    }

    /**
     * An empty path only stops the existing player, without releasing it, and returns. Otherwise
     * playback stops, the old player is released and a new one is prepared synchronously before
     * playback starts. setDataSource and openFd failures reach the caller as IOException; a
     * prepare failure is only printed, and playback stays stopped.
     */
    public void setMusic(String path, int startTime, boolean isUri) throws IOException {
        Log.e("musicnamebul", "" + isUri);
        musicStart = startTime;
        musicPath = path;
        Log.e("musicnamestr", "" + path);
        Log.e("musicnameuri", "" + Uri.parse(path));
        musicIsUri = isUri;
        if (musicPath.equals("")) {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                return;
            }
            return;
        }
        stopAnimations();
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.stop();
            this.mediaPlayer.release();
        }
        this.mediaPlayer = new MediaPlayer();
        if (isUri && !new File(path).exists()) {
            // Not a file on the device: a bundled track under the app's assets.
            android.content.res.AssetFileDescriptor afd = getContext().getAssets().openFd(path);
            this.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // setDataSource keeps its own reference to the file descriptor, so the asset
            // descriptor can be closed right after.
            afd.close();
            Log.e("musicnamettt", "true");
        } else {
            Log.e("musicnamettt", "false");
            this.mediaPlayer.setDataSource(path);
        }
        try {
            this.mediaPlayer.prepare();
            startPlayback();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setOnTemplateListener(TemplateListener templateListener) {
        listener = templateListener;
    }

    /**
     * Only stores the offset; applyTimeStart makes it take effect.
     */
    public void setTimeStart(int timeStart) {
        musicStart = timeStart;
    }

    /**
     * Replays the template with the music from the start time just set.
     */
    public void applyTimeStart() {
        // Stopping first is needed because startPlayback does nothing while playing is true.
        // Together they restart both the music seek and the children.
        stopAnimations();
        startPlayback();
    }

    /**
     * A text item's delay or length changed: the template length follows the longest item, and
     * every item is shown at its finished state until playback resumes.
     */
    public void applyRangeChange() {
        // syncDuration runs first, so the refresh and the seek below use the new length.
        syncDuration();
        refreshViews();
        setFrameInTime(duration);
    }

    /**
     * Clears currentView without calling setInEdit(false) on it. The first PlayheadTask runs at
     * once, and it then reposts itself for each cycle.
     */
    public void startPlayback() {
        if (!playing) {
            playing = true;
            currentView = null;
            handler.postDelayed(playheadTask, 0);
        }
    }

    /**
     * Does nothing when not playing. Otherwise it pauses the music, cancels the next cycle and
     * stops every animated child.
     */
    public void stopAnimations() {
        if (playing) {
            pauseMusic();
            handler.removeCallbacks(playheadTask);
            playing = false;
            for (int i = 0; i < views.size(); i += 1) {
                views.get(i).stop();
                Log.e("BaseMojooView333", "bool_g----" + views.get(i).toString());
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
    }

    /**
     * Has no methods. Callers cast it to the activity's TemplateCallbacks.
     */
    public interface TemplateListener {}

    /**
     * Puts the last entry of views into edit mode and hides all four edit panels on the activity.
     * views must not be empty, or get(-1) throws.
     */
    public class SelectLastViewTask
            implements Runnable {

        @Override
        public void run() {
            if (currentView != null) {
                currentView.setInEdit(false);
                currentView = null;
            }
            stopAnimations();
            currentView = views.get(views.size() - 1);
            currentView.setInEdit(true);
            TT_CreateVideoStoryActivityTT.TemplateCallbacks callbacks = (TT_CreateVideoStoryActivityTT.TemplateCallbacks) listener;
            callbacks.activity.musicEditView.setVisibility(View.GONE);
            callbacks.activity.backgroundEditView.setVisibility(View.GONE);
            callbacks.activity.textEditView.setVisibility(View.GONE);
            callbacks.activity.editImageView.setVisibility(View.GONE);
            Log.d("DDDD", "C0818c : Text Select");
        }
    }

    /**
     * Receives the mixed audio from AudioMixer and passes its path, or an empty string, on to
     * exportVideo.
     */
    public class ExportListener implements AudioMixer.MixCallback {

        /**
         * The music cut to the export length is ready (or null if mixing failed, in which case the
         * video is exported silent).
         */
        @Override
        public void onMixFinished(String mixedPath) {
            exportVideo(mixedPath != null ? mixedPath : "");
        }
    }

    /**
     * A null file ends the export with no listener call. Otherwise the video is handed to the
     * media scanner, and ExportFinishedTask runs on the activity's UI thread with the file's path.
     */
    public class EncodeListener implements VideoEncoder.EncodeCallback {

        public void onEncodeFinished(File file) {
            if (file != null) {
                MediaScannerConnection.scanFile(getContext(), new String[]{outputFile.getAbsolutePath()}, null, new MediaScanListener());
                TemplateListener templateListener = listener;
                if (templateListener != null) {
                    String absolutePath = file.getAbsolutePath();
                    TT_CreateVideoStoryActivityTT.TemplateCallbacks callbacks = (TT_CreateVideoStoryActivityTT.TemplateCallbacks) templateListener;
                    callbacks.activity.runOnUiThread(callbacks.new ExportFinishedTask(absolutePath));
                }
            }
        }

        /**
         * The scan result is not used.
         */
        public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        }
    }

    /**
     * Renders one frame per run while encoder.frames holds at most 20 entries, then advances
     * frameTime by 20 ms. With more queued, it renders nothing and retries 20 ms later. For
     * duration 8000, frames are rendered at 0, 20, up to 10000, which is 501 frames. finish is
     * called once frameTime reaches 10020.
     */
    public class FrameRenderer implements Runnable {

        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            sb.append("---");
            sb.append(encoder.frames.size());
            Log.e("TemplateView_size", sb.toString());
            try {
                if (encoder.frames.size() <= 20) {
                    Log.e("fffffffmpegg", "if size undar 20");
                    setFrameInTime(frameTime);
                    encoder.addFrame(getBitmap());
                    frameTime += 20;
                } else {
                    Log.e("fffffffmpegg", "else size undar 20 ");
                }
                // This check runs even on a skipped tick, so finishing depends only on how far
                // frameTime has advanced.
                if (frameTime > duration + 500 + 1500) {
                    Log.e("fffffffmpegg", "elsse");
                    encoder.finish();
                } else {
                    Log.e("fffffffmpegg", "if f5462q");
                    Log.e("fffffffmpegg", "------>" + frameTime);
                    ((Activity) getContext()).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                frameHandler.postDelayed(frameTask, 20);
                            } catch (Exception e) {
                                e.printStackTrace();
                                StringBuilder sb = new StringBuilder();
                                sb.append("---e2--");
                                sb.append(e.getMessage());
                                Log.d("RunnableExc", sb.toString());
                            }
                        }
                    });
                }
            } catch (Exception e) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("handler run---");
                sb2.append(e.getMessage());
                Log.d("RunnableExc", sb2.toString());
            }
        }
    }

    /**
     * Each cycle restarts the music from musicStart and every child, then reposts itself after
     * duration + 2000 ms, so the template loops. For duration 8000 it restarts every 10 s until
     * stopAnimations removes it.
     */
    public class PlayheadTask implements Runnable {

        @Override
        public void run() {
            resumeMusic();
            for (int i = 0; i < views.size(); i += 1) {
                views.get(i).start();
            }
            handler.postDelayed(this, (long) (duration + 1500 + 500));
        }
    }

    /**
     * Run once after loadTemplate. With playFromStart it starts playback; otherwise it refreshes
     * the children and shows them at the template's end.
     */
    public class ResumeTask implements Runnable {
        public final boolean playFromStart;

        public ResumeTask(boolean playFromStart) {
            this.playFromStart = playFromStart;
        }

        @Override
        public void run() {
            try {
                if (playFromStart) {
                    Log.e("Runnable", "if_Runnable");
                    startPlayback();
                    return;
                }
                Log.e("Runnable", "else_Runnable");
                refreshViews();
                setFrameInTime(duration);
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append("runnable--");
                sb.append(e.getMessage());
                Log.d("RunnableExc", sb.toString());
            }
        }
    }

    /**
     * Handles child events for every child this layout creates. onEditorClosed resumes playback
     * and hides the image and text panels. onViewSelected stops playback and either asks the
     * listener for a picture for an empty image or puts the child in edit mode and shows its
     * panel.
     */
    public class ViewActionHandler implements ViewActionListener {

        public TemplateView getTemplateView() {
            return TemplateView.this;
        }

        public void onEditorClosed() {
            currentView = null;
            startPlayback();
            TT_CreateVideoStoryActivityTT.TemplateCallbacks callbacks = (TT_CreateVideoStoryActivityTT.TemplateCallbacks) listener;
            callbacks.activity.editImageView.setVisibility(View.GONE);
            callbacks.activity.textEditView.setVisibility(View.GONE);
        }

        public void onViewSelected(app.ui.base.TemplateView view) {
            Log.e("BaseMojooView2222", "BaseMojooView");
            setCurrentView(view);
            stopAnimations();
            app.ui.base.TemplateView selectedView = currentView;
            // An image with no picture yet is not put into edit mode; the listener is asked to
            // supply one instead.
            if (selectedView instanceof PhotoPreviewView && ((PhotoPreviewView) selectedView).getCurrentImage().equals("")) {
                Log.e("BaseMojooView333", "else_BaseMojooView");
                ((TT_CreateVideoStoryActivityTT.TemplateCallbacks) listener).onImageSelected((PhotoPreviewView) currentView);
                return;
            }
            currentView.setInEdit(true);
            app.ui.base.TemplateView editedView = currentView;
            TT_CreateVideoStoryActivityTT.TemplateCallbacks callbacks = (TT_CreateVideoStoryActivityTT.TemplateCallbacks) listener;
            callbacks.activity.musicEditView.setVisibility(View.GONE);
            callbacks.activity.backgroundEditView.setVisibility(View.GONE);
            // The panel follows the child's class: images show the image editor after reset, text
            // shows the text editor, and other child types leave both panels as they were.
            if (editedView instanceof PhotoPreviewView) {
                callbacks.activity.textEditView.setVisibility(View.GONE);
                callbacks.activity.editImageView.setVisibility(View.VISIBLE);
                callbacks.activity.editImageView.reset();
            } else if (editedView instanceof TextSelectView) {
                callbacks.activity.textEditView.setVisibility(View.VISIBLE);
                callbacks.activity.editImageView.setVisibility(View.GONE);
            }
            Log.e("BaseMojooView333", "if_BaseMojooView");
        }
    }
}
