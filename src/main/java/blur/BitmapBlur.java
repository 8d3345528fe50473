/*
 * Produces a blurred copy of a bitmap: blur shrinks the source by scale and runs RenderScript's
 * intrinsic blur on the smaller copy at the current radius. into hands the result to an ImageView,
 * either at once on the calling thread or through BlurTask, which runs blur in the background and
 * sets the image afterwards. The fields are public and read when blur runs, so bitmap, context,
 * scale and radius must be set before into is called.
 */
package blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class BitmapBlur {

    public boolean async;
    public boolean enabled;
    /**
     * Fraction of each source dimension kept before blurring; 0.3 turns a 1000x600 bitmap into
     * 300x180.
     */
    public float scale = 0.3f;
    public Bitmap bitmap;
    /**
     * Assigned directly, this default skips the range check in setRadius.
     */
    public float radius = 8.0f;
    public float maxRadius = 25.0f;
    public Context context;

    public BitmapBlur(Context context) {
        this.context = context;
    }

    // Downscales the source bitmap and blurs it with RenderScript
    public Bitmap blur() {
        if (this.bitmap == null) {
            return this.bitmap;
        }
        // Filtering is off, so the shrink samples the nearest pixel; the blur then smooths the
        // result.
        Bitmap scaled = Bitmap.createScaledBitmap(this.bitmap, Math.round(this.bitmap.getWidth() * this.scale), Math.round(this.bitmap.getHeight() * this.scale), false);
        Bitmap output = Bitmap.createBitmap(scaled);
        RenderScript renderScript = RenderScript.create(this.context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation inputAllocation = Allocation.createFromBitmap(renderScript, scaled);
        Allocation outputAllocation = Allocation.createFromBitmap(renderScript, output);
        blurScript.setRadius(this.radius);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        // Copies the blurred pixels back into output, which keeps the reduced size rather than the
        // source size.
        outputAllocation.copyTo(output);
        return output;
    }

    // Radii outside (0, maxRadius) fall back to the maximum
    public BitmapBlur setRadius(float radius) {
        this.radius = radius >= this.maxRadius || radius <= 0.0f ? this.maxRadius : radius;
        return this;
    }

    public BitmapBlur radius(float radius) {
        return setRadius(radius);
    }

    public void apply(ImageView imageView) {
        into(imageView);
    }

    public void into(ImageView imageView) {
        if (this.async || this.enabled) {
            new BlurTask(this, imageView).execute();
            return;
        }
        try {
            // A NullPointerException here, as from a null imageView, is printed and swallowed.
            imageView.setImageBitmap(blur());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public class BlurTask extends AsyncTask {

        public final BitmapBlur bitmapBlur;
        /**
         * Weak so a pending blur does not keep the view alive; a view already collected simply
         * gets no image.
         */
        public WeakReference imageViewRef;

        public BlurTask(BitmapBlur bitmapBlur, ImageView imageView) {
            this.bitmapBlur = bitmapBlur;
            this.imageViewRef = new WeakReference(imageView);
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            return bitmapBlur.blur();
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            Bitmap bitmap = (Bitmap) result;
            ImageView imageView = (ImageView) this.imageViewRef.get();
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
