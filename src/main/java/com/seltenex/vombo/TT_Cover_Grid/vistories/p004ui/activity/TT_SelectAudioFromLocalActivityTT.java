/*
 * Shows locally stored audio in a vertical list and hands the user's pick back to the calling
 * activity. onCreate inflates the layout and wires the list to an adapter over audioItems. It then
 * starts a LocalAudioLoader with this activity and a callback object bound to it. The select
 * button packs audioName, selectedAudio, duration and durationText into a RESULT_OK intent, while
 * the back button finishes without setting a result.
 */
package com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import ui.fullscreen.FullscreenActivity;
import app.animation.AudioItem;
import app.animation.AudioListAdapter;
import app.animation.LocalAudioLoader;

import java.util.ArrayList;

public class TT_SelectAudioFromLocalActivityTT extends FullscreenActivity {


    /**
     * Created in initViews just before the adapter that receives it.
     */
    public ArrayList<AudioItem> audioItems;
    public RecyclerView audioList;
    public AudioListAdapter adapter;
    public LinearLayout backButton;
    public TextView selectButton;
    /**
     * Starts empty; the select button sends whatever value it holds at the moment of the tap.
     */
    public String selectedAudio = "";
    /**
     * Sent under audio_local_duration as is, and stays 0 unless assigned.
     */
    public long duration;
    public String durationText;
    public AudioListAdapter.LocalAudioItemListener itemListener = new AudioItemListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_select_audio_from_local);
        // initViews runs before the loader starts, so the list, adapter and button listeners are
        // in place before any loading begins.
        initViews();
        // The loader receives this activity as context and a SolneLorListener bound to it;
        // execute() starts the load.
        new LocalAudioLoader(this, new SolneLorListener()).execute();
    }

    public final void initViews() {
        audioItems = new ArrayList<>();
        backButton = findViewById(R.id.actionBack);
        selectButton = findViewById(R.id.actionSelectMusic);
        audioList = findViewById(R.id.rcvMusicLocal);
        audioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AudioListAdapter(this, audioItems, itemListener);
        audioList.setAdapter(adapter);
        backButton.setOnClickListener(clickListener);
        selectButton.setOnClickListener(clickListener);
    }

    public String audioName = "";

    public class SolneLorListener implements LocalAudioLoader.AudioLoadCallback {
        /**
         * Points at the enclosing activity instance, so the callback can reach its fields.
         */
        public TT_SelectAudioFromLocalActivityTT activity = TT_SelectAudioFromLocalActivityTT.this;
    };

    public class AudioItemListener implements AudioListAdapter.LocalAudioItemListener {
        /**
         * Same back-reference to the enclosing activity as in SolneLorListener.
         */
        public TT_SelectAudioFromLocalActivityTT activity = TT_SelectAudioFromLocalActivityTT.this;
    };

    public class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the select button returns the chosen audio; the back button just closes
            if (v == selectButton) {
                // durationText is null unless assigned, and putExtra stores that null unchanged
                // under its key.
                Intent intent = new Intent();
                intent.putExtra("audio_local_name", audioName);
                intent.putExtra("audio_local_selected", selectedAudio);
                intent.putExtra("audio_local_duration", duration);
                intent.putExtra("audio_local_duration_convert", durationText);
                setResult(Activity.RESULT_OK, intent);
            }
            // Runs for both buttons; after select the result set above is delivered, otherwise the
            // caller gets RESULT_CANCELED.
            finish();
        }
    }

    /**
     * Field initializers run when the activity is constructed, so this is already set when
     * initViews attaches it in onCreate.
     */
    public View.OnClickListener clickListener = new ClickListener();
}
