/*
 * Loads every video row from the media store on a background AsyncTask when the view is created.
 * Each row becomes a VideoItem with a content Uri, file path and formatted duration, and the list
 * goes to JoinerVideoAdapter once the task finishes. The adapter holds the only selection state,
 * firstSelected, and launches the joiner activity with both chosen file paths.
 */
package app.magic.editor.feature.joiner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_ZalneNia.TT_VM_ActivityZalneNia;

import app.model.VideoItem;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Home tab of the video joiner list: every video the media store knows, newest first. The first
 * tap marks the first video, a tap on another one opens the joiner with both.
 */
public class ZalneNiaFragment extends Fragment {

    public ListView listView;
    public JoinerVideoAdapter adapter;
    public LottieAnimationView loadingAnimation;
    /**
     * Replaced wholesale by each finished query, and a new adapter is built around the new list.
     */
    public ArrayList<VideoItem> videos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tt_mbitt_videomyfragment, container, false);
        listView = (ListView) view.findViewById(R.id.VideogridView);
        loadingAnimation = (LottieAnimationView) view.findViewById(R.id.animation_view);
        // Runs on every view creation, so each recreated view queries the store again.
        new QueryVideosTask().execute();
        return view;
    }

    // For example 125000 ms gives "02:05".
    public static String formatDuration(long millis) {
        // Seconds are what is left after whole minutes; minutes do not wrap into hours, so
        // 3,725,000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    @SuppressLint("StaticFieldLeak")
    public class QueryVideosTask extends AsyncTask<Void, Void, ArrayList<VideoItem>> {

        @Override
        public void onPreExecute() {
            // Shown before the query starts and hidden again only in onPostExecute.
            loadingAnimation.setVisibility(View.VISIBLE);
        }

        @Override
        public ArrayList<VideoItem> doInBackground(Void... params) {
            ArrayList<VideoItem> found = new ArrayList<>();
            // Without an attached activity there is no resolver to query, so an empty list comes
            // back.
            if (getActivity() == null) {
                return found;
            }
            // Sorted by _ID descending, so the most recently added entries come first.
            Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION},
                    null, null, MediaStore.Video.Media._ID + " DESC");
            // A null cursor also yields an empty list, which onPostExecute shows as an empty list
            // view.
            if (cursor == null) {
                return found;
            }
            try {
                // Column indexes are looked up once; getColumnIndexOrThrow throws if the provider
                // lacks a column.
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                while (cursor.moveToNext()) {
                    // The row id appended to the collection Uri gives a content Uri for this one
                    // video, which is used later for the thumbnail.
                    Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getString(idColumn));
                    found.add(new VideoItem(cursor.getString(nameColumn), uri, cursor.getString(dataColumn), formatDuration(cursor.getLong(durationColumn))));
                }
            } finally {
                // Closed in finally so a failure while reading rows still releases the cursor.
                cursor.close();
            }
            return found;
        }

        @Override
        public void onPostExecute(ArrayList<VideoItem> result) {
            // The fragment may have been detached while the query ran; in that case its views and
            // activity are not touched.
            if (!isAdded()) {
                return;
            }
            loadingAnimation.setVisibility(View.GONE);
            videos = result;
            adapter = new JoinerVideoAdapter(getActivity(), videos);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Video rows; the row of the first chosen video is highlighted until the second is chosen.
     */
    public static class JoinerVideoAdapter extends BaseAdapter {
        public final Context context;
        public final LayoutInflater inflater;
        public final ArrayList<VideoItem> videos;
        public int firstSelected = -1;

        public JoinerVideoAdapter(Context context, ArrayList<VideoItem> videos) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.videos = videos;
        }

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public static class ViewHolder {
            public RoundedImageView thumbnail;
            public TextView titleText;
            public TextView durationText;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tt_mbitt_row_video, parent, false);
                holder = new ViewHolder();
                holder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.image_preview);
                holder.titleText = (TextView) convertView.findViewById(R.id.file_name);
                holder.durationText = (TextView) convertView.findViewById(R.id.duration);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            VideoItem video = videos.get(position);
            // The thumbnail is loaded from the content Uri's string form on every bind, replacing
            // whatever a recycled row showed.
            Glide.with(context).load(video.uri.toString()).into(holder.thumbnail);
            holder.titleText.setText(video.name);
            holder.durationText.setText(video.duration);
            // Both branches set a colour because a recycled row would otherwise keep the highlight
            // of another position; an alpha of 0x55 gives a translucent tint.
            convertView.setBackgroundColor(position == firstSelected ? 0x551565C0 : 0x00000000);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoClicked(position);
                }
            });
            return convertView;
        }

        public void onVideoClicked(int position) {
            // -1 means nothing is chosen: the first tap records the row and asks for a second.
            if (firstSelected == -1) {
                firstSelected = position;
                Toast.makeText(context, "Select Second Video", Toast.LENGTH_SHORT).show();
            } else if (firstSelected == position) {
                // Tapping the chosen row again clears it.
                firstSelected = -1;
            } else {
                Intent intent = new Intent(context, TT_VM_ActivityZalneNia.class);
                // With CLEAR_TOP, if the joiner is already in the task, the activities above it
                // are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Paths go in tap order: tapping row 3 then row 7 sends row 3's path as videopath1
                // and row 7's as videopath2.
                intent.putExtra("videopath1", videos.get(firstSelected).path);
                intent.putExtra("videopath2", videos.get(position).path);
                // Reset before starting so the list shows no highlight when the user comes back.
                firstSelected = -1;
                context.startActivity(intent);
            }
            // Redraws in every case so the highlight follows firstSelected.
            notifyDataSetChanged();
        }
    }
}
