/*
 * Lists font files as rows whose label is the file name without its extension, drawn in that font
 * loaded from the fonts/ asset folder. A tap reports the file name to the FontSelectListener,
 * records it as selected and rebinds every row so the selection mark moves to the tapped entry.
 */
package app.animation;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<String> fonts;
    public FontSelectListener listener;
    /**
     * Starts empty, so no row is marked until the first tap.
     */
    public String selected = "";

    public FontAdapter(Context context, ArrayList<String> fonts, FontSelectListener listener) {
        this.context = context;
        this.fonts = fonts;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FontViewHolder(LayoutInflater.from(this.context).inflate(R.layout.tt_item_font, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FontViewHolder holder = (FontViewHolder) viewHolder;
        String str = this.fonts.get(i);
        // The typeface is loaded from assets on every bind; str serves both as the asset file name
        // and as the key compared with selected.
        holder.label.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/" + str));
        // Cuts at the last dot, e.g. "my.font.ttf" becomes "my.font"; a name with no dot makes
        // lastIndexOf return -1, and substring then throws.
        holder.label.setText(str.substring(0, str.lastIndexOf(".")));
        // 0 and 4 are View.VISIBLE and View.INVISIBLE; only the entry equal to selected shows
        // the mark.
        holder.selectedMark.setVisibility(this.selected.equals(str) ? 0 : 4);
        holder.container.setOnClickListener(new FontClickHandler(str));
    }

    @Override
    public int getItemCount() {
        return this.fonts.size();
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public View selectedMark;
        public RelativeLayout container;

        public FontViewHolder(View view) {
            super(view);
            this.label = (TextView) view.findViewById(R.id.tvFont);
            this.selectedMark = view.findViewById(R.id.viewSelected);
            this.container = (RelativeLayout) view.findViewById(R.id.clickevent);
        }
    }

    public class FontClickHandler implements View.OnClickListener {
        public final String fontName;

        public FontClickHandler(String fontName) {
            this.fontName = fontName;
        }

        @Override
        public void onClick(View view) {
            // Selection changes only when a listener is set, and the listener is told before
            // selected is updated and the rows are rebound.
            if (FontAdapter.this.listener != null) {
                FontAdapter.this.listener.onFontSelected(this.fontName);
                FontAdapter.this.selected = this.fontName;
                FontAdapter.this.notifyDataSetChanged();
            }
        }
    }

    public interface FontSelectListener {
        void onFontSelected(String font);
    }
}
