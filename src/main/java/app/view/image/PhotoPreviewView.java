/*
 * Shows one picture slot of a template: a SelectablePhotoView filling the view holds a placeholder
 * or the chosen picture, and an ImageView added above it carries a border frame. Taps reach
 * PlaceholderListener: the first tap selects the slot and reports it to the listener, and once the
 * slot is selected a tap inside the 70 px top-right box calls onImageViewSelected on the template
 * view. While selected, dispatchDraw adds a dashed outline and a filled circle with an icon over
 * that box, whose geometry onLayout fixes on the first layout. Playback goes through the
 * AnimationEffect given to setAnimate, and the whole view fades out over 500 ms starting 1500 ms
 * after the effect's duration. The static SelectionCounter.count, shared by every slot, rises when
 * an empty slot gets a picture and falls when a filled one is cleared.
 */
package app.view.image;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_CreateVideoStoryActivityTT;
import com.seltenex.vombo.TT_Cover_Grid.vistories.view.TemplateView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.story.editor.state.SelectionCounter;
import app.animation.AnimationEffect;
import app.story.editor.template.animation.OnPhotoViewClickListener;
import app.animation.ViewActionListener;
import app.story.editor.template.view.base.photo.SelectablePhotoView;

import java.io.File;

public class PhotoPreviewView extends app.ui.base.TemplateView {

    /**
     * Tells whether the slot holds a picture: it starts as "" and clearPreview puts "" back, while
     * showImagePreview stores the picture's name; both methods check it before moving
     * SelectionCounter.count.
     */
    public String currentImage;
    /**
     * Drawn above photoView because it is added second; it stays GONE until setBorder or
     * loadDrawableByName shows it.
     */
    public ImageView previewImage;
    public SelectablePhotoView photoView;
    /**
     * Drives both the selection marks drawn in dispatchDraw and the branch PlaceholderListener
     * takes on a tap.
     */
    public boolean selected;
    /**
     * Created in the constructor before initViews runs, since initViews hands this object to
     * photoView.
     */
    public OnPhotoViewClickListener photoListener;
    public TT_CreateVideoStoryActivityTT activity;
    /**
     * Stays null until setAnimate, and each animation method here checks it first, so a slot
     * without an effect plays nothing and reports a duration of 0.
     */
    public AnimationEffect animator;
    /**
     * Used only after a cast to TemplateView.ViewActionHandler, so whatever is passed to
     * setOnMojooViewActionListener must implement that type or the cast throws ClassCastException.
     */
    public ViewActionListener listener;

    // Used For Paint Bounds
    public Rect bounds;
    /**
     * A rectangle inset 35 px from each edge, traced once in onLayout and stroked dashed while the
     * slot is selected.
     */
    public Path outlinePath;
    public Paint strokePaint;
    public Paint fillPaint;
    public Bitmap icon;
    /**
     * Captured on the first layout only; later size changes update neither these nor the corner
     * geometry.
     */
    public int viewWidth, viewHeight;
    public boolean laidOut;
    /**
     * Stroke width in pixels of the frame that setBorder builds from a colour.
     */
    public int borderWidth = 6;

    public PhotoPreviewView(Context ctx) {
        super(ctx);
        currentImage = "";
        selected = false;
        photoListener = new PlaceholderListener();
        initViews();
    }

    /**
     * Shows a drawable resource in photoView without touching currentImage or
     * SelectionCounter.count, unlike showImagePreview.
     */
    public void setImagePreview(int res) {
        photoView.setScaleType(ScaleType.CENTER_CROP);
        Log.e("mojjjoooo", "setImagePreview" + res);
        Glide.with(getContext()).load(res).into(photoView);
    }

    /**
     * The effect gets this whole view as target, which updateFrame fades, and photoView as the
     * view it animates; both are set before prepare is called.
     */
    public void setAnimate(AnimationEffect effect) {
        Log.e("setAnimate-----", "setAnimate");
        animator = effect;
        animator.target = this;
        animator.view = photoView;
        animator.prepare();
    }

    @Override
    public void setDuration(int duration) {
        Log.e("mojjjoooo", "setDuration" + duration);
        if (animator != null) {
            animator.duration = duration;
        }
    }

    //	 View Animation

    @Override
    public void resetAnimation() {
        if (animator != null)
            animator.refresh();
    }

    @Override
    public void startAnimation() {
        if (animator != null) {
            deselect(); //clear all stroke
            final AnimationEffect animator = this.animator;
            animator.reset();
            animator.refresh();
            animator.start();
            // The ValueAnimator is built on the first start and reused afterwards, so its update
            // listener is added only once.
            if (animator.animator == null) {
                animator.animator = ValueAnimator.ofFloat(1.0f, 0.0f);
                animator.animator.addUpdateListener(animator.new UpdateListener());
            }
            // Same timing as the fade in updateFrame: start after duration plus 1500 ms, then run
            // 500 ms from 1 down to 0.
            animator.animator.setStartDelay(animator.duration + 1500);
            animator.animator.setDuration(500);
            animator.animator.start();
        }
    }

    @Override
    public void stopAnimation() {
        if (animator != null)
            animator.reset();
    }


    @Override
    public int getDuration() {
        if (animator != null) {
            return animator.animationTime + animator.delay;
        }
        return 0;
    }

    @Override
    public void updateFrame(int time) {

        if (animator != null) {
            // Frame 0 returns the effect to its start state before seeking, so a replay from the
            // beginning starts clean.
            if (time == 0) {
                animator.reset();
                animator.refresh();
            }
            animator.seek(time);
            // Hide View
            final int hideTime = animator.duration + 1500;
            // The checks limit the fade to the 500 ms after hideTime: with hideTime 4500, time
            // 4750 gives 250 / 500 = 0.5 and alpha 0.5; before 4500 or after 5000 the alpha is
            // left as it was.
            if (time - hideTime >= 0 && (time - hideTime) / 500.0f >= 0
                    && (time - hideTime) / 500.0f <= 1) {
                animator.target.setAlpha(1.0f - ((time - hideTime) / 500.0f));
            }
        }
    }

    public final void initViews() {
        // photoView is added before previewImage, so a frame or drawable shown in previewImage is
        // drawn over the picture.
        photoView = new SelectablePhotoView(this.getContext());
        Log.e("testingggg", "mo7227k testing");
        RequestManager requestManager = Glide.with(getContext());
        // The placeholder is loaded without disk caching; photoView stays disabled until select
        // enables it.
        RequestOptions defaultOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE);
        Drawable drawable = getResources().getDrawable(R.drawable.gallarypluse);
        requestManager.asDrawable()
                .load(drawable)
                .apply(defaultOptions)
                .into(photoView);
        photoView.setEnable(false);

        photoView.setScaleType(ScaleType.CENTER_CROP);
        photoView.setOnPhotoViewClickListener(photoListener);

        addView(photoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        previewImage = new ImageView(getContext());
        previewImage.setScaleType(ScaleType.CENTER_CROP);
        addView(previewImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        previewImage.setVisibility(View.GONE);

        // Create box with handlers
        bounds = new Rect();
        outlinePath = new Path();
        strokePaint = new Paint();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(3);
        strokePaint.setColor(getResources().getColor(R.color.selected_blue));
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 0));
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Paint.set copies all of strokePaint, colour and dash effect included, and the style is
        // then switched to FILL so the corner circle is solid in the same colour.
        fillPaint.set(strokePaint);
        fillPaint.setStyle(Style.FILL);

        // Decoded once here and drawn centred on the corner box by dispatchDraw.
        icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.mo14);
    }

    /**
     * Puts the placeholder back in photoView and empties currentImage; the counter drops only when
     * the slot had a picture, so clearing an empty slot leaves it unchanged.
     */
    public final void clearPreview() {
        // Lowers the shared selection count when a picture is taken out of the slot.
        if (!currentImage.equals("")) SelectionCounter.count--;
        Glide.with(getContext()).load(R.drawable.gallarypluse).into(photoView);
        photoView.setScaleType(ScaleType.CENTER_CROP);
        currentImage = "";
    }

    /**
     * Tests the first pointer against the corner box with its edges included; getX and getY are
     * relative to this view, the same coordinates onLayout uses for bounds.
     */
    public final boolean isTouchInside(MotionEvent e) {
        return (e.getX(0) >= bounds.left && e.getX(0) <= bounds.right
                && e.getY(0) >= bounds.top && e.getY(0) <= bounds.bottom);
    }

    /**
     * Selects this slot and then reports the given view to the listener, if one is set.
     */
    public void notifySelected(PhotoPreviewView view) {
        select();
        if (listener != null) {
            ((TemplateView.ViewActionHandler) listener).onViewSelected(view);
        }
    }

    @Override
    public void deselect() {
        selected = false;
        photoView.setEnable(false);
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        if (animator != null)
            animator.draw(canvas);

        super.dispatchDraw(canvas);

        if (selected) {
            canvas.drawPath(outlinePath, strokePaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, fillPaint);
            canvas.drawBitmap(icon, bounds.centerX() - icon.getWidth() / 2, bounds.centerY() - icon.getHeight() / 2, null);
        }


    }

    @Override
    public void select() {
        selected = true;
        photoView.setEnable(true);
        invalidate();
    }

    public String getCurrentImage() {
        Log.e("getCurrentImage", "---->" + currentImage.toString());
        return this.currentImage;
    }

    /**
     * getIdentifier returns 0 when no drawable has that name, and the context must be an Activity
     * for the cast to succeed; the picture goes into photoView, while previewImage is only made
     * visible.
     */
    public void loadDrawableByName(String imgName) {
        int res = getResources().getIdentifier(imgName,
                "drawable",
                ((Activity) getContext()).getPackageName());
        previewImage.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(res).into(photoView);
    }

    /**
     * Remembers the activity and uses it as Glide's context; photoView shows the given file, while
     * the image string is only stored in currentImage.
     */
    public void showImagePreview(String image, File createImage, TT_CreateVideoStoryActivityTT createVideoStoryActivity) {
        // Raises the shared count by one when an empty slot gets its first picture, unless it
        // already equals the number of image slots, so it never goes past that size.
        if (SelectionCounter.count == TT_CreateVideoStoryActivityTT.selectedImages.size()) {
            SelectionCounter.count = TT_CreateVideoStoryActivityTT.selectedImages.size();
        } else if (this.currentImage.equals("")) {
            SelectionCounter.count++;
        }
        photoView.setScaleType(ScaleType.CENTER_CROP);
        this.currentImage = image;
        this.activity = createVideoStoryActivity;
        Log.e("mojjjooooafedfdasfads", "setImagePreview" + createImage);
        Glide.with(activity).asDrawable()
                .load(createImage)
                .into(photoView);

        Log.d("PhotoviewProp", "height--" + photoView.getLayoutParams().height);
    }

    /**
     * Clears the picture, deselects, then tells the listener the editor closed, in that order.
     */
    public void resetView() {
        clearPreview();
        deselect();
        if (listener != null) {
            ((TemplateView.ViewActionHandler) listener).onEditorClosed();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseResources();
    }


    @Override
    public void onLayout(boolean isChanged, int l, int t, int r, int b) {
        if (!laidOut) {
            laidOut = true;
            // Reset size for outline
            viewWidth = this.getWidth();
            viewHeight = this.getHeight();

            // Place bounds in the top-right corner
            bounds.right = viewWidth;
            bounds.top = 0;
            bounds.left = (int) (bounds.right - 70f);
            bounds.bottom = 70;

            outlinePath.reset();
            outlinePath.moveTo(35f, 35f);
            outlinePath.lineTo(viewWidth - 35, 35f);
            outlinePath.lineTo(viewWidth - 35, viewHeight - 35);
            outlinePath.lineTo(35f, viewHeight - 35);
            outlinePath.lineTo(35f, 35f);

            invalidate();
        }

        super.onLayout(isChanged, l, t, r, b);
    }

    public class PlaceholderListener implements OnPhotoViewClickListener {

        /**
         * A tap on a slot that is not selected selects it (an empty slot then asks for a picture);
         * a tap on the corner icon of the selected slot asks for a replacement picture.
         */
        @Override
        public void onPhotoViewClick(MotionEvent event) {
            if (!selected) {
                notifySelected(PhotoPreviewView.this);
            } else if (isTouchInside(event) && listener != null) {
                ((TemplateView.ViewActionHandler) listener).getTemplateView().onImageViewSelected(PhotoPreviewView.this);
            }
        }
    }

    /**
     * border is either a colour ("#RRGGBB" or "#AARRGGBB"), drawn as a frame round the slot, or
     * the name of a drawable laid over the picture as its frame.
     */
    public void setBorder(String border) {
        // A leading # picks the colour branch; Color.parseColor throws IllegalArgumentException on
        // a colour string it cannot read.
        if (border.startsWith("#")) {
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.TRANSPARENT);
            frame.setStroke(borderWidth, Color.parseColor(border));
            // FIT_XY stretches the drawable over the whole view, so the stroked rectangle lines up
            // with the view's edges.
            previewImage.setScaleType(ScaleType.FIT_XY);
            previewImage.setImageDrawable(frame);
        } else {
            int res = getResources().getIdentifier(border, "drawable", getContext().getPackageName());
            // An unknown drawable name leaves previewImage as it was and returns before the
            // visibility change.
            if (res == 0) {
                return;
            }
            previewImage.setScaleType(ScaleType.FIT_XY);
            previewImage.setImageResource(res);
        }
        previewImage.setVisibility(View.VISIBLE);
    }

    public void setOnMojooViewActionListener(ViewActionListener l) {
        listener = l;
    }

}
