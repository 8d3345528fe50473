/*
 * Displays one saved file from a path passed in the intent, then offers to share or delete it.
 * onCreate reads the path and the return flag, sets the title from the file extension, and gives
 * the file to a GifImageView. Share sends a FileProvider content URI through the system chooser.
 * Delete asks for confirmation and then goes back. Every way out (up, back, or after a delete)
 * goes through onBackPressed, which picks the target screen from isFromMain.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoGIF;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.seltenex.vombo.R;

import app.magic.AdHelper;

import java.io.File;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows a GIF or image the video to GIF and video to image tools made, given by path in the
 * "videourl" extra, animated when it is a GIF, with share and delete. "isfrommain" is true when
 * it was opened from those tools or their album: back then returns to their video list.
 */
public class TT_VM_ActivityGIFPreview extends AppCompatActivity {

    /**
     * Path read from "videourl". isGif and the delete handler both read it again later, so it must
     * stay non-null once onCreate is past its null check.
     */
    public String filePath;
    /**
     * Defaults to false when the extra is missing, so an ordinary back press is used.
     */
    public boolean isFromMain;
    public GifImageView gifImageView;
    public TextView fileNameText;
    public TextView shareButton;
    public TextView deleteButton;
    public LinearLayout bannerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_mbitt_activity_gif_preview);
        bannerLayout = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, bannerLayout);

        filePath = getIntent().getStringExtra("videourl");
        isFromMain = getIntent().getBooleanExtra("isfrommain", false);
        // This has to run before the title is set, because isGif would throw on a null path. The
        // return also stops the view setup from running on a screen that is already finishing.
        if (filePath == null) {
            finish();
            return;
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(isGif() ? "GIF Preview" : "Image Preview");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        fileNameText = (TextView) findViewById(R.id.Filename);
        shareButton = (TextView) findViewById(R.id.btnShare);
        deleteButton = (TextView) findViewById(R.id.btnDelete);
        File file = new File(filePath);
        fileNameText.setText(file.getName());
        // A GIF is played by the view; any other image is shown as it is.
        gifImageView.setImageURI(Uri.fromFile(file));

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFile();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
    }

    public boolean isGif() {
        // Locale.US keeps the lowercasing independent of the device language, so "CLIP.GIF" and
        // "clip.gif" both count as GIFs.
        return filePath.toLowerCase(Locale.US).endsWith(".gif");
    }

    public void shareFile() {
        Uri uri;
        try {
            // The authority is the package name plus ".provider". A file outside the provider's
            // configured paths makes this call throw, and then nothing is shared.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(filePath));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // A GIF is sent as "image/gif" so receivers can keep the animation. Other images use the
        // wildcard image type.
        shareIntent.setType(isGif() ? "image/gif" : "image/*");
        // Lets the chosen app read the content URI without holding storage permission itself.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    public void confirmDelete() {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to delete this file?")
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    File file = new File(filePath);
                    // The toast and the media scan happen only when the file existed and was
                    // actually removed. Either way the screen is left afterwards.
                    if (file.exists() && file.delete()) {
                        // Lets the media store forget the file.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{filePath}, null, null);
                        Toast.makeText(this, "Deleted", Toast.LENGTH_SHORT).show();
                    }
                    onBackPressed();
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routes the toolbar up arrow through the same return logic as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When the screen was not opened with "isfrommain", the normal back stack is used.
        if (!isFromMain) {
            super.onBackPressed();
            return;
        }
        Intent intent = new Intent(this, TT_VM_ActivityVideoList.class);
        // CLEAR_TOP brings back an existing list screen and closes the screens above it, so the
        // finished tool screens are not returned to.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
