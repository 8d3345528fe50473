/*
 * Lists font file names from the assets "fonts" folder, draws each row in its own typeface and
 * marks one row as selected. onBindViewHolder loads the typeface through the static
 * TT_BMTDrawerActivity.activeActivity, swaps the marker views by comparing the row with
 * selectedPosition, and installs a click listener for each row. A tap stores the new position,
 * requests a rebind of every row so only one shows the marker, and hands a freshly loaded Typeface
 * to the OnFontSelectedListener.
 */
package app.fontpicker;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> implements View.OnClickListener {
    public int defaultColor;
    public String[] fonts;
    /**
     * Set by onAttachedToRecyclerView; onClick reads it to map a view back to its adapter
     * position.
     */
    public RecyclerView mRv;
    public OnFontSelectedListener mSelectedListener;
    public int selectedColor;
    /**
     * Index into fonts of the marked row; its int default of 0 marks the first row until a tap
     * changes it.
     */
    public int selectedPosition;

    public interface OnFontSelectedListener {
        void onFontSelected(Typeface typeface);
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        public String fontName;
        public View fontView;
        public TextView nameView;
        public View selectView;

        public FontViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.tv_font);
            this.selectView = view.findViewById(R.id.viewFont_select);
            this.fontView = view.findViewById(R.id.viewFont);
        }

        public void applyFont(String str) {
            try {
                this.fontName = str;
                // Loads the file again on each bind; a missing asset or a null activeActivity is
                // caught and printed, leaving the view's earlier typeface in place.
                this.nameView.setTypeface(Typeface.createFromAsset(TT_BMTDrawerActivity.activeActivity.getAssets(), "fonts/" + this.fontName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public FontAdapter(OnFontSelectedListener onFontSelectedListener, String[] fonts, int selectedColor, int defaultColor) {
        this.selectedColor = selectedColor;
        this.defaultColor = defaultColor;
        this.fonts = fonts;
        this.mSelectedListener = onFontSelectedListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.f_2
    public int getItemCount() {
        return this.fonts.length;
    }

    public FontViewHolder createViewHolder(ViewGroup viewGroup) {
        // Inflates each row from the font item layout and registers the adapter itself as the
        // row's click listener.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tt_mbitt_magic_item_recyler_font_florance, (ViewGroup) null);
        FontViewHolder viewHolder = new FontViewHolder(inflate);
        inflate.setOnClickListener(this);
        return viewHolder;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.f_2
    @SuppressLint({"RecyclerView"})
    public void onBindViewHolder(FontViewHolder viewHolder, final int position) {
        try {
            viewHolder.applyFont(this.fonts[position]);
            // The selected row shows selectView and hides fontView, and every other row does the
            // opposite, so both views are set on each recycled row.
            if (this.selectedPosition == position) {
                viewHolder.selectView.setVisibility(View.VISIBLE);
                viewHolder.fontView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.selectView.setVisibility(View.INVISIBLE);
                viewHolder.fontView.setVisibility(View.VISIBLE);
            }
            // Captures position as it was at bind time; notifyDataSetChanged then rebinds the rows
            // so the marker moves to the tapped one.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FontAdapter.this.selectedPosition = position;
                    FontAdapter.this.notifyDataSetChanged();
                    // The Typeface is created again from the asset here rather than taken from the
                    // view holder.
                    FontAdapter.this.mSelectedListener.onFontSelected(Typeface.createFromAsset(TT_BMTDrawerActivity.activeActivity.getAssets(), new StringBuilder("fonts/").append(FontAdapter.this.fonts[position]).toString()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.f_2
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.mRv = recyclerView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            // Needs mRv from onAttachedToRecyclerView; before attachment the null field throws,
            // and the catch prints it.
            int position = this.mRv.getChildAdapterPosition(view);
            RecyclerView.ViewHolder previous = this.mRv.findViewHolderForAdapterPosition(this.selectedPosition);
            if (!(previous == null || previous.itemView == null)) {
                previous.itemView.setBackgroundColor(this.selectedColor);
            }
            // The new position is stored before notifyDataSetChanged, so the rebind marks this
            // row.
            this.selectedPosition = position;
            view.setBackgroundColor(this.defaultColor);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.f_2
    public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createViewHolder(viewGroup);
    }
}
