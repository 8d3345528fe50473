// Stand-in for android-gif-drawable (pl.droidsonroids.gif:android-gif-drawable): pl.droidsonroids.gif.GifImageView.
// The served library decodes through a native library that has no build for this host.
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that shows the image it is given, decoded by the platform; a GIF plays. */
public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // Before API 28 the platform decodes only a GIF's first frame, so nothing starts here,
        // while the library animates it.
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }
}
