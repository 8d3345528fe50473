/*
 * Shows a strip of category items and keeps one of them highlighted. The adapter holds the
 * caller's list and a selected index. The index starts at 0, so the first item is highlighted
 * before any tap. Each bind attaches a click listener that carries the row's position and item. A
 * tap stores that position as selected, tells the CategoryListener, then rebinds every row so the
 * highlight moves from the old row to the new one.
 */
package app.template.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {
    public ArrayList<CategoryItem> categories;
    public Context context;
    public CategoryListener listener;
    /**
     * Index of the highlighted row. Each bind compares it with the row's position, and only a tap
     * changes it.
     */
    public int selectedPosition = 0;


    public CategoryAdapter(Context ctx, ArrayList<CategoryItem> items, CategoryListener listener) {
        this.context = ctx;
        this.categories = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.tt_item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is declared without a holder type, so the holder made by onCreateViewHolder
        // has to be cast back here.
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        CategoryItem item = this.categories.get(position);
        categoryViewHolder.nameText.setText(item.name);
        int res = 0;


        // Both branches set the background and the text colour, because a recycled holder keeps
        // whatever the previous row left on it.
        if (this.selectedPosition == position) {
            res = R.drawable.round_gradient_box;
            categoryViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.white));

        } else {
            res = R.drawable.round_gradient_box1;
            categoryViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.gray_text));
        }

        categoryViewHolder.background.setBackgroundResource(res);
        categoryViewHolder.background.setOnClickListener(new CategoryClickListener(position, item));

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return (categories != null) ? categories.size() : 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public class CategoryClickListener implements View.OnClickListener {
        public final int position;
        public final CategoryItem category;

        public CategoryClickListener(int position, CategoryItem item) {
            this.position = position;
            this.category = item;
        }

        @Override
        public void onClick(View view) {
            // The position is the one captured when this row was last bound.
            selectedPosition = position;
            if (listener != null) {
                listener.onCategoryClick(category, selectedPosition);
                Log.e("Adapterposition", position + "");
            }
            // Rebinding every row clears the old highlight and draws the new one. Updating only
            // the tapped row would leave two rows highlighted.
            notifyDataSetChanged();
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public LinearLayout background;

        public CategoryViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.tvNameCatogory);
            this.background = view.findViewById(R.id.background);

        }
    }
}
