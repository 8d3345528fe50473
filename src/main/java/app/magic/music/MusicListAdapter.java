/*
 * Binds a list of MusicTrack rows into a RecyclerView and owns the single MediaPlayer used to
 * preview tracks. Each bound row gets a MusicPlayClickListener on the whole row and a
 * MusicItemClickListener on its use button. Both hold this adapter and the row's position, and
 * both share player, selectedUseView and items through its public fields. stopPlayer and
 * readDurationMs are the helpers those listeners call before switching previews or opening the
 * trim screen.
 */
package app.magic.music;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_MagicEffect_Module.TT_MMT_EffectMainActivity;
import com.seltenex.vombo.TT_MagicEffect_Module.TT_MMT_ListMusicActivityTT;

import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter {
    public TT_MMT_ListMusicActivityTT activity;
    public List<MusicTrack> items;
    /**
     * The player is null when nothing is loaded. Play taps release it and replace it, and
     * stopPlayer stops it and clears it.
     */
    public MediaPlayer player;
    /**
     * Use button of the row whose track was last tapped for preview. MusicPlayClickListener hides
     * it when a different row is tapped.
     */
    public TextView selectedUseView = null;

    /**
     * Looks up the row's views and sizes a thumbnail container from the static screen sizes in
     * TT_MMT_EffectMainActivity. The use button starts hidden until the row is bound.
     */
    public class MusicViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout itemLayout;
        public TextView nameText;
        public TextView timeText;
        public TextView useButton;
        public FrameLayout thumbContainer;


        public MusicViewHolder(View itemView) {
            super(itemView);
            itemLayout = (FrameLayout) itemView.findViewById(R.id.layout_item);
            nameText = (TextView) itemView.findViewById(R.id.txtName);
            LinearLayout cardView = (LinearLayout) itemView.findViewById(R.id.card_view);
            timeText = (TextView) itemView.findViewById(R.id.txtTime);
            RoundedImageView btnUse = (RoundedImageView) itemView.findViewById(R.id.imgAudio);
            useButton = (TextView) itemView.findViewById(R.id.txtUse);
            
            FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            parentParams.gravity = Gravity.TOP | Gravity.LEFT;
            parentParams.leftMargin = (int) (0.11*TT_MMT_EffectMainActivity.screenHeight);
            parentParams.topMargin = (int) (0.02*TT_MMT_EffectMainActivity.screenHeight);
            nameText.setText("Loading...");
            // Built with the adapter's activity, which the constructor sets before any holder can
            // be created.
            thumbContainer = new FrameLayout(MusicListAdapter.this.activity);
            // The square side is 9% of screen height, with a left margin of 2% of width and a top
            // margin of 2% of height. For example, 1920 x 1080 gives a 172 px side, a 21 px left
            // margin and a 38 px top margin.
            FrameLayout.LayoutParams thumbContainerParams = new FrameLayout.LayoutParams((int)(TT_MMT_EffectMainActivity.screenHeight*0.09f),(int) (TT_MMT_EffectMainActivity.screenHeight*0.09f));
            thumbContainerParams.leftMargin =(int) (TT_MMT_EffectMainActivity.screenWidth*0.02);
            thumbContainerParams.topMargin = (int) (TT_MMT_EffectMainActivity.screenHeight*0.02);
            thumbContainerParams.gravity = Gravity.TOP | Gravity.LEFT;
            thumbContainer.setLayoutParams(thumbContainerParams);
            useButton.setVisibility(View.GONE);
            timeText.setText("Loading...");
        }
    }

    public MusicListAdapter(TT_MMT_ListMusicActivityTT a, List<MusicTrack> paths) {
        String colorStrings[]={
                "#ffa500",
                "#019dd8",
                "#00ffff",
                "#ffaacc",
                "#ffaacc",
                "#fff2df",
        };
        // Keeps the caller's list itself, so later changes to it change what the adapter reports.
        this.items = paths;
        this.activity = a;
    }

    @Override
    public int getItemViewType(int position) {
        // A single row layout is used, so every position reports view type 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tt_mbitt_actmagiitem_music_list, parent, false));
    }

    /**
     * Fresh listeners capturing this position are made on each bind. A row only gets an up-to-date
     * position once it is rebound after the list changes.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicViewHolder myViewHolder = (MusicViewHolder) holder;

        // Re-shown on every bind, so a button hidden by a play tap becomes visible again when its
        // row is rebound.
        myViewHolder.useButton.setVisibility(View.VISIBLE);

        myViewHolder.useButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_use_song));

        myViewHolder.useButton.setOnClickListener(new MusicItemClickListener(this, position));

        myViewHolder.itemLayout.setOnClickListener(new MusicPlayClickListener(this, myViewHolder, position));

            if(items.get(position).name != null && !items.get(position).name.equals("") ){
                String name_music = items.get(position).name;
                // Names over 35 characters are cut to 35 plus "..". For example, a 40-character
                // name shows as 37 characters.
                if(name_music.length()>35){
                    name_music=name_music.substring(0,35)+"..";
                }
                myViewHolder.nameText.setText("" + name_music );
            }else{
                myViewHolder.nameText.setText("#unny Video");
            }

        // When time is null or empty the text is left unchanged. A recycled row then keeps the
        // previous row's time, or "Loading..." from creation.
        if(items.get(position).time != null && !items.get(position).time.equals("") )
            myViewHolder.timeText.setText(items.get(position).time );
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
    /**
     * The player is stopped and released, then dropped. If stop throws, the release and the reset
     * to null are skipped, and player keeps its old instance.
     */
    public void stopPlayer() {
        if (this.player != null) {
            try {
                this.player.stop();
                this.player.release();
                this.player = null;
            } catch (Exception e) {
            }
        }
    }
    /**
     * Returns the duration metadata in milliseconds. Any failure, including a missing duration
     * value that makes parseInt throw, gives 0.
     */
    public int readDurationMs(String filePath) {

        MediaMetadataRetriever mediaMetadataRetriever = null;
        int duration = 0;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(filePath);
            duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        }

        return duration;
    }
}
