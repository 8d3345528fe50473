/*
 * Lists the .png files in a PixDownload folder on external storage as a three-column grid of
 * square cells. Tapping a cell opens a dialog with a full preview and a button that shares the
 * file. The adapter rescans the folder each time it is asked for its item count, and it stores the
 * paths in the fragment's files field. Binding and click handling then read that field by
 * position. updateLayout, called on resume and from the first adapter's change observer, swaps in
 * a fresh adapter so the grid shows the folder as it is now.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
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

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltenex.vombo.R;

import java.io.File;
import java.util.ArrayList;

public class TT_WorkImageFrag extends Fragment {
    /**
     * Refilled on every getItemCount call; onBindViewHolder and the click handler index into it by
     * adapter position.
     */
    public ArrayList<String> files;
    public CompleteAdapter completeAdapter;
    public RecyclerView rv_poly_complete;

    @Override
    public View onCreateView( LayoutInflater layoutInflater,  ViewGroup viewGroup, Bundle bundle) {
         View inflate = layoutInflater.inflate(R.layout.tt_pixafrag_work, viewGroup, false);
        this.rv_poly_complete = (RecyclerView) inflate.findViewById(R.id.rv_poly_complete);
        CompleteAdapter completeAdapter2 = new CompleteAdapter();
        this.completeAdapter = completeAdapter2;

        // A data change on this adapter rebuilds the grid through updateLayout.
        this.completeAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                super.onChanged();
                TT_WorkImageFrag.this.updateLayout();
            }
        });
        Integer valueOf = Integer.valueOf(3);
        // Three columns, matching the width / 3 cell size set in onBindViewHolder.
        this.rv_poly_complete.setLayoutManager(new GridLayoutManager(getContext(), 3));
        this.rv_poly_complete.setAdapter(this.completeAdapter);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on resume picks up images saved while the fragment was away.
        updateLayout();
    }

    private void updateLayout() {
        // Does nothing until onCreateView has built the view and both fields.
        if (getView() != null && this.completeAdapter != null && this.rv_poly_complete != null) {
            // The old adapter is detached before the new one is set, so the grid is rebuilt from a
            // new scan of the folder.
            this.rv_poly_complete.setAdapter(null);
            this.completeAdapter = null;
            this.completeAdapter = new CompleteAdapter();

           this.rv_poly_complete.setAdapter(this.completeAdapter);
        }
    }

    public class CompleteAdapter extends RecyclerView.Adapter<ImageHolder> {

        /**
         * Returns the paths of entries whose absolute path contains ".png" anywhere, so a name
         * such as "a.png.tmp" also matches. A missing folder or a null listing gives an empty
         * list. The order is whatever File.listFiles returns, which is not guaranteed.
         */
        public ArrayList<String> getNumberPixelImages() {
            ArrayList<String> arrayList = new ArrayList<>();
            String sb = Environment.getExternalStorageDirectory() + "/" + "PixDownload/";
            File file = new File(sb);
            if (file.exists()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File file2 : listFiles) {
                        if (file2.getAbsolutePath().contains(".png")) {
                            arrayList.add(file2.getPath());
                        }
                    }
                }
            }
            return arrayList;
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ImageHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tt_pixaitem_work, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ImageHolder imageHolder, int i) {
            FrameLayout.LayoutParams layoutParams;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Square cells one third of the screen width, e.g. 1080 px wide gives 360 × 360.
            int i2 = displayMetrics.widthPixels / 3;
            layoutParams = new FrameLayout.LayoutParams(i2, i2);
            imageHolder.relative_Main.setLayoutParams(layoutParams);
            // Clears the recycled cell's previous image before the new load.
            imageHolder.dImageView.setImageBitmap(null);
            // No Glide load is started once the activity is finishing.
            if (!getActivity().isFinishing()) {
                Glide.with(getActivity()).load(files.get(i)).into(imageHolder.dImageView);
            }
            // Hidden because every entry is a still image.
            imageHolder.ivPlay.setVisibility(View.GONE);

        }

        @Override
        public int getItemCount() {
            // Each call rescans the disk. The count returned and the paths later read by position
            // therefore come from the same scan.
            files = this.getNumberPixelImages();
            ArrayList<String> arrayList = files;
            return arrayList != null ? arrayList.size() : 0;
        }
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView dImageView;
        public RelativeLayout relative_Main;
        public ImageView ivPlay;

        public ImageHolder(View view) {
            super(view);
            this.dImageView = (ImageView) view.findViewById(R.id.complete_image_item);
            this.ivPlay = view.findViewById(R.id.ivPlay);
            this.relative_Main = view.findViewById(R.id.relative_Main);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    int adapterPosition = getAdapterPosition();

                    // The path is looked up at click time from the latest scan held in files.
                    final File file = new File((String) files.get(adapterPosition));

                        final Dialog dialog = new Dialog(view.getContext());
                        dialog.setContentView(R.layout.tt_pixanumberpoly_frgcomplete);
                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The
                        // transparent ColorDrawable removes the default dialog background.
                        dialog.getWindow().setLayout(-1, -2);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        dialog.show();

                        dialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        ((ImageView) dialog.findViewById(R.id.ivPreview)).setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                        // tvEdit shares the file rather than editing it, using a chooser that
                        // carries a store link and the image as a content URI.
                        dialog.findViewById(R.id.tvEdit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                File absoluteFile = file.getAbsoluteFile();
                                // The authority must match a FileProvider declared for this
                                // package; a plain file URI would not be readable by other apps.
                                Uri uri = FileProvider.getUriForFile(getContext(),getActivity().getPackageName()+".fileprovider",absoluteFile);
                                Intent intent = new Intent("android.intent.action.SEND");
                                intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
                                intent.putExtra("android.intent.extra.TEXT", "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                                intent.putExtra("android.intent.extra.STREAM", uri);
                                intent.setType("image/jpeg");
                                // Flag 1 grants the receiver read access to the content URI, and
                                // 268435456 starts the chooser in a new task.
                                intent.setFlags(1 | 268435456);
                                startActivityForResult(Intent.createChooser(intent, "Share" ), 30311);

                                // Dismissed after the chooser is launched, so the dialog is not
                                // left behind on return.
                                dialog.dismiss();
                            }
                        });
                    }

            });
        }
    }
}
