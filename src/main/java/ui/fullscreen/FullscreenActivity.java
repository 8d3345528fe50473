package ui.fullscreen;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Reapplies immersive full-screen mode each time the activity resumes.
 */
public class FullscreenActivity  extends AppCompatActivity {
    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
    }

    public void hideSystemUi() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status barr
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

}
