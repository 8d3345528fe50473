package app.animation;

import android.widget.ImageView;

/**
 * Callback that receives an ImageView to act on.
 */
public interface ImageConsumer {
    void accept(ImageView imageView);
}
