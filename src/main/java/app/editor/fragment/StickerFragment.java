/*
 * Shows fifty sticker drawables in a four-column grid and adds the tapped one to the photo editor.
 * onCreateView fills stickerIds once per fragment instance and gives every new list an adapter
 * over it; each cell loads its drawable with Glide and, on tap, calls editor.addSticker with the
 * drawable id. show and hide toggle both the list's visibility and the fragment through a
 * transaction on the host activity, which must be a TT_LMT_PhotoEditorActivity.
 */
package app.editor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMT_PhotoEditorActivity;

import java.util.ArrayList;

public class StickerFragment extends Fragment {


    /**
     * Host activity, cast in onCreate; tap handlers call addSticker on it.
     */
    public TT_LMT_PhotoEditorActivity editor;
    /**
     * Same activity as editor; show and hide cast it to FragmentActivity for the fragment manager.
     */
    public Context context;
    public GridLayoutManager layoutManager;
    /**
     * Drawable ids in display order; kept across view creations so the fill below runs once.
     */
    public ArrayList<Integer> stickerIds = new ArrayList<>();
    /**
     * Set by show and hide before their transaction is committed.
     */
    public boolean shown = false;
    /**
     * Null until the first onCreateView; show and hide called earlier throw, and the exception is
     * caught and logged.
     */
    public RecyclerView stickerList;

    public StickerFragment() {
        new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.tt_mbitt_magic_fragment_emojisticker_container_florance, container, false);
        // Falls back when inflation gives no view, since the rest of the method needs one.
        if (v == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        ViewPager vPager = (ViewPager) v.findViewById(R.id.vpSticker);
        stickerList = (RecyclerView) v.findViewById(R.id.rvSticker);

        // Four columns per row, so the fifty stickers take thirteen rows, the last holding two.
        layoutManager = new GridLayoutManager(getActivity(), 4);

        stickerList.setLayoutManager(layoutManager);

        // Forces the new list visible regardless of earlier show or hide calls.
        stickerList.setVisibility(View.VISIBLE);
        // The list is filled once; every new view gets an adapter over it below.
        if (stickerIds.size() == 0) {
            try {

                //sticker add
                stickerIds.add(R.drawable.stickers_1);
                stickerIds.add(R.drawable.stickers_2);
                stickerIds.add(R.drawable.stickers_3);
                stickerIds.add(R.drawable.stickers_4);
                stickerIds.add(R.drawable.stickers_5);
                stickerIds.add(R.drawable.stickers_6);
                stickerIds.add(R.drawable.stickers_7);
                stickerIds.add(R.drawable.stickers_8);
                stickerIds.add(R.drawable.stickers_9);
                stickerIds.add(R.drawable.stickers_10);
                stickerIds.add(R.drawable.stickers_11);
                stickerIds.add(R.drawable.stickers_12);
                stickerIds.add(R.drawable.stickers_13);
                stickerIds.add(R.drawable.stickers_14);
                stickerIds.add(R.drawable.stickers_15);
                stickerIds.add(R.drawable.stickers_16);
                stickerIds.add(R.drawable.stickers_17);
                stickerIds.add(R.drawable.stickers_18);
                stickerIds.add(R.drawable.stickers_19);
                stickerIds.add(R.drawable.stickers_20);
                stickerIds.add(R.drawable.stickers_21);
                stickerIds.add(R.drawable.stickers_22);
                stickerIds.add(R.drawable.stickers_23);
                stickerIds.add(R.drawable.stickers_24);
                stickerIds.add(R.drawable.stickers_25);
                stickerIds.add(R.drawable.stickers_26);
                stickerIds.add(R.drawable.stickers_27);
                stickerIds.add(R.drawable.stickers_28);
                stickerIds.add(R.drawable.stickers_29);
                stickerIds.add(R.drawable.stickers_30);
                stickerIds.add(R.drawable.stickers_31);
                stickerIds.add(R.drawable.stickers_32);
                stickerIds.add(R.drawable.stickers_33);
                stickerIds.add(R.drawable.stickers_34);
                stickerIds.add(R.drawable.stickers_35);
                stickerIds.add(R.drawable.stickers_36);
                stickerIds.add(R.drawable.stickers_37);
                stickerIds.add(R.drawable.stickers_38);
                stickerIds.add(R.drawable.stickers_39);
                stickerIds.add(R.drawable.stickers_40);
                stickerIds.add(R.drawable.stickers_41);
                stickerIds.add(R.drawable.stickers_42);
                stickerIds.add(R.drawable.stickers_43);
                stickerIds.add(R.drawable.stickers_44);
                stickerIds.add(R.drawable.stickers_45);
                stickerIds.add(R.drawable.stickers_46);
                stickerIds.add(R.drawable.stickers_47);
                stickerIds.add(R.drawable.stickers_48);
                stickerIds.add(R.drawable.stickers_49);
                stickerIds.add(R.drawable.stickers_50);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A new adapter on each view creation, all sharing the same stickerIds list.
        stickerList.setAdapter(new StickerAdapter(stickerIds));
        return v;
    }

    /**
     * Hides the list first, then the fragment; commitAllowingStateLoss lets this run after the
     * activity saved state. Any failure, including a null list before the view exists, is only
     * logged.
     */
    public void hide() {
        try {
            stickerList.setVisibility(View.GONE);
            shown = false;
            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.hide(this);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of hide, but commit throws once state is saved; that is caught and logged, leaving
     * shown true.
     */
    public void show() {
        try {
            stickerList.setVisibility(View.VISIBLE);
            shown = true;
            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.show(this);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView, so editor and context are set when the adapter, show and hide
        // use them.
        super.onCreate(savedInstanceState);
        context = getActivity();
        editor = (TT_LMT_PhotoEditorActivity) getActivity();
    }

    /**
     * Binds each drawable id to a grid cell and wires its tap to the editor.
     */
    public class StickerAdapter extends RecyclerView.Adapter {
        public ArrayList<Integer> stickers;
        /**
         * Read when the adapter is built in onCreateView, while the fragment is attached, so it
         * holds the host activity for Glide.
         */
        public Context context = getActivity();


        public StickerAdapter(ArrayList<Integer> stickers) {
            this.stickers = stickers;
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the grid cell layout; the holder looks up its image view once.
            return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tt_mbitt_magic_item_gridview, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            StickerViewHolder holder = (StickerViewHolder) viewHolder;
            try {
                // Glide loads the Integer as a drawable resource id; a failure is only logged.
                Glide.with(context).load(stickers.get(position)).into(holder.image);
            } catch (Exception e) {
                e.printStackTrace();

            }

            try {
                // The listener captures the bound position and reads stickers at tap time; it is
                // replaced on every bind, so a recycled cell adds the sticker it now shows.
                holder.image.setOnClickListener(view -> editor.addSticker(stickers.get(position)));
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        /**
         * Caches the cell's ImageView so binding needn't search the view each time.
         */
        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;

            public StickerViewHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.imageView);
            }
        }

    }
}
