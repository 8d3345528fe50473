/*
 * The constructor builds the dialog from tt_dialog_rate and wires its two buttons. onCreate then
 * sizes the window and gives it a transparent background. Both buttons end in close, which
 * dismisses the dialog and, if asked, finishes the activity. Only the rate button writes the
 * preference, and only after a star has been picked.
 */
package app.animation;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Cover_Grid.other.TT_RotationRatingBarTT;

/**
 * Asks the user to rate the app with five stars. Rating 4 or 5 opens the app's store page; a lower
 * rating only thanks the user. Either way "key_is_rate" is set in the default preferences so the
 * dialog is not offered again. With finishOnClose the activity is finished when the dialog is
 * left by either button.
 */
public class RateDialog extends Dialog {
    public static final String KEY_IS_RATE = "key_is_rate";

    public Activity activity;
    public boolean finishOnClose;
    public SharedPreferences preferences;
    public TT_RotationRatingBarTT ratingBar;
    public TextView laterView;
    public TextView rateView;

    public RateDialog(Activity activity, boolean finishOnClose) {
        super(activity);
        this.activity = activity;
        this.finishOnClose = finishOnClose;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(1);
        setContentView(R.layout.tt_dialog_rate);
        ratingBar = findViewById(R.id.ratingBar);
        laterView = findViewById(R.id.tvRateLater);
        rateView = findViewById(R.id.tvRateNow);
        laterView.setOnClickListener(new LaterClickListener());
        rateView.setOnClickListener(new RateClickListener());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(-1, -2);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public class LaterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Later never writes the preference, so the dialog may be offered again.
            close();
        }
    }

    public class RateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            float rating = ratingBar.getRating();
            // A rating of zero means no star is selected; the dialog stays open and nothing is
            // stored.
            if (rating <= 0) {
                Toast.makeText(activity, "Please select a rating", Toast.LENGTH_SHORT).show();
                return;
            }
            // Stored before leaving, so a low rating counts as rated just like a high one.
            preferences.edit().putBoolean(KEY_IS_RATE, true).apply();
            // For example, 4.0 or 5.0 opens the store, while 3.9 or lower only thanks the user.
            if (rating >= 4) {
                openStorePage();
            } else {
                Toast.makeText(activity, "Thanks for your feedback", Toast.LENGTH_SHORT).show();
            }
            close();
        }
    }

    public final void openStorePage() {
        String packageName = activity.getPackageName();
        try {
            // Tries the store app's market scheme first, then the web page in a browser, and
            // finally gives up with a toast.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException ignored) {
                Toast.makeText(activity, "Unable to find market app", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void close() {
        dismiss();
        if (finishOnClose) {
            activity.finish();
        }
    }
}
