/*
 * Binds each TrackItem to a row with a title, a play/pause button and a choose button.
 * selectedPosition picks the single row drawn with the pause icon; a play tap on another row moves
 * it there and swaps playback to that song, while a repeat tap toggles playback in place. A choose
 * tap records the song's path and returns its name and path to the host activity.
 */
package app.trending.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;

import e.l.a.d.g.a.ox1;
import app.magic.AppUtils;
import app.models.TrackItem;

import java.util.ArrayList;

// Lists the available songs with play and choose buttons
public class SongListAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<TrackItem> songs = new ArrayList<TrackItem>();
    /**
     * -1 means no row is selected; only a play tap changes it, and nothing here sets it back to
     * -1.
     */
    public int selectedPosition = -1;
    public TT_BMLFWT_MyApplication app;

    public SongListAdapter(Context ctx, ArrayList<TrackItem> i) {
        this.context = ctx;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.songs = i;
        // The shared application instance is read once here; the choose button sets its
        // musicSelected flag.
        this.app = TT_BMLFWT_MyApplication.instance;
    }

    @Override
    public int getCount() {
        return this.songs.size();
    }

    @Override
    public Object getItem(int i) {
        return this.songs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final ViewHolder holder;

        // New rows inflate the layout and look up their views once, storing them in a ViewHolder
        // tag; recycled rows reuse that tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.tt_mbitt_statusietm_glcolor_music, null);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitleGL);
            holder.chooseButton = (TextView) convertView.findViewById(R.id.ivChooseGL);
            holder.playButton = (ImageView) convertView.findViewById(R.id.ivPlayGL);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind because a recycled row keeps the icon from its previous position.
        if (selectedPosition == position) {
            holder.playButton.setImageResource(R.drawable.btn_pause_song);
        } else {
            holder.playButton.setImageResource(R.drawable.btn_play_song);
        }

        holder.title.setText(songs.get(position).name);

        // Listeners are replaced on each bind so the captured position matches the row now shown.
        holder.playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ox1.f();
                // Example: with selection at 1, a tap on row 3 sets selection to 3, the rebind
                // flips row 1 to play and row 3 to pause, any current player is released, then row
                // 3's path is passed on.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    notifyDataSetChanged();

                    MediaPlayer mediaPlayer = ox1.f;
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            ox1.f.stop();
                        }
                        ox1.f.release();
                        ox1.f = null;
                    }

                    ox1.e(context, songs.get(position).path);
                } else {
                    // When the same row is tapped again, a live player is stopped and released and
                    // only this row's icon flips to play; with no player, playback restarts and
                    // the icon shows pause.
                    MediaPlayer mediaPlayer = ox1.f;
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            ox1.f.stop();
                        }
                        ox1.f.release();
                        ox1.f = null;

                        holder.playButton.setImageResource(R.drawable.btn_play_song);

                    } else {

                        holder.playButton.setImageResource(R.drawable.btn_pause_song);

                        ox1.e(context, songs.get(position).path);

                    }
                }

            }

        });

        holder.chooseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                app.musicSelected = true;
                AppUtils.watermarkPath = songs.get(position).path;
                ox1.g();
                ox1.f();
                // The activity's own launch intent is reused as the result, so context must be an
                // Activity or these casts throw.
                Intent data = ((Activity) context).getIntent();
                data.putExtra("key", songs.get(position).name);
                data.putExtra("keypath", songs.get(position).path);
                ((Activity) context).setResult(Activity.RESULT_OK, data);
                ((Activity) context).finish();

            }

        });

        return convertView;
    }

    public static class ViewHolder {
        public TextView title;
        public TextView chooseButton;
        public ImageView playButton;
    }
}
