/*
 * RecyclerView adapter for a list of category titles where exactly one row shows a selection
 * marker. Each bound row gets its own click listener, which updates selected, informs the listener
 * and rebinds the whole list. The marker therefore moves to the tapped row.
 */
package app.animation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {
    public ArrayList<String> categories;
    public CategorySelectListener listener;
    public Context context;
    /**
     * Index of the highlighted row. It starts at 2, so the third category shows as selected before
     * any tap, if the list has that many entries.
     */
    public int selected = 2;

    public CategoryAdapter(Context context, ArrayList<String> arrayList,CategorySelectListener categorySelectListener) {
        this.context = context;
        this.categories = arrayList;
        this.listener = categorySelectListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        String str = this.categories.get(i);
        categoryViewHolder.titleView.setText(str);
        categoryViewHolder.selectedView.setVisibility(View.INVISIBLE);
        // Both branches set visibility because holders are recycled. A row reused from a selected
        // position would otherwise keep its marker.
        if (this.selected == i) {
            categoryViewHolder.selectedView.setVisibility(View.VISIBLE);
        } else {
            categoryViewHolder.selectedView.setVisibility(View.INVISIBLE);
        }
        // A new listener is created on every bind so it captures the row's current position and
        // title.
        categoryViewHolder.clickView.setOnClickListener(new CategoryClickListener(this, i, str));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CategoryViewHolder(LayoutInflater.from(this.context).inflate(R.layout.tt_item_category_music, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        ArrayList<String> arrayList = this.categories;
        // With no list supplied, the adapter shows zero rows and never calls get on the null list.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View selectedView;
        public LinearLayout clickView;
        /**
         * The three child views are looked up once per holder and reused on each bind.
         */
        public CategoryViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.tvNameCatogory);
            this.selectedView = view.findViewById(R.id.viewSelected);
            this.clickView = view.findViewById(R.id.clickevent);
        }
    }

    /**
     * Has no methods. CategoryClickListener casts it to a concrete listener type before calling
     * it.
     */
    public interface CategorySelectListener {
    }
}
