/*
 * List adapter that shows font names as rows, one row per string. getView inflates a row, sets its
 * title, and styles it from the static CursorHelper.selectedPosition. The row whose index equals
 * that value is drawn as selected. That index is shared, so a change to it only shows once the
 * list redraws.
 */
package app.pelrolin.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltenex.vombo.R;

import app.effect.CursorHelper;

import java.util.ArrayList;

@SuppressLint({"WrongConstant"})
public class FontListAdapter extends BaseAdapter {

    // Backing list, used as given and not copied, so any change to it needs notifyDataSetChanged
    // before the rows match.
    public ArrayList<String> items;
    public LayoutInflater inflater;

    public FontListAdapter(Context context, ArrayList<String> arrayList) {
        this.items = arrayList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    // Ids are positions, so an item's id changes if the list is reordered.
    public long getItemId(int i) {
        return (long) i;
    }


    public class FontViewHolder {
        public TextView title;
    }


    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a fresh row. The holder is set as its tag and read straight back, so
        // it only carries the title view.
        View inflateOutLine = this.inflater.inflate(R.layout.tt_mbitt_video_to_audio_font_list_item,null);
        FontListAdapter.FontViewHolder viewHolder = new FontViewHolder();
        viewHolder.title = inflateOutLine.findViewById(R.id.Text);
        ImageView selectedImage = inflateOutLine.findViewById(R.id.selected);
        FrameLayout itemLayout = inflateOutLine.findViewById(R.id.font_item_view);
        inflateOutLine.setTag(viewHolder);
        FontViewHolder holder = (FontViewHolder) inflateOutLine.getTag();
        holder.title.setText(items.get(i));
        // The selected row gets the pressed round background and white text. Every other row gets
        // the plain round background and text colour #0f9d58.
        if (CursorHelper.selectedPosition == i) {
            holder.title.setBackgroundResource(R.drawable.bg_round_press);
            holder.title.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.title.setBackgroundResource(R.drawable.bg_round);
            holder.title.setTextColor(Color.parseColor("#0f9d58"));
        }
        return inflateOutLine;
    }
}
