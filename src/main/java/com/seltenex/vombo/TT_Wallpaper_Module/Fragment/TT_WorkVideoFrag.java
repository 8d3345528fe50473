/*
 * Shows a three-column grid of the .mp4 files found in the PixDownload folder on external storage
 * and opens the tapped one in another app's video player. The adapter rescans the folder each time
 * RecyclerView asks for the item count and keeps the result in the fragment's files field, which
 * binding and the click handler then index by position. On resume, and when the first adapter
 * reports a full data change, updateLayout swaps in a fresh adapter so the grid reflects the
 * folder's current contents.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltenex.vombo.R;

import java.io.File;
import java.util.ArrayList;

public class TT_WorkVideoFrag extends Fragment {

    public RecyclerView rv_poly_complete;
    public TT_WorkVideoFrag.CompleteAdapter completeAdapter;
    public ArrayList<String> files;

    public TT_WorkVideoFrag() {}


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tt_pixafrag_work, container, false);

        rv_poly_complete = view.findViewById(R.id.rv_poly_complete);
        completeAdapter = new CompleteAdapter();
        // Only this first adapter carries the observer; adapters made later by updateLayout have
        // none, so their data-change notices do not lead back here.
        completeAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateLayout();
            }
        });

        int column = 3;
        rv_poly_complete.setLayoutManager(new GridLayoutManager(getContext(), column));
        rv_poly_complete.setAdapter(completeAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLayout();
    }

    private void updateLayout(){
        // Runs only once onCreateView has produced a view and an adapter; before that there is
        // nothing to rebuild.
        if(getView() != null && completeAdapter != null && rv_poly_complete != null) {
            // Detaching first makes RecyclerView drop every existing holder, and attaching a new
            // adapter makes it ask getItemCount again, which rescans the folder.
            rv_poly_complete.setAdapter(null);
            completeAdapter = null;
            completeAdapter = new CompleteAdapter();
            rv_poly_complete.setAdapter(completeAdapter);
        }
    }

    public class CompleteAdapter extends RecyclerView.Adapter<TT_WorkVideoFrag.ImageHolder> {

        @NonNull
        @Override
        public TT_WorkVideoFrag.ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tt_pixaitem_work, parent, false);
            TT_WorkVideoFrag.ImageHolder itemHolder = new TT_WorkVideoFrag.ImageHolder(itemView);
            return itemHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull TT_WorkVideoFrag.ImageHolder holder, int position) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // Each cell is a square one third of the screen width, matching the three grid
            // columns; on a 1080-pixel-wide screen L is 360.
            int L = displaymetrics.widthPixels/3;
            holder.relative_Main.setLayoutParams(new FrameLayout.LayoutParams(L, L));

            // Clears the previous image so a recycled cell shows nothing, rather than the old
            // file's picture, while Glide loads the new one.
            holder.dImageView.setImageBitmap(null);
            if (!getActivity().isFinishing()) {
                Glide.with(getActivity()).load(files.get(position)).into(holder.dImageView);
            }
        }

        @Override
        public int getItemCount() {
            // Each call rescans the folder and replaces the shared list, so later binds and clicks
            // index into the most recent scan.
            files = getNumberPixelImages();
            if (files != null) {
                return files.size();
            }else {
                return 0;
            }
        }

        /**
         * Returns an empty list, never null, when the folder is missing or cannot be listed.
         */
        public ArrayList<String> getNumberPixelImages() {
            ArrayList<String> theList = new ArrayList<>();
            String ExternalStorageDirectoryPath = Environment
                    .getExternalStorageDirectory()
                    .getPath();
            String targetPath = ExternalStorageDirectoryPath + "/PixDownload/";
            File targetDirector = new File(targetPath);
            // listFiles returns null for a path that is not a directory or cannot be read, and
            // gives no guaranteed order.
            File[] files = targetDirector.listFiles();
            if (targetDirector.exists() && files != null) {
                for (File file : files) {
                    String path = file.getAbsolutePath();
                    // The test is a substring match on the whole path, so any file whose path
                    // contains .mp4 anywhere is kept.
                    if (path.contains(".mp4")) {
                        theList.add(file.getPath());
                    }
                }
            }
            return theList;
        }
    }

    public class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView dImageView;
        public RelativeLayout relative_Main;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            dImageView = itemView.findViewById(R.id.complete_image_item);
            relative_Main = itemView.findViewById(R.id.relative_Main);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    File vid = new File(files.get(pos));
                    // The player gets a content URI of the app's FileProvider, typed as video/mp4
                    // and readable by it; a bare path or a file URI cannot be opened by another app.
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vid.getAbsolutePath()));
                    intent.setDataAndType(FileProvider.getUriForFile(getContext(), getActivity().getPackageName() + ".fileprovider", vid), "video/mp4");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
            });
        }

    }
}
