/*
 * Plays a saved video from the path in the path_video extra and offers back, share and delete
 * actions. onCreate reads the path, builds the views and starts playback, then posts a runnable
 * that sizes the card to 9:16 once its height is known. Share wraps the file in a FileProvider URI
 * and opens a chooser. Delete asks for confirmation, removes the file and closes. Back shows a
 * rating dialog until the key_is_rate preference is true, and dismissing either dialog calls the
 * inherited hideSystemUi.
 */
package com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.seltenex.vombo.R;

import ui.fullscreen.FullscreenActivity;
import app.animation.ConfirmDialog;
import app.animation.RateDialog;

import java.io.File;

public class TT_VideoViewActivityTT extends FullscreenActivity {


    public String videoPath;
    public ImageView backButton, shareButton,deleteButton;
    public VideoView videoView;
    public RateDialog rateDialog;
    public CardView cardView;
    /**
     * This is the card's own params object; LayoutRunnable changes its width and sets it back on
     * the card.
     */
    public RelativeLayout.LayoutParams cardLayoutParams;

    public final void showDeleteDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.messageView.setText(getString(R.string.are_you_sure_you_want_to_delete));
        // Runs on every dismissal, so the system UI is hidden again whether the user confirms or
        // cancels.
        dialog.setOnDismissListener(new ConfirmDismissListener());
        dialog.setListener(new DeleteConfirmListener());
        dialog.show();
    }

    public class ConfirmDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            hideSystemUi();
        }
    }

    public class DeleteConfirmListener implements ConfirmDialog.ConfirmListener {


        @Override
        public void onCancel() {

        }

        @Override
        public void onConfirm() {
            // The file is removed only on confirm, and finish runs whether or not a file existed
            // at that path.
            File f = new File(videoPath);
            if (f.exists()) {
                f.delete();
            }
            finish();
        }
    }



    @Override
    public void onBackPressed() {
        // Ask for a rating until the user has rated the app
        if (!rateDialog.preferences.getBoolean("key_is_rate", false)) {
            // Showing the dialog uses up the back press, so the activity stays open until the
            // preference becomes true.
            rateDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    public final void initViews(){
        // Built here, before any click can reach onBackPressed, which reads its preferences.
        rateDialog = new RateDialog(this, true);
        rateDialog.setOnDismissListener(new RateDismissListener());


        cardView = findViewById(R.id.cardView);
        cardLayoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        videoView = findViewById(R.id.videoView);
        backButton = findViewById(R.id.imgBack);
        shareButton = findViewById(R.id.imgShare);
        deleteButton = findViewById(R.id.imgDelete);

        backButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        // videoPath must already be set; onCreate reads it from the intent before calling
        // initViews.
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_video_view_story);
        videoPath = getIntent().getStringExtra("path_video");
        Log.e("path_video","--"+videoPath);
        initViews();
        // Posted so it runs after layout, when getHeight returns the measured height instead of 0.
        cardView.post(new LayoutRunnable());
    }

    public class LayoutRunnable implements Runnable {

        @Override
        public void run() {
            // Keep the card at a 9:16 aspect ratio
            cardLayoutParams.width = ((cardView.getHeight() * 9)/16);
            // Integer math: a height of 1600 px gives a width of 1600*9/16 = 900, and a height of
            // 100 gives 56 because 56.25 rounds down.
            cardView.setLayoutParams(cardLayoutParams);
        }
    }

    public class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == backButton) {
                onBackPressed();
            } else if (v == shareButton) {
                Uri videoUri;
                String resourceFile = videoPath;
                File f = new File(resourceFile);
                try {
                    // The authority is the package name plus .provider; getUriForFile throws when
                    // the file lies outside the provider's configured paths, which leaves videoUri
                    // null.
                    videoUri = FileProvider.getUriForFile(TT_VideoViewActivityTT.this, TT_VideoViewActivityTT.this.getPackageName() + ".provider", f);
                } catch (Exception e) {
                    videoUri = null;
                    e.printStackTrace();
                }

                // With a null URI the tap only prints the stack trace and no chooser opens.
                if (videoUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                    shareIntent.setType("video/*");
                    startActivity(Intent.createChooser(shareIntent, "Send video via:"));
                }
            } else if (v == deleteButton) {
                showDeleteDialog();
            }
        }
    }

    public View.OnClickListener clickListener = new ClickListener();

    public class RateDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            hideSystemUi();
        }
    }
}
