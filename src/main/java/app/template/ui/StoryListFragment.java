/*
 * Lists the .mp4 files in the story folder as a two-column grid and opens a tapped one in a video
 * player activity. The view and adapter are built in onCreateView while the list is still null.
 * Each onResume rescans the folder, swaps the adapter's list and notifies it, so the grid
 * refreshes whenever the fragment returns to the foreground.
 */
package app.template.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_VideoViewActivityTT;

import app.animation.FileComparator;
import app.animation.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class StoryListFragment extends Fragment {
    public RecyclerView recyclerView;
    public StoryAdapter adapter;
    public ArrayList<File> videoFiles;

    public class StoryClickHandler implements StoryAdapter.OnStoryClickListener {
        public void playVideo(File gpath) {
            Intent intent = new Intent(getActivity(), TT_VideoViewActivityTT.class);
            intent.putExtra("path_video", gpath.getAbsolutePath());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tt_fragment_story, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.rcvMyStory);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new StoryAdapter(getActivity(), videoFiles, new StoryClickHandler());
        recyclerView.setAdapter(adapter);
        Log.e("Fragment_two", "creation fragment");
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        File f = new File(StoragePaths.storyPath);
        if(!f.exists()){
            // Creates the folder on first use; it then lists as empty and the grid stays blank.
            f.mkdirs();
        }
        File directory = new File(StoragePaths.storyPath);
        File[] files = directory.listFiles();
        ArrayList<File> filesName = new ArrayList<File>();
        if (files != null && files.length > 0) {
            filesName = new ArrayList<File>(Arrays.asList(files));
            // Keep only the .mp4 videos
            for (int i = filesName.size() - 1; i >= 0; i--) {
                String path = filesName.get(i).getAbsolutePath();
                if (!path.contains(".mp4")) {
                    filesName.remove(filesName.get(i));
                }
            }
            Collections.sort(filesName, new FileComparator());
        }
        videoFiles = filesName;
        // Relies on onCreateView having run first, since adapter is created there.
        adapter.files = videoFiles;
        adapter.notifyDataSetChanged();
    }

}
