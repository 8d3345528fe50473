/*
 * Builds a template browser screen. Five JSON asset files (basic, cinema, digital, fashion and
 * photography) are parsed into flat TemplateItem lists grouped by category name, and each list is
 * shown in its own horizontal RecyclerView; the basic list also feeds a central
 * DiscreteScrollView. When that view centres a new item it calls a(), which highlights the
 * matching category chip and hands playback to the new holder through a posted SettleTask. Tapping
 * a chip scrolls every list to that category's start index, and the back button returns to the
 * drawer activity.
 */
package app.template.ui;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import e.l.a.d.g.a.ox1;
import app.animation.Position;
import app.animation.TemplateItem;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the DiscreteScrollView's item-changed listener, so a() receives each newly centred
 * TemplateViewHolder and its adapter position.
 */
public class TemplateFragment extends Fragment implements DiscreteScrollView.b<TemplateAdapter.TemplateViewHolder> {
    public TemplateAdapter basicAdapter;
    public RecyclerView basicList;
    public TemplateAdapterB cinemaAdapter;
    public RecyclerView cinemaList;
    public ImageView backButton;
    public CategoryAdapter categoryAdapter;
    /**
     * Chips for CategoryAdapter. Each CategoryItem pairs a category name with the index in the
     * flat item list where that category starts.
     */
    public ArrayList<CategoryItem> categories;
    public CategoryListener categoryListener = new CategoryClickHandler();
    public RecyclerView categoryList;
    public RecyclerView fashionList;
    public ArrayList<Object> fashionItems;
    public FashionTemplateAdapter fashionAdapter;
    public ArrayList<Object> digitalItems;
    public RecyclerView digitalList;
    public TemplateAdapterD digitalAdapter;
    public ArrayList<Object> basicItems;
    public ArrayList<Object> cinemaItems;
    public ArrayList<Object> photographyItems;
    /**
     * The same listener instance is given to every adapter.
     */
    public TemplateListener templateListener = new EmptyTemplateListener();
    public TemplateAdapterC allAdapter;
    public DiscreteScrollView centerScroll;
    public PhotographyTemplateAdapter photographyAdapter;
    public RecyclerView photographyList;

    
    /**
     * The holder last reported as centred and the one before it. Both stay null until the scroll
     * view first reports a change.
     */
    public TemplateAdapter.TemplateViewHolder currentHolder;
    public TemplateAdapter.TemplateViewHolder previousHolder;
    /**
     * One Runnable instance is kept so removeCallbacks can cancel a pending run before it is
     * posted again.
     */
    public Handler handler = new Handler();
    public Runnable settleTask = new SettleTask();

    /**
     * Maps adapter position i to the last category whose start id is at most i. For example, ids
     * 0, 3 and 7 with i = 5 select index 1. The scan starts from the current selection, so the
     * selection stays unchanged when no id qualifies.
     */
    @Override
    public void a(TemplateAdapter.TemplateViewHolder viewHolder, int i) {
        int size = this.categoryAdapter.getSelectedPosition();
        for (int i2 = 0; i2 < this.categories.size(); i2++) {
            if (i >= this.categories.get(i2).id) {
                size = i2;
            }
        }
        // The chip strip is redrawn and scrolled only when the selection actually changes.
        if (size != this.categoryAdapter.getSelectedPosition()) {
            CategoryAdapter categoryAdapter = this.categoryAdapter;
            categoryAdapter.selectedPosition = size;
            categoryAdapter.notifyDataSetChanged();
            this.categoryList.scrollToPosition(size);
        }
       
    
        // Both known holders are stopped before the new one is recorded, so nothing keeps
        // animating while the scroll settles.
        TemplateAdapter.TemplateViewHolder gridViewHolder2 = this.previousHolder;
        if (gridViewHolder2 != null) {
            gridViewHolder2.templateView.stopAnimations();
        }
        TemplateAdapter.TemplateViewHolder gridViewHolder3 = this.currentHolder;
        if (gridViewHolder3 != null) {
            gridViewHolder3.templateView.stopAnimations();
        }

        // Shift the pair so the old current becomes previous and the reported holder becomes
        // current; SettleTask reads this state.
        this.previousHolder = this.currentHolder;
        this.currentHolder = viewHolder;
        // Removing before posting leaves at most one pending SettleTask, so a burst of item
        // changes ends in a single playback start on the holder reported last.
        this.handler.removeCallbacks(this.settleTask);
        this.handler.post(this.settleTask);
    
    }

    /**
     * Runs on the handler after an item change. It reads the holder fields at run time, not at
     * post time, stops the previous holder and starts playback on the current one.
     */
    public class SettleTask implements Runnable {
        
        @Override 
        public void run() {
           
            if (TemplateFragment.this.previousHolder != null) {
                TemplateFragment.this.previousHolder.templateView.stopAnimations();
            }
            if (TemplateFragment.this.currentHolder != null) {
                TemplateFragment.this.currentHolder.templateView.startPlayback();
            }
        }
    }

    /**
     * All five files are parsed before any view lookup, so each adapter is created with lists that
     * are already filled. A JSONException in one file is printed, keeps the items added before the
     * failure and does not stop the other files.
     */
    @Override 
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        String json;
        int i2;
        TemplateItem templateItem;


        View inflate = layoutInflater.inflate(R.layout.tt_fragment_template, viewGroup, false);
        PreferenceManager.getDefaultSharedPreferences(getActivity());
        this.categories = new ArrayList<>();
        this.basicItems = new ArrayList<>();

        try {
            // The returned string must hold one JSON object whose keys are category names and
            // whose values are arrays of objects carrying a template field.
            json = ox1.d(getActivity(), "template/basic.json");
            JSONObject jSONObject = new JSONObject(json);
            Iterator<String> keys = jSONObject.keys();
            i2 = 0;
            while (keys.hasNext()) {
                String next = keys.next();
                JSONArray jSONArray2 = jSONObject.getJSONArray(next);
                // The category is recorded with i2, the number of items already added, which is
                // where its templates start in the flat list.
                this.categories.add(new CategoryItem(next, i2));
                for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                    JSONObject jSONObject2 = jSONArray2.getJSONObject(i3);
                    String string = jSONObject2.getString("template");
                    StringBuilder sb = new StringBuilder();
                    sb.append("template/Basic/");
                    sb.append(string);
                    String sb2 = sb.toString();

                    Log.d("Basic_cat", "" + sb2);

                    // Each item gets the bare template name and that name prefixed with
                    // template/Basic/, plus two fixed flags.
                    templateItem = new TemplateItem(string, sb2, false, true );
                    this.basicItems.add(templateItem);
                }
                // Advance i2 past this category. For example, a first key with 3 templates gives
                // ids 0 and then 3 for the second key.
                i2 = this.basicItems.size();
            }

            Log.d("cover_size","" + this.basicItems.size());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each file replaces categories with a fresh list, so the chips handed to CategoryAdapter
        // come from photography.json's keys only.
        this.categories = new ArrayList<>();

        this.cinemaItems = new ArrayList<>();

        try {
            // Same structure as basic.json, and paths here are prefixed with template/Cinema/.
            json = ox1.d(getActivity(), "template/cinema.json");
            JSONObject jSONObject = new JSONObject(json);
            Iterator<String> keys = jSONObject.keys();
            i2 = 0;
            while (keys.hasNext()) {
                String next = keys.next();
                JSONArray jSONArray2 = jSONObject.getJSONArray(next);
                this.categories.add(new CategoryItem(next, i2));
                for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                    JSONObject jSONObject2 = jSONArray2.getJSONObject(i3);
                    String string = jSONObject2.getString("template");
                    StringBuilder sb = new StringBuilder();
                    sb.append("template/Cinema/");
                    sb.append(string);
                    String sb2 = sb.toString();

                    Log.d("Basic_cat", "" + sb2);

                    templateItem = new TemplateItem(string, sb2, false, true);
                    this.cinemaItems.add(templateItem);
                }
                i2 = this.cinemaItems.size();
            }

            Log.d("cover_size" ,"" + this.cinemaItems.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.categories = new ArrayList<>();

        this.digitalItems = new ArrayList<>();

        try {
            json = ox1.d(getActivity(), "template/digital.json");
            JSONObject jSONObject = new JSONObject(json);
            Iterator<String> keys = jSONObject.keys();
            i2 = 0;
            while (keys.hasNext()) {
                String next = keys.next();
                JSONArray jSONArray2 = jSONObject.getJSONArray(next);
                this.categories.add(new CategoryItem(next, i2));
                for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                    JSONObject jSONObject2 = jSONArray2.getJSONObject(i3);
                    String string = jSONObject2.getString("template");
                    StringBuilder sb = new StringBuilder();
                    sb.append("template/Digital/");
                    sb.append(string);
                    String sb2 = sb.toString();

                    Log.d("Basic_cat", "" + sb2);

                    templateItem = new TemplateItem(string, sb2,false,true);
                    this.digitalItems.add(templateItem);
                }
                i2 = this.digitalItems.size();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.categories = new ArrayList<>();

        this.fashionItems = new ArrayList<>();

        try {
            json = ox1.d(getActivity(), "template/fashion.json");
            JSONObject jSONObject = new JSONObject(json);
            Iterator<String> keys = jSONObject.keys();
            i2 = 0;
            while (keys.hasNext()) {
                String next = keys.next();
                JSONArray jSONArray2 = jSONObject.getJSONArray(next);
                this.categories.add(new CategoryItem(next, i2));
                for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                    JSONObject jSONObject2 = jSONArray2.getJSONObject(i3);
                    String string = jSONObject2.getString("template");
                    StringBuilder sb = new StringBuilder();
                    sb.append("template/Fashion/");
                    sb.append(string);
                    String sb2 = sb.toString();

                    Log.d("Basic_cat", "" + sb2);

                    templateItem = new TemplateItem(string, sb2,false,true);
                    this.fashionItems.add(templateItem);
                }
                i2 = this.fashionItems.size();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.categories = new ArrayList<>();

        this.photographyItems = new ArrayList<>();

        try {
            // Parsed like the other files, but this file's keys are the ones left in categories
            // when the chip adapter is built.
            String photographyJson = ox1.d(getActivity(), "template/photography.json");
            JSONObject jSONObject = new JSONObject(photographyJson);
            Iterator<String> keys = jSONObject.keys();
            i2 = 0;
            while (keys.hasNext()) {
                String next = keys.next();
                JSONArray jSONArray2 = jSONObject.getJSONArray(next);
                this.categories.add(new CategoryItem(next, i2));
                for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                    JSONObject jSONObject2 = jSONArray2.getJSONObject(i3);
                    String string = jSONObject2.getString("template");
                    StringBuilder sb = new StringBuilder();
                    sb.append("template/Photography/");
                    sb.append(string);
                    String sb2 = sb.toString();

                    Log.d("Basic_cat", "" + sb2);

                    templateItem = new TemplateItem(string, sb2, false, true);
                    this.photographyItems.add(templateItem);
                }
                i2 = this.photographyItems.size();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ImageView imageView = (ImageView) inflate.findViewById(R.id.actionMore);
        this.categoryList = (RecyclerView) inflate.findViewById(R.id.rcvCategory);
        this.backButton = (ImageView) inflate.findViewById(R.id.back);


        getActivity();
        // Orientation 0 is horizontal, so the chip strip scrolls sideways.
        this.categoryList.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        this.categoryAdapter = new CategoryAdapter(getActivity(), this.categories, this.categoryListener);
        this.categoryList.setAdapter(this.categoryAdapter);
        this.centerScroll = (DiscreteScrollView) inflate.findViewById(R.id.discreteScrollView);
        // Hooks a() up to item changes of the centre view.
        this.centerScroll.addOnItemChangedListener(this);
       

        this.cinemaList = (RecyclerView) inflate.findViewById(R.id.discreteScrollView1);
        this.digitalList = (RecyclerView) inflate.findViewById(R.id.discreteScrollView2);
        this.fashionList = (RecyclerView) inflate.findViewById(R.id.discreteScrollView3);
        this.photographyList = (RecyclerView) inflate.findViewById(R.id.discreteScrollView4);
        this.basicList = (RecyclerView) inflate.findViewById(R.id.basic);

        this.basicAdapter = new TemplateAdapter(getActivity(), this.basicItems, this.templateListener);
        this.cinemaAdapter = new TemplateAdapterB(getActivity(), this.cinemaItems, this.templateListener);
        this.digitalAdapter = new TemplateAdapterD(getActivity(), this.digitalItems, this.templateListener);
        this.fashionAdapter = new FashionTemplateAdapter(getActivity(), this.fashionItems, this.templateListener);
        this.photographyAdapter = new PhotographyTemplateAdapter(getActivity(), this.photographyItems, this.templateListener);
        // The all-templates list uses TemplateAdapterC over the same basicItems list that the
        // centre view shows.
        this.allAdapter = new TemplateAdapterC(getActivity(), this.basicItems, this.templateListener);
        // Each list gets its own GridLayoutManager with a span of 1 and horizontal orientation,
        // because a RecyclerView will not accept a layout manager already attached to another one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, 0, false);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 1, 0, false);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(getActivity(), 1, 0, false);
        GridLayoutManager gridLayoutManager4 = new GridLayoutManager(getActivity(), 1, 0, false);
        GridLayoutManager gridLayoutManager5 = new GridLayoutManager(getActivity(), 1, 0, false);
        this.cinemaList.setLayoutManager(gridLayoutManager2);
        this.digitalList.setLayoutManager(gridLayoutManager3);
        this.fashionList.setLayoutManager(gridLayoutManager4);
        this.photographyList.setLayoutManager(gridLayoutManager5);
        // The centre view uses the basic adapter, whose holders are the ones a() and SettleTask
        // control.
        this.centerScroll.setAdapter(this.basicAdapter);



        this.cinemaList.setAdapter(this.cinemaAdapter);
        this.digitalList.setAdapter(this.digitalAdapter);
        this.fashionList.setAdapter(this.fashionAdapter);
        this.photographyList.setAdapter(this.photographyAdapter);
        this.basicList.setLayoutManager(gridLayoutManager);
        this.basicList.setAdapter(this.allAdapter);
        // The back button leaves through DrawerReturnClickListener, which also finishes the host
        // activity.
        this.backButton.setOnClickListener(new DrawerReturnClickListener(this));
        Position.HorizontalAlignment.CENTER.createPosition();
        Position.VerticalAlignment.CENTER.createPosition();
        RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.draweroption);
        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.img_OpenMenu);
        AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        return inflate;
    }

    /**
     * Acts only on the holders recorded by a(). Before any item change has been reported both are
     * null and nothing is called.
     */
    @Override 
    public void onResume() {
        super.onResume();
        TemplateAdapter.TemplateViewHolder gridViewHolder = this.currentHolder;
        if (gridViewHolder != null) {
            gridViewHolder.templateView.startPlayback();
        }
        TemplateAdapter.TemplateViewHolder gridViewHolder2 = this.currentHolder;
        if (gridViewHolder2 != null) {
            gridViewHolder2.templateView.stopAnimations();
        }
        TemplateAdapter.TemplateViewHolder gridViewHolder3 = this.previousHolder;
        if (gridViewHolder3 != null) {
            gridViewHolder3.templateView.stopAnimations();
        }
    }

    /**
     * Handles chip taps. It scrolls the strip to the tapped chip and every template list to the
     * category's id, which is a start index into the flat list that id was parsed from.
     */
    public class CategoryClickHandler implements CategoryListener {
        public CategoryClickHandler() {
        }

       
        @Override 
        public void onCategoryClick(CategoryItem categoryItem, int i) {
            Log.e("clickcategory", "clickkkkk");
            TemplateFragment.this.categoryList.smoothScrollToPosition(i);
            TemplateFragment.this.centerScroll.i(categoryItem.id);
            TemplateFragment.this.basicList.smoothScrollToPosition(categoryItem.id);
            TemplateFragment.this.cinemaList.smoothScrollToPosition(categoryItem.id);
            TemplateFragment.this.digitalList.smoothScrollToPosition(categoryItem.id);
            TemplateFragment.this.fashionList.smoothScrollToPosition(categoryItem.id);
            TemplateFragment.this.photographyList.smoothScrollToPosition(categoryItem.id);
        }
    }

    
    /**
     * Gives every adapter a TemplateListener that declares no members of its own.
     */
    public class EmptyTemplateListener implements TemplateListener {
        public EmptyTemplateListener() {
        }

    }
}
