/*
 * Shows a bottom panel where the user picks a window of the chosen music track, of length
 * EditorState.frameCount, and hands the chosen start back to the caller. onCreate reads link_music
 * and name_music from the intent and builds the header, the trim seekbar and the player in that
 * order, because the seekbar sits inside layout_header. The seekbar and the player each work out
 * the same centred default start. The seekbar listener keeps trimStart in step with the user's
 * choice and seeks the MediaPlayer to it. The done button returns trimStart, the name and the link
 * with RESULT_OK, and onDestroy releases the player.
 */
package com.seltenex.vombo.TT_MagicEffect_Module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.seltenex.vombo.R;

import app.effect.EditorState;
import app.magic.core.effect.EffectBaseActivity;
import media.effect.MediaUtils;

public class TT_MMT_TrimMusicActicity extends EffectBaseActivity {

    //Music
    public int startOffset;
    /**
     * trimStart is the start in milliseconds returned as start_trim. buildTrimSeekbar sets it to
     * the centred default and the seekbar listener overwrites it. startOffset holds the same
     * default for the player.
     */
    public int trimStart = 0;
    public String musicLink;
    public String musicName;

    /**
     * mediaPlayer stays null until preparePlayer runs and is set back to null by releasePlayer,
     * which lets repeated releases do nothing.
     */
    public MediaPlayer mediaPlayer = null;

    /**
     * These are static, so every instance shares them; onCreate sets them from the default display
     * before any layout is built.
     */
    public static int screenHeight = 0;
    public static int screenWidth = 0;

    //Layout
    public FrameLayout layout_root;
    public FrameLayout layout_header;
    public FrameLayout layout_toolbar;
    public FrameLayout layout_title;
    public FrameLayout layout_seekbarContainer;

    //Button
    public ImageView btn_close;
    public ImageView btn_done;

    //=============================================================================================================================//
    //=============================================================================================================================//
    //=============================================================================================================================//

    public static String formatTime(long millis) {
        // Integer division splits the milliseconds into hours, minutes and seconds. Hours appear
        // only when nonzero, and minutes are not zero-padded. Example: 3725000 ms gives 3725 s, 62
        // min and 1 h, then 5 s and 2 min after the remainders, so "1:2:05"; 65000 gives "1:05"
        // and 999 gives "0:00".
        String output = "";
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;

        seconds = seconds % 60;
        minutes = minutes % 60;

        if(hours > 0) output += hours + ":";
        output += minutes + ":";
        output += seconds < 10 ? "0" + seconds : seconds;
        return output;
    }

    //region PROCESSING FUNCTION
    public int getDuration(String music_path) {
        // Reads the track length in milliseconds from the file's metadata and returns 0 when the
        // key is absent. Exceptions from setDataSource or parseInt are not caught here and reach
        // the caller.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(music_path);
        String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        int millSecond = durationStr == null ? 0 : Integer.parseInt(durationStr);
        return millSecond;
    }

    public void preparePlayer() {

        int musicDuration = getDuration(musicLink);
        int videoDuration = EditorState.frameCount;
        // This centres the video-length window in the track and then moves it back 1 ms. Example:
        // a 60000 ms track with frameCount 10000 gives 24999. When the track is shorter than the
        // window the result is negative and is clamped to 0. frameCount is used directly as a
        // length in the same unit as the duration.
        int startPos = (musicDuration - videoDuration) / 2 - 1;
        startOffset = startPos;
        if(startPos < 0) startOffset = 0;

        // This reads the same link_music extra that onCreate already stored in musicLink.
        final String link_music = getIntent().getStringExtra("link_music");

        mediaPlayer = new MediaPlayer();
        // Any failure while setting the source or preparing is swallowed and leaves mediaPlayer
        // non-null, so later calls on it rely on their own try blocks.
        try {

            mediaPlayer.setDataSource(link_music);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts at the centred default, where trimStart starts too.
                    mediaPlayer.seekTo(startOffset);
                    mediaPlayer.start();
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Builds a card anchored to the bottom of layout_root, 30% of the screen high, holding a black
     * header with the toolbar of close, title and done. It needs screenWidth, screenHeight and
     * layout_root to be set first, and it creates layout_header, which buildTrimSeekbar adds to.
     */
    public void buildHeader() {

        //Container
        CardView card = new CardView(this);
        FrameLayout.LayoutParams card_param = new FrameLayout.LayoutParams(screenWidth, (int)(screenHeight * 0.3));
        card_param.setMargins(0, 5, 0, 0);
        card_param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        card.setLayoutParams(card_param);
        layout_root.addView(card);
        card.setRadius((int)(screenWidth * 0.05));

        //Layout
        layout_header = MediaUtils.createBottomRightLayout(this, 0, 0, screenWidth, (int)(screenHeight * 0.3));
        layout_header.setBackgroundColor(Color.BLACK);
        card.addView(layout_header);

        //Layout
        layout_toolbar = MediaUtils.createBottomRightLayout(this, 0, 0, screenWidth, (int)(screenHeight * 0.1));
        layout_header.addView(layout_toolbar);

        //Close Button
        btn_close = new ImageView(this);
        // Both buttons are sized from TT_MMT_EffectMainActivity's static screenHeight rather than
        // this class's, so they depend on that class's value.
        FrameLayout.LayoutParams btn_close_param = new FrameLayout.LayoutParams((int)(TT_MMT_EffectMainActivity.screenHeight * 0.04), (int)(TT_MMT_EffectMainActivity.screenHeight * 0.04));
        btn_close_param.leftMargin = (int)(screenWidth * 0.03);
        btn_close_param.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        btn_close.setLayoutParams(btn_close_param);
        layout_toolbar.addView(btn_close);
        com.bumptech.glide.Glide.with((Activity) this).load(Integer.valueOf(R.drawable.ic_close2)).into(btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no
                // extras.
                finish();
            }
        });

        //Done Button
        btn_done = new ImageView(this);
        FrameLayout.LayoutParams btn_done_param = new FrameLayout.LayoutParams((int)(TT_MMT_EffectMainActivity.screenHeight * 0.04), (int)(TT_MMT_EffectMainActivity.screenHeight * 0.04));
        btn_done_param.rightMargin = (int)(screenWidth * 0.03);
        btn_done_param.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        btn_done.setLayoutParams(btn_done_param);
        layout_toolbar.addView(btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the start offset in ms along with the name and link. The caller gets the
                // centred default for start_trim if the seekbar was never moved.
                Intent output_data = new Intent();
                output_data.putExtra("start_trim", trimStart);
                output_data.putExtra("name_music", musicName);
                output_data.putExtra("link_music", musicLink);
                TT_MMT_TrimMusicActicity.this.setResult(Activity.RESULT_OK, output_data);
                finish();
            }
        });
        com.bumptech.glide.Glide.with((Activity) this).load(Integer.valueOf(R.drawable.donebtn)).into(btn_done);

        //Trim text
        TextView text_title = new TextView(this);
        FrameLayout.LayoutParams text_title_param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text_title_param.gravity = Gravity.CENTER;
        text_title.setLayoutParams(text_title_param);
        text_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,  16);
        text_title.setTypeface(text_title.getTypeface(), Typeface.BOLD);
        text_title.setTextColor(Color.parseColor("#ffffff"));
        layout_toolbar.addView(text_title);
        text_title.setText("Trim");

    }

    /**
     * Must run after buildHeader because it adds to layout_header. It sets trimStart to the
     * centred default before any user input.
     */
    public void buildTrimSeekbar() {

        //Layout
        layout_title = MediaUtils.createTopCenteredLayout(this, 0, 0, this.screenWidth, (int)(this.screenHeight * 0.05));
        layout_header.addView(layout_title);

        //Music name
        TextView text_title = new TextView(this);
        FrameLayout.LayoutParams text_title_param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text_title_param.gravity = Gravity.CENTER;
        text_title.setLayoutParams(text_title_param);
        text_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,  14);
        text_title.setTextColor(Color.parseColor("#ffffff"));
        layout_title.addView(text_title);
        text_title.setGravity(Gravity.CENTER);
        String music_name = musicName;
        // Names longer than 30 characters keep their first 29 characters plus "..". A 35-character
        // name becomes 31 characters.
        if(musicName.length() > 30) {
            music_name = musicName.substring(0, 29) + "..";
        }
        text_title.setText(music_name);

        //Layout
        layout_seekbarContainer = MediaUtils.createBottomRightLayout(this, 0, (int)(screenHeight * 0.1), this.screenWidth, (int)(screenHeight * 0.15));
        layout_header.addView(layout_seekbarContainer);

        //Seekbar Trim
        int max = getDuration(musicLink);
        int selected_range = EditorState.frameCount;
        int default_start = (max - selected_range) / 2 - 1;
        if(default_start < 0) {
            default_start = 0;
        }
        trimStart = default_start;

        // Receives 0, the track length, default_start, default_start + selected_range and
        // selected_range as float values, together with the colours. With the 60000/10000 example
        // these values are 0, 60000, 24999, 34999 and 10000.
        final e.e.a.b.a seekbar = new e.e.a.b.a(this);
        FrameLayout.LayoutParams seekbar_param = new FrameLayout.LayoutParams(TT_MMT_TrimMusicActicity.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        seekbar_param.gravity = Gravity.CENTER;
        seekbar.setLayoutParams(seekbar_param);
        seekbar.f((float)0);
        seekbar.d((float)max);
        seekbar.e((float)default_start);
        seekbar.c((float)(default_start + selected_range));
        seekbar.c(Color.parseColor("#5d5d5d"));
        seekbar.d(Color.parseColor("#183173"));
        seekbar.f(Color.parseColor("#183173"));
        seekbar.h(Color.parseColor("#183173"));
        seekbar.g(Color.parseColor("#027EEF"));
        seekbar.i(Color.parseColor("#027EEF"));
        seekbar.e(2);
        seekbar.b((float)selected_range);
        seekbar.a();
        layout_seekbarContainer.addView(seekbar);

        final TextView startText = new TextView(this);
        FrameLayout.LayoutParams startText_param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        startText_param.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        startText_param.leftMargin = (int)(TT_MMT_EffectMainActivity.screenWidth * 0.04);
        startText_param.topMargin = (int)(TT_MMT_EffectMainActivity.screenHeight * 0.03);
        startText.setLayoutParams(startText_param);
        startText.setTextSize(TypedValue.COMPLEX_UNIT_SP,  13);
        startText.setTypeface(startText.getTypeface(), Typeface.BOLD);
        startText.setTextColor(Color.parseColor("#ffffff"));
        layout_seekbarContainer.addView(startText);
        // Both labels start as raw millisecond counts, such as "24999", until the first change,
        // when the listener replaces them with formatTime text.
        startText.setText(default_start + "");

        final TextView endText = new TextView(this);
        FrameLayout.LayoutParams endText_param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        endText_param.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        endText_param.rightMargin = (int)(TT_MMT_EffectMainActivity.screenWidth * 0.04);
        endText_param.topMargin = (int)(TT_MMT_EffectMainActivity.screenHeight * 0.03);
        endText.setLayoutParams(endText_param);
        endText.setTextSize(TypedValue.COMPLEX_UNIT_SP,  13);
        endText.setTypeface(endText.getTypeface(), Typeface.BOLD);
        endText.setTextColor(Color.parseColor("#ffffff"));
        layout_seekbarContainer.addView(endText);
        endText.setText((default_start + selected_range) + "");

        //ON SEEKBAR CHANGE
        seekbar.setOnRangeSeekbarChangeListener(new e.e.a.a.a() {
            @Override
            public void a(Number minValue, Number maxValue) {
                try {

                    // The callback's first value becomes trimStart, which the done button returns.
                    // If mediaPlayer is null, seekTo throws after trimStart and the labels are
                    // already updated, and the catch drops the error.
                    trimStart = minValue.intValue();
                    startText.setText(formatTime(minValue.intValue()));
                    endText.setText(formatTime(maxValue.intValue()));
                    mediaPlayer.seekTo(minValue.intValue());

                    // Each change installs a new seek-complete listener in place of the previous
                    // one, so playback resumes from the new start once the seek ends.
                    mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer player) {
                            mediaPlayer.start();
                        }
                    });

                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * The null check plus resetting to null makes repeated calls harmless. It also keeps onDestroy
     * safe after an early finish, when no player was created.
     */
    public void releasePlayer() {
        if(mediaPlayer != null) {
            try {

                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;

            } catch (Exception e) {

            }
        }
    }

    //endregion

    //=============================================================================================================================//
    //=============================================================================================================================//
    //=============================================================================================================================//

    //region ACTIVITY FUNCTION
    @Override
    public void onCreate(Bundle savedInstanceState) {

        //region FULL SCREEN HANDLER
        try {
            // Sets a white status bar with the light-status-bar flag before super.onCreate. Any
            // failure is printed and ignored so the screen still opens.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                View decor = window.getDecorView();
                int uiOptions = decor.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

                decor.setSystemUiVisibility(uiOptions);
                window.setStatusBarColor(Color.parseColor("#ffffff"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //endregion

        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_mbitt_magic_activity_menu);

        //Check if music is null
        musicLink = getIntent().getStringExtra("link_music");
        musicName = getIntent().getStringExtra("name_music");
        // A missing extra ends the activity before any layout or player is built, so onDestroy
        // then finds mediaPlayer null.
        if(musicLink == null || musicName == null) {
            Toast.makeText(this, "Can't select this music", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        //Initialize Information
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Writes the shared static sizes that buildHeader and buildTrimSeekbar read.
        TT_MMT_TrimMusicActicity.screenWidth = display.getWidth();
        TT_MMT_TrimMusicActicity.screenHeight = display.getHeight();
        // layout_root must be set before the build steps below, which all add views under it. The
        // order header, seekbar, player matters because the seekbar attaches to layout_header.
        layout_root = findViewById(R.id.layout_root);

        //Layout
        FrameLayout layout_background = MediaUtils.createTopCenteredLayout(this, 0, 0, TT_MMT_TrimMusicActicity.screenWidth, TT_MMT_TrimMusicActicity.screenHeight);
        layout_root.addView(layout_background);
        layout_background.setBackgroundColor(Color.BLACK);
        layout_background.setAlpha((float)0.5);

        //Build Header
        buildHeader();

        //Build Trim Seekbar
        buildTrimSeekbar();

        //Prepare Player
        preparePlayer();

    }

    @Override
    public void onDestroy() {
        // Stops and frees the player before the base class tears the activity down.
        releasePlayer();
        super.onDestroy();
    }
    //endregion
}
