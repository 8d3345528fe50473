// Stand-in for Android-SpinKit (com.github.ybq.android.spinkit): SpinKitView
package e.k.a.a.a;

import android.content.Context;
import android.widget.ProgressBar;

/** An indeterminate progress bar; the spinning sprite is given with setIndeterminateDrawable. */
public class d_2 extends ProgressBar {
    public d_2(Context context) {
        super(context);
        // The library's view picks a sprite from its style and sets it at once, but this stub
        // shows the platform's own spinner until a sprite is set.
        setIndeterminate(true);
    }
}
