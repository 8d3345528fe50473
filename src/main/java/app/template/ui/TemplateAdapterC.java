/*
 * Fills a list of TemplateView cells from TemplateItem entries, shows or hides a pro badge on
 * each, and opens TT_CreateVideoStoryActivityTT for the tapped template. The adapter caches one
 * cell size shared by all rows, starting at width 0 and height 0. A bind that finds width 0 posts
 * a TemplateLayoutTaskC, which runs after layout, measures height, derives width, caches both and
 * loads the template. Binds after that load with the cached size straight away. The adapter fields
 * templateName and currentItem change on every bind, so the task and the listener copy what they
 * use.
 */
package app.template.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_CreateVideoStoryActivityTT;
import com.seltenex.vombo.TT_Cover_Grid.vistories.view.TemplateView;

import java.util.ArrayList;

import org.json.JSONException;

import app.animation.TemplateItem;

public class TemplateAdapterC extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public int width, height;
    public String templateName;
    public TemplateItem currentItem;
    public ArrayList<Object> items;

    /**
     * Accepts a raw ArrayList, so any element type compiles. Elements that are not TemplateItem
     * only fail later, at the cast in onBindViewHolder.
     */
    public TemplateAdapterC(Activity ctx, ArrayList items, TemplateListener listener) {
        this.items = items;
        LayoutInflater.from(ctx);
        activity = ctx;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TemplateViewHolderC(LayoutInflater.from(activity).inflate(R.layout.tt_item_template, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Log.e("itemtamplet", "onBindViewHolder--");
        if (viewHolder instanceof TemplateViewHolderC) {
            Log.e("itemtamplet", "c0Var----");
            TemplateViewHolderC holder = (TemplateViewHolderC) viewHolder;

            try {
                // A failed get or cast is ignored here. currentItem then still refers to the item
                // of the last successful bind, or is null if there was none.
                currentItem = (TemplateItem) items.get(position);
            } catch (Exception ignored) {

            }
            templateName = currentItem.templateName;
            Log.e("itemtamplet", "str--" + templateName);
            // The badge is hidden explicitly when not needed, because recycled holders keep the
            // visibility of their previous row. proGray selects gray or violet.
            if (currentItem.showProBadge) {
                holder.proBadge.setVisibility(View.VISIBLE);

                if (currentItem.proGray) {
                    holder.proBadge.setBackgroundResource(R.drawable.background_pro_gray);

                } else {
                    holder.proBadge.setBackgroundResource(R.drawable.background_pro_violet);
                }
            } else {
                holder.proBadge.setVisibility(View.GONE);
            }
            // A zero width means no size has been measured yet, so the first bind defers loading
            // until layout.
            int currentWidth = width;
            TemplateView templateview = holder.templateView;
            // No size cached yet: measure the view once it has been laid out
            if (currentWidth == 0) {
                Log.e("itemtampletaaa", "if_i3------->" + currentWidth);
                // Binds that run before the first task finishes all see width 0, so more than one
                // task can be posted, each using its own view's height.
                templateview.post(new TemplateLayoutTaskC(holder, templateName));
            } else {
                {
                    Log.e("itemtampletaaa", "else");
                    try {
                        // Loads with the cached size. A JSONException is printed and ignored, so
                        // the click listener is still set below.
                        templateview.loadTemplate(templateName, currentWidth, height, true, true);
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                    Log.e("settemplet---", "abcc---" + templateName);
                    Log.e("settemplet---", "i3---" + currentWidth);
                    StringBuilder sb = new StringBuilder();
                    sb.append("unknow---");
                    sb.append(height);
                    Log.e("settemplet---", sb.toString());
                }
            }

            // The listener holds this bind's item instead of the shared field, so each cell opens
            // its own template.
            holder.clickView.setOnClickListener(new TemplateClickListenerC(position, currentItem));
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class TemplateLayoutTaskC implements Runnable {
        public final TemplateViewHolderC holder;
        /**
         * Copied when posting, since the adapter's templateName field belongs to whichever row was
         * bound last.
         */
        public final String templateName;

        public TemplateLayoutTaskC(TemplateViewHolderC holder, String templateName) {
            this.holder = holder;
            this.templateName = templateName;
        }

        @Override
        public void run() {
            Log.e("itemtamplet", "run");
            TemplateAdapterC adapter = TemplateAdapterC.this;
            // If the view's height is 0, width also comes out as 0, and the following bind defers
            // again.
            adapter.height = holder.templateView.getHeight();
            Log.e("itemtamplet", "unknow_integer222-->" + TemplateAdapterC.this.height);
            // Width is height times 9/16, truncated. For example, 640 gives 360.
            adapter.width = (int) ((((float) adapter.height) * 9.0f) / 16.0f);
            try {
                holder.templateView.loadTemplate(templateName, adapter.width, adapter.height, true, true);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
            Log.e("itemtamplet", "unknow_string-->" + templateName);
            Log.e("itemtamplet", "unknow_integer-->" + TemplateAdapterC.this.width);
            StringBuilder sb = new StringBuilder();
            sb.append("unknow_integer2222-->");
            sb.append(TemplateAdapterC.this.height);
            Log.e("itemtamplet", sb.toString());
        }
    }

    public class TemplateClickListenerC implements View.OnClickListener {

        public final TemplateItem item;

        public TemplateClickListenerC(int position, TemplateItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // Starts the activity from the adapter's activity and hands over just the template
            // name as an extra.
            Intent intent = new Intent(TemplateAdapterC.this.activity, TT_CreateVideoStoryActivityTT.class);
            intent.putExtra("template_select", item.templateName);

            TemplateAdapterC.this.activity.startActivity(intent);

        }
    }

    /**
     * Finds the preview view, the clickable area and the pro badge text once per inflated cell.
     */
    public static class TemplateViewHolderC extends RecyclerView.ViewHolder {

        public TemplateView templateView;

        public View clickView;
        public TextView proBadge;

        public TemplateViewHolderC(View view) {
            super(view);
            templateView = view.findViewById(R.id.templateView);
            clickView = view.findViewById(R.id.click);
            proBadge = view.findViewById(R.id.tvPro);


        }
    }


}
