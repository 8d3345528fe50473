/*
 * Shows TemplateItem entries in tt_item_template rows, each with a TemplateView preview and an
 * optional pro badge, and starts TT_CreateVideoStoryActivityTT with the item's path when a row's
 * click area is tapped. Row size is held once for the whole adapter. The first binds, made while
 * itemWidth is still 0, post a PhotographyBindTask that measures the view's height, sets the width
 * from it and loads the template. Later binds reuse that stored size directly. currentItem and
 * currentName hold only the row currently being bound.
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
import e.b.b.a.a;

public class PhotographyTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * Items are cast to TemplateItem as they are bound; a null list makes getItemCount return 0.
     */
    public ArrayList<Object> items;
    public TemplateItem currentItem;
    public String currentName;
    /**
     * Both dimensions stay 0 until a PhotographyBindTask measures a row; from then on all binds
     * pass the stored values to loadTemplate.
     */
    public int itemHeight;
    public int itemWidth;

    public PhotographyTemplateAdapter(Activity mActivity, ArrayList<Object> arrayList, TemplateListener templateListener) {
        this.items = arrayList;
        LayoutInflater.from(mActivity);
        this.activity = mActivity;
    }

    @Override 
    public int getItemCount() {
        ArrayList<Object> arrayList = this.items;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override 
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PhotographyViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.tt_item_template, viewGroup, false));
    }

    @Override 
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Log.e("itemtamplet", "onBindViewHolder--");
        if (viewHolder instanceof PhotographyViewHolder) {
            Log.e("itemtamplet", "c0Var----");
            PhotographyViewHolder gridViewHolder = (PhotographyViewHolder) viewHolder;
            try {
                // Any exception from the get or the cast is ignored, leaving currentItem as the
                // previous bind left it.
                this.currentItem = (TemplateItem) this.items.get(position);
            } catch (Exception ignored) {
            }

            this.currentName = this.currentItem.path;
            Log.e("itemtamplet", a.newBuilder("str--").append(this.currentName).toString());
            // showPro decides whether the badge is visible at all; grayBadge only matters when it
            // is, selecting gray rather than violet.
            if (this.currentItem.showPro) {
                gridViewHolder.proBadge.setVisibility(View.VISIBLE);
                if (this.currentItem.grayBadge) {
                    gridViewHolder.proBadge.setBackgroundResource(R.drawable.background_pro_gray);
                } else {
                    gridViewHolder.proBadge.setBackgroundResource(R.drawable.background_pro_violet);
                }
            } else {
                gridViewHolder.proBadge.setVisibility(View.GONE);
            }
            int i3 = this.itemWidth;
            TemplateView templateView = gridViewHolder.templateView;
            // No measured width yet, so the load is deferred until after layout; rows bound before
            // the first task runs also see 0 and each post their own task.
            if (i3 == 0) {
                Log.e("itemtampletaaa", "if_i3------->" + i3);
                templateView.post(new PhotographyTemplateAdapter.PhotographyBindTask(gridViewHolder, this.currentName));
            } else {
                Log.e("itemtampletaaa", "else");
                try {
                    templateView.loadTemplate(this.currentName, i3, this.itemHeight, true, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("settemplet---", a.newBuilder("abcc---").append(this.currentName).toString());
                Log.e("settemplet---", "i3---" + i3);
                a.appendAndLog(new StringBuilder().append("unknow---"), this.itemHeight, "settemplet---");
            }
            // Each row gets a listener holding its own item, so the tapped row's template is the
            // one opened no matter which row was bound last.
            gridViewHolder.clickArea.setOnClickListener(new PhotographyTemplateAdapter.PhotographyClickListener(position, this.currentItem));
        }
    }

    public class PhotographyViewHolder extends RecyclerView.ViewHolder {
        public View clickArea;
        public TextView proBadge;
        public TemplateView templateView;

        public PhotographyViewHolder(View view) {
            super(view);
            this.templateView = (TemplateView) view.findViewById(R.id.templateView);
            this.clickArea = view.findViewById(R.id.click);
            this.proBadge = (TextView) view.findViewById(R.id.tvPro);
        }
    }

    /**
     * Posted work for a single row: it reads the height after layout, writes the shared size
     * fields and then loads the named template into this holder's view.
     */
    public class PhotographyBindTask implements Runnable {
        public final PhotographyTemplateAdapter.PhotographyViewHolder holder;
        public final String templateName;

        public PhotographyBindTask(PhotographyTemplateAdapter.PhotographyViewHolder viewHolder, String str) {
            this.holder = viewHolder;
            this.templateName = str;
        }

        @Override 
        public void run() {
            Log.e("itemtamplet", "run");
            // For example, a measured height of 1280 px yields a width of (int)(1280 * 9 / 16) =
            // 720, and 1100 px yields 618 because the cast drops 618.75's fraction.
            PhotographyTemplateAdapter.this.itemHeight = this.holder.templateView.getHeight();

            a.appendAndLog(a.newBuilder("unknow_integer222-->"), PhotographyTemplateAdapter.this.itemHeight, "itemtamplet");

            // Width follows the measured height at a 9:16 ratio.
            PhotographyTemplateAdapter.this.itemWidth = (int) (((float) PhotographyTemplateAdapter.this.itemHeight) * 9.0f / 16.0f);

            try {
                // A JSON failure during loading is printed and does not undo the stored size.
                this.holder.templateView.loadTemplate(this.templateName, PhotographyTemplateAdapter.this.itemWidth, PhotographyTemplateAdapter.this.itemHeight, true, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("itemtamplet", a.newBuilder("unknow_string-->").append(this.templateName).toString());
            Log.e("itemtamplet", "unknow_integer-->" + PhotographyTemplateAdapter.this.itemWidth);
            a.appendAndLog(new StringBuilder().append("unknow_integer2222-->"), PhotographyTemplateAdapter.this.itemHeight, "itemtamplet");
        }
    }

    public class PhotographyClickListener implements View.OnClickListener {
        public final TemplateItem item;

        public PhotographyClickListener(int position, TemplateItem templateItem) {
            this.item = templateItem;
        }

        @Override 
        public void onClick(View view) {
            Intent intent = new Intent(PhotographyTemplateAdapter.this.activity, TT_CreateVideoStoryActivityTT.class);
            // The extra template_select carries the item's path to the story-creation screen.
            intent.putExtra("template_select", this.item.path);
            PhotographyTemplateAdapter.this.activity.startActivity(intent);
        }
    }
}
