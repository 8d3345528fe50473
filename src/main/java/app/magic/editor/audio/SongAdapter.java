/*
 * Binds each SongItem to a recycled row holding its title, a preview button and a choose button.
 * selectedPosition is the one piece of shared state: the preview button moves it, calls into ox1,
 * and redraws the list so only one row shows pause. The choose button ends the hosting activity
 * with the song as its result, so the context must be an Activity.
 */
package app.magic.editor.audio;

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

import e.l.a.d.g.a.ox1;

import java.util.ArrayList;

// Lists the device's songs with a preview play button and a choose button
public class SongAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<SongItem> songs = new ArrayList<SongItem>();
    /**
     * -1 means no row is playing; otherwise the row index whose button shows pause.
     */
    public int selectedPosition = -1;

    /**
     * The list is kept by reference, not copied, so later changes by the caller show up here.
     */
    public SongAdapter(Context ctx, ArrayList<SongItem> list) {
        this.context = ctx;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.songs = list;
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
        // Row ids are just positions, so they change whenever the list does.
        return (long) i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated once per recycled row; later binds reuse its holder from the tag.
            convertView = inflater.inflate(R.layout.tt_mbitt_statusietm_glcolor_music, null);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitleGL);
            holder.chooseButton = (TextView) convertView.findViewById(R.id.ivChooseGL);
            holder.playButton = (ImageView) convertView.findViewById(R.id.ivPlayGL);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind because a reused row may still carry the icon of another position.
        if (selectedPosition == position) {
            holder.playButton.setImageResource(R.drawable.btn_pause_song);
        } else {
            holder.playButton.setImageResource(R.drawable.btn_play_song);
        }

        holder.title.setText(songs.get(position).title);

        // Listeners are replaced on every bind so a recycled row acts for its current position,
        // captured here, not the one it was inflated for.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ox1.f();
                // Tapping another row moves the selection and replaces the running preview;
                // tapping the playing row stops it.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    // Redraws every visible row so the row that was playing shows play again.
                    notifyDataSetChanged();
                    ox1.g();
                    ox1.e(context, songs.get(position).path);
                } else {
                    // Tapping the selected row again: with a player in ox1.f the selection is
                    // cleared and only this row's icon changes; with none, the row stays selected,
                    // shows pause and ox1.e runs with the song's path once more.
                    MediaPlayer mediaPlayer = ox1.f;
                    if (mediaPlayer != null) {
                        ox1.g();
                        selectedPosition = -1;
                        holder.playButton.setImageResource(R.drawable.btn_play_song);
                    } else {
                        holder.playButton.setImageResource(R.drawable.btn_pause_song);
                        ox1.e(context, songs.get(position).path);
                    }
                }
            }
        });

        // Choosing stops the preview and returns the song's title and path to the caller.
        holder.chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ox1.g();
                // The result reuses the intent that launched this activity, carrying the title
                // under "key" and the path under "keypath"; the cast fails if the adapter was
                // built with a non-Activity context.
                Intent data = ((Activity) context).getIntent();
                data.putExtra("key", songs.get(position).title);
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
